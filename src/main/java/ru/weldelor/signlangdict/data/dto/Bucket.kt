/*
 * Holds a bucket's name, modification time and listed objects.
 */
package ru.weldelor.signlangdict.data.dto

class Bucket(var name: String, var lastModified: String, val objects: List<CloudObject>) {}

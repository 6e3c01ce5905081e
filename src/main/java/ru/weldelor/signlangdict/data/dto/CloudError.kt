/*
 * Mutable holder for an error code, message and the resource it concerns.
 */
package ru.weldelor.signlangdict.data.dto

class CloudError(var code: Int, var message: String, var resource: String, var resourceId: String) {
}

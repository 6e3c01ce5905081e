/*
 * Describes one search suggestion: a query tied to a dictionary name and carrying arbitrary data.
 * Equality and hashing ignore letter case and the data, while sorting puts the most recently
 * clicked suggestions first.
 */
package ru.weldelor.signlangdict.data.model

import java.util.Locale

/**
 * Поисковая подсказка
 */
data class SearchSuggestion<T>(var query: String, var bucketName: String, var data: T) : Comparable<SearchSuggestion<*>> {

    var lastTimeClicked = 0L
    var isVideo = false

    constructor(query: String, bucketName: String, data: T, lastTimeClicked: Long, isVideo: Boolean) : this(query, bucketName, data) {
        this.lastTimeClicked = lastTimeClicked
        this.isVideo = isVideo
    }

    fun isVisited() = lastTimeClicked > 0

    override fun compareTo(other: SearchSuggestion<*>): Int {
        // Compares other against this to sort in descending order: a click time of 200 comes
        // before 100, and ties, such as two never-clicked entries, fall back to case-sensitive
        // query order.
        val result = other.lastTimeClicked.compareTo(lastTimeClicked)

        return if (result != 0)
            result
        else
            query.compareTo(other.query)
    }

    override fun equals(other: Any?) = if (other is SearchSuggestion<*>) {
        if (!query.equals(other.query, true))
            false
        else
            (bucketName.equals(other.bucketName, true))
    } else false

    /**
     * Возвращает хэш-код для SearchSuggestion на базе строки запроса и названия словаря
     */
    override fun hashCode(): Int {
        // Lowercases both strings so that "Hello" and "hello", which equals treats as equal, hash
        // alike.
        var result = query.toLowerCase(Locale.getDefault()).hashCode()
        result = 31 * result + bucketName.toLowerCase(Locale.getDefault()).hashCode()
        return result
    }



    /**
     * Возвращает строковое описание SearchSuggestion
     */
    override fun toString(): String {
        return "SearchSuggestion(query='$query', bucketName='$bucketName', data=$data, lastTimeClicked=$lastTimeClicked)"
    }
}

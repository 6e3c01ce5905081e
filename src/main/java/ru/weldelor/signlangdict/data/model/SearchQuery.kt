package ru.weldelor.signlangdict.data.model

import ru.weldelor.signlangdict.data.dto.BucketName

/**
 * Класс поискового запроса
 */
data class SearchQuery(
    /**
     * Словарь, по которому будет произведен поиск
     */
    var bucketName: String) {
    /**
     * Строка запроса
     */
    var query = ""

    /**
     * Инициализировать поисковый запрос
     * @param bucketName Словарь, по которому будет произведен поиск
     * @param query Строка запроса
     */
    constructor(bucketName: BucketName, query: String) : this(bucketName.name) {
        // query is outside the primary constructor, so the data-class equals, hashCode, copy and
        // toString ignore it.
        this.query = query
    }

    /**
     * Инициализировать поисковый запрос
     * @param bucketName Словарь, по которому будет произведен поиск
     * @param query Строка запроса
     */
    constructor(bucketName: String, query: String) : this(bucketName) {
        this.query = query
    }
}

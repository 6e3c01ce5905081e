package ru.weldelor.signlangdict.util

import org.tartarus.snowball.ext.russianStemmer

/**
 * Splits a text into lower-case words, ё read as е, and cuts each down to its stem, so that
 * "зовут" gives "зов", which the phrase "Как вас зовут?" contains.
 */
class PorterUtil {
    private val nonWordRegex = "[^\\p{L}\\p{N}]+".toRegex()

    fun stemWords(text: String): List<String> {
        return text.lowercase().replace('ё', 'е')
            .split(nonWordRegex)
            .filter { it.isNotEmpty() }
            .map { word ->
                // A new stemmer for every word, as a stemmer keeps state between calls.
                russianStemmer().run {
                    current = word
                    stem()
                    current
                }
            }
    }
}

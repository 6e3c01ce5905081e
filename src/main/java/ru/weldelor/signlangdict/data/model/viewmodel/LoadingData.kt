/*
 * Pairs a LoadingState with an optional payload, null by default.
 */
package ru.weldelor.signlangdict.data.model.viewmodel

data class LoadingData<T>(
    var state: LoadingState,
    var data: T? = null
)

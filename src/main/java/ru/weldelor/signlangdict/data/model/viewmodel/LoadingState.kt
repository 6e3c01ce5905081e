/*
 * Three loading outcomes: in progress, failed with an optional throwable, or loaded.
 */
package ru.weldelor.signlangdict.data.model.viewmodel

sealed class LoadingState {
    object Loading : LoadingState()
    class Error(var error: Throwable?) : LoadingState()
    object Loaded : LoadingState()
}

package ru.weldelor.signlangdict.ui.adapters

/**
 * Custom interface for transmitting data from RecyclerView to Fragment
 */
interface ItemClickListener<T> {
    /**
     * The adapters call this only when the row has a video bound.
     */
    fun onItemClick(item: T)
}

package ru.weldelor.signlangdict.ui.adapters

/**
 * Custom interface for transmitting data from RecyclerView to Fragment
 */
interface ItemLongClickListener<T> {
    /**
     * Return true if handled. The result becomes the view's long-click result.
     */
    fun onItemLongClick(item: T) : Boolean
}

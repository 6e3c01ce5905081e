/*
 * Shows search-history entries, each one a CloudVideo, in item_history rows filled by
 * SearchHistoryViewHolder. Click and long-click handlers are set once per inflated row. They read
 * the video currently in that row's binding and pass it to the optional listeners.
 */
package ru.weldelor.signlangdict.ui.adapters

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import ru.weldelor.signlangdict.R
import ru.weldelor.signlangdict.data.model.CloudVideo
import ru.weldelor.signlangdict.databinding.ItemHistoryBinding

class SearchHistoryAdapter : RecyclerView.Adapter<SearchHistoryViewHolder>() {

    companion object {
        private val TAG: String = SearchHistoryAdapter::class.java.simpleName
    }

    var suggestionList = listOf<CloudVideo>()
    var itemClickListener: ItemClickListener<CloudVideo>? = null
    var itemLongClickListener: ItemLongClickListener<CloudVideo>? = null
    /**
     * Inclusive last position that shows icons. With the default of 0, only the first row shows
     * them, and a negative value hides them on every row.
     */
    var lastIconified: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchHistoryViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        val binding: ItemHistoryBinding = DataBindingUtil.inflate(inflater, R.layout.item_history, parent, false)
        // clickable root layout
        binding.root.setOnClickListener {
            with(binding.video) {
                if (this != null) itemClickListener?.onItemClick(this)
            }
        }

        binding.root.setOnLongClickListener {
            // Returns false when no video is bound or no long-click listener is set, so the long
            // press is left unconsumed.
            return@setOnLongClickListener binding.video?.let {
                itemLongClickListener?.onItemLongClick(it)
            } ?: false
        }

        return SearchHistoryViewHolder(binding)
    }

    override fun getItemCount(): Int = suggestionList.size

    override fun onBindViewHolder(holder: SearchHistoryViewHolder, position: Int) {
        suggestionList.getOrNull(position)?.let {
            holder.bind(it, position <= lastIconified)
        } ?: Log.e(TAG, "cant bind null on position " + position)
    }
}

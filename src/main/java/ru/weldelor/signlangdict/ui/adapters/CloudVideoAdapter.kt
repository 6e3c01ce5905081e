/*
 * Shows a list of CloudVideo items in a RecyclerView, with each row inflated from item_cloud_video
 * through data binding and filled by CloudVideoViewHolder. The click handler is attached once per
 * inflated row. It reads whichever video that row's binding holds at click time, so a recycled row
 * reports the item last bound to it.
 */
package ru.weldelor.signlangdict.ui.adapters

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import ru.weldelor.signlangdict.R
import ru.weldelor.signlangdict.data.model.CloudVideo
import ru.weldelor.signlangdict.databinding.ItemCloudVideoBinding

// visual representation of cloud video for result list
class CloudVideoAdapter : RecyclerView.Adapter<CloudVideoViewHolder>() {

    companion object {
        private val TAG: String = CloudVideoAdapter::class.java.simpleName
    }

    /**
     * Read directly by getItemCount and onBindViewHolder. Assigning a new list does not refresh
     * the RecyclerView on its own.
     */
    var videoList = listOf<CloudVideo>()
    var itemClickListener: ItemClickListener<CloudVideo>? = null
    var showIcons = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CloudVideoViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding: ItemCloudVideoBinding = DataBindingUtil.inflate(inflater, R.layout.item_cloud_video, parent, false)
        // clickable root layout
        binding.root.setOnClickListener {
            with(binding.cloudVideo) {
                if (this != null) {
                    itemClickListener?.onItemClick(this)
                }
            }
        }
        return CloudVideoViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return videoList.size
    }

    override fun onBindViewHolder(holder: CloudVideoViewHolder, position: Int) {
        // A position with no item is only logged, and the row keeps whatever it showed before.
        videoList.getOrNull(position)?.let { holder.bind(it, showIcons) } ?: Log.e(TAG, "cant bind null on position " + position)
    }
}

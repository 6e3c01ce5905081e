/*
 * Binds one history CloudVideo into an item_history row, and maps a bucket name to its search_menu
 * string resource.
 */
package ru.weldelor.signlangdict.ui.adapters

import androidx.recyclerview.widget.RecyclerView
import ru.weldelor.signlangdict.R
import ru.weldelor.signlangdict.data.dto.BucketName
import ru.weldelor.signlangdict.data.model.CloudVideo
import ru.weldelor.signlangdict.databinding.ItemHistoryBinding
import ru.weldelor.signlangdict.helpers.updateAppearanceNormal

class SearchHistoryViewHolder(private val binding: ItemHistoryBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(video: CloudVideo, showIcons: Boolean) {
        // Overrides the long-clickable flag that setOnLongClickListener switched on when the row
        // was created. As a result, only rows whose video reports isVisited respond to long
        // presses.
        binding.root.isLongClickable = video.isVisited()
        binding.showIcons = showIcons
        binding.video = video
        updateAppearanceNormal(binding.textName)
        binding.executePendingBindings()
    }

    companion object {
        /**
         * Each bucket accepts both its name and its name_v1 spelling. Any other string throws
         * IllegalArgumentException, so callers must pass known bucket names only.
         */
        fun getBucketNameResId(bucketName: String): Int {
            return when (bucketName) {
                BucketName.Common.name, BucketName.Common.name_v1 -> R.string.search_menu_common
                BucketName.Emergency.name, BucketName.Emergency.name_v1 -> R.string.search_menu_emergency
                BucketName.Medicine.name, BucketName.Medicine.name_v1 -> R.string.search_menu_medicine
                BucketName.Police.name, BucketName.Police.name_v1 -> R.string.search_menu_police
                else -> throw IllegalArgumentException("Unknown bucketName $bucketName")
            }
        }
    }
}

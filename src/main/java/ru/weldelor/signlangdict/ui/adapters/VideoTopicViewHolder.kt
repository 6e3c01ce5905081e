/*
 * Binds a topic header row, whose title is a favorites label formatted with the video count, a
 * fixed label when isNullName() is true, or otherwise the topic's own name.
 */
package ru.weldelor.signlangdict.ui.adapters

import androidx.recyclerview.widget.RecyclerView

import ru.weldelor.signlangdict.R
import ru.weldelor.signlangdict.data.model.viewmodel.VideoTopic
import ru.weldelor.signlangdict.databinding.ItemVideoTopicBinding
import ru.weldelor.signlangdict.helpers.updateAppearanceHeader

class VideoTopicViewHolder(
    private val binding: ItemVideoTopicBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(videoTopic: VideoTopic, isExpanded: Boolean) {
        val isFavoriteTopic = videoTopic.isFavorite()
        // The adapter's header click listener reads this topic back from the binding.
        binding.topic = videoTopic
        binding.topicName = when {
            isFavoriteTopic -> binding.root.resources.getString(R.string.search_favorites, videoTopic.videos.size)
            videoTopic.isNullName() -> binding.root.resources.getString(R.string.search_others)
            else -> videoTopic.name
        }
        binding.isExpanded = isExpanded
        // The star shows only on a collapsed favorite topic.
        binding.showStar = isFavoriteTopic && !isExpanded
        updateAppearanceHeader(binding.textName)
        // The pending bindings run at once, so the row shows its new title and state right away.
        binding.executePendingBindings()
    }
}

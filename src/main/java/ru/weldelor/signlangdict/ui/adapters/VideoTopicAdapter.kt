/*
 * Flattens a list of video topics into one RecyclerView list: each topic is a header row, and
 * while it is expanded the header is followed by one row per video, or by a single info row if the
 * topic has none. Every position lookup walks topicsList from the start, and the expanded state
 * comes from expandedTopics or is forced on for all topics by expandAll. Clicking a header flips
 * its map entry and announces the inserted or removed rows. Clicking a video row hands its
 * CloudVideo to videoClickListener.
 */
package ru.weldelor.signlangdict.ui.adapters

import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.max

import ru.weldelor.signlangdict.R
import ru.weldelor.signlangdict.data.model.CloudVideo
import ru.weldelor.signlangdict.data.model.viewmodel.VideoTopic
import ru.weldelor.signlangdict.databinding.ItemCloudVideoBinding
import ru.weldelor.signlangdict.databinding.ItemTopicInfoBinding
import ru.weldelor.signlangdict.databinding.ItemVideoTopicBinding

class VideoTopicAdapter(private val expandAll: Boolean = false) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private val TAG = VideoTopicAdapter::class.java.simpleName
    }

    var videoClickListener: ItemClickListener<CloudVideo>? = null
    /**
     * Epoch milliseconds of the last accepted header toggle; together with animTime it drops
     * clicks that come too soon after it.
     */
    var lastExpand: Long = 0
    var topicsList: List<VideoTopic> = listOf()

    /**
     * Keyed by VideoTopic's equals and hashCode; a topic with no entry counts as collapsed.
     */
    val expandedTopics: HashMap<VideoTopic, Boolean> = hashMapOf()

    var animTime = 300L

    /**
     * Redraws every row, since any topic's row count may have changed.
     */
    fun resetExpandedTopics(newTopics: Map<VideoTopic, Boolean>){
        expandedTopics.clear()
        expandedTopics.putAll(newTopics)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, @LayoutRes viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            R.layout.item_topic_info -> VideoTopicInfoViewHolder(DataBindingUtil.inflate<ItemTopicInfoBinding>(inflater, viewType, parent, false))
            R.layout.item_video_topic -> {
                val binding = DataBindingUtil.inflate<ItemVideoTopicBinding>(inflater, viewType, parent, false)
                binding.root.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // With expandAll the headers do nothing; otherwise a click counts only
                        // once more than animTime has passed, e.g. with 300 a click 250 ms after
                        // the last toggle is dropped.
                        if (!expandAll && System.currentTimeMillis() - animTime > lastExpand) {
                            lastExpand = System.currentTimeMillis()
                            // binding.topic is set in VideoTopicViewHolder.bind, so a header that
                            // was never bound ignores clicks.
                            binding.topic?.let { topic ->
                                val isExpanded = !(expandedTopics[topic] ?: false)
                                // The map is updated before notifying, so getItemCount already
                                // matches the range; getTopicPosition counts only earlier topics'
                                // rows, so this change does not move the header.
                                expandedTopics[topic] = isExpanded
                                val topicPosition = getTopicPosition(topic)
                                notifyItemChanged(topicPosition)
                                if (isExpanded) {
                                    // The rows go right after the header; an empty topic adds its
                                    // one info row.
                                    notifyItemRangeInserted(topicPosition + 1, getTopicItemsCount(topic))
                                } else {
                                    notifyItemRangeRemoved(topicPosition + 1, getTopicItemsCount(topic))
                                }
                            }
                        }
                    }
                })
                VideoTopicViewHolder(binding)
            }
            R.layout.item_cloud_video -> {
                val binding = DataBindingUtil.inflate<ItemCloudVideoBinding>(inflater, viewType, parent, false)
                binding.root.setOnTouchListener(object : View.OnTouchListener {
                    // Reset on each ACTION_DOWN to 200 ms after the press.
                    var touchStartDelayEnd: Long = 0

                    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                        when (event?.action) {
                            MotionEvent.ACTION_DOWN -> {
                                // the name gets selected only after the touch is held for 200 ms
                                touchStartDelayEnd = System.currentTimeMillis() + 200L
                                view?.isPressed = true
                            }
                            MotionEvent.ACTION_UP -> {
                                view?.isPressed = false
                                binding.textName.isSelected = false
                                view?.performClick()
                            }
                            MotionEvent.ACTION_MOVE -> {
                                // A move before the delay ends keeps the name unselected.
                                binding.textName.isSelected = System.currentTimeMillis() > touchStartDelayEnd
                            }
                        }
                        // The event is left unconsumed, so the view's own touch handling still
                        // runs.
                        return false
                    }

                })
                binding.root.setOnClickListener(object: View.OnClickListener {
                    override fun onClick(view: View?) {
                        binding.cloudVideo?.let { video -> videoClickListener?.onItemClick(video) }
                    }

                })
                CloudVideoViewHolder(binding)
            }
            else -> throw IllegalArgumentException("Unknown viewType $viewType")
        }
    }

    /**
     * Starting at -1 gives the first header position 0. Example: A expanded with 2 videos, then B
     * puts B at 0 + 2 + 1 = 3. Throws if the topic is not in topicsList.
     */
    private fun getTopicPosition(topic: VideoTopic): Int {
        var position = -1
        topicsList.forEach { t ->
            position++
            if (t == topic)
                return position
            if (isTopicExpanded(t))
                position += getTopicItemsCount(t)
        }
        throw IllegalArgumentException("Unknown topic $topic")
    }

    /**
     * Example: A expanded with 2 videos, B expanded with none, C collapsed gives 3 + 2 + 1 = 6.
     */
    override fun getItemCount(): Int {
        var count = topicsList.size
        topicsList.forEach { t ->
            if (isTopicExpanded(t))
                count += getTopicItemsCount(t)
        }
        return count
    }

    private fun getPositionSelection(position: Int): PositionSelection {
        var topicPos = 0

        for (i in topicsList.indices) {
            val topic = topicsList[i]

            if (position == topicPos)
                return PositionSelection(topicIndex = i, topic = topic)
            topicPos++
            if (isTopicExpanded(topic))
                topicPos += getTopicItemsCount(topic)

            if (position < topicPos) {
                var videoPos = topic.videos.size
                // An empty topic's only child is its info row, so it gets index -1 and no video.
                videoPos = if (videoPos > 0) {
                    // topicPos is one past this topic's block, so the index counts back from its
                    // end: for A with 2 videos topicPos is 3, and position 2 gives 2 + 2 - 3 = 1.
                    position + videoPos - topicPos
                } else {
                    -1
                }
                val video = topic.videos.getOrNull(videoPos)
                return PositionSelection(topicIndex = i, videoIndex = videoPos, video = video)
            }
        }
        return PositionSelection()
    }

    private data class PositionSelection (
        var topicIndex: Int = -1,
        var videoIndex: Int = -1,
        var topic: VideoTopic? = null,
        var video: CloudVideo? = null
    )

    /**
     * The layout ids double as view types, which onCreateViewHolder inflates directly.
     */
    override fun getItemViewType(position: Int): Int {
        var topicPos = 0
        for (topic in topicsList) {
            if (position == topicPos) {
                return R.layout.item_video_topic
            }
            topicPos++
            if (isTopicExpanded(topic))
                topicPos += getTopicItemsCount(topic)
            if (position < topicPos) {
                //show info row if the topic has no videos
                if (topic.videos.isEmpty())
                    return R.layout.item_topic_info
                return R.layout.item_cloud_video
            }
        }
        /**
         * Reached only for a position past every topic's rows.
         */
        return R.layout.item_topic_info
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is VideoTopicViewHolder -> {
                val topic = getPositionSelection(position).topic
                topic?.let { holder.bind(it, isExpanded = isTopicExpanded(it)) }?: Log.e(TAG, "cant bind null topic on position $position")
            }
            is CloudVideoViewHolder -> {
                val video = getPositionSelection(position).video
                video?.let {
                    // True only when the first topic is expanded and the row lies in its block:
                    // with 2 videos its rows are positions 1 and 2, both <= 2.
                    val topic = topicsList.firstOrNull()
                    var singleTopic = false
                    topic?.let {
                        if (isTopicExpanded(it)) {
                            singleTopic = position <= it.videos.size
                        }
                    }
                    holder.bind(it, singleTopic)
                } ?: Log.e(TAG, "cant bind null video on position $position")
            }
            is VideoTopicInfoViewHolder -> {
                // The message depends on the absolute position, not on the topic; any position
                // other than 0 or 1 also logs an error.
                when(position) {
                    0 -> holder.bind(R.string.search_no_topics)
                    1 -> holder.bind(R.string.search_topic_favorite_is_empty)
                    else -> {
                        holder.bind(R.string.search_topic_is_empty)
                        Log.e(TAG, "unknown topic info for $position")
                    }
                }
            }
        }
    }

    private fun isTopicExpanded(topic: VideoTopic) = expandAll || (expandedTopics[topic] ?: false)

    private fun getTopicItemsCount(topic: VideoTopic): Int {
        // An expanded topic with no videos still takes one row, for its info text.
        return max(topic.videos.size, 1)
    }
}

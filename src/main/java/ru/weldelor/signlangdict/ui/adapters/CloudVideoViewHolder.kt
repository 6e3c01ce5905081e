/*
 * Fills one item_cloud_video row with a CloudVideo, the icon flag and whether the video's file is
 * already saved, then executes the bindings at once so the row is complete before it is drawn. The
 * saved check uses one VideoFileManager held in the companion object, created from the files
 * directory of the first context that asks.
 */
package ru.weldelor.signlangdict.ui.adapters

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import ru.weldelor.signlangdict.data.model.CloudVideo
import ru.weldelor.signlangdict.databinding.ItemCloudVideoBinding
import ru.weldelor.signlangdict.helpers.updateAppearanceNormal
import ru.weldelor.signlangdict.providers.VideoFileManager
import ru.weldelor.signlangdict.providers.VideoFileManagerImpl

class CloudVideoViewHolder(private val binding: ItemCloudVideoBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(cloudVideo: CloudVideo, showIcons: Boolean) {
        binding.cloudVideo = cloudVideo
        binding.showIcons = showIcons
        binding.isVideoSaved = isVideoSaved(cloudVideo, binding.root.context)
        updateAppearanceNormal(binding.textName)
        binding.executePendingBindings()
    }

    companion object {
        private var fileManager: VideoFileManager? = null

        fun isVideoSaved(cloudVideo: CloudVideo, context: Context): Boolean {
            if (fileManager == null) {
                fileManager = VideoFileManagerImpl(context.filesDir)
            }
            return fileManager?.isVideoSaved(cloudVideo) ?: false
        }
    }
}

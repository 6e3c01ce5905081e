/*
 * Pairs a cloud video with the loading status of its file.
 */
package ru.weldelor.signlangdict.data.model.viewmodel

import java.io.File

import ru.weldelor.signlangdict.data.model.CloudVideo

data class VideoFile(
    var file: LoadingData<File>,
    var video: CloudVideo
)

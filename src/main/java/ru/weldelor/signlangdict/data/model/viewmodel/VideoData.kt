package ru.weldelor.signlangdict.data.model.viewmodel

import java.io.File

import ru.weldelor.signlangdict.data.model.CloudVideo

/**
 * Данные конкретного видео для отображения на экране видео (во ViewModel)
 */
class VideoData (
    var file: LoadingData<File>,
    var isSaved: Boolean,
    var video: CloudVideo,
    var topicVideosWithoutCurrent: LoadingData<List<CloudVideo>>
)

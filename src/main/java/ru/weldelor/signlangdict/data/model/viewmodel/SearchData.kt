/*
 * Holds connection status, loadable topic and video result lists, and a topics display flag.
 */
package ru.weldelor.signlangdict.data.model.viewmodel

import ru.weldelor.signlangdict.data.model.CloudVideo

class SearchData (
    var connectionState: LoadingState,
    var bucketTopics: LoadingData<List<VideoTopic>>,
    var searchResult: LoadingData<List<CloudVideo>>,
    var displayTopics: Boolean
)

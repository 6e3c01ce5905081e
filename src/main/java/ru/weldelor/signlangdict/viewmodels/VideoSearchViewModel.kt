/*
 * Declares the contract between the search screen and its view model. The screen pushes query
 * text, focus, bucket choice and history changes into the input subjects and renders
 * outputSearchData. The BehaviorSubject inputs replay their latest value to each new subscriber;
 * the PublishSubject history inputs pass on only events sent after subscription.
 */
package ru.weldelor.signlangdict.viewmodels

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import ru.weldelor.signlangdict.data.dto.BucketName
import ru.weldelor.signlangdict.data.model.CloudVideo
import ru.weldelor.signlangdict.data.model.SearchQuery
import ru.weldelor.signlangdict.data.model.viewmodel.SearchData
import ru.weldelor.signlangdict.data.model.viewmodel.VideoTopic

interface VideoSearchViewModel {
    val inputSearch: BehaviorSubject<String>
    val inputSearchFocused: BehaviorSubject<Boolean>
    val inputBucketName: BehaviorSubject<BucketName>
    val inputSaveHistory: PublishSubject<SearchQuery>
    val inputDeleteHistory: PublishSubject<CloudVideo>

    val inputReconnectTrigger: BehaviorSubject<Unit>

    val outputSearchData: Observable<SearchData>

    /**
     * Nullable, so null means no expansion state has been saved yet.
     */
    var savedExpandedTopics: MutableMap<VideoTopic, Boolean>?
}

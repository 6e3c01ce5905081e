/*
 * Plays one sign video from a local file in ExoPlayer, shows a list of related videos under it,
 * and switches between a portrait layout and a fullscreen landscape view. The CloudVideo comes in
 * as an intent extra, and beginPlayingVideo sends it to the view model. Each VideoData the view
 * model emits is handled by onNewVideoData on the main thread, which switches panels, syncs the
 * favorite and saved toggles and hands the loaded file to the player. The player is built and
 * released in lifecycle callbacks chosen by SDK level, and its state is kept in
 * viewModel.savedState while no player exists. Sensor angles pass through orientationObs and are
 * bucketed, deduplicated and debounced before onOrientationChange locks or unlocks the requested
 * orientation.
 */
package ru.weldelor.signlangdict.ui.activities

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoListener
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

import java.io.File
import java.util.concurrent.TimeUnit

import ru.weldelor.signlangdict.R
import ru.weldelor.signlangdict.data.model.CloudVideo
import ru.weldelor.signlangdict.data.model.viewmodel.LoadingState
import ru.weldelor.signlangdict.data.model.viewmodel.VideoData
import ru.weldelor.signlangdict.helpers.getState
import ru.weldelor.signlangdict.helpers.initMarqueeToolbar
import ru.weldelor.signlangdict.helpers.setState
import ru.weldelor.signlangdict.helpers.updateAppearanceHeader
import ru.weldelor.signlangdict.repository.Repository
import ru.weldelor.signlangdict.ui.adapters.CloudVideoAdapter
import ru.weldelor.signlangdict.ui.adapters.ItemClickListener
import ru.weldelor.signlangdict.ui.anim.SeparatorDecoration
import ru.weldelor.signlangdict.ui.views.HardToggleButton
import ru.weldelor.signlangdict.ui.views.RelativeLayoutSplash
import ru.weldelor.signlangdict.viewmodels.VideoViewModeImpl
import ru.weldelor.signlangdict.viewmodels.VideoViewModel

class VideoActivity : BaseActivity() {

    companion object {
        private val TAG = VideoActivity::class.java.simpleName

        /**
         * Intent extra key for the Parcelable CloudVideo; onCreate requires it and throws if it is
         * absent.
         */
        const val KEY_VIDEO = "video"

        /**
         * Activity-private preference holding the last portrait video panel height in pixels;
         * restorePreferredHeight ignores values that are not positive.
         */
        private const val KEY_PREF_HEIGHT = "preffered_height"
        /**
         * Once this preference is true, the "video saved" snackbar is never shown again, even
         * across launches.
         */
        private const val KEY_IS_SAVE_HINT_SHOWN = "is_save_hint_shown"

        /**
         * Debounce window in milliseconds: an orientation class must stay unchanged this long
         * before onOrientationChange sees it.
         */
        private const val TIME_BEFORE_COUNT_ORIENTATION = 500L


        /**
         * Starts an activity to play specified video [cloudVideo]
         *
         * @param context a Context to start VideoActivity from
         */
        @JvmStatic
        fun playVideo(context: Context, cloudVideo: CloudVideo) {
            val intent = Intent(context, VideoActivity::class.java)
            intent.putExtra(KEY_VIDEO, cloudVideo)
            context.startActivity(intent)
        }
    }

    /**
     * Null between releasePlayer and the next initPlayer, so every use goes through a null-safe
     * call.
     */
    private var player: SimpleExoPlayer? = null
    private val viewModel by viewModels<VideoViewModeImpl>()
    private var viewModelDisp: Disposable? = null
    /**
     * URI of the file last given to the player; onNewVideoFile compares against it to avoid
     * preparing the same file again, and initPlayer replays it after a release.
     */
    private var fileUri: Uri? = null
    /**
     * Latest emission from the view model; button clicks take the current video from it, and
     * updateLoadingState takes its default suggestion state from it.
     */
    private var lastVideoData: VideoData? = null
    private val videoAdapter = CloudVideoAdapter().apply { showIcons = false }
    /**
     * Mirrors of the favorite and saved toggles, refreshed from VideoData; the click handlers read
     * them to choose between adding and removing.
     */
    private var isFavorite = false
    private var isSaved = false
    private var isSaveHintShown = false
    /**
     * Only 1f (normal) and 0.5f (slow) are ever assigned; the speed toggle is checked exactly when
     * this is below 1.
     */
    private var videoSpeed = 1f
    /**
     * When true, sensor changes do not rotate the screen; the orientation lock is released only
     * once the device reaches the locked side, after which the flag is cleared.
     */
    private var keepOrientationUntilAchieved = false
    /**
     * Set when the file first reaches Loaded and not reset here; it gates hiding the bars in
     * landscape and the back-press rotation.
     */
    private var isVideoLoaded = false

    /**
     * Pixel height of the video panel in portrait; null until restored from preferences or
     * computed from the video size.
     */
    private var preferredHeight: Int? = null

    /**
     * Seeded with ORIENTATION_UNKNOWN so isLandscape can read a value before the sensor reports
     * anything.
     */
    private val orientationObs = BehaviorSubject.createDefault(OrientationEventListener.ORIENTATION_UNKNOWN)
    private var orientationListener: OrientationEventListener? = null
    private var orientationDisp: Disposable? = null
    /**
     * Counts down on every rotateScreen call; while it stays positive, back exits instead of
     * leaving landscape. Starting in landscape sets it to 2, so two rotateScreen calls must happen
     * before back only rotates.
     */
    private var rotationsToForceExit = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Repository.init(applicationContext)
        with(getPreferences(Context.MODE_PRIVATE)) {
            isSaveHintShown = getBoolean(KEY_IS_SAVE_HINT_SHOWN, false)
            // Read before setContentView; the height is applied once the layout exists, a few
            // lines below.
            restorePreferredHeight(this)
        }

        videoSpeed = 1f

        // The listener only forwards raw angles, either 0 to 359 or ORIENTATION_UNKNOWN; every
        // decision is made downstream.
        orientationListener = object : OrientationEventListener(this) {
            override fun onOrientationChanged(orientation: Int) {
                orientationObs.onNext(orientation)
            }
        }
        rotationsToForceExit = if (resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE) 2 else 0
        // distinctUntilChanged passes only changes of class, and debounce drops brief flips near a
        // bucket edge. debounce emits on RxJava's computation scheduler, so observeOn moves the
        // result to the main thread before it touches views and requestedOrientation.
        orientationDisp = orientationObs
                .map { getOrientationClass(it) }
                .distinctUntilChanged()
                .debounce(TIME_BEFORE_COUNT_ORIENTATION, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    onOrientationChange(it)
                }
        orientationListener?.enable()


        // Must come before the findViewById calls below, which would otherwise return null.
        setContentView(R.layout.activity_video)

        // The stored height is applied only in portrait; landscape keeps the layout's own height.
        preferredHeight?.let {
            if (!isLandscape()) {
                resetVideoHeight(it)
            }
        }

        findViewById<TextView>(R.id.suggestions_header)?.let { updateAppearanceHeader(it) }
        // Tapping a suggestion replays it in this same activity rather than opening a new one.
        findViewById<RecyclerView>(R.id.suggestions_list).apply {
            layoutManager = LinearLayoutManager(this@VideoActivity, RecyclerView.VERTICAL, false)
            adapter = videoAdapter
            addItemDecoration(SeparatorDecoration(ContextCompat.getColor(this@VideoActivity, R.color.grayL1), 1f))
            videoAdapter.itemClickListener = object : ItemClickListener<CloudVideo> {
                override fun onItemClick(item: CloudVideo) {
                    beginPlayingVideo(item)
                }
            }
        }

        // checkHard is called with the current isSaved before the request is sent; the toggle is
        // set again from onSaveChange when the next VideoData arrives. The favorite button below
        // follows the same pattern.
        findViewById<HardToggleButton>(R.id.btn_download)?.setOnClickListener {
            findViewById<HardToggleButton>(R.id.btn_download).checkHard(isSaved)
            onDownloadBtnClick()
        }
        findViewById<HardToggleButton>(R.id.btn_favorite)?.setOnClickListener {
            findViewById<HardToggleButton>(R.id.btn_favorite).checkHard(isFavorite)
            onFavoritesBtnClick()
        }
        findViewById<HardToggleButton>(R.id.btn_speed).isChecked = videoSpeed < 1
        // Setting isChecked programmatically also fires this listener, but changeVideoSpeed
        // returns early when the speed already matches.
        findViewById<HardToggleButton>(R.id.btn_speed)?.setOnCheckedChangeListener { _, isChecked ->
            changeVideoSpeed(isChecked)
        }

        // The double non-null assertion throws if the activity is started without the KEY_VIDEO
        // extra; playVideo always supplies it.
        val video = intent.extras!!.getParcelable<CloudVideo>(KEY_VIDEO)!!
        beginPlayingVideo(video)

        viewModelDisp?.dispose()
        // All screen updates driven by the view model arrive here, on the main thread.
        viewModelDisp = viewModel.outputVideoData
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onNewVideoData(it) }

        findViewById<PlayerView>(R.id.video_view)?.setControllerAutoShow(false)
        // The target is the opposite of the current configuration. keepRotating is taken from
        // isLandscape() at tap time; when true, later sensor changes leave the screen alone until
        // the device reaches the locked side, as handled in onOrientationChange.
        findViewById<PlayerView>(R.id.video_view)?.findViewById<ImageButton>(R.id.exo_fullscreen_button)?.setOnClickListener {
            when (resources.configuration.orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> rotateScreen(false, !isLandscape())
                else -> rotateScreen(true, isLandscape())
            }
        }

        findViewById<MaterialButton>(R.id.btn_reconnect)?.setOnClickListener {
            viewModel.inputReconnectTrigger.onNext(Unit)
        }

        // Retries the video from the last VideoData, falling back to the one from the intent when
        // no data has arrived yet.
        findViewById<MaterialButton>(R.id.btn_repeat_loading)?.setOnClickListener {
            beginPlayingVideo(lastVideoData?.video ?: video)
        }
    }

    /**
     * Does nothing when the speed already matches the request. For example, toSlow = true at 1f
     * sets 0.5f, pauses, applies the parameters and resumes only if the player was playing.
     */
    private fun changeVideoSpeed(toSlow: Boolean) {
        if ((videoSpeed < 1) != toSlow) {
            videoSpeed = if (toSlow) 0.5f else 1f

            val playing = player?.isPlaying ?: false
            player?.pause()
            player?.playbackParameters = PlaybackParameters(videoSpeed)
            if (playing)
                player?.play()
        }
    }

    private fun onNewVideoData(videoData: VideoData) {
        // The incoming object is changed in place: once suggestions were Loaded, a later Loading
        // report is kept as Loaded, so the suggestion spinner does not reappear while the same
        // list stays shown.
        if (videoData.topicVideosWithoutCurrent.state == LoadingState.Loading && lastVideoData?.topicVideosWithoutCurrent?.state == LoadingState.Loaded) {
            videoData.topicVideosWithoutCurrent.state = LoadingState.Loaded
        }

        lastVideoData = videoData

        Log.d(TAG, "topic state ${videoData.topicVideosWithoutCurrent.state}")
        updateLoadingState(videoData.file.state, suggestionState = videoData.topicVideosWithoutCurrent.state)

        onFavouriteChange(videoData.video.isFavourite)

        // Only a Loaded file reaches the player; any other file state pauses playback.
        if (videoData.file.state == LoadingState.Loaded) {
            videoData.file.data?.let {
                onNewVideoFile(it)
            }
        } else {
            player?.pause()
        }

        onSaveChange(videoData.isSaved)
        // The flag is persisted before the snackbar is shown, so the hint appears once at most. It
        // is skipped entirely if the layout has no expanded app bar.
        if (videoData.isSaved && !isSaveHintShown) {
            findViewById<AppBarLayout>(R.id.expanded)?.let {
                isSaveHintShown = true
                getPreferences(Context.MODE_PRIVATE).edit().putBoolean(KEY_IS_SAVE_HINT_SHOWN, true).apply()
                Snackbar.make(it, R.string.video_saved_hint, Snackbar.LENGTH_LONG).show()
            }
        }

        // The list is replaced only when data is present; a null list keeps the old suggestions.
        videoData.topicVideosWithoutCurrent.data?.let { updateSuggestionsList(it) }
    }

    private fun initPlayer() {
        // A new player takes the current videoSpeed, so slow mode survives a release and rebuild.
        player = SimpleExoPlayer.Builder(this).build()
        player?.playbackParameters = PlaybackParameters(videoSpeed)

        player?.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                when (playbackState) {
                    Player.STATE_BUFFERING -> {
                        Log.d(TAG, "Player buffering")
                    }
                    Player.STATE_READY -> {
                        Log.d(TAG, "Player ready")
                        // STATE_READY marks the file Loaded, which reveals the video panel; the
                        // suggestion state falls back to lastVideoData.
                        updateLoadingState(LoadingState.Loaded)
                    }
                    Player.STATE_ENDED -> {
                        Log.d(TAG, "Player ended")
                    }
                    Player.STATE_IDLE -> {
                        Log.d(TAG, "Player idle")
                    }
                }
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                error.printStackTrace()
                // A playback error switches to the error panel, where btn_repeat_loading can
                // restart the video.
                updateLoadingState(LoadingState.Error(error))
            }
        })
        player?.addVideoListener(object : VideoListener {
            override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
                // Only in portrait, the height is the screen width times height over width. For
                // example, 1080 px wide and a 640×480 video give 810. A new value is saved,
                // persisted and applied only when it differs from preferredHeight, with null
                // counted as 0.
                if (!isLandscape()) {
                    val size = Point().apply { windowManager.defaultDisplay.getSize(this) }
                    val newHeight = (size.x.toFloat() * height / width).toInt()

                    if (newHeight != (preferredHeight ?: 0)) {
                        preferredHeight = newHeight
                        getPreferences(Context.MODE_PRIVATE).edit().putInt(KEY_PREF_HEIGHT, newHeight).apply()
                        resetVideoHeight(newHeight)
                    }
                }
            }
        })
        // Loops the single clip endlessly.
        player?.repeatMode = Player.REPEAT_MODE_ALL
        findViewById<PlayerView>(R.id.video_view)?.player = player

        // After a release, replays the file that was playing before.
        fileUri?.let { playNewUri(it) }
    }

    private fun playNewUri(uri: Uri) {
        // Does nothing while there is no player; initPlayer replays fileUri later. The saved state
        // is applied before the source is set and prepared.
        player?.let { player ->
            val mediaSource = buildMediaSource(uri)
            player.playWhenReady = true
            viewModel.savedState.value?.let { player.setState(it) }
            player.setMediaSource(mediaSource, true)
            player.prepare()
        }
    }

    /**
     * Resets the screen for a new video: normal speed with the toggle cleared, playback paused,
     * toolbar title, visit time, loading panel and expanded app bar. The None manipulation then
     * asks the view model to emit VideoData for this video.
     */
    private fun beginPlayingVideo(video: CloudVideo) {
        changeVideoSpeed(false)
        findViewById<HardToggleButton>(R.id.btn_speed)?.isChecked = false
        player?.pause()
        isFavorite = video.isFavourite
        findViewById<MaterialToolbar>(R.id.toolbar)?.let { initMarqueeToolbar(it, video.name) }
        video.lastTimeVisited = System.currentTimeMillis()
        updateLoadingState(LoadingState.Loading)
        viewModel.inputManipulation.onNext(VideoViewModel.Companion.Manipulation.None(video))
        findViewById<AppBarLayout>(R.id.expanded)?.setExpanded(true, true)
    }

    /**
     * While rotationsToForceExit is positive, back always exits. Otherwise, a loaded video in
     * landscape rotates to portrait instead of leaving.
     */
    override fun onBackPressed() {
        when {
            rotationsToForceExit > 0 -> super.onBackPressed()
            isVideoLoaded && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE -> rotateScreen(false, !isLandscape())
            else -> super.onBackPressed()
        }
    }

    /**
     * Without the keep flag, a portrait or landscape class locks that side, and
     * ORIENTATION_UNDEFINED does nothing. With the flag, the lock is released only when the sensor
     * class matches the locked side; rotateScreen(null, false) also clears the flag.
     */
    private fun onOrientationChange(orientationClass: Int) {
        if (!keepOrientationUntilAchieved) {
            when (orientationClass) {
                Configuration.ORIENTATION_PORTRAIT -> rotateScreen(false, false)
                Configuration.ORIENTATION_LANDSCAPE -> rotateScreen(true, false)
            }
        } else {
            when (orientationClass) {
                Configuration.ORIENTATION_PORTRAIT -> {
                    if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
                        rotateScreen(null, false)
                }
                Configuration.ORIENTATION_LANDSCAPE -> {
                    if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
                        rotateScreen(null, false)
                }
            }
        }
    }

    /**
     * Activity orientation changes to provided [isLandscape] and video player dimensions change either.
     * If [isLandscape] is null, activity orientation changes either, but player dimensions are not.
     *
     * @param isLandscape true if activity to set landscape mode, false otherwise
     */
    private fun rotateScreen(isLandscape: Boolean?, keepRotating: Boolean) {
        // Decremented on every call, including unlocks and button taps, so it can go below zero;
        // the back-press check treats that the same as zero.
        rotationsToForceExit--

        keepOrientationUntilAchieved = keepRotating

        // A null isLandscape hands rotation back to the sensor.
        requestedOrientation = isLandscape?.let {
            if (it) {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            } else {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            }
        } ?: ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        // Unlocking leaves the panel size and bar visibility as they are.
        isLandscape?.let { rotateVideo(it) }
    }

    override fun onResume() {
        super.onResume()
        // From API 24 the player lives from onStart to onStop; below that, from onResume to
        // onPause. On API 24 and above, the null check keeps onResume from building a second
        // player after onStart.
        if (Util.SDK_INT < Build.VERSION_CODES.N || player == null) {
            initPlayer()
        }
    }

    override fun onStart() {
        super.onStart()
        if (Util.SDK_INT >= Build.VERSION_CODES.N) {
            initPlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT >= Build.VERSION_CODES.N) {
            releasePlayer()
        }
    }

    override fun onPause() {
        super.onPause()
        if (Util.SDK_INT < Build.VERSION_CODES.N) {
            releasePlayer()
        }
    }

    override fun onDestroy() {
        // The sensor and the view model would otherwise keep feeding this finished screen.
        orientationListener?.disable()
        orientationDisp?.dispose()
        viewModelDisp?.dispose()
        super.onDestroy()
    }

    private fun releasePlayer() {
        player?.let {
            // The state is stored before release so that playNewUri can apply it to the next
            // player.
            viewModel.savedState.onNext(it.getState())
            it.release()
            player = null

        }
    }

    private fun onNewVideoFile(videoFile: File) {
        val uri = Uri.fromFile(videoFile)
        // The same file emitted again only resumes playback; a different file is prepared from the
        // start.
        if (fileUri != uri) {
            fileUri = uri
            playNewUri(uri)
        } else {
            player?.play()
        }
    }

    private fun onDownloadBtnClick() {
        // Nothing happens before the first VideoData arrives; isSaved decides between delete and
        // save.
        lastVideoData?.video?.let { video ->
            if (isSaved) {
                viewModel.inputManipulation.onNext(VideoViewModel.Companion.Manipulation.Delete(video))
            } else {
                viewModel.inputManipulation.onNext(VideoViewModel.Companion.Manipulation.Save(video))
            }
        }
    }

    private fun onFavoritesBtnClick() {
        // Nothing happens before the first VideoData arrives; isFavorite decides between removing
        // and adding.
        lastVideoData?.video?.let {
            if (isFavorite) {
                viewModel.inputManipulation.onNext(VideoViewModel.Companion.Manipulation.RemoveFromFavorites(it))
            } else {
                viewModel.inputManipulation.onNext(VideoViewModel.Companion.Manipulation.AddToFavorites(it))
            }
        }
    }

    private fun buildMediaSource(uri: Uri): MediaSource {
        // Progressive playback read through FileDataSource, so only local file URIs such as those
        // from onNewVideoFile are played.
        return ProgressiveMediaSource
                .Factory(FileDataSource.Factory())
                .createMediaSource(MediaItem.fromUri(uri))
    }

    private fun onFavouriteChange(isFavorite: Boolean) {
        this.isFavorite = isFavorite
        findViewById<HardToggleButton>(R.id.btn_favorite)?.checkHard(isFavorite)
    }

    private fun onSaveChange(isSaved: Boolean) {
        this.isSaved = isSaved
        findViewById<HardToggleButton>(R.id.btn_download)?.checkHard(isSaved)
    }

    private fun updateSuggestionsList(videoList: List<CloudVideo>) {
        videoAdapter.videoList = videoList
        // Rebinds the whole list; the adapter does no item diffing here.
        videoAdapter.notifyDataSetChanged()
    }

    /**
     * @return true if activity is now shown landscape, false otherwise
     */
    private fun isLandscape(): Boolean {
        // The requested lock wins; with no lock the last sensor class is used, and an unknown
        // angle counts as portrait.
        return when {
            requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE -> true
            requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT -> false
            else -> getOrientationClass(orientationObs.value ?: OrientationEventListener.ORIENTATION_UNKNOWN) == Configuration.ORIENTATION_LANDSCAPE
        }
    }

    /**
     * Sets the fullscreen of window depending on [show] value
     *
     * @param show sets status bar visible if true, did not otherwise
     */
    private fun showStatusBar(show: Boolean) {
        if (!show) {
            // FLAG_FULLSCREEN hides the status bar; clearing it shows the bar again.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    /**
     * Shows or hides the video, loading and error panels depending on the video file and suggestions states
     */
    private fun updateLoadingState(
            videoFileState: LoadingState,
            suggestionState: LoadingState = lastVideoData?.topicVideosWithoutCurrent?.state ?: LoadingState.Loading
    ) {
        // While loading or after an error, the video panel is hidden and the toolbar shown, and
        // either the loading panel or the error panel is visible. A Loaded file shows the video
        // and sets the suggestion panels from suggestionState. Any other state changes nothing.
        if (videoFileState == LoadingState.Loading || videoFileState is LoadingState.Error) { // Any state while loading or an error
            showStatusBar(true)
            findViewById<RelativeLayout>(R.id.video_panel)?.visibility = View.GONE
            findViewById<MaterialToolbar>(R.id.toolbar)?.visibility = View.VISIBLE
            if (videoFileState == LoadingState.Loading) {
                findViewById<View>(R.id.loading_panel)?.visibility = View.VISIBLE
                findViewById<RelativeLayoutSplash>(R.id.error_panel)?.visibility = View.GONE
            } else {
                findViewById<View>(R.id.loading_panel)?.visibility = View.GONE
                findViewById<RelativeLayoutSplash>(R.id.error_panel)?.visibility = View.VISIBLE
            }
        } else if (videoFileState == LoadingState.Loaded) { // If we have video
            findViewById<RelativeLayout>(R.id.suggestion_loading_panel)?.visibility = if (suggestionState == LoadingState.Loading) View.VISIBLE else View.GONE
            findViewById<RelativeLayoutSplash>(R.id.suggestion_error_panel)?.visibility = if (suggestionState is LoadingState.Error) View.VISIBLE else View.GONE
            isVideoLoaded = true

            findViewById<RelativeLayout>(R.id.video_panel)?.visibility = View.VISIBLE
            findViewById<View>(R.id.loading_panel)?.visibility = View.GONE
            findViewById<RelativeLayoutSplash>(R.id.error_panel)?.visibility = View.GONE
        }
    }

    /**
     * Changes video player dimensions depending on [isLandscape], shows or hides panels
     */
    private fun rotateVideo(isLandscape: Boolean) {
        if (isLandscape) {
            // The bars are hidden only once a video is loaded; before that, the loading and error
            // panels keep the toolbar.
            if (isVideoLoaded) {
                showStatusBar(false)
                findViewById<MaterialToolbar>(R.id.toolbar)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.buttons_panel)?.visibility = View.GONE
                findViewById<MaterialToolbar>(R.id.toolbar)?.visibility = View.GONE
            }

            // The default MATCH_PARENT makes the video fill the landscape screen.
            resetVideoHeight()
        } else {

            if (isVideoLoaded) {
                showStatusBar(true)
                findViewById<MaterialToolbar>(R.id.toolbar)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.buttons_panel)?.visibility = View.VISIBLE
                findViewById<MaterialToolbar>(R.id.toolbar)?.visibility = View.VISIBLE
            }

            val size = Point().apply { windowManager.defaultDisplay.getSize(this) }
            // Fallback 16:9 height from the screen width; for example, 1080 px wide gives 607 px.
            val defaultHeight = size.x.toDouble() * 1080.0 / 1920.0
            val newHeight = preferredHeight ?: defaultHeight.toInt()

            resetVideoHeight(newHeight)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Reads the preference again after a restore, since onVideoSizeChanged may have saved a
        // newer height.
        restorePreferredHeight(getPreferences(Context.MODE_PRIVATE))
    }

    private fun restorePreferredHeight(preferences: SharedPreferences) {
        // The default -1 and any other value that is not positive leave preferredHeight unchanged.
        preferences.getInt(KEY_PREF_HEIGHT, -1).let {
            if (it > 0) {
                preferredHeight = it
            }
        }
    }

    private fun resetVideoHeight(newHeight: Int = ViewGroup.LayoutParams.MATCH_PARENT) {
        // Changed layout params take effect only after requestLayout.
        findViewById<RelativeLayout>(R.id.video_panel)?.layoutParams?.let { it.height = newHeight }
        findViewById<RelativeLayout>(R.id.video_panel)?.requestLayout()
    }

    private fun getOrientationClass(angle: Int): Int {
        // OrientationEventListener reports ORIENTATION_UNKNOWN when the tilt is unknown, such as
        // lying flat, so no rotation is triggered.
        if (angle == OrientationEventListener.ORIENTATION_UNKNOWN)
            return Configuration.ORIENTATION_UNDEFINED

        // For example, 90 and 270 map to landscape, while 0, 45 and 315 map to portrait.
        return if ((angle in 46..134) || (angle in 224..314)) Configuration.ORIENTATION_LANDSCAPE else Configuration.ORIENTATION_PORTRAIT
    }
}

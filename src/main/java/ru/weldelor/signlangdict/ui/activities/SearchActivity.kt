/*
 * Runs a search screen whose single list switches between a history and suggestion adapter and a
 * topic adapter for the bucket picked in the bottom navigation. Query text, focus, bucket choice,
 * pull-to-refresh, history saves and deletions are all pushed into the view model's input
 * subjects. The view model answers with SearchData on outputSearchData, which updateSearchDataView
 * receives on the main thread to pick the adapter, fill both lists and set the status text. Search
 * intents from onCreate or onNewIntent pass through handleIntent and doSearch into the search bar,
 * which feeds inputSearch again. Per-bucket scroll positions and expanded topics are written to
 * the view model on save and read back when buckets change or the screen is recreated.
 */
package ru.weldelor.signlangdict.ui.activities

import android.app.AlertDialog
import android.app.SearchManager
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import kotlin.math.abs

import ru.weldelor.signlangdict.R
import ru.weldelor.signlangdict.data.dto.BucketName
import ru.weldelor.signlangdict.data.model.CloudVideo
import ru.weldelor.signlangdict.data.model.SearchQuery
import ru.weldelor.signlangdict.data.model.viewmodel.LoadingState
import ru.weldelor.signlangdict.data.model.viewmodel.SearchData
import ru.weldelor.signlangdict.data.model.viewmodel.VideoTopic
import ru.weldelor.signlangdict.helpers.disableTooltipText
import ru.weldelor.signlangdict.helpers.dpToPx
import ru.weldelor.signlangdict.helpers.setPaddingDp
import ru.weldelor.signlangdict.repository.Repository
import ru.weldelor.signlangdict.ui.adapters.ItemClickListener
import ru.weldelor.signlangdict.ui.adapters.ItemLongClickListener
import ru.weldelor.signlangdict.ui.adapters.SearchHistoryAdapter
import ru.weldelor.signlangdict.ui.adapters.VideoTopicAdapter
import ru.weldelor.signlangdict.ui.anim.FadeInDownAnimator
import ru.weldelor.signlangdict.ui.anim.SeparatorDecoration
import ru.weldelor.signlangdict.util.FrameAnimation
import ru.weldelor.signlangdict.util.RateAppUtil
import ru.weldelor.signlangdict.viewmodels.VideoSearchViewModelImpl

class SearchActivity: BaseActivity() {
    companion object {
        private val TAG = SearchActivity::class.java.simpleName

        private const val MENU_ITEM = "menu_item"

        /**
         * Margins are in dp and are turned into pixels with dpToPx before animating: 52 while the
         * bar is focused or holds text, 7 otherwise.
         */
        private const val SEARCH_BAR_MAX_MARGIN = 52f
        private const val SEARCH_BAR_MIN_MARGIN = 7f
    }

    private val rateAppUtil = RateAppUtil()
    private val viewModel: VideoSearchViewModelImpl by viewModels()
    private val videoTopicAdapter = VideoTopicAdapter()
    private val historyAdapter = SearchHistoryAdapter()
    private val anim = FrameAnimation()
    private val subscriptions = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and before the lazily created view model is first touched
        // further down.
        Repository.init(applicationContext)

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_search)

        setSupportActionBar(findViewById<MaterialToolbar>(R.id.search_container))

        val rvList = findViewById<RecyclerView>(R.id.search_result_list)
        rvList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvList.addItemDecoration(SeparatorDecoration(ContextCompat.getColor(this, R.color.grayL1), 1f))
        rvList.adapter = historyAdapter
        rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Any vertical movement, up or down, hides the keyboard; purely horizontal scrolls
                // leave it open.
                if (abs(dy) > 0) {
                    hideKeyboard()
                }
            }
        })
        rvList.itemAnimator = FadeInDownAnimator()

        findViewById<SearchView>(R.id.search_bar).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Returning true marks the submit as handled, so SearchView sends no search intent
                // of its own; results follow the text changes instead.
                findViewById<SearchView>(R.id.search_bar)?.clearFocus()

                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Only the top padding is given a value: -4 dp when there is visible text, -12 dp
                // for null, empty or blank text.
                val adjustPadding = if (!newText.isNullOrBlank()) -4f else -12f
                findViewById<SearchView>(R.id.search_bar)?.setPaddingDp(null, adjustPadding, null, null)

                // Every change is pushed, including the empty string set by the back button; only
                // a null text is dropped.
                newText?.let { viewModel.inputSearch.onNext(it) }

                return true
            }
        })
        // Focusing first and then clearing focus makes sure a focus change fires even if the bar
        // was idle, so the focus listener sees an empty query and collapses the margin and hides
        // this button.
        findViewById<ImageButton>(R.id.btn_back).setOnClickListener {
            findViewById<SearchView>(R.id.search_bar)?.let {
                it.requestFocus()
                it.setQuery(null, true)
                it.clearFocus()
            }
        }
        findViewById<SearchView>(R.id.search_bar).setOnQueryTextFocusChangeListener { _, hasFocus ->
            val isFocused = hasFocus || !findViewById<SearchView>(R.id.search_bar)?.query.isNullOrEmpty()
            findViewById<SearchView>(R.id.search_bar)?.let {
                // shift search bar to make room for the back button
                anim.changeLeftMargin(it, resources.dpToPx(if (isFocused) SEARCH_BAR_MAX_MARGIN else SEARCH_BAR_MIN_MARGIN))
            }
            findViewById<ImageButton>(R.id.btn_back)?.visibility = if (isFocused) View.VISIBLE else View.GONE

            // The view model gets the raw hasFocus, not isFocused: an unfocused bar holding "cat"
            // keeps the back button visible but still reports false.
            viewModel.inputSearchFocused.onNext(hasFocus)
        }

        //handle clicks on cached list of suggestions
        historyAdapter.itemClickListener = object : ItemClickListener<CloudVideo> {
            override fun onItemClick(item: CloudVideo) = onHistoryClick(item)
        }
        historyAdapter.itemLongClickListener = object : ItemLongClickListener<CloudVideo> {
            // Returning true consumes the long press so it does not also count as a click.
            override fun onItemLongClick(item: CloudVideo): Boolean {
                showDeleteHistoryDialog(item)

                return true
            }
        }
        // Expanded topics stored by onSaveInstanceState are handed back before the adapter gets
        // any topics.
        viewModel.savedExpandedTopics?.let {
            videoTopicAdapter.resetExpandedTopics(it)
        }
        videoTopicAdapter.videoClickListener = object : ItemClickListener<CloudVideo> {
            override fun onItemClick(item: CloudVideo) = onVideoClicked(item)
        }

        val bottomNav = findViewById<BottomNavigationView>(R.id.bottom_nav)
        bottomNav.setOnNavigationItemSelectedListener { menuItem: MenuItem ->
            if (menuItem.itemId != bottomNav.selectedItemId) {
                // Only a switch to a different bucket stops the list, so a running fling cannot
                // move it after the scroll state for the old bucket is taken in updateTopicsList;
                // reselecting the current item still pushes its bucket below.
                findViewById<RecyclerView>(R.id.search_result_list)?.also {
                    it.stopScroll()
                }
            }

            // getBucketName throws for any item id outside the four buckets.
            viewModel.inputBucketName.onNext(getBucketName(menuItem.itemId))

            return@setOnNavigationItemSelectedListener true
        }

        // disable tooltips on nav buttons
        bottomNav.disableTooltipText()

        // Assigning selectedItemId dispatches to the listener above, so the restored item, or the
        // current one on a fresh start, is how the first bucket reaches inputBucketName.
        bottomNav.selectedItemId = savedInstanceState?.getInt(MENU_ITEM) ?: bottomNav.selectedItemId

        // Keeps the bar expanded as an open text field instead of an icon.
        findViewById<SearchView>(R.id.search_bar).onActionViewExpanded()

        // Any new distinct query text sends the list back to the history adapter; repeating the
        // same text does nothing here.
        viewModel.inputSearch
            .distinctUntilChanged()
            .subscribe {
                findViewById<RecyclerView>(R.id.search_result_list).adapter = historyAdapter
            }.let(subscriptions::add)

        // Results are moved to the main thread because updateSearchDataView changes views.
        viewModel.outputSearchData
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::updateSearchDataView).let(subscriptions::add)

        val searchManager = getSystemService(SEARCH_SERVICE) as SearchManager
        val componentName = ComponentName(this, SearchActivity::class.java)
        // With searchable info set, search submissions arrive as ACTION_SEARCH intents for this
        // activity, handled by handleIntent.
        findViewById<SearchView>(R.id.search_bar).setSearchableInfo(searchManager.getSearchableInfo(componentName))
        findViewById<SearchView>(R.id.search_bar).clearFocus()

        rateAppUtil.startMonitor(this)
        rateAppUtil.showDialog(this, false)

        // The spinner is turned off in updateSearchDataView once neither the bucket topics nor the
        // connection are loading.
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.setOnRefreshListener {
            viewModel.inputReconnectTrigger.onNext(Unit)
        }

        // After the query listener and onActionViewExpanded, which empties the bar.
        handleIntent(intent)
    }

    override fun onDestroy() {
        // The view model outlives a recreated screen, so this one stops taking its data.
        subscriptions.dispose()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()

        // Redraws both lists from current item state when the screen comes back, for example after
        // the video opened by onVideoClicked.
        historyAdapter.notifyDataSetChanged()
        videoTopicAdapter.notifyDataSetChanged()
    }

    private fun handleIntent(intent: Intent?) {
        // Only ACTION_SEARCH is handled; a null intent, another action or a missing query string
        // does nothing.
        when(intent?.action) {
            Intent.ACTION_SEARCH -> {
                doSearch(intent.getStringExtra(SearchManager.QUERY) ?: return)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.search_top_menu, menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_info) {
            startActivity(Intent(this, InfoActivity::class.java))
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // While the history list shows, a first back press with the bar focused only clears focus,
        // and a second one acts as the back button and empties the query; the default back action
        // runs only once the topic list shows.
        if (findViewById<RecyclerView>(R.id.search_result_list)?.adapter == historyAdapter) {
            val searchBar = findViewById<SearchView>(R.id.search_bar)
            if (searchBar != null && searchBar.hasFocus()) {
                findViewById<SearchView>(R.id.search_bar)?.clearFocus()
            } else {
                findViewById<ImageButton>(R.id.btn_back)?.performClick()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        handleIntent(intent)
    }

    private fun updateDataStateView(searchData: SearchData, isSuggestionsData: Boolean) {
        // Chooses the state of the suggestion results or of the bucket topics; a connection error
        // then overrides it, so topics that are Loaded while the connection is Error still show
        // the error text.
        var selectedBucketState = if (isSuggestionsData) searchData.searchResult.state else searchData.bucketTopics.state
        val connectionProblem = searchData.connectionState is LoadingState.Error
        if (connectionProblem && selectedBucketState != searchData.connectionState) {
            selectedBucketState = searchData.connectionState
        }

        @StringRes
        val message = when (selectedBucketState) {
            LoadingState.Loading -> {
                // No progress text while the swipe spinner is already showing, to avoid two
                // loading signs.
                val showProgress = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.isRefreshing != true
                if (showProgress) R.string.search_in_progress else null
            }
            LoadingState.Loaded -> {
                if (isSuggestionsData) {
                    // A Loaded state with a null or empty list counts as empty.
                    if (searchData.searchResult.data.isNullOrEmpty()) R.string.search_empty else null
                } else {
                    if (searchData.bucketTopics.data.isNullOrEmpty()) R.string.search_empty else null
                }
            }
            is LoadingState.Error -> {
                R.string.search_error
            }
        }

        // A null message hides the status text and clears it.
        if (message != null) {
            findViewById<TextView>(R.id.text_state)?.setText(message)
            findViewById<TextView>(R.id.text_state).isVisible = true
        } else {
            findViewById<TextView>(R.id.text_state)?.text = null
            findViewById<TextView>(R.id.text_state).isVisible = false
        }
    }

    private fun doSearch(query: String) {
        val searchBar = findViewById<SearchView>(R.id.search_bar)
        // The query is set, and submitted, only when it differs from the bar's text, so an intent
        // repeating the current query does not push it again.
        if (searchBar.query.toString() != query) {
            findViewById<SearchView>(R.id.search_bar).setQuery(query, true)
        }
    }

    /**
     * Maps each bottom navigation item to its bucket; getBottomNavItemId below is the reverse.
     */
    private fun getBucketName(menuItemId: Int): BucketName {
        return when (menuItemId) {
            R.id.nav_bucket_common -> BucketName.Common
            R.id.nav_bucket_police -> BucketName.Police
            R.id.nav_bucket_medicine -> BucketName.Medicine
            R.id.nav_bucket_emergency -> BucketName.Emergency
            else -> throw IllegalArgumentException("Unknown bucket menu item $menuItemId")
        }
    }

    private fun getBottomNavItemId(backBucketName: String): Int {
        // The else branch covers a name that findByName does not match to one of the four buckets.
        return when (BucketName.findByName(backBucketName)) {
            BucketName.Common -> R.id.nav_bucket_common
            BucketName.Police -> R.id.nav_bucket_police
            BucketName.Medicine -> R.id.nav_bucket_medicine
            BucketName.Emergency -> R.id.nav_bucket_emergency
            else -> throw IllegalArgumentException("Unknown bucket name $backBucketName")
        }
    }

    private fun showAnotherAdapter(adapter: RecyclerView.Adapter<*>) {
        // The bottom navigation is shown only while the topic adapter is the target.
        findViewById<BottomNavigationView>(R.id.bottom_nav)?.isVisible = adapter == videoTopicAdapter
        // The adapter is swapped only when it differs, so the list is not reset on every emission.
        val isAnotherAdapter = findViewById<RecyclerView>(R.id.search_result_list)?.adapter != adapter
        if (isAnotherAdapter) {
            findViewById<RecyclerView>(R.id.search_result_list)?.adapter = adapter
        }
    }

    private fun updateSearchDataView(searchData: SearchData) {
        // This can only turn the spinner off, never on: true stays true while bucket topics or the
        // connection are Loading, anything else gives false.
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.isRefreshing =
            findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.isRefreshing == true
                    && (searchData.bucketTopics.state == LoadingState.Loading
                    || searchData.connectionState == LoadingState.Loading)

        // Counts the leading run of visited items: visited, visited, unvisited, visited gives 2; a
        // null list gives 0.
        val cachedSuggestionCount = searchData.searchResult.data?.takeWhile { it.isVisited() }?.size ?: 0
        // The history adapter is redrawn here only when that count changes.
        if (historyAdapter.lastIconified != cachedSuggestionCount) {
            historyAdapter.lastIconified = cachedSuggestionCount

            historyAdapter.notifyDataSetChanged()
        }

        // When displayTopics is true the history adapter is shown and the status text follows the
        // suggestion results.
        if (searchData.displayTopics) {
            showAnotherAdapter(historyAdapter)
        } else {
            showAnotherAdapter(videoTopicAdapter)
        }

        // Both lists are refreshed on every emission, whichever adapter is on screen.
        updateTopicsList(searchData.bucketTopics.data ?: emptyList())
        updateSuggestionList(searchData.searchResult.data ?: emptyList())

        updateDataStateView(searchData, searchData.displayTopics)
    }

    private fun updateTopicsList(searchResult: List<VideoTopic>) {
        val currentBucketName = videoTopicAdapter.topicsList.firstOrNull()?.bucketName
        val newBucketName = searchResult.firstOrNull()?.bucketName

        // On a bucket change, e.g. from Police to Medicine, the scroll position is stored under
        // the old bucket, which is null when the list was empty, and the new bucket's stored
        // position is restored, or none if it has never been saved.
        if (currentBucketName != newBucketName) {
            viewModel.topicScrollStates[currentBucketName] =
                findViewById<RecyclerView>(R.id.search_result_list)?.layoutManager?.onSaveInstanceState()

            videoTopicAdapter.topicsList = searchResult

            findViewById<RecyclerView>(R.id.search_result_list)?.layoutManager
                ?.onRestoreInstanceState(viewModel.topicScrollStates[newBucketName])
        } else {
            videoTopicAdapter.topicsList = searchResult
        }

        videoTopicAdapter.notifyDataSetChanged()
    }

    private fun updateSuggestionList(searchResult: List<CloudVideo>) {
        historyAdapter.suggestionList = searchResult
        historyAdapter.notifyDataSetChanged()
    }

    private fun onHistoryClick(history: CloudVideo) {
        // Submitting the item's name as the query and then selecting its bucket item pushes both
        // to the view model before the video opens.
        findViewById<SearchView>(R.id.search_bar)?.setQuery(history.name, true)
        findViewById<BottomNavigationView>(R.id.bottom_nav)?.selectedItemId = getBottomNavItemId(history.bucketName)

        onVideoClicked(history)
    }

    private fun showDeleteHistoryDialog(history: CloudVideo) {
        AlertDialog.Builder(this)
            .setTitle(history.name)
            .setMessage(R.string.search_delete_suggestion)
            .setPositiveButton(R.string.search_delete_positive) { _, _ ->
                viewModel.inputDeleteHistory.onNext(history)
            }
            .setNegativeButton(R.string.search_delete_negative) { _, _ -> }
            .show()
    }

    private fun onVideoClicked(video: CloudVideo) {
        // Saves the text currently in the bar, which after onHistoryClick is the item's name, with
        // the video's bucket; the name is used only if the bar cannot be found.
        viewModel.inputSaveHistory.onNext(SearchQuery(
                video.bucketName,
                findViewById<SearchView>(R.id.search_bar)?.query?.toString() ?: video.name))

        VideoActivity.playVideo(this, video)
    }

    /**
     * Runs after onStart and selects the saved item again, falling back to the common bucket when
     * the key is absent, which again triggers the selection listener.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // savedInstanceState is Nonnull here
        findViewById<BottomNavigationView>(R.id.bottom_nav)?.selectedItemId =
            savedInstanceState.getInt(MENU_ITEM, R.id.nav_bucket_common)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Stores the selected bucket item so onCreate and onRestoreInstanceState can select it
        // again.
        outState.putInt(MENU_ITEM,
            findViewById<BottomNavigationView>(R.id.bottom_nav)?.selectedItemId ?: R.id.nav_bucket_common)

        viewModel.savedExpandedTopics = videoTopicAdapter.expandedTopics

        // Stores the scroll position under the bucket now shown, the same key updateTopicsList
        // reads when returning to that bucket.
        viewModel.topicScrollStates[videoTopicAdapter.topicsList.firstOrNull()?.bucketName] =
            findViewById<RecyclerView>(R.id.search_result_list)?.layoutManager?.onSaveInstanceState()
    }

}

/*
 * Shows the list of communication rules from a string array. Large and extra-large screens get a
 * plain vertical list with dividers. Smaller screens get a horizontal zooming carousel with
 * previous and next buttons and a dot indicator, all kept in step by the carousel's centre item
 * listener. Touches outside the list, buttons and toolbar are also passed to the list, so swipes
 * anywhere on the screen move it.
 */
package ru.weldelor.signlangdict.ui.activities

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.azoft.carousellayoutmanager.CarouselLayoutManager
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener
import com.azoft.carousellayoutmanager.CenterScrollListener
import kotlinx.android.synthetic.main.activity_rules.*
import ru.weldelor.signlangdict.R
import ru.weldelor.signlangdict.helpers.initMarqueeToolbar
import ru.weldelor.signlangdict.ui.adapters.RuleAdapter

class RulesActivity : BaseActivity() {

    companion object {
        private val TAG = RulesActivity::class.java.simpleName

        fun showRules(context: Context) {
            context.startActivity(Intent(context, RulesActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rules)
        toolbar?.let {
            initMarqueeToolbar(it)
        }

        val rulesArray = resources.getStringArray(R.array.communication_rules)
        val rulesAdapter = RuleAdapter()
        rulesAdapter.rulesArray = rulesArray
        if (isLarge(this)) {
            list_rules?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            list_rules.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        } else {
            // Tapping a card scrolls it to the centre, which then fires the centre item listener
            // below.
            rulesAdapter.clickListener = View.OnClickListener {
                list_rules?.apply {
                    smoothScrollToPosition(getChildAdapterPosition(it))
                }
            }

            val layoutManager = CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, false)

            layoutManager.addOnItemSelectionListener(object : CarouselLayoutManager.OnCenterItemSelectionListener {
                // Keeps the dots and buttons matched to whichever card is centred, whether it got
                // there by a swipe, a tap or a button.
                override fun onCenterItemChanged(position: Int) {
                    dot_indicator?.apply {
                        setCurrentPosition(position)
                    }
                    updateButtonsState(position, rulesArray.lastIndex)
                }
            })

            layoutManager.offsetChildrenHorizontal(50)
            layoutManager.setPostLayoutListener(CarouselZoomPostLayoutListener())

            btn_next?.apply {
                setOnClickListener {
                    // With 5 rules lastIndex is 4, so at card 4 the tap is ignored instead of
                    // scrolling past the end.
                    if (layoutManager.centerItemPosition == rulesArray.lastIndex) return@setOnClickListener
                    val newPosition = layoutManager.centerItemPosition + 1
                    list_rules?.smoothScrollToPosition(newPosition)
                }
            }

            btn_prev?.apply {
                setOnClickListener {
                    if (layoutManager.centerItemPosition == 0) return@setOnClickListener
                    val newPosition = layoutManager.centerItemPosition - 1
                    list_rules?.smoothScrollToPosition(newPosition)
                }
            }

            list_rules?.layoutManager = layoutManager
            list_rules?.addOnScrollListener(CenterScrollListener())

            // The visible dot count equals the rule count, so every rule has its own dot.
            dot_indicator?.apply {
                setVisibleDotCount(rulesArray.size)
            }
            dot_indicator?.apply {
                setDotCount(rulesArray.size)
            }
        }
        // Applies to both layouts; the adapter's data is set once before attaching and is not
        // changed here.
        list_rules?.setHasFixedSize(true)
        list_rules?.adapter = rulesAdapter
    }

    /**
     * Disabled buttons are also dimmed to half opacity. With maxItemPos 4, position 0 disables
     * prev and position 4 disables next; with a single rule both are disabled.
     */
    private fun updateButtonsState(currentItemPos: Int, maxItemPos: Int) {
        btn_prev?.apply {
            isEnabled = currentItemPos != 0
            alpha = if (isEnabled) 1.0f else 0.5f
        }
        btn_next?.apply {
            isEnabled = currentItemPos != maxItemPos
            alpha = if (isEnabled) 1.0f else 0.5f
        }
    }

    private fun isLarge(context: Context): Boolean {
        val resources = context.resources
        // Masks out the size bits of screenLayout. The size constants are ordered, so >= LARGE
        // also accepts XLARGE.
        return (resources.configuration.screenLayout and
                Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    // Touches outside the list and its controls are also forwarded to the list
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // One rectangle is reused for each view's bounds, and the raw touch coordinates are
        // compared with each view's global visible rectangle.
        val globalRect = Rect()
        with(ev ?: return super.dispatchTouchEvent(ev)) {
            val x = rawX.toInt()
            val y = rawY.toInt()
            list_rules?.getGlobalVisibleRect(globalRect)
            // Inside the list or any control, the event takes only the normal dispatch path, so
            // the list does not receive it twice.
            if (globalRect.contains(x, y)) return super.dispatchTouchEvent(ev)
            btn_next?.getGlobalVisibleRect(globalRect)
            if (globalRect.contains(x, y)) return super.dispatchTouchEvent(ev)
            btn_prev?.getGlobalVisibleRect(globalRect)
            if (globalRect.contains(x, y)) return super.dispatchTouchEvent(ev)
            toolbar?.getGlobalVisibleRect(globalRect)
            if (globalRect.contains(x, y)) return super.dispatchTouchEvent(ev)
            // Elsewhere the list gets the event directly, and normal dispatch still runs
            // afterwards so other views keep receiving it.
            list_rules?.dispatchTouchEvent(ev)
            return super.dispatchTouchEvent(ev)
        }
    }
}

/*
 * A RecyclerView decoration: getItemOffsets reserves the gap under each row but the last, and
 * onDraw paints the line into that gap between the list's side paddings.
 */
package ru.weldelor.signlangdict.ui.anim

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.weldelor.signlangdict.helpers.dpToPx

/**
 * Draws a line of [color], [heightDp] high (at least 1 px), below every row but the last.
 */
class SeparatorDecoration(color: Int, private val heightDp: Float) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) < state.itemCount - 1) {
            outRect.bottom = heightPx(parent).toInt()
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val height = heightPx(parent)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) >= state.itemCount - 1) continue
            // translationY lets the line follow a row while the row animates.
            val top = child.bottom + child.translationY
            c.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(), top + height, paint)
        }
    }

    /**
     * The 1 px floor keeps thin lines visible: 0.5 dp at density 1 gives 0.5 px, which is raised
     * to 1, and the offset, truncated by toInt, is then 1 px too.
     */
    private fun heightPx(parent: RecyclerView) = parent.resources.dpToPx(heightDp).coerceAtLeast(1f)
}

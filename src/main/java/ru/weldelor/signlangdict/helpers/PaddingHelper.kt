/*
 * Sets a view's padding from dp values given per side. Any side passed as null keeps its current
 * pixel padding.
 */
package ru.weldelor.signlangdict.helpers

import android.util.TypedValue
import android.view.View

fun View.setPaddingDp(top: Float?, right: Float?, bottom: Float?, left: Float?) {
    // Each side is converted and truncated toward zero, for example 1.5dp at density 1.5 is
    // 2.25px, which becomes 2.
    val topPx = top?.let {
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            it, resources.displayMetrics
        ).toInt()
    }
    val rightPx = right?.let {
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            it, resources.displayMetrics
        ).toInt()
    }
    val bottomPx = bottom?.let {
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            it, resources.displayMetrics
        ).toInt()
    }
    val leftPx = left?.let {
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            it, resources.displayMetrics
        ).toInt()
    }
    // Note that setPadding takes left, top, right, bottom order, while the parameters here are
    // top, right, bottom, left.
    setPadding(leftPx ?: paddingLeft, topPx ?: paddingTop, rightPx ?: paddingRight, bottomPx ?: paddingBottom)
}

/*
 * Resets a view's alpha, scale, translation and rotation to neutral values, and its pivot to the
 * centre, e.g. 50, 20 for a 100×40 view.
 */
package ru.weldelor.signlangdict.ui.anim

import android.view.View

object ViewHelper {
    @JvmStatic
    fun clear(v: View) {
        v.alpha = 1f
        v.scaleY = 1f
        v.scaleX = 1f
        v.translationY = 0f
        v.translationX = 0f
        v.rotation = 0f
        v.rotationY = 0f
        v.rotationX = 0f
        v.pivotY = v.measuredHeight / 2f
        v.pivotX = v.measuredWidth / 2f
        v.animate().setInterpolator(null).startDelay = 0
    }
}

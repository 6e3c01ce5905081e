package ru.weldelor.signlangdict.util

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

class FrameAnimation {
    companion object {
        private const val DURATION = 200L
    }

    /**
     * Animates the left margin of [view] from its current value to [px] pixels; a view without
     * margin layout params is left as it is.
     */
    fun changeLeftMargin(view: View, px: Float) {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        ValueAnimator.ofInt(params.leftMargin, px.toInt()).apply {
            duration = DURATION
            addUpdateListener {
                params.leftMargin = it.animatedValue as Int
                view.layoutParams = params
            }
        }.start()
    }
}

/*
 * Animates RecyclerView items: added items drop in from a quarter of their height above while
 * fading in, and removed ones rise by that quarter while fading to 0.1 alpha, each after a 50 ms
 * delay.
 */
package ru.weldelor.signlangdict.ui.anim

import android.view.animation.Interpolator

import jp.wasabeef.recyclerview.animators.BaseItemAnimator

import androidx.recyclerview.widget.RecyclerView

class FadeInDownAnimator : BaseItemAnimator {
    constructor() {}

    constructor(interpolator: Interpolator) {
        this.interpolator = interpolator
    }

    override fun preAnimateAddImpl(holder: RecyclerView.ViewHolder) {
        // For a 200 px item, adds start at -50 px and fully transparent, and animateAddImpl then
        // runs these back to 0 and 1.
        holder.itemView.translationY = -holder.itemView.height / 4f
        holder.itemView.alpha = 0f
    }

    override fun animateRemoveImpl(holder: RecyclerView.ViewHolder) {
        holder.itemView.animate()
            .translationY(-holder.itemView.height * 0.25f).alpha(0.1f)
            .setDuration(removeDuration)
            .setInterpolator(interpolator)
            .setListener(DefaultRemoveAnimatorListener(holder))
            .setStartDelay(50).start()
    }

    override fun animateAddImpl(holder: RecyclerView.ViewHolder) {
        holder.itemView.animate()
            .translationY(0f).alpha(1f)
            .setDuration(addDuration)
            .setInterpolator(interpolator)
            .setListener(DefaultAddAnimatorListener(holder))
            .setStartDelay(50).start()
    }
}

/*
 * Converts dp to pixels with these resources' display metrics, for example 8dp at density 2 gives
 * 16.
 */
package ru.weldelor.signlangdict.helpers

import android.content.res.Resources
import android.util.TypedValue

fun Resources.dpToPx(dp: Float): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.displayMetrics)
}

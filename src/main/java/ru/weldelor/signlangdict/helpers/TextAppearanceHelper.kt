package ru.weldelor.signlangdict.helpers

import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView
import ru.weldelor.signlangdict.SCWDApplication

private const val HEADER_SIZE_SP = 20f
private const val HEADER_BIG_SIZE_SP = 24f
private const val NORMAL_SIZE_SP = 16f
private const val NORMAL_BIG_SIZE_SP = 20f

/**
 * Header text is 20 sp, or 24 sp with the big text setting; bold follows the bold setting.
 */
fun updateAppearanceHeader(textView: TextView) {
    updateAppearance(textView, if (SCWDApplication.isTextBigSize) HEADER_BIG_SIZE_SP else HEADER_SIZE_SP)
}

/**
 * Normal text is 16 sp, or 20 sp with the big text setting; bold follows the bold setting.
 */
fun updateAppearanceNormal(textView: TextView) {
    updateAppearance(textView, if (SCWDApplication.isTextBigSize) NORMAL_BIG_SIZE_SP else NORMAL_SIZE_SP)
}

private fun updateAppearance(textView: TextView, sizeSp: Float) {
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
    textView.typeface = Typeface.defaultFromStyle(if (SCWDApplication.isTextBold) Typeface.BOLD else Typeface.NORMAL)
}

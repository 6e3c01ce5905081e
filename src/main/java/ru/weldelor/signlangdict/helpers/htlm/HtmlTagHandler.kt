package ru.weldelor.signlangdict.helpers.htlm

import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.style.BulletSpan
import org.xml.sax.XMLReader

/**
 * Renders ul / li lists, which Html handles itself only from API 24: each item starts on its own
 * line and gets a bullet. Other unknown tags, such as html and body, are skipped.
 */
class HtmlTagHandler : Html.TagHandler {
    companion object {
        private const val BULLET_GAP_PX = 16
    }

    /**
     * Where the open list item starts in the output; lists are not nested in the pages.
     */
    private var itemStart = 0

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        when {
            tag.equals("ul", true) -> startNewLine(output)
            tag.equals("li", true) -> {
                startNewLine(output)
                if (opening) {
                    itemStart = output.length
                } else {
                    output.setSpan(BulletSpan(BULLET_GAP_PX), itemStart, output.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
    }

    private fun startNewLine(output: Editable) {
        if (output.isNotEmpty() && output.last() != '\n') output.append('\n')
    }
}

/*
 * Displays a bundled HTML asset as styled text in a scrolling TextView, with a toolbar titled from
 * the arguments. The caller must supply the asset name and title under the two companion keys, as
 * AboutAppFragment does through navigation.
 */
package ru.weldelor.signlangdict.ui.fragments

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.google.android.material.appbar.MaterialToolbar

import ru.weldelor.signlangdict.R
import ru.weldelor.signlangdict.helpers.initMarqueeToolbar
import ru.weldelor.signlangdict.helpers.htlm.HtmlTagHandler

class HtmlFragment : Fragment() {
    companion object {
        const val FRAGMENT_TITLE_KEY = "title"
        const val HTML_FILE_KEY = "html_file"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.fragment_html, container, false)
        val textHtml = view.findViewById<TextView>(R.id.text_html)
        // Lets the TextView scroll its own content.
        textHtml.movementMethod = ScrollingMovementMethod()

        val htmlText = try {
            // A missing file key makes !! throw NullPointerException, which the catch turns into
            // empty text; other exceptions, such as IOException for an absent asset, are not
            // caught here.
            requireActivity().assets.open(requireArguments().getString(HTML_FILE_KEY)!!)
                .bufferedReader().use {
                    it.readText()
                }
        } catch (_: NullPointerException) {
            ""
        }
        val htmlTagHandler = HtmlTagHandler()

        // API 24 added the flags overload, where compact mode separates block elements with single
        // line breaks; both branches pass no ImageGetter and the same tag handler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textHtml.text =
                Html.fromHtml(
                    htmlText,
                    Html.FROM_HTML_MODE_COMPACT,
                    null,
                    htmlTagHandler
                )
        } else {
            textHtml.text = Html.fromHtml(htmlText, null, htmlTagHandler)
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val title = requireArguments().getString(FRAGMENT_TITLE_KEY)

        view.findViewById<MaterialToolbar?>(R.id.toolbar)?.let {
            (requireActivity() as AppCompatActivity).initMarqueeToolbar(it, title)
        }
    }
}

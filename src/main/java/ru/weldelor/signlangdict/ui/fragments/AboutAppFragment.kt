/*
 * Shows the about screen: a toolbar, buttons that open bundled HTML pages or a rating dialog, and
 * the installed app version. Each HTML button passes a title and an asset file name to the
 * htmlFragment destination under the keys HtmlFragment reads, so both sides must keep those keys
 * in step. Back handling comes from BaseFragment.
 */
package ru.weldelor.signlangdict.ui.fragments

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController

import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton

import ru.weldelor.signlangdict.R
import ru.weldelor.signlangdict.helpers.initMarqueeToolbar
import ru.weldelor.signlangdict.util.RateAppUtil

class AboutAppFragment : BaseFragment {
    companion object {
        /**
         * Asset file names that HtmlFragment opens from the app's assets.
         */
        private const val POLICY_FILE = "privacy_policy.html"
        private const val LICENSES_FILE = "licenses.html"
    }

    /**
     * A RateAppUtil instance per fragment, used only by the rate button.
     */
    private val rateAppUtil = RateAppUtil()

    constructor() {}

    constructor(contentLayoutId: Int) : super(contentLayoutId) {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_about, container, false)
    }

    /**
     * The toolbar and buttons are looked up with nullable types and safe calls, so a layout
     * without one of them just skips that wiring, while text_version is looked up as non-null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Toolbar
        requireView().findViewById<MaterialToolbar?>(R.id.toolbar)?.let {
            (requireActivity() as AppCompatActivity).initMarqueeToolbar(it)
        }

        // Кнопка "Политика конфиденциальности"
        requireView().findViewById<MaterialButton?>(R.id.btn_policy)?.setOnClickListener {
            navigateToHtml(getString(R.string.about_privacy_policy), POLICY_FILE)
        }

        // Кнопка "Лицензии"
        requireView().findViewById<MaterialButton?>(R.id.btn_licenses)?.setOnClickListener {
            navigateToHtml(getString(R.string.about_licenses), LICENSES_FILE)
        }

        // Кнопка "Оценить"
        requireView().findViewById<MaterialButton?>(R.id.btn_rate)?.setOnClickListener {
            rateAppUtil.showDialog(requireActivity(), true)
        }

        // Версия
        try {
            // Flags 0 asks for the base PackageInfo only; if the lookup throws
            // NameNotFoundException, the catch hides the version label.
            val pInfo: PackageInfo = requireContext().packageManager.getPackageInfo(
                requireContext().packageName, 0
            )
            val version = pInfo.versionName

            requireView().findViewById<TextView>(R.id.text_version).apply {
                visibility = View.VISIBLE
                text = getString(R.string.about_version_placeholder, version)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            requireView().findViewById<TextView>(R.id.text_version).apply {
                visibility = View.GONE
            }
        }
    }

    private fun navigateToHtml(title: String, htmlFile: String) {
        try {
            // Any exception from navigate, such as the IllegalArgumentException for a destination
            // the current graph cannot resolve, is printed and swallowed, so the tap does nothing.
            findNavController().navigate(
                R.id.htmlFragment,
                bundleOf(
                    HtmlFragment.FRAGMENT_TITLE_KEY to title,
                    HtmlFragment.HTML_FILE_KEY to htmlFile
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

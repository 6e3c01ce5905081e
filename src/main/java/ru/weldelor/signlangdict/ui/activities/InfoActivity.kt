/*
 * Settings and info screen. Its buttons open an email chooser for feedback, the rules screen, the
 * about screen, and a confirm dialog that clears history, and a bottom sheet toggles large and
 * bold text. Clearing history flows through two subjects: the dialog pushes into clearHistory,
 * which runs the repository call on the io scheduler and then pushes a message into showToast. The
 * showToast subscriber switches to the main thread to display that message. The bottom sheet is
 * built once in onCreate and is only shown later by the text size button.
 */
package ru.weldelor.signlangdict.ui.activities

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.activity_info.*
import ru.weldelor.signlangdict.R
import ru.weldelor.signlangdict.SCWDApplication
import ru.weldelor.signlangdict.helpers.initMarqueeToolbar
import ru.weldelor.signlangdict.helpers.updateAppearanceHeader
import ru.weldelor.signlangdict.helpers.updateAppearanceNormal
import ru.weldelor.signlangdict.repository.Repository

class InfoActivity : BaseActivity() {

    companion object {
        private val TAG: String = InfoActivity::class.java.simpleName
        private const val CONTACT_EMAIL = "feedback@mail.example"
    }

    internal val clearHistory: PublishSubject<Unit> = PublishSubject.create()
    private val showToast: PublishSubject<String> = PublishSubject.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info)
        // Toasts are made on the main thread here, while messages arrive from the io thread used
        // by the clearHistory subscriber.
        showToast.observeOn(AndroidSchedulers.mainThread()).subscribe { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
        clearHistory.observeOn(Schedulers.io()).subscribe {
            Repository.clearHistory()
            showToast.onNext(getString(R.string.info_history_cleared))
        }
        btn_contact.setOnClickListener {
            sendEmailIntent()
        }
        btn_rules.setOnClickListener {
            RulesActivity.showRules(this)
        }
        btn_clear_history.setOnClickListener {
            AlertDialog.Builder(this).apply {
                setTitle(R.string.info_clear_history_title)
                setMessage(R.string.info_clear_history_message)
                // Only the positive button emits; the negative handler is empty, so it just closes
                // the dialog.
                setPositiveButton(R.string.info_clear_history_positive) { _, _ ->
                    clearHistory.onNext(Unit)
                }
                setNegativeButton(R.string.info_clear_history_negative) { _, _ -> }
            }.show()
        }
        btn_about_app.setOnClickListener {
            startActivity(Intent(this, AboutAppActivity::class.java))
        }
        toolbar?.let {
            initMarqueeToolbar(it)
        }
        btn_text_size?.setOnClickListener {
            textSizeBottomSheet?.show()
        }

        // Inflated with no parent because the dialog, not a view group here, becomes its
        // container.
        val bottomSheetView = layoutInflater.inflate(R.layout.bottom_sheet_text_size, null)


        textSizeBottomSheet = BottomSheetDialog(this)
        textSizeBottomSheet?.setContentView(bottomSheetView)

        val header = bottomSheetView?.findViewById<TextView>(R.id.header)
        val text = bottomSheetView?.findViewById<TextView>(R.id.text)

        // The preview texts are styled now and restyled after every toggle below, so the sheet
        // reflects the current settings.
        header?.let { updateAppearanceHeader(it) }
        text?.let { updateAppearanceNormal(it) }

        bottomSheetView?.findViewById<SwitchCompat>(R.id.text_size_switch)?.apply {
            setOnCheckedChangeListener { _, isChecked ->
                SCWDApplication.changeTextParams(applicationContext, isChecked)
                header?.run { updateAppearanceHeader(this) }
                text?.run { updateAppearanceNormal(this) }
            }
            // This is set after the listener is attached. If the stored value differs from the
            // layout's initial state, the listener fires once with that same value.
            isChecked = SCWDApplication.isTextBigSize
        }

        bottomSheetView?.findViewById<SwitchCompat>(R.id.text_bold_switch)?.apply {
            setOnCheckedChangeListener { _, isChecked ->
                SCWDApplication.changeTextParams(applicationContext, isBold = isChecked)
                header?.run { updateAppearanceHeader(this) }
                text?.run { updateAppearanceNormal(this) }
            }
            isChecked = SCWDApplication.isTextBold
        }
    }

    /**
     * Assigned in onCreate, so the text size button's click only runs after it exists.
     */
    private var textSizeBottomSheet: BottomSheetDialog? = null


    private fun sendEmailIntent() {
        // ACTION_SENDTO with a bare mailto: URI limits the chooser to apps that handle mailto; the
        // recipient comes from EXTRA_EMAIL.
        val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject, getString(R.string.app_name)))
        emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.email_text))
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(CONTACT_EMAIL))
        startActivity(Intent.createChooser(emailIntent, getString(R.string.email_send_chooser)))
    }
}

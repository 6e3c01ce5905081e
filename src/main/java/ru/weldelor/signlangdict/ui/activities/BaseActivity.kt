/*
 * Shared base activity that makes the toolbar Up action behave like Back and offers a helper that
 * dismisses the soft keyboard.
 */
package ru.weldelor.signlangdict.ui.activities

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity {

    constructor() : super()

    constructor(contentLayoutId: Int) : super(contentLayoutId)

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    fun hideKeyboard() {
        val inputManager: InputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // If no view has focus, a new unattached View is used so the call still has a view to take
        // a window token from.
        val currentFocusedView = currentFocus?:View(this@BaseActivity)
        inputManager.hideSoftInputFromWindow(currentFocusedView.windowToken, 0)
    }

}

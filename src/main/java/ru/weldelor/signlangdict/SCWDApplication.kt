/*
 * Keeps two process-wide text display flags, big size and bold, in companion fields that the rest
 * of the app reads through read-only getters. onCreate loads them from private shared preferences,
 * and changeTextParams updates them and writes them back.
 */
package ru.weldelor.signlangdict

import android.content.Context
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDexApplication

class SCWDApplication: MultiDexApplication() {
    companion object {
        private const val PREFERENCES_KEY = "ru.weldelor.signlangdict.SCWDApplication"
        private const val KEY_IS_TEXT_BIG_SIZE = "is_text_big"
        private const val KEY_IS_TEXT_BOLD = "is_text_bold"
        private var bigSize: Boolean = false
        private var bold: Boolean = false
        val isTextBigSize
            get() = bigSize
        val isTextBold
            get() = bold

        /**
         * Each argument defaults to the current value, so a caller can change one flag and leave
         * the other. Only flags whose value differs are put into the editor, and apply() saves
         * them in the background.
         */
        fun changeTextParams(context: Context, isBig: Boolean = bigSize, isBold: Boolean = bold)
        {
            var edit = context.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE).edit()
            if (bigSize != isBig) {
                bigSize = isBig
                edit.putBoolean(KEY_IS_TEXT_BIG_SIZE, bigSize)
            }
            if (bold != isBold) {
                bold = isBold
                edit.putBoolean(KEY_IS_TEXT_BOLD, bold)
            }
            Log.d("Application", "big "+isBig+" bold "+isBold)
            edit.apply()
        }
    }

    override fun onCreate() {
        super.onCreate()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        val preferences = getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE)
        // A missing key reads as false, so a fresh install starts with normal, non-bold text.
        bigSize = preferences.getBoolean(KEY_IS_TEXT_BIG_SIZE, false)
        bold = preferences.getBoolean(KEY_IS_TEXT_BOLD, false)
    }
}

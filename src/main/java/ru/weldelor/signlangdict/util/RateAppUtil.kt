/*
 * Launch counting and the rate-app dialog, both kept in private shared preferences. startMonitor
 * adds one launch per call, and showDialog decides from the count and the done flag whether to
 * ask. With four launches stored, startMonitor raises the count to 5, and a following showDialog
 * asks.
 */
package ru.weldelor.signlangdict.util

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import ru.weldelor.signlangdict.R

/**
 * Asks to rate the app once LAUNCHES_UNTIL_DIALOG launches are counted, unless the user has
 * already rated or declined. "Later" starts the count again.
 */
class RateAppUtil {
    companion object {
        private const val PREFERENCES_NAME = "ru.weldelor.signlangdict.RateAppUtil"
        private const val KEY_LAUNCH_COUNT = "launch_count"
        private const val KEY_IS_DONE = "is_done"
        private const val LAUNCHES_UNTIL_DIALOG = 5
    }

    private fun preferences(activity: Activity): SharedPreferences =
        activity.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun startMonitor(activity: Activity) {
        val preferences = preferences(activity)
        // apply writes to disk in the background, but the new count can be read at once.
        preferences.edit().putInt(KEY_LAUNCH_COUNT, preferences.getInt(KEY_LAUNCH_COUNT, 0) + 1).apply()
    }

    fun showDialog(activity: Activity, force: Boolean) {
        val preferences = preferences(activity)
        // force skips both checks, so the dialog shows even after the user has answered.
        if (!force && (preferences.getBoolean(KEY_IS_DONE, false) ||
                    preferences.getInt(KEY_LAUNCH_COUNT, 0) < LAUNCHES_UNTIL_DIALOG)) return
        // Yes and no both set the done flag. Later resets the count to 0, so five more launches
        // pass before the next ask.
        AlertDialog.Builder(activity)
            .setTitle(R.string.rate_app_title)
            .setMessage(R.string.rate_app_message)
            .setPositiveButton(R.string.rate_app_yes) { _, _ ->
                preferences.edit().putBoolean(KEY_IS_DONE, true).apply()
                openStorePage(activity)
            }
            .setNegativeButton(R.string.rate_app_no) { _, _ ->
                preferences.edit().putBoolean(KEY_IS_DONE, true).apply()
            }
            .setNeutralButton(R.string.rate_app_later) { _, _ ->
                preferences.edit().putInt(KEY_LAUNCH_COUNT, 0).apply()
            }
            .show()
    }

    private fun openStorePage(activity: Activity) {
        try {
            // Opens the store app through its market scheme; when no app handles that scheme, the
            // store's web page opens instead.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${activity.packageName}")))
        }
    }
}

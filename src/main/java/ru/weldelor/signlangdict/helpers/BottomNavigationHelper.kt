/*
 * Makes a long press on any bottom navigation item select that item, instead of running the view's
 * default long-press handling.
 */
package ru.weldelor.signlangdict.helpers

import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView

fun BottomNavigationView.disableTooltipText() {
    try {
        // The private menuView field is read by reflection, so a missing field or a wrong cast is
        // caught below and only printed.
        val menuViewField = this.javaClass.getDeclaredField("menuView")
        menuViewField.isAccessible = true
        val menuView = menuViewField[this] as BottomNavigationMenuView
        val count = menuView.childCount
        for (i in 0 until count) {
            val itemView = menuView.getChildAt(i)
            itemView.setOnLongClickListener { view ->
                this.selectedItemId = view.id
                // Returning true consumes the long press.
                true
            }
        }

    } catch (e: Exception) {
        e.printStackTrace()
    }
}

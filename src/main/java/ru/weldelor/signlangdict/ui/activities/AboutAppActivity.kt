/*
 * Hosts a navigation fragment container for the about screen. It keeps that container's back stack
 * across recreation by saving the controller state into the instance bundle and restoring it when
 * the activity is rebuilt.
 */
package ru.weldelor.signlangdict.ui.activities

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import ru.weldelor.signlangdict.R

class AboutAppActivity : BaseActivity {

    constructor() : super()

    constructor(contentLayoutId: Int) : super(contentLayoutId)

    companion object {
        private const val NAV_STATE = "nav_state"
    }

    private var navController: NavController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)

        // The cast fails if fragment_container in the layout is not a NavHostFragment. On a fresh
        // start the saved bundle is null, so there is nothing to restore.
        val navHostFragment = (supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment)
        navController = navHostFragment.navController
        navController?.restoreState(savedInstanceState?.getBundle(NAV_STATE))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        navController?.let {
            outState.putBundle(NAV_STATE, it.saveState())
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        navController?.restoreState(savedInstanceState.getBundle(NAV_STATE))
    }
}

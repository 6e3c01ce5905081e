/*
 * Makes Back pop the navigation stack and finish the activity when nothing is left to pop.
 */
package ru.weldelor.signlangdict.ui.fragments

import android.os.Bundle

import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

open class BaseFragment : Fragment {
    constructor() {}

    constructor(contentLayoutId: Int) : super(contentLayoutId) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Passing this ties the callback to the fragment's lifecycle, so it intercepts Back only
        // while the fragment is started.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            this@BaseFragment.onBackPressed()
        }
    }

    open fun onBackPressed() {
        if (!findNavController().popBackStack()) {
            requireActivity().finish()
        }
    }
}

/*
 * Calls the subclass's presenter onDestroy each time the fragment's view is destroyed.
 */
package com.ralvevex.app13283.base.fragment

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    protected abstract fun getPresenter(): BasePresenter

    override fun onDestroyView() {
        super.onDestroyView()
        getPresenter().onDestroy()
    }

}

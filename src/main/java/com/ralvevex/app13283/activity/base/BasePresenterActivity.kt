/*
 * Ties presenter cleanup to the activity: onDestroy runs the superclass teardown first, then
 * presenter.onDestroy.
 */
package com.ralvevex.app13283.activity.base

import com.ralvevex.app13283.base.fragment.BasePresenter

abstract class BasePresenterActivity : BaseActivity() {

    protected abstract val presenter: BasePresenter

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }
}

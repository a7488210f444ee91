/*
 * Shows a three-option form for reporting one feed item and sends the chosen option through a
 * ReportFeedPresenter. The item id arrives in the arguments set by newInstance. A click first
 * checks that some option is checked. It then sends the report if a token is stored, and otherwise
 * opens sign-in. The presenter answers through onReportFeedSuccess or onReportFeedError, which
 * drive the progress button and run their last steps through a delayed executor that onDestroyView
 * cancels.
 */
package com.ralvevex.app13283.fragment.feed.report

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.base.fragment.BaseFragment
import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.model.feed.ReportModel
import com.ralvevex.app13283.util.PendingUIExecutor
import com.ralvevex.app13283.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13283.util.extension.android.castActivity
import com.ralvevex.app13283.util.toast.showErrorToast
import com.ralvevex.app13283.util.toast.showToast
import com.ralvevex.app13283.util.toast.ToastType
import com.ralvevex.app13283.view.cpb.CircularProgressButton

import timber.log.Timber

class ReportFeedFragment : BaseFragment(), ReportFeedContract.View {
    companion object {
        val TAG: String = ReportFeedFragment::class.java.simpleName
        private const val FEED_ID_EXTRA = "FEED_ID_EXTRA"

        /**
         * The id goes into the arguments bundle, so it is kept when the fragment is recreated;
         * requestReportFeed reads it back.
         */
        fun newInstance(feedId: Int): ReportFeedFragment {
            return ReportFeedFragment().apply {
                arguments = Bundle().apply {
                    putInt(FEED_ID_EXTRA, feedId)
                }
            }
        }
    }

    private lateinit var menuController: MenuController
    private lateinit var presenter: ReportFeedContract.Presenter

    /**
     * Read from the current view on each use, as the view is built again after returning from
     * sign-in. The array order sets the option number sent in the report: reportOption1 is 0,
     * reportOption3 is 2.
     */
    private val radioButtons
        get() = arrayOf(
            requireView().findViewById<AppCompatRadioButton>(R.id.reportOption1),
            requireView().findViewById<AppCompatRadioButton>(R.id.reportOption2),
            requireView().findViewById<AppCompatRadioButton>(R.id.reportOption3)
        )

    /**
     * Both result callbacks share this executor, so onDestroyView can cancel a pending success or
     * error step in one place.
     */
    private val afterMorphingExecutor: PendingUIExecutor = PendingUIExecutor(1100)

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        Timber.tag(TAG).v("onAttach")
        // This must run before onViewCreated, which uses menuController for the toolbar, the brand
        // colour and the presenter.
        menuController = activity!!.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_report_feed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.tag(TAG).v("onViewCreated")

        val essentialToolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val statusBarView = requireView().findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, essentialToolbar, statusBarView)

        // A new presenter is built each time the view is created, and getPresenter returns the
        // latest one.
        presenter = ReportFeedPresenter(this, menuController)

        val cpb = requireView().findViewById<CircularProgressButton>(R.id.reportButton)
        // This is set before any click, so the progress that requestReportFeed starts runs without
        // a fixed end until a callback arrives.
        cpb.setIndeterminateProgressMode(true)
        cpb.setBackgroundColor(menuController.brandColor)
        cpb.setOnClickListener(::onReportClicked)
    }

    override fun onResume() {
        super.onResume()
        Timber.tag(TAG).v("onResume")
        activity!!.setTitle(R.string.REPORT_POST)
    }

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    private fun onReportClicked(view: View) {
        Timber.tag(TAG).v("onReportClicked")

        // The choice is checked first, so a user with nothing checked gets an info toast and is
        // not sent to sign-in.
        if (!isSomethingChosen()) {
            showToast(context!!, R.string.REPORT_PLEASE_CHOOSE, ToastType.INFO)
            return
        }

        // Without a stored token nothing is sent; the user must press the button again after
        // signing in.
        if (menuController.accountManager.isTokenExist()) {
            requestReportFeed()
        } else {
            menuController.navigationController.goLoginSignIn()
        }
    }

    private fun isSomethingChosen(): Boolean {
        return radioButtons.any { it.isChecked }
    }

    private fun requestReportFeed() {
        Timber.tag(TAG).v("requestReportFeed")
        // A fragment made by newInstance always has this id; -1 is only the fallback when the
        // argument is absent.
        val feedId = arguments!!.getInt(FEED_ID_EXTRA, -1)
        // isSomethingChosen just passed, so this is 0 to 2; for example, with reportOption2
        // checked the report carries option 1.
        val optionNumber = chosenIndex()
        val report = ReportModel(feedId, optionNumber)

        // The button spins from here until a callback sets its success or error state.
        requireView().findViewById<CircularProgressButton>(R.id.reportButton).setProgressStart()
        presenter.reportFeed(report)
    }

    private fun chosenIndex(): Int {
        val foundButton = radioButtons.firstOrNull { it.isChecked }
        // Each use of radioButtons looks the views up again, and indexOf finds the checked one's
        // place in the second array; the result is -1 when none is checked.
        return foundButton?.let { radioButtons.indexOf(it) } ?: -1
    }

    override fun onReportFeedSuccess() {
        Timber.tag(TAG).v("onReportFeedSuccess")
        requireView().findViewById<CircularProgressButton>(R.id.reportButton).setProgressSuccess()
        //user should observe morphing animation
        afterMorphingExecutor.runPending {
            // This runs only after the delay, then pops this screen, so the toast shows as the
            // user returns.
            showToast(context!!, R.string.FEED_WAS_REPORTED, ToastType.SUCCESS)
            fragmentManager!!.popBackStack()
        }
    }

    override fun onReportFeedError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.tag(TAG).v("onReportFeedError")
        // Unlike success, the button stays spinning through the delay and only then switches to
        // its error state with the toast.
        afterMorphingExecutor.runPending {
            requireView().findViewById<CircularProgressButton>(R.id.reportButton).setProgressError()
            showErrorToast(context!!, errorId, errorMsg)
        }
    }

    override fun onDestroyView() {
        // The delayed success or error step needs this view, so it goes with it.
        afterMorphingExecutor.cancel()
        super.onDestroyView()
    }

    override fun isDrawerEnabled(): Boolean = false
}

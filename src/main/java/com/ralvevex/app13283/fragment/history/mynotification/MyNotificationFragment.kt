/*
 * Shows the user's notifications in a vertical list with dividers, inside a card. The host
 * activity is cast to MenuController on attach and is handed to both the list adapter and the
 * presenter. Once the view exists, the fragment builds the list, creates the presenter and asks it
 * for notifications. The result comes back through onNotificationReceived, which either fills the
 * adapter or hides the card.
 */
package com.ralvevex.app13283.fragment.history.mynotification

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.base.fragment.BaseFragment
import com.ralvevex.app13283.model.account.mynotoficationmodel.MyNotificationModel
import com.ralvevex.app13283.recycler.adapter.notification.ProfileNotificationAdapter
import com.ralvevex.app13283.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.view
import timber.log.Timber

class MyNotificationFragment : BaseFragment(), MyNotificationContract.View {

    private val card: CardView by view(R.id.card)
    private val recycler: RecyclerView by view(R.id.history_recycler)

    private lateinit var menuController: MenuController
    /**
     * Set only in onViewCreated, so calling getPresenter earlier throws for an uninitialized
     * lateinit.
     */
    private lateinit var presenter: MyNotificationContract.Presenter
    private lateinit var recyclerAdapter: ProfileNotificationAdapter

    companion object {

        fun newInstance(): MyNotificationFragment {
            return MyNotificationFragment()
        }

    }

    override fun getPresenter(): MyNotificationContract.Presenter = presenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement MenuController, otherwise this cast throws
        // ClassCastException while attaching.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_history_recycler_layout_blueberry, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        recycler.addItemDecoration(LineDividerItemDecorator(
                ContextCompat.getDrawable(recycler.context!!, R.drawable.recycler_profile_line_divider)))
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        // The adapter is created before the request below, so a reply can already reach
        // recyclerAdapter.
        recyclerAdapter = ProfileNotificationAdapter(menuController)
        recycler.adapter = recyclerAdapter
        presenter = MyNotificationPresenter(this, menuController)
        presenter.requestMyNotificationList()
    }

    /**
     * An empty list hides the whole card and leaves the adapter untouched, so rows it already
     * holds stay in it. A non-empty list shows the card and passes the list to the adapter.
     */
    override fun onNotificationReceived(notifications: List<MyNotificationModel>) {
        if (notifications.isNotEmpty()) {
            card.setVisible(true)
            recyclerAdapter.setNotification(notifications)
        } else {
            card.setVisible(false)
        }


    }
}

/*
 * Shows loyalty entries as a vertical list with line dividers inside a card. onAttach takes the
 * host context as the MenuController. onViewCreated builds the adapter and presenter and then asks
 * for the list. The answer comes back through onLoyaltyReceived, which either fills the adapter or
 * hides the card.
 */
package com.ralvevex.app13283.fragment.history.myloyalty

import android.content.Context
import android.graphics.drawable.Drawable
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
import com.ralvevex.app13283.model.account.MyLoyaltyModel
import com.ralvevex.app13283.recycler.adapter.loyalty.ProfileLoyaltyAdapter
import com.ralvevex.app13283.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.view

import timber.log.Timber

class MyLoyaltyFragment : BaseFragment(), MyLoyaltyContract.View {

    private val card: CardView by view(R.id.card)
    private val recycler: RecyclerView by view(R.id.recycler)
    /**
     * Assigned only in onViewCreated, so calling getPresenter before then throws.
     */
    private lateinit var presenter: MyLoyaltyContract.Presenter
    private lateinit var menuController: MenuController
    private lateinit var recyclerAdapter: ProfileLoyaltyAdapter

    override fun getPresenter(): MyLoyaltyContract.Presenter = presenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement MenuController, or this cast throws ClassCastException.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_history_recycler_layout_blueberry, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        recycler.context!!.let {
            // The drawable may be null and is passed to the decorator unchanged.
            val dividerDrawable: Drawable? = ContextCompat.getDrawable(it, R.drawable.recycler_profile_line_divider)
            recycler.addItemDecoration(LineDividerItemDecorator(dividerDrawable))
        }
        recycler.layoutManager = LinearLayoutManager(activity)
        recyclerAdapter = ProfileLoyaltyAdapter(menuController)
        recycler.adapter = recyclerAdapter

        // Created after the adapter is attached, so a reply to the request can already use
        // recyclerAdapter.
        presenter = MyLoyaltyPresenter(this, menuController)
        presenter.requestMyLoyaltyList()
    }

    override fun onLoyaltyReceived(loyalties: List<MyLoyaltyModel>) {
        // An empty list hides the whole card and leaves the adapter's earlier items in place.
        if (loyalties.isNotEmpty()) {
            card.setVisible(true)
            recyclerAdapter.setLoyalties(loyalties)
        } else {
            card.setVisible(false)
        }
    }

    companion object {
        fun newInstance() = MyLoyaltyFragment()
    }
}

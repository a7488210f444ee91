/*
 * Supplies the Blueberry-styled events list screen by filling in the hooks of BaseEventsFragment:
 * its own layout, a BlueberryEventAdapter, vertical spacing between rows and a way to set the
 * toolbar title. The toolbar and status bar are styled only after the base class has run its own
 * onViewCreated work.
 */
package com.ralvevex.app13283.fragment.events.list

import android.os.Bundle
import android.view.View

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app13283.recycler.adapter.event.list.BlueberryEventAdapter
import com.ralvevex.app13283.recycler.decoration.VerticalSpaceItemDecoration
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.initEssentialStyleToolbarAndStatusBar

class BlueberryEventsFragment : BaseEventsFragment() {

    /**
     * Bound by id to the status bar view in fragment_events_blueberry; it is read only from
     * onViewCreated, after the view exists.
     */
    private val statusBar: View by view(R.id.status_bar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The super call comes first, so the base setup is finished before the toolbar and status
        // bar are styled through the menu controller.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.setTitle(title)
    }

    override fun initRecycler() {
        super.initRecycler()
        // Adds spacing on top of whatever the base recycler setup configures, where the Substance
        // variant adds a divider instead.
        recyclerView.addItemDecoration(VerticalSpaceItemDecoration(context))
    }

    /**
     * Passes the menu controller and all four listeners to the adapter constructor unchanged and
     * in the same order.
     */
    override fun getRecyclerAdapter(menuController: MenuController,
                                    onEventItemClickListener: BaseEventAdapter.OnEventItemClickListener,
                                    onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                                    onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
                                    onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener): BlueberryEventAdapter =
            BlueberryEventAdapter(menuController, onEventItemClickListener, onEventShareItemClickListener,
                    onEventAttendItemClickListener, onEventLocationClickListener)

    override fun getLayoutRes(): Int =
            R.layout.fragment_events_blueberry

    companion object {
        /**
         * Fully qualified class name, usable as a tag for this fragment.
         */
        val TAG = BlueberryEventsFragment::class.java.name

        fun newInstance() =
                BlueberryEventsFragment()
    }
}

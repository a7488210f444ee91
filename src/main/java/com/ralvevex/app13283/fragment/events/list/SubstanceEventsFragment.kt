/*
 * Supplies the Substance-styled events list screen by filling in the hooks of BaseEventsFragment
 * with its own layout, a SubstanceEventAdapter and a custom SubstanceToolbarLayout that shows the
 * title. Rows are separated by vertical dividers rather than spacing. The custom toolbar is set up
 * together with the standard toolbar after the base class's own view setup has run.
 */
package com.ralvevex.app13283.fragment.events.list

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app13283.recycler.adapter.event.list.SubstanceEventAdapter
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.initSubstanceToolbar
import com.ralvevex.app13283.view.substance.SubstanceToolbarLayout

class SubstanceEventsFragment : BaseEventsFragment() {

    /**
     * Unlike the Blueberry variant's status bar, this binding is public; titles are written here
     * rather than to the plain toolbar.
     */
    val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun initRecycler() {
        super.initRecycler()
        // Adds a vertical divider after the base recycler setup, where the Blueberry variant adds
        // a spacing decoration instead.
        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
    }

    /**
     * The return type is inferred as SubstanceEventAdapter, and all four listeners are passed
     * through unchanged in constructor order.
     */
    override fun getRecyclerAdapter(menuController: MenuController,
                                    onEventItemClickListener: BaseEventAdapter.OnEventItemClickListener,
                                    onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                                    onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
                                    onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener) =
            SubstanceEventAdapter(menuController, onEventItemClickListener, onEventShareItemClickListener,
                    onEventAttendItemClickListener, onEventLocationClickListener)

    override fun getLayoutRes() =
            R.layout.fragment_events_substance

    companion object {
        /**
         * Fully qualified class name, usable as a tag for this fragment.
         */
        val TAG = SubstanceEventsFragment::class.java.name

        fun newInstance() =
                SubstanceEventsFragment()
    }
}

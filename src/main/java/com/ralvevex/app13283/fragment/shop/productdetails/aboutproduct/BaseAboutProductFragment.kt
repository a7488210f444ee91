/*
 * Shows a product's detail entries as a vertical list, with a cart menu and no drawer. Subclasses
 * supply the layout, the menu and how the title is set. Callers pass the list through
 * getArgumentsBundle. onViewCreated reads the list back, sets the title and only then builds the
 * recycler. onCreate must run first because it binds menuController, which the adapter and menu
 * code use.
 */
package com.ralvevex.app13283.fragment.shop.productdetails.aboutproduct

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuActivity
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13283.model.shop.productdetails.Description
import com.ralvevex.app13283.recycler.adapter.shop.AboutProductRecyclerAdapter
import com.ralvevex.app13283.util.extension.android.view

import timber.log.Timber

/**
 * Fragment for showing detailed product information
 */

abstract class BaseAboutProductFragment : Fragment(), OnDrawerOptionEnabled {

    @MenuRes
    protected abstract fun getMenuId(): Int
    @LayoutRes
    protected abstract fun getLayoutId(): Int

    /**
     * Read only from initRecycler, which runs from onViewCreated once the layout exists.
     */
    private val aboutProductRv: RecyclerView by view(R.id.about_product_recycler)

    /**
     * Set in onCreate by casting the host activity, so a host that is not a MenuActivity throws
     * ClassCastException there.
     */
    protected lateinit var menuController: MenuController

    /**
     * Stays null when there are no arguments or no list under the key.
     */
    private var aboutProductModels: ArrayList<Description>? = null

    companion object {
        val TAG = BaseAboutProductFragment::class.java.name
        /**
         * The same key is used for writing in getArgumentsBundle and for reading in onViewCreated,
         * so both sides must keep it.
         */
        private const val DETAILS_LIST_PREF = "DETAILS_LIST_PREF"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, the two options-menu callbacks below are never called.
        setHasOptionsMenu(true)
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        aboutProductModels = arguments?.getParcelableArrayList(DETAILS_LIST_PREF)
        setTitle(getString(R.string.DETAILS))
        initRecycler()
    }

    protected abstract fun setTitle(title: String)

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater!!.inflate(getMenuId(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Runs each time the menu is prepared, so the cart counter is refreshed.
        menuController.productCartManager.updateCounter(menu!!, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    /**
     * A null or empty list leaves the RecyclerView with no layout manager or adapter. A list of 3
     * descriptions attaches both and passes all 3 to updateList.
     */
    private fun initRecycler() {
        val manager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val adapter = AboutProductRecyclerAdapter(menuController)
        aboutProductModels?.let {
            if (it.isNotEmpty()) {
                val models = it

                aboutProductRv.run {
                    layoutManager = manager
                    this.adapter = adapter
                }

                adapter.updateList(models)
            }
        }
    }

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    /**
     * Wraps the list in an ArrayList because putParcelableArrayList takes that type.
     */
    protected fun getArgumentsBundle(aboutProductModels: List<Description>) = Bundle().apply {
        putParcelableArrayList(DETAILS_LIST_PREF, ArrayList(aboutProductModels))
    }
}

/*
 * Shows a list of text values in a horizontal bottom sheet and reports which one was tapped. The
 * caller must call setData before the sheet's view is created, and setOnPanelItemClickListener
 * before any tap. setData stores the list in the fragment arguments, and onViewCreated reads it
 * back into the adapter. A tap passes the item's position to the listener and then closes the
 * sheet.
 */
package com.ralvevex.app13283.fragment.account.editprofile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.recycler.adapter.profileedit.SubstanceProfileEditBirthAdapter
import com.ralvevex.app13283.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app13283.util.extension.android.view
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SubstanceProfileEditBirthPanel : BottomSheetDialogFragment() {

    private val recyclerData: RecyclerView by view(R.id.recycler_birth_data)
    private lateinit var recyclerAdapter: SubstanceProfileEditBirthAdapter
    private lateinit var menuController: MenuController
    /**
     * Assigned only through setOnPanelItemClickListener; a tap that arrives before it is set
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var onPanelItemClickListener: ((position: Int) -> Unit)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement MenuController, or this cast throws ClassCastException.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_profile_edit_birth_panel, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()

        // Both non-null assertions throw if setData was never called, so the data must be set
        // before the panel is shown.
        val recyclerListData = arguments!!.getCharSequenceArrayList(EXTRA_LIST_DATA)
        recyclerAdapter.setItems(recyclerListData!!)
    }

    private fun initRecyclerView() {
        recyclerData.setHasFixedSize(true)
        recyclerData.layoutManager = LinearLayoutManager(recyclerData.context, LinearLayoutManager.HORIZONTAL, false)
        // The adapter passes the tapped position; the listener runs first, and the sheet is
        // dismissed after it returns.
        recyclerAdapter = SubstanceProfileEditBirthAdapter {
            onPanelItemClickListener(it)
            dismiss()
        }
        recyclerData.addItemDecoration(HorizontalSpaceItemDecoration(recyclerData.context))
        recyclerData.adapter = recyclerAdapter
    }

    fun setOnPanelItemClickListener(onPanelItemClickListener: ((position: Int) -> Unit)) {
        this.onPanelItemClickListener = onPanelItemClickListener
    }

    fun setData(values: List<CharSequence>) {
        val args = Bundle()
        // Bundle only stores an ArrayList, so any List is copied into one here.
        args.putCharSequenceArrayList(EXTRA_LIST_DATA, ArrayList(values))
        this.arguments = args
    }

    companion object {
        val TAG: String = SubstanceProfileEditBirthPanel::class.java.simpleName
        private const val EXTRA_LIST_DATA = "EXTRA_LIST_DATA"

        fun newInstance() = SubstanceProfileEditBirthPanel()
    }
}

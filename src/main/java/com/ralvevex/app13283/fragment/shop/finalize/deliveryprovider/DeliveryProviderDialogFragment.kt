/*
 * Shows a bottom sheet that lists delivery providers and passes the one the user taps to a
 * callback. newInstance stores the list in the fragment arguments and the callback in a field.
 * onCreate takes the hosting activity as the menu controller. onViewCreated then reads the list
 * back from the arguments into a recycler whose adapter is built from the controller and the
 * callback.
 */
package com.ralvevex.app13283.fragment.shop.finalize.deliveryprovider

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuActivity
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app13283.recycler.adapter.shop.finalize.delivery.DeliveryProviderRecyclerAdapter
import com.ralvevex.app13283.recycler.decoration.LineDividerItemDecorator
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import timber.log.Timber

class DeliveryProviderDialogFragment : BottomSheetDialogFragment() {

    companion object {
        /**
         * Bundle key under which setUpFragment stores the provider list and initRecycler reads it
         * back.
         */
        private const val DELIVERY_PROVIDES_PREF = "DELIVERY_PROVIDES_PREF"
        val TAG: String
            get() = DeliveryProviderDialogFragment::class.java.simpleName

        fun newInstance(deliveryProviders: ArrayList<DeliveryProvider>,
                        listener: (DeliveryProvider) -> Unit): DeliveryProviderDialogFragment {
            return DeliveryProviderDialogFragment().also { instance ->
                instance.setUpFragment(deliveryProviders, listener)
            }
        }
    }

    private lateinit var menuController: MenuController

    /**
     * Set only by setUpFragment, so the fragment has to be created through newInstance before the
     * adapter is built.
     */
    private lateinit var onSelectDeliveryProviderListener: (DeliveryProvider) -> Unit
    /**
     * Built on first access, which happens in initRecycler after onCreate; touching it earlier
     * would hit the uninitialized menuController or listener.
     */
    val recyclerAdapter by lazy {
        DeliveryProviderRecyclerAdapter(menuController, onSelectDeliveryProviderListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be a MenuActivity; any other activity makes this cast throw.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_delivery_provider, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")

        initRecycler()

        // The close icon only dismisses the sheet and does not call the selection callback.
        requireView().findViewById<ImageView>(R.id.closeDialogIv).setOnClickListener {
            dismiss()
        }
    }

    private fun initRecycler() {
        // Null if no arguments were set on this instance.
        val list = arguments?.getParcelableArrayList<DeliveryProvider>(DELIVERY_PROVIDES_PREF)

        val manager = LinearLayoutManager(context)
        val recycler = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recycler.layoutManager = manager
        recycler.adapter = recyclerAdapter

        val dividerDrawable = ContextCompat.getDrawable(recycler.context,
                R.drawable.recycler_payment_methods_divider_violet)
        recycler.addItemDecoration(LineDividerItemDecorator(dividerDrawable))

        recyclerAdapter.addAll(list)
    }

    private fun setUpFragment(deliveryProviders: ArrayList<DeliveryProvider>,
                              listener: (DeliveryProvider) -> Unit) {
        onSelectDeliveryProviderListener = listener

        // Replaces any existing arguments with a bundle that holds only the provider list.
        arguments = Bundle().apply {
            putParcelableArrayList(DELIVERY_PROVIDES_PREF, deliveryProviders)
        }
    }
}

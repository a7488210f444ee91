/*
 * Shows a bottom sheet where the user picks a product's options and then reports the chosen
 * dimension back. newInstance puts the product into the fragment arguments and keeps the selection
 * callback in a field. When the view is created, the product is read back and an OptionsController
 * is built over the recycler, sharing the activity's MenuController. Confirm succeeds only once
 * every option has a value; otherwise an error toast is shown and the sheet stays open.
 */
package com.ralvevex.app13283.fragment.shop.productdetails.bottompicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuActivity
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.shop.productdetails.base.OptionsController
import com.ralvevex.app13283.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app13283.util.toast.showErrorToast
import com.ralvevex.app13283.view.ItemPickerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class BottomPickerDialog : BottomSheetDialogFragment() {

    private lateinit var optionsController: OptionsController
    private lateinit var menuController: MenuController
    private lateinit var onDimensionItemSelected: ItemPickerView.OnDimensionItemSelected
    private var productModel: BaseProductModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host activity must be a MenuActivity, or this cast throws ClassCastException.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.bottom_picker_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the arguments bundle is restored when the system recreates the fragment, so the
        // product comes from here rather than from a field.
        productModel = arguments?.getParcelable(DIMENSIONS_LIST_PREF)

        menuController.shopTemplate.initConfirmPickButton(
                requireView().findViewById(R.id.confirmPickBtn),
                menuController,
                resources)

        val dimensionRecyclerView: RecyclerView = view.findViewById(R.id.pickerValuesRecycler)
        // optionsController is assigned only when a product was passed, so confirming needs the
        // dialog to have been built with newInstance.
        productModel?.let { optionsController = OptionsController(it, dimensionRecyclerView, menuController) }
        initClickListeners()
    }

    private fun initClickListeners() {
        requireView().findViewById<Button>(R.id.confirmPickBtn).setOnClickListener {
            onConfirmClicked()
        }
        requireView().findViewById<ImageView>(R.id.closeDialogIv).setOnClickListener { dismiss() }
    }

    private fun onConfirmClicked() {
        if (optionsController.hasUnselectedOption) {
            context?.showErrorToast(R.string.CHOSE_ALL_OPTIONS)
        } else {
            // The callback lives only in a field set by newInstance, so it is unset after
            // recreation and this guard skips the price update.
            if (::onDimensionItemSelected.isInitialized) {
                onDimensionItemSelected.updatePrice(
                        optionsController.selectedDimension)
            }
            dismiss()
        }
    }

    /**
     * Kept private so the callback can only be attached through newInstance.
     */
    private fun setOnDimensionItemSelected(onDimensionItemSelected: ItemPickerView.OnDimensionItemSelected) {
        this.onDimensionItemSelected = onDimensionItemSelected
    }

    companion object {

        @JvmStatic
        fun newInstance(productModel: BaseProductModel,
                        onDimensionItemSelected: ItemPickerView.OnDimensionItemSelected):
                BottomPickerDialog {
            val dialog = BottomPickerDialog().apply {
                setOnDimensionItemSelected(onDimensionItemSelected)
            }
            val args = Bundle().apply {
                putParcelable(DIMENSIONS_LIST_PREF, productModel)
            }
            dialog.arguments = args
            return dialog
        }

        val TAG: String = BottomPickerDialog::class.java.name

        private const val DIMENSIONS_LIST_PREF = "DIMENSIONS_LIST_PREF"
    }

}

/*
 * Shows a product's option choices in a RecyclerView and tracks which are selected. initPicker
 * stores the product, the dimension models and the callback. setupPickerMode then builds the
 * adapter and layout manager from a template. updateAvailableValue, isAllOptionsSelected and
 * getSelectedDimension read the adapter, so they need both calls first. showPicker opens a
 * BottomPickerDialog whose chosen dimension flows into updateAvailableValue. That method refills
 * the adapter, re-applies the derived selections and reports the resulting Dimension through the
 * callback.
 */
package com.ralvevex.app13283.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevex.app13283.R;
import com.ralvevex.app13283.fragment.shop.productdetails.bottompicker.BottomPickerDialog;
import com.ralvevex.app13283.model.shop.DimensionsModel;
import com.ralvevex.app13283.model.shop.productdetails.dimension.Dimension;
import com.ralvevex.app13283.model.shop.productdetails.option.Option;
import com.ralvevex.app13283.model.shop.productdetails.product.ProductModel;
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractShopTemplate;
import com.ralvevex.app13283.recycler.adapter.shop.dimensionpicker.DimensionsAdapter;
import com.ralvevex.app13283.util.Utils;
import com.ralvevex.app13283.util.optionpicker.ProductDimensionsHelperKt;

import java.util.ArrayList;
import java.util.List;

public class ItemPickerView extends FrameLayout {

    private OnDimensionItemSelected mOnDimensionItemSelected;

    private TextView mTitleTv;
    private ProductModel mProductModel;
    private List<DimensionsModel> mDimensionsModels;
    private DimensionsAdapter mDimensionsAdapter;
    /**
     * Rebuilt by every updateAvailableValue from the product and the latest options.
     */
    private ArrayList<DimensionsModel> mAvailableDimensionValues;
    private RecyclerView mProductDimensionsRecycler;

    private void init() {
        View view = inflate(getContext(), R.layout.picker_layout, this);
        mProductDimensionsRecycler = view.findViewById(R.id.product_dimensions_recycler);
        mTitleTv = view.findViewById(R.id.choose_characteristic_tv);
        // Created here so updateAvailableValue can clear it without a null check.
        mAvailableDimensionValues = new ArrayList<>();
    }

    public ItemPickerView(Context context) {
        super(context);
        init();
    }

    public ItemPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ItemPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setTitle(String title) {
        // A null or empty title leaves the current text unchanged.
        if (!Utils.isEmptyOrNullString(title))
            mTitleTv.setText(title);
    }

    public void setTitle(@StringRes int titleResId) {
        setTitle(getContext().getString(titleResId));
    }

    public void initPicker(ProductModel productModel, List<DimensionsModel> dimensionsModels, OnDimensionItemSelected onDimensionItemSelected) {
        mProductModel = productModel;
        mDimensionsModels = dimensionsModels;
        mOnDimensionItemSelected = onDimensionItemSelected;
    }

    public void setupPickerMode(AbstractShopTemplate templateInfo) {
        RecyclerView.LayoutManager layoutManager = templateInfo.getDimensionsLayoutManager(getContext());
        mDimensionsAdapter = new DimensionsAdapter(templateInfo);
        // Tells the RecyclerView that adapter changes do not alter its own size, so content
        // updates skip re-measuring the recycler itself.
        mProductDimensionsRecycler.setHasFixedSize(true);
        mProductDimensionsRecycler.setLayoutManager(layoutManager);
        mProductDimensionsRecycler.setAdapter(mDimensionsAdapter);
    }

    public void setTitleVisibility(boolean visible) {
        mTitleTv.setVisibility(visible ? VISIBLE : GONE);
    }

    public void showPicker(FragmentManager fragmentManager) {
        // The dialog's callback does not go to mOnDimensionItemSelected directly. It passes the
        // chosen dimension's options to updateAvailableValue, which then reports to the stored
        // callback.
        BottomPickerDialog.newInstance(mProductModel, new OnDimensionItemSelected() {
            @Override
            public void updatePrice(Dimension dimension) {
                updateAvailableValue(dimension.getOptions());
            }
        }).show(fragmentManager, BottomPickerDialog.Companion.getTAG());
    }

    public void updateAvailableValue(List<Option> availableValues) {
        // Order matters: the list is cleared, the adapter receives the raw options, and models
        // derived from those options are handed back as previous selections. Only then is the
        // selected dimension read.
        mAvailableDimensionValues.clear();
        mDimensionsAdapter.addAll(availableValues);
        mAvailableDimensionValues.addAll(ProductDimensionsHelperKt.getDimensionsModels(mProductModel, availableValues));
        mDimensionsAdapter.setPreviousSelectedOptions(mAvailableDimensionValues, true);
        if (mOnDimensionItemSelected != null) {
            // Reads the adapter's selection after it has been replaced above, so the callback sees
            // the new choice.
            mOnDimensionItemSelected.updatePrice(getSelectedDimension());
        }
    }

    /**
     * True only when every title in mDimensionsModels matches the name of some selected option; an
     * empty list gives true. Example: titles Size and Color with only a Size option selected gives
     * false.
     */
    public boolean isAllOptionsSelected() {
        List<String> existedOptions = getAllExistedOptions();
        for (String key : existedOptions) {
            if (!isOptionSelected(key)) {
                return false;
            }
        }
        return true;
    }

    private boolean isOptionSelected(String key) {
        for (Option fieldValue : mDimensionsAdapter.getSelectedOptions()) {
            // Case-sensitive match by name; linear scan over the current selection for each title.
            if (fieldValue.getName().equals(key)) {
                return true;
            }
        }
        return false;
    }

    private List<String> getAllExistedOptions() {
        List<String> result = new ArrayList<>();
        // Needs initPicker to have set mDimensionsModels.
        for (DimensionsModel dimensionsModel : mDimensionsModels) {
            result.add(dimensionsModel.getTitle());
        }
        return result;
    }

    public Dimension getSelectedDimension() {
        return ProductDimensionsHelperKt.getDimensionByOption(mProductModel, mDimensionsAdapter.getSelectedOptions());
    }

    public interface OnDimensionItemSelected {
        void updatePrice(Dimension dimension);
    }
}

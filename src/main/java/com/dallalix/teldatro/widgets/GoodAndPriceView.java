/*
 * Inflates one goods row and wires its controls to a GoodInfo that getGoodInfo fills in. A
 * category pick writes the category id and name into that GoodInfo at once. Prices and quantity
 * are read from the text fields only when getGoodInfo is called. byTotal decides which fields are
 * shown and which one setFocus targets. The delete button passes the view's Integer tag and the
 * view itself to the listener, so the caller must set that tag before a delete can happen.
 */
package com.dallalix.teldatro.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.GoodInfo;
import com.dallalix.teldatro.model.GoodType;
import com.dallalix.teldatro.ui.adapter.GoodTypeSpinnerAdapter;

import java.util.List;

/**
 * One goods row of a POS ticket: the category, and either unit price and quantity or, with
 * byTotal, the total price; a delete button asks the listener to remove the row (by its tag).
 * getGoodInfo returns the entered values, in the GoodInfo given to the constructor when there was
 * one.
 */
public class GoodAndPriceView extends FrameLayout {

    private String token;
    private DeleteGoodListener deleteGoodListener;
    private List<GoodType> goodTypes;
    private GoodInfo goodInfo;
    private boolean byTotal;

    private Spinner categorySpinner;
    private EditText unitPriceEdit;
    private EditText quantityEdit;
    private EditText totalPriceEdit;
    private ImageView deleteView;

    public GoodAndPriceView(String token, Context context, DeleteGoodListener deleteGoodListener,
                            List<GoodType> goodTypes, GoodInfo goodInfo, boolean byTotal) {
        super(context);
        this.token = token;
        this.deleteGoodListener = deleteGoodListener;
        this.goodTypes = goodTypes;
        // A fresh GoodInfo stands in when none is given, so getGoodInfo and the spinner listener
        // always have an object to write to.
        this.goodInfo = goodInfo != null ? goodInfo : new GoodInfo();
        this.byTotal = byTotal;

        LayoutInflater.from(context).inflate(R.layout.view_good_and_price, this);
        categorySpinner = (Spinner) findViewById(R.id.good_and_price_category);
        unitPriceEdit = (EditText) findViewById(R.id.good_and_price_unit_price);
        quantityEdit = (EditText) findViewById(R.id.good_and_price_quantity);
        totalPriceEdit = (EditText) findViewById(R.id.good_and_price_total_price);
        deleteView = (ImageView) findViewById(R.id.good_and_price_delete);

        // The selection listener looks up goodTypes by spinner position, so the adapter must list
        // the types in the same order.
        categorySpinner.setAdapter(new GoodTypeSpinnerAdapter(context, goodTypes));
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                GoodType goodType = GoodAndPriceView.this.goodTypes.get(position);
                GoodAndPriceView.this.goodInfo.setIposCategoryId(goodType.getId());
                GoodAndPriceView.this.goodInfo.setCategoryName(goodType.getCategoryName());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        unitPriceEdit.setVisibility(byTotal ? GONE : VISIBLE);
        quantityEdit.setVisibility(byTotal ? GONE : VISIBLE);
        totalPriceEdit.setVisibility(byTotal ? VISIBLE : GONE);
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GoodAndPriceView.this.deleteGoodListener != null) {
                    // getTag() is unboxed to int, so the caller must have set an Integer tag; a
                    // null tag would throw here.
                    GoodAndPriceView.this.deleteGoodListener.onDeleteGood((Integer) getTag(), GoodAndPriceView.this);
                }
            }
        });

        // A loaded ticket row shows its saved values.
        if (goodInfo != null) {
            for (int i = 0; i < goodTypes.size(); i++) {
                // The loop has no break, so with duplicate ids the last match is selected.
                if (goodTypes.get(i).getId() == goodInfo.getIposCategoryId()) {
                    categorySpinner.setSelection(i);
                }
            }
            if (goodInfo.getUnitPrice() != null) {
                unitPriceEdit.setText(goodInfo.getUnitPrice());
            }
            if (goodInfo.getQuantity() != null) {
                // The quantity is a Double, so a saved 2 shows as "2.0".
                quantityEdit.setText(String.valueOf(goodInfo.getQuantity()));
            }
            if (goodInfo.getPrice() != null) {
                totalPriceEdit.setText(goodInfo.getPrice());
            }
        }
    }

    /**
     * The entered values: prices as typed ("" when empty), the quantity null when empty or not a number.
     */
    public GoodInfo getGoodInfo() {
        // Writes into the same GoodInfo each time and returns it, so every caller holds one shared
        // object; a spinner pick after a call still changes it.
        goodInfo.setUnitPrice(unitPriceEdit.getText().toString().trim());
        String quantity = quantityEdit.getText().toString().trim();
        Double parsedQuantity = null;
        if (!TextUtils.isEmpty(quantity)) {
            try {
                // " 3 " becomes 3.0 after trimming; "abc" ends as null through the catch.
                parsedQuantity = Double.valueOf(quantity);
            } catch (NumberFormatException e) {
                parsedQuantity = null;
            }
        }
        goodInfo.setQuantity(parsedQuantity);
        goodInfo.setPrice(totalPriceEdit.getText().toString().trim());
        return goodInfo;
    }

    /**
     * Focuses the price field and opens the keyboard on it.
     */
    public void setFocus() {
        // Targets the one price field that byTotal leaves visible.
        EditText edit = byTotal ? totalPriceEdit : unitPriceEdit;
        edit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is requested only if the input service is available; the focus change
        // happens either way.
        if (imm != null) {
            imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void loseFocus() {
        unitPriceEdit.clearFocus();
        quantityEdit.clearFocus();
        totalPriceEdit.clearFocus();
    }

    public void hideDelete() {
        deleteView.setVisibility(GONE);
    }

    public interface DeleteGoodListener {
        void onDeleteGood(int position, View slideview);
    }
}

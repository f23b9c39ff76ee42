/*
 * Row view for one goods line in a POS entry, showing category, quantity, unit price and subtotal.
 * The constructor inflates its layout into itself and binds the annotated fields, after which
 * setData or the single-field setters fill them.
 */
package com.dallalix.teldatro.widgets.pos;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.model.GoodInfo;

public class UnitGoodView extends LinearLayout {


    /**
     * Package-private so the generated binder in this package can assign it.
     */
    @Bind(R.id.tv_goodnum)
    TextView tvNum;

    @Bind(R.id.tv_goodtype)
    TextView tvType;

    @Bind(R.id.tv_goodprice)
    TextView tvPrice;

    @Bind(R.id.tv_unitprice)
    TextView tvUnitPrice;

    @Bind(R.id.divider_good)
    View viewBottomDivider;

    private Context context;

    private void initView() {
        inflate(context, R.layout.view_unitgood, this);
        // Must follow the inflate, because binding looks the ids up among the children just added.
        ButterKnife.bind(this);
    }

    public UnitGoodView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Writes the same view as the subtotal in setData, but through formatPrice instead of the
     * template.
     */
    public void setPrice(String price) {
        tvPrice.setText(StringUtils.formatPrice(price, context));
    }


    public void setCategory(String categoryName) {
        tvType.setText(categoryName);
    }

    public void setData(GoodInfo goodInfo) {
        // A null model leaves the current texts unchanged.
        if (goodInfo != null) {
            tvType.setText(goodInfo.getCategoryName());
            // All three figures are formatted to 2 decimal places; quantity and subtotal go
            // through string templates, and the unit price gets the yuan string appended.
            String num = String.format(context.getResources().getString(R.string.pos_entry_xnum),StringUtils.formatDecimal(goodInfo.getQuantity(),2));
            tvNum.setText(num);
            tvUnitPrice.setText(StringUtils.formatDecimal(goodInfo.getUnitPrice(), 2) + context.getResources().getString(R.string.yuan));
            String price = String.format(context.getResources().getString(R.string.pos_entry_xiaoji),StringUtils.formatDecimal(goodInfo.getPrice(),2));
            tvPrice.setText(price);
        }

    }

    public void setDividerGone() {
        viewBottomDivider.setVisibility(GONE);
    }


}

/*
 * Renders one goods line, showing name, price and quantity from a GoodInfo. Each field falls back
 * to a "not known" string resource when its value is missing. Only the GoodInfo constructor
 * inflates and fills the view. The two AttributeSet constructors only call the LinearLayout
 * constructors.
 */
package com.dallalix.teldatro.membership.customview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.GoodInfo;
import com.dallalix.teldatro.util.StringUtils;

public class ListGoodView extends LinearLayout {

    @Bind(R.id.membership_good_image)
    SimpleDraweeView membershipGoodImage;

    @Bind(R.id.membership_good_name)
    TextView membershipGoodName;

    @Bind(R.id.membership_good_price)
    TextView membershipGoodPrice;

    @Bind(R.id.membership_good_quantity)
    TextView membershipGoodQuantity;

    private Context      context;
    private GoodInfo goodInfo;

    public ListGoodView(Context context, GoodInfo goodInfo) {
        super(context);
        this.context = context;
        this.goodInfo = goodInfo;
        populate();
    }

    /**
     * Binding must follow inflate, since the bound fields are children the inflate call adds to
     * this view.
     */
    private void populate() {
        View.inflate(context, R.layout.item_good_view, this);
        ButterKnife.bind(this);
        membershipGoodName.setText(!StringUtils.isBlank(goodInfo.getCategoryName()) ? goodInfo.getCategoryName() : context.getString(R.string.membership_unknown_product));
        // A present price gets a currency sign prefix; a unit price of "12.50" shows "¥12.50".
        membershipGoodPrice.setText(!StringUtils.isBlank(goodInfo.getUnitPrice()) ? "¥" + goodInfo.getUnitPrice() : context.getString(R.string.membership_unknown_unit_price));
        // Only a null quantity uses the fallback text. Any number, zero included, shows with an
        // "x" prefix, so 3 shows "x3".
        membershipGoodQuantity.setText(goodInfo.getQuantity() == null ? context.getString(R.string.membership_unknown_quantity) : "x" + goodInfo.getQuantity());
    }

    public ListGoodView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ListGoodView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

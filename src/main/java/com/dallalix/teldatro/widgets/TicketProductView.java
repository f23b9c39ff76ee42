/*
 * Builds one goods row of a settlement ticket: it inflates the row layout into itself, binds its
 * four labels, and fills them from an IposGoods, including the price after the discount is taken
 * off.
 */
package com.dallalix.teldatro.widgets;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.IposGoods;
import com.dallalix.teldatro.model.ListNumberGoods;

/**
 * 结算单载体
 *
 */
public class TicketProductView extends LinearLayout {

    private Context context;
    private View view;
    private IposGoods iposGoods;
    private ListNumberGoods listNumberGoods;

    @Bind(R.id.ticket_order_product_name)
    TextView mName;
    @Bind(R.id.ticket_order_product_discount)
    TextView mDiscount;
    @Bind(R.id.ticket_order_product_price)
    TextView mPrice;
    @Bind(R.id.ticket_order_product_price_discount)
    TextView mDiscountPrice;

    public TicketProductView(Context context, IposGoods iposGoods) {
        super(context);
        this.context = context;
        this.iposGoods = iposGoods;
        initPosView();
    }

    private void initPosView() {
        try {
            view = View.inflate(context, R.layout.view_ticket_product, this);
            ButterKnife.bind(view);
            mName.setText(iposGoods.getGoodsName());
            mPrice.setText("" + iposGoods.getPrice());
            mDiscount.setText("" + iposGoods.getDiscount());
            // Each value is turned into a BigDecimal through its double value, and the discount is
            // subtracted from the price. BigDecimal.valueOf uses Double.toString, so the
            // subtraction is exact on the printed digits. For example, price 10.5 and discount 2.0
            // give 10.5 − 2.0, which displays as "8.5".
            mDiscountPrice.setText(""+BigDecimal.valueOf(iposGoods.getPrice().doubleValue()).subtract(BigDecimal.valueOf(iposGoods.getDiscount().doubleValue())).toPlainString());
        } catch (Exception e) {

        }
    }
}

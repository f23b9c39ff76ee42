/*
 * Builds one payment row: it inflates its layout into itself, binds its two labels, and fills them
 * with the payment name and price through formatted string resources.
 */
package com.dallalix.teldatro.widgets;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.IposPayment;

/**
 * 支付明细
 *
 */
public class TicketPaymentView extends LinearLayout {

    private Context context;
    private View view;
    private IposPayment iposPayment;

    @Bind(R.id.ticket_payment_method)
    TextView mMethod;
    @Bind(R.id.ticket_payment_total)
    TextView mTotal;


    public TicketPaymentView(Context context, IposPayment iposPayment) {
        super(context);
        this.context = context;
        this.iposPayment = iposPayment;
        initView();
    }

    private void initView() {
        try {
            // When a root is passed, View.inflate attaches the layout to this view and returns
            // that root. Binding it therefore fills this object's own annotated fields, which must
            // happen before the setText calls below use them.
            view = View.inflate(context, R.layout.view_ticket_payment, this);
            ButterKnife.bind(view);
            mMethod.setText(context.getResources().getString(R.string.ticket_order_payment_method,iposPayment.getPaymentName()));
            mTotal.setText(context.getResources().getString(R.string.ticket_order_payment_sales_total, iposPayment.getPrice()));
        } catch (Exception e) {

        }
    }
}

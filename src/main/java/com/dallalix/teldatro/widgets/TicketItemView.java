/*
 * Builds one goods row: the constructor inflates the row layout into this LinearLayout, binds its
 * three text fields, and fills them with the goods id, name and count.
 */
package com.dallalix.teldatro.widgets;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.ListNumberGoods;
import com.teldatro.framework.util.ToastUtils;

public class TicketItemView extends LinearLayout {
	@Bind(R.id.ticket_order_item_num)
	TextView mINum;
	@Bind(R.id.ticket_order_item_id)
	TextView mId;
	@Bind(R.id.ticket_order_item_name)
	TextView mIName;
		
	private Context context;
	private View view;
	private ListNumberGoods listNumberGoods;
	
	
	public TicketItemView(Context context,ListNumberGoods listNumberGoods) {
		super(context);
		this.context = context;
		this.listNumberGoods = listNumberGoods;
		initGoodsView();
	}
	
	private void initGoodsView() {
		try {
			// With this as root, View.inflate attaches the layout and returns this, so
			// ButterKnife.bind(view) binds this view's own fields.
			view = View.inflate(context, R.layout.view_ticket_item, this);
			ButterKnife.bind(view);
			mId.setText(listNumberGoods.getGoodsId());
			// Concatenating with an empty string turns a null name into the text "null" and turns
			// a number into its decimal text.
			mIName.setText(listNumberGoods.getGoodsName() + "");
			mINum.setText(listNumberGoods.getGoodsNum() + "");
		} catch (Exception e) {
			// A failure while inflating or filling shows the data-exception toast and leaves the
			// row partly filled.
			ToastUtils.showToast(context, context.getResources().getString(R.string.get_data_exception));
		}
	}
}

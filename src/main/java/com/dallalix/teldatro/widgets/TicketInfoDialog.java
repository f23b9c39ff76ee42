/*
 * Shows one sales ticket in a centred dialog: either a single ticket passed on its own, or one
 * entry of a ticket list that the user can step through. setData reads the ticket, the list and
 * the index from the fragment arguments, and onCreateView inflates and binds the views.
 * onViewCreated then fills the views through initInformation and wires the buttons in addEvent. A
 * type 0 ticket shows goods, payments, cashier and price totals, while other types show machine
 * and executer details, and type 1 also lists its goods. The step and play buttons do no work of
 * their own: they report to the TicketUpdateListener and close the dialog.
 */
package com.dallalix.teldatro.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.listener.TicketUpdateListener;
import com.dallalix.teldatro.util.ScreenUtils;
import com.dallalix.teldatro.model.IposGoods;
import com.dallalix.teldatro.model.IposPayment;
import com.dallalix.teldatro.model.IposTicket;
import com.dallalix.teldatro.model.ListNumberGoods;
import com.dallalix.teldatro.model.ListNumberGoodsEx;
import com.dallalix.teldatro.model.TicketModel;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.util.CollectionUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TicketInfoDialog extends DialogFragment {
	@Bind(R.id.ticket_detail_deptname)
	TextView mDeptName;
	@Bind(R.id.ticket_detail_close)
	ImageView mClose;
	@Bind(R.id.ticket_detail_number)
	TextView mTicketNum;
	@Bind(R.id.ticket_detail_time)
	TextView mTicketTime;
	@Bind(R.id.ticket_detail_cashier)
	TextView mCashier;
	@Bind(R.id.ticket_detail_exectuer)
	TextView mExecuter;
	@Bind(R.id.ticket_detail_machine)
	TextView mMachine;
	@Bind(R.id.ticket_detail_product_layout)
	LinearLayout mProductLayout;
	@Bind(R.id.ticket_detail_total_number)
	TextView mTotalNumber;
	@Bind(R.id.ticket_detail_total_sales)
	TextView mTotalSales;
	@Bind(R.id.ticket_detail_discount_sales)
	TextView mDiscount;
	@Bind(R.id.ticket_detail_payment_received)
	TextView mReceived;
	@Bind(R.id.ticket_detail_paid)
	TextView mPaid;
	@Bind(R.id.ticket_detail_payment_layout)
	LinearLayout mPaymentLayout;
	@Bind(R.id.ticket_detail_next)
	TextView mNext;
	@Bind(R.id.ticket_detail_previous)
	TextView mPrevious;
	@Bind(R.id.ticket_detail_play)
	LinearLayout mPlay;
	@Bind(R.id.ticket_detail_play_btn)
	ImageView mPlayBtn;
	@Bind(R.id.ticket_detail_product_header)
	LinearLayout mProductHeader;
	@Bind(R.id.ticket_detail_ticket_product_header)
	LinearLayout mTicketHeader;
	@Bind(R.id.ticket_detail_pos_info_layout)
	LinearLayout mPosInfoLayout;
	@Bind(R.id.ticket_detail_handle_layout)
	LinearLayout mHandle;
	@Bind(R.id.ticket_detail_executer_layout)
	LinearLayout mExecuterLayout;
	@Bind(R.id.ticket_detail_cashier_layout)
	LinearLayout mCashierLayout;
	@Bind(R.id.ticket_detail_machine_layout)
	LinearLayout mMachineLayout;
	
	/**
	 * Holds the tickets the dialog can step through. setData replaces this empty list with
	 * whatever the arguments carry under "list", which can be null when only a single ticket is
	 * given.
	 */
	private List<TicketModel> ticketModels = new ArrayList<>();
	private TicketModel singleModel;
	private TicketUpdateListener callback;
	/**
	 * Holds the position of the shown ticket in ticketModels, and stays -1 until setData reads it.
	 */
	private int currentIndex = -1;
	/**
	 * Set when the arguments carry a single ticket. In that case the shown ticket comes from
	 * singleModel and the navigation bar is hidden.
	 */
	private boolean isSingle = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_ticket_detail, container);
		// A window feature must be requested before the dialog's content is set. That is why the
		// request happens here, while the view is still being created.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		ButterKnife.bind(this, view);
		// setData has already run from onCreateDialog. Running it again re-reads the same
		// arguments, so the fields are set before onViewCreated uses them.
		setData();
		return view;
	}
	
	public TicketUpdateListener getCallback() {
		return callback;
	}
	
	public void setCallback(TicketUpdateListener callback) {
		this.callback = callback;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams p = window.getAttributes();
		p.gravity = Gravity.CENTER;
		// Makes the dialog 85% of the screen width. For example, a 1080 px screen gives (int)
		// 918.0 = 918 px; the height is left as the window sets it.
		p.width = (int) (ScreenUtils.getScreenWidth((Context) getActivity()) * 0.85);
		window.setAttributes(p);
		window.setBackgroundDrawable(new ColorDrawable(0x00000000));// 背景透明
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initInformation();
		addEvent();
	}
	
	private void addEvent() {
		mNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Next is visible only when currentIndex is not the last index, so currentIndex +
				// 1 is in range whenever it can be clicked. The listener receives the current
				// ticket's type, the new index and the id of the ticket at that index; at index 1
				// of 3, for example, it gets 2 and the third ticket's id.
				callback.onTicketCountChanged(ticketModels.get(currentIndex).getType().intValue(), currentIndex + 1,
						ticketModels.get(currentIndex + 1).getId().intValue());
				dismiss();
			}
		});
		mPrevious.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirrors Next: Previous is hidden at index 0, so currentIndex - 1 is at least 0
				// whenever it is clicked.
				callback.onTicketCountChanged(ticketModels.get(currentIndex).getType().intValue(), currentIndex - 1,
						ticketModels.get(currentIndex - 1).getId().intValue());
				dismiss();
			}
		});
		mPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Handles the click whether or not the ticket has a video; only the icon in
				// mPlayBtn differs. The listener receives the ticket object itself.
				callback.onTicketUpdated(ticketModels.get(currentIndex));
				dismiss();
			}
		});
		mClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	private void initInformation() {
		// Catches any exception as a whole, such as a wrong cast of a getTicket() entry or an
		// index out of range, and shows a toast. The views stay filled only up to the step that
		// failed.
		try {
			if (isSingle) {
				mHandle.setVisibility(View.GONE);
			}
			else {
				// With 3 tickets, index 0 hides Previous and index 2 hides Next; with one ticket
				// both are hidden. INVISIBLE keeps their space, so the remaining button does not
				// shift.
				mPrevious.setVisibility(currentIndex == 0 ? View.INVISIBLE : View.VISIBLE);
				mNext.setVisibility(currentIndex == ticketModels.size() - 1 ? View.INVISIBLE : View.VISIBLE);
			}
			TicketModel ticketModel = isSingle ? singleModel : ticketModels.get(currentIndex);
			
			if (ticketModel != null) {
				mDeptName.setText(ticketModel.getShopName());
				mTicketNum.setText(ticketModel.getTicketNumber());
				mTicketTime.setText(ticketModel.getTicketTime());
				// Type 0 expects its data as an IposTicket at position 0 of getTicket(), and type
				// 1 expects a ListNumberGoodsEx at position 1. A ticket with an empty goods list
				// keeps the goods list hidden.
				if (ticketModel.getType() == 0 && !CollectionUtils.isEmpty(((IposTicket) ticketModel.getTicket().get(0)).getGoods())) {
					mProductLayout.setVisibility(View.VISIBLE);
					mProductHeader.setVisibility(View.VISIBLE);
					initGoodsView(ticketModel);
				}
				else {
					mProductLayout.setVisibility(View.GONE);
					mProductHeader.setVisibility(View.GONE);
				}
				// Runs after the type 0 check. For type 1 with goods it turns mProductLayout back
				// on after the branch above hid it; for type 0 it only hides mTicketHeader.
				if (ticketModel.getType() == 1 && !CollectionUtils.isEmpty(((ListNumberGoodsEx) ticketModel.getTicket().get(1)).getGoods())) {
					mProductLayout.setVisibility(View.VISIBLE);
					mTicketHeader.setVisibility(View.VISIBLE);
					initGoodsView(ticketModel);
				}
				else {
					mTicketHeader.setVisibility(View.GONE);
				}
				// Payment rows are gated by hasPayment, and initPaymentView adds rows only for
				// type 0.
				if (ticketModel.hasPayment()) {
					initPaymentView(ticketModel);
				}
				if (ticketModel.getType() == 0) {
					mPosInfoLayout.setVisibility(View.VISIBLE);
					mCashierLayout.setVisibility(View.VISIBLE);
					mMachineLayout.setVisibility(View.GONE);
					mExecuterLayout.setVisibility(View.GONE);
					mCashier.setText(ticketModel.getCashierName());
					// The total count is the number of goods entries in the IposTicket, formatted
					// as a string into ticket_order_total_number.
					mTotalNumber.setText(getString(R.string.ticket_order_total_number,
							"" + ((IposTicket) ticketModel.getTicket().get(0)).getGoods().size()));
					Double guidePrice = ((IposTicket) ticketModel.getTicket().get(0)).getGuidePrice();
					Double price = ((IposTicket) ticketModel.getTicket().get(0)).getPrice();
					// A missing guide price or price shows the "nothing" string in place of a
					// number.
					mTotalSales.setText(getString(R.string.ticket_order_sales, guidePrice != null ? guidePrice + "" : getString(R.string.nothing)));
					mDiscount.setText(getString(R.string.ticket_order_payment_sales_discount,
							price != null ? price + "" : getString(R.string.nothing)));
					// The discount is guidePrice minus price. BigDecimal.valueOf uses each
					// double's shortest decimal string, so 100.0 and 85.5 give "14.5 " (with the
					// trailing space) and no binary rounding tail. If either value is null, the
					// argument is empty.
					mReceived.setText(getString(R.string.ticket_order_discount_amount,
							guidePrice != null && price != null ? BigDecimal.valueOf(guidePrice).subtract(BigDecimal.valueOf(price)).toPlainString() + " " : ""));
					mPaid.setText(getActivity().getResources().getString(R.string.ticket_order_paid, ticketModel.getPaid() + ""));
				}
				else {
					mMachineLayout.setVisibility(View.VISIBLE);
					mCashierLayout.setVisibility(View.GONE);
					mExecuterLayout.setVisibility(View.VISIBLE);
					mMachine.setText(ticketModel.getEquitmentId());
					mExecuter.setText(ticketModel.getCashierName());
					// For types other than 0, the paid line shows the ticket's total count in the
					// total-number format instead of an amount.
					mPaid.setText(getActivity().getResources().getString(R.string.ticket_order_total_number, ticketModel.getTotalCount() + ""));
					mPosInfoLayout.setVisibility(View.GONE);
				}
				if (ticketModel.getVideoId() != null) {
					mPlayBtn.setImageResource(R.drawable.xpdj_icon_player);
				}
				else {
					mPlayBtn.setImageResource(R.drawable.xpdj_icon_player_d);
				}
				// The payment list follows mPosInfoLayout, so it ends up visible only for type 0
				// tickets.
				mPaymentLayout.setVisibility(mPosInfoLayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
			}
		} catch (Exception e) {
			ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.get_data_exception));
		}
	}
	
	/**
	 * Rebuilds the goods list from scratch, removing earlier rows so that a second call does not
	 * duplicate them. Type 0 adds one TicketProductView per POS good, and type 1 adds one
	 * TicketItemView per ticket good; each branch hides the other kind's header.
	 */
	private void initGoodsView(TicketModel model) {
		switch (model.getType()) {
		case 0:
			mProductLayout.removeAllViews();
			mTicketHeader.setVisibility(View.GONE);
			List<IposGoods> posGoods = model.getPosGoods();
			for (IposGoods good : posGoods) {
				mProductLayout.addView(new TicketProductView(getActivity(), good));
			}
			break;
		case 1:
			mProductLayout.removeAllViews();
			mProductHeader.setVisibility(View.GONE);
			List<ListNumberGoods> ticketGoods = model.getTicketGoods();
			for (ListNumberGoods good : ticketGoods) {
				mProductLayout.addView(new TicketItemView(getActivity(), good));
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only type 0 gets payment rows. The list is cleared first so that repeated calls do not stack
	 * rows.
	 */
	private void initPaymentView(TicketModel model) {
		switch (model.getType()) {
		case 0:
			mPaymentLayout.removeAllViews();
			List<IposPayment> posPayments = model.getPosPayment();
			for (IposPayment pay : posPayments) {
				mPaymentLayout.addView(new TicketPaymentView(getActivity(), pay));
			}
			break;
		default:
			break;
		}
	}
	
	public void setData() {
		// Reads "DATA" as the single ticket, "list" as the ticket list and "id" as the index.
		// Bundle.getInt returns 0 when "id" is absent, so the check below sees -1 only when the
		// caller stored it.
		singleModel = (TicketModel) getArguments().getSerializable("DATA");
		ticketModels = (List<TicketModel>) getArguments().getSerializable("list");
		currentIndex = getArguments().getInt("id");
		if (CollectionUtils.isEmpty(ticketModels) && currentIndex == -1 && singleModel == null) {
			// dismiss does not return from this method, so isSingle is still assigned below.
			dismiss();
		}
		// A single ticket takes precedence over any list passed alongside it.
		isSingle = singleModel != null;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// onCreateDialog runs before onCreateView, so the arguments are read here first. The base
		// class then builds the dialog itself.
		setData();
		return super.onCreateDialog(savedInstanceState);
	}
}

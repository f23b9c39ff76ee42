/*
 * Dialog that asks the user to choose between adding by unit and adding by total, and also shows a
 * service-phone row. Taps are forwarded to an OnDlgClkListener set through setOnDlgBtnClkListener.
 * The two choice taps also close the dialog, while phone taps leave it open.
 */
package com.dallalix.teldatro.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.parser.ApiConfig;
import com.dallalix.teldatro.widgets.pos.SplashTextView;

/**
 * 
 * 选择按单量还是总量
 *   
 *
 */
public class PosSelectAddTypeDialog extends Dialog {
	private Context context;

	/** 数据实体接管的TextView */
	protected TextView mTvByUnit;
	protected TextView mTvByTotal;

	private LinearLayout llRecommendType;
	private LinearLayout llPhone;
	private SplashTextView tvPhone;
	protected LayoutInflater mInflater;

	protected OnDlgClkListener mOnDlgClkListener = null;

	public PosSelectAddTypeDialog(Context context) {
		super(context, R.style.pos_changesavemode_dialog);
	    this.context = context;
		// The layout must be set before initView, since findViewById only finds views once the
		// content is in place.
		setContentView(R.layout.pos_select_add_type_dialog);
		initView();
		setListener();
	}

	private void initView() {
		mTvByUnit = (TextView) this.findViewById(R.id.tv_by_unit);
		mTvByTotal = (TextView) this.findViewById(R.id.tv_by_total);
		llRecommendType = (LinearLayout) this.findViewById(R.id.ll_recommend_type);

		llPhone = (LinearLayout) findViewById(R.id.pos_tip_ll_phone);
		tvPhone = (SplashTextView) findViewById(R.id.pos_tip_tv_servicephone);
		// The phone text is read from the static ApiConfig.servicePhone once, here at
		// construction.
		tvPhone.setText(ApiConfig.servicePhone);
	}

	private void setListener() {
		mTvByUnit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no listener set, the tap does nothing at all, not even dismiss, so a
				// listener should be installed before the dialog is shown.
				if (mOnDlgClkListener != null) {
					mOnDlgClkListener.onDlgPositiveBtnClk();
					dismiss();
				}
			}
		});

		mTvByTotal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnDlgClkListener != null) {
					mOnDlgClkListener.onDlgNegativeBtnClk();
					dismiss();
				}
			}
		});

		// Both the phone row and the number text go through call(), so either tap fires the same
		// recommend-type callback.
		llPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				call();
			}
		});

		tvPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				call();
			}
		});
	}

	private void call() {
		if (mOnDlgClkListener != null) {
			mOnDlgClkListener.onClickRecommendType();
		}
	}

	/**
	 * 自定义的业务回调监听
	 * 
	 *
	 */
	public interface OnDlgClkListener {
		public void onDlgPositiveBtnClk();// 回调按单量
		public void onDlgNegativeBtnClk();// 回调按总量
		public void onClickRecommendType();// 推荐选择
	}

	public void setOnDlgBtnClkListener(OnDlgClkListener l) {
		mOnDlgClkListener = l;
	}

}

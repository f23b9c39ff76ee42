/*
 * Shows a MonthSelectView picker inside a custom-view SweetDialog, for picking a year and month, a
 * full date, or a date with hour and minute, depending on type. The constructor builds the picker
 * and the dialog at once, and the picked value reaches the caller through CallBack.
 * setPointTimeMills presets the shown time. show and dismiss both go through
 * DialogUtils.showDialog, differing only in the true or false flag.
 */
package com.dallalix.teldatro.widgets.dialog;

import android.app.Activity;

import com.dallalix.teldatro.membership.model.MonthSelectView;
import com.teldatro.framework.util.DialogUtils;
import com.teldatro.framework.widgets.dialog.SweetDialog;

public class SweetYMDHMDialog {
	public static final int TYPE_YM = 0;
	public static final int TYPE_YMD = 1;
	public static final int TYPE_YMDHM = 2;

	private int type = TYPE_YM;
	private int minGranularity = 1;

	private MonthSelectView monthSelectView;
	private SweetDialog mSweetDialog;
	private Activity mActivity;
	private MonthSelectView.CallBack callBack;

	/**
	 * @param type
	 *            选择类型，年月，年月日，年月日时分；
	 * @param minGranularity
	 *            最小粒度，仅年月日时分类型使用，默认1
	 */
	public SweetYMDHMDialog(Activity activity, MonthSelectView.CallBack callBack, int type, int minGranularity) {
		this.callBack = callBack;
		this.mActivity = activity;
		this.type = type;
		this.minGranularity = minGranularity;
		init();
	}

	/**
	 * Uses a minimum granularity of 1.
	 */
	public SweetYMDHMDialog(Activity activity, MonthSelectView.CallBack callBack, int type) {
		this(activity, callBack, type, 1);
	}

	private void init() {
		switch (type) {
		case TYPE_YM:
			monthSelectView = new MonthSelectView(mActivity);
			break;
		case TYPE_YMD:
			monthSelectView = new MonthSelectView(mActivity, true);
			break;
		case TYPE_YMDHM:
			monthSelectView = new MonthSelectView(mActivity, true, true, minGranularity);
			break;
		default:
			break;
		}
		monthSelectView.setCallBack(callBack);
		if (mSweetDialog == null) {
			mSweetDialog = new SweetDialog(mActivity, SweetDialog.CUSTOM_VIEW_TYPE);
		}
		// The picker's root view becomes the dialog content, so the dialog must exist before this
		// call.
		mSweetDialog.setCustomView(monthSelectView.getRoot());
	}

	public void setPointTimeMills(long ts) {
		// Takes a millisecond timestamp and ignores it when no picker was built.
		if (monthSelectView != null) {
			monthSelectView.setPointDate(ts);
		}
	}

	public void show() {
		DialogUtils.showDialog(mSweetDialog, mActivity, true);
	}

	public void dismiss() {
		DialogUtils.showDialog(mSweetDialog, mActivity, false);
	}

}

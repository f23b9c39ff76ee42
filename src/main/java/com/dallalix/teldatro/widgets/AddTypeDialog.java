/*
 * Wraps a Dialog that asks for a category name and passes valid input to an OnAddGoodTypeListener.
 * The constructor inflates the layout, sizes and centres the window, and wires the confirm and
 * cancel buttons. Callers then only use show, isShowing and dismiss.
 */
package com.dallalix.teldatro.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.util.EditableUtils;
import com.teldatro.framework.util.DensityUtils;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.widgets.XEditText;

public class AddTypeDialog {
	protected Dialog mDialog;
	protected LayoutInflater mInflater;
	private XEditText etName;
	private Button btnSure;
	private Button btnCancel;
	private OnAddGoodTypeListener onAddGoodTypeListener;
	private Context activity;

	@SuppressWarnings("deprecation")
	public AddTypeDialog(final Context activity, OnAddGoodTypeListener onAddGoodTypeListener) {

		this.onAddGoodTypeListener = onAddGoodTypeListener;
		this.activity = activity;
		mDialog = new Dialog(activity, R.style.CommonDialog);
		mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View dialogView = mInflater.inflate(R.layout.dialog_add_postype, null);
		Window window = mDialog.getWindow();
		// ColorDrawable(0) is fully transparent, so only the layout's own background is visible.
		window.setBackgroundDrawable(new ColorDrawable(0));
		// The width is 85% of the screen width, truncated to an int: a 1080 px screen gives a 918
		// px dialog. The height wraps the content.
		window.setContentView(dialogView,
				new ViewGroup.LayoutParams((int) (DensityUtils.getScreenWidth(activity) * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
		window.setGravity(Gravity.CENTER);
		// Touches outside the dialog do not close it, so input is lost only through the buttons.
		mDialog.setCanceledOnTouchOutside(false);

		etName = (XEditText) dialogView.findViewById(R.id.popwindow_live_search_edit);
		btnSure = (Button) dialogView.findViewById(R.id.btnsure);
		btnCancel = (Button) dialogView.findViewById(R.id.btncancel);

		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input is checked first, so an empty name shows only the "not null" toast.
				// After either toast the dialog stays open for correction.
				if (TextUtils.isEmpty(etName.getXEditTextContent())) {
					Toast.makeText(activity,
							activity.getResources().getString(R.string.pos_dialog_category_not_null),
							Toast.LENGTH_SHORT).show();
				} else if(EditableUtils.containsEmoji(etName.getXEditTextContent())){
					Toast.makeText(activity,
							activity.getResources().getString(R.string.pos_dialog_category_not_emoji),
							Toast.LENGTH_SHORT).show();
				}else {
					// The listener is optional: valid input still hides the keyboard and closes
					// the dialog when none is set.
					if (onAddGoodTypeListener != null) {
						onAddGoodTypeListener.onAddGoodType(etName.getXEditTextContent());
					}
					ToastUtils.hideKeyboard(activity,etName);
					dismiss();
				}
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel skips validation and never calls the listener.
				ToastUtils.hideKeyboard(activity,etName);
				dismiss();
			}
		});
	}

	public void dismiss() {
		mDialog.dismiss();
	}

	public void show() {
		if (mDialog != null) {
			mDialog.show();
		}
	}
	
	public boolean isShowing() {
		return mDialog.isShowing();
	}
	
	/**
	 * Called once per confirm, and only with text that is non-empty and free of emoji.
	 */
	public interface OnAddGoodTypeListener {
		void onAddGoodType(String name);
	}
}

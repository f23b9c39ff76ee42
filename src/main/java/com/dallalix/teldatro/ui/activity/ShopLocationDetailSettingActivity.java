/*
 * Lets the user append a detail to a location text passed in through the INTENT_TIPS_TAG extra and
 * returns the combined text. While the user types, the tips view previews originalTips joined to
 * the trimmed input with a hyphen. The submit button sends the result back under the key result
 * with RESULT_OK and then finishes the activity. The soft keyboard is hidden on pause.
 */
package com.dallalix.teldatro.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.ToastUtils;

public class ShopLocationDetailSettingActivity extends ToolbarActivity {

	/**
	 * Extra key under which callers pass the starting text.
	 */
	public final static String EXTRA_TIPS_TAG = "INTENT_TIPS_TAG";
	@ViewInject(R.id.shop_location_detail_setting_tips)
	private TextView tipsView;
	@ViewInject(R.id.shop_location_detail_setting_edit)
	private EditText editText;
	@ViewInject(R.id.shop_location_detail_setting_submit)
	private Button submitButton;

	private String originalTips = null;
	private String inputText = null;

	@Override
	public boolean showBackNavigation() {
		return true;
	}

	@Override
	public boolean shouldShowCustomTitle() {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_shop_location_detail_setting;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so that originalTips is already set if the base class runs
		// initData during creation.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			originalTips = bundle.getString(EXTRA_TIPS_TAG);
		}
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onHandleMessage(Message msg) {

	}

	@Override
	protected void initView() {
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Example: with originalTips "Shop A" and typed text " 2F ", the preview reads
				// "Shop A-2F".
				inputText = s.toString().trim();
				tipsView.setText(originalTips+"-"+inputText);
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// With empty input the original text is returned unchanged; otherwise the
				// hyphen-joined text replaces originalTips and is returned.
				if(inputText!=null && !TextUtils.isEmpty(inputText)){
					originalTips = originalTips+"-"+inputText;
				}
				bundle.putString("result", originalTips);
				intent.putExtras(bundle);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		setTitle(R.string.title_setting);
		// Missing or empty starting text leaves the tips view with whatever text the layout gives
		// it.
		if (originalTips != null && !TextUtils.isEmpty(originalTips)) {
			tipsView.setText(originalTips);
		}
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType type) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The null check covers the case where the view was never injected.
		if (editText != null) {
			ToastUtils.hideSoftInput(this, editText);
		}
	}
}

/*
 * Runs the account and security screen, which holds a change-password list, switches for wifi
 * playback and vibration, a cache-clearing button and a language picker. initData creates each
 * control's data item and reads its saved state from the TELDATRO_APP.prefs preferences. The
 * listeners set in initView write switch changes back to those preferences, clear caches on a
 * background thread, or open the language dialog. Picking a language that differs from the current
 * one stores it through the base application and restarts the app.
 */
package com.dallalix.teldatro.ui.activity;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.session.Constants;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.LanguageUtils;
import com.dallalix.teldatro.widgets.ListNoTitleDialog;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.settingview.SettingButton;
import com.teldatro.framework.settingview.SettingView;
import com.teldatro.framework.settingview.model.SettingData;
import com.teldatro.framework.settingview.model.SettingItemData;
import com.teldatro.framework.settingview.item.BasicItemViewH;
import com.teldatro.framework.settingview.item.SwitchItemView;
import com.teldatro.framework.util.BitmapSaver;
import com.teldatro.framework.util.PreferenceHelper;
import com.teldatro.framework.util.ToastUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AcountAndSecurityActivity extends ToolbarActivity implements SettingView.SettingViewItemClickListener{
	@Bind(R.id.mine_settingview_top)
    SettingView mSettingViewTop;
	@Bind(R.id.setting_wifi_btn)
	SettingButton mWifiBtn;
	@Bind(R.id.setting_vibrator_btn)
	SettingButton mVibratorBtn;
	@Bind(R.id.setting_clear_cache_btn)
	SettingButton mClearCacheBtn;
	@Bind(R.id.setting_change_language)
	SettingButton mChangeLanguage;
	@Bind(R.id.setting_wifi_info)
	TextView mInfo;

    private SettingData itemInfo = null;
    private SettingItemData itemView = null;
   
    /**
     * Stays empty until initData loads the system_language_array resource. The dialog and the
     * click listener both index into it.
     */
    private String[] languages = new String[]{};
    private ListNoTitleDialog languageDialog;
	private List<SettingItemData> itemViews = new ArrayList<SettingItemData>();
	/**
	 * The password item is recognised in onItemClick by this tag rather than by its list position.
	 */
	private final int modifyPwdTag = 3;

	@Override
	public boolean canFinish() {
		// Leaving this screen always reports RESULT_OK to the caller.
		setResult(RESULT_OK);
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_acount_and_security;
	}

	@Override
	protected void onHandleMessage(Message msg) {
	}

	@Override
	protected void initView() {
		mSettingViewTop.setOnSettingViewItemClickListener(this);
		mWifiBtn.setOnSettingButtonSwitchListener(new SettingButton.OnSettingButtonSwitchListener() {
			
			@Override
			public void onSwitchChanged(boolean enabled) {
				if (enabled) {
					// Both branches store the switch state under WifiKey, which initData reads
					// back with a default of true.
					PreferenceHelper.getInstance("TELDATRO_APP.prefs").put(AcountAndSecurityActivity.this, "WifiKey", true);
				} else {
					PreferenceHelper.getInstance("TELDATRO_APP.prefs").put(AcountAndSecurityActivity.this, "WifiKey", false);
				}
			}
		});
		mVibratorBtn.setOnSettingButtonSwitchListener(new SettingButton.OnSettingButtonSwitchListener() {
			
			@Override
			public void onSwitchChanged(boolean enabled) {
				// Stored under VibratorKey, which initData reads back with a default of false.
				PreferenceHelper.getInstance("TELDATRO_APP.prefs").put(AcountAndSecurityActivity.this, "VibratorKey", enabled);
			}
		});
		mChangeLanguage.setOnSettingButtonClickListener(new SettingButton.OnSettingButtonClickListener() {
			
			@Override
			public void onSettingButtonClick() {
				showLanguageDialog();
			}
		});
		mClearCacheBtn.setOnSettingButtonClickListener(new SettingButton.OnSettingButtonClickListener() {
			@Override
			public void onSettingButtonClick() {
				// A tap that isFastClick(600L) flags is ignored, so quick repeats do not start
				// more clearing threads.
				if (!ToastUtils.isFastClick(600L)) {
			            // Glide's memory is cleared on the main thread, as Glide requires; the rest of the
			            // clearing runs off it. The label update is posted back through handler because
			            // views may only be touched on the main thread.
			            Glide.get(AcountAndSecurityActivity.this).clearMemory();
			            new Thread(new Runnable() {
						
						@Override
						public void run() {
							// Stores the current time, as a string, as a new WEBVIEW_VERSION value
							// each time the cache is cleared.
							PreferenceHelper.getInstance("TELDATRO_APP.prefs").put(AcountAndSecurityActivity.this, "WEBVIEW_VERSION", "" + System.currentTimeMillis());
							PreferenceHelper.getInstance("PREF_POS_SAVE_MODE").remove(AcountAndSecurityActivity.this, "POS_SAVE_MODE");
							ImagePipeline imagePipeline = Fresco.getImagePipeline();
							imagePipeline.clearDiskCaches();
							// The same three directories whose sizes initData adds up are deleted
							// here.
							BitmapSaver.deleteDirectory(Constants.StoragePaths.CACHE_DIR);
							BitmapSaver.deleteDirectory(Constants.StoragePaths.ATTACHMENT_DIR);
							BitmapSaver.deleteDirectory(Constants.StoragePaths.ORIGIN_DIR);
							handler.post(new Runnable(){
								@Override
								public void run() {
									// After clearing, the label shows the plain text "0" and not
									// the "##0.00" form used in initData.
									mClearCacheBtn.setContent(String.format(getString(R.string.setting_cache_now), "0"));
								}});
						}
					}).start();

                }
			}
		});
	}

	@Override
	protected void initData() {
		setTitle(R.string.acount_and_security);
		itemInfo = new SettingData();
		itemInfo.setTitle(getString(R.string.title_modify_pwd));
		// The tag is set so that onItemClick can pick this item out.
		itemInfo.setTagId(modifyPwdTag);
		addSettingItem();
		mSettingViewTop.setAdapter(itemViews);
		// The list is cleared after it is handed to the top view, so it starts empty for later
		// use.
		itemViews.clear();
		
		languages = getResources().getStringArray(R.array.system_language_array);
		
		// The literals differ, so the wifi info text is shown and the wifi switch is given its
		// item.
		if (!"com.dallalix.teldatro.clienta".equals("com.dallalix.teldatro.clientd")) {
			mInfo.setVisibility(View.VISIBLE);
			itemInfo = new SettingData();
	        itemInfo.setTitle(getString(R.string.setting_is_wifi_play));
	        itemView = new SettingItemData();
	        itemView.setData(itemInfo);
	        itemView.setItemView(new SwitchItemView(this));
			mWifiBtn.setAdapter(itemView);
		}
		itemInfo = new SettingData();
        itemInfo.setTitle(getString(R.string.vibrator_switch));
        itemView = new SettingItemData();
        itemView.setData(itemInfo);
        itemView.setItemView(new SwitchItemView(this));
		mVibratorBtn.setAdapter(itemView);
		// With no stored value the vibrator switch starts off.
		if((boolean) PreferenceHelper.getInstance("TELDATRO_APP.prefs").get(this, "VibratorKey", false)){
			mVibratorBtn.setChecked(true);
		}else{
			mVibratorBtn.setChecked(false);
		}
		
		initLanguageItem();
		
		// The sizes of the three cache directories are summed and formatted with at least one
		// integer digit and exactly two decimals. For example, 3.5 shows as "3.50" and 0 as
		// "0.00".
		DecimalFormat decimalFormat = new DecimalFormat("##0.00");
		double cacheSize = 0;
		// A directory that is null or does not exist adds nothing to the total.
		File f_cache = BitmapSaver.toFile(Constants.StoragePaths.CACHE_DIR);
		if (f_cache != null && f_cache.exists()) {
			cacheSize = BitmapSaver.getFolderSize(f_cache);
		}

		File f_origin = BitmapSaver.toFile(Constants.StoragePaths.ORIGIN_DIR);
		if (f_origin != null && f_origin.exists()) {
			cacheSize = cacheSize + BitmapSaver.getFolderSize(f_origin);
		}

		File f_attach = BitmapSaver.toFile(Constants.StoragePaths.ATTACHMENT_DIR);
		if (f_attach != null && f_attach.exists()) {
			cacheSize = cacheSize + BitmapSaver.getFolderSize(f_attach);
		}
		itemInfo = new SettingData();
        itemInfo.setTitle(getString(R.string.setting_clear_cache));
        itemInfo.setSubtitle(String.format(getString(R.string.setting_cache_now), decimalFormat.format(cacheSize)));
        itemView = new SettingItemData();
        itemView.setData(itemInfo);
        itemView.setItemView(new BasicItemViewH(this));
		mClearCacheBtn.setAdapter(itemView);
		mClearCacheBtn.setArrowVisible(false);
		// With no stored value the wifi switch starts on, unlike the vibrator switch.
		if (((boolean) PreferenceHelper.getInstance("TELDATRO_APP.prefs").get(this, "WifiKey", true))) {
			mWifiBtn.setChecked(true);
		} else {
			mWifiBtn.setChecked(false);
		}
	}
	
	/**
	 * Wraps the current itemInfo in a new clickable row and appends it to itemViews. The row's
	 * view is built with the application context.
	 */
	private void addSettingItem() {
        itemView = new SettingItemData();
        itemView.setData(itemInfo);
        itemView.setClickable(true);
        itemView.setItemView(new BasicItemViewH(BaseApplication.getAppContext()));
		itemViews.add(itemView);
    }
	
	/**
	 * The language row's subtitle shows the language that getCurrentLanguage returns.
	 */
	private void initLanguageItem(){
		itemInfo = new SettingData();
		itemInfo.setTitle(getString(R.string.setting_switch_language));
		String currentLanguage = getCurrentLanguage();
		itemInfo.setSubtitle(currentLanguage);
		itemView = new SettingItemData();
		itemView.setData(itemInfo);
        itemView.setItemView(new BasicItemViewH(this));
		mChangeLanguage.setAdapter(itemView);
	}
	
	private String getCurrentLanguage(){
		// "DEFAULT" means no language was chosen, and in that case the system language from
		// LanguageUtils is returned instead.
		String language = (String) PreferenceHelper.getInstance("TELDATRO_APP.prefs").get(this, "language", "DEFAULT");
		if ("DEFAULT".equals(language)) {
			language = LanguageUtils.getSystemLanguage(this);
		}
		return language;
	}
	
	private ListNoTitleDialog.OnListDialogItemListener languageItemListener = new ListNoTitleDialog.OnListDialogItemListener() {
		
		@Override
		public void onItemClick(int position) {
			// Picking the language already in use does nothing. Any other choice is saved and the
			// app is restarted.
			if (!languages[position].equals(getCurrentLanguage())) {
				getBaseApp().setLanguage(languages[position]);
				restartApp();
			}
		}
	};

	@Override
	public void initListeners() {

	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType type) {

	}

	@Override
	public void onClick(View v) {

	}
	
	public static final String TAG = AcountAndSecurityActivity.class.getSimpleName();

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(TAG);
    }

	@Override
	public void onItemClick(int position, int tag) {
		// The switch is on the tag that initData assigned, so position changes in the list do not
		// affect it.
		switch (tag) {
		case modifyPwdTag:
			openActivity(ModifyPwdActivity.class);
			break;

		default:
			break;
		}
	}
	
	 private void showLanguageDialog() {
			// Each call builds a new dialog from the languages array. Tapping an entry reports its
			// index to languageItemListener.
			languageDialog = new ListNoTitleDialog(this, Arrays.asList(languages));
			languageDialog.setListDialogItemListener(languageItemListener);
			languageDialog.showAtLocation();
		}

}

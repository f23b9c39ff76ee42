/*
 * Builds and runs the about screen, which has two clickable setting lists, an app-name label and a
 * version label. initData fills the shared itemViews list through addSettingItem, hands it to the
 * top list, clears it, and refills it for the bottom list. The click listeners set in initView map
 * each list position to the item added at that index, so the order of the adds decides what each
 * tap does. The bottom list's update item calls checkUpdate, which asks EnterpriseApi for the
 * latest version and either opens the update dialog or reports that the app is current.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.api.endpoints.EnterpriseApi;
import com.dallalix.teldatro.api.endpoints.ParamsFactory;
import com.dallalix.teldatro.api.net.LoadingDialogCallback;
import com.dallalix.teldatro.gson.BaseVersionEntity;
import com.dallalix.teldatro.ui.GuidePageActivity;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.VersionUpdateUtils;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.settingview.SettingView;
import com.teldatro.framework.settingview.model.SettingData;
import com.teldatro.framework.settingview.model.SettingItemData;
import com.teldatro.framework.settingview.item.BasicItemViewH;
import com.teldatro.framework.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AboutUsActivity extends ToolbarActivity {
	@Bind(R.id.about_us_settingview)
    SettingView mSettingView;
	@Bind(R.id.about_us_settingview_bottom)
	SettingView mSettingViewBottom;
	@Bind(R.id.about_us_app_name)
	TextView mAppName;
	@Bind(R.id.about_us_version)
	TextView mVersion;


	/**
	 * Scratch state: initData sets itemInfo, then addSettingItem wraps it in itemView and
	 * appends it to itemViews.
	 */
	private SettingData itemInfo = null;
	private SettingItemData itemView = null;
	private List<SettingItemData> itemViews = new ArrayList<SettingItemData>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_about_us;
	}

	@Override
	protected void onHandleMessage(Message msg) {
	}

	@Override
	protected void initView() {
		// Position 0 is the email item and position 1 the phone item, in the order initData adds
		// them.
		mSettingView.setOnSettingViewItemClickListener(new SettingView.SettingViewItemClickListener() {

			@Override
			public void onItemClick(int position, int tag) {
				Uri dataUri = null;
				Intent intent = null;
				switch (position) {
					case 0:
						dataUri = Uri.parse("mailto:support@company.example");
						intent = new Intent(Intent.ACTION_SENDTO, dataUri);
						// Above KitKat the mail intent starts directly, and a missing mail app is
						// caught and shown as a toast. Otherwise the intent is wrapped in a
						// chooser.
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
							try {
								startActivity(intent);
							} catch (ActivityNotFoundException e) {
								e.printStackTrace();
								ToastUtils.showToast(AboutUsActivity.this, getString(R.string.device_not_email));
							}
						} else {
							startActivity(Intent.createChooser(intent, getString(R.string.choose_email)));
						}
						break;
					case 1:
						try{
							// ACTION_DIAL only opens the dialer with the number filled in, so no
							// call is placed from here.
							dataUri = Uri.parse("tel:400-000-0000");
							intent = new Intent(Intent.ACTION_DIAL, dataUri);
							startActivity(intent);
						}catch (ActivityNotFoundException e){
							e.printStackTrace();
							ToastUtils.showToast(AboutUsActivity.this, getString(R.string.device_not_support_call));
						}
						break;
				}
			}
		});
		// Positions 0, 1 and 2 are the guide, update-check and share items, as initData adds them.
		// If one of the conditional items were left out, every later position would shift.
		mSettingViewBottom.setOnSettingViewItemClickListener(new SettingView.SettingViewItemClickListener() {

			@Override
			public void onItemClick(int position, int tag) {
				switch (position) {
					case 0:
						Bundle bundle = new Bundle();
						// The extra marks that GuidePageActivity was opened from this screen.
						bundle.putString("INTENT_TAG_FROM", "INTENT_TAG_FROM_ABOUT");
						openActivityWithExtras(GuidePageActivity.class, bundle);
						break;
					case 1:
						checkUpdate();
						break;
					case 2:
						openActivity(ShareActivity.class);
						break;
					default:
						break;
				}
			}
		});
	}

	@Override
	protected void initData() {
		setTitle(R.string.title_about_us);
		// The second comparison is between identical literals, so this block runs and the top list
		// is built.
		if("com.dallalix.teldatro.clienta".equals("com.dallalix.teldatro")
                ||"com.dallalix.teldatro.clienta".equals("com.dallalix.teldatro.clienta")
                ||"com.dallalix.teldatro.clienta".equals("com.dallalix.ovoparkclientb")
                ||"com.dallalix.teldatro.clienta".equals("com.dallalix.ovoparkclientc")){
            itemInfo = new SettingData();
            itemInfo.setTitle(getString(R.string.about_kfyx));
			// The two literals differ, so the second subtitle is used here and in the phone item
			// below.
			itemInfo.setSubtitle(("com.dallalix.teldatro.clienta".equals("com.dallalix.ovoparkclientc")) ? "support@partner.example" : "support@company.example");
			addSettingItem();
		itemInfo = new SettingData();
		itemInfo.setTitle(getString(R.string.about_zxrx));
		itemInfo.setSubtitle(("com.dallalix.teldatro.clienta".equals("com.dallalix.ovoparkclientc")) ?"021-00000000" : "400-000-0000");
        addSettingItem();
		mSettingView.setAdapter(itemViews);
		// Subtitles of items 0 and 1, the email and the phone number, take the telephone_text
		// color.
		mSettingView.setItemSubTitleColor(R.color.telephone_text, 0);
        mSettingView.setItemSubTitleColor(R.color.telephone_text, 1);
		// Clearing here lets the bottom list start from an empty itemViews; without it, the bottom
		// adapter would also receive the two contact items.
		itemViews.clear();
		}
		
		itemInfo = new SettingData();
		itemInfo.setTitle(getString(R.string.about_hyjm));
		addSettingItem();
		// The literals differ, so the update item is added.
		if(!"com.dallalix.teldatro.clienta".equals("com.dallalix.teldatro.clientd")){
			itemInfo = new SettingData();
			itemInfo.setTitle(getString(R.string.about_jcgx));
			addSettingItem();
		}

		// Each comparison is between different literals, so the share item is added. The bottom
		// list ends up with three items.
		if(!"com.dallalix.teldatro.clienta".equals("com.dallalix.teldatro.cliente")
					&&!"com.dallalix.teldatro.clienta".equals("com.dallalix.teldatro.clientf")
		            &&!"com.dallalix.teldatro.clienta".equals("com.dallalix.teldatro.clientd")
		            &&!"com.dallalix.teldatro.clienta".equals("com.dallalix.teldatro.clientg")
		            &&!"com.dallalix.teldatro.clienta".equals("com.dallalix.teldatro.clienth")){
			itemInfo = new SettingData();
			itemInfo.setTitle(getString(R.string.mine_share));
			addSettingItem();
		}
		
        mSettingViewBottom.setAdapter(itemViews);
		// The version label is the update_version string followed directly by the literal suffix,
		// with no separator.
		mVersion.setText(getString(R.string.update_version)+"3.19.02_release");
		mAppName.setText(getString(R.string.app_name));
	}
	
	/**
	 * Wraps the current itemInfo in a new clickable row that uses a BasicItemViewH and appends it
	 * to itemViews. initData must set itemInfo before each call.
	 */
	private void addSettingItem() {
        itemView = new SettingItemData();
        itemView.setData(itemInfo);
        itemView.setClickable(true);
        itemView.setItemView(new BasicItemViewH(this));
		itemViews.add(itemView);
    }

	@Override
	public void initListeners() {

	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType type) {

	}

	@Override
	public void onClick(View v) {

	}
	
	/**
	 * The server reply goes through onSuccess to onVersionResult. A failure calls the callback's
	 * own onFailure, then shows the server's message as a toast.
	 */
	protected void checkUpdate() {
        EnterpriseApi.getInstance().getLastVersion(ParamsFactory.createParamsWithPlatform(AboutUsActivity.this), new LoadingDialogCallback<BaseVersionEntity>() {

            @Override
            protected void onSuccess(BaseVersionEntity o) {
                onVersionResult(o);
            }

            @Override
            public void onFailure(int statusCode, String strMsg) {
                super.onFailure(statusCode, strMsg);
                com.dallalix.teldatro.util.ToastUtils.showToast(AboutUsActivity.this, strMsg);
            }

            protected void onVersionResult(BaseVersionEntity result) {
                super.onSuccess(result);
                // An update is offered only when the server's code is above 31902. For example,
                // 31903 opens the update dialog, while 31902 or lower shows the already-newest
                // toast.
                if (31902 < result.getVersion().getVersionCode()) {
                    VersionUpdateUtils.showUpdateDialog(AboutUsActivity.this, result.getVersion());
                } else {
                    com.dallalix.teldatro.util.ToastUtils.showToast(com.dallalix.teldatro.ui.activity.AboutUsActivity.this, getString(R.string.update_version_already_new));
                }
            }
        });
    }
	
	/**
	 * This page name is used for both the analytics start and end calls, so the two events pair
	 * up.
	 */
	public static final String TAG = AboutUsActivity.class.getSimpleName();

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause bracket each visible period of the page.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

}

/*
 * Changes the user's cruise-shop subscription list, either by picking items on one page or by
 * choosing a template on the other, and reports the result through EventBus. initData reads the
 * current list from the intent, builds both fragments and then the tab strip and pager. Their
 * listeners keep each other in step and show the save menu item only on the first page. Saving
 * from the menu uploads the chosen ids to the server. Both that path and choosing a template end
 * with the same 4098 message, whose dialog finishes the activity.
 */
package com.dallalix.teldatro.module.cruiseshop.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.api.net.LoadingDialogCallback;
import com.dallalix.teldatro.cruiseshop.api.CruiseRequestParams;
import com.dallalix.teldatro.cruiseshop.api.CruiseShopApiHolder;
import com.dallalix.teldatro.event.SubscribeTemplate;
import com.dallalix.teldatro.module.cruiseshop.fragment.CruiseSubscribeFragment;
import com.dallalix.teldatro.module.cruiseshop.fragment.CruiseTemplateFragment;
import com.dallalix.teldatro.module.cruiseshop.model.SubscribeEntity;
import com.dallalix.teldatro.result.CommonObj;
import com.dallalix.teldatro.ui.adapter.TitledFragmentStatePagerAdapter;
import com.dallalix.teldatro.ui.base.TabItem;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.SnackbarUtils;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc 修改巡店订阅列表
 */
public class CruiseShopSubscribeChangeActivity extends ToolbarActivity {

	//---------- View ----------
	@Bind(R.id.cruise_subscribe_layout)
	CoordinatorLayout mCoordinatorLayout;
	@Bind(R.id.cruise_history_tab_layout)
	CommonTabLayout mTabLayout;
	@Bind(R.id.cruise_subscribe_viewpager)
	ViewPager mViewPager;

	/**
	 * Set in onCreateOptionsMenu and null until then, which is why the tab and page listeners
	 * check it before changing its visibility.
	 */
	private MenuItem saveMenuItem;
	
	//---------- FIELD ----------
	private int type;
	
	//---------- Fragment -----------
	private CruiseSubscribeFragment subscribeFragment;
	private CruiseTemplateFragment templateFragment;
	/**
	 * Pager pages in order: index 0 is the subscribe fragment and index 1 the template fragment.
	 * Tab positions and the save item's visibility rely on this order.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<>();
	
	//-------- DATA -----------
	private List<SubscribeEntity> subscribeList = new ArrayList<>();
	/**
	 * Filled in setupTabsAndPager, with one entry per title in the tab title array.
	 */
	private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
	
	// 页标题
	private String[] tabTitles;

	/*** ----------------------------------------------基类方法--------------------------------------------------------------------**/
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_cruise_shop_subscribe;
	}

	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what){
			// 4098 is sent after a successful save and after a template is chosen. The dialog
			// can't be cancelled, so its button, which closes the activity, is the only way out.
			case 4098:
				//订阅成功
				new AlertDialog.Builder(this)
						.setCancelable(false)
						.setMessage(R.string.cruise_shop_subscribe_success)
						.setPositiveButton(R.string.commit, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								
								finish();
							}
						}).show();
				break;
		}
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

		Intent intent = getIntent();
		// Unchecked cast of the serialized extra; getSerializableExtra gives null when the caller
		// passed no list.
		subscribeList = (List<SubscribeEntity>) intent.getSerializableExtra("list");
		// type falls back to 0 when the extra is absent.
		type = intent.getIntExtra("type",0);
		String templateId = intent.getStringExtra("id");
		// The incoming list reaches the subscribe page only when type is 0; any other type gives
		// it null.
		subscribeFragment = CruiseSubscribeFragment.newInstance(type == 0 ? subscribeList : null);

		templateFragment = CruiseTemplateFragment.newInstance(templateId, new CruiseTemplateFragment.OnTemplateChosenListener() {
			@Override
			public void onClick(String templateName, String id, List<SubscribeEntity> list) {
				// Choosing a template marks the subscription as template-based (1) and posts it
				// with the template's name, id and items, then triggers the success dialog.
				type = 1;
				//已完成订阅
				EventBus.getDefault().post(new SubscribeTemplate(type,templateName,id,list));
				handler.sendEmptyMessage(4098);
			}
		});
		
		fragments.add(subscribeFragment);
		fragments.add(templateFragment);
		
		// This only builds the tabs and the pager. It must run after both
		// fragments are added, because the adapter takes the fragment list.
		setupTabsAndPager();
	}

	private void setupTabsAndPager() {
		
		// The number of tabs follows the length of this string array.
		tabTitles = getResources().getStringArray(R.array.cruise_subscribe_tab);
		
		//巡店订阅
		for (String tem : tabTitles) {
			tabEntities.add(new TabItem(tem));
		}
		
		mTabLayout.setTabData(tabEntities);

		mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				// The save item is visible only on page 0, the manual subscribe page.
				if (saveMenuItem != null) {
					saveMenuItem.setVisible(position == 0);
				}

				mViewPager.setCurrentItem(position);
			}
			
			@Override
			public void onTabReselect(int position) {
				
			}
		});

		mViewPager.setAdapter(new TitledFragmentStatePagerAdapter(getSupportFragmentManager(), fragments, tabTitles));
		
		// Mirrors the tab listener, so the tab highlight and the save item stay in step when the
		// user swipes instead of tapping a tab.
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
			
			@Override
			public void onPageSelected(int position) {
				if (saveMenuItem != null) {
					saveMenuItem.setVisible(position == 0);
				}

				mTabLayout.setCurrentTab(position);
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}
	
	@Override
	public void initListeners() {

	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType networkErrorType) {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_right, menu);
		// The commit item is kept so the listeners can hide it on the template page; its title is
		// replaced with the save text.
		saveMenuItem = menu.findItem(R.id.action_commit);
		saveMenuItem.setTitle(R.string.problem_operate_save);

		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
			case R.id.action_commit:
				// The body runs only when isFastDoubleClick(600L) returns false.
				if (!ToastUtils.isFastDoubleClick(600L)) {
					
					List<SubscribeEntity> list = subscribeFragment.getSubscribedItems();
					
					// With nothing selected, a toast is shown and break leaves the switch, so
					// result stays true and the item still counts as handled.
					if (CollectionUtils.isEmpty(list)) {
						
						com.dallalix.teldatro.util.ToastUtils.showToast(this, R.string.cruise_shop_none_sub);
						break;
					}
					
					if (subscribeFragment != null) {
						// 0 marks a manual selection, as opposed to the 1 that the template page
						// posts.
						submitSubscribe(subscribeFragment.getSubscribedItems(), 0 );
					}
				}

				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}
	
	/**********************************************************************************************************************************/
	
	private void submitSubscribe(List<SubscribeEntity> list, final int isTemplate) {
		// Joins the ids with commas. For ids 7, 9 and 12, the loop writes "7," and "9," and the
		// last id is appended alone, giving "7,9,12" with no trailing comma. An empty list sends
		// no request.
		if (!CollectionUtils.isEmpty(list)) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < list.size() - 1; i++) {
				SubscribeEntity entity = list.get(i);
				sb.append(entity.getId());
				sb.append(",");
			}
			sb.append(list.get(list.size() - 1).getId());
			
			final String parentViewShopIds = sb.toString();
			
			// The loading dialog is tied to this request's action name.
			showLoadingWithUrl(getString(R.string.dialog_upload_message), "saveUserParentViewShopList.action");
			
			CruiseShopApiHolder.INSTANCE.getCruiseShopApi().saveUserParentViewShopList(CruiseRequestParams.parentViewShopParams(this, parentViewShopIds), new LoadingDialogCallback<CommonObj>() {
				@Override
				public void onSuccess(CommonObj data) {
					super.onSuccess(data);
					
					dismissLoadingDialogs();
					// Listeners receive the joined id string in the id slot and a null template
					// name.
					EventBus.getDefault().post(new SubscribeTemplate(isTemplate, null, parentViewShopIds, list));
					handler.sendEmptyMessage(4098);
				}
				
				@Override
				protected void onSuccessError(String resultCode, String errorMessage) {
					super.onSuccessError(resultCode, errorMessage);
					dismissLoadingDialogs();
					// Errors reported by the server show the server's own message.
					SnackbarUtils.showSnackbar(mCoordinatorLayout, errorMessage);
				}
				
				@Override
				public void onFailure(int errorCode, String msg) {
					super.onFailure(errorCode, msg);
					dismissLoadingDialogs();
					// Failures reaching the server show a generic failure text instead.
					SnackbarUtils.showSnackbar(mCoordinatorLayout, getString(R.string.dialog_fail_message));
				}
			});
		}
	}
	
}

/*
 * Shows the signed-in user's profile screen, with an avatar, name, company, three count tiles and
 * three lists of setting entries that open other activities, or a login prompt when no user is
 * stored. initData builds the photo chooser, the header, the setting lists and pull-to-refresh,
 * and then chooses which container is visible. onResume draws the stored user and fetches fresh
 * data once; a pull-down, EventBus events and a return from the favourite-shop screen fetch again.
 * An avatar change flows from the chooser through the camera or gallery, a crop screen and an
 * upload, then a second profile fetch that updates the stored user.
 */
package com.dallalix.teldatro.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.DeviceAction;
import com.dallalix.teldatro.event.DummyEntity;
import com.dallalix.teldatro.event.FlagEntity;
import com.dallalix.teldatro.event.ItemHolder;
import com.dallalix.teldatro.gson.BaseOperateEntity;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.membership.activity.MemberShipEmployeeActivity;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.session.CookieUserStore;
import com.dallalix.teldatro.session.Constants;
import com.dallalix.teldatro.tencentlive.animation.ContentUriResolver;
import com.dallalix.teldatro.tencentlive.live.LiveSession;
import com.dallalix.teldatro.ui.LoginActivity;
import com.dallalix.teldatro.ui.activity.AboutUsActivity;
import com.dallalix.teldatro.ui.activity.AcountAndSecurityActivity;
import com.dallalix.teldatro.ui.activity.ClipImageActivity;
import com.dallalix.teldatro.ui.activity.ContactV2Activity;
import com.dallalix.teldatro.ui.activity.FeedbackActivity;
import com.dallalix.teldatro.ui.activity.HomeConversationActivity;
import com.dallalix.teldatro.ui.activity.InvitationActivity;
import com.dallalix.teldatro.ui.activity.MineFavorDeviceActivity;
import com.dallalix.teldatro.ui.activity.MineFavorShopActivity;
import com.dallalix.teldatro.ui.activity.ModifyPwdActivity;
import com.dallalix.teldatro.ui.activity.MyProfileSettingActivity;
import com.dallalix.teldatro.ui.activity.PrivilegeManageActivity;
import com.dallalix.teldatro.ui.activity.QAndAActivity;
import com.dallalix.teldatro.ui.activity.SettingActivity;
import com.dallalix.teldatro.ui.activity.StoreLabelListActivity;
import com.dallalix.teldatro.ui.activity.WebViewWithToolbarActivity;
import com.dallalix.teldatro.ui.base.BaseFragment;
import com.dallalix.teldatro.util.FileUtils;
import com.dallalix.teldatro.util.FilePathResolver;
import com.dallalix.teldatro.util.SnackbarUtils;
import com.dallalix.teldatro.util.ToastUtils;
import com.dallalix.teldatro.util.UserInfoManager;
import com.dallalix.teldatro.widgets.CommonDialog;
import com.dallalix.teldatro.widgets.ListNoTitleDialog;
import com.dallalix.teldatro.widgets.StupidHeaderLayout;
import com.teldatro.framework.p2r.PullToRefreshBase;
import com.teldatro.framework.p2r.PullToRefreshScrollView;
import com.teldatro.framework.settingview.SettingView;
import com.teldatro.framework.settingview.model.SettingData;
import com.teldatro.framework.settingview.model.SettingItemData;
import com.teldatro.framework.settingview.item.BasicItemViewH;
import com.teldatro.framework.util.DateUtils;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.PreferenceHelper;
import com.teldatro.framework.xutils.DbManager;
import com.teldatro.framework.xutils.DbManagerFactory;
import com.teldatro.framework.xutils.common.util.FileUriUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the SettingView item listener so that all four setting views share one onItemClick.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.KITKAT)
public class FragmentMine extends BaseFragment implements SettingView.SettingViewItemClickListener {
	public static final String TAG = FragmentMine.class.getSimpleName();
	
	
	
	@Bind(R.id.ll_mine_top)
	LinearLayout llMineTop;
	
	
	@Bind(R.id.shop_header_layout)
	StupidHeaderLayout mHeaderLayout;
	
	// 用户头像
	@Bind(R.id.mine_user_avatar)
	ImageView mUserAvatar;
	
	
	// 退出登陆
	@Bind(R.id.mine_btn_logout)
	Button mBtnLogout;
	
	// 用户姓名
	@Bind(R.id.mine_name)
	TextView mUserName;
	
	// 用户邮箱
	@Bind(R.id.mine_email)
	TextView mUserEmail;
	
	// 用户签名
	@Bind(R.id.mine_desc)
	TextView mUserDesc;
	
	@Bind(R.id.mine_company)
	AppCompatTextView mUserCompany;
	
	// 店铺收藏
	@Bind(R.id.mine_favor_shop_count)
	TextView mFavorShopCount;
	
	// 设备收藏
	@Bind(R.id.mine_favor_video_count)
	TextView mFavorVideoCount;
	
	// 企业店铺
	@Bind(R.id.mine_total_shop_count)
	TextView mTotalShopCount;
	
	// 主界面对应各个界面跳转
	@Bind(R.id.mine_settingview_top)
	SettingView mSettingViewTop;
	
	// 主界面对应各个界面跳转
	@Bind(R.id.mine_settingview_middle)
	SettingView mSettingViewMiddle;
	
	// 主界面对应各个界面跳转
	@Bind(R.id.mine_settingview_bottom)
	SettingView mSettingViewBottom;
	
	// 权限设置
	@Bind(R.id.mine_settingview_manage)
	SettingView mPrivilegeManage;
	
	// 主界面滚动容器
	@Bind(R.id.mine_container)
	PullToRefreshScrollView mContainer;
	
	// 未登陆的视图
	@Bind(R.id.none_login_container)
	LinearLayout mNoneLoginContainer;
	
	// 前往登陆按钮
	@Bind(R.id.none_login_go_btn)
	Button mGoLoginBtn;
	
	// 主页的根容器
	@Bind(R.id.fragment_mine_root)
	RelativeLayout mRootViewRl;
	
	/**
	 * Request codes passed to startActivityForResult. They must stay distinct from one another and
	 * from the literal 4097 used for the favourite-shop screen, or onActivityResult would handle a
	 * result in the wrong case.
	 */
	private static final int REQUEST_UNUSED_500 = 500;
	private static final int REQUEST_CROP_IMAGE = 600;
	private static final int REQUEST_EDIT_NAME = 100;
	private static final int REQUEST_EDIT_DESCRIPTION = 200;
	private static final int REQUEST_PICK_ALBUM = 300;
	private static final int REQUEST_TAKE_PHOTO = 400;
	
	/**
	 * Set when the camera is launched. photoPath holds the string form, which the
	 * REQUEST_TAKE_PHOTO result reads back later.
	 */
	private File photoFile;
	
	private String photoPath;
	
	private ListNoTitleDialog picDialog;
	
	private DbManager dbManager;
	
	/**
	 * Tags attached to setting items with setTagId and matched in onItemClick. As compile-time
	 * constants they share one switch with the literal cases 3, 6 to 9 and 777, so no two of them
	 * may be equal.
	 */
	private final int TAG_WEB_CONSOLE = 10;
	
	/**
	 * 设置整体架构
	 */
	//联系人
	private final int TAG_CONTACT = 0;
	
	//反馈
	private final int TAG_FEEDBACK = 1;
	
	//答疑
	private final int TAG_QA = 2;
	
	//配置
	private final int TAG_SETTING = 4;
	
	//关于我们
	private final int TAG_ABOUT_US = 5;
	
	//账户安全
	private final int TAG_ACCOUNT_SECURITY = 11;

	
	/**
	 * Scratch state for initSettingItems: currentItem is filled in, addSettingItem wraps it into
	 * currentGroup and appends that to groupList, and each setAdapter call takes the list before
	 * it is cleared.
	 */
	private SettingData currentItem = null;
	private SettingItemData currentGroup = null;
	
	private List<SettingItemData> groupList = new ArrayList<>();
	
	/**
	 * Stays true until the first onResume has started a network fetch; later resumes only redraw
	 * from the stored user.
	 */
	private boolean needLoad = true;
	
	public FragmentMine() {
	
	}
	
	@OnClick({ R.id.mine_btn_logout, R.id.none_login_go_btn })
	public void onViewClicked(View view) {
		// Receives clicks from both buttons wired by the view binder and branches on the view id.
		switch (view.getId()) {
			case R.id.mine_btn_logout:
				// The two string literals differ, so the comparison is false and the
				// message_exit_prompt text is used.
				CommonDialog dialog = new CommonDialog(activity, CommonDialog.DlgStyle.TWO_BTN, getString(R.string.btn_logout), getString("example.app.primary".equals("example.app.variant.one") ? R.string.message_exit_prompt_other : R.string.message_exit_prompt), new CommonDialog.OnDlgClkListener() {
					
					@Override
					public void onDlgPositiveBtnClk() {
						// Only the positive button acts. It posts a DummyEntity to subscribers,
						// unregisters push info, then opens the login screen; the other callbacks
						// leave the user on this screen.
						EventBus.getDefault().post(new DummyEntity());
						getBaseApplication().unregisterPushInfo();
						openActivity(LoginActivity.class);
					}
					
					@Override
					public void onDlgOneBtnClk() {
					}
					
					@Override
					public void onDlgNegativeBtnClk() {
					
					}
					
					@Override
					public void onCancel() {
					}
				});
				dialog.show();
				
				break;
			case R.id.none_login_go_btn:
				
				openActivity(LoginActivity.class);
				
				break;
		}
	}
	
	@Override
	protected void handleHandlerMessage(Message msg) {
		
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.tab_mine;
	}
	
	@Override
	protected void initView() {
		// All four setting views report to this fragment's onItemClick, which dispatches on the
		// item's tag rather than its position.
		mSettingViewTop.setOnSettingViewItemClickListener(this);
		mSettingViewMiddle.setOnSettingViewItemClickListener(this);
		mSettingViewBottom.setOnSettingViewItemClickListener(this);
		mPrivilegeManage.setOnSettingViewItemClickListener(this);
		
		mFavorShopCount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opened for a result with 4097 so that onActivityResult re-checks the login state
				// and fetches fresh counts when this screen returns RESULT_OK.
				openActivityForResult(MineFavorShopActivity.class, 4097);
			}
		});
		
		mFavorVideoCount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				openActivity(MineFavorDeviceActivity.class);
			}
		});
		
		mTotalShopCount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Posts an ItemHolder for other subscribers; the literals differ, so the value
				// sent is 1.
				EventBus.getDefault().post(new ItemHolder("example.app.primary".equals("example.app.variant.one") ? 0 : 1));
				
			}
		});
		
		llMineTop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				openActivity(MyProfileSettingActivity.class);
			}
		});
	}
	
	@Override
	protected void initData() {
		dbManager = DbManagerFactory.getDbManager(BaseApplication.dbConfig);
		LogUtils.debug(TAG, "initViews");
		
		// The chooser lists take-photo at position 0 and pick-from-album at position 1, matching
		// the switch in the item listener below.
		ArrayList<String> picList = new ArrayList<>();
		
		picList.add(getString(R.string.btn_take_photo));
		picList.add(getString(R.string.btn_pic_photo));
		
		picDialog = new ListNoTitleDialog(getActivity(), picList);
		
		picDialog.setListDialogItemListener(new ListNoTitleDialog.OnListDialogItemListener() {
			@Override
			public void onItemClick(int position) {
				
				switch (position) {
					case 0:
						// The file name is the user id, then a 14-digit yyyyMMddHHmmss timestamp,
						// then .jpg, so captures made in different seconds get different names in
						// the cache directory.
						@SuppressLint("SimpleDateFormat")
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
						String data = simpleDateFormat.format(new Date());
						final String filename = LiveSession.getInstance().getUserId() + data + ".jpg";
						photoFile = new File(Constants.StoragePaths.CACHE_DIR, filename);
						// The string form is kept because onActivityResult reads this field back
						// when the camera returns.
						photoPath = Constants.StoragePaths.CACHE_DIR + filename;
						Intent intent_photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// With EXTRA_OUTPUT set, the camera writes the image to the URI built from
						// photoFile.
						intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, FileUriUtils.getCaptureUri(activity, photoFile));
						startActivityForResult(intent_photo, REQUEST_TAKE_PHOTO);
						break;
					case 1:
						// 本地相册选图
						Intent intent_album = new Intent(Intent.ACTION_GET_CONTENT);
						// Any image MIME type is accepted; the chosen URI comes back as the
						// result's data.
						intent_album.setType("image/*");
						startActivityForResult(intent_album, REQUEST_PICK_ALBUM);
						break;
				}
				
			}
		});
		
		initHeader();
		
		initSettingItems();
		
		initPullToRefresh();
		
		// Runs last, after the views it toggles have been configured.
		refreshLoginState();
		
	}
	
	/**
	 * Asks for camera and storage permissions together and opens the photo chooser only when they
	 * are granted; a denial shows a snackbar on the root view instead.
	 */
	private void requestPhotoPermissions() {
		checkAndRequestPermissions(getString(R.string.access_photos_albums_r_w_permissions), new PermissionCallback() {
			@Override
			public void onGranted() {
				picDialog.showAtLocation();
			}
			
			@Override
			public void onDenied() {
				SnackbarUtils.showSnackbar(mRootViewRl, getString(R.string.no_permission_pictures_r_w));
			}
		}, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}
	
	/**
	 * 初始化上拉下来刷新控件
	 */
	private void initPullToRefresh() {
		// Only pulling from the top is set. A pull-down refreshes the last-updated label and calls
		// loadUserInfo.
		mContainer.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mContainer.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getCurrentDateTime());
		mContainer.setPullToRefreshOverScrollEnabled(false);
		mContainer.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				mContainer.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getCurrentDateTime());
				
				loadUserInfo();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			}
		});
	}
	
	/**
	 * 根据登陆状态刷新界面
	 */
	private void refreshLoginState() {
		// A stored user shows the profile content; with no user, switchLoginView(true) shows the
		// login prompt.
		if (getCurrentUser() != null) {
			switchLoginView(false);
		} else {
			switchLoginView(true);
		}
	}
	
	/**
	 * 加载用户信息
	 */
	private void loadUserInfo() {
		RequestParams params = new RequestParams(this);
		
		// Does nothing when no user is stored or when the container has been unbound.
		if (getCurrentUser() != null && mContainer != null) {
			// Ends the refresh indicator after 1000 ms even if no response has arrived yet. The
			// callbacks below end it again when the request completes.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mContainer != null) {
						mContainer.onRefreshComplete();
					}
				}
			}, 1000);
			
			params.put("token", getCurrentUser().getToken());
			
			HttpClient.post(false, "getMyInfo.action", params, new JsonResponseHandler() {
				@Override
				public void onSuccess(final Object response) {
					final String result = (String) response;
					handleResult(result);
				}
				
				public void handleResult(final String result) {
					LogUtils.debug(TAG, result);
					final ApiResult<User> responseData = ResponseParser.parseUserLogin(getActivity(), result);
					// Code 24577 carries a User: it is drawn and replaces the stored user, first
					// cleared, then saved. Any other code shows the server's message. In both
					// cases the refresh indicator is ended.
					if (responseData.getCode() == 24577) {
						User user = responseData.getResponse().getData();
						showUserInfo(user);
						
						CookieUserStore.getInstance(getActivity()).clearUser(getActivity());
						CookieUserStore.getInstance(getActivity()).saveUser(getActivity(), user);
					} else {
						ToastUtils.showToast(activity, responseData.getResponse().getMessage());
					}
					mContainer.onRefreshComplete();
				}
				
				@Override
				public void onStart() {
				}
				
				@Override
				public void onFailure(final int failureCode, final String msg) {
					// A transport failure shows its message and stops the indicator without
					// touching the stored user.
					ToastUtils.showToast(getActivity(), msg);
					mContainer.onRefreshComplete();
				}
			});
		}
		
	}
	
	/**
	 * 配置跳转
	 */
	private void initSettingItems() {
		// 常用
		//联系人
		currentItem = new SettingData();
		// The resulting lists are: top holds contacts (tag 0); middle holds settings (4) then
		// account security (11); bottom holds feedback (1), help (2) and about (5). The literals
		// compared below all differ, so that condition is true.
		currentItem.setIcon(getResources().getDrawable(R.drawable.me_contacts));
		currentItem.setTitle(getString(R.string.contact_title));
		currentItem.setTagId(TAG_CONTACT);
		addSettingItem();
		// setAdapter receives the shared groupList, which is cleared right after so that the next
		// view's items start from an empty list.
		mSettingViewTop.setAdapter(groupList);
		groupList.clear();
		//配置
		currentItem = new SettingData();
		currentItem.setIcon(getResources().getDrawable(R.drawable.me_setting));
		currentItem.setTitle(getString(R.string.mine_setting));
		currentItem.setTagId(TAG_SETTING);
		addSettingItem();
		//账户安全
		currentItem = new SettingData();
		currentItem.setIcon(getResources().getDrawable(R.drawable.me_zhyaq));
		currentItem.setTitle(getString(R.string.acount_and_security));
		currentItem.setTagId(TAG_ACCOUNT_SECURITY);
		addSettingItem();
		// The settings entry sits at index 0 of this list, the index that onVisibleToUser shows or
		// hides.
		mSettingViewMiddle.setAdapter(groupList);
		groupList.clear();
		
		// 反馈
		
		if (!"example.app.primary".equals("example.app.variant.one")
				&& !"example.app.primary".equals("example.app.variant.two")
				&& !"example.app.primary".equals("example.app.variant.three")
				&& !"example.app.primary".equals("example.app.variant.four")) {
			currentItem = new SettingData();
			currentItem.setIcon(getResources().getDrawable(R.drawable.me_feedback));
			currentItem.setTitle(getString(R.string.mine_feedback));
			currentItem.setTagId(TAG_FEEDBACK);
			addSettingItem();
			
			//答疑
			currentItem = new SettingData();
			currentItem.setIcon(getResources().getDrawable(R.drawable.me_help));
			currentItem.setSubtitle(getString(R.string.not_receive_push));
			// Only the help entry has a subtitle, coloured orange as rgb 255, 153, 18.
			currentItem.setSubTitleColor(Color.rgb(255, 153, 18));
			currentItem.setTitle(getString(R.string.mine_qa));
			currentItem.setTagId(TAG_QA);
			addSettingItem();
		}
		
		// 关于我们
		currentItem = new SettingData();
		currentItem.setIcon(getResources().getDrawable(R.drawable.me_info));
		currentItem.setTitle(getString(R.string.mine_aboutus));
		currentItem.setTagId(TAG_ABOUT_US);
		addSettingItem();
		
		mSettingViewBottom.setAdapter(groupList);
		groupList.clear();
	}
	
	/**
	 * 添加条目
	 */
	private void addSettingItem() {
		// Wraps whatever currentItem holds at call time, so currentItem must be assigned first.
		// Each call appends one clickable row with a new item view.
		currentGroup = new SettingItemData();
		currentGroup.setData(currentItem);
		currentGroup.setClickable(true);
		currentGroup.setItemView(new BasicItemViewH(activity));
		groupList.add(currentGroup);
	}
	
	/**
	 * 初始化头部
	 */
	private void initHeader() {
		
		mHeaderLayout.initNoneStyle(getString(R.string.tab_mine));
	}
	
	@Override
	protected void onVisibleToUser() {
		boolean isSuperManager = false;
		// The literals differ, so this block runs on every call.
		if (!"example.app.primary".equals("example.app.variant.one")) {
			try {
				// Reads the stored SUPER_MANAGER_USER value each time the tab becomes visible. Any
				// value other than the default "-1" shows item 0 of the middle list, the settings
				// entry; otherwise that entry is hidden. An exception is printed and leaves the
				// visibility as it was.
				isSuperManager = !PreferenceHelper.getInstance("TELDATRO_APP.prefs").get(activity, "SUPER_MANAGER_USER", "-1").equals("-1");
				if (isSuperManager) {
					mSettingViewMiddle.setItemVisibility(0, View.VISIBLE);
				} else {
					mSettingViewMiddle.setItemVisibility(0, View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
	}
	
	@Override
	protected void onInvisibleToUser() {
	
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the @Subscribe methods receive events
		// between these two calls.
		EventBus.getDefault().register(this);
		
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Starts the refresh indicator 200 ms later; the null check skips it if the views were
		// unbound in the meantime.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mContainer != null) {
					mContainer.setRefreshing();
				}
			}
		}, 200);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Drops pending delayed runnables, such as the 200 ms and 1000 ms refresh tasks, so
			// that none of them runs after destroy.
			handler.removeCallbacksAndMessages(null);
		}
		EventBus.getDefault().unregister(this);
		
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final FlagEntity entity) {
		
		// A FlagEntity scrolls the profile back to the top and re-evaluates which container to
		// show; it does not fetch.
		if (entity != null) {
			
			mContainer.getRefreshableView().scrollTo(0, 0);
			
			refreshLoginState();
			
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final DeviceAction entity) {
		// Only a DeviceAction tagged FAVORORNOT triggers this, and it re-checks the login state
		// and fetches the profile again so the favourite counts update.
		if (entity != null && entity.getTag().equals("FAVORORNOT")) {
			
			refreshLoginState();
			
			loadUserInfo();
		}
	}
	
	/**
	 * @param isShow true 显示登录 false 显示我的
	 */
	private void switchLoginView(boolean isShow) {
		// Each change is guarded by the current visibility, so a repeated call with the same flag
		// changes nothing.
		if (isShow) {
			if (mNoneLoginContainer.getVisibility() == View.GONE) {
				mNoneLoginContainer.setVisibility(View.VISIBLE);
			}
			if (mContainer.getVisibility() == View.VISIBLE) {
				mContainer.setVisibility(View.GONE);
			}
		} else {
			if (mNoneLoginContainer.getVisibility() == View.VISIBLE) {
				mNoneLoginContainer.setVisibility(View.GONE);
			}
			if (mContainer.getVisibility() == View.GONE) {
				mContainer.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 显示用户信息
	 */
	private void showUserInfo(User user) {
		// Returns early for a null user, or when the fragment is not added, because getString and
		// getActivity below need a host.
		if (user == null) {
			return;
		}
		
		if (!isAdded()) {
			return;
		}
		
		String avatarUrl = user.getThumbUrl();
		
		ImageLoader.loadCircleImageWithPlaceholder(getActivity(), avatarUrl, R.drawable.my_face, mUserAvatar);
		
		// Falls back to the mine_user_name string when the display name is null or empty. For the
		// company, an empty group name hides the line instead.
		if (!TextUtils.isEmpty(user.getShowName())) {
			mUserName.setText(user.getShowName());
		} else {
			mUserName.setText(R.string.mine_user_name);
		}
		if (!TextUtils.isEmpty(user.getGroupName())) {
			mUserCompany.setText(user.getGroupName());
			mUserCompany.setVisibility(View.VISIBLE);
		} else {
			mUserCompany.setVisibility(View.GONE);
		}
		
		int favorShopCount = user.getFavorShops();
		int favorDevicesCount = user.getFavorDevices();
		int totalShopCount = user.getShops();
		
		// Each tile shows its number above its label. For example, 3 favourite shops renders as
		// "3", a line break, then the title_mine_favor_shop text.
		mFavorShopCount.setText(favorShopCount + "\n" + getString(R.string.title_mine_favor_shop));
		mFavorVideoCount.setText(favorDevicesCount + "\n" + getString(R.string.title_device_favor));
		mTotalShopCount.setText(totalShopCount + "\n" + getString(R.string.total_number_stores));
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Results other than RESULT_OK, such as a cancelled camera, are ignored for every request
		// code.
		if (resultCode == Activity.RESULT_OK) {
			
			Uri uri;
			// This local File shadows the String field photoPath, which is why the camera case
			// reads the field as this.photoPath.
			File photoPath;
			switch (requestCode) {
				case REQUEST_EDIT_NAME:
					if (data != null) {
						String result = data.getExtras().getString("result");
						uploadUserField(result, REQUEST_EDIT_NAME);
					}
					break;
				
				case REQUEST_EDIT_DESCRIPTION:
					if (data != null) {
						String result = data.getExtras().getString("result");
						uploadUserField(result, REQUEST_EDIT_DESCRIPTION);
					}
					break;
				case REQUEST_PICK_ALBUM:
					// The gallery URI is resolved to a file path, then turned back into a file URI
					// for the crop screen.
					photoPath = new File(FilePathResolver.resolvePath(ContentUriResolver.getPath(activity, data.getData()), activity));
					uri = FileUriUtils.getFileUri(activity, photoPath);
					startImageCrop(uri);
					break;
				case REQUEST_TAKE_PHOTO:
					// The camera has already written to the path chosen at launch, so only that
					// stored path is needed here.
					photoPath = new File(FilePathResolver.resolvePath(this.photoPath, activity));
					uri = FileUriUtils.getFileUri(activity, photoPath);
					startImageCrop(uri);
					break;
				
				case REQUEST_CROP_IMAGE:
					// The crop screen returns a URI. It is resolved to a real path and, if
					// FileUtils returns a file for it, uploaded as "temp" with the token while a
					// loading dialog shows.
					final RequestParams params = new RequestParams(this);
					
					params.put("token", getCurrentUser().getToken());
					uri = data.getData();
					
					if (uri != null) {
						String cropImagePath = getRealPathFromUri(activity.getApplicationContext(), uri);
						File userFace = FileUtils.getFile(cropImagePath);
						if(userFace!=null) {
							params.put("temp", userFace);
							showLoadingDialogWithUrl(getString(R.string.dialog_upload_message), "setUserThumbnail.action", params,false);
							
							HttpClient.post("setUserThumbnail.action", params, new JsonResponseHandler() {
								@Override
								public void onSuccess(final Object response) {
									final String result = (String) response;
									handleResult(result);
								}
								
								public void handleResult(final String result) {
									dismissLoadingDialogs();
									LogUtils.debug(TAG, result);
									final ApiResult<BaseOperateEntity> responseData = ResponseParser.getInstance().parseOperateResult(getActivity(), result);
									
									// A 24578 code whose message is INVALID_TOKEN signs the user
									// out the same way logout does; any other 24578 message is
									// toasted. A 24577 code calls reloadUserInfo so that the new
									// avatar is fetched.
									if (responseData.getCode() == 24578) {
										if (responseData.getResponse().getMessage().equalsIgnoreCase("INVALID_TOKEN")) {
											getBaseApplication().unregisterPushInfo();
											EventBus.getDefault().post(new DummyEntity());
											openActivity(LoginActivity.class);
										} else {
											ToastUtils.showToast(activity, responseData.getResponse().getMessage());
										}
										
									} else {
										if (responseData.getCode() == 24577) {
											reloadUserInfo();
										}
									}
								}
								
								@Override
								public void onStart() {
								
								}
								
								@Override
								public void onFailure(int failureCode, String msg) {
									// A failure only closes the loading dialog; no message is
									// shown.
									dismissLoadingDialogs();
								}
							});
						}
					}
					break;
				
				// 从收藏店铺返回
				case 4097:
					refreshLoginState();
					loadUserInfo();
					break;
				
				default:
					break;
			}
		}
	}
	
	private void uploadUserField(String result, int type) {
		// Sends the edited value as userName or description, depending on type. The token is
		// always sent, so a stored user is required. The response is handled the same way as the
		// avatar upload.
		RequestParams params = new RequestParams(this);
		params.put("token", getCurrentUser().getToken());
		switch (type) {
			case REQUEST_EDIT_NAME:
				params.put("userName", result);
				break;
			case REQUEST_EDIT_DESCRIPTION:
				params.put("description", result);
				break;
		}
		HttpClient.post("setUserInfo.action", params, new JsonResponseHandler() {
			@Override
			public void onSuccess(final Object response) {
				final String result = (String) response;
				handleResult(result);
			}
			
			public void handleResult(final String result) {
				LogUtils.debug(TAG, result);
				final ApiResult<BaseOperateEntity> responseData = ResponseParser.getInstance().parseOperateResult(getActivity(), result);
				if (responseData.getCode() == 24578) {
					if (responseData.getResponse().getMessage().equalsIgnoreCase("INVALID_TOKEN")) {
						getBaseApplication().unregisterPushInfo();
						EventBus.getDefault().post(new DummyEntity());
						openActivity(LoginActivity.class);
					} else {
						ToastUtils.showToast(activity, responseData.getResponse().getMessage());
					}
					
				} else {
					if (responseData.getCode() == 24577) {
						reloadUserInfo();
					}
				}
			}
			
			@Override
			public void onStart() {
			
			}
			
			@Override
			public void onFailure(int failureCode, String msg) {
				ToastUtils.showToast(getActivity(), msg);
			}
		});
	}
	
	public void startImageCrop(Uri uri) {
		
		// A null URI starts nothing. Otherwise ClipImageActivity opens with type 1, and its result
		// comes back as REQUEST_CROP_IMAGE.
		if (uri != null) {
			
			Intent intent = new Intent();
			
			intent.setClass(activity, ClipImageActivity.class);
			intent.putExtra("type", 1);
			
			intent.setData(uri);
			
			startActivityForResult(intent, REQUEST_CROP_IMAGE);
			
		}
		
	}
	
	/**
	 * Returns the file-system path for a URI. File URIs and URIs with no scheme give their path
	 * directly; content URIs are looked up through the MediaStore DATA column. It returns null for
	 * a null URI, any other scheme, a null or empty cursor, or a missing column.
	 */
	public static String getRealPathFromUri(Context context, Uri contentUri) {
		String path = null;
		String scheme = null;
		if (contentUri != null) {
			scheme = contentUri.getScheme();
			if (scheme == null) {
				path = contentUri.getPath();
			} else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
				path = contentUri.getPath();
			} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
				Cursor cursor = context.getContentResolver().query(contentUri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
				
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
						if (columnIndex > -1) {
							path = cursor.getString(columnIndex);
						}
					}
					cursor.close();
				}
			}
		}
		return path;
	}
	
	/**
	 * 更新用户信息 再次请求用户信息
	 */
	private void reloadUserInfo() {
		
		// Second profile fetch after an edit. On 24577 with a user, it saves that user, copies the
		// current user's name and avatar into LiveSession, and updates UserInfoManager. It then
		// calls loadUserInfo, which fetches once more and redraws the screen.
		final RequestParams params = new RequestParams(this);
		params.put("token", getCurrentUser().getToken());
		
		showLoadingDialogWithUrl(getString(R.string.dialog_wait_message), "getMyInfo.action", params,false);
		
		HttpClient.post("getMyInfo.action", params, new JsonResponseHandler() {
			@Override
			public void onSuccess(final Object response) {
				final String result = (String) response;
				handleResult(result);
			}
			
			public void handleResult(final String result) {
				
				dismissLoadingDialogs();
				
				final ApiResult<User> responseData = ResponseParser.parseUserLogin(getActivity(), result);
				// INVALID_TOKEN and other 24578 messages are handled as in the upload callbacks,
				// so a rejected token returns the user to the login screen.
				if (responseData.getCode() == 24578) {
					if (responseData.getResponse().getMessage().equalsIgnoreCase("INVALID_TOKEN")) {
						getBaseApplication().unregisterPushInfo();
						EventBus.getDefault().post(new DummyEntity());
						openActivity(LoginActivity.class);
					} else {
						ToastUtils.showToast(activity, responseData.getResponse().getMessage());
					}
					
				} else {
					if (responseData.getCode() == 24577) {
						
						User user = responseData.getResponse().getData();
						
						if (user != null) {
							//更新数据库逻辑
							CookieUserStore.getInstance(activity).saveUser(activity, user);
							LiveSession.getInstance().setNickName(getCurrentUser().getShowName());
							LiveSession.getInstance().setAvatar(getCurrentUser().getThumbUrl());
							LiveSession.getInstance().saveToPreferences(activity.getApplicationContext());
							UserInfoManager.getInstance().setUser(user);
						}
						
						loadUserInfo();
					}
				}
			}
			
			@Override
			public void onStart() {
			
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
			
			@Override
			public void onFailure(int failureCode, String msg) {
				dismissLoadingDialogs();
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page timing named MainMine runs from here until onPageEnd in onPause.
		com.umeng.analytics.MobclickAgent.onPageStart("MainMine");
		
		// Draws the stored user at once, so the screen is filled before any network reply arrives.
		showUserInfo(getCurrentUser());
		
		// needLoad limits the automatic fetch to the first resume.
		if (needLoad) {
			loadUserInfo();
			needLoad = false;
		}
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("MainMine");
	}
	
	@Override
	public void onItemClick(int position, int tag) {
		Bundle bundle = new Bundle();
		
		// Dispatches on the tag set with setTagId, not on the position. For example, the about
		// row, third in the bottom list, carries tag 5 and opens AboutUsActivity.
		switch (tag) {
			case TAG_ABOUT_US:// 关于我们
				openActivity(AboutUsActivity.class);
				break;
			
			case TAG_CONTACT://联系人
				ContactV2Activity.start(getActivity(), true);
				break;
			case TAG_FEEDBACK:
				openActivity(FeedbackActivity.class);
				break;
			
			case TAG_QA:
				openActivity(QAndAActivity.class);
				break;
			
			case TAG_SETTING:// 系统设置页面
				openActivity(SettingActivity.class);
				break;
			
			case 3:
				openActivity(ModifyPwdActivity.class);
				break;
			
			case 6: // 邀请
				openActivity(InvitationActivity.class);
				break;
			case 7: // 标签
				openActivity(StoreLabelListActivity.class);
				break;
			case 8://权限设置
				openActivity(PrivilegeManageActivity.class);
				break;
			case 9: //员工管理
				openActivity(MemberShipEmployeeActivity.class);
				break;
			case TAG_WEB_CONSOLE:
				Intent intentWebConsole = new Intent(getActivity(), WebViewWithToolbarActivity.class);
				// The web view screen is told by this extra to open in its console mode.
				intentWebConsole.putExtra("WEBVIEW_TYPE", WebViewWithToolbarActivity.TYPE_CONSOLE);
				startActivity(intentWebConsole);
				break;
			
			case TAG_ACCOUNT_SECURITY:
				openActivity(AcountAndSecurityActivity.class);
				break;
			
			case 777: //消息管理
				Intent intentConversatin = new Intent(getActivity(), HomeConversationActivity.class);
				startActivity(intentConversatin);
				break;
		}
	}
}

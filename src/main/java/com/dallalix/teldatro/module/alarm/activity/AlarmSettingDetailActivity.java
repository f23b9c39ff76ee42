/*
 * Screen for editing one department's alarm settings: validity dates, daily watch times, repeat
 * weekdays, the users to remind and the devices to enable. The department arrives as a serialized
 * AlarmDepInfo under "tab_message". initData builds the three SettingView lists and the device
 * adapter, then asks the presenter to load settings. The presenter's callbacks post message 4096
 * or 4105 to the handler, and onHandleMessage fills the fields and the device list from
 * settingResult. Edits go through one shared MaterialDialog whose commit action acts on
 * selectedSettingTag. onViewClicked validates the fields before passing them to saveSettings, and
 * a successful save shows a result dialog and marks settingChanged so the department is handed
 * back to the caller.
 */
package com.dallalix.teldatro.module.alarm.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.display.Weekday;
import com.dallalix.teldatro.helper.ContactLauncher;
import com.dallalix.teldatro.helper.ContactSelectCallback;
import com.dallalix.teldatro.listener.OnDeviceCheckListener;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.module.alarm.adapter.AlarmDeviceAdapter;
import com.dallalix.teldatro.module.alarm.fragment.AlarmResultView;
import com.dallalix.teldatro.module.alarm.fragment.SelectStartEndTimeView;
import com.dallalix.teldatro.module.alarm.fragment.StartEndDateView;
import com.dallalix.teldatro.module.alarm.fragment.WeekdayView;
import com.dallalix.teldatro.module.alarm.model.AlarmDepDevice;
import com.dallalix.teldatro.module.alarm.model.AlarmDepInfo;
import com.dallalix.teldatro.module.alarm.model.AlarmDepSettingResult;
import com.dallalix.teldatro.module.alarm.model.AlarmDeviceStatus;
import com.dallalix.teldatro.module.alarm.presenter.AlarmSettingPresenter;
import com.dallalix.teldatro.module.alarm.view.AlarmDepSettingView;
import com.dallalix.teldatro.ui.base.mvp.BaseMvpActivity;
import mvp.MvpPresenter;
import com.dallalix.teldatro.util.DateUtils;
import com.dallalix.teldatro.util.SnackbarUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.util.ToastUtils;
import com.dallalix.teldatro.widgets.MaterialDialog;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.settingview.SettingView;
import com.teldatro.framework.settingview.model.SettingData;
import com.teldatro.framework.settingview.model.SettingItemData;
import com.teldatro.framework.settingview.item.BasicItemViewH;
import com.teldatro.framework.util.ClickUtils;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.widgets.NoneScrollListView;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class AlarmSettingDetailActivity extends BaseMvpActivity<AlarmDepSettingView,AlarmSettingPresenter> implements AlarmDepSettingView{


	
	
	/**
	 * Picker views are created on first use and kept, so each later dialog reuses the same
	 * instance loaded with the current values.
	 */
	private WeekdayView weekdayView;
	
	
	private StartEndDateView dateView;
	
	
	private SelectStartEndTimeView timeView;
	
	
	private AlarmResultView resultView;


	@Bind(R.id.settingview_top)
	SettingView mSettingViewTop;
	
	@Bind(R.id.settingview_middle)
	SettingView mSettingViewMiddle;
	
	@Bind(R.id.settingview_bottom)
	SettingView mSettingViewBottom;
	
	@Bind(R.id.alarm_setting_select_all)
	AppCompatCheckedTextView mSelectAllBtn;
	
	@Bind(R.id.alarm_setting_device_list)
	NoneScrollListView mDeviceListView;
	
	@Bind(R.id.alarm_setting_commit)
	AppCompatTextView mCommitBtn;
	

	
	@Bind(R.id.alarm_setting_none_device)
	TextView mNoneDevice;
	
	@Bind(R.id.alarm_setting_detail_scroll_layout)
	ScrollView mScrollView;

	
	private AlarmDeviceAdapter deviceAdapter;
	
	/**
	 * validDeviceCount counts devices whose status is 0 or 1, and selectedDeviceCount tracks
	 * checked ones. The check listener ticks select-all when the two match.
	 */
	private int validDeviceCount;
	private int selectedDeviceCount;
	
	/**
	 * Tag id of the middle row last tapped (1 date, 2 time, 3 weekday). The shared dialog's commit
	 * button reads it to know which picker's values to store.
	 */
	private int selectedSettingTag;
	
	/**
	 * Filled from the server config or from the pickers. onViewClicked requires all four to be
	 * non-blank.
	 */
	private String startDate;
	private String endDate;
	
	private String startTime;
	private String endTime;
	
	/**
	 * weekDayIds is what gets saved. weekDaysText is its display form from Weekday.formatWeekDays,
	 * and it is the value onViewClicked checks for blank.
	 */
	private String weekDayIds;
	private String weekDaysText;
	
	/**
	 * Comma-joined ids of targetUsers, so users 3 and 5 give "3,5". It is set to empty when the
	 * picker returns no users.
	 */
	private String targetUserIds;
	
	
	private AlarmDepInfo depInfo;
	
	private AlarmDepSettingResult settingResult;
	
	/**
	 * Scratch objects reused by initData and addSettingItem while building each SettingView's
	 * rows.
	 */
	private SettingData itemData = null;
	private SettingItemData setItemData = null;
	private List<SettingItemData> itemDatas = new ArrayList<SettingItemData>();
	
	
	/**
	 * True when the contact picker or the loaded config chose everyone. In that case targetUserIds
	 * is not rebuilt, and the flag itself is sent on save.
	 */
	private boolean allUsersSelected = false;
	
	private List<User> targetUsers = new ArrayList<>();
	
	private List<AlarmDepDevice> devices = new ArrayList<>();
	
	private MaterialDialog dialog;
	
	
	/**
	 * Set by resetAfterOpen after a successful save, so that canFinish returns depInfo to the
	 * caller.
	 */
	private boolean settingChanged = false;

	@Override
	public AlarmSettingPresenter createPresenter() {
		return this.newPresenter();
	}
	@Override
	public boolean canFinish() {
		// Only after a save is the updated depInfo returned with RESULT_OK; otherwise no result is
		// set. Finishing is never blocked.
		if (settingChanged) {
			Intent intent = new Intent();
			intent.putExtra("data", depInfo);
			setResult(RESULT_OK, intent);
		}
		return true;
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the same key that parseArguments reads, so restored and freshly launched screens
		// find depInfo the same way.
		outState.putSerializable("tab_message", depInfo);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			depInfo = (AlarmDepInfo) savedInstanceState
					.getSerializable("tab_message");
		}
	}
	@Override
	protected int getLayoutId() {
		return R.layout.activity_alarm_setting_detail;
	}

	@Override
	protected void onHandleMessage(Message msg) {

		// These codes are posted by onDepSettingLoaded (4096 on a result, 4105 on null) and by
		// showError (4105).
		switch (msg.what) {
		// settings loaded
		case 4096:

			try {
				// settingResult was stored by onDepSettingLoaded just before 4096 was posted.
				AlarmDepSettingResult.ConfigBean mSettingResultConfig = settingResult.getConfig();
				if(mSettingResultConfig != null) {
					startDate = mSettingResultConfig.getStartDateDep();
					endDate = mSettingResultConfig.getStopDateDep();
					
					startTime = mSettingResultConfig.getStartTimeDep();
					endTime = mSettingResultConfig.getStopTimeDep();
					
					weekDayIds = mSettingResultConfig.getWeeksDep();
					
					// Middle subtitles go by position: 0 is the date range, 1 the time range and 2
					// the weekdays, each range shown as start~end. If only one end of a pair is
					// present, that row is left unchanged.
					if(startDate != null && endDate != null) {
						mSettingViewMiddle.setItemSubTitle(startDate+"~"+endDate, 0);
					}
					
					if(startTime != null && endTime != null) {
						mSettingViewMiddle.setItemSubTitle(startTime+"~"+endTime, 1);
					}
					if(weekDayIds != null) {
						weekDaysText = Weekday.formatWeekDays(this, weekDayIds);
						mSettingViewMiddle.setItemSubTitle(weekDaysText, 2);
					}
					// applyConfig fills the reminder users from the same config.
					applyConfig(mSettingResultConfig);
				}
				
				//设备列表
				devices = settingResult.getData();
				// An empty or missing list hides the device list and the select-all box and shows
				// the no-device text.
				if(CollectionUtils.isEmpty(devices)) {
					
					mDeviceListView.setVisibility(View.GONE);
					
					mNoneDevice.setVisibility(View.VISIBLE);
					mSelectAllBtn.setVisibility(View.GONE);
					mSelectAllBtn.setEnabled(false);

				} else {
				
					// Both counts are reset before recounting so a reload does not add to the old
					// totals.
					validDeviceCount = 0;
					selectedDeviceCount = 0;
					// Valid devices are counted on a computation thread. The adapter is filled
					// only afterwards, on the main thread, so validDeviceCount is computed before
					// any device row can be checked.
					Flowable.just((Object) devices).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).doOnNext(new io.reactivex.functions.Consumer() {
				            @Override
				            public void accept(Object devices) throws Exception {
				                List<AlarmDepDevice> devs = (List<AlarmDepDevice>) devices;
				                //统计可用设备的个数
								for(AlarmDepDevice device : devs) {
									if(device != null) {
										// Status 0 or 1 counts as valid. Null entries and any
										// other status are skipped.
										if(device.getStatus() == 0 || device.getStatus() == 1) {
											validDeviceCount++;
										}
									}
								}
				            }
					     })
					 .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {

				            @Override
				            public void accept(Object deviceStatusList) throws Exception {
				            	
				            	mSelectAllBtn.setEnabled(true);
								mSelectAllBtn.setVisibility(View.VISIBLE);
				            	// Clearing first drops devices from an earlier load before the new
				            	// list is set. Scrolling to 0,0 shows the top once the list has
				            	// grown.
				            	deviceAdapter.clearList();
								deviceAdapter.setList(devices);
								deviceAdapter.notifyDataSetChanged();
								
								mDeviceListView.setVisibility(View.VISIBLE);
								mScrollView.scrollTo(0, 0);
								
								mNoneDevice.setVisibility(View.GONE);
				            }
					});
					
				}
				
			} catch (Exception e) {
				// Any failure while applying the result is only printed, and the screen stays as
				// it was.
				e.printStackTrace();
			}
			
			break;
		// loading settings failed
		case 4105:
			
			ToastUtils.showToast(this, R.string.no_access_device_information);
			mNoneDevice.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}
	@Override
	protected void initView() {
		
		mSettingViewTop.setOnSettingViewItemClickListener(new SettingView.SettingViewItemClickListener() {
			@Override
			public void onItemClick(int position, int tagId) {
				
			}
		});
		
		mSettingViewMiddle.setOnSettingViewItemClickListener(new SettingView.SettingViewItemClickListener() {
			@Override
			public void onItemClick(int position, int tagId) {
				// Taps are ignored while ClickUtils.isFastDoubleClick(600L) reports true. The tag
				// is stored before the dialog opens because the shared commit button reads it. For
				// example, tapping the time row stores 2, and commit then writes start~end into
				// subtitle position 1.
				if(!ClickUtils.isFastDoubleClick(600L)) {

					selectedSettingTag = tagId;
					
					switch(tagId) {
					case 1:
						//日期
						showDateDialog();
						break;
					case 2:
						//时间
						showTimeDialog();
						break;
					case 3:
						//星期
						showWeekdayDialog();
						break;
					}
				}
			}
		});
		
		mSettingViewBottom.setOnSettingViewItemClickListener(new SettingView.SettingViewItemClickListener() {
			@Override
			public void onItemClick(int position, int tagId) {
					
				// The current selection and allUsersSelected are passed in, and the callback below
				// replaces them with the picker's result.
				ContactLauncher.startContactSelect(AlarmSettingDetailActivity.this,
						"CONTACT_MUTI", allUsersSelected, true,
						false, targetUsers, new ContactSelectCallback() {

							@Override
							public void onContactsSelected(String type, List<User> users,
								boolean isAll, int viewIndex) {
							
								allUsersSelected = isAll;
								// Choosing everyone changes only the flag and the subtitle;
								// targetUsers and targetUserIds keep their old values.
								if(isAll) {
									
									mSettingViewBottom.setItemSubTitle(getString(R.string.all), 0);
									
								} else {
								
									if(!CollectionUtils.isEmpty(users)) {
										
										targetUsers.clear();
										targetUsers.addAll(users);
										
										StringBuilder userNamesBuilder = new StringBuilder();
										StringBuilder userIdsBuilder = new StringBuilder();
										
										// Names are joined with ";" and ids with ",", with no
										// trailing separator. Users A (id 3) and B (id 5) give
										// "A;B" and "3,5".
										for(int i=0; i<targetUsers.size(); i++) {
											userNamesBuilder.append(targetUsers.get(i).getShowName());
											userIdsBuilder.append(targetUsers.get(i).getId());
											if(i != targetUsers.size()-1) {
												userNamesBuilder.append(";");
												userIdsBuilder.append(",");
											}
										}
										targetUserIds = userIdsBuilder.toString();
										mSettingViewBottom.setItemSubTitle(userNamesBuilder.toString(), 0);
										
									} else {
									
										targetUsers.clear();
										targetUserIds = "";
										mSettingViewBottom.setItemSubTitle("", 0);
										
									}
								}
							}
						});
				
			}
		});
		
		mSelectAllBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 
				 // toggle flips the state first, so isChecked reports the new state. Checking sets
				 // the selected count to the valid count, so later single unchecks count down from
				 // it.
				 mSelectAllBtn.toggle();
				 
				 if(mSelectAllBtn.isChecked()) {
					 
					 selectedDeviceCount = validDeviceCount;
					 
					 deviceAdapter.setAllChecked(true);
				 } else {
					 selectedDeviceCount = 0;
					 deviceAdapter.setAllChecked(false);
				 }
			}
		});
		
		
	}
	@Override
	protected void initData() {
		// The top list has one row, tag 0, showing the alarm type. Its click listener does
		// nothing.
		itemData = new SettingData();
		itemData.setIcon(null);
		itemData.setTitle(getString(R.string.alarm_type_s));
		itemData.setTagId(0);
		addSettingItem();

		itemData.setSubtitle(getString(R.string.alarm_type_move));
		itemData.setTextColor(getResources().getColor(R.color.main_text_gray_color));
		// itemDatas is shared by all three SettingViews, so it is cleared after each setAdapter
		// before the next group of rows is added.
		mSettingViewTop.setAdapter(itemDatas);
		itemDatas.clear();


		// Middle rows get tags 1 to 3, matching the cases in the middle click listener and in
		// initDialog.
		itemData = new SettingData();
		itemData.setIcon(getResources().getDrawable(R.drawable.gj_icon_date));
		itemData.setTitle(getString(R.string.validity_date));
		itemData.setTextColor(getResources().getColor(R.color.main_text_gray_color));
		itemData.setTextSize(14);
		itemData.setTagId(1);
		addSettingItem();

		itemData = new SettingData();
		itemData.setIcon(getResources().getDrawable(R.drawable.gj_icon_time));
		itemData.setTitle(getString(R.string.alarm_watching_time));
		itemData.setTextColor(getResources().getColor(R.color.main_text_gray_color));
		itemData.setTextSize(14);
		itemData.setTagId(2);
		addSettingItem();

		itemData = new SettingData();
		itemData.setIcon(getResources().getDrawable(R.drawable.gj_icon_repeat));
		itemData.setTitle(getString(R.string.repeat));
		itemData.setTextColor(getResources().getColor(R.color.main_text_gray_color));
		itemData.setTextSize(14);
		itemData.setTagId(3);
		addSettingItem();
		mSettingViewMiddle.setAdapter(itemDatas);
		itemDatas.clear();
		
		
		

		// The bottom row has tag 4. Its listener opens the contact picker without looking at the
		// tag.
		itemData = new SettingData();
		itemData.setIcon(null);
		itemData.setTitle(getString(R.string.handover_people_to_remind));
		itemData.setTextColor(getResources().getColor(R.color.main_text_gray_color));
		itemData.setTagId(4);
		addSettingItem();
		itemData.setTextSize(14);
		mSettingViewBottom.setAdapter(itemDatas);
		itemDatas.clear();
		
		deviceAdapter = new AlarmDeviceAdapter(this);
		mDeviceListView.setAdapter(deviceAdapter);
		// Keeps selectedDeviceCount in step with single checks and ticks select-all when all valid
		// devices are checked. With 3 valid devices, the third check makes 3 == 3 and ticks it.
		deviceAdapter.setOnDeviceCheckListener(new OnDeviceCheckListener() {
			@Override
			public void onCheckChanged(View view, int viewIndex, String attachedData, boolean isChecked) {
				if(isChecked) {
					selectedDeviceCount++;
				} else {
					selectedDeviceCount--;
				}
				if(validDeviceCount == selectedDeviceCount) {
					mSelectAllBtn.setChecked(true);
				} else {
					mSelectAllBtn.setChecked(false);
				}
			}
		});
		
		// Loading needs depInfo's department id. Without depInfo nothing is loaded and the device
		// list stays empty.
		if(depInfo != null) {
			getPresenter().loadSettings(AlarmSettingDetailActivity.this, this, depInfo.getDepId());
		}
		
	}
	
	@Override
	public void initListeners() {
		
	
	}
	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType error) {
		
		
	}
	public AlarmSettingPresenter newPresenter() {
		return new AlarmSettingPresenter();
	}
	
	
	@Override
	protected void parseArguments(Bundle bundle) {
		// Also read back in onRestoreInstanceState. The department name becomes the title when it
		// is not empty.
		depInfo = (AlarmDepInfo) bundle.getSerializable("tab_message");
		if(depInfo != null) {
			String title = depInfo.getDepName();
			if(!TextUtils.isEmpty(title)) {
				setTitle(title);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		
	}
	

	@OnClick(R.id.alarm_setting_commit)
	public void onViewClicked(View view) {
		
		// Checks run in display order and stop at the first failure with a toast: dates, times,
		// times not equal, weekdays, then devices.
		if(!ClickUtils.isFastDoubleClick(600L)) {
		
			/*基础信息*/
			/**
			 * 有效期
			 */
			if(StringUtils.isBlank(startDate) || StringUtils.isBlank(endDate)) {
				ToastUtils.showToast(this, R.string.alarm_setting_validity_date);
				return;
			}
			
			/**
			 * 观看时间
			 */
			if(StringUtils.isBlank(startTime) || StringUtils.isBlank(endTime)) {
				ToastUtils.showToast(this, R.string.alarm_setting_watch_time);
				return;
			} else {
				
				// Start and end times that compare equal under HH_MM are rejected; any other pair
				// is accepted.
				if(DateUtils.compareDates(startTime, endTime, DateUtils.DateStyle.HH_MM) == 0) {
					ToastUtils.showToast(this, R.string.alarm_setting_right_watch_time);
					return;
				}
			}
			
			/**
			 * 重复周
			 */
			if(StringUtils.isBlank(weekDaysText)) {
				ToastUtils.showToast(this, R.string.alarm_setting_repeat_time);
				return;
			}
			
			/*设备信息*/
			/**
			 * 设备
			 */
			if(deviceAdapter == null || deviceAdapter.getCount() <= 0) {
				ToastUtils.showToast(this, R.string.alarm_setting_choose_devices);
				return;
			}
			
			// Selection is read from each AlarmDepDevice's isSelected, not from the counters.
			List<AlarmDepDevice> devices = deviceAdapter.getList();
			StringBuilder deviceIdBuilder = new StringBuilder();
			StringBuilder paramsBuilder = new StringBuilder();
			
			// Each selected device adds its status id and a "1" param, each followed by a comma.
			for(int i=0; i<devices.size(); i++) {
				
				if(devices.get(i).isSelected()) {
		
					deviceIdBuilder.append(devices.get(i).getDeviceStatusId());
					paramsBuilder.append("1");
					
					deviceIdBuilder.append(",");
					paramsBuilder.append(",");
				}
			}
			
			String devStatusIds = deviceIdBuilder.toString();
			String params = paramsBuilder.toString();
			
			// A blank result means nothing was selected. The check also keeps the substring below
			// off an empty string, where length()-1 would be -1.
			if(StringUtils.isBlank(devStatusIds) || StringUtils.isBlank(params)) {
				ToastUtils.showToast(this, R.string.alarm_setting_choose_devices);
				return;
			}
			
			// Drops the trailing comma: devices 7 and 9 give "7,9," which becomes "7,9", and
			// params "1,1," becomes "1,1".
			devStatusIds  = devStatusIds.substring(0,devStatusIds.length()-1);
			params= params.substring(0,params.length()-1);
			
			getPresenter().saveSettings(this, this, devStatusIds, depInfo.getDepId(), 
					params, targetUserIds, allUsersSelected, weekDayIds, startTime, endTime, startDate, endDate);
		
		}
	}
	
	
	@Override
	protected void onViewClick(View view) {
		
	}
	/**
	 * Wraps the current itemData in a row with a divider and a BasicItemViewH and appends it to
	 * itemDatas, so callers must set itemData first.
	 */
	private void addSettingItem() {
		setItemData = new SettingItemData();
		setItemData.setData(itemData);
		setItemData.setShowDivider(true);
		setItemData.setItemView(new BasicItemViewH(this));
		itemDatas.add(setItemData);
	}
	

	private void showTimeDialog() {
		
		if(timeView == null) {
			timeView = new SelectStartEndTimeView(this);
		}
		
		// The picker reopens with the stored range, so the user edits it rather than starting from
		// blank.
		timeView.setTimeRange(startTime, endTime);
		
		// initDialog makes sure the shared dialog exists. The negative button and content are set
		// on every open because the same dialog serves all three pickers.
		initDialog();
		dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.setView(timeView);
		dialog.show();
	}
	
	private void showDateDialog() {
		if(dateView == null) {
			dateView = new StartEndDateView(this);
		}
		
		dateView.setStartDate(startDate);
		dateView.setEndDate(endDate);
		
		initDialog();
		dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.setView(dateView);
		dialog.show();
	}
	
	private void showWeekdayDialog() {
		if(weekdayView == null) {
			weekdayView = new WeekdayView(this);
		}
		
		weekdayView.setWeekDays(weekDayIds);
		
		initDialog();
		dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.setView(weekdayView);
		dialog.show();
		
	}
	

	/**
	 * Shows per-device results after a save. "Back to list" returns depInfo with RESULT_OK and
	 * finishes. "Continue" only closes the dialog and leaves the screen open for another save.
	 */
	private void showResultView(List<AlarmDeviceStatus> dataSource) {
		if(resultView == null) {
			resultView = new AlarmResultView(this);
		}

		resultView.setData(dataSource);
		
		new AlertDialog.Builder(this).
			setView(resultView).
			setNegativeButton(R.string.alarm_setting_back_to_list, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent();
					intent.putExtra("data", depInfo);
					setResult(RESULT_OK, intent);
					finish();
			}}).
			setPositiveButton(R.string.alarm_setting_continue, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
			}}).show();
	}
	
	private void initDialog() {
		// The dialog is built once and its positive listener is set only here, so the listener
		// branches on selectedSettingTag at click time instead of holding one picker.
		if(dialog == null) {
			dialog = new MaterialDialog(this);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setPositiveButton(R.string.commit, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When a check fails, the listener returns before dismiss, so the dialog stays
					// open for correction.
					switch(selectedSettingTag) {
					case 1:
						if(dateView.isDateRangeValid()) {
							ToastUtils.showToast(AlarmSettingDetailActivity.this, R.string.alarm_setting_right_validity_date);
							return;
						}
						startDate = dateView.getStartDate();
						endDate = dateView.getEndDate();
						
						mSettingViewMiddle.setItemSubTitle(startDate+"~"+endDate, 0);
						break;
					case 2:
						if(timeView.isSameTime()) {
							ToastUtils.showToast(AlarmSettingDetailActivity.this, R.string.alarm_setting_right_validity_date);
							return;
						}
						
						startTime = timeView.getStartTime();
						endTime = timeView.getEndTime();
						
						mSettingViewMiddle.setItemSubTitle(startTime+"~"+endTime, 1);
						break;
					case 3:
						// The weekday choice has no check here; the ids and text stored are
						// whatever the picker returns.
						weekDayIds = weekdayView.getSelectedDayIds();
						weekDaysText = Weekday.formatWeekDays(AlarmSettingDetailActivity.this, weekDayIds);
						
						mSettingViewMiddle.setItemSubTitle(weekDaysText, 2);
						break;
					}
					dialog.dismiss();
				}
			});
			
		}
	}
	
	@Override
	public void showError(String errorMsg) {
		// errorMsg is not used; the handler's 4105 case shows the standard toast.
		handler.sendEmptyMessage(4105);
	}

	@Override
	public void onDepSettingLoaded(AlarmDepSettingResult result) {
		
		// devices is assigned here and again in the 4096 case from the same result.
		if(result != null) {
			settingResult = result;
			devices = settingResult.getData();
			handler.sendEmptyMessage(4096);
		} else {
			handler.sendEmptyMessage(4105);
		}
	}

	@Override
	public void onDepSettingError(String resultCode, String errorMsg) {
		SnackbarUtils.showSnackbar(toolbar, R.string.alarm_open_failed);
	}

	@Override
	public void onDeviceStatusLoaded(List<AlarmDeviceStatus> dataSource) {
		// Reaching this callback means the save went through, so the result dialog is shown and
		// the form is reset.
		SnackbarUtils.showSnackbar(toolbar, R.string.alarm_setting_open_success);
		
		showResultView(dataSource);
		
		resetAfterOpen();
	}
	
	private void resetAfterOpen() {
		
		// After this, every device is unchecked and the select-all box is re-enabled and
		// unchecked. depInfo's status is set to 1, and canFinish or the result dialog hands
		// depInfo back.
		settingChanged = true;
		
		selectedDeviceCount = 0;
		deviceAdapter.setAllChecked(false);
		depInfo.setDepStatus(1);
		
		mSelectAllBtn.setEnabled(true);
		mSelectAllBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_box_selector, 0, 0, 0);
		mSelectAllBtn.setChecked(false);
	}
	
	
	private void applyConfig(AlarmDepSettingResult.ConfigBean settingResultConfig) {
		Integer all = settingResultConfig.getAll();
		// all is an Integer, and the null check avoids unboxing a missing value. A value of 1
		// means every user.
		if(all != null && all == 1) {
			allUsersSelected = true;
			mSettingViewBottom.setItemSubTitle(getString(R.string.all), 0);
		} else {
			List<AlarmDepSettingResult.ConfigBean.TargetUserListBean> userBeans = settingResultConfig.getTargetUserList();
			
			if(!CollectionUtils.isEmpty(userBeans)) {
				
				// User objects and the joined strings are built on a computation thread, and only
				// the subtitle update runs on the main thread. The separators match the contact
				// callback: ";" for names and "," for ids.
				Flowable.just((Object) userBeans).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).map(new io.reactivex.functions.Function() {
			            @Override
			            public Object apply(Object userBeans) throws Exception {
			                
			            	List<AlarmDepSettingResult.ConfigBean.TargetUserListBean> beans = (List<AlarmDepSettingResult.ConfigBean.TargetUserListBean>) userBeans;
			            	StringBuilder targetUserBuilder = new StringBuilder();
			            	StringBuilder targetUserIdBuilder = new StringBuilder();
			            	User user;
			            	for(int i=0; i<beans.size(); i++) {
			            		user = new User();
			            		user.setId(beans.get(i).getUserId());
			            		user.setShowName(beans.get(i).getUserName());
			            		
			            		targetUsers.add(user);
			            		
			            		targetUserBuilder.append(user.getShowName());
			            		targetUserIdBuilder.append(user.getId());
			    				if(i != beans.size()-1) {
			    					targetUserBuilder.append(";");
			    					targetUserIdBuilder.append(",");
			    				}
							}
			            	targetUserIds = targetUserIdBuilder.toString();
			            	return targetUserBuilder.toString();
			            }
			     })
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {
		            @Override
		            public void accept(Object userNames) throws Exception {
		                mSettingViewBottom.setItemSubTitle((String) userNames, 0);
		            }
				});
			}
		}
	}
}

/*
 * Popup filter panel for the picture center that collects organizations, scenes and a start and
 * end date, and on commit hands them to a PressCommitListener and FilterParams. Organization and
 * scene choices arrive as ParseState events on the main thread and land in the Temp fields. Commit
 * copies those into the committed fields, while restore copies the committed values back over the
 * pending ones. Dates come from a SublimePickerFragment whose callback checks each pick against
 * today and against the other date before updating the labels. The view registers with EventBus in
 * its constructor, so onDestory must be called to unregister it.
 */
package com.dallalix.teldatro.widgets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.ParseState;
import com.dallalix.teldatro.module.picturecenter.PictureCenterHomeActivity;
import com.dallalix.teldatro.module.picturecenter.constants.FilterParams;
import com.dallalix.teldatro.storechoose.cache.StoreChooseCache;
import com.dallalix.teldatro.ui.activity.SceneSelectActivity;
import com.dallalix.teldatro.ui.base.BaseActivity;
import com.dallalix.teldatro.ui.base.BaseView;
import com.dallalix.teldatro.ui.fragment.SublimePickerFragment;
import com.dallalix.teldatro.util.AppNavigator;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.util.ToastUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PicCenterFilterView  extends BaseView{
	private SublimePickerFragment pickerFrag;//时间选择器

	@Bind(R.id.btn_reset)

	Button btnReset;
	@Bind(R.id.btn_commit)
	Button btnCommit;
	
	@Bind(R.id.tv_organization)
	TextView tvOrganization;
	@Bind(R.id.tv_scene)
	TextView tvScene;
	@Bind(R.id.tv_data_start)
	TextView tvDataStart;
	@Bind(R.id.tv_data_end)
	TextView tvDataEnd;
	
	/**
	 * Each pair separates a committed value from a pending one: clicks, events and reset change
	 * only the Temp side, commit copies Temp to committed, and restore copies it back.
	 */
	private String orgIds="" ,orgIdsTemp="";
	private String orgNames= "", orgNamesTemp = "";
	private String sceneIds="",sceneIdsTemp="";
	private String sceneNames= "", sceneNamesTemp = "";
	/**
	 * startData and endData hold the label text captured at commit, not the request-form strings
	 * below.
	 */
	private String startData = "";//开始
	private String endData = "";//完成
	/**
	 * Request-form dates from getDate4DoRequest, which compareDate uses to order the two picks;
	 * both are null until a date is picked or reset runs.
	 */
	private String startDateStr;
	private String endDateStr;
	/**
	 * Hour and minute of the last accepted pick; getOptions passes them back to the picker only
	 * when they are not both zero.
	 */
	private int startHour;
	private int startMinute;
	private int endHour;
	private int endMinute;
	private boolean isSublimePicker4start = true;
	private PressCommitListener listener;
	private Calendar startCalendar = Calendar.getInstance();
	private Calendar endCalendar = Calendar.getInstance();


	/**
	 * Seeds both the committed and the pending ids, so a later restore or commit keeps this value
	 * until the user changes it.
	 */
	public void setInitOrgIds(String mOrgIds){
		orgIds = mOrgIds;
		orgIdsTemp = orgIds ;
	}
	public PicCenterFilterView(Activity context){
		super(context);
		// Registration happens here and is undone only in onDestory.
		EventBus.getDefault().register(this);
		initialize();
	}
	@Override
	protected int provideLayoutResourceID() {
		return R.layout.pop_window_pic_center_filter;
	}
	@Override
	protected void initialize() {
		setSomeOnClickListeners(tvOrganization,tvScene,getRoot(),btnReset,btnCommit,tvDataStart,tvDataEnd);
	}
	@Override
	protected Object getThisChildObject() {
		return this;
	}
	
	@Override
	protected void dealClickAction(View v) {
		if(v==btnReset){
			//重置
			startDateStr = getDate4DoRequest(Calendar.getInstance());
			endDateStr = getDate4DoRequest(Calendar.getInstance());
			orgIdsTemp = "";
			orgNamesTemp = "";
			sceneIdsTemp = "";
			sceneNamesTemp = "";
			startData = "";
			endData = "";
			tvDataEnd.setText("");
			tvDataStart.setText("");
			setOrganizationContent(mActivity.getResources().getString(R.string.all));
			setSceneContent(mActivity.getResources().getString(R.string.all));
			// Also clears the shops held by StoreChooseCache.
			StoreChooseCache.getInstance().clearActivityShops();
		}else if(v==btnCommit){
			//确定
			orgIds = orgIdsTemp;
			sceneIds = sceneIdsTemp;
			orgNames = orgNamesTemp;
			sceneNames = sceneNamesTemp;
			// The committed dates are the label texts in the pic_ceneter_ymd display form, and
			// they are empty after a reset.
			startData = tvDataStart.getText().toString();
			endData = tvDataEnd.getText().toString();
			if(listener!=null){
				FilterParams.getInstance().setFilter(orgIds,sceneIds,startData,endData);
				listener.pressCommit(orgIds,sceneIds,startData,endData);
			}
		}else if(v==tvScene){
			Intent mIntent = new Intent(mActivity,SceneSelectActivity.class);
			mActivity.startActivity(mIntent);
		}else if(v==tvOrganization){
				//当已重置时
				if("".equalsIgnoreCase(orgIdsTemp)){
					new AppNavigator.StoreChooseBuilder(mActivity).setSelectAllShop(true).setClassName(PictureCenterHomeActivity.class.getSimpleName()).setIntentType(4).build().start();
				}else{
					//当有选中值 时
					Map<Integer, Integer> mFavorList =  getIdList();
					// getIdList returns null when orgIdsTemp is null or splits into no pieces, as
					// a lone comma does; in that case the tap opens nothing.
					if(mFavorList !=null){
						new AppNavigator.StoreChooseBuilder(mActivity).setIntentType(4).setClassName(PictureCenterHomeActivity.class.getSimpleName()).setFavorList(mFavorList).build().start();
					}
				}
		}else if(v==tvDataEnd){
			//结束时间
			isSublimePicker4start = false;
			showSublimePiker();
		}else if(v==tvDataStart){
			//开始时间
			isSublimePicker4start = true;
			showSublimePiker();
		}
	}
	 private SublimePickerFragment.PickerCallback mFragmentCallback = new SublimePickerFragment.PickerCallback()
     {
         @Override
         public void onCancelled()
         {
         }

         @Override
         public void onDateTimeRecurrenceSet(SelectedDate selectedDate,
                                             int hourOfDay, int minute,
                                             SublimeRecurrencePicker.RecurrenceOption
                                                     recurrenceOption,
                                             String recurrenceRule)
         {
        	 // isOverToday compares against the current instant, so a day after today is refused
        	 // and the panel is left unchanged.
        	 if( isOverToday(selectedDate.getFirstDate()) ){
        		 //如果是大于今天
        		 ToastUtils.showToast(mActivity, mActivity.getString(R.string.pic_ceneter_fiter_not_over_today) );
        		 return ;
        	 }
        	 if(isSublimePicker4start){
        		 //当为开始时间,重置结束时间
        		 startHour = hourOfDay;
        		 startMinute = minute;
        		 startCalendar = selectedDate.getFirstDate();
        		 startDateStr = getDate4DoRequest(startCalendar);
        		 if(tvDataStart!=null){
                 	tvDataStart.setText(getDateStr(startCalendar));
                 }
        		 // End is moved to the start when it is earlier or on the same day; on the first
        		 // pick endDateStr is still null, so parsing fails into 0 and end copies start as
        		 // well.
        		 if( PicCenterFilterView.compareDate(endDateStr, startDateStr)==1 || PicCenterFilterView.compareDate(endDateStr, startDateStr)==0 ){
        			 endHour = startHour;
        			 endMinute = startMinute;
        			 endCalendar = startCalendar;
        			 endDateStr = startDateStr;
        			 tvDataEnd.setText(getDateStr(endCalendar));
        		 }
        	 }else{
        		 //结束时间
        		 String pickedEndDate = getDate4DoRequest(selectedDate.getFirstDate());
        		 // A result of 1 means the picked end is before the start, so the pick is refused,
        		 // while the same day is accepted; if no start has been picked yet, compareDate
        		 // yields 0 and any end passes.
        		 if(PicCenterFilterView.compareDate(pickedEndDate, startDateStr) == 1){
        			ToastUtils.showToast(mActivity,mActivity.getString(R.string.pic_ceneter_enddata_must_over_startdata));
        		 }else{
        			endHour = hourOfDay;
        			endMinute = minute;
       				endCalendar = selectedDate.getFirstDate();
       				endDateStr =  getDate4DoRequest(endCalendar);
       				tvDataEnd.setText(getDateStr(endCalendar));
        		 }
        	 }
         }
     };
     /**
      * 显示时间选择器
      */

     private void showSublimePiker(){
    	 // A new fragment is made each time the picker opens, and all of them share
    	 // mFragmentCallback, which reads isSublimePicker4start to know which date to set.
    	 pickerFrag = new SublimePickerFragment();
          pickerFrag.setCallback(mFragmentCallback);

          // 无标题样式
          pickerFrag.setStyle(1,0);

          Pair<Boolean, SublimeOptions> optionsPair = getOptions();

          Bundle bundle = new Bundle();
          bundle.putParcelable("SUBLIME_OPTIONS", optionsPair.second);
          pickerFrag.setArguments(bundle);

          // The cast requires the host activity to be a BaseActivity, which supplies the support
          // FragmentManager.
          pickerFrag.show(((BaseActivity)mActivity).getSupportFragmentManager(), "SUBLIME_PICKER");
     }
     
     public boolean isOverToday(Calendar calendar){
    	 Calendar mCalendar = Calendar.getInstance();
    	 if(calendar.getTimeInMillis()  >   mCalendar.getTimeInMillis() ){
    		 return true ;
    	 }
    	 return false;
     }
     
     public String getDateTimeStr(Calendar calendar,int hourOfDay,int minute){
    	 return getDateStr(calendar)+" "+intTo2String(hourOfDay)+":"+intTo2String(minute);
     }
     public String getDateStr(Calendar calendar){
    	 // Calendar months are zero-based, hence the +1; month and day are padded to two digits
    	 // before they go into the pic_ceneter_ymd format string.
    	 return mActivity.getResources().getString(R.string.pic_ceneter_ymd, ""+calendar.get(Calendar.YEAR),intTo2String(calendar.get(Calendar.MONTH)+1),intTo2String(calendar.get(Calendar.DAY_OF_MONTH)));
     }
     
     public String getDate4DoRequest(Calendar calendar){
    	 // Only the day is padded, so March 5 gives year-3-05; the yyyy-MM-dd parser in
    	 // compareDate still reads the single-digit month.
    	 return 	calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+intTo2String(calendar.get(Calendar.DAY_OF_MONTH));
     }
     /***
      * 
      * 比较两个日期之间的关系
      *   
      * @param DATE1
      * @param DATE2
      * @return 1: DATE1早于DATE2, -1: DATE1晚于DATE2, 0: 相同或无法解析
     */
     
     public static int compareDate(String DATE1, String DATE2) {
         int  i = 0;
    	 DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
         try {
             Date dt1 = df.parse(DATE1);
             Date dt2 = df.parse(DATE2);
             // Two equal days fall through both branches and return 0; a null or malformed string
             // throws inside the try and also leaves 0, so callers cannot tell a failure from
             // equality.
             if (dt1.before(dt2)) {
                 i  = 1;
             } else if (dt2.before(dt1)) {
            	 i  = -1;
             }
         } catch (Exception exception) {
             exception.printStackTrace();
         }
         return i;
     }
     
     /**
      * 
      * 将int转为至少两位的字符串
      *   
      * @param num
      * @return
      * String
     */
     public static String intTo2String(int num){
    	 // Only values below 10 get a leading zero: 7 gives 07 and 12 stays 12.
    	 return num<10?"0"+num:""+num;
     }
     
     private Pair<Boolean, SublimeOptions> getOptions()
     {
         int displayOptions = 0;


         // 1|2 gives 3, so displayOptions is never zero and the Boolean in the returned pair is
         // always true.
         displayOptions |= 1 | 2;
     
         SublimeOptions options = new SublimeOptions();
         options.setPickerToShow(SublimeOptions.Picker.DATE_PICKER);
         if(isSublimePicker4start) options.setDateParams(startCalendar);
         else  options.setDateParams(endCalendar);

         if (isSublimePicker4start) {
        	 // A pick of exactly 00:00 counts as no time, so setTimeParams is skipped.
        	 if(startHour!=0||startMinute!=0){
        		 options.setTimeParams(startHour,startMinute, false);
        	 }
         }else{
        	 if(endHour!=0||endMinute!=0){
        		 options.setTimeParams(endHour, endMinute, false);
        	 }
         }
         options.setDisplayOptions(displayOptions);

     	return  new Pair<>(displayOptions != 0 ? true : false, options);
     }
     private Map<Integer, Integer> getIdList() {
 		Map<Integer, Integer> mFavorList = null;
 		if(orgIdsTemp != null){
 			// Expects comma-separated integers: 3,7 gives {3=3, 7=7}, repeated ids collapse into
 			// one key, and a non-numeric piece makes Integer.valueOf throw.
 			String[] strIDlist = orgIdsTemp.split(",");
 			if (strIDlist != null && strIDlist.length != 0) {
 					mFavorList = new HashMap<Integer, Integer>();
 				for (int i = 0; i < strIDlist.length; i++) {
 					mFavorList.put(Integer.valueOf(strIDlist[i]),Integer.valueOf(strIDlist[i]));
 				}
 			}
 		}
 	
 		return mFavorList;
 	}
     
     public void setSceneContent(String sceneContent){
    	 if(tvScene!=null){
    		 tvScene.setText(sceneContent);
    	 }
     }
     
     public void setOrgNames(String orgNames){
    	 this.orgNames = orgNames;
 		orgNamesTemp = orgNames;
     }
     
     public void setOrganizationContent(String organizationContent){
    	 if(tvOrganization!=null){
    		 tvOrganization.setText(organizationContent);
    	 }
     }
     @Override
 	public void onDestory() {
    	 ButterKnife.unbind(getRoot());
 		// isRegistered keeps a second call from trying to unregister again.
 		if(EventBus.getDefault().isRegistered(this)){
 			EventBus.getDefault().unregister(this);
 		}
 	}
     @Subscribe(threadMode = ThreadMode.MAIN)
 	public void onEventMainThread(ParseState event) {
 		// ORGANIZATION events carry names in pendingBuffer and ids in buffer; a ready event
 		// instead calls the inherited onClick with btnReset.
 		if(event.text == "ORGANIZATION"){
 			if(event.ready){
 				
 				onClick(btnReset);
 			}else{
 				String orgNamesTemp = event.pendingBuffer.toString().trim();
 				// Empty names leave the pending ids and the label untouched, while a SCENE event
 				// overwrites its values even when they are empty.
 				if(!StringUtils.isEmpty((CharSequence) orgNamesTemp)){
 					this.orgNamesTemp = orgNamesTemp;
 					orgIdsTemp = event.buffer.toString().trim();
 	 				setOrganizationContent(orgNamesTemp);
 				}
 			}
 		}else if(event.text == "SCENE"){
 			sceneNamesTemp = event.pendingBuffer.toString().trim();
			sceneIdsTemp = event.buffer.toString().trim();
			setSceneContent(sceneNamesTemp);
 		}
 	}
     public void setPressCommitListener(PressCommitListener listener){
    	 this.listener = listener;
     }
     /**
      * The organization and scene pending values are reverted. Empty committed names are shown as the
      * "all" string.
      */
     public void restore(){
    	 orgIdsTemp =  orgIds ;
    	 orgNamesTemp = orgNames;
    	 sceneIdsTemp = sceneIds;
    	 sceneNamesTemp = sceneNames;
    	 setOrganizationContent( StringUtils.isEmpty((CharSequence) orgNames)?mActivity.getResources().getString(R.string.all):orgNames );
 		setSceneContent( StringUtils.isEmpty((CharSequence) sceneNames)?mActivity.getResources().getString(R.string.all):sceneNames);
     }
     public interface PressCommitListener{
    	 void pressCommit(String orgId,String sceneIds);
    	 /**
    	  * Only this four-argument form is called here, from the commit branch.
    	  */
    	 void pressCommit(String orgId,String sceneIds,String startDate,String endDate);
     }
}

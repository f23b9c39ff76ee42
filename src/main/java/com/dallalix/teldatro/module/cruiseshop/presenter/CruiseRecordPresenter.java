/*
 * Presenter for the cruise record list. It holds the paging state and the filter choices: method
 * and status check lists, users, a department and a date range. From these it builds the
 * statistics query and sends the results to CruiseRecordView. onCreate must run first, because it
 * loads the filter lists from string arrays and reads the placeholder labels that loadRecords,
 * showDatePicker and the reset methods compare against. The pickers and reset methods change the
 * filter state and tell the view what text to show.
 */
package com.dallalix.teldatro.module.cruiseshop.presenter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.cruiseshop.api.CruiseRequestParams;
import com.dallalix.teldatro.cruiseshop.api.CruiseShopApiHolder;
import com.dallalix.teldatro.helper.ContactLauncher;
import com.dallalix.teldatro.helper.ContactSelectCallback;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.module.cruiseshop.activity.CruiseRecordActivity;
import com.dallalix.teldatro.module.cruiseshop.view2.CruiseRecordView;
import com.dallalix.teldatro.module.cruiseshop.model.CheckAndProblemAppData;
import com.dallalix.teldatro.result.problem.ProblemFilterData;
import com.dallalix.teldatro.ui.base.mvp.presenter.BasePresenter;
import com.dallalix.teldatro.util.AppNavigator;
import com.teldatro.framework.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CruiseRecordPresenter extends BasePresenter<CruiseRecordView> {

    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = STATE_IDLE + 1;
    private static final int STATE_DONE = STATE_LOADING + 1;

    /**
     * Page numbers start at 1; loadRecords resets this to 1 for a pull-down and increments it
     * before each load-more.
     */
    private int pageIndex;
    private int pageSize;
    /**
     * Holds the total reported by the last successful response and is exposed through
     * getTotalCount.
     */
    private int totalCount;

    /**
     * True means no user filter; selectedUsers is then empty and joinUserIds yields "".
     */
    private boolean allUsers;

    //巡店方式、巡店状态筛选条件
    private List<ProblemFilterData> problemFilters;
    private List<ProblemFilterData> statusFilters;

    private List<User> selectedUsers;

    private FavorShop selectedDepartment;

    /**
     * These hold the localized "start time", "end time" and "all" texts; a date field that still
     * shows a placeholder means that bound is not set. They stay empty until onCreate runs.
     */
    private String startTimeLabel;
    private String endTimeLabel;
    private String allLabel;

    public CruiseRecordPresenter(){

        pageIndex=1;
        pageSize=20;
        totalCount=0;

        problemFilters=new ArrayList<>();
        statusFilters=new ArrayList<>();
        selectedUsers=new ArrayList<>();
        allUsers=true;
        startTimeLabel="";
        endTimeLabel="";
        allLabel="";

    }

    @Override
    public void initialize() {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The filter lists and labels both need the attached context, so they are loaded here
        // rather than in the constructor.
        loadFilterData();
        startTimeLabel=getContext().getString(R.string.start_time);
        endTimeLabel=getContext().getString(R.string.end_time);
        allLabel=getContext().getString(R.string.all);
        }

    @Override
    public void attachContext(Context context) {
        super.attachContext(context);
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    @Override
    protected boolean isViewAttached() {
        return super.isViewAttached();
    }


    public void loadRecords(TaggedRequest request,final String startTime,final String endTime,
                            final Integer isMyRecord,final boolean isDown){

        // The page number is set before the request is built, so the request asks for page 1 on a
        // pull-down and for the next page otherwise.
        if(isDown){
            pageIndex=1;
        }else {
            pageIndex++;
        }
        // A picked "yyyy-MM-dd" day becomes a whole-day range: the start gets 00:00:00 appended
        // and the end gets 23:59:59; a placeholder label becomes "", which means no bound.
        String tempStartTime=startTime.equals(startTimeLabel) ? "":startTime+" 00:00:00";
        String tempEndTime=endTime.equals(endTimeLabel) ? "":endTime+" 23:59:59";
        CruiseShopApiHolder.INSTANCE.getCruiseShopApi()
                .findStatisticsOfTask(CruiseRequestParams.checkStatisticsParams(request,
                        tempStartTime,tempEndTime,
                        joinCheckedIds(problemFilters), null==selectedDepartment ? null:selectedDepartment.getId(),
                        joinUserIds(),isMyRecord,
                        joinCheckedIds(statusFilters), pageSize, pageIndex),
                        new ProgressDialogCallback<List<CheckAndProblemAppData>>() {
                            @Override
                            protected void onSuccess(List<CheckAndProblemAppData> checkAndProblemAppDatas, Integer totalCount) {
                                super.onSuccess(checkAndProblemAppDatas, totalCount);
                            try{
                                // The total is stored before the view is updated, so the view can
                                // read getTotalCount while it handles the new records.
                                CruiseRecordPresenter.this.totalCount=totalCount;
                                fillHeaderIds(checkAndProblemAppDatas);
                                // isDown is passed on as showRecords' second argument.
                                getView().showRecords(checkAndProblemAppDatas,isDown);
                             }catch (Exception e){

                            }
                            }

                            @Override
                            protected void onSuccessError(String resultCode, String resultMsg) {
                                super.onSuccessError(resultCode, resultMsg);
                                // Server-reported errors and transport failures both lead to the
                                // same generic error message.
                                showLoadError();
                            }

                            @Override
                            public void onFailure(int statusCode, String result) {
                                super.onFailure(statusCode, result);
                                showLoadError();
                            }
                        });
    }


    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    private void showLoadError() {
        try{
            getView().showError(getContext().getString(R.string.get_data_exception));
        }catch (Exception e){

        }

    }

    public int getPageIndex() {
        return pageIndex;
    }

    // 根据已加载的条数计算当前页码
    public void updatePageIndex(int size) {
        // Integer division gives the next page from the loaded count: 40 rows at 20 per page give
        // 3, 45 rows also give 3, and 0 rows give 1.
        this.pageIndex = size / pageSize + 1;
    }



    public void openRecordPage(Activity activity) {
        AppNavigator.startStoreChoose(activity, 0x63, CruiseRecordActivity.class.getSimpleName());
    }

    public void selectUsers() {
        // The current all-users flag and selection are passed in so the picker can show the
        // current choice; the callback replaces the state.
        ContactLauncher.startContactSelect(getContext(), "CONTACT_MUTI",allUsers, true, true,  selectedUsers, new ContactSelectCallback() {
            @Override
            public void onContactsSelected(String type, List<User> users, boolean isAll, int viewIndex) {
                        try{
                            if(isAll){
                                // Choosing "all" clears both the returned list and the stored
                                // selection, so no user ids are sent.
                                users.clear();
                                selectedUsers.clear();
                                allUsers=true;
                                getView().showSelectedUsers(allLabel,false);
                            }else {
                                allUsers=false;
                                selectedUsers.clear();
                                selectedUsers.addAll(users);
                                StringBuilder names=new StringBuilder();
                                for (User user:users){
                                    names.append(user.getShowName()).append(",");
                                }
                                // A non-"all" result with no users clears the selection without
                                // updating the view text.
                                if(names.length()>0){
                                    getView().showSelectedUsers(names.substring(0,names.length()-1),true);
                                }
                            }
                        }catch (Exception e){

                        }

            }
        });
    }

    /**
     * Each array entry has the form "label,id": the id is parsed as an int and every filter starts
     * unchecked. An entry without a comma or with a non-numeric id throws from onCreate. Both
     * lists are cleared first, so a second call does not duplicate entries.
     */
    private void loadFilterData(){
        problemFilters.clear();
        statusFilters.clear();
        String[] methodArray=getContext().getResources().getStringArray(R.array.cruise_record_cruise_method_array);
        String[] statusArray=getContext().getResources().getStringArray(R.array.cruise_record_cruise_status_array);

        String[] tem;

        for(String method:methodArray){
            tem=method.split(",");
            problemFilters.add(new ProblemFilterData(tem[0],Integer.parseInt(tem[1]),false));
        }

        for(String status:statusArray){
            tem=status.split(",");
            statusFilters.add(new ProblemFilterData(tem[0],Integer.parseInt(tem[1]),false));
        }
    }




    public void resetUserFilter(){
        try{
            allUsers=true;
            selectedUsers.clear();
            getView().showSelectedUsers(allLabel,false);
        }catch (Exception e){

        }
    }


    public void resetDepartmentFilter(){
        try{
            if(null!=selectedDepartment){
                selectedDepartment=null;
            }
            getView().showSelectedDepartment(allLabel,false);
        }catch (Exception e){

        }
    }

    /**
     * Returns the live list, so checked flags changed by the caller are used directly by the next
     * loadRecords.
     */
    public List<ProblemFilterData> getProblemFilters() {
        return problemFilters;
    }

    public List<ProblemFilterData> getStatusFilters() {
        return statusFilters;
    }

    /**
     * A type of 1 edits the start date and any other value edits the end date. selectedTime is the
     * field's current text, either its placeholder or "yyyy-MM-dd". conditionTime is the other
     * bound's text and limits the range that can be picked.
     */
    public void showDatePicker(String selectedTime, String conditionTime, final Integer type){
        try{
            Calendar selected=Calendar.getInstance();
            // A placeholder opens the picker on today; otherwise it opens on the shown date.
            if(selectedTime.equals(type==1 ? startTimeLabel:endTimeLabel)){
                selected.setTime(new Date());
            }else{
                selected.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(selectedTime));
            }

            DatePickerDialog datePickerDialog=new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                    // DatePicker months are 0-based, so 1 is added, and both parts are
                    // zero-padded: month 0 and day 5 give year-01-05.
                    String tempDate=year+"-"+((month+1)<10 ? ("0"+(month+1)):(month+1))+"-"+
                    (day<10 ? ("0"+day):day);

                    try{
                        getView().showSelectedDate(tempDate,type);
                    }catch (Exception e){

                    }

                }
            },selected.get(Calendar.YEAR),selected.get(Calendar.MONTH),selected.get(Calendar.DAY_OF_MONTH));


            if(type==1){
                // For a start date, an end date that is already set becomes the latest day that
                // can be picked; without one there is no cap.
                if(!conditionTime.equals((type==1 ? endTimeLabel:startTimeLabel))){
                    datePickerDialog.getDatePicker().setMaxDate(new SimpleDateFormat("yyyy-MM-dd").parse(conditionTime).getTime());
                }
            }else {
                // An end date can be no later than today, and no earlier than the start date when
                // one is set.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                if(!conditionTime.equals((type==1 ? endTimeLabel:startTimeLabel))){
                    datePickerDialog.getDatePicker().setMinDate(new SimpleDateFormat("yyyy-MM-dd").parse(conditionTime).getTime());
                }
            }

            datePickerDialog.show();
        }catch (Exception e){
            // A selectedTime or conditionTime that cannot be parsed shows a toast instead of the
            // dialog.
            ToastUtils.show(getContext(),getContext().getString(R.string.membership_prase_date_exception));
        }
    }




    /**
     * For example, checked ids 2 and 5 give "2,5"; with nothing checked the result is "".
     */
    private String joinCheckedIds(List<ProblemFilterData> datas){
        StringBuilder ids=new StringBuilder();
        for(ProblemFilterData data:datas){
            if(data.isChecked()){
                ids.append(data.getId()).append(",");
            }
        }
        return ids.length()>0 ? ids.substring(0,ids.length()-1):"";
    }

    private String joinUserIds() {

        StringBuilder lisIds=new StringBuilder();

        for(User user:selectedUsers){
            lisIds.append(user.getId()).append(",");
        }
        return lisIds.length()>0 ? lisIds.substring(0,lisIds.length()-1):"";
    }


    /**
     * Resets the users, the department and both date fields to their placeholders; the method and
     * status check lists keep their checked flags.
     */
    public void resetAllFilters() {
        try{
            resetUserFilter();
            resetDepartmentFilter();
            getView().showSelectedDate(startTimeLabel,1);
            getView().showSelectedDate(endTimeLabel,2);
            selectedDepartment=null;
        }catch (Exception e){

        }
    }

    public FavorShop getSelectedDepartment() {
        return selectedDepartment;
    }

    public void setSelectedDepartment(FavorShop selectedDepartment) {
        this.selectedDepartment = selectedDepartment;
    }

    // 以创建日期作为分组头的 id
    private void fillHeaderIds(List<CheckAndProblemAppData> list){
        // The first ten characters of the creation time are parsed as a local-midnight timestamp,
        // so records from the same day share a header id. A time that is null, shorter than ten
        // characters or unparsable gets 0L instead.
        for(CheckAndProblemAppData data:list){
            try{
                data.setHeaderId(new SimpleDateFormat("yyyy-MM-dd").parse(data.getCreateTime().substring(0,10)).getTime());
            }catch (Exception e){
                data.setHeaderId(0L);
            }
        }
    }
}

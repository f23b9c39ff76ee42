/*
 * Renders one editable sub-item of a handover form and turns the user's input back into upload
 * fields on that sub-item. The content type picks the behavior. Person items ask for one checker
 * or several executors and forward taps to OnAtPersonClick, date items forward taps to
 * OnCalendarClick, and other types stay passive. The host fills users, checker or the selected-all
 * flag through the accessors and calls appendAtPersons or setSelectedAll to refresh the label.
 * initUploadData then validates the choice and writes content, role and the performer-all flag
 * into the HandoverBookSubItemBo.
 */
package com.dallalix.teldatro.widgets.WorkCircle;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.listener.ChatInputListener;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.model.handover.HandoverBookSubItemBo;
import com.teldatro.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkCircleSubMissionView extends LinearLayout {

    /**
     * Values compared against subItemBo.getContentType() in both switches.
     */
    private static final int TEXT = 0;
    private static final int PERSON = 1;
    private static final int DEPARTMENT = 2;
    private static final int DATE = 3;

    @Bind(R.id.handover_sub_mission_person)
    TextView mAtPerson;

    @Bind(R.id.handover_sub_mission_title)
    TextView mTitle;

    @Bind(R.id.handover_sub_mission_divider)
    View mDivider;

    /**
     * Executors chosen for a multi-person item. getUsers returns this same list, so the host adds
     * to it directly.
     */
    private List<User> users = new ArrayList<>();
    private User checker;
    /**
     * True for a single-person item (isMulti 0), which collects one checker instead of executors.
     */
    private boolean isChecker = false;

    private Context context;
    private ChatInputListener clickListener;
    private HandoverBookSubItemBo subItemBo;
    private int index,moduleViewIndex = 0;

    private boolean selectedAll = false;

    public WorkCircleSubMissionView(Context context,ChatInputListener clickListener,HandoverBookSubItemBo subItemBo,int index,int moduleViewIndex) {
        super(context);
        this.context = context;
        this.clickListener = clickListener;
        this.subItemBo = subItemBo;
        this.index = index;
        this.moduleViewIndex = moduleViewIndex;
        initView();
    }

    private void initView() {
        inflate(context, R.layout.item_handover_mission, this);
        ButterKnife.bind(this);

        // Numbered from 1: index 0 with name X gives "1、X".
        mTitle.setText((index + 1) + "、" + subItemBo.getConfName());

        switch (subItemBo.getContentType()){
            case PERSON:
                if (subItemBo.getIsMulti() == 0){
                    mAtPerson.setText(context.getString(R.string.handover_mission_checker_hint));
                    isChecker = true;
                }else {
                    mAtPerson.setText(context.getString(R.string.handover_mission_executer_hint));
                }
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The second argument is true for executor items and false for the checker
                        // item. selectedAll is passed as it stands at tap time.
                        clickListener.OnAtPersonClick(index,!isChecker,moduleViewIndex,selectedAll);
                    }
                });
                break;
            case DEPARTMENT:
                break;
            case DATE:
                mAtPerson.setText(context.getString(R.string.handover_mission_date_hint));
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes this row itself, so the calendar callback receives the row whose
                        // label it fills.
                        clickListener.OnCalendarClick(index,WorkCircleSubMissionView.this,moduleViewIndex);
                    }
                });
                break;
            case TEXT:
                break;
        }
    }

    public void setLastDivider(){
        mDivider.setVisibility(GONE);
    }

    /**
     * Redraws the label from users. An empty list restores the executor hint in dark grey.
     * Otherwise show names are joined by commas, so A and B give "A,B," trimmed to "A,B".
     */
    public void appendAtPersons(){
        if (users.size() == 0){
            mAtPerson.setText(context.getString(R.string.handover_mission_executer_hint));
            mAtPerson.setTextColor(context.getResources().getColor(R.color.darkgrey));
        }else {
            StringBuilder sb = new StringBuilder();
            for (User user : users){
                sb.append(user.getShowName()).append(",");
            }
            mAtPerson.setText(sb.substring(0,sb.length()-1).toString());
            mAtPerson.setTextColor(context.getResources().getColor(R.color.handover_black));
        }
    }

    public List<User> getUsers() {
        return users;
    }

    public boolean isSelectedAll() {
        return selectedAll;
    }

    /**
     * Only true replaces the label with the contact_all text. False leaves the text as is, so
     * appendAtPersons is needed to redraw the chosen users.
     */
    public void setSelectedAll(boolean selectedAll) {
        this.selectedAll = selectedAll;
        if (selectedAll){
            mAtPerson.setText(context.getString(R.string.contact_all));
            mAtPerson.setTextColor(context.getResources().getColor(R.color.handover_black));
        }
    }


    public TextView getmAtPerson() {
        return mAtPerson;
    }

    public User getChecker() {
        return checker;
    }

    public void setChecker(User checker) {
        this.checker = checker;
    }

    public TextView getmTitle() {
        return mTitle;
    }

    /**
     * Returns false, after a toast, only when a person item has no checker or no executors; every
     * other case returns true. The role is written first for every content type: 0 for a checker
     * item, 1 otherwise.
     */
    public boolean initUploadData(){
        subItemBo.setOperRole(isChecker ? 0 : 1);
        StringBuilder sb;
        switch (subItemBo.getContentType()){
            case PERSON:
                if (isChecker){
                    if (checker == null || StringUtils.isEmpty((CharSequence) ("" + checker.getId()))){
                        ToastUtils.showToast(context,context.getString(R.string.handover_mission_checker_hint));
                        return false;
                    }else {
                        // Content holds the checker's id as text.
                        subItemBo.setContent(checker.getId() + "");
                    }
                }else {
                    sb = new StringBuilder();
                    if (selectedAll){
                        // With everyone selected, content holds the label text and isPerformerAll
                        // is 1.
                        subItemBo.setContent(mAtPerson.getText().toString());
                        subItemBo.setIsPerformerAll(1);
                    }else {
                        for (User user : users){
                            sb.append(user.getId()).append(",");
                        }
                        // isEmpty(sb) is tested first, so the substring is never taken on an empty
                        // builder, where length - 1 would be -1.
                        if (StringUtils.isEmpty(sb) || StringUtils.isEmpty((CharSequence) sb.substring(0,sb.length()-1).toString())){
                            ToastUtils.showToast(context,context.getString(R.string.handover_mission_executer_hint));
                            return false;
                        }else {
                            // Ids are joined without the trailing comma and isPerformerAll is 0;
                            // users 5 and 9 give "5,9".
                            subItemBo.setContent(sb.substring(0,sb.length()-1).toString());
                            subItemBo.setIsPerformerAll(0);
                        }
                    }
                }
                break;
            case DEPARTMENT:
                break;
            case DATE:
                // Content is set only when the label is neither empty nor the date hint. Otherwise
                // the earlier content is kept and the method still returns true.
                if (!StringUtils.isEmpty((CharSequence) mAtPerson.getText().toString())
                        && !context.getString(R.string.handover_mission_date_hint).equals(mAtPerson.getText().toString())){
                    subItemBo.setContent(mAtPerson.getText().toString());
                }
                break;
            case TEXT:
                break;
        }
        return true;
    }
}

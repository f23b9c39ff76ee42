/*
 * Shows the details of one application: applicant, type, state, times, description and approvers.
 * Depending on a state code passed in at launch, it lets the user revoke it, send a reminder,
 * approve it or reject it. putApplyExtras packs the entity and the state into an intent, and
 * parseArguments reads them back. initData then fills the rows from that entity, chooses which
 * action panel is visible, and asks the presenter for fuller details, which arrive in
 * onApplyDetailLoaded and overwrite the rows. Each action click sends a command string through the
 * presenter; the success and failure callbacks dismiss the loading dialog and show a toast, and on
 * success the page also posts a MarkerEntity and closes.
 */
package com.dallalix.teldatro.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.MarkerEntity;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.util.ToastUtils;
import com.dallalix.teldatro.util.SignTypeFormatter;
import com.dallalix.teldatro.membership.model.Approver4ApplicationDetailView;
import com.dallalix.teldatro.model.ApproverEntity;
import com.dallalix.teldatro.model.UserApplyEntity;
import com.dallalix.teldatro.model.UserApplyMoreEntity;
import com.dallalix.teldatro.ui.activity.views.ApplyDetailView;
import com.dallalix.teldatro.ui.activity.presenter.ApplyDetailPresenter;
import com.dallalix.teldatro.ui.base.mvp.BaseMvpActivity;
import mvp.MvpPresenter;
import com.dallalix.teldatro.widgets.MaterialLoadingDialog;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.SystemHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ApplicationDetailActivity extends BaseMvpActivity implements ApplyDetailView {

    /**
     * Both keys must match between putApplyExtras and parseArguments; the entity is read only
     * under ENTITY_KEY and the state code only under JUST_SHOW_KEY.
     */
    private static final String ENTITY_KEY = "APPLY_ENTITY";
    private static final String JUST_SHOW_KEY = "KEY_IS_JUST_SHOW";
    @Bind(R.id.tv_description)
    TextView tvDescription;
    @Bind(R.id.sedt_approver_note)
    EditText sedtApproverNote;
    @Bind(R.id.tv_revoke_apply)
    TextView tvRevokeApply;
    @Bind(R.id.tv_approver_note_has_done)
    TextView tvApproverNoteHasDone;
    @Bind(R.id.v_item_1)
    View viewItem1;
    @Bind(R.id.v_item_2)
    View viewItem2;
    @Bind(R.id.v_item_3)
    View viewItem3;
    @Bind(R.id.v_item_4)
    View viewItem4;
    @Bind(R.id.v_item_5)
    View viewItem5;
    @Bind(R.id.v_item_6)
    View viewItem6;
    @Bind(R.id.v_item_7)
    View viewItem7;
    @Bind(R.id.tv_pass)
    TextView tvPass;
    @Bind(R.id.tv_reject)
    TextView tvReject;
    @Bind(R.id.ll_need_i_examine)
    LinearLayout llNeedIExamine;
    @Bind(R.id.ll_approvers_v2)
    LinearLayout llApprovers;
    @Bind(R.id.ll_approver_note_edit)
    LinearLayout llApproverNoteEdit;
    @Bind(R.id.view_line)
    View viewLine;
    @Bind(R.id.tv_remind)
    TextView tvRemind;
    @Bind(R.id.ll_remind_and_revoke)
    LinearLayout llRemindAndRevoke;

    /**
     * These defaults only last until parseArguments replaces them with the values from the
     * launching bundle.
     */
    private int applyType = -1;
    private int applyState = -1;
    private String applyId = "";

    private UserApplyEntity applyEntity;
    /**
     * Index i of both arrays holds the title and sub-title TextViews of row viewItem(i+1), filled
     * by bindItemViews. Index 0 is the applicant, then type, state, start, end, commit and pass
     * time.
     */
    private TextView[] titleViews = new TextView[7];
    private TextView[] subTitleViews = new TextView[7];
    /**
     * Created and configured in initData. Every click handler calls setMessage on it without a
     * null check, so it must exist before any action click.
     */
    private MaterialLoadingDialog actionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public MvpPresenter createPresenter() {
        // getPresenter is cast to ApplyDetailPresenter throughout, so this has to keep returning
        // that type.
        return newPresenter();
    }

    /**
     * The state int becomes applyState on the detail page. -2 and -1 show the details only, 0
     * offers remind and revoke, and -777 offers approve or reject with a note.
     */
    public static void putApplyExtras(Intent intent, UserApplyEntity userApply, int applyState) {
        intent.putExtra(ENTITY_KEY , userApply);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(ENTITY_KEY, userApply);
        mBundle.putInt(JUST_SHOW_KEY , applyState);
        intent.putExtras(mBundle);
    }

    @Override
    public void parseArguments(Bundle bundle) { // 获取进入该页面传递的参数
        // The entity must be present; otherwise reading sourceType on the next line fails with a
        // NullPointerException.
        applyEntity = (UserApplyEntity) bundle.getSerializable(ENTITY_KEY);
        applyType = applyEntity.sourceType;
        applyId = applyEntity.sourceId;
        // If the key is absent, Bundle.getInt returns 0, so the page falls into the remind/revoke
        // branch of initData.
        applyState = bundle.getInt(JUST_SHOW_KEY);
    }

    public ApplyDetailPresenter newPresenter()  {
        return new ApplyDetailPresenter();
    }

    //处理该页面里的点击事件
    @Override
    protected void onViewClick(View v) {
        // Each command string sent here must also be matched in getActionName, or the result toast
        // has no action name. actionDialog is created in initData, which must run before any
        // click.
        if(v == tvRevokeApply){//撤销申请
            // The four branches share one pattern: set the dialog text from the action's label,
            // show the loading dialog, then submit. Only approve and reject send the trimmed note;
            // revoke and remind send an empty note.
            actionDialog.setMessage(getString(R.string.some_action_ing, getString(R.string.revoke_apply)));
            toggleLoading(actionDialog , this, true);
            ((ApplyDetailPresenter)getPresenter()).submitApplyAction(this , applyId ,  applyType+"" , "removeApply.action" , "");
        }else if(v == tvRemind){//申请提醒
            actionDialog.setMessage(getString(R.string.some_action_ing, getString(R.string.apply_remind)));
            toggleLoading(actionDialog , this, true);
            ((ApplyDetailPresenter)getPresenter()).submitApplyAction(this , applyId ,  applyType+"" , "applyNotice.action" , "");
        }else if (v == tvPass) {
            // If the note is too long, a toast is shown and nothing is submitted, so the loading
            // dialog never appears.
            if (validateNote()) {
                actionDialog.setMessage(getString(R.string.some_action_ing, getString(R.string.handover_pass)));
                toggleLoading(actionDialog , this, true);
                ((ApplyDetailPresenter) getPresenter()).submitApplyAction(this, applyId, applyType + "", "agreeApply.action", sedtApproverNote.getText().toString().trim());
            }
        }else if (v == tvReject) {
            if (validateNote()) {
                actionDialog.setMessage(getString(R.string.some_action_ing, getString(R.string.btn_refuse)));
                toggleLoading(actionDialog , this, true);
                ((ApplyDetailPresenter) getPresenter()).submitApplyAction(this, applyId, applyType + "", "noAgreeApply.action", sedtApproverNote.getText().toString().trim());
            }
        }

    }

    private boolean validateNote() {
        boolean isOk = true;
        String note =  sedtApproverNote.getText().toString().trim();
        // The limit applies to the trimmed text, so surrounding spaces do not count. An empty note
        // passes, which means approve and reject can be sent without any note.
        if (note.length() > 100) {
            ToastUtils.showToast(this, getString(R.string.text_length_error));
            isOk = false;
        }
        return isOk;
    }

    //获取自己页面的布局
    @Override
    protected int getLayoutId() {
        return R.layout.activity_application_detail;
    }

    @Override
    protected void onHandleMessage(Message message) {
    }

    //设置点击监听
    @Override
    protected void initView(){
        // Only these four views react to clicks; onViewClick tells them apart by reference.
        setOnClickListeners(tvRevokeApply, tvPass, tvReject, tvRemind);
    }

    //配置页面中的数据
    @Override
    protected void initData() {
        setTitle(R.string.apply_detail);
        // The seven rows must line up with the length-7 arrays. bindItemViews fills them here,
        // before any titleViews or subTitleViews access below.
        View[] views = {viewItem1, viewItem2, viewItem3, viewItem4, viewItem5, viewItem6,viewItem7,};
        bindItemViews(views);
        titleViews[0].setText(getString(R.string.applicant));
        subTitleViews[0].setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        subTitleViews[0].setTextColor(getResources().getColor(R.color.theme_orange));
        titleViews[1].setText(getString(R.string.apply_type));
        subTitleViews[1].setTextColor(getResources().getColor(R.color.theme_orange));
        subTitleViews[1].setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleViews[2].setText(getString(R.string.apply_state));
        titleViews[3].setText(getString(R.string.start_time));
        titleViews[4].setText(getString(R.string.end_time));
        titleViews[5].setText(getString(R.string.commit_time));
        titleViews[6].setText(getString(R.string.pass_time));

        // Shows the placeholder text until onApplyDetailLoaded supplies the real description.
        fillDescription("");
        // Any state code other than -2, -1, 0 and -777 matches no branch, so these views keep
        // whatever visibility the layout gives them.
        if (applyState == -2 || applyState == -1) {//只展示，不能操作
            sedtApproverNote.setVisibility(View.GONE);
            sedtApproverNote.setEnabled(false);
            llNeedIExamine.setVisibility(View.GONE);
            llRemindAndRevoke.setVisibility(View.GONE);
        } else if(applyState == 0) {//可提醒或撤销
            sedtApproverNote.setVisibility(View.GONE);
            sedtApproverNote.setEnabled(false);
            llNeedIExamine.setVisibility(View.GONE);
            llRemindAndRevoke.setVisibility(View.VISIBLE);
        }else if (applyState == -777) {//需要我审批
            sedtApproverNote.setVisibility(View.VISIBLE);
            llNeedIExamine.setVisibility(View.VISIBLE);
            llRemindAndRevoke.setVisibility(View.GONE);
        }

        fillApplyInfo(applyEntity);

        try {
            // Cancelling the dialog, for example with back while an action is running, finishes
            // the whole activity rather than just hiding the dialog.
            if (actionDialog == null) {
                actionDialog = new MaterialLoadingDialog(ApplicationDetailActivity.this);
            }
            actionDialog.setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The note editor is shown only for -777, the approve-or-reject case. The loadMoreApply
        // call that follows starts the detail request, whose result arrives in
        // onApplyDetailLoaded.
        llApproverNoteEdit.setVisibility(applyState == -777 ? View.VISIBLE : View.GONE);
        ((ApplyDetailPresenter) getPresenter()).loadMoreApply(this , applyId ,  "" + applyType);
    }

    /**
     * 绑定viewItem 控件
     */
    private void bindItemViews(View[] views) {
        // Each row is expected to contain tv_title and tv_sub_title. If either is missing, a null
        // is stored, and the later setText on it throws.
        for (int i = 0, len = views.length; i < len; i++) {
            titleViews[i] = (TextView) views[i].findViewById(R.id.tv_title);
            subTitleViews[i] = (TextView) views[i].findViewById(R.id.tv_sub_title);
        }
    }


    /**
     * 填充申请数据
     */
    private void fillApplyInfo(UserApplyEntity applicationBrief) {
        // Formats the date fields of the entity passed in, rewriting them in place, so any other
        // holder of that entity sees the formatted strings.
        if (applicationBrief.startWork != null) {
            applicationBrief.startWork = formatDate(applicationBrief.startWork);
        }
        if (applicationBrief.afterWork != null) {
            applicationBrief.afterWork = formatDate(applicationBrief.afterWork);
        }
        if (applicationBrief.createTime != null) {
            applicationBrief.createTime = formatDate(applicationBrief.createTime);
        }
        if (applicationBrief.endTime != null) {
            applicationBrief.endTime = formatDate(applicationBrief.endTime);
        }
        subTitleViews[1].setText(SignTypeFormatter.getTypeName(applyType));
        subTitleViews[2].setText(SignTypeFormatter.formatState(applicationBrief.state));
        subTitleViews[3].setText(applicationBrief.startWork);
        // Type 67 reuses row 3 for the single retroactive time and hides row 5. For example, with
        // applyType 67, row 3's title becomes retroactive_time, row 5 is GONE, and afterWork is
        // never shown.
        if (applyType == 67) {//只有补签才显示补签时间,其他时候显示 开始时间，结束时间
            titleViews[3].setText(getString(R.string.retroactive_time));
            viewItem5.setVisibility(View.GONE);
        } else {
            subTitleViews[4].setText(applicationBrief.afterWork);
        }
        subTitleViews[5].setText(applicationBrief.createTime);
        subTitleViews[6].setText(applicationBrief.endTime);
    }

    //初始化监听的方法
    @Override
    public void initListeners() {
    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType eType) {

    }

    /**
     * Does nothing if the activity is null or finishing, or if the dialog is null. Showing also
     * requires the activity to be on top and the dialog not already showing, so repeated clicks do
     * not stack dialogs.
     */
    public void toggleLoading(MaterialLoadingDialog mDialog , Activity activity , boolean show){
        if (activity != null && !activity.isFinishing() && mDialog !=null) {
            if (show) {
                if (SystemHelper.isTopActivity(activity) && !mDialog.isShowing()) {
                    mDialog.show();
                }
            } else {
                // Dismiss is called without checking isShowing, so it runs even if the show above
                // was skipped.
                mDialog.dismiss();
            }
        }
    }

    @Override
    public void onApplyDetailLoaded(UserApplyMoreEntity applyCommitDetail) {
        // Formats the copy returned by the presenter the same way fillApplyInfo formats the launch
        // entity, then replaces every row's text, including the applicant in row 0, which only
        // this method fills.
        if(applyCommitDetail.starttime != null){
            applyCommitDetail.starttime = formatDate(applyCommitDetail.starttime);
        }
        if(applyCommitDetail.retroactivetime != null){
            applyCommitDetail.retroactivetime = formatDate(applyCommitDetail.retroactivetime);
        }
        if(applyCommitDetail.afterTime != null){
            applyCommitDetail.afterTime = formatDate(applyCommitDetail.afterTime);
        }
        if(applyCommitDetail.createTime != null){
            applyCommitDetail.createTime = formatDate(applyCommitDetail.createTime);
        }
        if(applyCommitDetail.endTime != null){
            applyCommitDetail.endTime = formatDate(applyCommitDetail.endTime);
        }
        subTitleViews[0].setText(applyCommitDetail.username);
        subTitleViews[1].setText(SignTypeFormatter.getTypeName(applyType));
        subTitleViews[2].setText(SignTypeFormatter.formatState(applyCommitDetail.applystate));
        // Chooses the value for row 3 in line with the title fillApplyInfo gave it; row 4 is still
        // set for type 67, but that row is hidden.
        if(applyType == 67){//只有补签才显示补签时间
            subTitleViews[3].setText(applyCommitDetail.retroactivetime);
        }else{
            subTitleViews[3].setText(applyCommitDetail.starttime);
        }
        subTitleViews[4].setText(applyCommitDetail.afterTime);
        subTitleViews[5].setText(applyCommitDetail.createTime);
        // A blank end time shows the "nothing" text instead of an empty row.
        subTitleViews[6].setText(StringUtils.isBlank(applyCommitDetail.endTime) ? getString(R.string.nothing) : applyCommitDetail.endTime);
        fillDescription(applyCommitDetail.more);

        // 审批人
        if (!CollectionUtils.isEmpty(applyCommitDetail.applyUsers) ) {
            // Each approver view is appended to llApprovers. Only the last one gets true as its
            // third argument (j == nLen-1); for example, with three approvers, j = 2 is the only
            // index that passes true.
            for (int j = 0, nLen = applyCommitDetail.applyUsers.size(); j < nLen; j++) {
                Approver4ApplicationDetailView mView = new Approver4ApplicationDetailView(this, applyCommitDetail.applyUsers.get(j), (j == nLen-1));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                llApprovers.addView(mView.getRoot(), params);
            }
            viewLine.setVisibility(View.VISIBLE);
        }else{
            viewLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void onApplyDetailFailed() {

    }

    @Override
    public void onApplyActionSuccess(String cmd){
        // The loading dialog is dismissed before the toast, so the dialog is already gone when the
        // toast appears.
        toggleLoading(actionDialog , this, false);
        ToastUtils.showToast(this, getActionName(cmd) + getString(R.string.success));
        // Posts a MarkerEntity on the default EventBus so any subscriber elsewhere can react to
        // the changed application before this page closes.
        EventBus.getDefault().post(new MarkerEntity());
        finish();
    }

    @Override
    public void onApplyActionFailed(String cmd){
        toggleLoading(actionDialog , this, false);
        // On failure the page stays open with its inputs intact, so the user can try the action
        // again.
        ToastUtils.showToast(this, getActionName(cmd) + getString(R.string.failed));
    }


    //填充审批人列表
    private void fillApproverNotes(List<ApproverEntity> apList) {
        if (apList == null || apList.size() == 0) {
            if (this.applyState == -777) {
                tvApproverNoteHasDone.setVisibility(View.GONE);
            } else {
                tvApproverNoteHasDone.setVisibility(View.VISIBLE);
                tvApproverNoteHasDone.setText(getResources().getString(
                        R.string.nothing));
            }
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("<html><body>");
        for (ApproverEntity apCopy : apList) {
            String key = apCopy.name;
            String value = StringUtils.isEmpty(apCopy.more) ? getResources()
                    .getString(R.string.nothing) : apCopy.more;
            String content = "<font color=\"#FFAA00\" >" + key
                    + "</font>" + "<font color=\"#999999\" >：" + value
                    + "</font>" + "<br/>";
            builder.append(content);
        }
        builder.append("</body></html>");
        tvApproverNoteHasDone.setVisibility(View.VISIBLE);
        tvApproverNoteHasDone.setText(Html.fromHtml(builder.toString().trim()));
    }

    private void fillDescription(String description) {
        // Null or empty input shows the "nothing" string. The label is drawn in black and the
        // value in grey through Html.fromHtml.
        description = StringUtils.isEmpty(description) ? getString(R.string.nothing) : description;
        String text = "<html><body><font color=\"#000000\" >" + getString(R.string.description) + "</font>："
                + "<font color=\"#999999\" >" + description + "</font>" + "</body></html>";
        tvDescription.setText(Html.fromHtml(text));
    }

    //日期转换
    private String formatDate(String date) {
        // Every "T" in the string is replaced by the R.string.ri text, not only the first, so a
        // value with one T between its date and time parts gets that text in its place.
        return date.replace("T", getString(R.string.ri));
    }

    /**
     * The match ignores case, and any other command returns an empty string. In that case the
     * toast shows only the success or failed text.
     */
    private String getActionName(String cmd){
        String msg = "";
        if (cmd.equalsIgnoreCase("removeApply.action")){
            msg = getString(R.string.revoke_apply);
        }else if(cmd.equalsIgnoreCase("applyNotice.action")){
            msg = getString(R.string.apply_remind);
        }else if (cmd.equalsIgnoreCase("agreeApply.action")){
            msg = getString(R.string.handover_pass);
        }else if (cmd.equalsIgnoreCase("noAgreeApply.action")){
            msg = getString(R.string.btn_refuse);
        }
        return msg;
    }
}

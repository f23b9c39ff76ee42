/*
 * Connects each view field of an ApplicationDetailActivity to its view in the given source, and
 * lets those references be released again. The `bind` method looks up every id and stores the
 * result in the matching field on the target. The `unbind` method clears those fields. `bind` has
 * to run before the activity touches any of the fields, because until then they are null.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

/**
 * The type parameter allows any subclass of ApplicationDetailActivity as the target, because only
 * fields declared on that class are assigned.
 */
public class ApplicationDetailActivity$$ViewBinder<T extends ApplicationDetailActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Uses the same two steps for every field: findRequiredView finds the id in the source, then
     * castView converts it to the field's declared type. If either step fails, ButterKnife raises
     * an error that includes the quoted field description, so one missing or mistyped view in the
     * layout stops the whole bind.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_description, "field 'tvDescription'");
        target.tvDescription = finder.castView(view, R.id.tv_description, "field 'tvDescription'");
        view = finder.findRequiredView(source, R.id.sedt_approver_note, "field 'sedtApproverNote'");
        target.sedtApproverNote = finder.castView(view, R.id.sedt_approver_note, "field 'sedtApproverNote'");
        view = finder.findRequiredView(source, R.id.tv_revoke_apply, "field 'tvRevokeApply'");
        target.tvRevokeApply = finder.castView(view, R.id.tv_revoke_apply, "field 'tvRevokeApply'");
        view = finder.findRequiredView(source, R.id.tv_approver_note_has_done, "field 'tvApproverNoteHasDone'");
        target.tvApproverNoteHasDone = finder.castView(view, R.id.tv_approver_note_has_done, "field 'tvApproverNoteHasDone'");
        // The seven item rows, and viewLine further down, are stored as plain View with no cast,
        // because the activity only looks up children inside them or toggles their visibility.
        view = finder.findRequiredView(source, R.id.v_item_1, "field 'viewItem1'");
        target.viewItem1 = view;
        view = finder.findRequiredView(source, R.id.v_item_2, "field 'viewItem2'");
        target.viewItem2 = view;
        view = finder.findRequiredView(source, R.id.v_item_3, "field 'viewItem3'");
        target.viewItem3 = view;
        view = finder.findRequiredView(source, R.id.v_item_4, "field 'viewItem4'");
        target.viewItem4 = view;
        view = finder.findRequiredView(source, R.id.v_item_5, "field 'viewItem5'");
        target.viewItem5 = view;
        view = finder.findRequiredView(source, R.id.v_item_6, "field 'viewItem6'");
        target.viewItem6 = view;
        view = finder.findRequiredView(source, R.id.v_item_7, "field 'viewItem7'");
        target.viewItem7 = view;
        view = finder.findRequiredView(source, R.id.tv_pass, "field 'tvPass'");
        target.tvPass = finder.castView(view, R.id.tv_pass, "field 'tvPass'");
        view = finder.findRequiredView(source, R.id.tv_reject, "field 'tvReject'");
        target.tvReject = finder.castView(view, R.id.tv_reject, "field 'tvReject'");
        view = finder.findRequiredView(source, R.id.ll_need_i_examine, "field 'llNeedIExamine'");
        target.llNeedIExamine = finder.castView(view, R.id.ll_need_i_examine, "field 'llNeedIExamine'");
        // The layout id ll_approvers_v2 is assigned to the field llApprovers; the id and the field
        // name do not match, so renaming either one needs both sides checked.
        view = finder.findRequiredView(source, R.id.ll_approvers_v2, "field 'llApprovers'");
        target.llApprovers = finder.castView(view, R.id.ll_approvers_v2, "field 'llApprovers'");
        view = finder.findRequiredView(source, R.id.ll_approver_note_edit, "field 'llApproverNoteEdit'");
        target.llApproverNoteEdit = finder.castView(view, R.id.ll_approver_note_edit, "field 'llApproverNoteEdit'");
        view = finder.findRequiredView(source, R.id.view_line, "field 'viewLine'");
        target.viewLine = view;
        view = finder.findRequiredView(source, R.id.tv_remind, "field 'tvRemind'");
        target.tvRemind = finder.castView(view, R.id.tv_remind, "field 'tvRemind'");
        view = finder.findRequiredView(source, R.id.ll_remind_and_revoke, "field 'llRemindAndRevoke'");
        target.llRemindAndRevoke = finder.castView(view, R.id.ll_remind_and_revoke, "field 'llRemindAndRevoke'");
    }

    /**
     * Sets all nineteen references assigned in bind to null, so the target no longer holds the
     * view tree after it is unbound.
     */
    @Override
    public void unbind(T target) {
        target.tvDescription = null;
        target.sedtApproverNote = null;
        target.tvRevokeApply = null;
        target.tvApproverNoteHasDone = null;
        target.viewItem1 = null;
        target.viewItem2 = null;
        target.viewItem3 = null;
        target.viewItem4 = null;
        target.viewItem5 = null;
        target.viewItem6 = null;
        target.viewItem7 = null;
        target.tvPass = null;
        target.tvReject = null;
        target.llNeedIExamine = null;
        target.llApprovers = null;
        target.llApproverNoteEdit = null;
        target.viewLine = null;
        target.tvRemind = null;
        target.llRemindAndRevoke = null;
    }
}

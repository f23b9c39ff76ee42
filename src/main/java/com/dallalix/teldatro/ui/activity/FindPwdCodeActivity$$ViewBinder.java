/*
 * Connects FindPwdCodeActivity's eight view fields to their layout views through ButterKnife, and
 * clears them again. bind finds each required view by id in the source, casts it to the field's
 * type and assigns it. unbind sets the same fields back to null, so after it runs the activity no
 * longer holds any of these views.
 */
package com.dallalix.teldatro.ui.activity;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.teldatro.framework.widgets.XEditText;

public class FindPwdCodeActivity$$ViewBinder<T extends FindPwdCodeActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is fetched with findRequiredView, so a missing id stops binding with an error that
     * names the field from the quoted description. castView then makes sure the view fits the
     * field's declared type before it is assigned.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = (View) finder.findRequiredView(source, R.id.find_code_phone_infor, "field 'mPhoneText'");
        target.mPhoneText = (TextView) finder.castView(view, R.id.find_code_phone_infor, "field 'mPhoneText'");
        // Three password-flow inputs and the picture-code input are bound as XEditText. The
        // activity reaches the inner editable field of each through getXEditText().
        View view1 = (View) finder.findRequiredView(source, R.id.find_code_validate_code_edt, "field 'mCodeEdt'");
        target.mCodeEdt = (XEditText) finder.castView(view1, R.id.find_code_validate_code_edt, "field 'mCodeEdt'");
        View view2 = (View) finder.findRequiredView(source, R.id.find_code_passwd_edt, "field 'mPasswdEdt'");
        target.mPasswdEdt = (XEditText) finder.castView(view2, R.id.find_code_passwd_edt, "field 'mPasswdEdt'");
        View view3 = (View) finder.findRequiredView(source, R.id.find_code_retry_passwd_edt, "field 'mRetryPasswdEdt'");
        target.mRetryPasswdEdt = (XEditText) finder.castView(view3, R.id.find_code_retry_passwd_edt,
                "field 'mRetryPasswdEdt'");
        View view4 = (View) finder.findRequiredView(source, R.id.find_code_btn_login, "field 'mBtnSubmit'");
        target.mBtnSubmit = (AppCompatButton) finder.castView(view4, R.id.find_code_btn_login, "field 'mBtnSubmit'");
        View view5 = (View) finder.findRequiredView(source, R.id.find_code_validate_code_get_btn, "field 'mBtnGetCode'");
        target.mBtnGetCode = (AppCompatButton) finder.castView(view5, R.id.find_code_validate_code_get_btn,
                "field 'mBtnGetCode'");
        View view6 = (View) finder.findRequiredView(source, R.id.find_code_pic_code_edt, "field 'mPicCodeXEdt'");
        target.mPicCodeXEdt = (XEditText) finder.castView(view6, R.id.find_code_pic_code_edt, "field 'mPicCodeXEdt'");
        View view7 = (View) finder.findRequiredView(source, R.id.find_code_pic_code, "field 'mPicCode'");
        target.mPicCode = (ImageView) finder.castView(view7, R.id.find_code_pic_code, "field 'mPicCode'");
    }

    /**
     * Clears every field that bind set, in the same order, so the activity stops holding its
     * views. Code that runs after this sees null in all eight fields.
     */
    @Override
    public void unbind(T target) {
        target.mPhoneText = null;
        target.mCodeEdt = null;
        target.mPasswdEdt = null;
        target.mRetryPasswdEdt = null;
        target.mBtnSubmit = null;
        target.mBtnGetCode = null;
        target.mPicCodeXEdt = null;
        target.mPicCode = null;
    }
}

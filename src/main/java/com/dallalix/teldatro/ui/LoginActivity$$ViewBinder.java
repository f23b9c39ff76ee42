/*
 * Copies each view that the login layout must contain into the matching LoginActivity field, and
 * clears those fields again on unbind. bind looks up every id through the Finder with
 * findRequiredView, then castView converts the view to the field's declared type. unbind sets the
 * same thirteen fields to null. The id-to-field pairs here must stay in step with the @Bind
 * annotations on LoginActivity, or a renamed field or id leaves one side pointing at nothing.
 */
package com.dallalix.teldatro.ui;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.SwitchButton;
import com.teldatro.framework.widgets.InputMethodLinearLayout;
import com.teldatro.framework.widgets.XEditText;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Views are looked up in source and written into target. The quoted "field '...'" text goes to
     * the Finder with each id so that a failed lookup or cast can name the field involved.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_email, "field 'mEmailEdt'");
    target.mEmailEdt = finder.castView(view, R.id.login_email, "field 'mEmailEdt'");
    view = finder.findRequiredView(source, R.id.login_password, "field 'mPasswdEdt'");
    target.mPasswdEdt = finder.castView(view, R.id.login_password, "field 'mPasswdEdt'");
    view = finder.findRequiredView(source, R.id.login_btn_register, "field 'mBtnRegister'");
    target.mBtnRegister = finder.castView(view, R.id.login_btn_register, "field 'mBtnRegister'");
    view = finder.findRequiredView(source, R.id.login_btn_login, "field 'mBtnLogin'");
    target.mBtnLogin = finder.castView(view, R.id.login_btn_login, "field 'mBtnLogin'");
    view = finder.findRequiredView(source, R.id.login_forgetpwd, "field 'mForgetPwd'");
    target.mForgetPwd = finder.castView(view, R.id.login_forgetpwd, "field 'mForgetPwd'");
    view = finder.findRequiredView(source, R.id.login_logo, "field 'mLogo'");
    target.mLogo = finder.castView(view, R.id.login_logo, "field 'mLogo'");
    view = finder.findRequiredView(source, R.id.login_input_layout, "field 'mInputMethodLayout'");
    target.mInputMethodLayout = finder.castView(view, R.id.login_input_layout, "field 'mInputMethodLayout'");
    view = finder.findRequiredView(source, R.id.login_back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.login_back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.login_change_server, "field 'mChangeServerBtn'");
    target.mChangeServerBtn = finder.castView(view, R.id.login_change_server, "field 'mChangeServerBtn'");
    view = finder.findRequiredView(source, R.id.login_password_switch, "field 'mSwitchButton'");
    target.mSwitchButton = finder.castView(view, R.id.login_password_switch, "field 'mSwitchButton'");
    view = finder.findRequiredView(source, R.id.login_btn_demonstration, "field 'mDemonstrationTv'");
    target.mDemonstrationTv = finder.castView(view, R.id.login_btn_demonstration, "field 'mDemonstrationTv'");
    // Pairing is by id only, so the email row layout lands in the field called mPhoneLayout.
    // LoginActivity uses that field as the anchor for the saved-account dropdown.
    view = finder.findRequiredView(source, R.id.login_email_layout, "field 'mPhoneLayout'");
    target.mPhoneLayout = finder.castView(view, R.id.login_email_layout, "field 'mPhoneLayout'");
    view = finder.findRequiredView(source, R.id.login_email_history, "field 'mHistoryBtn'");
    target.mHistoryBtn = finder.castView(view, R.id.login_email_history, "field 'mHistoryBtn'");
  }

  /**
   * Mirrors bind one for one, so a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.mEmailEdt = null;
    target.mPasswdEdt = null;
    target.mBtnRegister = null;
    target.mBtnLogin = null;
    target.mForgetPwd = null;
    target.mLogo = null;
    target.mInputMethodLayout = null;
    target.mBack = null;
    target.mChangeServerBtn = null;
    target.mSwitchButton = null;
    target.mDemonstrationTv = null;
    target.mPhoneLayout = null;
    target.mHistoryBtn = null;
  }
}

/*
 * Builds a themed password dialog from a layout and routes its three user actions to one
 * OnDlgClkListener. The constructor looks up the title, both XEditText fields and the two buttons,
 * shows the second field only for TWO_EDIT, and wires each button and the cancel event to the
 * listener. Button clicks never read the fields or close the dialog here; the listener gets the
 * dialog and the field views and decides.
 */
package com.dallalix.teldatro.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.teldatro.framework.widgets.XEditText;

/**
 * The device password dialog: a title, one password field (ONE_EDIT) or a password and its
 * repetition (TWO_EDIT), and cancel/confirm buttons. Confirm hands the dialog and both fields to
 * the listener, which checks them and dismisses the dialog itself.
 */
public class CheckDvcPasswdDialog extends Dialog {

    /**
     * Picks how many password fields show; only TWO_EDIT makes the second field visible.
     */
    public enum DlgStyle {
        ONE_EDIT, TWO_EDIT;
    }

    public CheckDvcPasswdDialog(Activity activity, DlgStyle style, String title, final OnDlgClkListener listener) {
        super(activity, R.style.CommonDialog);
        setContentView(R.layout.dialog_check_dvc_passwd);
        TextView titleText = (TextView) findViewById(R.id.check_dvc_passwd_title);
        final XEditText passwdEdit = (XEditText) findViewById(R.id.check_dvc_passwd_edit);
        // Looked up in both styles, so the positive listener receives this field even in ONE_EDIT,
        // where it is hidden.
        final XEditText rePasswdEdit = (XEditText) findViewById(R.id.check_dvc_passwd_reedit);
        Button negativeBtn = (Button) findViewById(R.id.check_dvc_passwd_negative_btn);
        Button positiveBtn = (Button) findViewById(R.id.check_dvc_passwd_positive_btn);

        titleText.setText(title);
        // GONE rather than INVISIBLE, so in ONE_EDIT the hidden field takes no space in the
        // layout.
        rePasswdEdit.setVisibility(style == DlgStyle.TWO_EDIT ? View.VISIBLE : View.GONE);
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDlgNegativeBtnClk(CheckDvcPasswdDialog.this);
                }
            }
        });
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener both buttons do nothing, and the dialog stays open until it
                // is canceled.
                if (listener != null) {
                    listener.onDlgPositiveBtnClk(CheckDvcPasswdDialog.this, passwdEdit, rePasswdEdit);
                }
            }
        });
        // Runs when the dialog is canceled, e.g. by the back key, not on dismiss(), so a listener
        // that dismisses after confirm gets no onCancel.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * The positive callback gets the first field as newPasswdEdit and the second as
     * renewPasswdEdit, even when the second is hidden.
     */
    public interface OnDlgClkListener {
        void onDlgPositiveBtnClk(Dialog dialog, XEditText newPasswdEdit, XEditText renewPasswdEdit);

        void onDlgNegativeBtnClk(Dialog dialog);

        void onCancel();
    }
}

/*
 * Wraps a centered dialog offering two share options and a cancel button, and reports the choice
 * to an OnShareClickListener. The constructor inflates and binds the layout, sizes the window and
 * wires the buttons. show, dismiss and isDialogShowing delegate to the wrapped dialog. A share
 * click calls the listener and then dismisses, while cancel only dismisses.
 */
package com.dallalix.teldatro.module.picturecenter.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.teldatro.framework.util.DensityUtils;

public class SharePicDialog {

    protected Dialog dialog;
    protected LayoutInflater inflater;

    @Bind(R.id.dialog_tv_share_problem)
    TextView tvShareProblem;

    @Bind(R.id.dialog_tv_share_workcircle)
    TextView tvShareWorkcircle;

    @Bind(R.id.dialog_tv_cancel)
    TextView tvCancel;

    private OnShareClickListener listener;


    public SharePicDialog(final Activity activity, final OnShareClickListener onAlbumClickListener) {

        this.listener = onAlbumClickListener;
        dialog = new Dialog(activity, R.style.CommonDialog);
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_share_pic, null);
        // Binding has to come before the click listeners below, because they use the bound views.
        ButterKnife.bind(this, dialogView);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        // The width is 85% of the screen, and the height wraps the content.
        window.setContentView(
                dialogView,
                new ViewGroup.LayoutParams((int) (DensityUtils.getScreenWidth(activity) * 0.85),
                        ViewGroup.LayoutParams.WRAP_CONTENT));

        // 设置window属性
        window.setGravity(Gravity.CENTER);

        // Touching outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);


        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        tvShareProblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener a share click does nothing and the dialog stays open;
                // cancel still closes it.
                if (onAlbumClickListener != null) {
                    onAlbumClickListener.onProblemShare();
                    dismiss();
                }
            }
        });

        tvShareWorkcircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onAlbumClickListener != null) {
                    // Dismissal comes after the callback, so the dialog is still showing while the
                    // listener runs.
                    onAlbumClickListener.onWorkcircleShare();
                    dismiss();
                }
            }
        });

    }


    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * dialog is created in the constructor; the null check only matters if a subclass clears the
     * protected field.
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public boolean isDialogShowing() {
        return dialog.isShowing();
    }

    /**
     * One method for each share button, each taking no arguments.
     */
    public interface OnShareClickListener {
        void onProblemShare();

        void onWorkcircleShare();
    }
}

/*
 * Builds a top-anchored dialog that either asks for a new album name or confirms deleting an
 * album, and passes the choice to an OnAlbumClickListener. The constructor inflates and binds the
 * layout, sizes and places the window, and wires the OK and cancel buttons. setAddMode picks which
 * section shows and which action OK runs, so call it before showDialog. In add mode OK checks the
 * name and calls onAddAlbum; otherwise it calls onDeleteAlbum. A completed OK and any cancel both
 * hide the keyboard and dismiss.
 */
package com.dallalix.teldatro.module.picturecenter.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.util.EditableUtils;
import com.teldatro.framework.util.DensityUtils;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.widgets.XEditText;

public class AddAlbumDialog {

    /**
     * The wrapped dialog, to which every public method delegates.
     */
    protected Dialog dialog;
    private OnAlbumClickListener listener;
    private Context context;
    protected LayoutInflater inflater;

    /**
     * Names are counted with String.length, that is, in UTF-16 units.
     */
    private final int maxNameLength = 15;

    @Bind(R.id.dialog_addalbum_et_name)
    XEditText etName;

    @Bind(R.id.dialog_addalbum_tv_ok)
    TextView tvOk;

    @Bind(R.id.dialog_addalbum_tv_cancel)
    TextView tvCancel;

    @Bind(R.id.dialog_addalbum_ll_add)
    LinearLayout llAdd;

    @Bind(R.id.dialog_addalbum_ll_delete)
    LinearLayout llDelete;

    @Bind(R.id.dialog_addalbum_tv_content)
    TextView tvContent;

    /**
     * Decides what OK does; false, the default, means delete.
     */
    private boolean addMode;

    public AddAlbumDialog(final Context activity, final OnAlbumClickListener onAlbumClickListener) {

        this.listener = onAlbumClickListener;
        this.context = activity;
        dialog = new Dialog(activity, R.style.CommonDialog);
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent, so the content view params set below decide its
        // size.
        View dialogView = inflater.inflate(R.layout.dialog_add_album, null);
        // Binding has to come before the listeners below, because they use the bound views.
        ButterKnife.bind(this, dialogView);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        // The width is 85% of the screen; for example, a 1080 px screen gives 918 px. The height
        // follows the content.
        window.setContentView(
                dialogView,
                new ViewGroup.LayoutParams((int) (DensityUtils.getScreenWidth(activity) * 0.85),
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        // 设置window属性
        WindowManager.LayoutParams wl = window.getAttributes();
        // The window is anchored to the top with a y offset of 100. wl is changed in place and
        // then applied through onWindowAttributesChanged.
        window.setGravity(Gravity.TOP);

        wl.x = 0; // 设置window坐标
        wl.y = 100;
        // 设置生效
        dialog.onWindowAttributesChanged(wl);
        // Touching outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (addMode) {
                    // The checks run in order: empty, emoji, too long. The first failure shows a
                    // toast and returns, leaving the dialog open.
                    if (TextUtils.isEmpty(etName.getXEditTextContent())) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.pic_center_str_input_albumname), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (EditableUtils.containsEmoji(etName.getXEditTextContent())) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.pos_dialog_category_not_emoji), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Example: a 16-character name fails here, while 15 characters pass.
                    if (etName.getXEditTextContent().length() > maxNameLength) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.pic_center_str_albumname_too_long), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // A null listener skips the callback, but the dialog still closes below.
                    if (onAlbumClickListener != null) {
                        onAlbumClickListener.onAddAlbum(etName.getXEditTextContent());
                    }
                } else {
                    if (onAlbumClickListener != null) {
                        onAlbumClickListener.onDeleteAlbum();
                    }
                }

                // This is reached after a valid add and after every delete click.
                ToastUtils.hideKeyboard(activity, etName);
                dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.hideKeyboard(activity, etName);
                dismiss();
            }
        });

    }


    /**
     * Makes only the chosen section visible and leaves the other section's visibility as it is.
     */
    public void setAddMode(boolean enable) {
        addMode = enable;
        if (addMode) {
            llAdd.setVisibility(View.VISIBLE);
        } else {
            llDelete.setVisibility(View.VISIBLE);
        }
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }


    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * dialog is set in the constructor; the null check only matters if a subclass clears the
     * protected field.
     */
    public void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public boolean isDialogShowing() {
        return dialog.isShowing();
    }

    /**
     * Called from OK: onAddAlbum receives the checked name, and onDeleteAlbum takes no argument.
     */
    public interface OnAlbumClickListener {
        void onDeleteAlbum();

        void onAddAlbum(String name);
    }
}

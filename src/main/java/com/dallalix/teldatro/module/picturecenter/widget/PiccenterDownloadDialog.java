/*
 * Shows a centered download dialog with a text line and a number progress bar. The constructor
 * inflates the layout, sizes the window and binds the fields. Callers then use updateProgress, and
 * call unbindViews when finished; after that the fields are cleared, so updateProgress must not be
 * called again.
 */
package com.dallalix.teldatro.module.picturecenter.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.NumberProgressBar;
import com.teldatro.framework.util.DensityUtils;

public class PiccenterDownloadDialog extends Dialog {

    private LayoutInflater inflater;
    private Context context;
    @Bind(R.id.tv_load_info)
    TextView tvContent;
    @Bind(R.id.np_progress_bar)
    NumberProgressBar numberProgressBar;

    public PiccenterDownloadDialog(@NonNull Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        this.context = context;
        initView();
    }


    private void initView() {
        View view = inflater.inflate(R.layout.dialog_pic_center_loadimg, null);
        // The dialog's content is set first, then set again on the window with explicit params.
        // This gives a width of 60% of the screen; for example, 720 px becomes 432 px.
        setContentView(view);
        Window window = getWindow();
        window.setContentView(
                view,
                new ViewGroup.LayoutParams((int) (DensityUtils.getScreenWidth(context) * 0.6),
                        ViewGroup.LayoutParams.WRAP_CONTENT));

        window.setGravity(Gravity.CENTER);


        // Touching outside does not close it.
        setCanceledOnTouchOutside(false);

        // The dialog itself is the binding source, so binding must follow setContentView or the
        // views would not be found.
        ButterKnife.bind(this);

    }


    /**
     * The progress value goes straight to the bar, so its range is whatever the bar accepts.
     */
    public void updateProgress(String content, int progress) {
        tvContent.setText(content);
        numberProgressBar.setProgress(progress);
    }

    public void unbindViews() {
        ButterKnife.unbind(this);
    }
}

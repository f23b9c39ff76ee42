/*
 * Dialog that shows a circular percentage progress bar above a file-name label and a count label.
 * The single-argument constructor inflates the layout, finds the three views and styles the circle
 * once. Callers then push each update through setProgress, which sets all three values together.
 * The themed constructor only passes the theme to Dialog and builds no views.
 */
package com.dallalix.teldatro.widgets.WorkCircle;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;
import at.grabner.circleprogress.TextMode;

import com.dallalix.teldatro.R;

/**
 * 自定义的DOU进度对话框
 * 
 */
public class DOUProgressDialog extends Dialog {
    private CircleProgressView mCircleView;
    private View view;
    private TextView mFile;
    private TextView mCount;

    private LayoutInflater inflate;
    private Context context;

    /**
     * 构造方法
     * 
     * @param context
     */
    public DOUProgressDialog(@NonNull Context context) {
        super(context);
         inflate = LayoutInflater.from(context);
         // The context must be stored before initViews runs, because initViews inflates the layout
         // and resolves every color through this field.
         this.context=context;
        initViews();
    }

    public DOUProgressDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    private void initViews() {
        view = View.inflate(context, R.layout.dialog_dou_progress, null);
        mFile = (TextView) view.findViewById(R.id.dou_filename);
        mCount = (TextView) view.findViewById(R.id.dou_count);
        mCircleView = (CircleProgressView) view.findViewById(R.id.dou_progress);
        setContentView(view);

        // Keeps the count label's current typeface family and only forces the bold style.
        mCount.setTypeface(mCount.getTypeface(), Typeface.BOLD);

        // With a maximum of 100 and PERCENT text mode, the value and the shown text agree, so
        // setValue(45) displays 45%.
        mCircleView.setMaxValue(100);
        mCircleView.setUnit("%");
        mCircleView.setValue(0);
        mCircleView.setAutoTextSize(true);
        mCircleView.setUnitVisible(true);
        mCircleView.setRimColor(context.getResources().getColor(R.color.handover_light_black));
        mCircleView.setTextColorAuto(true);
        mCircleView.setTextMode(TextMode.PERCENT); // 文本显示为百分比

        // Four bar colors, with the same color at both ends and orange in the middle two slots.
        mCircleView.setBarColor(context.getResources().getColor(R.color.dou_progress_color3),
                context.getResources().getColor(R.color.message_orange),
                context.getResources().getColor(R.color.message_orange),
                context.getResources().getColor(R.color.dou_progress_color3)
        );

    }

    /**
     * Progress is read against the maximum of 100 set in initViews. The file name and count
     * strings are shown exactly as given.
     */
    public void setProgress(int progress,String fileName,String count ){
        mCircleView.setValue(progress);
        mFile.setText(fileName);
        mCount.setText(count);
    }
}

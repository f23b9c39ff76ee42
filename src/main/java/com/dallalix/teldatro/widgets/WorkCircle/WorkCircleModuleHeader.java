/*
 * A section header that inflates one layout holding both an edit-mode and a read-mode heading,
 * then shows only the heading chosen by isRead, filled with a bold title.
 */
package com.dallalix.teldatro.widgets.WorkCircle;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class WorkCircleModuleHeader extends LinearLayout {

    private String title;

    private Context context;

    private boolean isRead = false;

    @Bind(R.id.handover_subitem_title)
    TextView mTitle;

    @Bind(R.id.handover_create_subitem_header)
    LinearLayout mHeader;

    @Bind(R.id.handover_detail_subitem_header)
    LinearLayout mHeaderRead;

    @Bind(R.id.handover_detail_subitem_title)
    TextView mTitleRead;

    /**
     * The two attribute constructors neither inflate nor bind, so the bound fields stay null
     * unless the three-argument constructor is used.
     */
    public WorkCircleModuleHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WorkCircleModuleHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WorkCircleModuleHeader(Context context, String title,boolean isRead) {
        super(context);
        this.context = context;
        this.title = title;
        this.isRead = isRead;

        initView();
    }

    private void initView() {
        inflate(context, R.layout.handover_module_header, this);
        ButterKnife.bind(this);
        if (!isRead) {
            mHeader.setVisibility(VISIBLE);
            // Passing the current typeface keeps its family and only adds bold.
            mTitle.setTypeface(mTitle.getTypeface(), Typeface.BOLD);
            mTitle.setText(title);
        } else {
            mHeaderRead.setVisibility(VISIBLE);
            mTitleRead.setTypeface(mTitleRead.getTypeface(), Typeface.BOLD);
            mTitleRead.setText(title);
        }
    }
}

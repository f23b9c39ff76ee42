/*
 * Row view for one handover attachment that shows its name, its size in megabytes, a type icon and
 * a delete button. The constructor stores its arguments, then inflates and fills the views, then
 * wires two clicks. The delete icon hands the whole row to the listener, and tapping the name
 * hands over the attachment's path and type. isCreate only chooses the name color, and
 * setCanDelete and adjustBackgroundColor let the owner adjust the row afterwards.
 */
package com.dallalix.teldatro.widgets.WorkCircle;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.listener.AttachmentListener;
import com.dallalix.teldatro.model.handover.HandoverBookAttachmentBo;

import java.io.File;
import java.math.BigDecimal;

public class WorkCircleAttachmentDisplayView extends LinearLayout {
    @Bind(R.id.handover_attachment_delete)
    ImageView mDelete;
    @Bind(R.id.handover_attachment_icon)
    ImageView mIcon;
    @Bind(R.id.handover_attachment_name)
    TextView mFileName;
    @Bind(R.id.handover_attachment_size)
    TextView mFileSize;

    /**
     * When false, the file name is drawn in the handover blue color.
     */
    private boolean isCreate = false;
    private HandoverBookAttachmentBo attachmentBo;
    private Context context;
    private AttachmentListener clickedListener;
    private int iconResource;
    private int index;
    /**
     * Bytes per megabyte, stored as a float so the size division below is not integer division.
     */
    private static final float TO_MEGA_BYTE = 1048576;//1024*1024

    public WorkCircleAttachmentDisplayView(Context context, HandoverBookAttachmentBo attachmentBo, int iconResource, AttachmentListener clickedListener, boolean isCreate,int index) {
        super(context);
        this.context = context;
        this.attachmentBo = attachmentBo;
        this.iconResource = iconResource;
        this.clickedListener = clickedListener;
        this.isCreate = isCreate;
        this.index = index;
        initView();
        addEvent();
    }

    private void initView() {
        // The layout is inflated into this view itself, so ButterKnife.bind(this) can only find
        // the annotated views after this call.
        View.inflate(context, R.layout.item_handover_attachment, this);
        ButterKnife.bind(this);

        mFileName.setText(attachmentBo.getName());

        if (!isCreate) {
            mFileName.setTextColor(context.getResources().getColor(R.color.handover_blue));
        }

        // Bytes become megabytes rounded half-up to two places. For example, 1,000,000 / 1,048,576
        // ≈ 0.9537 gives "0.95M", and 1,572,864 gives 1.50, which floatValue prints as "1.5M".
        mFileSize.setText(new BigDecimal(attachmentBo.getSize() / TO_MEGA_BYTE ).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()+"M");
        mIcon.setBackgroundResource(iconResource);
    }

    private void addEvent() {
        mDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Passes the row itself so the listener can tell which attachment was
                    // targeted, for example through getAttachmentBo.
                    clickedListener.onAttachmentClick(WorkCircleAttachmentDisplayView.this);
            }
        });

        mFileName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clickedListener.onAttachmentChanged(attachmentBo.getPath(),attachmentBo.getType());
            }
        });

    }

    public void setCanDelete(boolean canDelete) {
        // GONE also removes the icon's space from the row, unlike INVISIBLE.
        mDelete.setVisibility(canDelete ? View.VISIBLE : View.GONE);
    }

    public void adjustBackgroundColor() {
        this.setBackgroundColor(context.getResources().getColor(R.color.main_bg_color));
    }

    private String isFileExist() {
        File file;
        String filePath = Environment.getExternalStorageDirectory() + "/Teldatro/Attachment/" + attachmentBo.getName();
        file = new File(filePath);
        if (file.exists()) {
            if (file.length() < attachmentBo.getSize()) {
                file.delete();
                return "";
            } else {
                return filePath;
            }

        } else {
            return "";

        }
    }

    public HandoverBookAttachmentBo getAttachmentBo() {
        return attachmentBo;
    }
}

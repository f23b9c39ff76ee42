/*
 * A square grid cell that is either a picture loaded by Glide or a fixed "add" placeholder image.
 * Each cell reports delete taps and placeholder taps to one shared ImageActionListener. The
 * constructor inflates and binds the layout, wires the events and then loads the picture, so the
 * bound views exist before anything touches them.
 */
package com.dallalix.teldatro.widgets.WorkCircle;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.listener.ImageActionListener;
import com.dallalix.teldatro.model.handover.PicBo;
import com.dallalix.teldatro.util.StringUtils;

public class WorkCircleImageView extends FrameLayout {

    @Bind(R.id.handover_comment_image)
    SquareImageView mImage;

    @Bind(R.id.handover_comment_image_delete)
    ImageView mDelete;

    private Context context;

    private boolean isResource;

    private ImageActionListener onWorkCircleCommentImageClickedListener;

    private PicBo picBo;

    /**
     * Position passed back in OnClicked; the grid sets it at construction and does not update it
     * after deletions.
     */
    private int index;

    private boolean readMode = false;

    /**
     * Recorded on every delete tap, in elapsedRealtime milliseconds.
     */
    private float deleteLastTime = 0.0f;


    public WorkCircleImageView(@NonNull Context context, ImageActionListener onWorkCircleCommentImageClickedListener, PicBo picBo , int index,
                               boolean isResource,boolean readMode) {
        super(context);
        this.context = context;
        this.index = index;
        this.readMode = readMode;
        this.onWorkCircleCommentImageClickedListener = onWorkCircleCommentImageClickedListener;
        this.isResource = isResource;
        this.picBo  = picBo;
        initView();
        addEvent();
        // Non-placeholder tiles need a non-null PicBo. A local path is preferred, and the URL is
        // used only when the path is empty.
        if (!isResource) {

            setImage(!StringUtils.isEmpty(picBo.getPath())?picBo.getPath():picBo.getUrl());

        } else {
            mDelete.setVisibility(View.GONE);

        }
    }


     /**
      * The delete button takes a quarter of the side at the top-right corner, so a size of 200
      * gives a 50×50 button. The tile itself gets AbsListView params because it is placed directly
      * in a GridView.
      */
     public void setImageSize(int size) {
        LayoutParams deleteParams = new LayoutParams(size / 4, size / 4);
        deleteParams.gravity = Gravity.TOP | Gravity.RIGHT;
        mDelete.setLayoutParams(deleteParams);

        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(size, size);
        setLayoutParams(layoutParams);
     }





    public void setImageByResource(int resourceId) {
        mImage.setBackgroundResource(resourceId);
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

    }

    private void initView() {
        inflate(context, R.layout.item_handover_image, this);
        ButterKnife.bind(this);
        // Read mode hides the delete button even on real pictures.
        if (this.readMode) {
            mDelete.setVisibility(GONE);
        }

    }


    public void setImage(String url) {
        Glide.with(context)
                .load(url)
                .centerCrop()
                .into(mImage);
    }


    private void addEvent() {
        mDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteLastTime = SystemClock.elapsedRealtime();

                // Passes this tile rather than its position, so the grid removes it by identity.
                onWorkCircleCommentImageClickedListener.OnDelete(getView(),picBo);

            }
        });
        if (isResource) {
            mImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onWorkCircleCommentImageClickedListener.OnClicked(WorkCircleImageView.this,index);
                }
            });
        }
    }

    /**
     * Lets a real picture tile report taps as well, since addEvent wires taps only for the
     * placeholder.
     */
    public void setClickListener() {
        mImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onWorkCircleCommentImageClickedListener.OnClicked(WorkCircleImageView.this,index);
            }
        });
    }


    public PicBo getPicBo() {
        return picBo;
    }

    public void setPicBo(PicBo picBo) {
        this.picBo = picBo;

        // Placeholders keep the new PicBo but load no picture.
        if (!isResource) {
            setImage(!StringUtils.isEmpty(picBo.getPath())?picBo.getPath():picBo.getUrl());

        }
    }

    public boolean  isResourceImage () {
        return isResource;
    }


    private WorkCircleImageView getView() {
        return this;
    }
}

/*
 * A photo-picking grid that keeps a caller-supplied list of image tiles and renders that list
 * directly through an inner adapter. The list holds real picture tiles and, unless read mode is on
 * or the list is full, one trailing "add" placeholder tile. Tapping the placeholder opens a
 * camera-or-gallery dialog. Camera requests go out through a listener, while gallery results come
 * back here and become new tiles. Every change to the list is followed by resizing the grid's
 * height to its row count and notifying the adapter, and deletions arrive through the shared tile
 * listener.
 */
package com.dallalix.teldatro.widgets.WorkCircle;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import cn.oblaria.gallery.GalleryPicker;
import cn.oblaria.gallery.model.GalleryImage;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.glide.GalleryHelper;
import com.dallalix.teldatro.listener.ChatInputListener;
import com.dallalix.teldatro.listener.ImageActionListener;
import com.dallalix.teldatro.listener.PicSelectListener;
import com.dallalix.teldatro.model.handover.PicBo;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkCircleGridView extends GridView {

    private GridViewAdapter mAdapter;

    private PicSelectListener clickListener;

    private Context context;

    /**
     * Shared with the caller, who keeps the same list object; entries are shown in this order and
     * the placeholder, when present, is always last.
     */
    private List<WorkCircleImageView> imageViews;

    private static final int FROM_CAMERA = 0;

    private static final int FROM_GALLERY = 1;

    private int singleImageSize = 0;

    private int MAX_PIC_NUM = 0;

    private int IMAGES_PER_ROW = 0;

    /**
     * Never changed by this class; the caller sets it via setTotalImageSize, and it gates the
     * picker dialog and the gallery request count.
     */
    private int totalImageSize = 0;

    private String[] getPicFrom = {};

    /**
     * Cleared by showLayoutOnlyHasAdd; when false, a deletion that leaves exactly one tile hides
     * the whole grid.
     */
    private boolean showLayoutHasAddOnly = true;

    private boolean readMode = false;

    /**
     * Forwarded to the listener when the camera is chosen in the no-argument dialog; stays -1
     * until setIndex is called.
     */
    private int index = -1;

    private int userId;


    public WorkCircleGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


    /**
     * Must run before any other method, because it creates the adapter, stores the tile list and
     * sets the per-row count that setGridViewHeight divides by. disableGallery only picks which
     * string array fills the dialog.
     */
    public void initGridView(Context context, int singleImageSize, List<WorkCircleImageView> imageViews,
                             PicSelectListener listener, int MAX_PIC_NUM, int IMAGES_PER_ROW, boolean readMode, int userId, boolean disableGallery) {
        this.context = context;
        this.imageViews = imageViews;
        this.clickListener = listener;
        this.MAX_PIC_NUM = MAX_PIC_NUM;
        this.IMAGES_PER_ROW = IMAGES_PER_ROW;
        this.singleImageSize = singleImageSize;
        this.getPicFrom = getResources().getStringArray(disableGallery ? R.array.handover_get_picture_from_disable_gallery : R.array.handover_get_picture_from);

        this.setNumColumns(IMAGES_PER_ROW);
        mAdapter = new GridViewAdapter();
        this.setAdapter(mAdapter);
        // Set before setAddImage so the placeholder decision sees the final mode.
        this.readMode = readMode;
        this.userId = userId;
        setAddImage();
    }


    public int getUserId() {
        return userId;
    }

    public void initImage(final GalleryImage photoInfo) {
        this.setVisibility(VISIBLE);
        // Taking the placeholder off first keeps it after the new tile once setAddImage re-appends
        // it.
        removeAddImage();

        // The fourth argument is 0 here, while initImages passes 1 for originals.
        PicBo picBo = new PicBo(null, Integer.valueOf(photoInfo.getWidth()), Integer.valueOf(photoInfo.getHeight()), 0, "",
                photoInfo.getPath());
        WorkCircleImageView imageView = new WorkCircleImageView(context, imageClickedListener, picBo, imageViews.size(), false, readMode);

        imageView.setImageSize(singleImageSize);
        imageViews.add(imageView);
        clickListener.onToggled(true);
        setAddImage();

    }


    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void showGetPicDialog() {
        if (!readMode) {
            // Compares against the externally set total, not the tile list, so the limit reflects
            // whatever the caller counted.
            if (totalImageSize < MAX_PIC_NUM) {
                AlertDialog alertDialog = new AlertDialog.Builder(context).setItems(getPicFrom, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dialog positions map to the constants: position 0 means camera and
                        // position 1 means gallery.
                        switch (which) {
                            case FROM_CAMERA:

                                clickListener.onIndexChanged(index);
                                break;
                            case FROM_GALLERY:
                                selectPictureFromGallery();
                                break;
                        }
                    }
                }).create();
                alertDialog.show();
            } else {

                ToastUtils.show(context, context.getString(R.string.handover_create_pictures_limit, MAX_PIC_NUM));

            }

        }

    }


    /**
     * Same dialog, except that camera clicks go to the given listener with the caller's index and
     * moduleViewIndex. The index parameter shadows the field.
     */
    public void showGetPicDialog(final ChatInputListener itemClickListener, final int index, final int moduleViewIndex) {
        if (!readMode) {
            if (totalImageSize < MAX_PIC_NUM) {
                AlertDialog alertDialog = new AlertDialog.Builder(context).setItems(getPicFrom, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case FROM_CAMERA:
                                itemClickListener.OnCameraClick(index, moduleViewIndex);
                                break;
                            case FROM_GALLERY:
                                selectPictureFromGallery();
                                break;
                        }
                    }
                }).create();
                alertDialog.show();
            } else {
                ToastUtils.show(context, context.getString(R.string.handover_create_pictures_limit, MAX_PIC_NUM));

            }
        }
    }

    private void setAddImage() {


        // The size includes real tiles only, because the old placeholder is removed before this
        // call. For example, with MAX_PIC_NUM 9, eight real tiles get a placeholder and nine do
        // not.
        if (imageViews.size() != MAX_PIC_NUM && !readMode) {
            WorkCircleImageView imageView = new WorkCircleImageView(context, imageClickedListener, null, imageViews.size() - 1, true, readMode);

            imageView.setImageSize(singleImageSize);
            imageView.setImageByResource(R.drawable.handover_icon_add_image);

            imageViews.add(imageView);
        }
        setGridViewHeight();
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Returns the pictures in grid order, skipping the placeholder. Returns an empty list if there
     * are no real tiles.
     */
    public List<PicBo> getImages() {
        List<PicBo> picBos = new ArrayList<>();
        for (WorkCircleImageView imageView : imageViews) {
            if (!imageView.isResourceImage()) {
                picBos.add(imageView.getPicBo());
            }
        }
        return picBos;
    }


    /**
     * Uses ceiling division on the tile count, so with 4 per row, 7 tiles give 7/4 = 1 plus one
     * row for the remainder, and the height becomes 2 × singleImageSize. The view must already
     * have layout params.
     */
    private void setGridViewHeight() {
        ViewGroup.LayoutParams gridParams = this.getLayoutParams();
        int i;
        if (imageViews.size() % IMAGES_PER_ROW == 0) {
            i = imageViews.size() / IMAGES_PER_ROW;
        } else {
            i = imageViews.size() / IMAGES_PER_ROW + 1;
        }
        gridParams.height = singleImageSize * i;
        this.setLayoutParams(gridParams);
    }


    /**
     * Time of the last accepted gallery result, in elapsedRealtime milliseconds.
     */
    private float lastTime;

    private final float TIMEOUT = 1000;

    private void selectPictureFromGallery() {

        // Asks for at most the remaining capacity, so with MAX_PIC_NUM 9 and a total of 3, up to 6
        // images can be picked.
        GalleryHelper.selectImagesWithOptions(MAX_PIC_NUM - totalImageSize, true, 5.0F, new GalleryPicker.ResultCallback() {
            @Override
            public void onHandlerSuccess(int requestCode, boolean isOriginal, List<GalleryImage> resultList) {
                LogUtils.debug("ROWAN", "ENTER");

                // ignore a result delivered again within TIMEOUT of the previous one
                if (SystemClock.elapsedRealtime() - lastTime < TIMEOUT) {
                    return;
                }
                lastTime = SystemClock.elapsedRealtime();

                initImages(resultList, isOriginal);
            }

            @Override
            public void onHandlerFailure(int requestCode, String errorMsg) {

            }
        });

    }


    /**
     * Each picked image becomes one tile, and the listener gets onToggled(true) once per image.
     */
    private void initImages(final List<GalleryImage> imagePaths, boolean isOrigin) {
        this.setVisibility(VISIBLE);
        removeAddImage();

        for (GalleryImage photoInfo : imagePaths) {
            PicBo picBo = new PicBo(null, Integer.valueOf(photoInfo.getWidth()), Integer.valueOf(photoInfo.getHeight()), isOrigin ? 1 : 0, "",
                    photoInfo.getPath());
            WorkCircleImageView imageView = new WorkCircleImageView(context, imageClickedListener, picBo, imageViews.size(), false, readMode);
            imageView.setImageSize(singleImageSize);
            imageViews.add(imageView);
            clickListener.onToggled(true);
        }
        setAddImage();
    }

    /**
     * Hands back the stored tile views themselves and ignores the recycled view, so each position
     * always shows the same view object.
     */
    class GridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public Object getItem(int i) {
            return imageViews.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            return imageViews.get(i);
        }
    }

    // drops the trailing "add" placeholder before real images are appended
    private void removeAddImage() {
        // Expects a non-empty list. In read mode no placeholder is ever added, so nothing is
        // removed.
        if (imageViews.get(imageViews.size() - 1).isResourceImage() && !readMode) {
            imageViews.remove(imageViews.size() - 1);
        }
    }

    /**
     * Assigns by position starting at tile 0. picBos must not be longer than the tile list.
     */
    public void updateImageView(List<PicBo> picBos) {

        for (int i = 0; i < picBos.size(); i++) {
            imageViews.get(i).setPicBo(picBos.get(i));
        }
    }


    private ImageActionListener imageClickedListener = new ImageActionListener() {
        @Override
        public void OnDelete(WorkCircleImageView workCircleImageView, PicBo picBo) {

            imageViews.remove(workCircleImageView);
            clickListener.onToggled(false);
            // This case is reached when the list was full of real tiles and had no placeholder.
            // For example, with a maximum of 9, deleting one of nine real tiles leaves 8, and the
            // placeholder comes back.
            if (imageViews.size() == MAX_PIC_NUM - 1 && !imageViews.get(imageViews.size() - 1).isResourceImage()) {
                setAddImage();
            } else {
                setGridViewHeight();
                mAdapter.notifyDataSetChanged();
            }
            // A single remaining tile here is the placeholder, unless read mode kept it out of the
            // list.
            if (imageViews.size() == 1 && !showLayoutHasAddOnly) {
                setVisibility(GONE);
            }
        }

        @Override
        public void OnClicked(View view, int index) {
            showGetPicDialog();
        }
    };


    public int getTotalImageSize() {
        return totalImageSize;
    }


    public void setTotalImageSize(int totalImageSize) {
        this.totalImageSize = totalImageSize;
    }


    public void showLayoutOnlyHasAdd() {
        showLayoutHasAddOnly = false;
    }

    // positions that cannot be looked up count as resource images
    public boolean isResource(int position) {

        boolean isResource = true;

        try {
            isResource = imageViews.get(position).isResourceImage();
        } catch (Exception e) {
        } catch (Throwable e) {
        }

        return isResource;

    }

}

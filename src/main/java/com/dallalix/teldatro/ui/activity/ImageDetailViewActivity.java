/*
 * Shows a full-screen, swipeable gallery of pictures passed in by intent, either local files or
 * remote URLs, and returns the possibly edited list to the caller on exit. initData reads the
 * extras, builds and sizes the PicBo list, adds one circular indicator per page and installs
 * ImagePagerAdapter. The adapter's instantiateItem picks a zoomable photo view, or a subsampling
 * view for very tall images, and wires every button and gesture. Saving, editing and downloading
 * go through Glide, GalleryHelper and saveBitmap. A background service downloads originals and
 * reports progress as DownloadTask events, which refresh the current page. picList, viewHolders
 * and lastPosition are shared by the adapter, the page listener and these callbacks.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.oblaria.gallery.GalleryPicker;
import cn.oblaria.gallery.model.GalleryImage;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.DownloadTask;
import com.dallalix.teldatro.glide.GalleryHelper;
import com.dallalix.teldatro.session.Constants;
import com.dallalix.teldatro.util.FileUtils;
import com.dallalix.teldatro.util.ScreenUtils;
import com.dallalix.teldatro.util.ServiceUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.model.handover.PicBo;
import com.dallalix.teldatro.services.DownloadOriginImageService;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.widgets.DragPhotoView;
import com.dallalix.teldatro.widgets.HackyViewPager;
import com.dallalix.teldatro.widgets.ListNoTitleDialog;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.photoview.PhotoViewAttacher;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.progressbar.DonutProgress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImageDetailViewActivity extends ToolbarActivity {

    /**
     * Zoom bounds for the subsampling view, set in ViewHolder; the photo view gets the same three
     * levels as literals in instantiateItem.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 6.5f;
    private static final float MAX_SCALE = 12.0f;

    private static final String EXTRA_IMAGE_DETAIL_VIEWS = "IMAGE_DETAIL_VIEWS";


    /**
     * Pictures shown, one per pager page; replaced from imageUrls when that extra is non-empty,
     * and handed back to the caller by returnResult.
     */
    private List<PicBo> picList = new ArrayList<>();
    /**
     * Page opened first, read from the intent; it also decides which indicator ring starts full.
     */
    private int currentIndex = 0;
    /**
     * True when entries are local file paths: this hides the download and origin buttons, shows
     * edit, and makes compressImage update the page instead of only reporting a save.
     */
    private boolean isLocalImage = false;
    /**
     * Holders of the pages currently instantiated, keyed by position; instantiateItem adds entries
     * and destroyItem removes them, so a lookup for a page outside the pager's kept range returns
     * null.
     */
    private SparseArray<ViewHolder> viewHolders = new SparseArray<>();
    /**
     * One ring per page, created only for two or more pictures; otherwise empty, which the page
     * listener checks before touching it.
     */
    private List<DonutProgress> indicators = new ArrayList<>();
    /**
     * When false, a long press on the normal photo view opens no action menu.
     */
    private boolean hasLongClickEvent = true;
    /**
     * Plain paths or URLs from the intent; when non-empty they take precedence over the serialized
     * picture list.
     */
    private List<String> imageUrls = new ArrayList<>();
    private int screenWidth;
    private int screenHeight;
    /**
     * Position of the selected page, -1 before any is known; initData seeds it with currentIndex,
     * the page listener updates it, and compressImage reads it to find the edited page.
     */
    private int lastPosition = -1;
    /**
     * 从其他类跳转
     */
    private int fromType;
    private String sourceType;

    @Bind(R.id.image_view_counter)
    TextView mCounter;
    @Bind(R.id.image_view_pager)
    HackyViewPager mPager;
    @Bind(R.id.pager_item_handover_indicator)
    LinearLayout mIndicatorLayout;
    @Bind(R.id.image_detail_root)
    RelativeLayout mRootView;

    /**
     * Action menu shown on long press; item 0 saves for editing and item 1 downloads (see
     * dialogItemListener).
     */
    private ListNoTitleDialog actionDialog;

    @Override
    protected int getLayoutId() {

        // Window features must be requested before the activity's content view is set, so full
        // screen is applied here, while the layout id is being obtained.
        setFullScreen();

        return R.layout.activity_image_detail_view;

    }

    /**
     * Reads all launch extras; picList may be replaced later by buildPicList when IMAGE_URL holds
     * entries.
     */
    private void readIntentExtras() {

        isLocalImage = getIntent().getBooleanExtra("LOCAL_IMAGE", false);
        // The extras bundle must be present, since getExtras() is used here without a null check.
        picList = (List<PicBo>) getIntent().getExtras().getSerializable(EXTRA_IMAGE_DETAIL_VIEWS);
        currentIndex = getIntent().getIntExtra("CURRENT_INDEX", 0);
        imageUrls = getIntent().getExtras().getStringArrayList("IMAGE_URL");
        hasLongClickEvent = getIntent().getExtras().getBoolean("HAS_LONG_CLICK_EVENT", true);
        // Defaults to 10001 when absent; the switch below has only a default branch, so the value
        // changes nothing in this method.
        fromType = getIntent().getIntExtra("INTENT_FROM_TYPE", 10001);
        sourceType = getIntent().getStringExtra("INTENT_SOURCE_TYPE");

        switch (fromType) {
            default:
                break;
        }
    }

    private void initScreenSize() {
        screenHeight = ScreenUtils.getScreenHeight(this);
        screenWidth = ScreenUtils.getScreenWidth((Context) this);
    }

    /**
     * Wraps each path in a PicBo carrying the local flag, discarding any list read from the
     * serialized extra.
     */
    private void buildPicList() {
        picList = new ArrayList<>();
        for (String path : imageUrls) {
            PicBo picBo = new PicBo(path, isLocalImage);
            picList.add(picBo);
        }
    }

    /**
     * Fills in missing dimensions so the height scaling in instantiateItem has values: the file's
     * size when FileUtils reports a non-zero width and height, else the screen size, which makes
     * the page exactly screen-wide and screen-tall.
     */
    private void fillImageSizes() {
        for (PicBo picBo : picList) {
            // Only entries missing either dimension are measured; entries that already carry both
            // keep their values.
            if (picBo.getHeight() == null || picBo.getWidth() == null) {
                int[] imageSizeArr = FileUtils.getImageSize(picBo.getPath());
                if (imageSizeArr != null && imageSizeArr.length >= 2
                        && imageSizeArr[0] != 0 && imageSizeArr[1] != 0) {
                    //可以取到图片
                    picBo.setWidth(imageSizeArr[0]);
                    picBo.setHeight(imageSizeArr[1]);
                } else {
                    //考虑到可能取不到图片, 取不到时,给一个默认值
                    picBo.setHeight(screenHeight);
                    picBo.setWidth(screenWidth);
                }
            }
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initView() {
        // Keeps the ring of the selected page full and empties the ring of the previously selected
        // one.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (!CollectionUtils.isEmpty(indicators)) {
                    // Example: moving from page 2 to page 3 sets ring 3 to 100, then ring 2 to 0;
                    // reselecting the same page skips the reset, so its ring stays full.
                    indicators.get(position).setProgress(100);
                    if (lastPosition != -1 && lastPosition != position) {
                        indicators.get(lastPosition).setProgress(0);
                    }
                }
                // Recorded even when there are no indicators, because compressImage relies on it
                // to locate the visible page.
                lastPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void initData() {

        // Order matters: the screen size must be known before fillImageSizes uses it as a
        // fallback, and the list must be final before the indicators and the adapter read its
        // size.
        readIntentExtras();

        initScreenSize();

        if (!CollectionUtils.isEmpty(imageUrls)) {
            buildPicList();
        }

        fillImageSizes();
        createIndicators();
        // Seeds the previous position with the starting page, so the first swipe empties the ring
        // that createIndicators filled.
        lastPosition = currentIndex;
        // Keeps up to 12 pages on each side instantiated, so their holders stay in viewHolders for
        // event and edit callbacks.
        mPager.setOffscreenPageLimit(12);
        mPager.setAdapter(new ImagePagerAdapter());
        // Called after setAdapter, because the pager can only jump to a page once it has an
        // adapter.
        mPager.setCurrentItem(currentIndex);
        actionDialog = new ListNoTitleDialog(this, Arrays.asList(getResources().getStringArray(R.array.handover_image_action)));
        actionDialog.setListDialogItemListener(dialogItemListener);
    }

    private void setFullScreen() {
        Window window = getWindow();
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void createIndicators() {
        // Indicators appear only for two or more pictures; a single picture gets none, and
        // indicators stays empty.
        if (!CollectionUtils.isEmpty(picList) && picList.size() > 1) {
            for (int i = 0; i < picList.size(); i++) {
                DonutProgress progress = new DonutProgress(this);
                // Each ring is 30 by 30 pixels, with a 3-pixel margin on every side.
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(30, 30);
                layoutParams.setMargins(3, 3, 3, 3);
                progress.setLayoutParams(layoutParams);
                progress.setProgress(0);
                progress.setShowText(false);
                progress.setFinishedStrokeWidth(12.0f);
                progress.setUnfinishedStrokeWidth(12.0f);
                progress.setFinishedStrokeColor(getResources().getColor(R.color.message_orange));
                // Only the starting page's ring is filled; the others begin at 0.
                if (i == currentIndex) {
                    progress.setProgress(100);
                }
                mIndicatorLayout.addView(progress);
                indicators.add(progress);
            }
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType networkErrorType) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Views and state for one inflated pager item; picBo refers to the same object held in
     * picList.
     */
    class ViewHolder {
        DragPhotoView photoView;
        ImageView downloadButton;
        TextView originButton;
        TextView editButton;
        SimpleDraweeView largeImage;
        SubsamplingScaleImageView hugeImage;
        /**
         * Double-tap toggle: true means the next double tap zooms in to 6x, false means it zooms
         * back to 1x.
         */
        boolean zoomed = true;
        PicBo picBo;

        public ViewHolder(View convertView) {
            photoView = (DragPhotoView) convertView.findViewById(R.id.pager_item_handover_image);
            downloadButton = (ImageView) convertView.findViewById(R.id.pager_item_download);
            originButton = (TextView) convertView.findViewById(R.id.pager_item_handover_origin);
            editButton = (TextView) convertView.findViewById(R.id.pager_item_edit);
            largeImage = (SimpleDraweeView) convertView.findViewById(R.id.pager_item_handover_large_image);
            hugeImage = (SubsamplingScaleImageView) convertView.findViewById(R.id.pager_item_handover_huge_image);
            hugeImage.setMaxScale(MAX_SCALE);
            hugeImage.setMinScale(MIN_SCALE);
        }
    }

    /**
     * Builds one page per PicBo, inflating a fresh layout for every page it creates.
     */
    class ImagePagerAdapter extends PagerAdapter {

        LayoutInflater inflater = null;

        ImagePagerAdapter() {
            inflater = LayoutInflater.from(ImageDetailViewActivity.this);
        }

        @Override
        public int getCount() {
            return picList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their root view, which instantiateItem returns as the key object.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((HackyViewPager) container).removeView((View) object);
            // Drops the holder, so lookups by this position return null until the page is created
            // again.
            viewHolders.remove(position);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {

            final View convertView = inflater.inflate(R.layout.item_image_detail_view, null);
            final ViewHolder viewHolder = new ViewHolder(convertView);
            viewHolder.picBo = picList.get(position);
            // Height in pixels the image takes when scaled to screen width, in effect height *
            // screenWidth / width. Example: 1000 x 3000 on a 1080-wide screen gives 3000 / (1000 *
            // 100 / 1080) * 100 = 3240.
            float imageHeight = picList.get(position).getHeight() / (picList.get(position).getWidth() * 100.0F / screenWidth) * 100.0F;
            String imageUrl = "";
            // Local pictures load straight from their path, and the download and origin buttons
            // are hidden.
            if (isLocalImage) {
                viewHolder.originButton.setVisibility(View.GONE);
                viewHolder.downloadButton.setVisibility(View.GONE);
                imageUrl = picList.get(position).getPath();
            } else {
                boolean hasOrigin = false;
                // For remote pictures with isOrigin 1, a copy already in the origin folder is
                // shown instead of the URL and the origin button is hidden; without a local copy
                // the button is shown so the user can fetch the original.
                if (picList.get(position).getIsOrigin() != null && picList.get(position).getIsOrigin() == 1) {
                    //查找本地原图
                    imageUrl = getOriginPath(picList.get(position).getUrl());
                    if (!StringUtils.isEmpty(imageUrl)) {
                        hasOrigin = true;
                        viewHolder.originButton.setVisibility(View.GONE);
                    } else {
                        viewHolder.originButton.setVisibility(View.VISIBLE);
                    }
                }
                // Falls back to the picture's URL whenever no local original was found, including
                // when isOrigin is null or not 1.
                if (!hasOrigin) {
                    //不存在原图
                    imageUrl = picList.get(position).getUrl();
                }
            }
            // Images up to twice the screen height go into the zoomable photo view at screen
            // width; taller ones use the subsampling view, which loads large images in tiles.
            // Example with a 1920-high screen: 3240 is not over 3840, so the photo view is used.
            if (!isTallImage(screenHeight, (int) imageHeight)) {
                viewHolder.photoView.setVisibility(View.VISIBLE);
                viewHolder.hugeImage.setVisibility(View.GONE);
                // Using the path string as signature ties the cache entry to this exact path.
                Glide.with(ImageDetailViewActivity.this)
                        .load(imageUrl)
                        .signature(new StringSignature(imageUrl))
                        .override(screenWidth, (int) imageHeight)
                        .placeholder(R.drawable.nopicture)
                        .crossFade()
                        .error(R.drawable.nopicture)
                        .into(viewHolder.photoView);
            } else {
                viewHolder.photoView.setVisibility(View.GONE);
                viewHolder.hugeImage.setVisibility(View.VISIBLE);
                // Tall local images are decoded by the subsampling view from a URI; remote ones
                // are first fetched by Glide as a full bitmap.
                if (isLocalImage) {
                    viewHolder.hugeImage.setImage(ImageSource.uri(imageUrl));
                } else {
                    Glide.with(ImageDetailViewActivity.this)
                            .load(imageUrl)
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                    viewHolder.hugeImage.setImage(ImageSource.bitmap(bitmap));
                                }
                            });
                }
            }

            // Edit is offered only for local pictures.
            viewHolder.editButton.setVisibility(isLocalImage ? View.VISIBLE : View.GONE);
            viewHolder.editButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    saveCurrentImage();
                }
            });

            viewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downloadImage(mPager.getCurrentItem());
                }
            });

            // A long press on a tall image opens the action menu for remote pictures and consumes
            // the event in every case.
            viewHolder.hugeImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (!isLocalImage) {
                        actionDialog.showAtLocation();
                    }
                    return true;
                }
            });


            // A tap on a tall image closes the viewer and returns the list.
            viewHolder.hugeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    returnResult();
                }
            });

            // Long press on the normal photo view is wired only when the intent allows it; it is
            // ignored while isTouchEvent reports true, and returning false leaves the event
            // unconsumed.
            if (hasLongClickEvent) {
                viewHolder.photoView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (!isLocalImage && !viewHolder.photoView.isTouchEvent()) {

                            actionDialog.showAtLocation();

                        }
                        return false;
                    }
                });
            }
            //设置拖拽推出监听和点击监听
            viewHolder.photoView.setOnExitListener(new DragPhotoView.OnExitListener() {
                @Override
                public void onExit(DragPhotoView v, float x, float y, float w, float h) {
                    // Dragging the photo out, a plain tap and a confirmed single tap all end the
                    // viewer through returnResult.
                    returnResult();
                }
            });
            viewHolder.photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    returnResult();
                }
            });

            viewHolder.photoView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                    returnResult();
                    return false;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // Zooms to 6x around the tap point or back to 1x, flipping zoomed each time;
                    // the first double tap zooms in because zoomed starts true.
                    if (viewHolder.zoomed) {
                        viewHolder.photoView.setScale(6f, e.getX(), e.getY(), true);
                    } else {
                        viewHolder.photoView.setScale(1f, e.getX(), e.getY(), true);
                    }
                    viewHolder.zoomed = !viewHolder.zoomed;
                    return false;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    return false;
                }
            });
            // The same three levels as MIN_SCALE, MID_SCALE and MAX_SCALE, written as literals.
            viewHolder.photoView.setScaleLevels(1f, 6.5f, 12f);
            viewHolder.originButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Derives the original's URL by replacing the text handoverBookAttach with
                    // originImg; its last segment is sent as FILE_NAME, while onEventMainThread
                    // matches events against the last segment of the current picture's URL.
                    String url = picList.get(position).getUrl().replace("handoverBookAttach", "originImg");
                    // Hidden at once; progress events show it again with a percentage.
                    viewHolder.originButton.setVisibility(View.GONE);
                    Intent intent = new Intent(ImageDetailViewActivity.this, DownloadOriginImageService.class);
                    intent.putExtra("IMAGE_URL", url);
                    String[] splitUrl = url.split("/");
                    intent.putExtra("FILE_NAME", splitUrl[splitUrl.length - 1]);
                    ServiceUtils.startService(ImageDetailViewActivity.this, intent);
                }
            });

            container.addView(convertView);
            // Registered so that event and edit callbacks can find this page's views by position.
            viewHolders.put(position, viewHolder);
            return convertView;
        }
    }

    /**
     * True only when the scaled height exceeds twice the screen height; with a 1920-high screen,
     * 3840 counts as normal and 3841 as tall.
     */
    private boolean isTallImage(int screenHeight, int height) {
        if (screenHeight * 2 < height) {
            return true;
        }
        return false;
    }

    /**
     * Prepares the current picture for editing by passing the best available source to
     * compressImage with a fresh output file: the local path, else a downloaded original, else a
     * bitmap that Glide fetches from the URL and saveBitmap writes to a file first.
     */
    private void saveCurrentImage() {
        if (isLocalImage) {
            File outputImage = FileUtils.createImageFile();
            compressImage(picList.get(mPager.getCurrentItem()).getPath(), outputImage.getAbsolutePath());
        } else {
            if (picList.get(mPager.getCurrentItem()).getIsOrigin() != null
                    && picList.get(mPager.getCurrentItem()).getIsOrigin() == 1 && !StringUtils.isEmpty(getOriginPath(picList.get(mPager.getCurrentItem()).getUrl()))) {
                File outputImage = FileUtils.createImageFile();
                compressImage(getOriginPath(picList.get(mPager.getCurrentItem()).getUrl()), outputImage.getAbsolutePath());
            } else {
                Glide.with(ImageDetailViewActivity.this)
                        .load(picList.get(mPager.getCurrentItem()).getUrl())
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                File outputImage = FileUtils.createImageFile();
                                // With saveForEdit true, saveBitmap returns the file path rather
                                // than its folder, and cropImageTo needs that file as input.
                                String path = saveBitmap(bitmap, true);
                                compressImage(path, outputImage.getAbsolutePath());
                            }
                        });
            }

        }

    }

    /**
     * Hands the image to GalleryHelper.cropImageTo and, on success, takes the first result's path.
     * For local pictures that path replaces the selected page's PicBo path and reloads whichever
     * view that page shows; for remote ones a toast names the save folder.
     */
    private void compressImage(String imagePath, String outputPath) {
        GalleryHelper.cropImageTo(imagePath, outputPath, new GalleryPicker.ResultCallback() {
            @Override
            public void onHandlerSuccess(int actionCode, boolean isCamera, List<GalleryImage> results) {
                String newFilePath = results.get(0).getPath();
                if (isLocalImage) {
                    // lastPosition is the page most recently selected, read at the moment the crop
                    // finishes.
                    picList.get(lastPosition).setPath(newFilePath);
                    ViewHolder editedHolder = viewHolders.get(lastPosition);
                    // Reloads into whichever of the two views this page is showing; using the new
                    // path as signature keeps a cached copy of the old file from being reused.
                    if (editedHolder.hugeImage.getVisibility() == View.VISIBLE) {
                        editedHolder.hugeImage.setImage(ImageSource.uri(newFilePath));
                    } else {
                        Glide.with(ImageDetailViewActivity.this)
                                .load(picList.get(lastPosition).getPath())
                                .signature(new StringSignature(newFilePath))
                                .placeholder(R.drawable.nopicture)
                                .into(editedHolder.photoView);
                    }
                } else {
                    ToastUtils.showToast(ImageDetailViewActivity.this, String.format(getString(R.string.handover_save_image_success), FileUtils.SAVE_DIR));
                }
            }

            @Override
            public void onHandlerFailure(int actionCode, String errorMessage) {

            }
        });
    }

    /**
     * Saves a copy of the picture at position into the app image folder under a millisecond
     * timestamp name: a local original is copied as a file, otherwise Glide fetches the URL and
     * saveBitmap writes it as a JPEG.
     */
    private void downloadImage(int position) {
        String localPath = getOriginPath(picList.get(position).getUrl());
        // getOriginPath returns an empty string when no original is on disk, which selects the
        // Glide branch.
        if (!localPath.isEmpty()) {
            File appDir = new File(Constants.StoragePaths.OVO_IMAGE_DIR);
            if (!appDir.exists()) {
                // mkdir creates only the last folder, so its parent must already exist.
                appDir.mkdir();
            }
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(appDir, fileName);
            if (FileUtils.copyFile(localPath, file.getPath())) {
                ToastUtils.showToast(ImageDetailViewActivity.this, String.format(getString(R.string.handover_save_image_success), appDir));
            } else {
                ToastUtils.showToast(ImageDetailViewActivity.this, getString(R.string.handover_save_image_fail));
            }
        } else {
            String imageUrl = picList.get(position).getUrl();
            Glide.with(ImageDetailViewActivity.this)
                    .load(imageUrl)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            // With saveForEdit false the folder path comes back, so the toast
                            // names the folder; an empty string means the write failed.
                            String path = saveBitmap(bitmap, false);
                            if (!StringUtils.isEmpty(path)) {
                                ToastUtils.showToast(ImageDetailViewActivity.this, String.format(getString(R.string.handover_save_image_success), path));
                            } else {
                                ToastUtils.showToast(ImageDetailViewActivity.this, getString(R.string.handover_save_image_fail));
                            }
                        }
                    });
        }
    }

    /**
     * Ends the viewer with RESULT_OK and the current picList, which carries any paths changed by
     * editing, then plays the zoom animations.
     */
    private void returnResult() {
        // Fill the data to return and set the resultCode to RESULT_OK
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_IMAGE_DETAIL_VIEWS, (Serializable) picList);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        // Transition back to the parent view
        finish();
        // Called after finish so the zoom animations replace the default exit transition.
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Handles progress from the original-image download on the main thread. Only type 0 events
     * whose file name equals the last segment of the current page's URL are used, so events for
     * other pages are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadTask event) {
        if (event != null) {
            if (event.getType() == 0) {
                final ViewHolder viewHolder = viewHolders.get(mPager.getCurrentItem());
                String[] urls = picList.get(mPager.getCurrentItem()).getUrl().split("/");
                if (urls[urls.length - 1].equals(event.getFileName())) {
                    int progress = event.getProgress();
                    // Progress 0 to 99 shows a percentage on the origin button, -1 reports
                    // failure, and 100 with isDone reloads the page from the saved file, choosing
                    // the view by the same tall-image test as instantiateItem.
                    if (progress != 100 && progress >= 0) {
                        viewHolder.originButton.setVisibility(View.VISIBLE);
                        viewHolder.originButton.setText(String.format(getString(R.string.handover_downloading_percent), "" + progress));
                    } else if (progress == -1) {
                        ToastUtils.showToast(ImageDetailViewActivity.this, getString(R.string.handover_download_image_fail));
                    } else if (progress == 100) {
                        if (event.isDone()) {
                            viewHolder.originButton.setVisibility(View.GONE);
                            // The same scaled height as in instantiateItem, in effect height *
                            // screenWidth / width.
                            float imageHeight = picList.get(mPager.getCurrentItem()).getHeight()
                                    / (picList.get(mPager.getCurrentItem()).getWidth() * 100.0F / screenWidth)
                                    * 100.0F;
                            if (!isTallImage(screenHeight, (int) imageHeight)) {
                                viewHolder.photoView.setVisibility(View.VISIBLE);
                                viewHolder.hugeImage.setVisibility(View.GONE);
                                Glide.with(ImageDetailViewActivity.this)
                                        .load(event.getSavedFilePath())
                                        .override(screenWidth, (int) imageHeight)
                                        .signature(new StringSignature(event.getSavedFilePath()))
                                        .placeholder(R.drawable.nopicture)
                                        .into(viewHolder.photoView);
                            } else {
                                viewHolder.photoView.setVisibility(View.GONE);
                                viewHolder.hugeImage.setVisibility(View.VISIBLE);
                                if (isLocalImage) {
                                    viewHolder.hugeImage.setImage(ImageSource.uri(event.getSavedFilePath()));
                                } else {
                                    Glide.with(ImageDetailViewActivity.this)
                                            .load(event.getSavedFilePath())
                                            .asBitmap()
                                            .into(new SimpleTarget<Bitmap>() {
                                                @Override
                                                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                                    viewHolder.hugeImage.setImage(ImageSource.bitmap(bitmap));
                                                }
                                            });
                                }

                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Maps menu rows to actions by index: 0 saves for editing and 1 downloads the current page;
     * any other index does nothing.
     */
    private ListNoTitleDialog.OnListDialogItemListener dialogItemListener = new ListNoTitleDialog.OnListDialogItemListener() {
        @Override
        public void onItemClick(int index) {
            switch (index) {
                case 0:
                    saveCurrentImage();
                    break;

                case 1:
                    downloadImage(mPager.getCurrentItem());
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Maps a URL to the downloaded original by its last segment, e.g. ".../x.jpg" becomes
     * "<external storage>/Teldatro/Origin/x.jpg". It returns "" when that file does not exist.
     */
    private String getOriginPath(String url) {

        // The last segment after splitting on / is taken as the file name, so any query text stays
        // part of it.
        String[] urls = url.split("/");
        String path = Environment.getExternalStorageDirectory() + "/Teldatro/Origin/" + urls[urls.length - 1];
        File file = new File(path);
        if (!file.exists()) {
            path = "";
        }
        return path;
    }

    /**
     * Writes bmp as a quality-100 JPEG into the app image folder under a millisecond timestamp
     * name, then calls FileUtils.scanFile with that path. Returns the file path when saveForEdit
     * is true, else the folder path; on any exception it shows a failure toast and returns an
     * empty string.
     */
    public String saveBitmap(Bitmap bmp, boolean saveForEdit) {

        File appDir = new File(Constants.StoragePaths.OVO_IMAGE_DIR);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // compress reports failure by returning false rather than throwing, so the failure is
            // turned into an exception to reach the shared failure path.
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                throw new java.io.IOException("compress failed: " + file.getPath());
            }
            fos.flush();
            fos.close();
            /**
             * 刷新相册
             */
            FileUtils.scanFile(ImageDetailViewActivity.this, file.getPath());
            if (saveForEdit) {
                return file.getPath();
            } else {
                return appDir.getPath();
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(ImageDetailViewActivity.this, getString(R.string.handover_save_image_fail));
            return "";
        } finally {
            // Closes the stream when an exception came before the close in the try block; closing
            // an already closed FileOutputStream has no effect.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}

/*
 * Shows a pager of images whose URLs arrive in the intent, opening at a given index, with an
 * optional button that saves the current image to the camera storage directory. onCreate takes the
 * extras, then initData sets the title and attaches ImagePagerAdapter. The position field is set
 * first from the extras and later by onPageSelected, and it is what the download button reads. The
 * adapter keeps each live page's PhotoView in photoViews from instantiateItem until destroyItem,
 * so the page listener can reset their zoom. Page start and end are reported to MobclickAgent in
 * onResume and onPause.
 */
package com.dallalix.teldatro.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.session.Constants;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.ToastUtils;
import com.dallalix.teldatro.widgets.HackyViewPager;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.photoview.PhotoView;
import com.teldatro.framework.util.BitmapSaver;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ImageGalleryActivity extends ToolbarActivity
{
    public static final String EXTRA_IMAGE_POS = "INTENT_IMAGE_POS";
    
    public static final String EXTRA_IMAGE_TAG = "INTENT_IMAGE_TAG";
    
    public static final String TAG = ImageGalleryActivity.class.getSimpleName();
    
    @ViewInject(value = R.id.image_gallery_pager)
    private HackyViewPager pager;
    
    @ViewInject(value = R.id.image_gallery_download)
    private ImageButton downloadButton;
    
    /**
     * Optional screen title from the "DAY" extra; when it is null, initData uses the default
     * gallery title instead.
     */
    private String day;
    
    /**
     * Index of the image on screen. It is used both to open the pager and to pick the URL to save.
     */
    private int position = 0;
    
    private ArrayList<String> imageUrls = new ArrayList<String>();
    
    private List<PhotoView> photoViews = new ArrayList<PhotoView>();
    
    private boolean downloadEnabled = true;
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_image_gallery;
    }

    @Override  
    protected void onCreate(Bundle savedInstanceState)  
    {  
        // With no extras at all the field defaults hold: index 0, an empty list and download
        // enabled. With extras present, each absent key takes the Bundle default, so a missing
        // list gives null, a missing index gives 0 and a missing "DownLoad" gives false, which
        // hides the button.
        Bundle extras = getIntent().getExtras();  
        if (extras != null)  
        {  
            day = extras.getString("DAY"); 
            position = extras.getInt(EXTRA_IMAGE_POS); 
            imageUrls = extras.getStringArrayList(EXTRA_IMAGE_TAG); 
            downloadEnabled = extras.getBoolean("DownLoad");
        } 
        super.onCreate(savedInstanceState);  
    }  
    
    @Override
    public void onClick(View v)
    {
    }
    
    @Override
    protected void onHandleMessage(Message msg)
    {
        
    }
    
    @Override
    protected void initView()
    {
        
        if(!downloadEnabled){
            downloadButton.setVisibility(View.GONE);
        }
        
        downloadButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Reads the page now on screen; a null or empty URL saves nothing.
                String url = imageUrls.get(position);
                if(!TextUtils.isEmpty(url)){
                    // loadBitmap hands its result to the callback, and a null bitmap skips both
                    // the save and the toast.
                    ImageLoader.loadBitmap(ImageGalleryActivity.this, url, new ImageLoader.BitmapCallback()
                    {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap)
                        {
                            if(bitmap != null){
                                // Saves the image as a PNG, named by createFileName, in the camera
                                // directory, then confirms with a toast.
                                BitmapSaver.saveBitmap(ImageGalleryActivity.this, BitmapSaver.createFileName("png"), Constants.StoragePaths.CAMERA_DIR, bitmap);
                                ToastUtils.showToast(ImageGalleryActivity.this, getString(R.string.picture_saved_to_album));
                            }
                        }
                    });
                }
            }
        });
        
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            
            @Override
            public void onPageScrollStateChanged(int state)
            {
                
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                
            }
            
            @Override
            public void onPageSelected(int selectedPosition)
            {
                
                // Resets the zoom of every PhotoView still attached, so returning to a page shows
                // it unzoomed.
                position = selectedPosition;
                final int size = photoViews.size();
                for(int i = 0;i< size;i++){
                    PhotoView view = photoViews.get(i);
                    view.setScale(1);
                }
                
            }
        });
    }
    
    @Override
    protected void initData()
    {
        setTitle(day != null ? day: getString(R.string.title_image_gallery));
        pager.setAdapter(new ImagePagerAdapter());
        // Jumps straight to the starting index with no animation. The adapter is set first because
        // the pager needs an adapter before it can apply an index.
        pager.setCurrentItem(position, false);
    }
    
    @Override
    public void initListeners(){
        
    }
    
    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType){
        
    }
    
    @Override  
    protected void onResume() {    
        super.onResume();    
        // onPageStart and onPageEnd are paired under the same TAG, so the time on this page is
        // counted between resume and pause.
        MobclickAgent.onPageStart(TAG);    
    }    
    @Override  
    protected void onPause() {    
        super.onPause();    
        MobclickAgent.onPageEnd(TAG);    
    } 
    
    /**
     * Builds each page on demand from imageUrls, using the inflated page view itself as the page's
     * key object.
     */
    private class ImagePagerAdapter extends PagerAdapter{
        
        LayoutInflater inflater = null;
        
        public ImagePagerAdapter(){
            inflater = LayoutInflater.from(ImageGalleryActivity.this);
        }
        
        @Override
        public int getCount()
        {
            return imageUrls.size();
        }
         
        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // This identity check works because instantiateItem returns the page view as its key.
            return view ==object;
        }
         
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // Inflating with a null parent leaves the layout parameters to the container when
            // addView attaches the page.
            View convertView = inflater.inflate(R.layout.pager_item_gallery,null);
            PhotoView photoView = (PhotoView)convertView.findViewById(R.id.pager_item_gallery_image);
            StateView stateView= (StateView)convertView.findViewById(R.id.pager_item_gallery_progress);
            // Zoom is limited to 1 to 2.5, and each new page starts at scale 1.
            photoView.setMinimumScale(1f);
            photoView.setMaximumScale(2.5f);
            photoView.setScale(1f);
            String url = imageUrls.get(position);
            // A null or empty URL shows the empty state and hides the PhotoView, but that view is
            // still added to photoViews.
            if(url != null && !TextUtils.isEmpty(url)){
                stateView.showContent();
                ImageLoader.loadImage(ImageGalleryActivity.this, url, photoView);
            }else{
                stateView.showEmpty();
                photoView.setVisibility(View.GONE);
            }
           
            // Each live view is kept until destroyItem so that onPageSelected can reset its zoom.
            photoViews.add(photoView);
            container.addView(convertView);
            return convertView;
        }
         
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // Finds the same PhotoView inside the page and drops it from the list before the page
            // leaves the container.
            photoViews.remove(((View)object).findViewById(R.id.pager_item_gallery_image));
            container.removeView((View)object);
        }
    }
    
}

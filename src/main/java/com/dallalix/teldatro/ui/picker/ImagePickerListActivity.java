/*
 * Shows the device's image albums as a list and hands the path of a picked image back to whoever
 * opened this screen. initToolbar fetches the buckets from AlbumLoader on a worker thread, then
 * posts the adapter to mainHandler. Tapping a row sends that bucket's image items and name to
 * ImagePickerDetailActivity under REQUEST_CODE_DETAIL. When the detail screen answers RESULT_OK,
 * its "RESULT_PICKER_PATH" extra becomes this activity's own result, the loader cache is cleared
 * and the screen closes.
 */
package com.dallalix.teldatro.ui.picker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.ui.base.BaseFragmentActivity;
import com.dallalix.teldatro.widgets.HeaderLayout;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.picker.AlbumLoader;
import com.teldatro.framework.picker.ImageBucket;
import com.teldatro.framework.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImagePickerListActivity extends BaseFragmentActivity {
    
    /**
     * Serves both as the log tag and as the analytics page name in onResume and onPause.
     */
    private static final String TAG = ImagePickerListActivity.class.getSimpleName();
    
    /**
     * onActivityResult acts only on results that carry this request code.
     */
    public static final int REQUEST_CODE_DETAIL = 200;
    
    /**
     * The tapped bucket's imageItems list, cast to Serializable, is sent under this key.
     */
    public static final String EXTRA_ALBUM_PATH = "KEY_ALBUM_PATH";
    public static final String EXTRA_ALBUM_NAME = "KEY_ALBUM_NAME";
    
    @ViewInject(R.id.image_picker_list)
    private ListView imageListView;
    
    /**
     * Starts empty, so getCount returns 0 until the worker thread in initToolbar replaces the
     * whole list.
     */
    private List<ImageBucket> albums = new ArrayList<>();

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void initData() {
        // The header shows a back icon with the title. Of all the header callbacks below, only the
        // left image button does anything.
        headerLayout.initLeftIbStyle(R.drawable.back_selector,getString(R.string.title_image_detail));
        headerLayout.setOnHeaderClickListener(new HeaderLayout.onHeaderClickListener() {
            @Override
            public void onRightImgBtnClick() {
            }

            @Override
            public void onRightDtClick() {
            }

            @Override
            public void onRightButtonClick() {
            }

            @Override
            public void onLeftImgBtnClick() {
                // Closes the picker without setting a result.
                finish();
            }

            @Override
            public void onLeftDtClick() {
            }

            @Override
            public void onLeftButtonClick() {
            }

            @Override
            public void onDoubleClick() {
            }

            @Override
            public void onCenterDtClick() {
            }

            @Override
            public void onTitleClick() {
            }
        });
    }

    @Override
    protected void onHandleMessage(Message msg) {
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_image_picker_list);
    }

    @Override
    protected void initListeners() {
        imageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle args = new Bundle();
                
                // The cast fails at run time unless the list AlbumLoader returned is Serializable.
                args.putSerializable(EXTRA_ALBUM_PATH, (Serializable)albums.get(position).imageItems);
                // The name sent along is the tapped bucket's name.
                args.putString(EXTRA_ALBUM_NAME, albums.get(position).bucketName);
                
                // The screen is opened for a result so that onActivityResult receives the chosen
                // path.
                openActivityForResultWithExtras(ImagePickerDetailActivity.class, REQUEST_CODE_DETAIL, args);
            }
        });
    }

    @Override
    protected void initToolbar() {
        // The loader gets this activity's context before the worker thread calls getBuckets.
        AlbumLoader.getInstance().initContext(this);
        
        // Load the albums off the main thread, then bind the adapter on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // albums is replaced here on the worker thread. The adapter is created only
                // afterwards, in the posted runnable, so its first getCount already sees the
                // loaded list.
                albums = AlbumLoader.getInstance().getBuckets();
                
                mainHandler.post(new Runnable() {
                    
                    @Override
                    public void run() {
                        // The ListView is a UI object, so setting its adapter has to happen on the
                        // main thread.
                        imageListView.setAdapter(new PickerImageAdapter());
                    }
                });
            }
            
        }).start();
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void handleNetworkResponse(NetworkEvent.NetworkErrorType errorType) {
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        if(requestCode == REQUEST_CODE_DETAIL) {
            
            String clickImagePath = null;
            
            // Any other result code, such as RESULT_CANCELED after backing out of the detail
            // screen, leaves this list open so another album can be picked.
            if(resultCode == RESULT_OK) {
                
                // The path is forwarded under the same "RESULT_PICKER_PATH" key, so this
                // activity's caller reads it exactly as if the detail screen had answered
                // directly.
                clickImagePath = data.getStringExtra("RESULT_PICKER_PATH");
                LogUtils.log(TAG, clickImagePath);
                
                Intent ret = new Intent();
                
                ret.putExtra("RESULT_PICKER_PATH", clickImagePath);
                
                setResult(RESULT_OK, ret);
                
                // The loader's cache is cleared only after a successful pick. finish then closes
                // the picker with the result set above.
                AlbumLoader.getInstance().clearCache();
                
                finish();
            }
        }
    }
    
    /**
     * Builds one row per bucket in albums, showing the bucket's first image and its name. getItem
     * and getItemId return placeholders, because the click listener reads albums by position
     * itself.
     */
    private class PickerImageAdapter extends BaseAdapter {
        
        private LayoutInflater inflater;
        
        public PickerImageAdapter() {
            inflater = LayoutInflater.from(ImagePickerListActivity.this);
        }

        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            final ViewHolder holder;
            
            // A new row is inflated and its holder stored as the view's tag. A recycled row reuses
            // the holder already in its tag.
            if(convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_image_picker, null);
                
                holder = new ViewHolder();
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.list_item_image_picker_image);
                holder.nameView = (TextView) convertView.findViewById(R.id.list_item_image_picker_name);
                
                convertView.setTag(holder);
            } else {
                
                holder = (ViewHolder) convertView.getTag();
                // Clears the old thumbnail and name so the previous bucket does not show in the
                // recycled row while the new image loads.
                resetHolder(holder);
            }
            
            ImageLoader.loadImage(ImagePickerListActivity.this, "file://" + (albums.get(position).imageItems.get(0)).getImagePath(), holder.thumbnail);
            holder.nameView.setText(albums.get(position).bucketName);
            
            return convertView;
        }
        
        void resetHolder(ViewHolder holder) {
            holder.thumbnail.setImageBitmap(null);
            holder.nameView.setText("");
        }
        
        
        class ViewHolder {
            ImageView thumbnail;
            TextView nameView;
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause, so each visible stretch of this page is reported under
        // TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}

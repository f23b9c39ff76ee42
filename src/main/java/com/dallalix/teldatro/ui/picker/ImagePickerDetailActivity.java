/*
 * Shows every image of one album in a grid and returns the path of the tapped image to the caller.
 * The album title and its ImageItem list arrive in intent extras. The adapter draws each item by
 * loading its file path through ImageLoader. A tap puts that item's path into the result intent
 * under EXTRA_RESULT_PICKER_PATH and finishes with RESULT_OK, while the header's back button
 * finishes with no result.
 */
package com.dallalix.teldatro.ui.picker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.ui.base.BaseFragmentActivity;
import com.dallalix.teldatro.widgets.HeaderLayout;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.picker.ImageItem;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerDetailActivity extends BaseFragmentActivity {

    private static final String TAG = ImagePickerDetailActivity.class.getSimpleName();

    /**
     * The caller reads the picked file path from the result intent under this key.
     */
    public static final String EXTRA_RESULT_PICKER_PATH = "RESULT_PICKER_PATH";

    @ViewInject(R.id.image_picker_detail_grid)
    private GridView gridView;

    private String albumName = null;
    /**
     * Starts empty, so the grid shows nothing when no extras arrive; a bundle replaces it with
     * whatever the intent carries.
     */
    private List<ImageItem> imageItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            albumName = bundle.getString("KEY_ALBUM_NAME");
            // The list travels as a Serializable under KEY_ALBUM_PATH, and the cast is unchecked,
            // so the sender must put a List of ImageItem there.
            imageItems = (List<ImageItem>) getIntent().getSerializableExtra("KEY_ALBUM_PATH");
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initData() {

        headerLayout.initLeftIbStyle(R.drawable.back_selector, getString(R.string.title_image_detail));
        headerLayout.setOnHeaderClickListener(new HeaderLayout.onHeaderClickListener() {
            @Override
            public void onTitleClick() {

            }

            @Override
            public void onRightImgBtnClick() {

            }

            @Override
            public void onRightButtonClick() {

            }

            @Override
            public void onLeftImgBtnClick() {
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
            public void onRightDtClick() {

            }

            @Override
            public void onCenterDtClick() {

            }
        });
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initViews() {

        setContentView(R.layout.activity_image_picker_detail);
    }

    @Override
    protected void initListeners() {

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //返回图片路径
                String resultPath = imageItems.get(position).getImagePath();

                // The grid position indexes imageItems directly, the same way getView does, so the
                // tapped cell and the returned path match.
                Intent intent = new Intent();
                intent.putExtra(EXTRA_RESULT_PICKER_PATH, resultPath);
                setResult(RESULT_OK, intent);

                finish();
            }
        });
    }

    @Override
    protected void initToolbar() {

        // The header keeps the default title from initData unless a non-empty album name was
        // passed.
        if (albumName != null) {

            if (!TextUtils.isEmpty(albumName)) {
                headerLayout.setDefaultTitle(albumName);
            }

        }

        // The adapter reads the imageItems field on each call rather than holding its own copy.
        gridView.setAdapter(new ImageGridAdapter());
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void handleNetworkResponse(NetworkEvent.NetworkErrorType networkErrorType) {

    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    private class ImageGridAdapter extends BaseAdapter {

        private LayoutInflater inflater = LayoutInflater.from(ImagePickerDetailActivity.this);

        @Override
        public int getCount() {
            return imageItems.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for every position, so item data must be taken from imageItems by
            // position, as the click listener does.
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;

            // New cells are inflated with no parent and tagged with a holder; recycled cells reuse
            // the holder from their tag.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.pictures_center_grid_item, null);
                holder = new ViewHolder();

                holder.imageView = (ImageView) convertView.findViewById(R.id.pictures_center_grid_item_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                // Clearing a recycled cell first stops it from showing its previous picture until
                // the new load finishes.
                resetHolder(holder);
            }

            ImageLoader.loadImage(ImagePickerDetailActivity.this, "file://" + imageItems.get(position).getImagePath(), holder.imageView);

            return convertView;
        }

        void resetHolder(ViewHolder holder) {
            holder.imageView.setImageBitmap(null);
        }

        class ViewHolder {
            ImageView imageView;
        }
    }
}

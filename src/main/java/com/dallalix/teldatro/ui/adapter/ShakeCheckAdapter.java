/*
 * Binds list rows that each show an image, a caption built from shop and item names, and share,
 * download and play buttons. getView reuses a ShakeCheckViewHolder stored as the row's tag, loads
 * the picture through ImageLoader, and forwards image, share and play taps by position to the
 * ShakeCheckListener. Download is handled in the adapter itself: it fetches the bitmap, saves it
 * as a png under Constants.StoragePaths.CAMERA_DIR and shows a toast.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.model.ShakeCheckEntity;
import com.dallalix.teldatro.session.Constants;
import com.teldatro.framework.util.BitmapSaver;
import com.teldatro.framework.util.ToastUtils;

public class ShakeCheckAdapter extends BaseListAdapter<ShakeCheckEntity> {

	/**
	 * Caches the row's child views, so findViewById runs only when a new row is inflated.
	 */
	class ShakeCheckViewHolder {
		ImageView image;
		TextView name;
		ImageView share;
		ImageView download;
		ImageView play;
	}
	
	public interface ShakeCheckListener {

		public void onImageClick(int position);
		public void onShareClick(int position);
		public void onPlayClick(int position);
		
	}

	private ShakeCheckListener listener;


	public ShakeCheckAdapter(Activity activity, ShakeCheckListener listener) {
		super(activity);
		this.listener = listener;
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ShakeCheckViewHolder holder;
		// A new row is inflated and its holder stored as the tag; a recycled row gets its holder
		// back from that tag.
		if (convertView == null) {
			holder = new ShakeCheckViewHolder();
			convertView = getLayoutInflater().inflate(R.layout.list_item_shake_chek, null);
			holder.image = (ImageView)convertView.findViewById(R.id.list_item_shake_check_image);
			holder.name = (TextView)convertView.findViewById(R.id.list_item_shake_check_name);
			holder.share = (ImageView)convertView.findViewById(R.id.list_item_shake_check_share);
			holder.download = (ImageView)convertView.findViewById(R.id.list_item_shake_check_download);
			holder.play = (ImageView)convertView.findViewById(R.id.list_item_shake_check_play);
			convertView.setTag(holder);
		} else {
			holder = (ShakeCheckViewHolder)convertView.getTag();
		}
	
		final ShakeCheckEntity obj = mList.get(position);
		final String url = obj.getUrl();
		// The image is only requested when the entity has a url.
		if (!TextUtils.isEmpty(url)) {
			ImageLoader.loadImage(mActivity, url, holder.image);
		}
		
		String name = obj.getName();
		String shopName = obj.getShopName();
		StringBuffer sb = new StringBuffer();
		// Caption rules: shop and name give "Shop(Name)", a shop alone gives the shop, a name
		// alone gives the name, and neither gives an empty caption.
		if (shopName != null && !TextUtils.isEmpty(shopName)) {
			sb.append(shopName);
			if (name != null && !TextUtils.isEmpty(name)) {
			 	sb.append("(").append(name).append(")");
			}
		} else {
			if (name != null && !TextUtils.isEmpty(name)) {
				sb.append(name);
			}
		}
		holder.name.setText(sb.toString().trim());
		
		// Listeners are set again on every bind, so the captured position and url refer to the row
		// now shown.
		holder.image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (listener != null) {
					listener.onImageClick(position);
				}
				
				
			}
		});
		
		holder.play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (listener != null) {
					listener.onPlayClick(position);
				}
				
			}
		});
		
		holder.download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!TextUtils.isEmpty(url)) {
					
					// The bitmap arrives through a callback. A null bitmap saves nothing and shows
					// no toast, and an empty url makes the button do nothing.
					ImageLoader.loadBitmap(mActivity, url, new ImageLoader.BitmapCallback() {
						
						@Override
						public void onBitmapLoaded(Bitmap bitmap) {
							if (bitmap != null) {
								
								BitmapSaver.saveBitmap(mActivity, BitmapSaver.createFileName("png"), Constants.StoragePaths.CAMERA_DIR, bitmap);
								ToastUtils.showToast(mActivity, mActivity.getString(R.string.picture_saved_to_album));
								
							}
							
						}
					});
				}
				
				
			}
		});
		
		holder.share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (listener != null) {
					listener.onShareClick(position);
				}
				
			}
		});
		
		return convertView;
	}

}

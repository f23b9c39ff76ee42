/*
 * Renders each favorited shop row in a list: the shop name, a visitor-count line and a sales line
 * with two-color labels, an optional first-letter group header, a favor toggle button, and up to
 * two camera tiles plus a more button. getView reads the row's FavorShop from mList. It uses
 * getSectionForPosition and getPositionForSection to decide whether this row opens a letter group,
 * and hands the camera tiles to bindVideoViews. Favor and tile clicks go to the FavorShopListener,
 * while the more button and the row itself start DeviceListActivity or StoreHomeActivity directly.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.ui.activity.DeviceListActivity;
import com.dallalix.teldatro.ui.activity.StoreHomeActivity;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.widgets.DrawableText;

import java.util.List;
import java.util.Locale;

public class FavorShopAdapter extends BaseListAdapter<FavorShop> {

    /**
     * Callbacks the host supplies. The adapter only reports clicks and never changes a FavorShop's
     * favored flag itself, so the host has to update the data or the button after a favor click.
     */
    public interface FavorShopListener {

        /**
         * 收藏
         */
        void onFavorClick(int id, ImageButton button, int position, boolean favored);

        /**
         * 视频预览
         */
        void onVideoClick(FavorShop entity, int index);

    }

    /**
     * 是否显示首字母
     */
    private boolean showLetter = true;

    /**
     * May be null; every click handler that uses it checks for null first and then does nothing.
     */
    private FavorShopListener listener;

    /**
     * Passing showLetter as false hides every group header, whatever the sort letters are.
     */
    public FavorShopAdapter(Activity activity, boolean showLetter, FavorShopListener listener) {

        super(activity);
        this.listener = listener;
        this.showLetter = showLetter;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Rows are recycled: a passed-in convertView is reused as is, and every child view is
        // looked up through ViewFinder again on each call.
        if (convertView == null) {

            convertView = getLayoutInflater().inflate(R.layout.list_item_shop, null);
        }

        /*
         * 整体容器
         */
        LinearLayout containerLayout = ViewFinder.find(convertView, R.id.list_item_shop_container);

        /*
         * 首字母
         */
        TextView letter = ViewFinder.find(convertView, R.id.list_item_shop_letter);
        /*
         * 名称
         */
        TextView name = ViewFinder.find(convertView, R.id.list_item_shop_name);
        /*
         * 客流
         */
        TextView keliu = ViewFinder.find(convertView, R.id.list_item_shop_keliu);
        /*
         * 销售额
         */
        TextView sales = ViewFinder.find(convertView, R.id.list_item_shop_sales);
        /*
         * 收藏按钮
         */
        ImageButton favorButton = ViewFinder.find(convertView, R.id.list_item_shop_favor);
        /*
         * 视频预览容器
         */
        LinearLayout videoContainer = ViewFinder.find(convertView, R.id.list_item_shop_video_container);
        /*
         * 视频1
         */
        DrawableText videoOne = ViewFinder.find(convertView, R.id.list_item_shop_video_01);
        /*
         * 视频2
         */
        DrawableText videoTwo = ViewFinder.find(convertView, R.id.list_item_shop_video_02);
        /*
         * 更多视频
         */
        ImageView videoMore = ViewFinder.find(convertView, R.id.list_item_shop_video_more);

        // The position comes from the list view and must lie within mList. A null entry skips all
        // binding, but the click listeners further down are still attached.
        final FavorShop itemData = mList.get(position);
        if (itemData != null) {

            /*
             * 名称
             */
            if (!TextUtils.isEmpty(itemData.getName())) {

                name.setText(itemData.getName());
            }

            /*
             * 设置客流
             */
            String customers = itemData.getCustomers();
            // Builds the label followed by the value, with the flow_none string standing in when
            // the customer count is null or empty.
            StringBuffer sbKeliu = new StringBuffer();
            sbKeliu.append(mActivity.getString(R.string.index_flow));
            if (customers == null || TextUtils.isEmpty(customers)) {

                sbKeliu.append(mActivity.getString(R.string.flow_none));
            } else {
                sbKeliu.append(customers);
            }
            String keliuStr = sbKeliu.toString().trim();
            SpannableStringBuilder keliuSpannableStringBuilder = new SpannableStringBuilder(keliuStr.toString().trim());
            // Characters 0 to 2 take the normal color and the rest take the yellow one. The
            // index_flow label is therefore expected to fill the first two characters of the
            // trimmed text, and the text must hold at least two characters or setSpan throws.
            keliuSpannableStringBuilder.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.shop_list_normal_color)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            keliuSpannableStringBuilder.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.main_text_yellow_color)), 2, keliuStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            keliu.setText(keliuSpannableStringBuilder);

            /*
             * 设置销售额
             */
            String totalSale = itemData.getTotalSale();
            StringBuffer sbTotalSale = new StringBuffer();
            sbTotalSale.append(mActivity.getString(R.string.index_sales));
            if (totalSale == null || TextUtils.isEmpty(totalSale)) {

                sbTotalSale.append(mActivity.getString(R.string.flow_none));
            } else {
                sbTotalSale.append(totalSale);
            }
            String totalSaleStr = sbTotalSale.toString().trim();
            SpannableStringBuilder salesSpannableStringBuilder = new SpannableStringBuilder(totalSaleStr);
            // Same scheme as the visitor line, but the normal color covers characters 0 to 3, so
            // the index_sales label is expected to fill the first three characters.
            salesSpannableStringBuilder.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.shop_list_normal_color)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            salesSpannableStringBuilder.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.main_text_yellow_color)), 3, totalSaleStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sales.setText(salesSpannableStringBuilder);

            /*
             * 设置字母索引
             */
            // 得到首字母的ascii值
            int section = getSectionForPosition(position);

            // 如果当前位置等于该分类首字母的Position,则认为该列表首次出现该分类名称
            if (showLetter && position == getPositionForSection(section)) {
                // Worked case: sort letters A, A, B give sections 65, 65, 66. Positions 0 and 2
                // are the first of their section, so they show A and B, and position 1 hides its
                // letter. A row with no sort letter gets section -1, which never equals a char, so
                // its header stays hidden.
                letter.setVisibility(View.VISIBLE);
                letter.setText(itemData.getSortLetter());
            } else {
                // GONE rather than INVISIBLE, so a recycled row that showed a header does not keep
                // the header's space.
                letter.setVisibility(View.GONE);
            }

            /*
             * 是否收藏
             */
            if (itemData.isFavored()) {

                /*
                 * 收藏了
                 */
                favorButton.setImageResource(R.drawable.videopark_collection_pressed);
            } else {

                /*
                 * 没收藏
                 */
                favorButton.setImageResource(R.drawable.videopark_collection);
            }
            // A fresh listener is set on each bind, so the captured itemData and position belong
            // to the row now shown, not to the one the recycled view held before.
            favorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clicks for which ToastUtils.isFastClick(600L) returns true are dropped, so a
                    // quick second tap is not forwarded.
                    if (!ToastUtils.isFastClick(600L)) {

                        if (listener != null) {

                            // Passes the favored flag as it stands before the click, together with
                            // the button, so the listener can change the button's image.
                            listener.onFavorClick(itemData.getId(), favorButton, position, itemData.isFavored());
                        }
                    }
                }
            });

            /*
             * 视频预览
             */
            List<Device> itemDevices = itemData.getDevices();
            // A shop without devices hides the whole tile strip. Otherwise bindVideoViews decides
            // how many tiles to show from the device count.
            if (itemDevices == null || itemDevices.isEmpty()) {
                videoContainer.setVisibility(View.GONE);
            } else {

            	videoContainer.setVisibility(View.VISIBLE);
            	int size = itemDevices.size();
                bindVideoViews(size, itemData, videoOne, videoTwo, videoMore);
            }

        }

        // Indexes 0 and 1 match the devices bound to videoOne and videoTwo in bindVideoViews.
        videoOne.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View holder) {

                if (listener != null) {

                    listener.onVideoClick(itemData, 0);
                }
            }
        });
        videoTwo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View holder) {

                if (listener != null) {

                    listener.onVideoClick(itemData, 1);
                }
            }
        });
        videoMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (itemData != null) {

                    // An id of -1 opens nothing. Otherwise DeviceListActivity receives the id as a
                    // decimal string (e.g. 42 becomes "42") together with the shop name.
                    if (itemData.getId() != -1) {

                        Bundle extras = new Bundle();
                        extras.putString("INTENT_ROOT_ID_TAG", "" + itemData.getId());
                        extras.putString("INTENT_SHOP_NAME", itemData.getName());

                        Intent intent = new Intent(mActivity, DeviceListActivity.class);
                        intent.putExtras(extras);
                        mActivity.startActivity(intent);
                    }
                }
            }
        });

        containerLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only acts while the list holds entries. It then puts the whole FavorShop into
                // the Intent as a Parcelable, which putParcelable requires FavorShop to be.
                if (mList != null && mList.size() != 0) {

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("INTENT_PARCEL_TAG", itemData);

                    Intent intent = new Intent(mActivity, StoreHomeActivity.class);
                    intent.putExtras(bundle);
                    mActivity.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    /**
     * Linear scan that returns the first index whose sort letter, upper-cased in the default
     * locale, starts with a char equal to sectionIndex, or -1 when none does. A null list or a
     * null sort letter raises a NullPointerException, which is caught and printed, so the scan
     * ends with -1 even if a later entry would have matched.
     */
    public int getPositionForSection(int sectionIndex) {

		try {
			
			for (int i = 0, size = mList.size(); i < size; i++) {

				char firstChar = mList.get(i).getSortLetter().toUpperCase(Locale.getDefault()).charAt(0);
				if (firstChar == sectionIndex) {
					
					return i;
				}
			}
			
		} catch(NullPointerException e) {

			e.printStackTrace();
		}

        return -1;
    }

    /**
     * Returns the char code of the upper-cased first sort letter at position; e.g. "b" gives 'B',
     * which is 66. An empty list, a position past the end, and a null or empty sort letter all
     * give -1.
     */
    public int getSectionForPosition(int position) {

    	if (mList == null || mList.isEmpty()) {
    		
    		return -1;
    	} else {
    		
    		if (position < mList.size()) {

    			String sortLetter = mList.get(position).getSortLetter();
    			if (sortLetter != null && !TextUtils.isEmpty(sortLetter)) {
    				
    				return (int) sortLetter.toUpperCase(Locale.getDefault()).charAt(0);
    			} else {
    				
    				return -1;
    			}
    		} else {

    			return -1;
    		}
    	}
    }
    
	/**
	 * Fills the two device tiles and the more button. size is the device count the caller read
	 * from itemData, and the caller only calls this with at least one device. Three or more
	 * devices show both tiles plus the more button, two show both tiles, and one shows only
	 * videoOne.
	 */
	private void bindVideoViews(int size, final FavorShop itemData, final DrawableText videoOne, final DrawableText videoTwo, final ImageView videoMore) {
		
		List<Device> itemDevices = itemData.getDevices();
	    if (size > 2) {

	        videoTwo.setVisibility(View.VISIBLE);
	        videoMore.setVisibility(View.VISIBLE);

	        videoOne.setText(itemDevices.get(0).getName());
	        videoTwo.setText(itemDevices.get(1).getName());
	        
	        // The icon and background follow status and ptzEnable. Status 0 picks the offline
	        // drawables and 1 the online ones; ptzEnable 0 picks the plain icon and 1 the
	        // ball-machine icon. Any other value leaves whatever the recycled tile showed before.
	        if (itemDevices.get(0).getStatus() == 0) {
	            if (itemDevices.get(0).getPtzEnable() == 0) {
	                videoOne.setDrawableResource(R.drawable.shoplist_offline);
	                videoOne.setBackgroundResource(R.drawable.shop_list_item_video_bg_offline_selector);
	            } else if (itemDevices.get(0).getPtzEnable() == 1) {
	                videoOne.setDrawableResource(R.drawable.shoplist_ballmachine_offline);
	                videoOne.setBackgroundResource(R.drawable.shop_list_item_video_bg_offline_selector);
	            }
	        } else if (itemDevices.get(0).getStatus() == 1) {
	            if (itemDevices.get(0).getPtzEnable() == 0) {
	                videoOne.setDrawableResource(R.drawable.shoplist_online);
	                videoOne.setBackgroundResource(R.drawable.shop_list_item_video_bg_online_selector);
	            } else if (itemDevices.get(0).getPtzEnable() == 1) {
	                videoOne.setDrawableResource(R.drawable.shoplist_ballmachine_online);
	                videoOne.setBackgroundResource(R.drawable.shop_list_item_video_bg_online_selector);
	            }
	        }

	        // Second device, mapped by the same status and ptzEnable rules as the first.
	        if (itemDevices.get(1).getStatus() == 0) {
	            if (itemDevices.get(1).getPtzEnable() == 0) {
	                videoTwo.setDrawableResource(R.drawable.shoplist_offline);
	                videoTwo.setBackgroundResource(R.drawable.shop_list_item_video_bg_offline_selector);
	            } else if (itemDevices.get(1).getPtzEnable() == 1) {
	                videoTwo.setDrawableResource(R.drawable.shoplist_ballmachine_offline);
	                videoTwo.setBackgroundResource(R.drawable.shop_list_item_video_bg_offline_selector);
	            }
	        } else if (itemDevices.get(1).getStatus() == 1) {
	            if (itemDevices.get(1).getPtzEnable() == 0) {
	                videoTwo.setDrawableResource(R.drawable.shoplist_online);
	                videoTwo.setBackgroundResource(R.drawable.shop_list_item_video_bg_online_selector);
	            } else if (itemDevices.get(1).getPtzEnable() == 1) {
	                videoTwo.setDrawableResource(R.drawable.shoplist_ballmachine_online);
	                videoTwo.setBackgroundResource(R.drawable.shop_list_item_video_bg_online_selector);
	            }
	        }
	    } else {

	    	// With fewer than three devices the more button is INVISIBLE, so it still holds its
	    	// space in the row.
	    	videoMore.setVisibility(View.INVISIBLE);

	        if (size == 1) {

	        	// INVISIBLE keeps the second tile's space in the layout while hiding it.
	        	videoTwo.setVisibility(View.INVISIBLE);

	            videoOne.setText(itemDevices.get(0).getName());

	            if (itemDevices.get(0).getStatus() == 0) {
	                if (itemDevices.get(0).getPtzEnable() == 0) {
	                    videoOne.setDrawableResource(R.drawable.shoplist_offline);
	                    videoOne.setBackgroundResource(R.drawable.shop_list_item_video_bg_offline_selector);
	                } else if (itemDevices.get(0).getPtzEnable() == 1) {
	                    videoOne.setDrawableResource(R.drawable.shoplist_ballmachine_offline);
	                    videoOne.setBackgroundResource(R.drawable.shop_list_item_video_bg_offline_selector);
	                }
	            } else if (itemDevices.get(0).getStatus() == 1) {
	                if (itemDevices.get(0).getPtzEnable() == 0) {
	                    videoOne.setDrawableResource(R.drawable.shoplist_online);
	                    videoOne.setBackgroundResource(R.drawable.shop_list_item_video_bg_online_selector);
	                } else if (itemDevices.get(0).getPtzEnable() == 1) {
	                    videoOne.setDrawableResource(R.drawable.shoplist_ballmachine_online);
	                    videoOne.setBackgroundResource(R.drawable.shop_list_item_video_bg_online_selector);
	                }
	            }
	        } else {

	            // Exactly two devices: a recycled row may have hidden videoTwo, so it is made
	            // visible again here.
	            videoTwo.setVisibility(View.VISIBLE);

	            videoOne.setText(itemDevices.get(0).getName());
	            videoTwo.setText(itemDevices.get(1).getName());

	            if (itemDevices.get(0).getStatus() == 0) {
	                if (itemDevices.get(0).getPtzEnable() == 0) {
	                    videoOne.setDrawableResource(R.drawable.shoplist_offline);
	                    videoOne.setBackgroundResource(R.drawable.shop_list_item_video_bg_offline_selector);
	                } else if (itemDevices.get(0).getPtzEnable() == 1) {
	                    videoOne.setDrawableResource(R.drawable.shoplist_ballmachine_offline);
	                    videoOne.setBackgroundResource(R.drawable.shop_list_item_video_bg_offline_selector);
	                }
	            } else if (itemDevices.get(0).getStatus() == 1) {
	                if (itemDevices.get(0).getPtzEnable() == 0) {
	                    videoOne.setDrawableResource(R.drawable.shoplist_online);
	                } else if (itemDevices.get(0).getPtzEnable() == 1) {
	                    videoOne.setDrawableResource(R.drawable.shoplist_ballmachine_online);
	                }
	                // Unlike the other branches, here the online background is set for any
	                // ptzEnable value, not just 0 and 1.
	                videoOne.setBackgroundResource(R.drawable.shop_list_item_video_bg_online_selector);
	            }
	            if (itemDevices.get(1).getStatus() == 0) {
	                if (itemDevices.get(1).getPtzEnable() == 0) {
	                    videoTwo.setDrawableResource(R.drawable.shoplist_offline);
	                    videoTwo.setBackgroundResource(R.drawable.shop_list_item_video_bg_offline_selector);
	                } else if (itemDevices.get(1).getPtzEnable() == 1) {
	                    videoTwo.setDrawableResource(R.drawable.shoplist_ballmachine_offline);
	                    videoTwo.setBackgroundResource(R.drawable.shop_list_item_video_bg_offline_selector);
	                }
	            } else if (itemDevices.get(1).getStatus() == 1) {
	                if (itemDevices.get(1).getPtzEnable() == 0) {
	                    videoTwo.setDrawableResource(R.drawable.shoplist_online);
	                    videoTwo.setBackgroundResource(R.drawable.shop_list_item_video_bg_online_selector);
	                } else if (itemDevices.get(1).getPtzEnable() == 1) {
	                    videoTwo.setDrawableResource(R.drawable.shoplist_ballmachine_online);
	                    videoTwo.setBackgroundResource(R.drawable.shop_list_item_video_bg_online_selector);
	                }
	            }
	        }
	    }
	}
}

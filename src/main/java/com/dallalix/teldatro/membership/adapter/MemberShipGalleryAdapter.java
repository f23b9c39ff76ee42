/*
 * Shows a list of member faces in a RecyclerView, each item having an image, a selection marker, a
 * tap area and an optional caption. The data is a list of GalleryModel wrappers that the two
 * replace methods rebuild, from VipBo lists or from attend records, with every entry starting
 * unselected. Two flags decide whether the marker and the caption are shown, and selectVisible
 * also decides which listener callback a tap on the image fires. Taps are passed to the
 * GalleryItemListener together with the item position; the adapter reads the selection state but
 * never changes it.
 */
package com.dallalix.teldatro.membership.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.membership.a.GalleryItemListener;
import com.dallalix.teldatro.membership.model.GalleryModel;
import com.dallalix.teldatro.membership.model.MemberAttendModel;
import com.dallalix.teldatro.membership.model.VipBo;
import com.dallalix.teldatro.ui.adapter.BaseRecyclerAdapter;
import com.dallalix.teldatro.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MemberShipGalleryAdapter extends BaseRecyclerAdapter {
    
    /**
     * getGalleryModels returns this same list, so changes made through that reference alter what
     * the next bind shows.
     */
    private List<GalleryModel> galleryModels = new ArrayList<>();
    
    private GalleryItemListener listener;
    
    /**
     * True by default, so the marker is shown and an image tap goes to onSelectModeClicked instead
     * of onVipBoClicked.
     */
    private boolean selectVisible = true;
    
    /**
     * False by default, which hides the caption under each image.
     */
    private boolean galleryTextVisible = false;
    
    public MemberShipGalleryAdapter(Activity activity, GalleryItemListener listener) {
        super(activity);
        this.listener = listener;
    }
    
    public void setGalleryTextVisible(boolean galleryTextVisible) {
        this.galleryTextVisible = galleryTextVisible;
    }
    
    public void setSelectVisible(boolean selectVisible) {
        this.selectVisible = selectVisible;
    }
    
    public List<GalleryModel> getGalleryModels() {
        return galleryModels;
    }
    
    /**
     * Clears and refills the list in place with unselected entries and sends no change
     * notification to the RecyclerView.
     */
    public void replaceWithVipBos(List<VipBo> vipBos) {
        galleryModels.clear();
        for (VipBo vipBo : vipBos) {
            galleryModels.add(new GalleryModel(vipBo, false));
        }
    }
    
    public void replaceWithAttendModels(List<MemberAttendModel> attendModels, int MAX_DISPLAY) {
        galleryModels.clear();
        // Takes at most MAX_DISPLAY records: with 12 records and MAX_DISPLAY 8, only the first 8
        // are added; with 5 records, all 5 are added.
        for (int i = 0; i < (attendModels.size() > MAX_DISPLAY ? MAX_DISPLAY : attendModels.size()); i++) {
            VipBo temBo = new VipBo();
            temBo.setFaceUrl(attendModels.get(i).getFaceUrl());
            // The create time goes into the name field, so the create time is what the caption
            // shows for these entries.
            temBo.setName(attendModels.get(i).getCreateTime());
            galleryModels.add(new GalleryModel(temBo, false));
        }
        
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_membership_gallery, parent, false);
        return new VipBoHolder(itemView);
    }
    
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        
        final VipBoHolder vipBoHolder = (VipBoHolder) holder;
        final GalleryModel itemData = galleryModels.get(position);
        if (itemData != null) {
            vipBoHolder.mImage.setImageURI(itemData.getVipBo().getFaceUrl());
            // Both branches set a background, so a recycled holder never keeps the marker state of
            // an earlier item.
            vipBoHolder.mSelect.setBackgroundResource(itemData.isSelected() ? R.drawable.rlsb_photo_selected : R.drawable.rlsb_photo_normal);
            vipBoHolder.mSelect.setVisibility(selectVisible ? View.VISIBLE : View.GONE);
        }
        
        // The listener is set again on every bind and captures this item and position, while
        // selectVisible is read at tap time rather than at bind time.
        vipBoHolder.mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (!selectVisible) { // not in select mode: report the clicked member
                        listener.onVipBoClicked(itemData.getVipBo(), position);
                    } else {
                        listener.onSelectModeClicked(position, v);
                    }
                }
            }
        });
        vipBoHolder.mGalleryTxt.setVisibility(galleryTextVisible ? View.VISIBLE : View.GONE);
        // A blank name is shown as an empty string, which overwrites any caption left over from a
        // recycled row.
        vipBoHolder.mGalleryTxt.setText(!StringUtils.isBlank(itemData.getVipBo().getName()) ? itemData.getVipBo().getName() : "");
        // Whatever the mode, a tap on the selection area always reports onSelectLayoutClicked with
        // the item's position.
        vipBoHolder.mSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelectLayoutClicked(position);
                }
            }
        });
    }
    
    public GalleryModel getGalleryModel(int position) {
        return galleryModels.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }
    
    @Override
    public int getItemCount() {
        return galleryModels.size();
    }
    
    @Override
    public Object getItem(int position) {
        return getGalleryModel(position);
    }
    
    /**
     * The constructor fills the view fields through ButterKnife.bind, using the binder that looks
     * up each id.
     */
    static class VipBoHolder extends RecyclerView.ViewHolder {
        
        @Bind(R.id.item_gallery_image)
        SimpleDraweeView mImage;
        
        @Bind(R.id.item_gallery_select)
        ImageView mSelect;
        
        @Bind(R.id.item_gallery_select_layout)
        RelativeLayout mSelectLayout;
        
        @Bind(R.id.item_gallery_text)
        TextView mGalleryTxt;
        
        public VipBoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

/*
 * Lists face-match records (FaceConfidenceSortModel) in a RecyclerView, each row showing a face
 * image, capture time, uuid and one VerifyDetailView per candidate VIP. Rows come from sortModels,
 * which getSortModels hands out for callers to fill. onViewRecycled clears a row's detail views
 * when its holder is recycled, in addition to the clearing done at bind. Taps go to a
 * FaceConfidenceCallback: the image through onFailure with the face URL, the pass button through
 * onListLoaded with the candidate ids, and each detail view is given the same callback.
 */
package com.dallalix.teldatro.membership.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.membership.a.FaceConfidenceCallback;
import com.dallalix.teldatro.membership.customview.VerifyDetailView;
import com.dallalix.teldatro.membership.model.FaceConfidenceSortModel;
import com.dallalix.teldatro.membership.model.FaceConfidenceVip;
import com.dallalix.teldatro.ui.adapter.BaseRecyclerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MemberShipVerifyAdapter extends BaseRecyclerAdapter {

    private Activity activity;
    private FaceConfidenceCallback listener;

    /**
     * Backing list for the rows; it starts empty and getSortModels returns it as is.
     */
    private List<FaceConfidenceSortModel> sortModels = new ArrayList<>();

    @Override
    public Object getItem(int position) {
        return getSortModel(position);
    }

    public MemberShipVerifyAdapter(Activity activity, FaceConfidenceCallback verifyEventListener) {
        super(activity);
        this.activity = activity;
        this.listener = verifyEventListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_membership_verify, parent, false);
        return new FaceHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        FaceHolder faceHolder = (FaceHolder) holder;
        final FaceConfidenceSortModel sortModel = sortModels.get(position);
        if (sortModel != null) {
            faceHolder.mImage.setImageURI(sortModel.getFaceUrl());
            // Tapping the image passes this record's face URL to the callback's onFailure.
            faceHolder.mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onFailure(sortModel.getFaceUrl());
                }
            });
            // A new SimpleDateFormat is created on each bind and formats in the device's default
            // time zone, shown as Time: followed by yyyy-MM-dd HH:mm:ss.
            faceHolder.mTime.setText(String.format("Time:%s",
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(sortModel.getTime())));
            faceHolder.mUuid.setText(String.format("Uuid:%s", sortModel.getUuid()));
            // Detail views are replaced on each bind. Each one gets the row position and its
            // index within the VIP list.
            faceHolder.mDetailLayout.removeAllViews();
            for (int index = 0; index < sortModel.getVipList().size(); index++) {
                faceHolder.mDetailLayout.addView(new VerifyDetailView(activity, sortModel.getVipList().get(index),
                        listener, position, index));
            }
            // Candidate ids are collected at click time in the VIP list's order, so changes to
            // that list made after binding are included; the position passed is the one captured
            // at bind.
            faceHolder.mVerify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<Long> ids = new ArrayList<>();
                    for (FaceConfidenceVip faceConfidenceVip : sortModel.getVipList()) {
                        ids.add(faceConfidenceVip.getId());
                    }
                    listener.onListLoaded(ids, position);
                }
            });
        }
    }

    /**
     * Clears the detail views when the holder leaves the screen, releasing them before the holder
     * is reused for another record.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        FaceHolder faceHolder = (FaceHolder) holder;
        faceHolder.mDetailLayout.removeAllViews();
    }

    public FaceConfidenceSortModel getSortModel(int position) {
        return sortModels.get(position);
    }

    /**
     * Ids equal positions, so an id follows the row slot rather than the record in it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return sortModels.size();
    }

    public List<FaceConfidenceSortModel> getSortModels() {
        return sortModels;
    }

    static class FaceHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.membership_verify_customer_image)
        SimpleDraweeView mImage;
        @Bind(R.id.membership_verify_uuid)
        TextView mUuid;
        @Bind(R.id.membership_verify_time)
        TextView mTime;
        @Bind(R.id.membership_verify_detail_layout)
        LinearLayout mDetailLayout;

        @Bind(R.id.membership_verify_pass)
        Button mVerify;

        public FaceHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

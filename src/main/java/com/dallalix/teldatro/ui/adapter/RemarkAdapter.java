/*
 * Renders remark rows. The text is HTML built from the username, the optional content and one
 * colored phrase per operation record, shown next to a friendly timestamp, a progress indicator
 * while the remark is loading, and a picture area. Tapping the picture area converts the remark's
 * pictures into ShakeCheckEntity items and opens PicModifyPagerActivity at the first image.
 * getOperateText maps an operation type and status to localized text.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.PictureInfo;
import com.dallalix.teldatro.model.Remark;
import com.dallalix.teldatro.model.ShakeCheckEntity;
import com.dallalix.teldatro.model.obj.RemarkObj;
import com.dallalix.teldatro.ui.activity.PicModifyPagerActivity;
import com.dallalix.teldatro.util.DateUtils;
import com.teldatro.framework.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RemarkAdapter extends BaseListAdapter<Remark> {

    public RemarkAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = getLayoutInflater().inflate(R.layout.list_item_check_center_operate_remark, null);
            holder.contentView = (TextView) view.findViewById(R.id.list_item_check_center_operate_remark_text);
            holder.timeView = (TextView) view.findViewById(R.id.list_item_check_center_operate_remark_time);
            holder.loadingView = (ProgressBar) view.findViewById(R.id.list_item_check_center_operate_remark_loading);
            holder.picContainer = (LinearLayout) view.findViewById(R.id.list_item_check_center_operate_remark_pic);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A null entry leaves a recycled row showing its previous content.
        Remark itemData = mList.get(position);
        if (itemData != null) {
            boolean isLoading = itemData.isLoading();

            String userName = itemData.getUsername();
            String content = itemData.getContent();
            List<RemarkObj> operateDos = itemData.getOperateDos();
            // Font tags color each part, and Html.fromHtml below turns them into styled text.
            StringBuilder source = new StringBuilder();
            source.append("<font color=\"#04BBFF\">").append(userName).append("</font>");
            // The content follows a full-width colon only when it is not empty.
            source.append(TextUtils.isEmpty(content) ? "" : "：" + content);
            // operateDos is iterated directly, so it must not be null. Each record adds a space,
            // its operation label, another space and the target name.
            for (RemarkObj obj : operateDos) {
                // A target id equal to "isAtAll" shows the localized contact_all text instead of a
                // user name.
                source.append(" ").append("<font color=\"#ff4444\">").append(getOperateText(obj.getOperateType(), obj.getOperateSatus())).append("</font>")
                        .append(" ").append("<font color=\"#04BBFF\">").append(obj.getTargetUserId().equals("isAtAll") ? mActivity.getString(R.string.contact_all)
                                : obj.getTargetUserName()).append("</font>");
            }
            holder.contentView.setText(Html.fromHtml(source.toString()));
            // getShowCreateTime is passed to DateUtils, which returns the text shown as the row's
            // time.
            holder.timeView.setText(DateUtils.getFriendlyDateTime(mActivity,itemData.getShowCreateTime()));
            if (isLoading) {
                holder.loadingView.setVisibility(View.VISIBLE);
            } else {
                holder.loadingView.setVisibility(View.GONE);
            }
            final List<PictureInfo> pictureInfoList = itemData.getPictureInfoDos();
            // Pictures present show the container and install a new click handler each binding;
            // otherwise the container is hidden.
            if (!CollectionUtils.isEmpty(pictureInfoList)) {
                holder.picContainer.setVisibility(View.VISIBLE);
                holder.picContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        List<ShakeCheckEntity> mPictureList = new ArrayList<ShakeCheckEntity>();
                        if (!CollectionUtils.isEmpty(pictureInfoList)) {
                            for (PictureInfo path : pictureInfoList) {
                                // Each picture keeps its thumbnail and full URLs, a fixed
                                // "ProblemOperate" name and picState false.
                                ShakeCheckEntity shakeCheckEntity = new ShakeCheckEntity();
                                shakeCheckEntity.setUrl(path.getThumbUrl());
                                shakeCheckEntity.setPicUrl(path.getPicUrl());
                                shakeCheckEntity.setName("ProblemOperate");
                                shakeCheckEntity.setPicState(false);
                                mPictureList.add(shakeCheckEntity);
                            }
                            Bundle extras = new Bundle();
                            // The extras name where the viewer was opened from and start it at
                            // index 0. The list itself is passed through a Serializable cast,
                            // which the ArrayList satisfies.
                            extras.putString("INTENT_FROM", "INTENT_FROM_PROBLEAM_OPERATE");
                            extras.putInt("INTENT_IMAGE_POS", 0);
                            extras.putSerializable("INTENT_IMAGE_TAG", (Serializable) mPictureList);

                            Intent intent = new Intent(mActivity, PicModifyPagerActivity.class);
                            intent.putExtras(extras);
                            mActivity.startActivity(intent);

                        }
                    }
                });
            } else {
                holder.picContainer.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Type 1 is split by status: statuses 1 to 4 and 6 have labels, and any other status gives an
     * empty string. Types 3 and 4 have fixed labels, while type 2 and every other type give an
     * empty string, which leaves only spaces and an empty font tag in the row.
     */
    private String getOperateText(int operateType, int operateStatus) {
        switch (operateType) {
            case 1:

                switch (operateStatus) {
                    case 1:
                        return mActivity.getString(R.string.already_rectification);
                    case 2:
                        return mActivity.getString(R.string.no_rectification);
                    case 3:
                        return mActivity.getString(R.string.recheck_not_by);

                    case 4:

                        return mActivity.getString(R.string.recheck_pass);

                    case 6:

                        return mActivity.getString(R.string.discover_problems);

                    default:
                        return "";
                }
            case 2:
                return "";

            case 3:

                return mActivity.getString(R.string.problem_operate_forwarding);
            case 4:

                return mActivity.getString(R.string.copied_to);
        }
        return "";
    }

    /**
     * Views are looked up once per inflated row and reused every time the row is recycled.
     */
    class ViewHolder {
        TextView contentView;
        TextView timeView;
        ProgressBar loadingView;
        LinearLayout picContainer;

    }
}

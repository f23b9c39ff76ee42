/*
 * Shows one sign-in record passed as the Serializable intent extra "tab_message". The name and
 * avatar come from the current user, not from the record. The date with its weekday, time,
 * address, department name and description are filled from the record. A snapshot from the
 * record's first attachment is loaded after a short delay. Tapping the snapshot opens
 * ImageGalleryActivity with that single URL.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.model.SignInfor;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.DateUtils;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class SignDetailInfoActivity extends ToolbarActivity {
    @Bind(R.id.activity_sign_change_icon)
    CircularImageView mIconIv;
    @Bind(R.id.activity_sign_change_name)
    TextView mUserTv;
    @Bind(R.id.activity_sign_change_sanpshot_photo)
    ImageView mSanpshotPhoto;
    @Bind(R.id.activity_sign_change_sanpshot)
    ImageView mSanpshot;
    @Bind(R.id.activity_sign_change_time)
    TextView mTimeTv;
    @Bind(R.id.activity_sign_change_date)
    TextView mDateTv;
    @Bind(R.id.sign_detail_info_location)
    TextView mLocation;
    @Bind(R.id.sign_detail_info_shop)
    AppCompatTextView mShop;
    @Bind(R.id.sign_detail_info_attendance)
    TextView mAttendance;
    @Bind(R.id.sign_detail_info_describe)
    TextView mDescribe;

    private SignInfor signInfor;

    /**
     * Empty or null until initData sets it, and the tap handler does nothing while it is empty.
     */
    private String snapshotUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_detail_info;
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initView() {
        mSanpshotPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the delayed load sets the URL, or on a record without attachments,
                // are ignored.
                if (!TextUtils.isEmpty(snapshotUrl)) {
                    Intent intent = new Intent(SignDetailInfoActivity.this, ImageGalleryActivity.class);
                    intent.putExtra("INTENT_IMAGE_POS", 0);
                    intent.putExtra("DownLoad", false);
                    List<String> data = new ArrayList<String>();
                    data.add(snapshotUrl);
                    // The cast holds because data was created as an ArrayList.
                    intent.putStringArrayListExtra("INTENT_IMAGE_TAG", (ArrayList<String>) data);
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    public void initListeners() {

    }

    @Override
    protected void initData() {
        setTitle(R.string.sign_history);
        signInfor = (SignInfor) getIntent().getSerializableExtra("tab_message");
        mUserTv.setText(getCurrentUser().getShowName());

        String picUrl = getCurrentUser().getThumbUrl();
        if (!TextUtils.isEmpty(picUrl)) {
            Glide.with(SignDetailInfoActivity.this).load(picUrl).into(mIconIv);
        }
        // The second snapshot view is always hidden. Only mSanpshotPhoto is used.
        mSanpshot.setVisibility(View.GONE);
        // Without a record in the intent, only the user's name and avatar are shown.
        if (null != signInfor) {
            mDateTv.setText(DateUtils.toDayHtml(SignDetailInfoActivity.this, signInfor.getSignDateStr(), "") + " "
                    + DateUtils.getWeekday(signInfor.getSignDateStr()).getNameCn());
            mTimeTv.setText(signInfor.getSignTimeStr());
            mLocation.setText(signInfor.getAddress());
            // A missing department shows empty text instead of failing on getName.
            mShop.setText(null == signInfor.getDep() ? "" : signInfor.getDep().getName());
            // An empty description shows a fixed placeholder string. Otherwise the description is
            // formatted into the sign_hint text.
            mDescribe.setText(TextUtils.isEmpty(signInfor.getDescribe()) ? getString(R.string.sign_hint_none) : String.format(getString(R.string.sign_hint), signInfor.getDescribe()));
            if (!CollectionUtils.isEmpty(signInfor.getAtts())) {
                // A fixed drawable is shown first. After 100 ms, the URL is set and the first
                // attachment's image is loaded into the same view.
                mSanpshotPhoto.setImageResource(R.drawable.sign_zhuapai);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        snapshotUrl = signInfor.getAtts().get(0).getPath();
                        ImageLoader.loadImageWithPlaceholder(SignDetailInfoActivity.this, snapshotUrl, 0, mSanpshotPhoto);
                    }
                }, 100);
            } else {
                // An empty URL makes the snapshot's click handler ignore taps.
                snapshotUrl = "";
            }
        }

    }


    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType networkErrorType) {

    }

    @Override
    public void onClick(View v) {

    }
}

/*
 * Shows one sign-in record that arrives serialized in the launching Intent. It fills in the
 * signed-in user's name and avatar, the record's date, weekday and time, its address, department
 * and note, and a blurred snapshot image. start packs the record under the "tab_message" key, and
 * initData reads it back under that same key. Tapping the snapshot opens ImageGalleryActivity with
 * a one-item list, but only after the delayed image load has set snapshotUrl.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.model.SignEntity;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SignDetailInfoV2Activity extends ToolbarActivity {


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

    /**
     * This is the record read from the Intent in initData; when the extra is absent it is null and
     * every record-based field stays unset.
     */
    private SignEntity signEntity;
    /**
     * This stays null until initData clears it or the delayed loader fills it in; the click
     * handler treats null and "" the same way.
     */
    private String snapshotUrl;

    /**
     * SignEntity must be Serializable, since it travels through putExtra and comes back through
     * getSerializableExtra.
     */
    public static void start(Context context, SignEntity entity) {
        Intent intent = new Intent(context, SignDetailInfoV2Activity.class);
        intent.putExtra("tab_message", entity);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_detail_info;
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initView() {
        // The listener is attached before initData runs, so it reads snapshotUrl at click time
        // rather than at setup.
        mSanpshotPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap within about 100 ms of opening, or on a record with a blank url, does
                // nothing, because snapshotUrl is still null or empty then.
                if (!TextUtils.isEmpty(snapshotUrl)) {
                    Intent intent = new Intent(SignDetailInfoV2Activity.this,
                            ImageGalleryActivity.class);
                    // The gallery opens at index 0, the only item, and download is turned off.
                    intent.putExtra("INTENT_IMAGE_POS", 0);
                    intent.putExtra("DownLoad", false);
                    List<String> list = new ArrayList<String>();
                    list.add(snapshotUrl);
                    // The cast holds because the List was created as an ArrayList just above.
                    intent.putStringArrayListExtra("INTENT_IMAGE_TAG", (ArrayList<String>) list);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {

        setTitle(R.string.sign_history);


        // The record comes back under the same "tab_message" key that start writes.
        signEntity = (SignEntity) getIntent().getSerializableExtra("tab_message");

        // The name and avatar always come from the current user, not from signEntity, so the
        // screen shows the signed-in user whatever record is passed.
        mUserTv.setText(getCurrentUser().getShowName());
        String picUrl = getCurrentUser().getThumbUrl();
        if (!TextUtils.isEmpty(picUrl)) {
            Glide.with(this).load(picUrl).into(mIconIv);
        }
        // 默认隐藏
        mSanpshot.setVisibility(View.GONE);

        if (signEntity != null) {
            if (!StringUtils.isBlank(signEntity.signTime)) {
                // A timestamp with a 'T' between its date and time parts is turned into a
                // space-separated form before DateUtils.parseDateTime parses it.
                Date date = DateUtils.parseDateTime(signEntity.signTime.replace("T", " "));

                // The date and time formats use the default locale. The weekday format names it
                // explicitly, so "EEEE" yields the full localized day name.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
                SimpleDateFormat mWeekFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
                String datestr = dateFormat.format(date);

                // The date string and the weekday, prefixed with a space, go to toDayHtml as
                // separate pieces. Its result is set as the date text.
                mDateTv.setText(com.dallalix.teldatro.util.DateUtils.toDayHtml(BaseApplication.getAppContext(), datestr, " " + mWeekFormat.format(date)));
                mTimeTv.setText(timeFormat.format(date));
            }

            mLocation.setText(signEntity.address);
            // A null department name becomes an empty string, so the shop view is cleared rather
            // than left holding a stale value.
            mShop.setText(signEntity.depName == null ? "" : signEntity.depName);
            // An empty or null note shows the sign_hint_none text; otherwise the note is placed
            // into the sign_hint format string.
            mDescribe.setText(TextUtils.isEmpty(signEntity.describet) ? getString(R.string.sign_hint_none) : String.format(getString(R.string.sign_hint), signEntity.describet));

            // A placeholder drawable is shown at once, and the real snapshot loads about 100 ms
            // later on the activity's handler.
            if (!StringUtils.isBlank(signEntity.url)) {
                mSanpshotPhoto.setImageResource(R.drawable.sign_zhuapai);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // snapshotUrl is set only here, so clicks before this runnable fires are
                        // ignored by the guard in initView.
                        snapshotUrl = signEntity.url;
                        ImageLoader.loadBlurImageWithPlaceholder(SignDetailInfoV2Activity.this, snapshotUrl, 0, mSanpshotPhoto);
                    }
                }, 100);
            } else {
                // With no url the field becomes "", which keeps the click guard false for this
                // record.
                snapshotUrl = "";
            }

        }

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType resultType) {

    }

    @Override
    public void onClick(View v) {

    }
}

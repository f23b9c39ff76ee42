/*
 * Shows a user's profile page, opened with a user id and a flag that makes the send button close
 * the page instead of opening a chat. On every resume, UserInfoPresenter loads the profile and
 * reports back through updateUserInfo with a type code: 0 shows a loading dialog, 1 delivers a
 * User4Im or null, and 2 reports failure. showUserInfo then fills in the avatar, name, phone,
 * score and latest handover entry. Clicks on the score row, the handover row and the send button
 * lead to a web page, the personal info screen or a chat.
 */
package com.dallalix.teldatro.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.display.BackgroundColor;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.model.User4Im;
import com.dallalix.teldatro.model.handover.HandoverBookBo;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.ui.activity.views.MineImView;
import com.dallalix.teldatro.ui.activity.presenter.UserInfoPresenter;
import com.dallalix.teldatro.ui.base.mvp.BaseMvpActivity;
import mvp.MvpPresenter;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.RoundTextView;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.ToastUtils;
import com.tencent.TIMConversationType;

import java.text.SimpleDateFormat;

public class MineImActivity extends BaseMvpActivity implements MineImView
{
    
    private static final String KEY_USER_ID = "userId";
    
    private static final String KEY_IS_C2C = "isC2C";
    
    /**
     * Read from the launch extras in parseArguments; it stays empty if the extra is absent.
     */
    private String userId = "";
    
    private boolean isC2C = false;
    
    @Bind(R.id.mine_name)
    TextView mineName;
    
    @Bind(R.id.mine_email)
    TextView mineEmail;
    
    @Bind(R.id.mine_desc)
    TextView mineDesc;
    
    @Bind(R.id.ll_my_info)
    LinearLayout llMyInfo;
    
    @Bind(R.id.ll_score)
    LinearLayout llScore;
    
    @Bind(R.id.tv_other_name)
    TextView tvOtherName;
    
    @Bind(R.id.tv_other_time)
    TextView tvOtherTime;
    
    @Bind(R.id.tv_other_content)
    TextView tvOtherContent;
    
    @Bind(R.id.ll_other_work_cycle)
    LinearLayout llOtherWorkCycle;
    
    @Bind(R.id.btn_send_msg)
    Button btnSendMsg;
    
    @Bind(R.id.ctv_avatar_no_icon)
    RoundTextView ctvAvatarNoIcon;
    
    @Bind(R.id.civ_avatar)
    ImageView civAvatar;
    
    @Bind(R.id.item_icon)
    FrameLayout itemIcon;

    @Bind(R.id.tv_mine_phone)
    TextView tvMinePhone;

    @Bind(R.id.tv_score)
    TextView tvScore;

    /**
     * The last profile delivered by the presenter; it is null until the first successful type-1
     * update, and the send button does nothing while it is null.
     */
    private User4Im imUser;

    @Override
    public MvpPresenter createPresenter()
    {
        // onResume casts getPresenter() to UserInfoPresenter, which holds only because this
        // returns newPresenter().
        return newPresenter();
    }

    public static void start(Context context, String userId, boolean isC2C)
    {
        Intent intent = new Intent(context, MineImActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity))
        {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_USER_ID, userId);
        intent.putExtra(KEY_IS_C2C, isC2C);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        ((UserInfoPresenter) getPresenter()).loadUserInfo(this, userId);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_mine_im;
    }
    
    public UserInfoPresenter newPresenter()
    {
        return new UserInfoPresenter();
    }

    @Override
    protected void parseArguments(Bundle bundle)
    {
        userId = bundle.getString(KEY_USER_ID, "");
        isC2C = bundle.getBoolean(KEY_IS_C2C, false);
    }
    
    @Override
    protected void onViewClick(View v)
    {
        if (v == btnSendMsg)
        {
            // When isC2C is false, the button opens a C2C chat using the user's name and display
            // name; when it is true, the button just closes this page.
            if (!isC2C)
            {
                if (this.imUser != null)
                {
                    ChatActivity.start(this, this.imUser.user.getUserName(), this.imUser.user.getShowName(), TIMConversationType.C2C);
                }
            }
            else
            {
                finish();
            }
        }
        else if (v == llOtherWorkCycle)
        {
            Intent intent=new Intent(this,PersonalInfoActivity.class);
            // Integer.parseInt throws NumberFormatException for an empty or non-numeric userId, so
            // this row needs a numeric id.
            intent.putExtra("USER_ID",Integer.parseInt(userId));
            startActivity(intent);
        }
        else if (v == llScore)
        {
            // 10 is passed on as the WEBVIEW_TYPE extra.
            openWebPage(10);
        }
    }
    
    @Override
    protected void initView()
    {
        
    }
    
    @Override
    protected void initData()
    {
        setTitle(R.string.personal_page_title);
        // onViewClick tells these three views apart by object identity.
        setOnClickListeners(llScore, llOtherWorkCycle, btnSendMsg);
    }
    
    @Override
    public void initListeners()
    {
        
    }
    
    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType networkErrorType)
    {
        
    }
    
    
    @Override
    public void updateUserInfo(int type, Object data)
    {
        switch (type)
        {
            case 0:
                showLoadingFull(getString(R.string.being_acquired), "getUserInfo.action", null, false);
                break;
            case 1:
                dismissLoadingDialogs();
                if (data != null)
                {
                    this.imUser = (User4Im) data;
                    showUserInfo();
                }
                else
                {
                    // A type-1 update with null data counts as an error and closes the page, while
                    // type 2 shows the same toast but keeps the page open.
                    ToastUtils.show(BaseApplication.getAppContext(), getString(R.string.handover_data_exception));
                    this.finish();
                }
                break;
            case 2:
                dismissLoadingDialogs();
                ToastUtils.show(BaseApplication.getAppContext(), getString(R.string.handover_data_exception));
                break;
        }
    }
    
    private void showUserInfo()
    {
        User currentUser = this.imUser.user;
        // With a thumbnail URL, the image view shows the picture with my_face as placeholder;
        // without one, a round text badge shows the short name on a colour chosen from the last
        // digit of the user id.
        if (!StringUtils.isEmpty((CharSequence) currentUser.getThumbUrl()))
        {
            civAvatar.setVisibility(View.VISIBLE);
            ctvAvatarNoIcon.setVisibility(View.GONE);
            ImageLoader.loadRoundedCornerImageWithPlaceholder(this, currentUser.getThumbUrl(), R.drawable.my_face, civAvatar);
        }
        else
        {
            civAvatar.setVisibility(View.GONE);
            ctvAvatarNoIcon.setVisibility(View.VISIBLE);
            ctvAvatarNoIcon.setText(currentUser.getShortName());
            ctvAvatarNoIcon.setBackgroundColor(Color.parseColor(BackgroundColor.getColorByCode(StringUtils.lastDigit(String.valueOf(currentUser.getId())))));
        }
        if (!StringUtils.isEmpty((CharSequence) currentUser.getShowName()))
        {
            mineName.setText(currentUser.getShowName());
        }

        // An empty phone shows the no_telephone text; otherwise the telephone label, two spaces,
        // then the number.
        tvMinePhone.setText(StringUtils.isEmpty((CharSequence) currentUser.getTel()) ? getString(R.string.no_telephone) : getString(R.string.telephone) + "  " + currentUser.getTel());

        if (!StringUtils.isEmpty((CharSequence) this.imUser.score))
        {
            tvScore.setText(this.imUser.score);
        }
        
        // The send button is hidden when the profile belongs to the signed-in user; this needs
        // SessionManager.getCurrentUser() to be non-null.
        if (currentUser.getUserName().equals(SessionManager.getCurrentUser().getUserName()))
        {
            btnSendMsg.setVisibility(View.GONE);
        }
        else
        {
            btnSendMsg.setVisibility(View.VISIBLE);
        }
        
        if (this.imUser.handoverBookBo != null)
        {
            HandoverBookBo entity = this.imUser.handoverBookBo;
            if (!TextUtils.isEmpty(entity.getUserName()))
            {
                tvOtherName.setText(entity.getUserName());
            }
            tvOtherTime.setVisibility(View.VISIBLE);
            // Formatted with the device's default locale and time zone.
            tvOtherTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(entity.getCreateTime()));
            
            tvOtherContent.setGravity(Gravity.LEFT);
            if (!TextUtils.isEmpty(entity.getContent()))
            {
                String temContent;
                // Content over 140 characters is cut to its first 139 plus "...", so 200
                // characters become 142 shown.
                if (entity.getContent().length() > 140)
                {
                    temContent = entity.getContent().substring(0, 139) + "...";
                }
                else
                {
                    temContent = entity.getContent();
                }
                // Web links become clickable only when the entry's flag is set, while emails and
                // phone numbers always do.
                if (entity.isHasRegularExpresstion())
                {
                    tvOtherContent.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
                }
                else
                {
                    tvOtherContent.setAutoLinkMask(Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
                }
                tvOtherContent.setText(temContent);
            }
            else
            {
                tvOtherContent.setText("");
            }
        }
        else
        {
            // With no handover entry, the time is hidden and the nothing text is centred; the
            // other branch sets gravity back to LEFT because each resume runs this method again on
            // the same views.
            tvOtherTime.setVisibility(View.GONE);
            tvOtherContent.setText(getString(R.string.nothing));
            tvOtherContent.setGravity(Gravity.CENTER);
        }
    }
    
    
    private void openWebPage(int type)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("WEBVIEW_TYPE", type);
        openActivityWithExtras(UpLoadWebActivity.class, bundle);
    }
}

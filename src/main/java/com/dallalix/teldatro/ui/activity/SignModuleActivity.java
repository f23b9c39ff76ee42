/*
 * Hosts two sign-related fragments in a ViewPager, kept in step with a segment tab bar in both
 * directions. initData fills the tabs and pages, shows a one-time warning dialog gated by a stored
 * flag, and asks GroupApplyPresenter to load group applications. The back icon closes the screen
 * after hiding the keyboard, and the details text opens SignDetailActivity.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.activity.views.SignModuleView;
import com.dallalix.teldatro.ui.activity.presenter.GroupApplyPresenter;
import com.dallalix.teldatro.ui.adapter.FragmentListPagerAdapter;
import com.dallalix.teldatro.ui.base.mvp.BaseMvpActivity;
import mvp.MvpPresenter;
import com.dallalix.teldatro.ui.fragment.AttendanceApplicationFragment;
import com.dallalix.teldatro.ui.fragment.SignChangeFragment;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.PreferenceHelper;
import com.teldatro.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SignModuleActivity extends BaseMvpActivity implements ViewPager.OnPageChangeListener ,SignModuleView{

    @Bind(R.id.viewpage)
    ViewPager viewpage;
    @Bind(R.id.stupid_header_layout_segment)
    SegmentTabLayout stupidHeaderLayoutSegment;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_detaile)
    TextView tvDetaile;


    /**
     * The page order here must match the order of the sign_module_title strings, because the same
     * tab index selects both.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signmodule;
    }

    @Override
    protected void parseArguments(Bundle bundle) {

    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initView() {
        stupidHeaderLayoutSegment.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The null check keeps a tab selection from failing once the pager is no longer
                // bound.
                if (viewpage != null) {
                    viewpage.setCurrentItem(position);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Both views go to onViewClick, which tells them apart by identity.
        setOnClickListeners(new View[]{ivBack, tvDetaile});
    }


    @Override
    protected void initData() {

        // Tab titles come from a string array, so the segment bar shows one tab per entry.
        String[] mTitles = getResources().getStringArray(R.array.sign_module_title);
        stupidHeaderLayoutSegment.setTabData(mTitles);

        // The list is cleared first, so a repeated initData does not add a second copy of each
        // fragment.
        fragments.clear();
        fragments.add(new SignChangeFragment());
        fragments.add(new AttendanceApplicationFragment());

        viewpage.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
        viewpage.addOnPageChangeListener(this);
        // The activity starts on the first page. Page changes then come back through
        // onPageSelected to keep the tab bar in step.
        viewpage.setCurrentItem(0);

        // WARNING_SIGN_SHOW defaults to true when it has not been stored yet, so the dialog
        // appears on first use.
        boolean show = (boolean)PreferenceHelper.getInstance("TELDATRO_APP.prefs").get(this,"WARNING_SIGN_SHOW",true);

        if (show) {
            // The flag is cleared before the dialog is shown, so later visits skip it even if this
            // dialog is dismissed without pressing the button.
            PreferenceHelper.getInstance("TELDATRO_APP.prefs").put(this,"WARNING_SIGN_SHOW",false);
            new AlertDialog.Builder(this).setCancelable(true).setMessage(R.string.sign_warning).setPositiveButton(R.string.commit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }

        ((GroupApplyPresenter) getPresenter()).loadGroupApplys((TaggedRequest) this);
    }






    /**
     * createPresenter returns this instance, and initData casts getPresenter() back to
     * GroupApplyPresenter.
     */
    public GroupApplyPresenter newPresenter() {
        return new GroupApplyPresenter();
    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType resultType) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    @Override
    public void initListeners() {

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swiping the pager updates the tab bar. Together with onTabSelect, this keeps the two
        // indices equal.
        stupidHeaderLayoutSegment.setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onViewClick(View v) {
        if (v == ivBack) {
            ToastUtils.hideKeyboard(getApplicationContext(), v);
            // finishAfterTransition lets any shared-element return transition play before the
            // activity closes.
            ActivityCompat.finishAfterTransition(this);
        } else if (v == tvDetaile) {
            openActivity(SignDetailActivity.class);
        }
    }
}

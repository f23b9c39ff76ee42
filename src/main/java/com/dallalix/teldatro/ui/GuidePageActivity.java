/*
 * Shows four guide images in a swipeable pager with a zoom-and-fade transition and reveals a start
 * button only on the last page. The extras read at creation decide what that button does. A
 * non-empty token sends a profile request that, on success, replaces the stored user and opens the
 * home screen. Without a token, the opening source chooses between the login screen and simply
 * closing. The page views are inflated once in initData and shared with the adapter, which
 * attaches and detaches the same objects as the user swipes.
 */
package com.dallalix.teldatro.ui;

import android.animation.Animator;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.FlagEntity;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.session.CookieUserStore;
import com.dallalix.teldatro.ui.base.BaseActivity;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.PreferenceHelper;
import com.teldatro.framework.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class GuidePageActivity extends BaseActivity {

    public static final String TAG = GuidePageActivity.class.getSimpleName();
    public final static String FROM_ABOUT_TAG = "INTENT_TAG_FROM_ABOUT";
    /**
     * Extra key whose value selects the button's route when no token is given; it is compared
     * case-insensitively with the two tag constants.
     */
    public final static String FROM_TAG_KEY = "INTENT_TAG_FROM";
    public final static String FROM_INIT_TAG = "INTENT_TAG_FROM_INIT";
    @Bind(R.id.guide_page_vertical_ready_go)
    AppCompatTextView mReadyGoBtn;
    @Bind(R.id.guide_viewpager)
    ViewPager mViewPager;
    /**
     * Filled in initData with one inflated view per guide image. The adapter reads it by position
     * and reports zero pages while it is still null.
     */
    private ArrayList<View> pageViews;
    private String fromSource = null;
    private String token = null;
    /**
     * Indexed by page position, so it must hold at least PAGE_COUNT entries or initData fails with
     * an out-of-bounds index.
     */
    private Integer[] guideImages = new Integer[]{R.drawable.andriod_1, R.drawable.andriod_2, R.drawable
            .andriod_3, R.drawable.andriod_4,};

    /**
     * Number of pages inflated; the last one, index 3, is the page that shows the button.
     */
    private static final int PAGE_COUNT = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Token and source are read before the base set-up runs and stay fixed for the activity's
        // life. Either may be null when the intent has no extras.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            fromSource = bundle.getString(FROM_TAG_KEY);
            token = bundle.getString("token");
        }
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onHandleMessage(Message msg) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_page_vertical_ready_go:
                // A token takes precedence over the source, so a guide opened from about with a
                // token still goes through the login request instead of closing.
                if (!TextUtils.isEmpty(token)) {
                    loginWithToken();

                } else {
                    // Null and empty both count as no source and lead to login, the same as the
                    // init tag.
                    if (fromSource == null || TextUtils.isEmpty(fromSource)) {
                        openActivityAndFinish(LoginActivity.class);
                    } else if (fromSource.equalsIgnoreCase(FROM_ABOUT_TAG)) {
                        // Opened from about: just close and return to the screen underneath.
                        finish();
                    } else if (fromSource.equalsIgnoreCase(FROM_INIT_TAG)) {
                        openActivityAndFinish(LoginActivity.class);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void beforeInit() {
        super.beforeInit();
        setContentView(R.layout.activity_guide);

    }

    @Override
    protected void initView() {
        // The activity itself handles the click, and onClick filters by view id.
        mReadyGoBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        LayoutInflater mLi = LayoutInflater.from(this);
        pageViews = new ArrayList<>();
        View view;
        for (int i = 0; i < PAGE_COUNT; i++) {
            // Each page gets its own inflated item, so the list holds four distinct views that are
            // never re-inflated.
            view = mLi.inflate(R.layout.guide_list_item_layout, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.guide_image);
            imageView.setImageResource(guideImages[i]);
            pageViews.add(view);
        }
        GuidePagerAdapter guidePagerAdapter = new GuidePagerAdapter();
        // Pages are 40 pixels apart. Together with the scaling transformer, the neighbours show
        // shrunk beside the current page.
        mViewPager.setPageMargin(40);
        // A limit of 3 keeps all four pages attached at once, because no page is ever more than
        // three positions from the current one.
        mViewPager.setOffscreenPageLimit(3);
        // With false, pages are drawn in default order. The transformer recomputes scale, alpha
        // and pivot for each page on every scroll step.
        mViewPager.setPageTransformer(false, new ZoomPageTransformer());
        mViewPager.setAdapter(guidePagerAdapter);
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                // Index 3 is the last page: reaching it fades the button in, and any other page
                // fades it out.
                if (i == 3) {
                    YoYo.with(Techniques.FadeInUp)
                            .duration(100)
                            .onStart(new YoYo.AnimatorCallback() {
                                @Override
                                public void call(Animator animator) {
                                    // The button is made visible at the start so the 100 ms
                                    // fade-in can be seen. The fade-out hides it only at the end.
                                    mReadyGoBtn.setVisibility(View.VISIBLE);
                                }
                            })
                            .playOn(mReadyGoBtn);
                } else {
                    YoYo.with(Techniques.FadeOutDown)
                            .duration(100)
                            .onEnd(new YoYo.AnimatorCallback() {
                                @Override
                                public void call(Animator animator) {
                                    // The button is hidden after the fade finishes, so an
                                    // invisible view no longer receives touches while the user is
                                    // off the last page.
                                    mReadyGoBtn.setVisibility(View.INVISIBLE);
                                }
                            })
                            .playOn(mReadyGoBtn);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType resultCode) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the analytics agent times this screen under TAG.
        MobclickAgent.onPageStart(GuidePageActivity.TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(GuidePageActivity.TAG);
    }

    private void loginWithToken() {
        // Sends the token received in the extras to getMyInfo.action. The callback routes to home
        // on success or back to login on a transport failure.
        RequestParams requestParams = new RequestParams(this);
        requestParams.put("token", token);

        HttpClient.post("getMyInfo.action", requestParams, new JsonResponseHandler() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object result) {
                handleResponse((String) result);
            }

            @Override
            public void onFailure(int failureCode, String msg) {
                ToastUtils.show(GuidePageActivity.this, getString(R.string.toast_fail_message));
                // Any transport failure falls back to login after a generic toast.
                openActivityAndFinish(LoginActivity.class);
            }

            public void handleResponse(String response) {
                ApiResult<User> responseData = ResponseParser.getInstance().parseUserLogin(GuidePageActivity.this,
                        response);
                // Only status 24577 counts as success. Any other code shows the server message and
                // leaves the user on the guide.
                if (responseData.getStatusCode() ==
                        24577) {
                    User user = responseData.getResponseEntity().getData();

                    // A success without user data changes nothing and keeps the guide open.
                    if (user != null) {
                        /* 清除上传权限 */
                        PreferenceHelper.getPreferences("TELDATRO_APP.prefs").put
                                (GuidePageActivity.this, "PUSH_INFO_UPLOAD", false);
                        // The old user is cleared before the new one is saved, so the stored user
                        // is replaced by the returned one.
                        CookieUserStore.getInstance(GuidePageActivity
                                .this).clearUser(GuidePageActivity
                                .this);
                        CookieUserStore.getInstance(GuidePageActivity
                                .this).saveUser(GuidePageActivity.this, user);
                        // FlagEntity is posted on the default bus before home opens, for any
                        // subscriber that reacts to a login.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new FlagEntity());
                        openActivityAndFinish(HomeActivity.class);
                    }
                } else {
                    ToastUtils.show(GuidePageActivity.this, responseData
                            .getResponseEntity()
                            .getMessage());
                }
            }
        });
    }

    /**
     * Serves the prebuilt views from pageViews instead of creating pages, so each position maps to
     * the same view object every time.
     */
    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews != null ? pageViews.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the view itself as the page key, so an identity comparison
            // is enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(View collection, int position) {
            View view = pageViews.get(position);
            ((ViewPager) collection).addView(view);
            return view;
        }

        @Override
        public void destroyItem(View collection, int position, Object view) {
            ((ViewPager) collection).removeView(pageViews.get(position));
        }
    }

    /**
     * Shrinks and fades pages as they leave the centre. Position 0 is the centred page, -1 and 1
     * are the neighbours, and anything beyond is fully off-screen.
     */
    private class ZoomPageTransformer implements ViewPager.PageTransformer {

        private final float ALPHA_DEFAULT = 0.5f;
        private final float SCALE_DEFAULT = 0.85f;
        private final float PIVOT_RATIO = 0.5f;
        /**
         * Lower bounds that are reached at positions -1 and 1 and held beyond them.
         */
        private float minAlpha = ALPHA_DEFAULT;
        private float minScale = SCALE_DEFAULT;

        @Override
        public void transformPage(View page, float position) {
            int pageWidth = page.getWidth();
            int pageHeight = page.getHeight();
            page.setScaleX(0.999f);
            // The vertical pivot stays at the centre in every branch; integer division puts it at
            // 50 for a height of 101. The horizontal pivot and scale set here are overwritten
            // below.
            page.setPivotY(pageHeight / 2);
            page.setPivotX(pageWidth / 2);
            // Left of the neighbour slot: minimum alpha and scale with the pivot on the right
            // edge, the same values the next branch reaches at -1.
            if (position < -1) {
                // This page is way off-screen to the left.
                page.setAlpha(minAlpha);
                page.setScaleX(minScale);
                page.setScaleY(minScale);
                page.setPivotX(pageWidth);
            } else if (position <= 1) {
                if (position < 0) {
                    // Example at position -0.5: scale 0.85 + 0.15 × 0.5 = 0.925, alpha 0.5 + 0.5 ×
                    // 0.5 = 0.75, and pivot x at 0.75 of the width. At position 0 both factors
                    // reach 1.
                    float scaleFactor = minScale + (1 - minScale) * (1 + position);
                    float alphaFactor = minAlpha + (1 - minAlpha) * (1 + position);

                    page.setAlpha(alphaFactor);
                    page.setScaleX(scaleFactor);
                    page.setScaleY(scaleFactor);
                    page.setPivotX(pageWidth * (0.5f + (-position) * PIVOT_RATIO));
                } else {
                    // Mirror of the left case: at 0.5 the scale is 0.925 and the alpha 0.75, but
                    // the pivot is at 0.25 of the width. The pivot reaches the left edge as the
                    // position reaches 1.
                    float scaleFactor = minScale + (1 - minScale) * (1 - position);
                    float alphaFactor = minAlpha + (1 - minAlpha) * (1 - position);

                    page.setAlpha(alphaFactor);
                    page.setScaleX(scaleFactor);
                    page.setScaleY(scaleFactor);
                    page.setPivotX(pageWidth * ((1 - position) * PIVOT_RATIO));
                }
            } else {
                // Right of the neighbour slot: the pivot sits on the left edge, matching its value
                // at position 1, so scaling stays continuous.
                page.setAlpha(minAlpha);
                page.setPivotX(0);
                page.setScaleX(minScale);
                page.setScaleY(minScale);
            }
        }
    }
}

/*
 * Shows one of several web pages in a WebView, chosen by the WEBVIEW_TYPE extra: feedback, user
 * registration, user audit or an address passed in. The page can also ask the app to do things,
 * and those requests arrive as TypedItem events through EventBus. initData builds the address from
 * the base url with language and version parameters, configures the WebView and loads the page.
 * ReportWebChromeClient drives the progress bar, the title and the JavaScript alert and confirm
 * dialogs. onEventMainThread dispatches each event by type; several handlers report back by
 * running JavaScript through webView.loadUrl, and scan results return through onActivityResult
 * under request code 3001.
 */
package com.dallalix.teldatro.ui.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.oblaria.gallery.model.GalleryImage;
import cn.oblaria.gallery.GalleryPicker;

import com.alibaba.fastjson.JSON;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.session.Constants;
import com.dallalix.teldatro.parser.ApiConfig;
import com.dallalix.teldatro.event.TypedItem;
import com.dallalix.teldatro.glide.GalleryHelper;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.helper.ContactLauncher;
import com.dallalix.teldatro.helper.ContactSelectCallback;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.qrcode.CaptureActivity;
import com.dallalix.teldatro.result.UserWebViewResult;
import com.dallalix.teldatro.result.obj.UserWebViewObj;
import com.dallalix.teldatro.ui.base.BaseActivity;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.FileUtils;
import com.dallalix.teldatro.util.LanguageUtils;
import com.dallalix.teldatro.util.ListHelper;
import com.dallalix.teldatro.util.SnackbarUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.webview.WebViewBridge;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.BitmapSaver;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.LinkUtils;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.PreferenceHelper;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.inject.annotation.ViewInject;

import java.io.IOException;
import java.net.URL;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 问题上报
 */


@SuppressLint("SetJavaScriptEnabled")
public class ReportActivity extends ToolbarActivity {

    /**
     * Log tag used when the parsed contact-selection request is logged.
     */
    public static final String TAG = ReportActivity.class.getSimpleName();

    /**
     * Injected from the layout; initData and every JavaScript callback below use it.
     */
    @ViewInject(R.id.web_pro_webview)
    private WebView webView;

    /**
     * Intent extra selecting the page; TYPE_FEEDBACK is used when it is absent.
     */
    public static final String WEBVIEW_TYPE = "WEBVIEW_TYPE";
    
    /**
     * Extra holding the address to load; it is only read for TYPE_URL.
     */
    public static final String INTENT_URL_TAG = "INTENT_URL_TAG";

    /**
     * Extra with the id appended as signUserId for TYPE_USER_AUDIT; it is -1 when absent.
     */
    public static final String INTENT_ID_TAG = "INTENT_ID_TAG";

    public static final String INTENT_NAME_TAG = "INTENT_NAME_TAG";

    // 跳转网页
    public static final int TYPE_URL = 0;

    // 问题反馈
    public static final int TYPE_FEEDBACK = 1;

    // 注册用户
    public static final int TYPE_REGISTER = 2;

    // 审核用户
    public static final int TYPE_USER_AUDIT = 3;

    /**
     * Besides choosing the page, it decides whether the progress bar is updated, which happens
     * only for feedback and register.
     */
    private int webViewType;

    /**
     * The address initData loads. For TYPE_URL it comes straight from the intent.
     */
    private String url = null;

    /**
     * Set to false when the WebView reports a load error.
     */
    private boolean loadSuccess = true;

    @ViewInject(R.id.web_pro_progress)
    private ProgressBar progressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        webViewType = getIntent().getIntExtra(WEBVIEW_TYPE, TYPE_FEEDBACK);
        int id = getIntent().getIntExtra(INTENT_ID_TAG, -1);
        getIntent().getStringExtra(INTENT_NAME_TAG);

        // The page root is the base url with "service/" removed; replace removes every occurrence,
        // not just a trailing one.
        String tempUrl = ApiConfig.getInstance().getBaseUrl().replace("service/", "");
        String paramsLang = "&lang=" + LanguageUtils.getLanguageCode(this);
        // Version parameter: the stored WEBVIEW_VERSION preference if one exists, otherwise the
        // current time in milliseconds, which gives a different value on every open.
        String version = (String) PreferenceHelper.getInstance("TELDATRO_APP.prefs").get(this, "WEBVIEW_VERSION", "");
        if(StringUtils.isEmpty(version)){
            version = "&version=" + System.currentTimeMillis() ;
        }else{
            version = "&version=" + version;
        }
        // With a stored version "3", this gives "&lang=" + code + "&version=3", which is appended
        // after the first query parameter of each page.
        paramsLang = paramsLang + version ;

        switch (webViewType) {
            case TYPE_FEEDBACK:
                this.setTitle(getString(R.string.mine_feedback));
                tempUrl = tempUrl + "mobile/feedback.html";
                // Token, language, version and gallery parameters are added only when a user with
                // a token exists; otherwise the feedback page loads with no query string at all.
                if (getCurrentUser() != null && getCurrentUser().getToken() != null) {
                    tempUrl = tempUrl + "?token=" + getCurrentUser().getToken() + paramsLang + "&gallery=1";
                }
                url = tempUrl;
                break;
            case TYPE_REGISTER:
                this.setTitle(getString(R.string.title_register_user));
                // The register page always carries app=1 followed by the language and version
                // parameters.
                tempUrl = tempUrl + "webview/register/index.html?app=1" + paramsLang;
                url = tempUrl;
                break;
            case TYPE_USER_AUDIT:
                this.setTitle(getString(R.string.title_user_audit));
                // Same register page plus signUserId and the "#!/join" fragment. For id 7 this
                // gives "...index.html?app=1&lang=..&version=..&signUserId=7#!/join", and an id of
                // -1 is sent as -1 unchanged.
                tempUrl = tempUrl + "webview/register/index.html?app=1" + paramsLang + "&signUserId=" + id + "#!/join";
                url = tempUrl;
                break;
            case TYPE_URL:
                // The passed-in address is used as given, with no language or version parameters.
                url = getIntent().getStringExtra(INTENT_URL_TAG);
                break;
            default:
                break;
        }

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setSaveEnabled(true);
        WebSettings set = webView.getSettings();
        // JavaScript and DOM storage are needed for the page scripts that the callbacks below call
        // into, such as saveImageCallback and receiveGalleryData.
        set.setJavaScriptEnabled(true);
        set.setAllowFileAccess(true);
        set.setDefaultTextEncodingName("UTF-8");
        set.setDomStorageEnabled(true);
        set.setCacheMode(WebSettings.LOAD_DEFAULT);
        set.setLoadWithOverviewMode(true);
        set.setUseWideViewPort(true);
        set.setSupportZoom(true);
        set.setDisplayZoomControls(false);
        set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 低版本先不加载图片，页面加载完成后再加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Images load at once on KitKat and later. Below that they are held back until
            // onPageFinished turns them on.
            set.setLoadsImagesAutomatically(true);
        } else {
            set.setLoadsImagesAutomatically(false);
        }
        set.setPluginState(WebSettings.PluginState.ON);
        // File access is on, but these two settings stop scripts in file pages from reading other
        // files or other origins.
        set.setAllowUniversalAccessFromFileURLs(false);
        set.setAllowFileAccessFromFileURLs(false);

        // The chrome client receives the key "webview" and the WebViewBridge class through its
        // constructor.
        webView.setWebChromeClient(new ReportWebChromeClient("webview", WebViewBridge.class));

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Turns image loading back on once the page has finished. This only changes
                // anything below KitKat, where initData switched it off.
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Records the failure; the base handling still runs first.
                loadSuccess = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // mailto: and tel: links go to whatever app handles ACTION_VIEW, and if none
                // exists the exception is printed and nothing opens. Every other url loads in this
                // WebView, and returning true marks the url as handled here.
                if (url != null && (url.startsWith("mailto:") || url.startsWith("tel:"))) {
                    Intent email = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(email);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        webView.loadUrl(url);
    }

    @Override
    public void initListeners() {

    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    private class ReportWebChromeClient extends cn.jsbridge.webview.InjectedChromeClient {

        ReportWebChromeClient(String key, Class<?> obj) {
            super(key, obj);
        }

        private String extractTitle(String url) {
            try {
                URL pageUrl = new URL(url);
                String host = pageUrl.getHost();
                if (host == null || host.isEmpty()) {
                    if (url.startsWith("file:")) {
                        String path = pageUrl.getFile();
                        if (path != null && !path.isEmpty()) {
                            return path;
                        }
                    }
                    return url;
                }

                return pageUrl.getProtocol() + "://" + host;
            } catch (Exception e) {
                return url;
            }
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            // Only feedback and register pages show progress; the bar hides at 100 and otherwise
            // shows the current percentage.
            if (webViewType == TYPE_FEEDBACK || webViewType == TYPE_REGISTER) {
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                }
            }
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
            // Prompts are handled entirely by the base chrome client.
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // The dialog cannot be cancelled, so the alert is only answered when OK confirms the
            // JavaScript result.
            String newTitle = extractTitle(url);
            new AlertDialog.Builder(ReportActivity.this)
                .setTitle(newTitle)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    })
                .setCancelable(false)
                .create()
                .show();
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // Returning true tells the WebView this dialog will answer the confirm. Because the
            // dialog cannot be cancelled, the result is always settled by exactly one of OK
            // (confirm) or Cancel (cancel).
            String newTitle = extractTitle(url);
            new AlertDialog.Builder(ReportActivity.this)
                .setTitle(newTitle)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    })
                .setNegativeButton(android.R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    })
                .setCancelable(false)
                .create()
                .show();
            return true;
        }


        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Each title the page reports replaces the activity title, including the one set in
            // initData.
            ReportActivity.this.setTitle(title);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean canFinish() {
        // The keyboard is hidden before closing so it does not stay open over the previous screen;
        // finishing is always allowed.
        ToastUtils.hideKeyboard(this, webView);
        return true;
    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType error) {

    }

    /**
     * Dispatches on the event type. Depending on the type, getName holds a path, an address, JSON
     * or a title, and getNum holds a count or an id. A null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TypedItem event) {
        if (event != null) {
            final String path = event.getName();
            switch (event.getType()) {
                case 2:
                    // Closes the screen with RESULT_OK and an empty result intent.
                    ToastUtils.hideKeyboard(this, webView);
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case 3:
                    // Storage read and write permissions are requested first; nothing is loaded
                    // until they are granted.
                    checkAndRequestPermissions(
                        ReportActivity.this.getString(R.string.access_photos_albums_r_w_permissions),
                        new BaseActivity.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                // An empty path does nothing and sends no callback to the page.
                                if (!StringUtils.isEmpty(path)) {
                                    ImageLoader.loadBitmap(ReportActivity.this, path, new ImageLoader.BitmapCallback() {
                                        @Override
                                        public void onBitmapLoaded(Bitmap resource) {
                                            if (resource == null) {
                                                // The page gets 0 when no bitmap loaded, and 1 after
                                                // the bitmap is saved as a new jpeg file in the
                                                // camera folder.
                                                webView.loadUrl("javascript:saveImageCallback(0)");
                                            } else {
                                                BitmapSaver.saveBitmap(ReportActivity.this, BitmapSaver.createFileName("jpeg"), Constants.StoragePaths.CAMERA_DIR, resource);
                                                webView.loadUrl("javascript:saveImageCallback(1)");
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onDenied() {
                                // On denial the user only sees a snackbar and the page gets no
                                // callback.
                                SnackbarUtils.showSnackbar(toolbar, ReportActivity.this.getString(R.string.no_permission_pictures_r_w));
                            }
                        }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
                    break;
                case 4:
                    // getNum is passed to the gallery picker, and the result callback runs once
                    // the user has chosen.
                    GalleryHelper.selectImages(event.getNum(), new GalleryPicker.ResultCallback() {
                        @Override
                        public void onHandlerSuccess(int requestCode, boolean isCameraImage,
                                                     List<GalleryImage> photoInfoList) {
                            // Each chosen image is sent separately to receiveGalleryData as base64
                            // with its width and height. Images that fail to decode or encode are
                            // skipped without telling the page.
                            for (GalleryImage photoInfo : photoInfoList) {
                                Bitmap bitmap = null;
                                try {
                                    bitmap = FileUtils.decodeBitmap(photoInfo.getPath());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (bitmap != null) {
                                    String base64 = FileUtils.bitmapToBase64(bitmap);
                                    if (base64 != null) {
                                        String url = "javascript:receiveGalleryData('" + base64 +
                                                "','" + bitmap.getWidth() + "','" + bitmap.getHeight() + "')";
                                        webView.loadUrl(url);
                                    }
                                } else {
                                    continue;
                                }
                            }
                        }

                        @Override
                        public void onHandlerFailure(int requestCode, String errorMsg) {

                        }
                    });
                    break;
                case 5:
                    // Opens the event's address in WebOtherActivity as a TYPE_URL page.
                    Bundle extras = new Bundle();
                    extras.putInt(ReportActivity.WEBVIEW_TYPE, ReportActivity.TYPE_URL);
                    extras.putString(ReportActivity.INTENT_URL_TAG, event.getName());
                    openActivityWithExtras(WebOtherActivity.class, extras);
                    break;
                case 6:
                    try {
                        UserWebViewResult webViewResult = null;
                        // The name holds JSON for a contact pick. Type 1 means single selection
                        // and any other type means multiple. isAtAll 1 allows choosing all, type 2
                        // sets isNeedType, and isHaveSelf 0 sets isNeedSelf. Any parse or field
                        // error is printed and the event is dropped.
                        webViewResult = JSON.parseObject(event.getName(), UserWebViewResult.class);
                        LogUtils.log(TAG, webViewResult.toString());
                        String action = webViewResult.getType() == 1 ? "CONTACT_SINGLE" : "CONTACT_MUTI";
                        showUserSelector(action, webViewResult.getIsAtAll() == 1, webViewResult.getType() == 2, webViewResult.getIsHaveSelf() == 0, ListHelper.parseUsers(webViewResult.getUserIds()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 1:
                    Bundle bundle = new Bundle();
                    // Both extras mark the scan as coming from this web view; the result comes
                    // back under the key INTENT_FROM_WEB_VIEW.
                    bundle.putString("SCAN_INTENT_TAG_FROM", "INTENT_FROM_WEB_VIEW");
                    bundle.putString("SCAN_INTENT_TAG_TO", "INTENT_FROM_WEB_VIEW");
                    // Request code 3001 is what onActivityResult checks to route the scan back to
                    // the page.
                    openActivityForResultWithExtras(CaptureActivity.class, 3001, bundle);
                    break;
                case 7:
                    // The name is handed to LinkUtils to open.
                    LinkUtils.open(ReportActivity.this, event.getName());
                    break;
                case 8:
                    // Only a positive problem id opens ProblemOperateActivity.
                    if(event.getNum() > 0){
                        //触发问题页面
                        Intent problemIntent = new Intent(ReportActivity.this , ProblemOperateActivity.class);
                        problemIntent.putExtra("INTENT_PROBLEM_ID" , event.getNum());
                        startActivity(problemIntent);
                    }
                    break;
                case 9:
                    // An empty title is ignored, so the current title stays.
                    if(!TextUtils.isEmpty(event.getName())){
                        setTitle(event.getName());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK scan started from this screen reaches setDeviceCode; all other results
        // go only to the base class.
        if (requestCode == 3001 && resultCode == RESULT_OK) {
            String resultStr = data.getStringExtra("INTENT_FROM_WEB_VIEW");
            // the scanned text is escaped so it stays inside the JS string literal
            String jsArg = resultStr == null ? null : resultStr.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
            webView.loadUrl("javascript:setDeviceCode('" + jsArg + "')");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens contact selection and returns the choice to the page through saveUserList. If no users
     * are chosen, isAtAll carries the picker's all flag. If users are chosen, isAtAll is 0 and
     * each user is added with its id as a string and its show name.
     */
    private void showUserSelector(String action, boolean isNeedAll, boolean isNeedType, boolean isNeedSelf, List<User> familiars) {
        ContactLauncher.startContactSelect(this, action, isNeedAll, isNeedType, isNeedSelf, familiars, new ContactSelectCallback() {
            @Override
            public void onContactsSelected(String type, List<User> userList, boolean isAtAll, int requestViewIndex) {
                UserWebViewResult result = new UserWebViewResult();
                if (CollectionUtils.isEmpty(userList)) {
                    result.setIsAtAll(isAtAll ? 1 : 0);
                } else {
                    result.setIsAtAll(0);
                    for (User user : userList) {
                        UserWebViewObj obj = new UserWebViewObj();
                        obj.setUserId(String.valueOf(user.getId()));
                        obj.setShowName(user.getShowName());
                        result.getUsers().add(obj);
                    }
                }
                // The result object is serialized to JSON and passed directly as the argument of
                // saveUserList.
                webView.loadUrl("javascript:saveUserList(" + JSON.toJSONString(result) + ")");
            }
        });
    }

}

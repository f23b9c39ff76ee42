/*
 * Shows a web page under a toolbar and connects it to native features. initData builds the page
 * address from intent extras by view type, sets up the WebView and its two clients, then loads the
 * page. ChromeClient shows load progress in the bar, copies the page title to the toolbar, and
 * turns JavaScript alerts and confirms into native dialogs. Requests from the page arrive as
 * TypedItem events that open a scanner, the gallery, a contact picker or other screens. Results go
 * back to the page by loading "javascript:" URLs that call page functions. The fields
 * jsCommitMethod, commitMenuItem and jsBackHandled carry state between those events, the options
 * menu and back handling.
 */
package com.dallalix.teldatro.ui.activity;

import android.Manifest;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.Bind;

import cn.oblaria.gallery.GalleryPicker;
import cn.oblaria.gallery.model.GalleryImage;
import cn.jsbridge.webview.InjectedChromeClient;

import com.alibaba.fastjson.JSON;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.TypedItem;
import com.dallalix.teldatro.glide.GalleryHelper;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.helper.ContactLauncher;
import com.dallalix.teldatro.helper.ContactSelectCallback;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.parser.ApiConfig;
import com.dallalix.teldatro.qrcode.CaptureActivity;
import com.dallalix.teldatro.result.RegisterRightWebViewResult;
import com.dallalix.teldatro.result.UserWebViewResult;
import com.dallalix.teldatro.result.obj.UserWebViewObj;
import com.dallalix.teldatro.session.Constants;
import com.dallalix.teldatro.ui.base.BaseActivity;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.FileUtils;
import com.dallalix.teldatro.util.LanguageUtils;
import com.dallalix.teldatro.util.ListHelper;
import com.dallalix.teldatro.util.SnackbarUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.webview.WebViewBridge;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.BitmapSaver;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.PreferenceHelper;
import com.teldatro.framework.util.LinkUtils;
import com.teldatro.framework.util.ToastUtils;

import java.io.IOException;
import java.net.URL;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The lint suppression covers turning on JavaScript in initData, which the bridge and every
 * "javascript:" callback below rely on.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewWithToolbarActivity extends ToolbarActivity
{
    /**
     * Extra that holds the address loaded as is when the view type is TYPE_URL; event type 5
     * writes the same literal key when it starts WebOtherActivity.
     */
    public static final String INTENT_URL_KEY = "INTENT_URL_TAG";

    public static final String INTENT_NAME_KEY = "INTENT_NAME_TAG";

    /**
     * initData reads this key by its literal string and uses the value as the ID appended to
     * console order-detail routes.
     */
    public static final String INTENT_ID_KEY = "INTENT_ID_TAG";

    public static final String WEBVIEW_TYPE_KEY = "WEBVIEW_TYPE";

    public static final String TAG = WebViewWithToolbarActivity.class.getSimpleName();

    /**
     * Values read from WEBVIEW_TYPE_KEY; initData sets url only for TYPE_CONSOLE and TYPE_URL, so
     * any other type leaves url null.
     */
    public static final int TYPE_NORMAL = 1;

    public static final int TYPE_SCAN = 2;

    public static final int TYPE_PHOTO = 3;

    public static final int TYPE_CONSOLE = 4;
    
    public static final int TYPE_URL = 0;

    /**
     * Read once from the intent in initData; TYPE_NORMAL is used when the extra is absent.
     */
    private int webViewType;

    private String url = null;

    @Bind(R.id.web_pro_webview)
    WebView webView;

    @Bind(R.id.web_pro_stateview)
    StateView mStateView;

    @Bind(R.id.web_pro_progress)
    ProgressBar mProgressBar;

    /**
     * Name of the page function registered by event type 10; the commit menu item calls it with no
     * arguments.
     */
    private String jsCommitMethod;

    /**
     * Created hidden in onCreateOptionsMenu; event type 10 uses it and expects the menu to exist
     * by then.
     */
    private MenuItem commitMenuItem;

    // set once the page sends events; back navigation is then handed to the page's goBack()
    private boolean jsBackHandled = false;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_webview_toolbar;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void initView()
    {

    }

    @Override
    protected void onHandleMessage(Message msg)
    {

    }

    @Override
    protected void initData()
    {
        webViewType = getIntent().getIntExtra( WEBVIEW_TYPE_KEY, TYPE_NORMAL );
        
        int reportID = getIntent().getIntExtra( "INTENT_ID_TAG", -1);
        int messageType = getIntent().getIntExtra( "type", -1);
        String eventName = getIntent().getStringExtra( "INTENT_NAME_TAG" );
        
        String server = ApiConfig.getInstance().getBaseUrl().replace( "service/", "" );

        String selectedLanguage = LanguageUtils.getLanguageCode( this );

        String lang = "&lang=" + selectedLanguage;

        String version = (String)PreferenceHelper.getInstance( "TELDATRO_APP.prefs" ).get( this,
            "WEBVIEW_VERSION", "" );
        // When no version is stored, the current time in milliseconds is used instead, so each
        // launch sends a new value; the tag becomes "&lang=<code>&version=<value>".
        version = "&version=" + ( StringUtils.isEmpty( version ) ? System.currentTimeMillis() : version );
        String tag = lang + version;
        switch ( webViewType )
        {
            case TYPE_CONSOLE:
                setTitle( getString( R.string.mine_control ) );
                url = server + "webview/console/index.html";
                // Without a current user who has a token, the console page is loaded with no query
                // string at all.
                if ( getCurrentUser() != null && getCurrentUser().getToken() != null )
                {
                    int isRoot = 0;
                    // isRoot is 1 only when the user's group ID is empty.
                    if ( TextUtils.isEmpty( getCurrentUser().getGroupId() ) )
                    {
                        isRoot = 1;
                    }
                    url += "?token=" + getCurrentUser().getToken() + "&isRoot=" + isRoot + tag;

                    // Some message types add a source flag and a hash route. For example, type 29
                    // with report ID 57 adds "&source=1#/orderdetail/57". Any other type leaves
                    // the URL unchanged.
                    switch ( messageType )
                    {
                        case 29:
                            url += "&source=1#/orderdetail/" + reportID;
                            break;

                        case 32:

                            url += "&source=1#/renewallist/1/-1";
                            break;

                        default:
                            break;
                    }
                }
                break;
                
            case TYPE_URL:
        		url = getIntent().getStringExtra( INTENT_URL_KEY );
				break;

            default:
                break;
        }

        webView.setScrollBarStyle( View.SCROLLBARS_OUTSIDE_OVERLAY );
        webView.setSaveEnabled( true );
        webView.requestFocusFromTouch();

        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled( true );
        webSetting.setAllowFileAccess( true );
        webSetting.setDefaultTextEncodingName( "UTF-8" );
        webSetting.setDomStorageEnabled( true );
        // The page is fetched fresh on every load; the version parameter also changes the URL
        // whenever no stored version exists.
        webSetting.setCacheMode( WebSettings.LOAD_NO_CACHE );

        webSetting.setLoadWithOverviewMode( true );
        webSetting.setUseWideViewPort( true );

        webSetting.setSupportZoom( true );
        webSetting.setBuiltInZoomControls( true );
        webSetting.setDisplayZoomControls( false );

        webSetting.setLayoutAlgorithm( WebSettings.LayoutAlgorithm.NARROW_COLUMNS );

        // Before KitKat, images start disabled and onPageFinished turns them on, so text can
        // render before images are fetched.
        webSetting.setLoadsImagesAutomatically( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? true : false );
        webSetting.setPluginState( WebSettings.PluginState.ON );
        // Pages loaded from file URLs cannot read other files or reach other origins through these
        // two settings.
        webSetting.setAllowUniversalAccessFromFileURLs( false );
        webSetting.setAllowFileAccessFromFileURLs( false );
        webSetting.setBlockNetworkImage( false );

        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
        {
            webSetting.setMixedContentMode( WebSettings.MIXED_CONTENT_NEVER_ALLOW );
        }

        // The bridge name "webview" and the handler class WebViewBridge are passed to
        // InjectedChromeClient, which this ChromeClient extends.
        webView.setWebChromeClient( new ChromeClient( "webview", WebViewBridge.class ) );
        webView.setWebViewClient( new WebViewClient()
        {
            @Override
            public void onPageStarted( WebView view, String url, Bitmap favicon )
            {
                super.onPageStarted( view, url, favicon );
            }

            @Override
            public void onPageFinished( WebView view, String url )
            {
                super.onPageFinished( view, url );
                
                // Turns images back on once the first page finishes loading; on KitKat and later
                // the setting is already true, so the branch is skipped.
                if ( webView != null && !webView.getSettings().getLoadsImagesAutomatically() )
                {
                    webView.getSettings().setLoadsImagesAutomatically( true );
                }
            }

            @Override
            public void onReceivedError( WebView view, int errorCode, String description, String failingUrl )
            {
                super.onReceivedError( view, errorCode, description, failingUrl );

            }

            @Override
            public boolean shouldOverrideUrlLoading( WebView view, String url )
            {
                // mailto: and tel: links go to an external app through ACTION_VIEW. If no app
                // handles them, the exception is printed and the page stays where it is.
                if ( url != null && ( url.startsWith( "mailto:" ) || url.startsWith( "tel:" ) ) )
                {
                    Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( url ) );
                    try
                    {
                        startActivity( intent );
                    }
                    catch ( ActivityNotFoundException e )
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    view.loadUrl( url );
                }
                // Returning true stops the WebView from acting on the link itself; every other URL
                // is loaded explicitly into this same view.
                return true;
            }
        } );

        // the session token is masked before logging
        LogUtils.log( "webview", "url = " + ( url == null ? null : url.replaceAll( "token=[^&#]*", "token=***" ) ) );
        webView.loadUrl( url );

    }

    @Override
    public void onClick( View view )
    {

    }

    @Override
    public void initListeners()
    {

    }

    /**
     * Links page loading to the toolbar and the progress bar, and shows script dialogs as native
     * dialogs.
     */
    private class ChromeClient extends InjectedChromeClient
    {

        ChromeClient( String jsBridgeName, Class<?> handler )
        {
            super( jsBridgeName, handler );
        }

        private String extractTitleFromUrl( String url )
        {
            try
            {
                URL urlObj = new URL( url );
                String authority = urlObj.getHost();
                if ( authority != null && !authority.isEmpty() )
                {
                    return urlObj.getProtocol() + "://" + authority;
                }
                else if ( url.startsWith( "file:" ) )
                {
                    String path = urlObj.getFile();
                    if ( path != null && !path.isEmpty() )
                    {
                        return path;
                    }
                }
            }
            catch ( Exception e )
            {
            }

            return url;
        }

        @Override
        public void onProgressChanged( WebView view, int newProgress )
        {
            super.onProgressChanged( view, newProgress );

            try
            {
                // A progress of 100 hides the bar; any lower value shows the bar and sets it to
                // that value.
                if ( newProgress == 100 )
                {
                    mProgressBar.setVisibility( View.GONE );
                }
                else
                {
                    mProgressBar.setVisibility( View.VISIBLE );
                    mProgressBar.setProgress( newProgress );
                }
            }
            catch ( Exception e )
            {
                e.printStackTrace();
            }
        }

        @Override
        public boolean onJsPrompt( WebView view, String url, String message, String defaultValue, JsPromptResult result )
        {
            return super.onJsPrompt( view, url, message, defaultValue, result );
        }

        @Override
        public boolean onJsAlert( WebView view, String url, String message, final JsResult result )
        {
            // Shows a dialog titled with the page origin. The dialog cannot be cancelled, and the
            // page's JsResult is confirmed only when OK is tapped.
            String newtitle = extractTitleFromUrl( url );
            new AlertDialog.Builder( WebViewWithToolbarActivity.this ).setTitle( newtitle ).setMessage( message ).setPositiveButton( android.R.string.ok, new AlertDialog.OnClickListener()
            {
                public void onClick( DialogInterface dialog, int which )
                {
                    result.confirm();
                }
            } ).setCancelable( false ).create().show();
            return super.onJsAlert( view, url, message, result );
        }

        @Override
        public boolean onJsConfirm( WebView view, String url, String message, final JsResult result )
        {
            String newtitle = extractTitleFromUrl( url );
            // Confirm dialogs answer the page with confirm for OK and cancel for Cancel; the
            // dialog cannot be dismissed without choosing one.
            new AlertDialog.Builder( WebViewWithToolbarActivity.this ).setTitle( newtitle ).setMessage( message ).setPositiveButton( android.R.string.ok, new AlertDialog.OnClickListener()
            {
                public void onClick( DialogInterface dialog, int which )
                {
                    result.confirm();
                }
            } ).setNegativeButton( android.R.string.cancel, new AlertDialog.OnClickListener()
            {
                public void onClick( DialogInterface dialog, int which )
                {
                    result.cancel();
                }
            } ).setCancelable( false ).create().show();
            // Returning true tells the WebView that this client resolves the JsResult itself
            // through the dialog buttons.
            return true;
        }

        @Override
        public void onReceivedTitle( WebView view, String title )
        {
            super.onReceivedTitle( view, title );
            // The toolbar follows each title the page reports; event type 9 can also set the title
            // directly.
            setTitle( title );


        }

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();


        if ( webView != null )
        {
            // The WebView is detached from its parent before it is destroyed, because
            // WebView.destroy expects a view that is no longer attached.
            ViewParent parent = webView.getParent();
            if ( parent != null )
            {
                ( (ViewGroup)parent ).removeView( webView );
            }

            webView.stopLoading();
            // JavaScript is turned off before teardown so that the page can run no more bridge
            // calls while it is cleared and destroyed.
            webView.getSettings().setJavaScriptEnabled( false );

            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();

            try
            {
                // Errors thrown during destroy are printed rather than allowed to break activity
                // teardown.
                webView.destroy();
            }
            catch ( Throwable ex )
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Handles requests from the page on the main thread, keyed by item type; name and num carry
     * each type's argument.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread( TypedItem item )
    {
        if ( item == null )
            return;
        // Every non-null event sets this flag, so after that canFinish sends Back to the page;
        // type 0 has no other effect.
        jsBackHandled = true;
        final String path = item.getName();
        switch ( item.getType() )
        {
            case 0:
                jsBackHandled = true;
                break;
            case 1:
                Bundle bundle = new Bundle();
                bundle.putString( "SCAN_INTENT_TAG_FROM", "INTENT_FROM_WEB_VIEW" );
                bundle.putString( "SCAN_INTENT_TAG_TO", "INTENT_FROM_WEB_VIEW" );
                // The request code 3001 must match the one in onActivityResult, which passes the
                // scanned text to the page's setDeviceCode.
                openActivityForResultWithExtras( CaptureActivity.class, 3001, bundle );
                break;

            case 2:
                // The keyboard is hidden before the activity returns RESULT_OK with an empty
                // intent and finishes.
                ToastUtils.hideSoftInput( this, webView );

                Intent backIntent = new Intent();
                setResult( RESULT_OK, backIntent );
                finish();
                break;

            case 3:
                // Asks for read and write storage permission first. Once it is granted, the image
                // at the name path is saved as a JPEG file in the camera directory.
                checkAndRequestPermissions( getString( R.string.access_photos_albums_r_w_permissions ), new BaseActivity.PermissionCallback()
                {
                    @Override
                    public void onGranted()
                    {
                        // With an empty path nothing is loaded and the page gets no
                        // saveImageCallback.
                        if ( !StringUtils.isEmpty( path ) )
                        {
                            ImageLoader.loadBitmap( WebViewWithToolbarActivity.this, path, new ImageLoader.BitmapCallback()
                            {
                                @Override
                                public void onBitmapLoaded( Bitmap bitmap )
                                {
                                    // The page learns the outcome through saveImageCallback: 0
                                    // when the bitmap could not be loaded, 1 after the save was
                                    // started.
                                    if ( bitmap == null )
                                    {
                                        webView.loadUrl( "javascript:saveImageCallback(0)" );
                                    }
                                    else
                                    {
                                        BitmapSaver.saveBitmap( WebViewWithToolbarActivity.this, BitmapSaver.createFileName( "jpeg" ), Constants.StoragePaths.CAMERA_DIR, bitmap );
                                        webView.loadUrl( "javascript:saveImageCallback(1)" );
                                    }
                                }
                            } );
                        }
                    }

                    @Override
                    public void onDenied()
                    {
                        SnackbarUtils.showSnackbar( toolbar, getString( R.string.no_permission_pictures_r_w ) );
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE );
                break;
            case 4:
                // The item's num is passed to the gallery picker, and each chosen image is sent to
                // the page separately.
                GalleryHelper.selectImages( item.getNum(), new GalleryPicker.ResultCallback()
                {
                    @Override
                    public void onHandlerSuccess( int reqType, boolean originPhoto, List<GalleryImage> resultList )
                    {
                        for ( GalleryImage photoInfo : resultList )
                        {
                            Bitmap bitmap = null;
                            try
                            {
                                bitmap = FileUtils.decodeBitmap( photoInfo.getPath() );
                            }
                            catch ( IOException e )
                            {
                                e.printStackTrace();
                            }

                            // An image that fails to decode is skipped, and the page gets no call
                            // for it.
                            if ( bitmap == null )
                            {
                                continue;
                            }

                            String base64Str = FileUtils.bitmapToBase64( bitmap );
                            if ( base64Str != null )
                            {
                                // The image goes to the page as base64 text with its size, for
                                // example receiveGalleryData('<base64>','640','480') for a 640×480
                                // bitmap.
                                base64Str = "javascript:receiveGalleryData('" + base64Str + "','" + bitmap.getWidth() + "','" + bitmap.getHeight() + "')";
                                webView.loadUrl( base64Str );
                            }
                        }
                    }

                    @Override
                    public void onHandlerFailure( int reqType, String errorMsg )
                    {
                    }
                } );
                break;


            case 5:
            {
                Bundle otherBundle = new Bundle();
                // 0 is the TYPE_URL value, so the other activity is asked to load the name field
                // as a plain address.
                otherBundle.putInt( "WEBVIEW_TYPE", 0 );
                otherBundle.putString( "INTENT_URL_TAG", item.getName() );
                openActivityWithExtras( WebOtherActivity.class,otherBundle );
            }
                break;
            case 6:

                try
                {
                    // The name field holds JSON for UserWebViewResult; if parsing or selection
                    // fails, the exception is printed and the page gets nothing.
                    UserWebViewResult result = JSON.parseObject( item.getName(), UserWebViewResult.class );
                    LogUtils.log( TAG, result.toString() );
                    String model = "CONTACT_MUTI";
                    // Type 1 asks for a single contact; any other type uses multi-select.
                    if ( result.getType() == 1 )
                    {
                        model = "CONTACT_SINGLE";
                    }
                    // isAtAll == 1 sets showAtAll, type == 2 sets isShowAtAll, and isHaveSelf == 0
                    // sets isShowMine. The user IDs from the JSON become the preselected list.
                    showUserSelector( model, result.getIsAtAll() == 1, result.getType() == 2, result.getIsHaveSelf() == 0, ListHelper.parseUsers( result.getUserIds() ) );
                }
                catch ( Exception e )
                {
                    e.printStackTrace();
                }

                break;

            case 7:
                LinkUtils.open( this, item.getName() );
                break;

            case 8:
                // The problem screen opens only for a positive ID in num.
                if(item.getNum() > 0){
                    Intent intent = new Intent(this,ProblemOperateActivity.class);
                    intent.putExtra("INTENT_PROBLEM_ID",item.getNum());
                    startActivity(intent);
                }
                break;

            case 9:
                // An empty name leaves the current title in place.
                if(!TextUtils.isEmpty(item.getName())){
                    setTitle(item.getName());
                }
                break;


            case 10:

                try
                {
                    // The name field holds JSON with the method name and button text. Empty text
                    // hides the commit item, and any other text shows it with that text as its
                    // title.
                    RegisterRightWebViewResult result = JSON.parseObject( item.getName(), RegisterRightWebViewResult.class );
                    if(result!=null) {
                        LogUtils.log(TAG, result.toString());
                        // The method is stored even when the text is empty, so a later event can
                        // show the button again without resending it.
                        jsCommitMethod = result.getMethod();
                        if (TextUtils.isEmpty(result.getText())) {
                            commitMenuItem.setVisible(false);
                        } else {
                            commitMenuItem.setVisible(true);
                            commitMenuItem.setTitle(result.getText());
                        }
                    }
                }
                catch ( Exception e )
                {
                    e.printStackTrace();
                }

                break;

            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        getMenuInflater().inflate( R.menu.menu_right, menu );
        commitMenuItem = menu.findItem( R.id.action_commit );
        // The commit item stays hidden until event type 10 supplies button text.
        commitMenuItem.setVisible( false );
        return true;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        boolean result = true;
        switch(item.getItemId()){

            case R.id.action_commit:
                // Taps that come within 600 ms of the previous one are ignored, and no method runs
                // until one has been registered. For example, a method "submit" loads
                // "javascript:submit()".
                if ( !ToastUtils.isFastDoubleClick( 600L ) )
                {
                    if(!TextUtils.isEmpty(jsCommitMethod)){
                        webView.loadUrl( "javascript:" + jsCommitMethod + "()" );
                    }
                }
                break;

            default:
                // Every item other than commit goes to the base class, whose result is returned.
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Opens the contact picker with the flags from event type 6, then passes the selection back to
     * the page's saveUserList as a JSON object.
     */
    private void showUserSelector( String userModel, boolean showAtAll, boolean isShowAtAll, boolean isShowMine, List<User> selectList )
    {

        ContactLauncher.startContactSelect( this, userModel, showAtAll, isShowAtAll, isShowMine, selectList, new ContactSelectCallback()
        {
            @Override
            public void onContactsSelected( String userModel, List<User> selectedUsers, boolean isAtAll, int requestViewIndex )
            {
                UserWebViewResult result = new UserWebViewResult();
                // With no users selected, only the picker's all-members flag is sent. Otherwise
                // isAtAll is 0 and each user goes in with a string ID and a display name.
                if ( CollectionUtils.isEmpty( selectedUsers ) )
                {
                    result.setIsAtAll( isAtAll ? 1 : 0 );
                }
                else
                {
                    result.setIsAtAll( 0 );
                    for ( User u : selectedUsers )
                    {
                        UserWebViewObj obj = new UserWebViewObj();
                        obj.setUserId( String.valueOf( u.getId() ) );
                        obj.setShowName( u.getShowName() );
                        result.getUsers().add( obj );
                    }
                }

                // The JSON is placed directly in the call as a JavaScript object literal, for
                // example saveUserList({"isAtAll":0,"users":[...]}).
                webView.loadUrl( "javascript:saveUserList(" + JSON.toJSONString( result ) + ")" );
            }
        } );
    }

    @Override
    public void onHttpResult( NetworkEvent.NetworkErrorType type )
    {

    }

    /**
     * Until the page has sent an event, this calls onBackPressed and returns true. After that it
     * asks the page to go back through goBack() and returns false.
     */
    @Override
    public boolean canFinish()
    {

        if ( !jsBackHandled )
        {
            onBackPressed();
            return true;
        }
        else
        {
            webView.loadUrl( "javascript:goBack()" );
            return false;
        }
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Only a successful scan started with request 3001 reaches the page; every result still
        // goes on to the base class afterwards.
        if ( requestCode == 3001 && resultCode == RESULT_OK )
        {
            String resultStr = data.getStringExtra( "INTENT_FROM_WEB_VIEW" );
            LogUtils.log( TAG, resultStr );
            // the scanned text is escaped so it stays inside the JS string literal
            String jsArg = resultStr == null ? null : resultStr.replace( "\\", "\\\\" ).replace( "'", "\\'" ).replace( "\n", "\\n" ).replace( "\r", "\\r" );
            // For example, a scanned value it's becomes setDeviceCode('it\'s'). A null value is
            // joined in as the text "null".
            webView.loadUrl( "javascript:setDeviceCode('" + jsArg + "')" );
        }
        super.onActivityResult( requestCode, resultCode, data );
    }
}

/*
 * Screen for uploading an already captured image together with a preset chosen for a shop and an
 * optional description. The shop id and image path arrive as intent extras. initData previews the
 * image and sets up the preset button, which opens PresetUploadPointsActivity for a result that
 * fills presetId and the button text. The Upload menu item runs uploadPresetPicture, which checks
 * that the file exists and a preset was chosen, then posts the encoded image with the token and
 * the shop and preset ids. On a success status it toasts and closes; an INVALID_TOKEN reply clears
 * the stored user and opens login.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.DummyEntity;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.gson.BaseUploadEntity;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.session.CookieUserStore;
import com.dallalix.teldatro.ui.LoginActivity;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.FileUtils;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.settingview.SettingButton;
import com.teldatro.framework.settingview.model.SettingData;
import com.teldatro.framework.settingview.model.SettingItemData;
import com.teldatro.framework.settingview.item.BasicItemViewH;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 *	预置点上传
 *
 */
public class PresetUploadActivity extends ToolbarActivity {

    public static final String TAG = PresetUploadActivity.class.getSimpleName();

    /**
     * Intent extra key for the shop id, read with getInt, so a bundle without this key gives 0
     * rather than -1.
     */
    public static final String TAG_SHOP_ID = "INTENT_TAG_SHOP_ID";

    /**
     * Intent extra key for the local path of the image, used both for the preview and for the
     * upload body.
     */
    public static final String TAG_FILE_PATH = "INTENT_TAG_FILE_PATH";

    /**
     * Request code for the preset picker; onActivityResult only handles results carrying this
     * code.
     */
    public static final int REQUEST_PRESET_POINTS = 100;

    @ViewInject(R.id.preset_upload_select)
    SettingButton selectButton;

    @ViewInject(R.id.preset_upload_edit)
    EditText descriptionEdit;

    @ViewInject(R.id.preset_upload_image)
    ImageView previewImage;

    /**
     * -1 means no shop id was received, and the depId parameter is then left out of the upload.
     */
    private int shopId = -1;
    private String filePath = null;
    /**
     * Trimmed text of the description box; it stays null until the user first edits it.
     */
    private String description = null;
    /**
     * Stays -1 until a preset is picked; uploadPresetPicture refuses to send while it is still -1.
     */
    private int presetId = -1;

    @Override
    public boolean showBackNavigation() {
        return true;
    }

    @Override
    public boolean shouldShowCustomTitle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preset_upload;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so shopId and filePath already hold their values
        // during anything the base class runs while creating the activity.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            shopId = bundle.getInt(TAG_SHOP_ID);
            filePath = bundle.getString(TAG_FILE_PATH);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onHandleMessage(Message message) {

    }

    @Override
    public void initListeners() {
        previewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filePath != null) {
                    String url = "file://" + filePath;
                    Bundle bundle = new Bundle();
                    bundle.putString("INTENT_IMAGE_URL", url);
                    openActivityWithExtras(ProblemPicShowActivity.class, bundle);
                }
            }
        });
        selectButton.setOnSettingButtonClickListener(new SettingButton.OnSettingButtonClickListener() {
            @Override
            public void onSettingButtonClick() {
                Bundle bundle = new Bundle();
                bundle.putInt(PresetUploadPointsActivity.TAG_SHOP_ID, shopId);
                // The shop id is forwarded under the picker's own key, which is a different string
                // from this class's TAG_SHOP_ID.
                openActivityForResultWithExtras(PresetUploadPointsActivity.class, REQUEST_PRESET_POINTS, bundle);
            }
        });
    }

    @Override
    protected void initData() {
        setTitle(R.string.picture_snapshot);
        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming turns whitespace-only input into an empty string, which the upload then
                // leaves out.
                description = editable.toString().trim();
            }
        });

        if (filePath != null) {
            String imageUrl = "file://" + filePath;
            ImageLoader.loadImage(this, imageUrl, previewImage);
        }

        SettingData data = new SettingData();
        data.setTitle(getString(R.string.btn_select_preset));
        SettingItemData itemData = new SettingItemData();
        itemData.setData(data);
        itemData.setItemView(new BasicItemViewH(this));
        // The picker button shows a single horizontal item titled as a prompt to select a preset;
        // its content text is replaced with the picked name in onActivityResult.
        selectButton.setAdapter(itemData);
        selectButton.setColor(R.color.red);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_right, menu);
        // Reuses the shared right-side menu and relabels its commit item as the upload action.
        menu.findItem(R.id.action_commit).setTitle(R.string.upload);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_commit:
                uploadPresetPicture();
                break;
            default:
                // Any other item goes to the base handling, and its return value is passed
                // through.
                result = super.onOptionsItemSelected(item);// 系统处理
                break;
        }
        return result;
    }

    @Override
    public void initView() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType networkErrorType) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, so an earlier preset choice stays in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PRESET_POINTS:
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // getInt yields 0 if the picker left out the id, and 0 passes the -1 check
                        // in the upload.
                        presetId = bundle.getInt(PresetUploadPointsActivity.RESULT_PRESET_ID);
                        String name = bundle.getString(PresetUploadPointsActivity.RESULT_PRESET_NAME);
                        selectButton.setContent(name);
                    }

                    break;
                default:
                    break;
            }
        }
    }

    private void uploadPresetPicture() {
        // With a null or empty path, the method returns silently without a toast.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            // The captured file may have been removed since the screen opened; in that case the
            // user is told to capture again.
            if (!file.exists()) {
                ToastUtils.show(getApplicationContext(), getString(R.string.capture_images_not_found_re_operation));
                return;
            }

            if (presetId == -1) {
                ToastUtils.show(getApplicationContext(), getString(R.string.select_a_bit_operation));
                return;
            }

            RequestParams params = new RequestParams(this);
            if (getCurrentUser() != null) {
                // The token is only sent when a user is logged in; otherwise the request goes out
                // without one.
                params.put("token", getCurrentUser().getToken());
            }

            // The image content is sent as the "temp" parameter, in whatever form
            // FileUtils.encodeFile produces.
            params.put("temp", FileUtils.encodeFile(filePath));

            // An empty description, including one that held only spaces, is not sent.
            if (description != null && !TextUtils.isEmpty(description)) {
                params.put("description", description);
            }

            if (shopId != -1) {
                params.put("depId", String.valueOf(shopId));
            }

            if (presetId != -1) {
                params.put("presetId", String.valueOf(presetId));
            }

            // onStart shows a loading dialog. onFailure closes it and puts the HTTP code into the
            // error string. onSuccess passes the body string to handleUploadResult.
            HttpClient.post("uploadPic.action", params, new JsonResponseHandler() {
                @Override
                public void onSuccess(Object response) {
                    handleUploadResult((String) response);
                }

                @Override
                public void onFailure(int code, String msg) {
                    dismissLoadingDialogs();
                    ToastUtils.show(PresetUploadActivity.this, String.format(PresetUploadActivity.this.getString(R.string.server_response_error), code));
                }

                @Override
                public void onStart() {
                    showSimpleLoading(getString(R.string.picture_upload));
                }

                public void handleUploadResult(String result) {
                    // The loading dialog is closed before the result is examined, so it goes away
                    // whatever status comes back.
                    dismissLoadingDialogs();
                    LogUtils.log(TAG, result);
                    ApiResult<BaseUploadEntity> parseResult = ResponseParser.getInstance().parseUploadResult(PresetUploadActivity.this, result);
                    // Status 24578 carries a server message and 24577 is handled as success. Any
                    // other status only closes the dialog and shows nothing.
                    if (parseResult.getStatusCode() == 24578) {
                        // The message is compared case-insensitively. On INVALID_TOKEN, the stored
                        // user is cleared, a DummyEntity is posted on the default EventBus, and
                        // the login screen is opened.
                        if (parseResult.getResponseEntity().getMessage().equalsIgnoreCase("INVALID_TOKEN")) {
                            CookieUserStore.getInstance(PresetUploadActivity.this).clearUser(PresetUploadActivity.this);
                            EventBus.getDefault().post(new DummyEntity());
                            openActivity(LoginActivity.class);
                        } else {
                            ToastUtils.show(PresetUploadActivity.this, parseResult.getResponseEntity().getMessage());
                        }
                    } else if (parseResult.getStatusCode() == 24577) {
                        ToastUtils.show(getApplicationContext(), getString(R.string.message_upload_success));
                        // The screen closes only after a successful upload; on every other outcome
                        // it stays open so the user can retry.
                        finish();
                    }
                }
            });
        }
    }
}

/*
 * Shows an update prompt for a Version passed in the arguments under "data", rendering its version
 * name and description as HTML. Confirming first checks storage write permission, then, on Android
 * O and later, permission to install from this app, and then calls downloadApp. If
 * getForceUpdate() is 1, the download runs inside the dialog with a progress bar, an MD5 check and
 * an install. Any other value hands the URL and MD5 to DownloadService and closes the dialog. A
 * forced update also hides the close control, and the static isShow flag is true from onCreate
 * until onDestroyView.
 */
package com.dallalix.teldatro.widgets;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.session.Constants;
import com.dallalix.teldatro.util.ApkUtils;
import com.dallalix.teldatro.util.ServiceUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.util.ToastUtils;
import com.dallalix.teldatro.model.Version;
import com.dallalix.teldatro.services.DownloadService;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.teldatro.framework.widgets.dialog.SweetDialog;
import com.teldatro.framework.xutils.common.util.Md5Utils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

/**
 * 更新提示
 */
public class UpdateDialogFragment extends DialogFragment implements View.OnClickListener {

    private Version mUpdateApp;

    private TextView mContentTextView;

    private TextView mTitleTextView;

    private Button mUpdateOkButton;

    private NumberProgressBar mNumberProgressBar;

    private ImageView mIvClose;

    private LinearLayout mLlClose;

    private ImageView mTopIv;

    private SweetDialog mSweetDialog;

    /**
     * Shared by every instance in the process: it is set in onCreate and cleared in onDestroyView,
     * so it tells whether an update dialog currently exists.
     */
    public static boolean isShow = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShow = true;
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.UpdateAppDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returns true for every back press, consuming it even when the dialog stays open,
                // and false for other keys so they are handled normally. Back dismisses only when
                // a Version is loaded and getForceUpdate() is 0, and HttpClient.cancelAll() is
                // called first.
                boolean isShowing = true;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mUpdateApp != null && mUpdateApp.getForceUpdate() == 0) {
                        HttpClient.cancelAll();
                        dismiss();
                    }
                } else {
                    isShowing = false;
                }
                return isShowing;
            }
        });

        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Height is fixed at 80% of the screen height, for example 1920 px gives 1536 px. The
        // width is left unchanged.
        lp.height = (int) (displayMetrics.heightPixels * 0.8f);
        dialogWindow.setAttributes(lp);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_update, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs before onActivityCreated, so these view fields are already found when
        // initData fills them.
        initView(view);
    }

    private void initView(View view) {
        mContentTextView = (TextView) view.findViewById(R.id.update_update_info);
        mTitleTextView = (TextView) view.findViewById(R.id.update_title);
        mUpdateOkButton = (Button) view.findViewById(R.id.update_commit_btn);
        mNumberProgressBar = (NumberProgressBar) view.findViewById(R.id.update_progress_bar);
        mIvClose = (ImageView) view.findViewById(R.id.update_close);
        mLlClose = (LinearLayout) view.findViewById(R.id.update_close_layout);
        mTopIv = (ImageView) view.findViewById(R.id.update_top);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }


    private void initData() {
        // Arguments must be set before showing, otherwise getArguments() returns null and this
        // line throws. If no Version is stored, the texts stay as in the layout and neither button
        // gets a click listener.
        mUpdateApp = (Version) getArguments().getSerializable("data");
        if (mUpdateApp != null) {
            String notifyNew = getActivity().getString(R.string.update_notice);
            String s = mUpdateApp.getDescription();
            // Html.fromHtml treats raw line breaks as spaces, so CRLF pairs are turned into <br>
            // to keep the description's lines. A bare \n is not converted.
            if (s != null && s.contains("\r\n")) {
                s = s.replaceAll("\r\n", "<br>");
            }
            StringBuilder sb = new StringBuilder();
            sb.append(getActivity().getString(R.string.update_version)).append(mUpdateApp.getVersionName()).append("<br>");
            sb.append(notifyNew).append("<br>");
            sb.append(s);
            mContentTextView.setText(Html.fromHtml(sb.toString()));
            mTitleTextView.setText(R.string.update_title);
            // Only the value 1 hides the close control; 0 or any other value leaves it visible.
            mLlClose.setVisibility(mUpdateApp.getForceUpdate() == 1 ? View.GONE : View.VISIBLE);
            mUpdateOkButton.setOnClickListener(this);
            mIvClose.setOnClickListener(this);

        }
    }

    private void setDialogTheme(int color, int top) {
        mTopIv.setImageResource(top);
        mNumberProgressBar.setProgressTextColor(color);
        mNumberProgressBar.setReachedBarColor(color);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.update_commit_btn) {
            // Without storage write permission, this asks for it with request code 1 and the flow
            // continues in onRequestPermissionsResult. The toast appears first only when the
            // system says a rationale is due, which happens after an earlier denial.
            int hasWriteContactsPermission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(getActivity(), R.string.update_no_permissions, Toast.LENGTH_LONG).show();
                }
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                if("com.example.app.variant".equalsIgnoreCase("com.example.app")){
                    String handSetInfo = Build.MANUFACTURER;
                    if(handSetInfo.equalsIgnoreCase("Xiaomi")
                            || handSetInfo.equalsIgnoreCase("OPPO")
                            || handSetInfo.equalsIgnoreCase("HUAWEI")) {
                        openApplicationMarket(BaseApplication.getAppContext().getPackageName());
                        return;
                    }
                }

                // From Android O on, installing a downloaded APK needs the user to allow this app
                // as an install source. checkInstallPermission calls downloadApp itself once that
                // is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    checkInstallPermission();
                }else{
                    downloadApp();
                }
            }
        } else if (id == R.id.update_close) {
            dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the storage request made in onClick. A grant continues the same way as
        // onClick's granted branch. A denial, or a cancelled request with an empty array, shows
        // the toast and closes the dialog.
        if (requestCode == 1) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    checkInstallPermission();
                }else{
                    downloadApp();
                }
            } else {
                Toast.makeText(getActivity(), R.string.update_no_permissions, Toast.LENGTH_LONG).show();
                dismiss();
            }
            return;
        }
    }


    /**
     * Requires mUpdateApp to be non-null; this path is only reached from the confirm button, whose
     * listener initData sets only when a Version exists. A forced update downloads inside this
     * dialog. Otherwise the service gets the URL as "DownloadApkUrl" and the expected hash as
     * "MD5", and the dialog closes at once.
     */
    private void downloadApp() {
        if (mUpdateApp.getForceUpdate() == 1) {
            openDownLoad(mUpdateApp.getUrl(), mUpdateApp.getMd5());
        } else {
            final Intent intent = new Intent(getActivity().getApplicationContext(), DownloadService.class);
            intent.putExtra("DownloadApkUrl", mUpdateApp.getUrl());
            intent.putExtra("MD5", mUpdateApp.getMd5());
            ServiceUtils.startService(getActivity(), intent);
            dismiss();
        }
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // FragmentManager.isDestroyed exists only from API 17, so on API 16 and below the
        // short-circuit skips the call. On newer versions, a destroyed manager means the dialog is
        // not shown. Exceptions from show, such as IllegalStateException after state has been
        // saved, are only printed.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN || !manager.isDestroyed()) {
            try {
                super.show(manager, tag);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    public void onDestroyView() {
        isShow = false;
        super.onDestroyView();
    }


    private void openDownLoad(String url, final String md5) {
        // The file name is the text after the last '/', so "files/app-2.apk" gives "app-2.apk". A
        // URL with no slash gives the whole string, because lastIndexOf returns -1 and -1 + 1 = 0.
        String apkName = url.substring(url.lastIndexOf("/") + 1, url.length());
        final File file = new File(Constants.StoragePaths.APK_DIR + apkName);
        // Any file already at that path is removed first, so the file checked and installed later
        // is the one from this download.
        if (file.exists()) {
            file.delete();
        }
        mNumberProgressBar.setVisibility(View.VISIBLE);
        mUpdateOkButton.setVisibility(View.GONE);

        // FileDownloader needs setup with a Context before getImpl() is used, and the application
        // context is passed here.
        FileDownloader.setup(BaseApplication.getAppContext());
        final String finalApkName = apkName;
        FileDownloader.getImpl().create(url)
                .setPath(Constants.StoragePaths.APK_DIR + apkName)
                .setListener(new FileDownloadListener() {

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // The 100L makes the product a long so large files do not overflow int;
                        // 30,000,000 bytes × 100 is already above Integer.MAX_VALUE. For 5,242,880
                        // of 20,971,520 bytes, 524,288,000 / 20,971,520 = 25.
                        int progress = (int) (soFarBytes * 100L / totalBytes);
                        mNumberProgressBar.setProgress(progress);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {

                        // The whole APK is hashed on an io thread, and the result is observed on
                        // the main thread because the consumer changes views.
                        Flowable.create(new FlowableOnSubscribe<String>() {

                            @Override
                            public void subscribe(FlowableEmitter<String> emitter) throws Exception {
                                String MD5 = Md5Utils.getFileMd5(file);
                                emitter.onNext(MD5);
                                emitter.onComplete();

                            }
                        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String MD5) throws Exception {
                                try {
                                    // An empty expected hash skips verification. Otherwise the
                                    // computed hash must equal it exactly, case included, before
                                    // the APK is installed. In both branches the bar resets and
                                    // the button returns with the redownload label, so a click
                                    // starts the confirm flow again.
                                    if (StringUtils.isEmpty(md5) || MD5.equals(md5)) {
                                        openApkFile(finalApkName, file);
                                        mNumberProgressBar.setVisibility(View.GONE);
                                        mNumberProgressBar.setProgress(0);
                                        mUpdateOkButton.setVisibility(View.VISIBLE);
                                        mUpdateOkButton.setText(R.string.are_u_sure_redownload);
                                    } else {
                                        ToastUtils.showToast(getActivity(), R.string.md5_check_error);
                                        mNumberProgressBar.setVisibility(View.GONE);
                                        mNumberProgressBar.setProgress(0);
                                        mUpdateOkButton.setVisibility(View.VISIBLE);
                                        mUpdateOkButton.setText(R.string.are_u_sure_redownload);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // A failed transfer resets the UI the same way as a finished one, so the
                        // button can start the download again.
                        mNumberProgressBar.setVisibility(View.GONE);
                        mNumberProgressBar.setProgress(0);
                        mUpdateOkButton.setVisibility(View.VISIBLE);
                        mUpdateOkButton.setText(R.string.are_u_sure_redownload);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }


                }).start();
    }


    private void openApkFile(String fileName, File apkFile) {
        try {
            // Runs chmod 644 on the APK in a separate process, giving the owner read/write and
            // everyone else read. It then passes the path, rebuilt from APK_DIR and the name, to
            // ApkUtils.installApk.
            String[] commond = new String[]{"chmod", "644", apkFile.toString()};
            ProcessBuilder builder = new ProcessBuilder(commond);
            Process start = builder.start();
            ApkUtils.installApk(getActivity(), Constants.StoragePaths.APK_DIR + fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 8.0以上需要授权安装
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void checkInstallPermission() {
        try {
            if (getActivity() != null) {
                if ((getActivity().getPackageManager().canRequestPackageInstalls())) {
                    downloadApp();
                } else {
                    mSweetDialog = new SweetDialog(getActivity(), SweetDialog.NORMAL_TYPE);
                    mSweetDialog
                            .setTitleText(getActivity().getResources().getString(R.string.prompt))
                            .setContentText(getString(R.string.update_apk_request_install_permission))
                            .setConfirmText(getString(R.string.confirm)).setConfirmClickListener(new SweetDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetDialog sweetAlertDialog) {
                            mSweetDialog.dismiss();
                            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                            startActivityForResult(intent, 1);
                        }
                    });
                    mSweetDialog.show();
                }
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the settings screen runs the check again, so a grant still missing shows
        // the prompt again and a grant moves on to the download. The storage request also uses
        // code 1, but its result arrives in onRequestPermissionsResult instead.
        if (requestCode == 1) {
            checkInstallPermission();
        }
    }


    /**
     * 小米、华为、OPPO市场跳转
     *
     * @param pkgName
     */
    private void openApplicationMarket(String pkgName) {
        try {
            String marketUri = "market://details?id=" + pkgName;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(marketUri));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(BaseApplication.getAppContext(), BaseApplication.getAppContext().getResources().getString(R.string.open_app_market_failed), Toast.LENGTH_SHORT).show();
            // 打开网页版应用市场
            String url = "http://app.mi.com/detail/163525?ref=search";
            openLinkBySystem(url);
        }
    }

    /**
     * 使用手机默认浏览器打开网页
     *
     * @param url
     */
    private void openLinkBySystem(String url) {
        // A plain ACTION_VIEW on the parsed URI, so the system picks which installed app opens the
        // page.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

}

/*
 * Shares content from an Activity. A download link, a web page or a bitmap goes through the
 * social-sharing library's ShareAction, while a video goes to a fixed activity of another
 * installed app by an explicit ACTION_SEND intent. Each library path checks only WEIXIN,
 * WEIXIN_CIRCLE and QQ for an installed app, and shows a toast and returns if it is missing; other
 * platforms go straight to sharing. Every library share ends in a success, failure or cancel
 * toast. The video paths check installation with isPackageInstalled, and any exception while
 * launching is printed, sent to CrashReportUtil.reportException and shown as a failure toast.
 */
package com.dallalix.teldatro.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.support.annotation.NonNull;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.parser.ApiConfig;
import com.teldatro.framework.util.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.List;

public class ShareUtil {

    /**
     * Computed once when the class loads from ApiConfig's base URL, with every occurrence of
     * "service" replaced by "mobile"; for example, a base ending in /service/ becomes one ending
     * in /mobile/. The page names in getDownloadUrl are appended with no separator added.
     */
    private static final String baseUrl = ApiConfig.getInstance().getBaseUrl().replace("service","mobile");

    // 分享App时使用的下载页地址
    private static String getDownloadUrl() {

        String downloadUrl = "";
        // packageName is a fixed string here and matches none of the cases, so the result is
        // always baseUrl followed by download.html.
        String packageName = "com.dallalix.teldatro.laiyifen";
        switch (packageName) {
            case "com.dallalix.ovoparklbx":
                downloadUrl = baseUrl + "lbxdownload.html";
                break;
            case "com.dallalix.teldatro.taiji":
                downloadUrl = baseUrl + "tjdownload.html";
                break;
            case "com.dallalix.ovoparkzyy":
                downloadUrl = baseUrl + "zyydownload.html";
                break;
            default:
                downloadUrl = baseUrl + "download.html";
                break;
        }
        return downloadUrl;

    }

    /**
     * App分享
     *
     * @param activity
     * @param shareMedia
     */
    public static void shareAppLink(final Activity activity, SHARE_MEDIA shareMedia) {
        // WEIXIN and WEIXIN_CIRCLE both require the app for SHARE_MEDIA.WEIXIN; media not listed
        // here skip the install check.
        switch (shareMedia) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                    ToastUtils.show(activity, activity.getString(R.string.share_no_weixin));
                    return;
                }
                break;
            case QQ:
                if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                    ToastUtils.show(activity, activity.getString(R.string.share_no_qq));
                    return;
                }
                break;
        }

        // The thumbnail is the ic_log drawable, and the title and description are format strings
        // filled with the app_name string.
        UMImage image = new UMImage(activity.getApplicationContext(), R.drawable.ic_log);
        UMWeb web = new UMWeb(getDownloadUrl());
        web.setDescription(String.format(activity.getString(R.string.share_social_content), activity.getString(R.string.app_name)));
        web.setThumb(image);
        web.setTitle(String.format(activity.getString(R.string.share_social_title), activity.getString(R.string.app_name)));
        // The listener holds the activity to show its toasts; onStart is empty, so the only
        // feedback is the result, error or cancel toast.
        new ShareAction(activity).setPlatform(shareMedia).withMedia(web).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                ToastUtils.show(activity, activity.getString(R.string.share_success));
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                ToastUtils.show(activity, activity.getString(R.string.share_failed));
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                ToastUtils.show(activity, activity.getString(R.string.share_cancel));
            }
        }).share();
    }

    /**
     * Uses the same install checks and toasts as shareAppLink, but the link, title and text come
     * from the caller instead of the download page and string resources.
     */
    public static void shareWebPage(final Activity activity, SHARE_MEDIA shareMedia, String title, String text, String link) {
        switch (shareMedia) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                    ToastUtils.show(activity, activity.getString(R.string.share_no_weixin));
                    return;
                }
                break;
            case QQ:
                if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                    ToastUtils.show(activity, activity.getString(R.string.share_no_qq));
                    return;
                }
                break;
        }
        UMImage image = new UMImage(activity.getApplicationContext(), R.drawable.ic_log);
        UMWeb web = new UMWeb(link);
        web.setTitle(title);
        web.setThumb(image);
        web.setDescription(text);
        // The text and title are set both on the web card and as the action's plain text and
        // subject.
        new ShareAction(activity).setPlatform(shareMedia).withText(text).withSubject(title).withMedia(web).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                ToastUtils.show(activity, activity.getString(R.string.share_success));
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                ToastUtils.show(activity, activity.getString(R.string.share_failed));
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                ToastUtils.show(activity, activity.getString(R.string.share_cancel));
            }
        }).share();
    }

    /**
     * Uses the same install checks and toasts as shareAppLink, with the caller's bitmap as the
     * only shared media.
     */
    public static void shareBitmap(final Activity activity, SHARE_MEDIA shareMedia, Bitmap bitmap) {
        switch (shareMedia) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                    ToastUtils.show(activity, activity.getString(R.string.share_no_weixin));
                    return;
                }
                break;
            case QQ:
                if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                    ToastUtils.show(activity, activity.getString(R.string.share_no_qq));
                    return;
                }
                break;
        }
        // The bitmap becomes the shared image with no title, description or link, unlike the two
        // web shares.
        UMImage image = new UMImage(activity.getApplicationContext(), bitmap);
        new ShareAction(activity).setPlatform(shareMedia).withMedia(image).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                ToastUtils.show(activity, activity.getString(R.string.share_success));
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                ToastUtils.show(activity, activity.getString(R.string.share_failed));
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                ToastUtils.show(activity, activity.getString(R.string.share_cancel));
            }
        }).share();
    }

    /**
     * 微信分享视频，非友盟分享
     */
    public static void shareVideoToWeChat(Activity activity, String filePath) {
        // Installation is checked by scanning the installed packages, not by resolving the intent,
        // so a missing target activity inside an installed app shows up later as an exception from
        // startActivity.
        if (!isPackageInstalled(activity, "com.tencent.mm")) {
            ToastUtils.showToast(activity, activity.getString(R.string.share_no_weixin));
        } else {
            try {
                Intent intent = new Intent();
                // The explicit component sends the intent to one named activity of that package;
                // if that activity is absent, startActivity throws and the catch block reports it
                // and shows the failure toast.
                ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                intent.setComponent(comp);
                intent.setAction(Intent.ACTION_SEND);
                // setFlags replaces all flags with NEW_TASK first, and addFlags then keeps it
                // while adding the read and write URI grants.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setType("video/mp4");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                }

                // filePath is used as given; a null filePath makes new File throw a
                // NullPointerException, which lands in the catch block.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                CrashReportUtil.reportException(e);
                ToastUtils.showToast(activity, activity.getString(R.string.share_failed));
            }
        }
    }

    /**
     *分享视频到QQ，非友盟分享
     * */
    public static void shareVideoToQQ(Activity mActivity, String filePath) {

        // Follows the same flow as shareVideoToWeChat, with the com.tencent.mobileqq package and
        // its JumpActivity as the explicit target.
        if (!isPackageInstalled(mActivity, "com.tencent.mobileqq")) {
            ToastUtils.showToast(mActivity, mActivity.getString(R.string.share_no_qq));
        } else {
            try {
                Intent intent = new Intent();
                ComponentName comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                intent.setComponent(comp);
                intent.setAction(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setType("video/mp4");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                }
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
                mActivity.startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
                CrashReportUtil.reportException(e);
                ToastUtils.showToast(mActivity, mActivity.getString(R.string.share_failed));
            }
        }


    }


    /**
     * 查询当前PackageName的应用是否已安装
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isPackageInstalled(Context context, @NonNull String packageName) {
        // Loads the full installed-package list with no extra info flags and compares names one by
        // one, so the cost grows with the number of installed apps; a null list counts as not
        // installed.
        final PackageManager pm = context.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals(packageName)) {
                    return true;
                }

            }
        }
        return false;
    }
}

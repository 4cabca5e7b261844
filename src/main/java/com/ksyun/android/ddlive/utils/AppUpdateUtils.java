/*
 * Decides when to ask the server for a newer app build, downloads that build's package, and offers
 * to install it. checkIsUpdate fetches version data. For update method 1 or 2 it posts a download
 * event and saves the version, URL, notes, MD5 and delay in preferences; otherwise it clears them.
 * showUpdateDialog later reads the same preferences and shows the install dialog only when four
 * checks pass: the stored version beats the built-in one, the wait time is over, and the package
 * file exists and matches the stored MD5. Otherwise it downloads again or checks again.
 * Preferences and one fixed file path carry the state between calls.
 */
package com.ksyun.android.ddlive.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.STCheckNewVersionRsp;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UniversalApi;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AppUpdateUtils {
    /**
     * Preference keys for the saved update state. KEY_UPDATE_DELAY holds an epoch-millisecond time
     * before which neither the check nor the dialog goes ahead, and KEY_DELAY holds the gap added
     * to the current time to set it.
     */
    public static final String KEY_UPDATE_DELAY = "updateDelay";
    public static final String KEY_DELAY = "delay";
    public static final String KEY_UPDATE_TYPE = "updateType";
    public static final String KEY_UPDATE_VERSION = "updateVersion";
    public static final String KEY_UPDATE_URL = "updateUrl";
    public static final String KEY_UPDATE_NOTE = "updateNote";
    public static final String KEY_UPDATE_MD5 = "updateMd5";
    /**
     * One day in seconds (24 × 60 × 60 = 86,400); checkIsUpdate multiplies it by 1000 to get a
     * fallback gap of 86,400,000 ms.
     */
    public static final int DELAY_TIME = 24 * 60 * 60;
    /**
     * Sent with each DownloadCreateEvent posted here, so all three download requests carry the
     * same id.
     */
    public static final int DOWNLOAD_ID = 666;

    /**
     * Skips the request while the stored time is still ahead; the reset value of -1 is always in
     * the past, so the check runs.
     */
    public static void checkIsUpdate() {
        long delay = PreferencesUtil.getLong(KEY_UPDATE_DELAY);
        LogUtil.d("UPDATE", "AppUpdateUtils->checkIsUpdate:再次请求日期" + delay);
        if (System.currentTimeMillis() < delay) {
            LogUtil.d("UPDATE", "AppUpdateUtils->checkIsUpdate:不请求接口");
        } else {
            UniversalApi mUniversalApi = new UniversalApi();
            mUniversalApi.checkNewVersionRequest(new KsvcHttpCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    BaseResponse<STCheckNewVersionRsp> jsonObject = BaseParser.parseJsonObject(response,
                            STCheckNewVersionRsp.class);
                    STCheckNewVersionRsp rsp = jsonObject.getRspObject();
                    if (rsp != null) {
                        LogUtil.d("UPDATE", "AppUpdateUtils->onSuccess:" + rsp.toString());
                        // Method 1 or 2 means an update is offered: the download to
                        // getUpdateApkPath starts and the response is saved for showUpdateDialog.
                        // KEY_UPDATE_DELAY is left as it was, so the next call past the wait
                        // requests again.
                        if (rsp.UpdateMethod == 1 || rsp.UpdateMethod == 2) {
                            EventBus.getDefault().post(new KsyunEventBus.DownloadCreateEvent(getUpdateApkPath(),
                                    rsp.Url, DOWNLOAD_ID, 1));
                            saveUpdateData(rsp);
                        } else {
                            // resetUpdateData writes -1 to KEY_UPDATE_DELAY, so the next-check
                            // time must be written after it or it would be lost; the KEY_DELAY
                            // read here is the rsp.Delay value that call just stored.
                            resetUpdateData(rsp);
                            PreferencesUtil.putLong(KEY_UPDATE_DELAY,
                                    System.currentTimeMillis() + PreferencesUtil.getLong(KEY_DELAY, DELAY_TIME * 1000));
                        }
                    }
                }

                @Override
                public void onFailure(KsvcHttpError ksvcHttpError) {

                }
            });
        }
    }

    /**
     * Each step works on this one path: download, MD5 check, delete and install.
     */
    public static String getUpdateApkPath() {
        return MediaUtil.getUpdateApkDir() + File.separator + "mitaoxiu_new.apk";
    }

    private static void saveUpdateData(STCheckNewVersionRsp rsp) {
        PreferencesUtil.putInt(KEY_UPDATE_TYPE, rsp.UpdateMethod);
        PreferencesUtil.putString(KEY_UPDATE_VERSION, rsp.AppNewVersion);
        PreferencesUtil.putString(KEY_UPDATE_URL, rsp.Url);
        PreferencesUtil.putString(KEY_UPDATE_NOTE, rsp.ReleaseNotes);
        PreferencesUtil.putString(KEY_UPDATE_MD5, rsp.ApkMd5);
        // Scales rsp.Delay by 1000 (3600 becomes 3,600,000) so it can be added to
        // currentTimeMillis; the long literal keeps the product in long arithmetic.
        PreferencesUtil.putLong(KEY_DELAY, rsp.Delay * 1000L);
    }

    /**
     * Empty markers make checkNewVersion see no version and isUpdateApkValid see no MD5; any
     * downloaded package is removed too.
     */
    private static void resetUpdateData(STCheckNewVersionRsp rsp) {
        PreferencesUtil.putLong(KEY_UPDATE_DELAY, -1);
        PreferencesUtil.putInt(KEY_UPDATE_TYPE, -1);
        PreferencesUtil.putString(KEY_UPDATE_VERSION, "");
        PreferencesUtil.putString(KEY_UPDATE_URL, "");
        PreferencesUtil.putString(KEY_UPDATE_NOTE, "");
        PreferencesUtil.putString(KEY_UPDATE_MD5, "");
        PreferencesUtil.putLong(KEY_DELAY, rsp.Delay);
        FileUtil.delete(getUpdateApkPath());
    }

    /**
     * With no stored MD5 the file is never read and the result is false.
     */
    private static boolean isUpdateApkValid() {
        String expected = PreferencesUtil.getString(KEY_UPDATE_MD5);
        if (TextUtils.isEmpty(expected)) {
            return false;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(getUpdateApkPath());
            // Reads 8 KB at a time so a large package is never held whole in memory; only the
            // bytes actually read reach the digest.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // b & 0xff maps a signed byte to 0–255, so %02x prints two lowercase hex digits:
                // byte -1 gives ff, byte 10 gives 0a.
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            // Trims the stored value and ignores case, so an upper-case stored digest still
            // matches.
            return expected.trim().equalsIgnoreCase(sb.toString());
        } catch (Exception e) {
            // Any failure, such as a missing file, counts as a mismatch instead of propagating.
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Drops the dots and compares whole numbers against the built-in 2.1.5 (215). A stored 2.2.0
     * gives 220 > 215, so the result is true, and an empty stored version gives false. Any
     * character other than digits and dots makes parseInt throw NumberFormatException, which
     * nothing here catches.
     */
    private static boolean checkNewVersion() {
        String versionNew = PreferencesUtil.getString(KEY_UPDATE_VERSION);
        String defaultVersion = "2.1.5";
        boolean needShowUpdate = false;
        if (!TextUtils.isEmpty(versionNew)) {
            int newVersion = Integer.parseInt(versionNew.replace(".", ""));
            int defVersion = Integer.parseInt(defaultVersion.replace(".", ""));
            LogUtil.d("UPDATE", "AppUpdateUtils->checkNewVersion: new:" + newVersion + " cur:"
                    + defVersion);
            if (defVersion < newVersion) needShowUpdate = true;
        }
        return needShowUpdate;
    }

    /**
     * The checks run from cheapest to costliest: version compare, wait time, file existence, and
     * then a full MD5 pass over the file.
     */
    public static void showUpdateDialog(final Activity activity) {
        if (!checkNewVersion()) {
            LogUtil.d("UPDATE", "AppUpdateUtils->showUpdateDialog:对比版本号不通过");
        } else {
            long delay = PreferencesUtil.getLong(KEY_UPDATE_DELAY);
            LogUtil.d("UPDATE", "AppUpdateUtils->showUpdateDialog:再次展示日期" + delay);
            if (System.currentTimeMillis() < delay) {
                LogUtil.d("UPDATE", "AppUpdateUtils->showUpdateDialog:不展示弹窗");
            } else if (!FileUtil.exists(getUpdateApkPath())) {
                LogUtil.d("UPDATE", "AppUpdateUtils->showUpdateDialog:更新包不存在");
                // With no stored URL there is nothing to fetch, so a fresh server check runs
                // instead; otherwise the saved URL is downloaded again to the same path.
                if (TextUtils.isEmpty(PreferencesUtil.getString(KEY_UPDATE_URL))) {
                    checkIsUpdate();
                } else {
                    EventBus.getDefault().post(new KsyunEventBus.DownloadCreateEvent(getUpdateApkPath(),
                            PreferencesUtil.getString(KEY_UPDATE_URL), DOWNLOAD_ID, 1));
                }
            } else if (!isUpdateApkValid()) {
                LogUtil.d("UPDATE", "AppUpdateUtils->showUpdateDialog:更新包校验不通过");
                // The bad file goes before the new download is requested, so a later call cannot
                // pass the existence check with it.
                FileUtil.delete(getUpdateApkPath());
                if (TextUtils.isEmpty(PreferencesUtil.getString(KEY_UPDATE_URL))) {
                    checkIsUpdate();
                } else {
                    EventBus.getDefault().post(new KsyunEventBus.DownloadCreateEvent(getUpdateApkPath(),
                            PreferencesUtil.getString(KEY_UPDATE_URL), DOWNLOAD_ID, 1));
                }
            } else {
                // The final argument is true only when the stored update type is 2.
                DialogUtil.getInstants(activity).showUpdateDialog("发现新版本啦", PreferencesUtil.getString
                        (KEY_UPDATE_VERSION), PreferencesUtil.getString(KEY_UPDATE_NOTE), "取消", "安装", new
                        DialogUtil.DialogButtonClick() {
                            @Override
                            public void onClick(Dialog dialog, View view) {
                                dialog.dismiss();
                            }
                        }, new DialogUtil.DialogButtonClick() {
                            @Override
                            public void onClick(Dialog dialog, View view) {
                                // Checks again at tap time because the file may have changed since
                                // the dialog opened; a failed check deletes the file and closes
                                // the dialog without installing.
                                if (!isUpdateApkValid()) {
                                    dialog.dismiss();
                                    FileUtil.delete(getUpdateApkPath());
                                    return;
                                }
                                // ACTION_VIEW on the file URI with the package-archive MIME type
                                // asks the system to open the package for installation.
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.fromFile(new File(getUpdateApkPath())),
                                        "application/vnd.android.package-archive");
                                activity.startActivity(intent);
                            }
                        }, PreferencesUtil.getInt(KEY_UPDATE_TYPE) == 2);
            }
        }

    }
}

/*
 * Static helpers whose only shared state is two constants. Most read the given Context, Build or
 * BuildConfig, or pass a call on to an Android service, EventBus or ShareSDK. The two share
 * methods build a query-string link and pass it to the private share, which sends a web-page share
 * to the named platform. doBlur copies the bitmap and runs boxBlur over int pixel arrays,
 * alternating row and column passes.
 */
package com.ksyun.android.ddlive.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.app.Activity;

import com.ksyun.android.ddlive.BuildConfig;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.business.RoomInfo;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.protocol.apiImp.BaseModelApi;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Small helpers shared by the screens: keyboard, network, foreground state, phone numbers, number
 * and time formats, sharing and image blur.
 */
public class Utils {

    /**
     * Eleven digits: a 1, then a digit from 3 to 9, then nine more. For example, 13800000000
     * matches, while 12800000000 and any ten-digit number do not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * The names are lowercase because selectVailedImage lowercases the extension first, so JPG and
     * Jpg pass as well.
     */
    private static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "bmp", "webp"};

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isMobileNO(String phone) {
        // Null is turned away before matching. matches needs the whole string to fit, so spaces or
        // a leading +86 fail.
        return phone != null && MOBILE.matcher(phone).matches();
    }

    public static boolean isNetworkAvailable(Context context) {
        return ConnectionUtil.isNetworkConnected(context);
    }

    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * @return whether this app's process is the one the user sees
     */
    public static boolean isAppForeGround(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        // A null process list and a list without the app's entry both count as background.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(context.getPackageName())) {
                // Only IMPORTANCE_FOREGROUND counts, so a process that is merely visible returns
                // false.
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static void hiddenKeyBoard(Context context) {
        // Only an activity with a focused view has a window token to hide the keyboard from. Any
        // other context does nothing.
        if (context instanceof Activity && ((Activity) context).getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), 0);
        }
    }

    public static void showKeyBoard(View view) {
        // Focus is requested first because showSoftInput acts on the view that holds focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showAndHideKeyBoard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard, hiding it when shown and showing it when hidden, so
        // the outcome depends on its current state.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static int dp2px(Context context, float dp) {
        // applyDimension multiplies by the display density and the cast truncates. At density
        // 2.75, 10dp gives 27.5 and returns 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier gives 0 when the system has no such dimen, and the height is then 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Tells the worker service that the user entered (2) or left (-1) a room, or is online (1).
     */
    public static void sendUserRoomState(int userState, RoomInfo roomInfo) {
        // Room and state travel together as one event on the default EventBus.
        EventBus.getDefault().post(new KsyunEventBus.EventRoomEnterLeftMessage(roomInfo, userState));
    }

    /**
     * Charm and diamond counts from ten thousand on are shown in units of 万 with one decimal.
     */
    public static String showCharmValue(String value) {
        long number;
        try {
            // Surrounding spaces are trimmed. Text that is not a whole number, such as "1.5" or
            // "", comes back unchanged. A null value throws NullPointerException at trim.
            number = Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return value;
        }
        // abs puts large negative counts into the 万 form as well.
        if (Math.abs(number) < 10000) {
            return String.valueOf(number);
        }
        // Example: 123456 gives 12.3456, printed as 12.3万. 99960 gives 9.996, which rounds to
        // 10.0万. 9999 stays 9999.
        return String.format(Locale.CHINA, "%.1f万", number / 10000.0);
    }

    public static String TimeStampToString(long timeStamp) {
        // Server times are in seconds, client clocks in milliseconds.
        long millis = timeStamp < 100000000000L ? timeStamp * 1000 : timeStamp;
        // Second counts are near 10^9 and millisecond counts near 10^12, so the 10^11 cut tells
        // them apart. No time zone is set, so the device's default zone applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    public static String getVersion(Context context) {
        try {
            // When the package lookup fails, the version name fixed at build time is used instead.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return BuildConfig.VERSION_NAME;
        }
    }

    /**
     * @return false when this build is older than the lowest version a message is meant for
     */
    public static boolean checkVersionValid(int lowestVersionCode) {
        // Equal codes count as valid.
        return BuildConfig.VERSION_CODE >= lowestVersionCode;
    }

    public static String mobileModel() {
        return Build.MODEL;
    }

    public static String systemVERSION() {
        return Build.VERSION.RELEASE;
    }

    /**
     * @return whether a picked file is an image the app can upload
     */
    public static boolean selectVailedImage(Uri uri) {
        // getLastPathSegment can be null, and then the whole URI string is searched for an
        // extension.
        String path = uri.getLastPathSegment() == null ? uri.toString() : uri.getLastPathSegment();
        String extension = FileUtil.getExtension(path).toLowerCase(Locale.US);
        // A content URI whose name carries no extension, such as a bare media-store id, is
        // accepted unchecked.
        if (extension.isEmpty() && "content".equals(uri.getScheme())) {
            return true;
        }
        for (String allowed : IMAGE_EXTENSIONS) {
            if (allowed.equals(extension)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWXAppInstalledAndSupported(Context context, IWXAPI api) {
        return api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }

    /**
     * The share channel ids that /room/sharedone takes.
     */
    public static int convertShareChannelType(Platform platform) {
        // A null platform becomes an empty name, matches no channel and yields 0.
        String name = platform == null ? "" : platform.getName();
        if (Wechat.NAME.equals(name)) {
            return 2;
        } else if (QQ.NAME.equals(name)) {
            return 3;
        } else if (SinaWeibo.NAME.equals(name)) {
            return 4;
        } else if (WechatMoments.NAME.equals(name)) {
            return 5;
        }
        return 0;
    }

    /**
     * Shares a live show (type 1) or a finished show (type 2) as a web page of the share site.
     */
    public static void sharaToSocial(String userName, String avatarUrl, int roomId, int userId, String platformName,
                                     int liveId, PlatformActionListener listener, Context context, int type) {
        // The ids and the type go in as query parameters. The user name serves as both title and
        // text, and the avatar as the share image.
        String url = BaseModelApi.getShareUrl() + "?RoomId=" + roomId + "&OpenId=" + userId + "&LiveId=" + liveId
                + "&Type=" + type;
        share(context, platformName, userName, userName, url, avatarUrl, listener);
    }

    /**
     * Shares the user's invite code as a link to the invite page that the global config names.
     */
    public static void shareGetDrillSocial(Context context, String userName, int inviteCode, int openId,
                                           String platformName, PlatformActionListener listener) {
        // The invite code doubles as the share text, and no image is sent.
        String url = GlobalInfo.getShare_getdrill_url() + "?InviteCode=" + inviteCode + "&OpenId=" + openId;
        share(context, platformName, userName, String.valueOf(inviteCode), url, null, listener);
    }

    private static void share(Context context, String platformName, String title, String text, String url,
                              String imageUrl, PlatformActionListener listener) {
        // initSDK runs on every share, before the platform is fetched.
        ShareSDK.initSDK(context);
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(title);
        params.setText(text);
        params.setUrl(url);
        params.setImageUrl(imageUrl);
        // The platform is looked up by the NAME constant of a class such as Wechat. The listener
        // is set before share so that the result callbacks reach the caller.
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(listener);
        platform.share(params);
    }

    /**
     * A blurred copy of the bitmap: a box blur of the given radius, run three times for a smooth
     * result. The source is left as it is, since the callers recycle it.
     */
    public static Bitmap doBlur(Bitmap source, int radius, boolean canReuseInBitmap) {
        // The copy is mutable ARGB_8888 so that setPixels can write into it. A radius below 1
        // returns the copy unblurred.
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Two full-size arrays are needed: a 1080 by 1920 bitmap takes 2,073,600 ints, about 8.3
        // MB each. Every pass blurs rows from pixels into buffer, then columns from buffer back
        // into pixels, so the result ends in pixels.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        // A row pass walks h lines of w pixels at index line*w+k. A column pass walks w lines of h
        // pixels at index k*w+line.
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                // The window is summed again for each pixel, so each pass reads about 2*radius+1
                // pixels per pixel.
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the line's ends, and count holds how many pixels were
                // actually read. With radius 2, the first pixel of a line averages 3 pixels and an
                // inner pixel averages 5.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = in[horizontal ? line * w + k : k * w + line];
                    // >>> keeps alpha unsigned. Red, green and blue are masked to 0..255 after a
                    // signed shift.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                // Integer division truncates each channel's average. Each average stays within
                // 0..255, so shifting the four back together never spills into a neighbouring
                // channel.
                out[horizontal ? line * w + i : i * w + line] =
                        (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }
}

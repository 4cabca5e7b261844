/*
 * Builds user-facing error strings from Android string resources by appending numeric codes or a
 * RongIM error code's value and message. Each static method reads the given context's resources on
 * its own; no state is shared, so the methods can be called in any order.
 */
package com.ksyun.android.ddlive.utils;

import android.content.Context;

import com.ksyun.android.ddlive.R;

import io.rong.imlib.RongIMClient;

public class ErrorTypeUtil {

    public static String getErrorHint(Context context, int errorCode) {
        // The code is appended straight after the resource text with no separator, so code 500
        // yields the hint text followed by "500".
        String errorMsg = context.getResources().getString(R.string.error_hint_text_unknow_reason)  + errorCode;
        return errorMsg;
    }

    /**
     * 网络失败的提示消息
     */
    public static String getNetworkFailureHint(Context context) {
        String errorMsg = context.getResources().getString(R.string.error_hint_network_failure);
        return errorMsg;
    }

    public static String getRechargeErrHint(Context context, int errCode) {
        String errorMsg = "";
        // Only codes 1 and 4 map to resources; any other code, such as 7, yields the hardcoded
        // prefix plus "7" without reading resources.
        switch (errCode) {
            case 1:
                errorMsg = context.getResources().getString(R.string.error_hint_fail_reason_create_transaction);
                break;
            case 4:
                errorMsg = context.getResources().getString(R.string.error_hint_fail_reason_waitting_for_result);
                break;
            default:
                errorMsg = "未知错误码:" + errCode;
                break;
        }

        return errorMsg;
    }

    /**
     * 根据融云的错误码生成错误信息
     *
     * @param context 提供资源访问能力
     * @param code    错误码
     * @return 错误描述Msg         */
    public static String makeRongIMErrorMsg(Context context, RongIMClient.ErrorCode code) {
        // The three resource prefixes are concatenated in order, each followed directly by its
        // value; a null code throws NullPointerException at getValue.
        StringBuilder errBuilder = new StringBuilder();
        errBuilder.append(context.getResources().getString(R.string.error_hint_rongim_default_prefix));
        errBuilder.append(context.getResources().getString(R.string.error_hint_rongim_err_code_prefix)).append(code.getValue());
        errBuilder.append(context.getResources().getString(R.string.error_hint_rongim_err_detail_prefix)).append(code.getMessage());
        return errBuilder.toString();
    }

    /**
     * 生成streamer 错误信息
     *
     * @param context 提供资源访问能力
     * @param errCode 错误码
     */
    public static String makeStreamerErrorMsg(Context context, int errCode) {
        // Same direct concatenation as getErrorHint, but with the streamer prefix resource.
        return context.getResources().getString(R.string.error_hint_streamer_err_default_prefix) + errCode;
    }


}

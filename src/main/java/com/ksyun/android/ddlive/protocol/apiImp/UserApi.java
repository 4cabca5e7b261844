/*
 * Builds and sends the account requests to the server. Each static method pairs an endpoint
 * constant with a request body and hands both to exeRequest or exeRequestWithCookie from
 * BaseModelApi, returning the Volley request while the answer goes to the caller's
 * KsvcHttpCallback. Bodies come either from a request bean or from the map made by body(), which
 * starts with the current BusinessId read from UserInfoManager. The methods keep no state of their
 * own, so no call order is needed. The exception to the callback style is doSyncGetKs3TokenAction,
 * which waits for its answer and returns it.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import com.android.volley.toolbox.JsonRequest;
import com.ksyun.android.ddlive.bean.authority.AnchorAuthorityUploadInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.request.Ks3UploadPrepareInfoReq;
import com.ksyun.android.ddlive.bean.protocol.request.QueryCookieStatReq;
import com.ksyun.android.ddlive.bean.protocol.request.QueryUserAttrReq;
import com.ksyun.android.ddlive.bean.protocol.request.ReportUserStateReq;
import com.ksyun.android.ddlive.bean.protocol.request.STQueryConsumeListReq;
import com.ksyun.android.ddlive.bean.protocol.request.STSetUserShopUrlReq;
import com.ksyun.android.ddlive.bean.protocol.request.SendReCaptchaReq;
import com.ksyun.android.ddlive.bean.protocol.request.SetUserAttrReq;
import com.ksyun.android.ddlive.bean.protocol.request.SetUserCoverPicReq;
import com.ksyun.android.ddlive.bean.protocol.request.UserRegisterReq;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.Ks3AuthResponse;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.core.KsvcHttpClient;
import com.ksyun.android.ddlive.net.request.KsvcHttpPostRequestBuilder;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.utils.GsonUtil;
import com.ksyun.ks3.services.AuthResult;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The account requests: verify codes, register, log in, password recovery, cookie check, the
 * user's attributes, IM token, anchor application, uploads, presence reports and the "me" pages.
 * The methods are static; callers that keep an instance call them through it.
 */
public class UserApi extends BaseModelApi {

    private static final String TAG = "UserApi";

    public UserApi() {
    }

    /**
     * Each call makes a new map, so the fields one method adds never reach another request, and
     * the BusinessId is read at call time, so a change in UserInfoManager shows in the next
     * request.
     */
    private static HashMap<String, Object> body() {
        HashMap<String, Object> body = new HashMap<String, Object>();
        body.put("BusinessId", UserInfoManager.getBusinessId());
        return body;
    }

    public static JsonRequest<JSONObject> sendVerifyCodeAction(String phone, int businessId, int type, KsvcHttpCallback cb) {
        // The business id here comes from the caller, not from UserInfoManager; like register,
        // login, password recovery and the cookie check, this goes through exeRequest rather than
        // exeRequestWithCookie.
        return exeRequest(SendReCaptcha, new SendReCaptchaReq(phone, businessId, type), cb);
    }

    public static JsonRequest<JSONObject> doRegisterAction(String phone, int captcha, String password, String deviceId, KsvcHttpCallback cb) {
        // The captcha is sent as text padded to six digits: 4321 becomes "004321", while 1234567
        // stays seven digits because the width is only a minimum. Locale.US keeps the digits ASCII
        // whatever the phone's language.
        return exeRequest(UserRegister, new UserRegisterReq(phone, password, String.format(Locale.US, "%06d", captcha), deviceId,
                CLIENT_SYSTEM_ANDROID), cb);
    }

    public static JsonRequest<JSONObject> doLogin(String phone, String password, KsvcHttpCallback cb) {
        HashMap<String, Object> body = body();
        body.put("UserAccount", phone);
        body.put("UserPassword", password);
        body.put("ClientSysType", CLIENT_SYSTEM_ANDROID);
        return exeRequest(UserLogin, body, cb);
    }

    public static JsonRequest<JSONObject> doGetbackPswAction(String phone, int captcha, String password, KsvcHttpCallback cb) {
        HashMap<String, Object> body = body();
        body.put("UserAccount", phone);
        // Same six-digit padding as registration, so 42 is sent as "000042".
        body.put("Captcha", String.format(Locale.US, "%06d", captcha));
        body.put("UserPassword", password);
        return exeRequest(GetbackPsw, body, cb);
    }

    public static JsonRequest<JSONObject> doCheckedCookieAction(String cookie, KsvcHttpCallback cb) {
        return exeRequest(QueryCookieStat, new QueryCookieStatReq(cookie), cb);
    }

    public static JsonRequest<JSONObject> doLogout(KsvcHttpCallback cb) {
        // From here on the calls use exeRequestWithCookie; those without parameters send only the
        // BusinessId map from body().
        return exeRequestWithCookie(UserLogout, body(), cb);
    }

    public static JsonRequest<JSONObject> doGetRongIMToken(KsvcHttpCallback cb) {
        return exeRequestWithCookie(GetImToken, body(), cb);
    }

    public static JsonRequest<JSONObject> doGetOpenIdByToken(KsvcHttpCallback cb) {
        return exeRequestWithCookie(QueryOpenIdByToken, body(), cb);
    }

    public static JsonRequest<JSONObject> doQueryUserInfo(List<Integer> openIdList, List<Integer> attrIdList, KsvcHttpCallback cb) {
        return exeRequestWithCookie(QueryUserInfo, new QueryUserAttrReq(openIdList, attrIdList), cb);
    }

    public static JsonRequest<JSONObject> doUploadClientInfoAction(String name, String avatarUrl, int sex, KsvcHttpCallback cb) {
        // This and the push setting below both post to SetUserAttr and differ only in which
        // SetUserAttrReq constructor fills the body.
        return exeRequestWithCookie(SetUserAttr, new SetUserAttrReq(name, avatarUrl, sex), cb);
    }

    public static JsonRequest<JSONObject> doUploadUserPushNotifyConfigAction(boolean on, int type, KsvcHttpCallback cb) {
        return exeRequestWithCookie(SetUserAttr, new SetUserAttrReq(on, type), cb);
    }

    public static JsonRequest<JSONObject> doQueryauditstate(KsvcHttpCallback cb) {
        return exeRequestWithCookie(QueryAuditState, body(), cb);
    }

    public static JsonRequest<JSONObject> doAnchorApplyAction(AnchorAuthorityUploadInfo uploadInfo, KsvcHttpCallback cb) {
        return exeRequestWithCookie(DoAnchorApplyAction, uploadInfo, cb);
    }

    public static JsonRequest<JSONObject> doGetMyCoverPicAction(KsvcHttpCallback cb) {
        // This variant passes no body at all, unlike the others, which send at least the
        // BusinessId.
        return exeRequestWithCookie(GetMyCoverPic, cb);
    }

    public static JsonRequest<JSONObject> doSetUserCoverPicAction(String coverUrl, int urlType, KsvcHttpCallback cb) {
        return exeRequestWithCookie(SetUserCoverPic, new SetUserCoverPicReq(coverUrl, urlType), cb);
    }

    public static JsonRequest<JSONObject> doKs3UploadPrepareInfoQuery(Ks3UploadPrepareInfoReq req, KsvcHttpCallback cb) {
        return exeRequestWithCookie(UploadInfo, req, cb);
    }

    /**
     * Asks the server to sign a storage upload. It blocks, so the storage client calls it from its
     * own worker thread.
     *
     * @return the signature, or null when the server gave none
     */
    public static AuthResult doSyncGetKs3TokenAction(String httpMethod, String contentType, String date,
                                                     String contentMD5, String resource, String headers) {
        // The six inputs describe the storage request to be signed and go into the body as given,
        // next to the BusinessId.
        HashMap<String, Object> body = body();
        body.put("HttpMethod", httpMethod);
        body.put("ContentType", contentType);
        body.put("Date", date);
        body.put("ContentMD5", contentMD5);
        body.put("Resource", resource);
        body.put("Headers", headers);
        HashMap<String, String> header = new HashMap<String, String>();
        // This request is built directly with the request builder rather than through
        // exeRequestWithCookie, and the session cookie travels in a UserKey header.
        header.put("UserKey", UserInfoManager.getCookie());
        // A one-element array lets the anonymous callback hand back the result, since it can only
        // capture effectively final locals; the value is read after syncExec returns, so this
        // relies on syncExec having run the callback by then.
        final AuthResult[] result = new AuthResult[1];
        KsvcHttpClient.getInstance().getHttpProvider().syncExec(
                new KsvcHttpPostRequestBuilder(KsvcHttpClient.getInstance().getHttpProvider())
                        .content(GsonUtil.bean2Json(body))
                        .url(getServerHost() + AuthInfo)
                        .headers(header)
                        .build(),
                new KsvcHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        BaseResponse<Ks3AuthResponse> resp = BaseParser.parseJsonObject(response, Ks3AuthResponse.class);
                        if (resp.isSuccess() && resp.getRspObject() != null) {
                            // Only a successful response that carries a body yields a result; any
                            // other answer leaves result[0] null.
                            result[0] = new AuthResult(resp.getRspObject().getSignagture(), resp.getRspObject().getDate());
                        }
                    }

                    @Override
                    public void onFailure(KsvcHttpError ksvcHttpError) {
                        // A failure is only logged, and the caller sees it as a null return.
                        LogUtil.e(TAG, "doSyncGetKs3TokenAction failed: " + ksvcHttpError);
                    }
                });
        return result[0];
    }

    public static JsonRequest<JSONObject> reportUserStatus(ReportUserStateReq req, KsvcHttpCallback cb) {
        return exeRequestWithCookie(ReportUserState, req, cb);
    }

    public static JsonRequest<JSONObject> QueryConsumeList(int startPos, int number, KsvcHttpCallback cb) {
        return exeRequestWithCookie(ConsumeList, new STQueryConsumeListReq(startPos, number), cb);
    }

    public static JsonRequest<JSONObject> doQueryMyGrade(KsvcHttpCallback cb) {
        return exeRequestWithCookie(QueryMyGrade, body(), cb);
    }

    public static JsonRequest<JSONObject> doQueryshopurllist(KsvcHttpCallback cb) {
        return exeRequestWithCookie(Queryshopurllist, body(), cb);
    }

    public static JsonRequest<JSONObject> doSetbusinessshoplist(String url, KsvcHttpCallback cb) {
        return exeRequestWithCookie(Setusershopurl, new STSetUserShopUrlReq(url), cb);
    }

    public static JsonRequest<JSONObject> doQueryShareGetDrill(KsvcHttpCallback cb) {
        return exeRequestWithCookie(QueryShareGetDrill, body(), cb);
    }
}

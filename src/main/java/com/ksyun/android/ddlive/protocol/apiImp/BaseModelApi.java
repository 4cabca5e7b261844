/*
 * Shared base for the protocol API classes: it holds the server route constants and the static
 * helpers that turn a route plus a request bean or body into a Volley JsonRequest through
 * KsvcHttpUtil. Each helper builds a fresh header map with gzip/deflate encoding and the
 * statistics header, and the cookie variants add a UserKey header from UserInfoManager. Subclasses
 * such as BannerApi pass a route constant and a callback to one helper. init must run after
 * KsyunLiveClient.sApplicationContext is set, since it reads the app's manifest meta-data to
 * replace CHANNEL.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.toolbox.JsonRequest;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.core.KsvcHttpUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.utils.GsonUtil;
import com.ksyun.android.ddlive.utils.PreferencesUtil;
import com.ksyun.android.ddlive.utils.StatisticUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class BaseModelApi {
    /**
     * Log tag used when getServerHost prints the saved host.
     */
    private static final String TAG = "BaseModelApi";
    /**
     * Base addresses that getServerHost picks from when no host is saved in preferences; which one
     * it picks depends on the serverType value inside that method.
     */
    public static final String SERVER_PREFIX_RELEASE = "https://api.example/v2.0";
    public static final String SERVER_PREFIX_TEST = "http://test.api.example/v2.0";
    public static final String SERVER_PREFIX_DEV = "http://dev.api.example/v2.0";
    public static final String SERVER_PREFIX = "http://203.0.113.10:8000/v2.0";
    public final static int CLIENT_SYSTEM_ANDROID = 2;
    public static final String QueryAvatarAudit = "/account/queryiconreviewstat";
    /**
     * Distribution channel name; it is not final because init replaces this default with the
     * manifest's UMENG_CHANNEL meta-data value when one is present.
     */
    public static String CHANNEL = "android_common";
    protected static final String SendComment = "/room/sendcomment";
    protected static final String ROOM = "/room";
    protected final static String TOPIC = "/topic";
    protected final static String SEARCH = "/search";
    /**
     * Routes are built by joining a module prefix and an action, e.g. SEARCH "/search" plus
     * "/searchuserlist" gives "/search/searchuserlist"; these are compile-time constants, so
     * changing a prefix changes every route built from it.
     */
    protected static final String  SearchUserList = SEARCH + "/searchuserlist";
    protected static final String QueryTopicList = TOPIC + "/querytopiclist";
    protected static final String AddTopic = TOPIC + "/addtopic";
    protected static final String MESSAGE = "/message";
    protected static final String SyncMessage = MESSAGE + "/syncmessage";
    protected static final String SendMail = MESSAGE + "/sendmail";
    protected static final String CreateReport = "/feedback/createreport";
    protected final static String ACCOUNT = "/account";
    protected final static String SetUserAttr = ACCOUNT + "/setuserattr";
    protected final static String SendClickLike = ROOM + "/clicklike";
    protected final static String QueryHomepage = "/homepage/queryhomepageinfo";
    protected final static String QueryMyGrade = "/homepage/queryrankinfo";
    protected final static String QuerycontributionList = "/gift/querycontributionlist";
    protected final static String REPLAY = "/vod";
    protected final static String Gift = "/gift";
    protected final static String QueryReplayList = REPLAY + "/getmyvodlist";
    protected final static String RELATION = "/relation";
    protected final static String RECOMMENDERANDAGENT = "/recommenderandagent";
    protected final static String QueryAnchorReplay = REPLAY + "/getvodlist";
    protected final static String QueryRelationList = RELATION + "/queryrelationuserlist";
    protected final static String QueryGiftList = Gift + "/querygiftlist";
    protected final static String SendGift = Gift + "/sendgift";
    protected final static String IsRelated = RELATION + "/isrelated";
    protected final static String CreateRelation = RELATION + "/createrelation";
    protected final static String DeleteRelation = RELATION + "/deleterelation";
    protected final static String UNIVERSAL = "/universal";
    protected final static String Querystartpagelist = UNIVERSAL + "/querystartpagelist";
    protected final static String queryglobalconfiglist = UNIVERSAL + "/queryglobalconfiglist";
    protected final static String CHECKNEWVERSION = UNIVERSAL + "/checknewversion";
    protected final static String QueryUserInfo = ACCOUNT + "/queryuserattr";
    protected final static String GetImToken = "/message/getimtoken";
    protected final static String QueryRelationBlackList = "/account/queryrelationblacklist";
    protected final static String HOME_PAGE = "/homepage";
    protected final static String RECOMMEND = "/recommend";
    protected final static String QueryRecommendList = RECOMMEND+"/queryrecommendlist";
    protected final static String BeginLive = ROOM+"/beginlive";
    protected final static String EndLive = ROOM+"/endlive";
    protected final static String FEEDBACK = "/feedback";
    protected final static String CreateFeedback = FEEDBACK + "/createfeedback";
    protected final static String ConsumeList = Gift + "/queryconsumelist";
    protected final static String SetUserCoverPic = ACCOUNT + "/setusercoverpic";
    protected final static String GetMyCoverPic = ACCOUNT + "/getmycoverpic";
    protected final static String GetReplayerData = REPLAY + "/beginvod";
    protected final static String DeleteReplay = REPLAY + "/delmyvod";
    protected final static String DoAnchorApplyAction = ACCOUNT + "/anchorsubmitaudit";
    protected final static String QueryAuditState = ACCOUNT + "/anchorqueryauditstat";
    /**
     * Declared public, so these routes can be read from any package, not only from subclasses and
     * this package.
     */
    public final static String QueryAgentIdAndNickName = RECOMMENDERANDAGENT + "/queryuseragent";
    public final static String QueryShareGetDrill = RECOMMENDERANDAGENT + "/getinvitecodeinfo";
    protected final static String QueryRoomInfo = ROOM + "/queryroominfo";
    protected final static String QueryLivingRoom = ROOM + "/querylivingroom";
    protected final static String QueryRoomUserList = ROOM + "/queryroomuserlist";
    protected final static String QueryForbidComment = ROOM + "/queryforbidcomment";
    protected final static String OperRoomManager = ROOM + "/operroommanager";
    protected final static String QueryRoomManagerList = ROOM + "/queryroommanagerlist";
    protected final static String QueryRoomUserIsManager = ROOM + "/queryroomuserismanager";
    protected final static String QueryUserBlackListRelation = ACCOUNT + "/queryuserblacklistrelation";
    protected final static String OperaRelationBlackList = ACCOUNT + "/operrelationblacklist";
    protected final static String BindPush = MESSAGE + "/bindpush";
    protected final static String ShareDone = ROOM + "/sharedone";
    protected final static String UserState = "/userstate";
    protected final static String ReportUserState = UserState + "/reportuserstate";
    protected final static String QUERYBANNERLIST = UNIVERSAL + "/querybannerlist";
    protected final static String Financial = "/financial";
    protected final static String Createtransaction = Financial + "/createtransaction";
    protected final static String GetRechargeInfo = Financial + "/getrechargeinfo";
    protected final static String Checktransactionstatus = Financial + "/checktransactionstatus";
    public final static String Queryshopurllist = ACCOUNT + "/queryshopurllist";
    public final static String Setusershopurl = ACCOUNT + "/setusershopurl";
    protected final static String UploadInfo = UNIVERSAL + "/queryuploadinfo";
    protected final static String QueryPullStreamAddr = ROOM + "/querypullstreamaddr";
    protected final static String QueryPushStreamAddr = ROOM + "/querypushstreamaddr";
    protected final static String AuthInfo = UNIVERSAL + "/getauthinfo";
    protected final static String ForbidComment = ROOM+"/forbidcomment";

    protected final static String LiveStream = "video/livestream";
    protected final static String COMMON = "/common";
    protected final static String QueryOpenIdByToken = ACCOUNT+"/getmystructids";

    protected final static String QueryCookieStat = "/account/querycookiestat";
    protected final static String GetbackPsw = "/account/findpassword";
    protected final static String UserRegister = "/account/userregister";
    protected final static String SendReCaptcha = "/account/sendrecaptcha";
    protected final static String UserLogout = "/account/userlogout";
    protected final static String ThirdPartLogin = "/account/thirdpartylogin";
    protected final static String UserLogin = "/account/userlogin";

    protected final static String EnterOrQuitRoom = "/room/userenterorquitroom";
    /**
     * Header name under which addHeader stores the statistics string from StatisticUtil.
     */
    public static final String HEADER_STATISTICS = "Statistics";
    public static final String HEADER_CHANNEL = "Channel";
    protected static final String cookie="";

    /**
     * The only route here with a query string; its BusinessId parameter ends at the equals sign
     * with no value.
     */
    public static final String ServiceAgrement =FEEDBACK +"/GetUserProtocol?BusinessId=";
    /**
     * 服务地址，优先使用本地配置中保存的地址
     *
     * @return 当前请求的服务器地址
     */
    public static String getServerHost() {
        // Logs the raw saved value before deciding, so an unset host shows up in the log.
        LogUtil.d(TAG,"host address >>>"+ PreferencesUtil.getString("HOST_ADDRESS"));
        // Fixed at 0, so the switch below resolves to SERVER_PREFIX_RELEASE; 1 would select the
        // test prefix, and 2 or any other value the dev prefix.
        int serverType = 0;
        String url = "";
        // TextUtils.isEmpty is true for both null and "", so either one counts as no saved host
        // and falls back to the built-in prefix; any non-empty saved value is returned as it is,
        // with no format check.
        if (TextUtils.isEmpty(PreferencesUtil.getString("HOST_ADDRESS"))) {
            switch (serverType) {
                case 0:
                    url = SERVER_PREFIX_RELEASE;
                    break;
                case 1:
                    url = SERVER_PREFIX_TEST;
                    break;
                case 2:
                    url = SERVER_PREFIX_DEV;
                    break;
                default:
                    url = SERVER_PREFIX_DEV;
                    break;
            }
        } else {
            url = PreferencesUtil.getString("HOST_ADDRESS");
        }
        return url;
    }

    /**
     * Used by getShareUrl for case 2 and for the default case.
     */
    private static final String DEV_SHARE_URL = "http://dev.api.example:8980";

    public static String getShareUrl() {
        String url = "";
        // The switch value is the literal 0, so this always returns the first share page address;
        // cases 1, 2 and the default are never reached as written.
        switch (0) {
            case 0:
                url = "http://m.api.example/sharepage";
                break;
            case 1:
                url = "http://test.api.example/static/views/index.html";
                break;
            case 2:
                url = DEV_SHARE_URL;
                break;
            default:
                url = DEV_SHARE_URL;
                break;
        }
        return url;
    }

    /**
     * Adds the statistics header; every request helper calls this after setting its own headers,
     * and it overwrites any earlier Statistics entry in the map.
     */
    private static void addHeader(HashMap<String, String> header) {
        header.put(HEADER_STATISTICS, StatisticUtil.getHeader());
    }

    /**
     * 网络请求
     *
     * @param path 路由
     * @param req  bean
     * @param cb   http回调
     * @return 网络请求
     */
    protected static JsonRequest<JSONObject> exeRequest(String path, Object req, KsvcHttpCallback cb) {
        // A new map on each call keeps the headers of concurrent requests apart; Accept-Encoding
        // asks the server for a compressed response.
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Accept-Encoding", "gzip,deflate");
        addHeader(headers);
        // The bean is turned into a JSON string by GsonUtil and posted to the given route; the
        // JsonRequest is returned so the caller can keep it or cancel it.
        JsonRequest mHttpReq = KsvcHttpUtil.post(path, GsonUtil.bean2Json(req), headers, cb);
        return mHttpReq;
    }

    /**
     * 简化接口
     *
     * @param path 路由
     * @param cb   http回调
     * @return 网络请求
     */
    protected static JsonRequest<JSONObject> exeRequest(String path, KsvcHttpCallback cb) {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Accept-Encoding", "gzip,deflate");
        addHeader(headers);
        // The body here is an empty string, whereas the cookie-carrying variant with no body sends
        // "{}"; a caller that switches between the two changes what the server receives.
        JsonRequest mHttpReq = KsvcHttpUtil.post(path, "", headers, cb);
        return mHttpReq;
    }


    /**
     * get 请求
     *
     * @param path  路由
     * @param parms 请求参数
     * @param cb    http回调
     * @return 网络请求
     */
    protected static JsonRequest<JSONObject> exeGetRequest(String path, HashMap<String, String> parms, KsvcHttpCallback cb) {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Accept-Encoding", "gzip,deflate");
        addHeader(headers);
        // Query parameters go to KsvcHttpUtil.get as a map rather than as a JSON body; the
        // encoding and statistics headers are the same as for posts.
        JsonRequest mHttpReq = KsvcHttpUtil.get(path, parms, headers, cb);
        return mHttpReq;
    }

    /**
     * 携带cookie的网络请求
     *
     * @param path 路由
     * @param req  bean
     * @param cb   http回调
     * @return 网络请求
     */

    protected static JsonRequest<JSONObject> exeRequestWithCookie(String path, Object req, KsvcHttpCallback cb) {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Accept-Encoding", "gzip,deflate");
        // UserKey carries the session cookie from UserInfoManager; it is read on each call rather
        // than cached here.
        headers.put("UserKey", UserInfoManager.getCookie());
        addHeader(headers);
        JsonRequest mHttpReq = KsvcHttpUtil.post(path, GsonUtil.bean2Json(req), headers, cb);
        return mHttpReq;
    }

    /**
     * Takes a body that is already serialized and posts it unchanged, for callers that build the
     * JSON themselves instead of passing a bean.
     */
    protected static JsonRequest<JSONObject> exeRequestWithCookie(String path, String body, KsvcHttpCallback cb) {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Accept-Encoding", "gzip,deflate");
        headers.put("UserKey", UserInfoManager.getCookie());
        addHeader(headers);
        JsonRequest mHttpReq = KsvcHttpUtil.post(path, body, headers, cb);
        return mHttpReq;
    }

    /**
     * Posts "{}", an empty JSON object, for endpoints that need only the cookie and statistics
     * headers.
     */
    protected static JsonRequest<JSONObject> exeRequestWithCookie(String path, KsvcHttpCallback cb) {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Accept-Encoding", "gzip,deflate");
        headers.put("UserKey", UserInfoManager.getCookie());
        addHeader(headers);
        JsonRequest mHttpReq = KsvcHttpUtil.post(path, "{}", headers, cb);
        return mHttpReq;
    }

    public static void init(){
        // Dereferences KsyunLiveClient.sApplicationContext, so init throws a NullPointerException
        // if it is called before that context is set.
        PackageManager packageManager = KsyunLiveClient.sApplicationContext
                .getPackageManager();
        try {
            // GET_META_DATA is needed for ApplicationInfo.metaData to be filled; without this flag
            // the bundle would not carry the manifest meta-data.
            ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo(KsyunLiveClient.sApplicationContext
                            .getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data, and CHANNEL then keeps
            // its default.
            Bundle msg = applicationInfo.metaData;
            String channel = msg != null ? msg.getString("UMENG_CHANNEL") : null;
            // Only a UMENG_CHANNEL value that is present replaces CHANNEL; a missing key leaves
            // "android_common" in place.
            if(channel!=null){
                CHANNEL = channel;
            }

        } catch (PackageManager.NameNotFoundException e) {
            // On failure the stack trace is printed and CHANNEL keeps its current value; no
            // exception reaches the caller.
            e.printStackTrace();
        }


    }
}

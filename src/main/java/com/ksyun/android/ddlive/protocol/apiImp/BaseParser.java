/*
 * Turns server reply envelopes into typed BaseResponse objects and maps typed attribute lists onto
 * app beans. Each reply is a JSON object with a member under RspHeader, decoded into
 * BaseResponse.RspHeader, and a member under RspJson, decoded into the caller's bean class. Both
 * parseJsonObject overloads decode through GsonUtil and then pass the result to checkResponse,
 * which posts one specific error number on the default EventBus. parseGlobalInfo builds on the
 * org.json overload and writes config entries through static GlobalInfo setters. The UserInfo and
 * RoomInfo parsers work on an already parsed BaseResponse, and no method keeps state of its own.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import com.google.gson.JsonObject;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.business.RoomInfo;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.BeginLiveResponse;
import com.ksyun.android.ddlive.bean.protocol.response.GlobalConfigInfo;
import com.ksyun.android.ddlive.bean.protocol.response.QueryGlobalConfigListRsponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryUserAttrResponse;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.utils.GsonUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 基础解析类
 */
public class BaseParser {
    /**
     * Envelope key whose member is decoded into BaseResponse.RspHeader by both parseJsonObject
     * overloads.
     */
    public static final String RspHeader = "RspHeader";
    /**
     * Envelope key whose member is decoded into the caller's bean class and stored as the response
     * object.
     */
    public static final String RspJson = "RspJson";

    /**
     * 解析JsonObject数据
     *
     * @param jsonObject 待解析的数据
     * @param beanClass 待解析的实体类
     * @param <T> 实体Bean
     * @return 包含{@link com.ksyun.android.ddlive.bean.protocol.response.BaseResponse.RspHeader}
     * 和已解析好的实体Bean的{@link BaseResponse}
     */
    public static <T> BaseResponse<T> parseJsonObject(JsonObject jsonObject, Class<T> beanClass) {
        // A response object is always returned, never null; members that are absent simply leave
        // the header or the payload unset.
        BaseResponse<T> responce = new BaseResponse<>();
        if (jsonObject.has(RspHeader)) {
            // In this Gson overload the header must be a nested JSON object, which Gson converts
            // directly.
            responce.setRspHeader(GsonUtil.json2Bean(jsonObject.getAsJsonObject(RspHeader), BaseResponse.RspHeader.class));
        }
        if (jsonObject.has(RspJson)) {
            // The payload must be a string primitive whose text is itself JSON, e.g.
            // "RspJson":"{\"a\":1}"; getAsString unwraps the text and json2Bean parses it into
            // beanClass.
            responce.setRspObject(GsonUtil.json2Bean(jsonObject.get(RspJson).getAsString(), beanClass));
        }
        // Runs even if a member was absent, so a failing header still reaches the error broadcast
        // before the caller sees the response.
        checkResponse(responce);
        return responce;
    }

    /**
     * 解析JSONObject数据
     *
     * @param jsonObject 待解析的数据
     * @param beanClass 待解析的实体类
     * @param <T> 实体Bean
     * @return 包含{@link com.ksyun.android.ddlive.bean.protocol.response.BaseResponse.RspHeader}
     * 和已解析好的实体Bean的{@link BaseResponse}
     */
    public static <T> BaseResponse<T> parseJsonObject(JSONObject jsonObject, Class<T> beanClass) {
        // Unlike the Gson overload, this one reads the header as text, accepts the payload as
        // either a nested object or a JSON string, and allows a null beanClass.
        BaseResponse<T> responce = new BaseResponse<>();
        try {
            if (jsonObject.has(RspHeader)) {
                responce.setRspHeader(GsonUtil.json2Bean(jsonObject.getString(RspHeader), BaseResponse.RspHeader.class));
            }
            // A null beanClass lets a caller check only the header; the payload then stays unset.
            if (jsonObject.has(RspJson) && beanClass != null) {
                // toString gives the payload's JSON text in both forms: a nested JSONObject is
                // serialized, and a string already holding JSON is returned as is.
                responce.setRspObject(GsonUtil.json2Bean(jsonObject.get(RspJson).toString(), beanClass));
            }
        } catch (JSONException e) {
            // A JSONException is only printed; the response keeps whatever was set before the
            // failure and still goes through checkResponse.
            e.printStackTrace();
        }
        checkResponse(responce);
        return responce;
    }

    /**
     * Reads a global config reply and stores each known entry through static setters on the
     * GlobalInfo class, so no value is stored on the returned instance. The new GlobalInfo only
     * serves as a non-null result when the reply succeeded; on failure null is returned.
     */
    public static GlobalInfo parseGlobalInfo(JSONObject jsonObject) {
        GlobalInfo globalInfo = null;
        // Uses the org.json overload, so checkResponse has already run on this reply.
        BaseResponse<QueryGlobalConfigListRsponse> response = BaseParser.parseJsonObject(jsonObject, QueryGlobalConfigListRsponse.class);
        // parseJsonObject always returns an object, so in practice the success flag alone decides.
        if (response != null && response.isSuccess()) {
            globalInfo = new GlobalInfo();
            QueryGlobalConfigListRsponse resp =response.getRspObject();
            // Each entry's ConfigType picks a setter. Types without a case fall to default and are
            // ignored, and a type that appears twice ends up with the later entry's value.
            for(GlobalConfigInfo configInfo: resp.getGlobalConfigList()){
                switch (configInfo.ConfigType){
                    case 125:
                        // Integer settings take getValueInt unchanged; string settings take
                        // getValueString.
                        GlobalInfo.setEnumGlobalRecommendRefreshTime(configInfo.getValueInt());
                        break;
                    case 123:
                        GlobalInfo.setAbout_url(configInfo.getValueString());
                        break;
                    case 124:
                        GlobalInfo.setUser_protocol(configInfo.getValueString());
                        break;
                    case 128:
                        GlobalInfo.setShare_getdrill_url(configInfo.getValueString());
                        break;
                    case 122:
                        GlobalInfo.setHeart_beat_inroom_interval(configInfo.getValueInt());
                        break;
                    case 121:
                        GlobalInfo.setHeart_beat_outroom_interval(configInfo.getValueInt());
                        break;
                    case 120:
                        GlobalInfo.setThumbup_interval(configInfo.getValueInt());
                        break;
                    case 129:
                        GlobalInfo.setEnumGlobalHeartbeatLive(configInfo.getValueInt());
                        break;
                    case 130:
                        GlobalInfo.setEnumGlobalAndroidVideoStandard(configInfo.getValueInt());
                        break;
                    case 131:
                        GlobalInfo.setEnumGlobalAndroidAudioBitrate(configInfo.getValueInt());
                        break;
                    case 132:
                        GlobalInfo.setEnumGlobalAndroidAudioSamplerate(configInfo.getValueInt());
                        break;
                    case 133:
                        // The resolution is stored one below the server value, e.g. a server value
                        // of 3 is stored as 2.
                        GlobalInfo.setEnumGlobalAndroidVideoResolution(configInfo.getValueInt() - 1);
                        break;
                    case 134:
                        GlobalInfo.setEnumGlobalAndroidVideoFramerate(configInfo.getValueInt());
                        break;
                    case 135:
                        GlobalInfo.setEnumGlobalAndroidVideoDecoding(configInfo.getValueInt());
                        break;
                    case 136:
                        GlobalInfo.setEnumGlobalAndroidVideoGop(configInfo.getValueInt());
                        break;
                    case 137:
                        // Flag settings become true only for the value 1; 0, 2 or any other number
                        // gives false.
                        GlobalInfo.setEnumGlobalAndroidCameraLandscape(configInfo.getValueInt()==1);
                        break;
                    case 138:
                        GlobalInfo.setEnumGlobalAndroidCameraFrontmirror(configInfo.getValueInt()==1);
                        break;
                    case 139:
                        GlobalInfo.setEnumGlobalAndroidCameraManualfocus(configInfo.getValueInt()==1);
                        break;
                    case 140:
                        GlobalInfo.setEnumGlobalAndroidCameraFilterbeauty(configInfo.getValueInt());
                        break;
                    case 141:
                        GlobalInfo.setEnumGlobalAndroidLogStatistics(configInfo.getValueInt()==1);
                        break;
                    case 142:
                        GlobalInfo.setEnumGlobalAndroidPlayerBuffertimemax(configInfo.getValueInt());
                        break;
                    case 143:
                        GlobalInfo.setEnumGlobalAndroidVideoEncoding(configInfo.getValueInt());
                        break;
                    case 144:
                        GlobalInfo.setEnumGlobalAndroidVideoBitrateOri(configInfo.getValueInt());
                        break;
                    case 145:
                        GlobalInfo.setEnumGlobalAndroidVideoBitrateMin(configInfo.getValueInt());
                        break;
                    case 146:
                        GlobalInfo.setEnumGlobalAndroidVideoBitrateMax(configInfo.getValueInt());
                        break;
                    case 205:
                        GlobalInfo.setEnumUsePlatformFuwuhao(configInfo.getValueInt() == 1);
                        break;
                    case 183:
                        GlobalInfo.setRelationImageUrl(configInfo.getValueString());
                        break;
                    case 184:
                        GlobalInfo.setRecommendImageUrl(configInfo.getValueString());
                        break;
                    case 185:
                        GlobalInfo.setNewImageUrl(configInfo.getValueString());
                        break;
                    case 186:
                        GlobalInfo.setRecommendUrl(configInfo.getValueString());
                        break;
                    case 187:
                        GlobalInfo.setMyIncomeUrl(configInfo.getValueString());
                        break;
                    case 203:
                        GlobalInfo.setEnum_global_charm_url_prefix(configInfo.getValueString());
                        break;
                    case 201:
                        GlobalInfo.setEnum_global_ranking_list_info(configInfo.getValueString());
                        break;
                    case 204:
                        GlobalInfo.setMyAccountUrl(configInfo.getValueString());
                        break;
                    case 190:
                        GlobalInfo.setIdCardSamplePhotoUrlCorrect(configInfo.getValueString());
                        break;
                    case 191:
                        GlobalInfo.setIdCardSamplePhotoUrlIncorrect(configInfo.getValueString());
                        break;
                    case 199:
                        GlobalInfo.setClickLikeType(configInfo.getValueInt());
                        break;
                    case 188:
                        GlobalInfo.setLiveProtocolUrl(configInfo.getValueString());
                        break;
                    default:
                        break;
                }
            }
        }
        // Null here means the reply failed and no setter was called.
        return globalInfo;
    }

    /**
     * Fills a UserInfo from the first user of an attribute query reply, reusing the caller's
     * instance or creating one when it is null. If the response, payload, user list or attribute
     * list is null or empty, nothing is filled and the object is returned as is, so the result is
     * never null.
     */
    public static UserInfo parseRoomInfo(BaseResponse<QueryUserAttrResponse> response, UserInfo userInfo) {
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        if (response != null) {
            if (response.getRspObject() != null) {
                List<QueryUserAttrResponse.AttrListBean> userList = response.getRspObject().getUserAttrList();
                if (userList != null && userList.size() != 0) {
                    // Only the first user's attributes are read; any further users in the list are
                    // ignored.
                    QueryUserAttrResponse.AttrListBean attrListBean = userList.get(0);
                    if (attrListBean.getUserAttrList() != null && attrListBean.getUserAttrList().size() != 0) {
                        for (QueryUserAttrResponse.AttrListBean.UserAttrListBean userInfoAttrItem : attrListBean.getUserAttrList()) {
                            // AttrType picks the field. Types with no case here leave their fields
                            // untouched, and a type listed twice ends up with the later value.
                            switch (userInfoAttrItem.getAttrType()) {
                                case 1:
                                    userInfo.setUserName(userInfoAttrItem.getValueString());
                                    break;
                                case 2:
                                    userInfo.setAvatarUrl(userInfoAttrItem.getValueString());
                                    break;
                                case 3:
                                    userInfo.setUserSex(userInfoAttrItem.getValueInt());
                                    break;
                                case 4:
                                    // The anchor flag is true only when the value is 1.
                                    userInfo.setIsAnchor(userInfoAttrItem.getValueInt() == 1);
                                    break;
                                case 5:
                                    userInfo.setAnchorRoomId(userInfoAttrItem.getValueInt());
                                    break;
                                case 7:
                                    userInfo.setConcernNum(userInfoAttrItem.getValueInt());
                                    break;
                                case 8:
                                    userInfo.setConcernedNum(userInfoAttrItem.getValueInt());
                                    break;
                                case 9:
                                    userInfo.setHistoryPlayNum(userInfoAttrItem.getValueInt());
                                    break;
                                case 10:
                                    userInfo.setUserPos(userInfoAttrItem.getValueInt());
                                    break;
                                case 11:
                                    userInfo.setUserAbstract(userInfoAttrItem.getValueString());
                                    break;
                                case 12:
                                    userInfo.setLevel(userInfoAttrItem.getValueInt());
                                    break;
                                case 13:
                                    userInfo.setUserMoney(userInfoAttrItem.getValueInt());
                                    break;
                                case 14:
                                    userInfo.setUserThumbnail(userInfoAttrItem.getValueString());
                                    break;
                                case 15:
                                    userInfo.setUserDiamond(userInfoAttrItem.getValueInt());
                                    break;
                                case 16:
                                    userInfo.setUserCharm(userInfoAttrItem.getValueInt());
                                    break;
                                case 17:
                                    userInfo.setUserExperience(userInfoAttrItem.getValueInt());
                                    break;
                                case 18:
                                    userInfo.setUserInvest(userInfoAttrItem.getValueInt());
                                    break;
                                case 22:
                                    userInfo.setUserCity(userInfoAttrItem.getValueString());
                                    break;
                                case 23:
                                    userInfo.setUserStar(userInfoAttrItem.getValueString());
                                    break;
                                case 27:
                                    userInfo.setUserBathdate(userInfoAttrItem.getValueString());
                                    break;
                            }
                        }

                    }

                }
            }
        }

        return userInfo;
    }

    /**
     * Same walk as the two-argument parseRoomInfo, but only attribute types 1 to 3 are copied
     * (name, avatar, sex), so every other field of a passed-in UserInfo stays as it was.
     */
    public static UserInfo parseUserInfo(BaseResponse<QueryUserAttrResponse> response, UserInfo userInfo) {
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        if (response != null) {
            if (response.getRspObject() != null) {
                List<QueryUserAttrResponse.AttrListBean> userList = response.getRspObject().getUserAttrList();
                if (userList != null && userList.size() != 0) {
                    QueryUserAttrResponse.AttrListBean attrListBean = userList.get(0);
                    if (attrListBean.getUserAttrList() != null && attrListBean.getUserAttrList().size() != 0) {
                        for (QueryUserAttrResponse.AttrListBean.UserAttrListBean userInfoAttrItem : attrListBean.getUserAttrList()) {
                            switch (userInfoAttrItem.getAttrType()) {
                                case 1:
                                    userInfo.setUserName(userInfoAttrItem.getValueString());
                                    break;
                                case 2:
                                    userInfo.setAvatarUrl(userInfoAttrItem.getValueString());
                                    break;
                                case 3:
                                    userInfo.setUserSex(userInfoAttrItem.getValueInt());
                                    break;
                            }
                        }

                    }

                }
            }
        }

        return userInfo;
    }

    /**
     * Requires the response payload to be a non-null BeginLiveResponse. The parameter is a raw
     * BaseResponse, so the cast is only checked at run time, and any other payload type raises
     * ClassCastException.
     */
    public static RoomInfo parseRoomInfo(BaseResponse responce) {
        BeginLiveResponse resp = (BeginLiveResponse) responce.getRspObject();
        RoomInfo roomInfo = new RoomInfo();
        roomInfo.setRoomId(resp.getRoomId());
        // The RoomInfo cloud ticket count is filled from the reply's concerned number.
        roomInfo.setCloudTicketNum(resp.getConcernedNum());

        return roomInfo;
    }

    /**
     * 检查返回数据是否有异常
     *
     * @param baseResponse
     */
    public static void checkResponse(BaseResponse baseResponse) {
        // A null response makes this a no-op.
        if (baseResponse == null) {
            return;
        }
        if (!baseResponse.isSuccess()) {
            // Only failing responses are inspected, and of their error numbers only 1010 triggers
            // an action; every other error passes without effect.
            switch (baseResponse.getErrNo()) {
                case 1010:
                    // Broadcasts an EventResponse carrying the error number on the default
                    // EventBus, so subscribers can react to it whichever request produced it.
                    EventBus.getDefault().post(new KsyunEventBus.EventResponse(baseResponse.getErrNo()));
                    break;
            }
        }

    }
}

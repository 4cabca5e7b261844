/*
 * Wraps relation requests: follow state, follow and unfollow, relation lists, contribution lists,
 * blacklists and comment bans. Each method builds a request bean from its arguments and passes the
 * path, the bean and the callback to exeRequestWithCookie from BaseModelApi. Results arrive only
 * through the callback, and the class holds no state.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import com.ksyun.android.ddlive.bean.protocol.request.IsRelatedReq;
import com.ksyun.android.ddlive.bean.protocol.request.QueryRelationListRsq;
import com.ksyun.android.ddlive.bean.protocol.request.STForbidCommentReq;
import com.ksyun.android.ddlive.bean.protocol.request.STOperaRelationBlackListReq;
import com.ksyun.android.ddlive.bean.protocol.request.STQueryContributionListReq;
import com.ksyun.android.ddlive.bean.protocol.request.STQueryForbidCommentReq;
import com.ksyun.android.ddlive.bean.protocol.request.STQueryRelationBlackListReq;
import com.ksyun.android.ddlive.bean.protocol.request.STQueryUserBlackListRelationReq;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.protocol.apiInterface.IRelationApi;

import java.util.List;

/**
 * <p/>
 * 关系链API
 */
public class RelationApi extends BaseModelApi implements IRelationApi {
    /***
     * 是否关注
     * @param relationType
     * @param openId
     * @param ksvcHttpCallback
     */
    @Override
    public void isRelated(int relationType, int openId, KsvcHttpCallback ksvcHttpCallback) {
        // Checks one relation of the given type to the user identified by openId.
        exeRequestWithCookie("/relation/isrelated", new IsRelatedReq(relationType, openId), ksvcHttpCallback);
    }

    /***
     * 添加一个关注
     * @param relationType
     * @param openId
     * @param ksvcHttpCallback
     */
    @Override
    public void CreateRelation(int relationType, int openId, KsvcHttpCallback ksvcHttpCallback) {
        // Reuses the IsRelatedReq bean, so this call sends exactly the same body as isRelated and
        // only the path makes it create the relation.
        exeRequestWithCookie("/relation/createrelation", new IsRelatedReq(relationType, openId), ksvcHttpCallback);
    }

    /***
     * 删除一个关注
     * @param relationType
     * @param openId
     * @param ksvcHttpCallback
     */
    @Override
    public void DeleteRelation(int relationType, int openId, KsvcHttpCallback ksvcHttpCallback) {
        // Again the same IsRelatedReq body, and the path alone makes this a delete.
        exeRequestWithCookie("/relation/deleterelation", new IsRelatedReq(relationType, openId), ksvcHttpCallback);
    }

    /***
     * 查询关系链列表
     * @param relationType
     * @param openId
     * @param queryStartPos
     * @param queryNumber
     * @param ksvcHttpCallback
     */
    @Override
    public void QueryRelationList(int relationType, int openId, int queryStartPos, int queryNumber, KsvcHttpCallback ksvcHttpCallback) {
        // Paged query: queryStartPos and queryNumber choose the window of the relation list of the
        // given type for the user with this openId.
        exeRequestWithCookie("/relation/queryrelationuserlist", new QueryRelationListRsq(relationType, openId, queryStartPos, queryNumber), ksvcHttpCallback);
    }

    /***
     * 查询贡献列表
     * @param anchorId
     * @param queryStartPos
     * @param queryNumber
     * @param contributionType
     * @param ksvcHttpCallback
     */
    @Override
    public void DoquerycontributionList(int anchorId, int queryStartPos, int queryNumber, int contributionType, KsvcHttpCallback ksvcHttpCallback) {
        // Goes to the gift service rather than the relation service, and pages through an anchor's
        // contributors of the given contribution type.
        exeRequestWithCookie("/gift/querycontributionlist", new STQueryContributionListReq(anchorId, queryStartPos, queryNumber, contributionType), ksvcHttpCallback);
    }

    /**
     * 拉黑操作
     *
     * @param businessId
     * @param openId
     * @param roomId
     * @param operaBlackListType
     * @param ksvcHttpCallback
     */
    @Override
    public void operaRelationBlackList(int businessId, int openId, int roomId, int operaBlackListType, KsvcHttpCallback ksvcHttpCallback) {
        // operaBlackListType is passed through unchanged and selects the blacklist operation;
        // roomId travels with it alongside the business id and openId.
        exeRequestWithCookie("/account/operrelationblacklist", new STOperaRelationBlackListReq(businessId, openId, roomId, operaBlackListType), ksvcHttpCallback);

    }

    /***
     * 查询黑名单
     * @param queryBegin
     * @param queryNum
     * @param ksvcHttpCallback
     */
    @Override
    public void queryRelationBlackList(int queryBegin, int queryNum, KsvcHttpCallback ksvcHttpCallback) {
        // Sends only a page window (start and count) and no user id.
        exeRequestWithCookie("/account/queryrelationblacklist", new STQueryRelationBlackListReq(queryBegin, queryNum), ksvcHttpCallback);

    }

    /**
     * 查询是否被拉黑
     *
     * @param businessId
     * @param openId
     * @param ksvcHttpCallback
     */
    @Override
    public void queryUserBlackListRelation(int businessId, int openId, KsvcHttpCallback ksvcHttpCallback) {
        // Sends a business id and openId to ask whether a blacklist relation exists with that
        // user.
        exeRequestWithCookie("/account/queryuserblacklistrelation", new STQueryUserBlackListRelationReq(businessId, openId), ksvcHttpCallback);
    }

    /**
     * 查询是否禁言
     *
     * @param roomId
     * @param openIdList
     * @param ksvcHttpCallback
     */
    @Override
    public void queryUserIsForbid(int roomId, List<Integer> openIdList, KsvcHttpCallback ksvcHttpCallback) {
        // Checks a whole list of openIds in one room with a single request rather than one call
        // per user.
        exeRequestWithCookie("/room/queryforbidcomment", new STQueryForbidCommentReq(roomId, openIdList), ksvcHttpCallback);
    }

    /**
     * 禁言
     *
     * @param roomId
     * @param openId
     * @param AudienceNickName
     * @param CancelForbid
     * @param ksvcHttpCallback
     */
    @Override
    public void doForbidAction(int roomId, int openId, String AudienceNickName, boolean CancelForbid, KsvcHttpCallback ksvcHttpCallback) {
        // The same endpoint both bans and lifts a ban; CancelForbid decides which one, and the
        // nickname is sent along as given.
        exeRequestWithCookie("/room/forbidcomment", new STForbidCommentReq(roomId, openId, AudienceNickName, CancelForbid), ksvcHttpCallback);
    }
}

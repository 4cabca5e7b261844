package com.ksyun.android.ddlive.protocol.apiInterface;

import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;

import java.util.List;

/**
 * User relation diagram interface
 *
 */
public interface IRelationApi {
    /**
     * Query the user relationship diagram
     *
     * @param openid
     * @param relationType
     * @param startPageNum
     * @param numberPerPage
     * @param callback
     */
    void QueryRelationList(int openid, int relationType, int startPageNum, int numberPerPage, KsvcHttpCallback callback);

    /**
     * Create user relationships
     *
     * @param sequence
     * @param anchormanOpenId
     * @param callback
     */
    void CreateRelation(int sequence, int anchormanOpenId, KsvcHttpCallback callback);

    /**
     * delete a user relationship
     *
     * @param sequence
     * @param anchormanOpenId
     * @param callback
     */
    void DeleteRelation(int sequence, int anchormanOpenId, KsvcHttpCallback callback);

    /**
     * Some people query the blacklist
     *
     * @param sequence
     * @param anchormanOpenId
     * @param callback
     */
    void queryRelationBlackList(int sequence, int anchormanOpenId, KsvcHttpCallback callback);

    /**
     * Add or delete blacklist
     *
     * @param sequence
     * @param anchormanOpenId
     * @param operType
     * @param type
     * @param callback
     */
    void operaRelationBlackList(int sequence, int anchormanOpenId, int operType, int type, KsvcHttpCallback callback);

    /**
     * Query whether there is a relationship between the user and a relationship diagram
     *
     * @param anchormanOpenId
     * @param userId
     * @param callback
     */
    void queryUserBlackListRelation(int anchormanOpenId, int userId, KsvcHttpCallback callback);

    /**
     * Forbid request for userId in roomId. isValid chooses between the two states of the forbid,
     * and userName is sent together with the numeric id.
     */
    void doForbidAction(int roomId, int userId, String userName, boolean isValid, KsvcHttpCallback callback);

    /**
     * Checks forbid status for many users in one call. users holds their ids, and operType is
     * passed as given.
     */
    void queryUserIsForbid(int operType, List<Integer> users, KsvcHttpCallback callback);

    /**
     * Determine whether a follow relationship
     *
     * @param anchormanOpenId
     * @param userId
     * @param callback
     */
    void isRelated(int anchormanOpenId, int userId, KsvcHttpCallback callback);
    /**
     * DoquerycontributionList
     *
     * @param sequence
     * @param roomId
     * @param startPageNum
     * @param numberPerPage
     * @param callback
     */
    void DoquerycontributionList(int sequence, int roomId, int startPageNum, int numberPerPage, KsvcHttpCallback callback);
}

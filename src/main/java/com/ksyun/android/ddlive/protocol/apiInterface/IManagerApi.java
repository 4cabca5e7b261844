/*
 * Declares room-manager requests: an operation by type on a user in a room, listing a room's
 * managers, and checking whether a user is one.
 */
package com.ksyun.android.ddlive.protocol.apiInterface;

import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;

public interface IManagerApi {

    void OperRoomManager(int operType, int roomId,  int userId, KsvcHttpCallback callback);

    void queryManagerList(int roomId, KsvcHttpCallback callback);

    void queryRoomUserIsManager(int roomId, int userId, KsvcHttpCallback callback);
}

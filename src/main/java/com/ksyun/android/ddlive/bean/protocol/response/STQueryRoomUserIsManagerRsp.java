/*
 * Holds one private boolean flag saying whether a room user is a manager; it stays false until
 * set.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

/**
 * QUERY_ROOM_USER_IS_MANAGER 的响应实体
 */
public class STQueryRoomUserIsManagerRsp {
  private boolean IsManager;

  public boolean isManager() {
    return IsManager;
  }

  public void setManager(boolean manager) {
    IsManager = manager;
  }
}

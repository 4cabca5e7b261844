/*
 * Models a message sync reply as nested beans. The outer object holds a snapshot string, a
 * more-messages flag and a list of MsgListBean entries. Each entry carries a time, a type, an id
 * string and a RemindMsgBean, which may in turn hold a SystemMsgBean with an importance level and
 * text. Every level keeps private fields behind getters and setters, and any nested object stays
 * null until set.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.List;

public class STSyncMessageRsp {

  /**
   * Opaque string returned as given; this class never reads or changes it.
   */
  private String Snapshot;
  private boolean MoreMsg;
  private List<MsgListBean> MsgList;

  public String getSnapshot() {
    return Snapshot;
  }

  public void setSnapshot(String Snapshot) {
    this.Snapshot = Snapshot;
  }

  public boolean isMoreMsg() {
    return MoreMsg;
  }

  public void setMoreMsg(boolean MoreMsg) {
    this.MoreMsg = MoreMsg;
  }

  public List<MsgListBean> getMsgList() {
    return MsgList;
  }

  public void setMsgList(List<MsgListBean> MsgList) {
    this.MsgList = MsgList;
  }

  public static class MsgListBean {
    /**
     * Int time with no unit fixed by this class.
     */
    private int Time;
    private int MessageType;
    private String No;
    /**
     * Null until set; check it before calling getSystemMsg.
     */
    private RemindMsgBean RemindMsg;

    public int getTime() {
      return Time;
    }

    public void setTime(int Time) {
      this.Time = Time;
    }

    public int getMessageType() {
      return MessageType;
    }

    public void setMessageType(int MessageType) {
      this.MessageType = MessageType;
    }

    public String getNo() {
      return No;
    }

    public void setNo(String No) {
      this.No = No;
    }

    public RemindMsgBean getRemindMsg() {
      return RemindMsg;
    }

    public void setRemindMsg(RemindMsgBean RemindMsg) {
      this.RemindMsg = RemindMsg;
    }

    /**
     * Groups a remind type code with an optional system message.
     */
    public static class RemindMsgBean {

      private int RemindMsgType;
      private SystemMsgBean SystemMsg;

      public int getRemindMsgType() {
        return RemindMsgType;
      }

      public void setRemindMsgType(int RemindMsgType) {
        this.RemindMsgType = RemindMsgType;
      }

      public SystemMsgBean getSystemMsg() {
        return SystemMsg;
      }

      public void setSystemMsg(SystemMsgBean SystemMsg) {
        this.SystemMsg = SystemMsg;
      }

      public static class SystemMsgBean {

        /**
         * Kept as a raw int; no range is checked.
         */
        private int Importancy;
        private String Text;

        public int getImportancy() {
          return Importancy;
        }

        public void setImportancy(int Importancy) {
          this.Importancy = Importancy;
        }

        public String getText() {
          return Text;
        }

        public void setText(String Text) {
          this.Text = Text;
        }
      }
    }
  }
}

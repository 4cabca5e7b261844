/*
 * Holds one int reminder type; inside this class the field name hides the RemindMsgType class.
 */
package com.ksyun.android.ddlive.bean.push;

public class STRemindMsg {
    public int RemindMsgType;
}

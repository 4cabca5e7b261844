/*
 * Carries an anchor-right event: an int Event code and a Reason string, starting at 0 and null.
 */
package com.ksyun.android.ddlive.bean.push;

public class STAnchormanRightMsg {

    public int Event;
    public String Reason;

    public int getEvent() {
        return Event;
    }

    public void setEvent(int mEvent) {
        this.Event = mEvent;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String mReason) {
        this.Reason = mReason;
    }

}

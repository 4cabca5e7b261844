/*
 * Carries a blacklist event: an int Event code and a free-text Reason, both public, starting at 0
 * and null.
 */
package com.ksyun.android.ddlive.bean.push;

public class STAnchormanBlackListMsg {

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

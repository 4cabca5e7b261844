/*
 * Holds a Type code and a NativeSnapshot string, both public fields filled by the constructor,
 * with a getter and setter for each.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class STSyncMessageReq {
    /**
     * Type is the first argument and the snapshot string the second, and both are stored exactly
     * as given.
     */
    public STSyncMessageReq(int type,String nativeSnapshot){
        this.Type = type;
        this.NativeSnapshot = nativeSnapshot;
    }

    public String NativeSnapshot;
    public String getNativeSnapshot() {
        return NativeSnapshot;
    }

    public void setNativeSnapshot(String nativeSnapshot) {
        NativeSnapshot = nativeSnapshot;
    }

    public int Type;
    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }
}

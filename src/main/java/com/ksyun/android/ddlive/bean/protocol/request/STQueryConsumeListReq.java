/*
 * Holds a start position and a count for a paged query, set by the constructor and reachable
 * through getters and setters.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class STQueryConsumeListReq {
    /**
     * These fields have no access modifier, so other classes in this package can read and write
     * them directly as well.
     */
    int QueryStartPos;
    int QueryNumber;

    public STQueryConsumeListReq(int queryStartPos, int queryNumber) {
        QueryStartPos = queryStartPos;
        QueryNumber = queryNumber;
    }

    public int getQueryStartPos() {
        return QueryStartPos;
    }

    public void setQueryStartPos(int queryStartPos) {
        QueryStartPos = queryStartPos;
    }

    public int getQueryNumber() {
        return QueryNumber;
    }

    public void setQueryNumber(int queryNumber) {
        QueryNumber = queryNumber;
    }
}

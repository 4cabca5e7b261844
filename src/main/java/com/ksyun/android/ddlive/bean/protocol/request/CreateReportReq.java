/*
 * Collects a report against an anchor: the report text, the anchor's id and nickname, and the
 * reporter's nickname. The constructor sets all four in that order, and because anchorNickName and
 * reportNickName are both strings, passing them swapped compiles without error. Fields are
 * package-private, so other packages use the accessors.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class CreateReportReq {
    String Content;
    int AnchorId;
    String AnchorNickName;
    String ReportNickName;

    public CreateReportReq(String content, int anchorId, String anchorNickName, String reportNickName) {
        Content = content;
        AnchorId = anchorId;
        AnchorNickName = anchorNickName;
        ReportNickName = reportNickName;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getAnchorId() {
        return AnchorId;
    }

    public void setAnchorId(int anchorId) {
        AnchorId = anchorId;
    }

    public String getAnchorNickName() {
        return AnchorNickName;
    }

    public void setAnchorNickName(String anchorNickName) {
        AnchorNickName = anchorNickName;
    }

    public String getReportNickName() {
        return ReportNickName;
    }

    public void setReportNickName(String reportNickName) {
        ReportNickName = reportNickName;
    }
}

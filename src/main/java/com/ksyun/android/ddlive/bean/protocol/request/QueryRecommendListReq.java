package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * Builds a paged recommendation query from a start position, a count, a query type, a vod flag and
 * an image width. All five are public ints set by one constructor, and the accessors only read or
 * write single fields.
 */
public class QueryRecommendListReq {
    public int QueryStartPos;
    public int QueryNumber;
    public int QueryType;
    public int ContainVod;
    public int ImageWidth;

    /**
     * Five int parameters in a row mean a misordered call compiles silently; keep the order start
     * position, number, type, vod flag, image width, which matches the field order.
     */
    public QueryRecommendListReq(int QueryStartPos, int QueryNumber, int QueryType, int ContainVod, int ImageWidth) {
        this.QueryStartPos = QueryStartPos;
        this.QueryNumber = QueryNumber;
        this.QueryType = QueryType;
        this.ContainVod = ContainVod;
        this.ImageWidth = ImageWidth;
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

    public int getQueryType() {
        return QueryType;
    }

    public void setQueryType(int queryType) {
        QueryType = queryType;
    }

    public int getContainVod() {
        return ContainVod;
    }

    public void setContainVod(int containVod) {
        ContainVod = containVod;
    }

    public int getImageWidth() {
        return ImageWidth;
    }

    public void setImageWidth(int imageWidth) {
        ImageWidth = imageWidth;
    }
}

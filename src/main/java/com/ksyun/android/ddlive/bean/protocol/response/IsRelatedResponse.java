/*
 * Carries a relation check answer, a RelationType code and a boolean Result, as public fields with
 * plain getters and setters.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class IsRelatedResponse {
    public int RelationType;
    public boolean Result;

    public int getRelationType() {
        return RelationType;
    }

    public void setRelationType(int relationType) {
        RelationType = relationType;
    }

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean result) {
        Result = result;
    }
}

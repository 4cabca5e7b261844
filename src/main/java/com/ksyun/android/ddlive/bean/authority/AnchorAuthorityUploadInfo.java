/*
 * Mutable holder for anchor authority upload data: a URL, a step number, identity fields, photo
 * URLs and a captcha, each read and written through plain accessors.
 */
package com.ksyun.android.ddlive.bean.authority;

import java.util.ArrayList;
import java.util.List;

public class AnchorAuthorityUploadInfo {
    public String Url;

    /**
     * Step is a primitive int, so an unset step reads as 0.
     */
    public int Step;
    public String TureName;
    public String AnchorQQ;
    public String  Phone;
    public String  AnchorIDCard;
    /**
     * Unlike the other fields, AgentId is private, so code outside the class reaches it only
     * through getAgentId and setAgentId.
     */
    private int AgentId;
    public String  IdCardReverseUrl;
    public String  IdCardWithHandUrl ;
    /**
     * Starts as an empty list, so the getter returns an empty list rather than null unless null is
     * assigned.
     */
    public List<String> LifePhotoUrl = new ArrayList<>();
    public String Captcha;

    public int getStep() {
        return Step;
    }

    public void setStep(int step) {
        this.Step = step;
    }

    public String getTureName() {
        return TureName;
    }

    public void setTureName(String tureName) {
        this.TureName = tureName;
    }

    public String getAnchorQQ() {
        return AnchorQQ;
    }

    public void setAnchorQQ(String anchorQQ) {
        this.AnchorQQ = anchorQQ;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        this.Phone = phone;
    }

    public String getAnchorIDCard() {
        return AnchorIDCard;
    }

    public void setAnchorIDCard(String anchorIDCard) {
        this.AnchorIDCard = anchorIDCard;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        this.Url = url;
    }

    public int getAgentId() {
        return AgentId;
    }

    public void setAgentId(int agentId) {
        this.AgentId = agentId;
    }

    public String getIdCardReverseUrl() {
        return IdCardReverseUrl;
    }

    public void setIdCardReverseUrl(String idCardReverseUrl) {
        IdCardReverseUrl = idCardReverseUrl;
    }

    public String getIdCardWithHandUrl() {
        return IdCardWithHandUrl;
    }

    public void setIdCardWithHandUrl(String idCardWithHandUrl) {
        IdCardWithHandUrl = idCardWithHandUrl;
    }

    /**
     * Returns the stored list itself, so adding to the result changes this object's contents; the
     * setter likewise keeps the caller's list rather than copying it.
     */
    public List<String> getLifePhotoUrl() {
        return LifePhotoUrl;
    }

    public void setLifePhotoUrl(List<String> lifePhotoUrl) {
        LifePhotoUrl = lifePhotoUrl;
    }

    public String getCaptcha() {
        return Captcha;
    }

    public void setCaptcha(String captcha) {
        Captcha = captcha;
    }


}

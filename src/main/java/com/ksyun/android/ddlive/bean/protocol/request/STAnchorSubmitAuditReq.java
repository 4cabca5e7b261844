/*
 * Holds the values of an audit submission: a name, contact numbers, an agent id, an ID card
 * number, several image URLs, a list of life photo URLs, a captcha and a step number. The
 * eleven-argument constructor fills every field, and a getter and setter pair reads and replaces
 * each one. All fields except AgentId are public and can also be written directly, while AgentId
 * is reached only through the constructor, getAgentId and setAgentId.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

import java.util.List;

/**
 * 提交实名认证和当前步骤信息
 */
public class STAnchorSubmitAuditReq {
    public String TureName;
    public String AnchorQQ;
    public String Phone;
    private int AgentId;
    public String AnchorIDCard;
    public String Url;
    public String IdCardReverseUrl;   // 身份证反面图片
    public String IdCardWithHandUrl; // 手持证件照
    /**
     * The list reference is stored as passed, so later changes the caller makes to that list show
     * up through this field, and a null list stays null.
     */
    public List<String> LifePhotoUrl; // 生活照列表
    public String Captcha;  // 验证码

    /**
     * Step is stored exactly as given, and the class puts no bound on its value.
     */
    public int Step;

    public int getAgentId() {
        return AgentId;
    }

    public void setAgentId(int agentId) {
        AgentId = agentId;
    }

    public STAnchorSubmitAuditReq(String tureName, String anchorQQ, String phone, int agentId, String anchorIDCard, String url) {
    }


    /**
     * Parameters map onto fields by position. idCardWithHandUr goes into IdCardWithHandUrl, and
     * captcha comes before lifeList here even though the fields declare LifePhotoUrl before
     * Captcha, so callers must follow this parameter order.
     */
    public STAnchorSubmitAuditReq(String tureName, String anchorQQ, String phone, int agentId,
                                  String anchorIDCard, String url, String idCardReverseUrl,String idCardWithHandUr,
                                  String captcha, List<String> lifeList, int step) {
        this.TureName = tureName;
        this.AnchorQQ = anchorQQ;
        this.Phone = phone;
        this.AgentId = agentId;
        this.AnchorIDCard = anchorIDCard;
        this.Url= url;
        this.IdCardReverseUrl = idCardReverseUrl;
        this.IdCardWithHandUrl = idCardWithHandUr;
        this.LifePhotoUrl = lifeList;
        this.Captcha = captcha;
        this.Step = step;
    }

    public String getTureName() {
        return TureName;
    }

    public void setTureName(String tureName) {
        TureName = tureName;
    }

    public String getAnchorQQ() {
        return AnchorQQ;
    }

    public void setAnchorQQ(String anchorQQ) {
        AnchorQQ = anchorQQ;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getAnchorIDCard() {
        return AnchorIDCard;
    }

    public void setAnchorIDCard(String anchorIDCard) {
        AnchorIDCard = anchorIDCard;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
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

    public int getStep() {
        return Step;
    }

    public void setStep(int step) {
        Step = step;
    }
}

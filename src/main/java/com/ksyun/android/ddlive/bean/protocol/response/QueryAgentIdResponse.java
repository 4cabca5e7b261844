package com.ksyun.android.ddlive.bean.protocol.response;

/**
 * Response of /recommenderandagent/queryuseragent: the agent the user belongs to, 0 and empty when
 * there is none.
 */
public class QueryAgentIdResponse {

    /**
     * 0 means the user has no agent; check it before showing NickName.
     */
    private int AgentId;
    private String NickName;

    public int getAgentId() {
        return AgentId;
    }

    public void setAgentId(int agentId) {
        AgentId = agentId;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }
}

package com.ksyun.android.ddlive.bean.protocol.response;

/**
 * Reply of the agent query; no caller reads a field.
 */
public class QueryAgentIdResponse {
}

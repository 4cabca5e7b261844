package com.ksyun.android.ddlive.bean.push;

/**
 * 所有类型push消息基类
 */
public abstract class STBasePushMessage {
}

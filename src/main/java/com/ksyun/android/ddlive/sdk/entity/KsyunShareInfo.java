package com.ksyun.android.ddlive.sdk.entity;

/**
 * What a live show shared through the host app carries; handed to IShareLiveListener.
 */
public class KsyunShareInfo {
}

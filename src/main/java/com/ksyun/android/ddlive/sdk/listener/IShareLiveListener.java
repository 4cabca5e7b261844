/*
 * Callback that receives a Context and a KsyunShareInfo for a share action.
 */
package com.ksyun.android.ddlive.sdk.listener;

import android.content.Context;

import com.ksyun.android.ddlive.sdk.entity.KsyunShareInfo;

public interface IShareLiveListener {

    void onShareLiveAction(Context context, KsyunShareInfo info);

}

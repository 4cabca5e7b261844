package com.ksyun.android.ddlive.sdk.listener;

import android.content.Context;

/**
 * Given by the host app: told when the live module has to be left, with a code and a message.
 */
public interface ILeaveLiveListener {
    /**
     * Called by the live module; code and msg come from it unchanged.
     */
    void onLeaveLiveAction(Context context, int code, String msg);
}

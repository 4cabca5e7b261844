package com.ksyun.android.ddlive.apshare.login;

/**
 * Told how a third-party authorization ended.
 */
public interface OnLoginListener {

    boolean onLogin(UserInfoBundle user);

    /**
     * Called with the cause when the authorization ends in failure instead of a user.
     */
    boolean onError(Throwable error);
}

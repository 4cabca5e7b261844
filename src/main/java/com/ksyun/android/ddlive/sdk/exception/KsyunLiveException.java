/*
 * Checked exception for SDK errors, built from a message, a cause or both, each passed straight to
 * Exception.
 */
package com.ksyun.android.ddlive.sdk.exception;

public class KsyunLiveException extends Exception {
    
    public KsyunLiveException(String detailMessage) {
        super(detailMessage);
    }

    public KsyunLiveException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public KsyunLiveException(Throwable throwable) {
        super(throwable);
    }

}

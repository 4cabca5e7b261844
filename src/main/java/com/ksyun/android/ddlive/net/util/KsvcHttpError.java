package com.ksyun.android.ddlive.net.util;

/**
 * A request that got no usable answer: code is the HTTP status, or -1 when the network could not
 * be reached.
 */
public class KsvcHttpError {

    /**
     * -1 means no response came at all. Any other value is the HTTP status.
     */
    public int code;
    public String message;
    public Throwable cause;

    public KsvcHttpError(int code, String message, Throwable cause) {
        this.code = code;
        this.message = message;
        this.cause = cause;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // The cause is left out of this text; read the field to get it.
        return "KsvcHttpError{code=" + code + ", message=" + message + "}";
    }
}

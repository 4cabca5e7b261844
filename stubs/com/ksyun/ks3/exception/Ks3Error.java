/*
 * Stand-in for the KS3 storage client (com.ksyun.ks3.*): the error of a failed upload (the HTTP
 * status, 0 when no reply came, and the storage server's error text).
 */
package com.ksyun.ks3.exception;

public class Ks3Error {

    private final int statusCode;
    private final String message;

    public Ks3Error(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "Ks3Error{" + statusCode + ": " + message + "}";
    }
}

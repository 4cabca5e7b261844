/*
 * Stand-in for the KS3 storage client (com.ksyun.ks3.*): the callbacks of one upload, all called on
 * the main thread: start, progress (percent), then success or failure, then finish.
 */
package com.ksyun.ks3.services.handler;

import com.ksyun.ks3.exception.Ks3Error;

import org.apache.http.Header;

public abstract class PutObjectResponseHandler {

    public abstract void onTaskFailure(int statesCode, Ks3Error error, Header[] responceHeaders,
                                       String response, Throwable throwable, StringBuffer stringBuffer);

    public abstract void onTaskSuccess(int statesCode, Header[] responceHeaders, StringBuffer stringBuffer);

    public abstract void onTaskStart();

    public abstract void onTaskFinish();

    public abstract void onTaskCancel();

    public abstract void onTaskProgress(double progress);
}

/*
 * Uploads one local file in three steps. upload asks the server for the bucket, object key,
 * endpoint and download address of the given upload type. PutTask then builds a storage client on
 * a worker thread, whose signer fetches each signature from the server, and its onPostExecute
 * sends a public-read put request. Results reach the caller's Callback: onUploaded with the
 * download address, onUploadFailed with the server's reason or null, and onNetworkFailure when the
 * first query fails. Only the storage results are posted through a main-looper Handler.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.ksyun.android.ddlive.bean.protocol.request.Ks3UploadPrepareInfoReq;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.enterance.model.Ks3UploadInfo;
import com.ksyun.ks3.exception.Ks3Error;
import com.ksyun.ks3.model.acl.CannedAccessControlList;
import com.ksyun.ks3.services.AuthListener;
import com.ksyun.ks3.services.AuthResult;
import com.ksyun.ks3.services.Ks3Client;
import com.ksyun.ks3.services.handler.PutObjectResponseHandler;
import com.ksyun.ks3.services.request.PutObjectRequest;

import org.apache.http.Header;
import org.json.JSONObject;

import java.io.File;

/**
 * Puts one picture (avatar, cover) into storage: asks the server where to put it
 * (/universal/queryuploadinfo, by upload type), builds the storage client off the main thread,
 * since signing asks the server synchronously, and puts the file. The answer comes on the main
 * thread.
 */
public class Ks3Uploader {

    private static final String TAG = "Ks3Uploader";

    public interface Callback {
        /** The file is stored and is read back from downloadUrl. */
        void onUploaded(String downloadUrl);

        /**
         * @param serverMessage the server's reason when it refused the upload; null when the
         *                      storage failed
         */
        void onUploadFailed(String serverMessage);

        /** The server could not be asked where to put the file. */
        void onNetworkFailure();
    }

    /**
     * The callback is used without a null check, so callers must pass one; the file is only handed
     * on to PutTask and is not read here.
     */
    public static void upload(int uploadType, final File file, final Callback callback) {
        UserApi.doKs3UploadPrepareInfoQuery(new Ks3UploadPrepareInfoReq(uploadType), new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<Ks3UploadInfo> resp = BaseParser.parseJsonObject(response, Ks3UploadInfo.class);
                // Only a successful response that carries a payload starts the put; a parse
                // failure, an error code or a missing payload all end in onUploadFailed.
                if (resp != null && resp.isSuccess() && resp.getRspObject() != null) {
                    new PutTask(file, resp.getRspObject(), callback).execute();
                } else {
                    // When parsing gave nothing there is no server message, so null is passed, the
                    // same value a failed storage step reports.
                    callback.onUploadFailed(resp == null ? null : resp.getRspHeader().getErrMsg());
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                callback.onNetworkFailure();
            }
        });
    }

    /**
     * doInBackground makes the client off the main thread, and onPostExecute, which AsyncTask runs
     * on the main thread, starts the put with that client.
     */
    private static class PutTask extends AsyncTask<Void, Void, Ks3Client> {

        private final File mFile;
        private final Ks3UploadInfo mUploadInfo;
        private final Callback mCallback;
        /**
         * Bound to the main looper so the put's success and failure reach the Callback on the main
         * thread, whatever thread the storage client calls back on.
         */
        private final Handler mMain = new Handler(Looper.getMainLooper());

        PutTask(File file, Ks3UploadInfo uploadInfo, Callback callback) {
            mFile = file;
            mUploadInfo = uploadInfo;
            mCallback = callback;
        }

        @Override
        protected Ks3Client doInBackground(Void... params) {
            return new Ks3Client(new AuthListener() {
                @Override
                public AuthResult onCalculateAuth(String httpMethod, String contentType, String date,
                                                  String contentMD5, String resource, String headers) {
                    // Asked for each request that has to be signed; it blocks while the server
                    // computes the signature from these request fields.
                    AuthResult result = UserApi.doSyncGetKs3TokenAction(httpMethod, contentType, date, contentMD5,
                            resource, headers);
                    // A null answer is replaced by a result with an empty signature and the
                    // request's own date, so the client is never handed null.
                    return result != null ? result : new AuthResult("", date);
                }
            }, KsyunLiveClient.sApplicationContext);
        }

        @Override
        protected void onPostExecute(Ks3Client client) {
            PutObjectRequest request = new PutObjectRequest(mUploadInfo.getBucketName(), mUploadInfo.getObjectKey(), mFile);
            request.setCannedAcl(CannedAccessControlList.PublicRead);
            // The endpoint comes from the server's answer and is set before the put, because the
            // request itself carries only bucket, key and file.
            client.setEndpoint(mUploadInfo.getKs3Domain());
            client.putObject(request, new PutObjectResponseHandler() {
                @Override
                public void onTaskFailure(int code, Ks3Error ks3Error, Header[] headers, String s, Throwable throwable,
                                          StringBuffer logBuffer) {
                    LogUtil.e(TAG, "upload failed: " + code);
                    failed();
                }

                @Override
                public void onTaskSuccess(int responseCode, Header[] headers, StringBuffer logBuffer) {
                    mMain.post(new Runnable() {
                        @Override
                        public void run() {
                            mCallback.onUploaded(mUploadInfo.getDownloadUrl());
                        }
                    });
                }

                @Override
                public void onTaskStart() {
                }

                @Override
                public void onTaskFinish() {
                }

                @Override
                public void onTaskCancel() {
                    // A cancelled put is reported the same way as a failed one.
                    failed();
                }

                @Override
                public void onTaskProgress(double progress) {
                }
            });
        }

        /**
         * Posts onUploadFailed with a null message to the main thread; callers read null as a
         * failed storage step rather than a server refusal.
         */
        private void failed() {
            mMain.post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onUploadFailed(null);
                }
            });
        }
    }
}

/*
 * Holds what the host app supplies for the embedded live module: a login token, the client user's
 * profile, a leave-listener, an internal-share switch and a share-listener. It is built only
 * through the nested Builder, and its getters are read by the entrance flow once the object is
 * stored with KsyunLiveClient.setConfiguration.
 */
package com.ksyun.android.ddlive.sdk;

import com.ksyun.android.ddlive.sdk.entity.KsyunClientUserInfo;
import com.ksyun.android.ddlive.sdk.listener.ILeaveLiveListener;
import com.ksyun.android.ddlive.sdk.listener.IShareLiveListener;

public class KsyunLiveConfiguration {

    private String token;
    private KsyunClientUserInfo clientUserInfo;
    private ILeaveLiveListener leaveLiveListener;
    private boolean isEnableInternalShare;
    private IShareLiveListener shareLiveListener;

    /**
     * Private, so Builder.build is the only way to create an instance.
     */
    private KsyunLiveConfiguration(String token, KsyunClientUserInfo userInfo, ILeaveLiveListener leaveListener, boolean isEnableInternalShare, IShareLiveListener shareLiveListener) {
        this.token = token;
        this.clientUserInfo = userInfo;
        this.leaveLiveListener = leaveListener;
        this.isEnableInternalShare = isEnableInternalShare;
        this.shareLiveListener = shareLiveListener;
    }

    public String getToken() {
        return token;
    }

    public KsyunClientUserInfo getClientUserInfo() {
        return clientUserInfo;
    }

    /**
     * False unless the builder was told otherwise.
     */
    public boolean getIsEnableInternalShare() {
        return isEnableInternalShare;
    }

    public IShareLiveListener getShareLiveListener() {
        return shareLiveListener;
    }

    public ILeaveLiveListener getLeaveLiveListener() {
        return leaveLiveListener;
    }


    /**
     * Fluent builder: each setter returns this so calls can be chained, and each setter call
     * overwrites the earlier value.
     */
    public static class Builder {

        private String mToken;
        private KsyunClientUserInfo mClientUserInfo;
        private ILeaveLiveListener mLeaveLiveListener;
        /**
         * Defaults to false when setIsEnableInternalShare is never called.
         */
        private boolean mIsEnableInternalShare;
        private IShareLiveListener mShareLiveListener;

        public Builder setToken(String mToken) {
            this.mToken = mToken;
            return this;
        }

        public Builder setClientUserInfo(KsyunClientUserInfo clientUserInfo) {
            this.mClientUserInfo = clientUserInfo;
            return this;
        }

        public Builder setLeaveLiveListener(ILeaveLiveListener leaveLiveListener) {
            this.mLeaveLiveListener = leaveLiveListener;
            return this;
        }

        public Builder setIsEnableInternalShare(boolean isEnable) {
            this.mIsEnableInternalShare = isEnable;
            return this;
        }

        public Builder setShareLiveListener(IShareLiveListener shareLiveListener) {
            this.mShareLiveListener = shareLiveListener;
            return this;
        }

        /**
         * Performs no checks; any field left unset is passed on as null. The entrance flow
         * dereferences the user info and the leave-listener, so a caller must set them before
         * building.
         */
        public KsyunLiveConfiguration build() {
            return new KsyunLiveConfiguration(mToken, mClientUserInfo, mLeaveLiveListener, mIsEnableInternalShare, mShareLiveListener);
        }
    }
}

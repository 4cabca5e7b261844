/*
 * Bundles module feature flags (embedding, login/registration, push, settings display) with a
 * main-page layout type, built through the nested Builder. The Builder collects values through
 * chained setters, and build passes them to the constructor in a fixed positional order. The outer
 * class has no setters, only getters.
 */
package com.ksyun.android.ddlive.module;

public class KsyunModuleConfiguration {

    /**
     * Values for uiCustomMainPageType; the constructor accepts any int without checking it against
     * these.
     */
    public static int UI_CUSTOM_MAINPAGE_TYPE_DEFAULT = 0;
    public static int UI_CUSTOM_MAINPAGE_TYPE_EMBEDED = 1;

    /**
     * These initializers are always overwritten, since the sole constructor assigns all five
     * fields.
     */
    private boolean isEnableLoginRegister = true;
    private boolean isEnablePush = true;
    private boolean isUiShowSetting = true;
    private boolean isEmbeded = false;
    private int uiCustomMainPageType = UI_CUSTOM_MAINPAGE_TYPE_DEFAULT;

    /**
     * Parameter order is embedded, login/register, push, settings display, page type;
     * Builder.build passes arguments in this same order, so a reorder here must be mirrored there.
     */
    public KsyunModuleConfiguration(boolean isEmbeded,
                                    boolean isEnableLoginRegister,
                                    boolean isEnablePush,
                                    boolean isUiShowSetting,
                                    int uiCustomMainPageType) {
        this.isEmbeded = isEmbeded;
        this.isEnableLoginRegister = isEnableLoginRegister;
        this.isEnablePush = isEnablePush;
        this.isUiShowSetting = isUiShowSetting;
        this.uiCustomMainPageType = uiCustomMainPageType;
    }

    public boolean isEnablePush() {
        return isEnablePush;
    }

    public boolean isEnableLoginRegister() {
        return isEnableLoginRegister;
    }

    public boolean isUiShowSetting() {
        return isUiShowSetting;
    }

    public boolean isEmbeded() {
        return this.isEmbeded;
    }

    public int getUiCustomMainPageType() {
        return uiCustomMainPageType;
    }


    public static class Builder {

        /**
         * Unset Builder values default to false and 0, unlike the outer initializers, which
         * default login, push and settings to true; for example, new Builder().build() yields
         * push, login and settings all disabled and page type 0.
         */
        private boolean mIsEmbeded = false;
        private boolean mIsEnableLoginRegister;
        private boolean mIsEnablePush;
        private boolean mIsUiShowSetting;
        private int mUiCustomMainPageType;

        public Builder() {
        }

        public Builder setIsEnableLoginRegister(boolean isEnableLoginRegister) {
            this.mIsEnableLoginRegister = isEnableLoginRegister;
            return this;
        }

        public Builder setIsEnablePush(boolean isEnablePush) {
            this.mIsEnablePush = isEnablePush;
            return this;
        }

        public Builder setIsUiShowSetting(boolean isUiShowSetting) {
            this.mIsUiShowSetting = isUiShowSetting;
            return this;
        }

        public Builder setEmbeded(boolean embeded) {
            this.mIsEmbeded = embeded;
            return this;
        }

        public Builder setUiCustomMainPageType(int uiCustomMainPageType) {
            this.mUiCustomMainPageType = uiCustomMainPageType;
            return this;
        }

        /**
         * Each call creates a new configuration from the builder's current values, so later setter
         * calls do not change configurations already built.
         */
        public KsyunModuleConfiguration build() {
            KsyunModuleConfiguration ksyunClientConfiguration = new KsyunModuleConfiguration(mIsEmbeded, mIsEnableLoginRegister, mIsEnablePush, mIsUiShowSetting, mUiCustomMainPageType);
            return ksyunClientConfiguration;
        }
    }

}

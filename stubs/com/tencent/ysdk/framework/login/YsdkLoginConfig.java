/*
 * Stand-in for Tencent YSDK (no registry serves it): only what the channel calls, written from its
 * callers. See YSDKApi for how the stand-in answers.
 */
package com.tencent.ysdk.framework.login;

public class YsdkLoginConfig {
    public boolean phoneLoginPlatform;
    public String couponViewShownInActivityClassName;
    public boolean ysdkAutoLogin;
    public boolean skipYsdkAntiAddiction;
    public boolean ysdkAntiAddictionDialog;

    public static class Builder {
        private final YsdkLoginConfig config = new YsdkLoginConfig();

        public Builder configPhoneLoginPlatform(boolean value) {
            config.phoneLoginPlatform = value;
            return this;
        }

        public Builder configCouponViewShownInActivityClassName(String value) {
            config.couponViewShownInActivityClassName = value;
            return this;
        }

        public Builder configYsdkAutoLogin(boolean value) {
            config.ysdkAutoLogin = value;
            return this;
        }

        public Builder configSkipYsdkAntiAddiction(boolean value) {
            config.skipYsdkAntiAddiction = value;
            return this;
        }

        public Builder configYsdkAntiAddictionDialog(boolean value) {
            config.ysdkAntiAddictionDialog = value;
            return this;
        }

        public YsdkLoginConfig create() {
            return config;
        }
    }
}

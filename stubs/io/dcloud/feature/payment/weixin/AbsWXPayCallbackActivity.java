package io.dcloud.feature.payment.weixin;

import android.os.Bundle;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

/** Stand-in for the uni-app runtime's WeChat payment callback: with no payment service behind it, every payment is unpaid. */
public abstract class AbsWXPayCallbackActivity extends AbsWXCallbackActivity {
    @Override
    protected String report(Bundle answer) {
        return "WeChat payment answer: " + answer + ", unpaid";
    }
}

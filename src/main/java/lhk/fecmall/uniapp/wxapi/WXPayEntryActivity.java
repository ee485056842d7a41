/*
 * Gives the WeChat payment callback entry point all of AbsWXPayCallbackActivity's behavior.
 */
package lhk.fecmall.uniapp.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity {}

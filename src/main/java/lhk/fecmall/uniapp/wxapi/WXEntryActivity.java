/*
 * Gives the WeChat OAuth callback entry point all of AbsWXCallbackActivity's behavior.
 */
package lhk.fecmall.uniapp.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {}

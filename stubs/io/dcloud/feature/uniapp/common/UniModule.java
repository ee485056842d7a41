package io.dcloud.feature.uniapp.common;

import com.taobao.weex.WXSDKInstance;

/** Stand-in for the uni-app runtime's module base class; the runtime sets its page. */
public abstract class UniModule {
    public WXSDKInstance mWXSDKInstance;
}

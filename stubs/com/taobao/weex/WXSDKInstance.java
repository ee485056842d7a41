package com.taobao.weex;

import android.content.Context;

import java.util.*;

/** Stand-in for the uni-app runtime's page: it keeps the events fired to it. */
public class WXSDKInstance {
    private final Context context;
    public final List<Map.Entry<String, Map<String, Object>>> events = new ArrayList<>();

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        events.add(new AbstractMap.SimpleEntry<>(eventName, params));
    }
}

/*
 * Exposes JS-callable uni-app methods that bind a device of type J730 through IXDADEXLib, read its
 * BPData records and list known devices. Each method starts the library lazily: while omronlib is
 * null it runs initPermission, which calls initIxdadex only when every listed permission is
 * already granted. Binding and syncing share one callback object whose handlers show a toast and
 * fire deviceInfoUpdated, dataSyncFinished or deviceOperationFailed on UniInstance. The toasts and
 * events depend on context and UniInstance, which are set during initialization.
 */
package com.ixdadex.plugin;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.ixdadex.lib.IXDADEXLib;
import com.ixdadex.lib.common.OMRONBLEErrMsg;
import com.ixdadex.lib.device.DeviceType;
import com.ixdadex.lib.model.BPData;
import com.ixdadex.lib.ohc.OHQDeviceManager;
import com.taobao.weex.WXSDKInstance;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IxdadexModule extends UniModule{
    /**
     * App key passed to registerApp each time initIxdadex runs.
     */
    private final String KEY = "YOUR_IXDADEX_APP_KEY";
    public IXDADEXLib omronlib;

    /**
     * Device type passed to both bindDevice and getDeviceData, so binding and syncing always
     * target the same model.
     */
    public DeviceType ixdadexDeviceType = DeviceType.J730;

    public Context context;

    private final int mRequestCode = 100;

    //需要使用的权限
    private String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Permissions found not granted by the latest initPermission check; it is cleared at the start
     * of each check, so entries never pile up across calls.
     */
    private List<String> mPermissionList = new ArrayList<>();

    /**
     * Set in initPermission and initIxdadex; every callback below fires its JS event through it.
     */
    public WXSDKInstance UniInstance;
    /**
     * Global event names the JS side listens for; each payload is the result map built in the
     * matching callback.
     */
    private final String DEVICE_INFO_UPDATED = "deviceInfoUpdated";
    private final String DATA_SYNC_FINISHED = "dataSyncFinished";
    private final String DEVICE_OPERATION_FAILED = "deviceOperationFailed";
    private final int TOAST_LENGTH_STANDARD = 2;
    private final int TOAST_LENGTH_SHORT = 1;

    public IxdadexModule() {
    }

    /**
     * 设备操作结果回调
     */
    private IXDADEXLib.IxdadexBleCallBack mIxdadexBleCallBack = new IXDADEXLib.IxdadexBleCallBack() {
        @Override
        public void onFailure(OMRONBLEErrMsg ombleErrMsg) {
            // Payload is status "failed" plus the library's error code and message; the catch
            // blocks below also call this handler directly with code -1 and the exception text.
            Map<String, Object> result = new HashMap<>();
            toast("操作失败",TOAST_LENGTH_STANDARD);
            Log.i("IxdadexModule", "onFailure errcode:" + ombleErrMsg.getErrCode() + ",errMsg:" + ombleErrMsg.getErrMsg());
            result.put("status", "failed");
            result.put("code", ombleErrMsg.getErrCode());
            result.put("msg", ombleErrMsg.getErrMsg());
            UniInstance.fireGlobalEventCallback(DEVICE_OPERATION_FAILED, result);
        }

        @Override
        public void onBindComplete(String deviceName, String deviceId, String address) {
            Map<String, Object> result = new HashMap<>();
            toast("绑定成功", TOAST_LENGTH_STANDARD);
            Log.i("IxdadexModule", "onBindComplete deviceName:" + deviceName + ",deviceId:" + deviceId);
            result.put("status", "success");
            result.put("deviceName", deviceName);
            result.put("deviceId", deviceId);
            result.put("address", address);
            UniInstance.fireGlobalEventCallback(DEVICE_INFO_UPDATED, result);
            Log.i("BindSuccess","--------------------------- "+ result);
        }

        @Override
        public void onDataReadComplete(List<BPData> bpDataList) {
            Map<String, Object> result = new HashMap<>();
            toast("数据同步成功",TOAST_LENGTH_STANDARD);
            // The BPData list goes into the event unchanged under the deviceData key.
            result.put("deviceData", bpDataList);
            UniInstance.fireGlobalEventCallback(DATA_SYNC_FINISHED, result);
            Log.i("SyncDataSuccess","--------------------------- "+ result);
        }
        
    };

    /**
     * Only checks permissions and never requests them. If any is missing, initIxdadex is skipped and
     * omronlib stays null.
     */
    private void initPermission() {
        //获取实例，以及所在的环境
        UniInstance = this.mWXSDKInstance;
        context = mWXSDKInstance.getContext();
        //清空权限列表
        mPermissionList.clear();

        //逐个判断是否还有未通过的权限
        for (int i = 0; i < permissions.length; i++) {
            // Records each missing permission instead of stopping at the first one, so the list
            // holds every denied entry.
            if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                //将需要动态申请的权限记录下来
                mPermissionList.add(permissions[i]);
            }
        }

        // A missing permission only produces a toast; nothing asks the user for it, so omronlib
        // stays null until the permissions are granted some other way.
        if (mPermissionList.size() > 0) {
            //存在没有申请的权限
            toast("权限不足",TOAST_LENGTH_STANDARD);
        } else {
            //所有权限都已经通过
            initIxdadex();
        }
    }

    @UniJSMethod(uiThread = false)
    public void initIxdadex() {
        UniInstance = this.mWXSDKInstance;
        context = mWXSDKInstance.getContext();
        omronlib = IXDADEXLib.getInstance();
        // If registration returns false, a toast is shown but setup continues, and
        // OHQDeviceManager.init still runs.
        boolean initSuccess = omronlib.registerApp(KEY, context);
        if (!initSuccess) {
            toast("初始化失败",TOAST_LENGTH_STANDARD);
        }
        OHQDeviceManager.init(context);
    }

    @UniJSMethod(uiThread = false)
    public JSONObject getIxdadexDeviceList() {
        if(omronlib == null) {
            initPermission();
        }
        JSONObject returnValue = new JSONObject();
        // Checked again because initPermission can leave omronlib null; the caller then gets an
        // empty object with no IxdadexDeviceList key.
        if(omronlib != null) {
            returnValue.put("IxdadexDeviceList", omronlib.getIXDADEXDeviceList());
        }
        return returnValue;
    }

    /**
     * 开始扫描设备并绑定设备
     */
    @UniJSMethod(uiThread = false)
    public void startDeviceBind() {
        if(omronlib == null) {
            initPermission();
        }
        try {
            //这里有Omron设备类型入参和回调函数入参
            omronlib.bindDevice(context, ixdadexDeviceType, mIxdadexBleCallBack);
            // Reached only if bindDevice returns without throwing; the bind result itself arrives
            // later through onBindComplete or onFailure.
            toast("扫描设备中，请稍候",TOAST_LENGTH_STANDARD);

        } catch (Exception e) {
            mIxdadexBleCallBack.onFailure(new OMRONBLEErrMsg(-1, e.toString()));
            toast("绑定失败",TOAST_LENGTH_STANDARD);
            Log.i("IxdadexModule", "----------Exception-------------" + e);
        }
    }

    /**
     * 开始同步设备数据
     */
    @UniJSMethod(uiThread = false)
    public void startSyncData(JSONObject params) {
        if(omronlib == null) {
            initPermission();
        }
        // fastjson getString returns null for an absent key, so a missing bindId or address takes
        // the "未绑定设备" branch instead of calling the library.
        String bindId = params.getString("bindId");
        String address = params.getString("address");
        if (address != null && bindId != null) {

                try {
                    //这里有Omron设备类型入参和回调函数入参
                    omronlib.getDeviceData(context, ixdadexDeviceType, bindId, mIxdadexBleCallBack, address);
                    toast("同步数据中，请稍后",TOAST_LENGTH_STANDARD);
                } catch (Exception e) {
                    mIxdadexBleCallBack.onFailure(new OMRONBLEErrMsg(-1, e.toString()));
                    toast("绑定设备失败",TOAST_LENGTH_STANDARD);
                    Log.i("IxdadexModule", "----------Exception-------------" + e);
                }
            } else {
                toast("未绑定设备",TOAST_LENGTH_STANDARD);
            }
    }
    /**
     * Depends on context, which is set in initPermission and initIxdadex.
     */
    private void toast(String message, int length) {
        // The length argument is passed straight through as the Toast duration.
        Toast.makeText(context, message, length).show();
    }


}

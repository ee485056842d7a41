package com.ixdadex.lib;

import android.content.Context;

import com.ixdadex.lib.common.OMRONBLEErrMsg;
import com.ixdadex.lib.device.DeviceType;
import com.ixdadex.lib.model.BPData;
import com.ixdadex.lib.ohc.OHQDeviceManager;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** Small working replacement for the IXDADEX SDK, on OHQDeviceManager's stand-in monitors. */
public class IXDADEXLib {
    private static final IXDADEXLib INSTANCE = new IXDADEXLib();

    public static IXDADEXLib getInstance() {
        return INSTANCE;
    }

    /** Stands in for the vendor's app-key check, which can't be had here: it always refuses. */
    public boolean registerApp(String key, Context context) {
        return false;
    }

    public List<DeviceType> getIXDADEXDeviceList() {
        return Arrays.asList(DeviceType.values());
    }

    public void bindDevice(Context context, DeviceType type, IxdadexBleCallBack callBack) {
        for (OHQDeviceManager.Monitor monitor : OHQDeviceManager.inRange) {
            if (monitor.type == type) {
                monitor.bindId = UUID.randomUUID().toString();
                callBack.onBindComplete(monitor.name, monitor.bindId, monitor.address);
                return;
            }
        }
        callBack.onFailure(new OMRONBLEErrMsg(1, "No " + type + " in range"));
    }

    public void getDeviceData(Context context, DeviceType type, String bindId, IxdadexBleCallBack callBack, String address) {
        for (OHQDeviceManager.Monitor monitor : OHQDeviceManager.inRange) {
            if (monitor.type == type && monitor.address.equals(address) && bindId.equals(monitor.bindId)) {
                callBack.onDataReadComplete(monitor.readings);
                return;
            }
        }
        callBack.onFailure(new OMRONBLEErrMsg(2, "Not bound: " + address));
    }

    public interface IxdadexBleCallBack {
        void onFailure(OMRONBLEErrMsg ombleErrMsg);
        void onBindComplete(String deviceName, String deviceId, String address);
        void onDataReadComplete(List<BPData> bpDataList);
    }
}

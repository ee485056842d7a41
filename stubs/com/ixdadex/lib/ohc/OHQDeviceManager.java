package com.ixdadex.lib.ohc;

import android.content.Context;

import com.ixdadex.lib.device.DeviceType;
import com.ixdadex.lib.model.BPData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for the IXDADEX SDK's Bluetooth manager; whoever runs the module places stand-in monitors in range. */
public class OHQDeviceManager {
    public static final List<Monitor> inRange = new ArrayList<>();

    /** The stand-in radio needs no setup. */
    public static void init(Context context) {
    }

    public static class Monitor {
        public final DeviceType type;
        public final String name;
        public final String address;
        public final List<BPData> readings;
        public String bindId;

        public Monitor(DeviceType type, String name, String address, BPData... readings) {
            this.type = type;
            this.name = name;
            this.address = address;
            this.readings = Arrays.asList(readings);
        }
    }
}

package com.ixdadex.lib.device;

/** Stand-in for the IXDADEX SDK's list of supported blood-pressure monitor models. */
public enum DeviceType {
    J730
}

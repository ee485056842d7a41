package com.ixdadex.lib.model;

/** Stand-in for the IXDADEX SDK's blood-pressure reading. */
public class BPData {
    public final int systolic;
    public final int diastolic;
    public final int pulse;

    public BPData(int systolic, int diastolic, int pulse) {
        this.systolic = systolic;
        this.diastolic = diastolic;
        this.pulse = pulse;
    }

    @Override
    public String toString() {
        return "{systolic=" + systolic + ", diastolic=" + diastolic + ", pulse=" + pulse + "}";
    }
}

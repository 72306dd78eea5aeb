package com.mopub.network.bean;

/**
 * The open-platform monitoring mark of a request: the name its timings are reported under.
 */
public class OPMonitorStat {
    private final String name;

    public OPMonitorStat(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

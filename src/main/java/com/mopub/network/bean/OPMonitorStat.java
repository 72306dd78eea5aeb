package com.mopub.network.bean;

/**
 * The open-platform monitoring record of a request, which OpenPlatformStatEventListener fills in
 * as the call runs: times in milliseconds and sizes in bits, all as decimal strings.
 */
public class OPMonitorStat {
    public String ipAddress;
    public String duration;
    public String dnsDuration;
    public String tlsDuration;
    public String httpDuration;
    public String requestSize;
    public String responseSize;
    public String responseCode;
}

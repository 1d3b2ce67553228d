// Stand-in for the e-car vendor SDK's service state: whether the e-car link is active and connected.
package com.synedex.sdk.core;

public class ServiceState {
    public static volatile boolean active;
    public static volatile boolean connected;
    /** Time of the last heartbeat sent, 0 before the first. */
    public static volatile long lastHeartbeat;
    /** Last phone state reported to the link: 20 dialling, 22 off hook, 21 idle; 0 none. */
    public static volatile int callState;
    public static volatile String callNumber;
}

// Stand-in for the Baidu navigation SDK core: trajectory recording (records start/end names only).
package com.baidu.navisdk.adapter.base;

public class TrajectoryManager {
    private static final TrajectoryManager INSTANCE = new TrajectoryManager();
    private String recording;

    public static TrajectoryManager getInstance() { return INSTANCE; }
    public void startRecord(String id, String name, int type, boolean a, boolean b) { recording = name; }
    public void endRecord(String id) { recording = null; }
}

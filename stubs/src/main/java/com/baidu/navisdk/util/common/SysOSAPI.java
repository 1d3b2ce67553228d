// Stand-in for the Baidu navigation SDK core: SD-card paths of the engine.
package com.baidu.navisdk.util.common;

public class SysOSAPI {
    private static final SysOSAPI INSTANCE = new SysOSAPI();
    private String folder;
    private String root;

    public static SysOSAPI getInstance() { return INSTANCE; }
    public void setAppFolderName(String f) { folder = f; }
    public void initSDcardPath(String r) { root = r; }
}

// Stand-in for the Baidu navigation SDK core: engine start parameters.
package com.baidu.navisdk.model.datastruct;

public class EngineCommonConfig {
    public int mSearchNetMode;
    public int mGuidanceNetMode;
    public int mMapEngineNetMode;
    public int mOtherEngineNetMode;
    public String mStrProductName;
    public String mRootPath;
    public String mStrAppFolderName;
}

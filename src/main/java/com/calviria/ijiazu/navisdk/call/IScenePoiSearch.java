/*
 * Like IPoiSearch, but it delivers SceneNaviInfo results and failures without any request key.
 */
package com.calviria.ijiazu.navisdk.call;

import com.calviria.ijiazu.invokeApps.voice.speechview.model.SceneNaviInfo;

import java.util.List;

public interface IScenePoiSearch {
    public void onPoiSearch(List<SceneNaviInfo> list);

    public void onFail(int status, String msg);
}

// Stand-in for the Baidu navigation SDK core: the custom marker layer of the app: keeps its items.
package com.baidu.navisdk.comapi.mapcontrol;

import com.baidu.nplatform.comapi.map.OverlayItem;

import java.util.ArrayList;
import java.util.List;

public class BNMapItemizedOverlay {
    private static final BNMapItemizedOverlay INSTANCE = new BNMapItemizedOverlay();
    public int mLayerID = 7;
    private final List<OverlayItem> items = new ArrayList<OverlayItem>();
    private boolean shown;

    public static BNMapItemizedOverlay getInstance() { return INSTANCE; }
    public void removeAll() { items.clear(); }
    public void addItem(List<OverlayItem> list) { items.addAll(list); }
    public void show() { shown = true; }
    public void hide() { shown = false; }
}

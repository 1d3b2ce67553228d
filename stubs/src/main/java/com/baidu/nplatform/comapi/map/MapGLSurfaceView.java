// Stand-in for the Baidu navigation SDK core: the guidance map view: a plain view.
package com.baidu.nplatform.comapi.map;

import android.content.Context;
import android.view.View;

public class MapGLSurfaceView extends View {
    public MapGLSurfaceView(Context context) { super(context); }
    public void refresh(Object overlay) { invalidate(); }
}

package com.calviria.ijiazublctor;

import android.app.Activity;
import android.os.Bundle;

/**
 * Sets no content view, so it shows an empty window.
 */
public class MyActivity extends Activity {
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}

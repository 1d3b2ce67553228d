/*
 * Common base for the speech state screens, adding nothing to BaseActivity.
 */
package com.calviria.ijiazu.invokeApps.voice.speechview;

import com.calviria.ijiazu.activity.BaseActivity;

public class BaseStateActivity extends BaseActivity {

}

/*
 * Declares an empty activity that inherits all its behaviour from BaseActivity unchanged.
 */
package com.calviria.ijiazu.wechat.ui;

import com.calviria.ijiazu.activity.BaseActivity;

public class DialogActivity extends BaseActivity {
		
}

/*
 * Extends IBNTTSPlayerListener without declaring any members of its own.
 */
package com.baidu.navisdk.adapter;

import com.baidu.navisdk.comapi.tts.IBNTTSPlayerListener;

public abstract interface BNOuterTTSPlayerCallback extends IBNTTSPlayerListener {}

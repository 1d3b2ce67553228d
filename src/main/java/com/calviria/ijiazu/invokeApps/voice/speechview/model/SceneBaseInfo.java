/*
 * Holds a single scene code; subclasses assign it in their constructors.
 */
package com.calviria.ijiazu.invokeApps.voice.speechview.model;

/**
 * 语音识别所需要的基类
 */
public class SceneBaseInfo {

    public int scene;//	当前页面场景

}

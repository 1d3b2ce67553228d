package com.calviria.ijiazublctor.sdk.aidl;

/** A menu sent to the app in front (IjiazuAPI.sendMenuItem); carries nothing yet. */
public class IjiazuMenuEvent {
}

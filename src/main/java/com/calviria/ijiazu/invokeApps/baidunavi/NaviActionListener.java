/*
 * Callback interface with a single onAction method that takes no arguments.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

public abstract interface NaviActionListener
{
    public abstract void onAction();
}

/*
 * Callback interface whose single method, onGet, passes no data.
 */
package com.calviria.ijiazu.navisdk.call;

public interface GetLocalPointListener {
    public void onGet();
}

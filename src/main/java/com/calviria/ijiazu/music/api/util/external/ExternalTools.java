/*
 * Picks the IExternalUtils implementation for a numeric type. Every type, matched or not, yields a
 * new KouDaiExternalUtils, so the result is never null.
 */
package com.calviria.ijiazu.music.api.util.external;

import com.calviria.ijiazu.music.api.util.PlayerFactory;

public class ExternalTools {

    public static IExternalUtils getExternalUtils(int type) {
        IExternalUtils iExternalUtils = null;
        switch (type) {
        case PlayerFactory.App_External_KouDai:
            iExternalUtils = new KouDaiExternalUtils();
            break;
        default:
            iExternalUtils = new KouDaiExternalUtils();
            break;
        }
        return iExternalUtils;
    }

}

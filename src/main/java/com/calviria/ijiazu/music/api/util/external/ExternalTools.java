package com.calviria.ijiazu.music.api.util.external;

public class ExternalTools {

    /**
     * Every type, matched or not, yields a new KouDaiExternalUtils, so this never returns null.
     */
    public static IExternalUtils getExternalUtils(int type) {
        IExternalUtils iExternalUtils = null;
        switch (type) {
        case 2016010702:
            iExternalUtils = new KouDaiExternalUtils();
            break;
        default:
            iExternalUtils = new KouDaiExternalUtils();
            break;
        }
        return iExternalUtils;
    }

}

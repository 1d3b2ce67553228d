// Stands in for the online-music SDK's picture helper (com.selvanix.sdk.utils.ImageUtil): asks the catalogue for a logo at a size.
package com.selvanix.sdk.utils;

public class ImageUtil {
    /** Returns the logo link with the wanted size as a query parameter (replacing any earlier size). */
    public static String transferImgUrl(String url, int size) {
        if (url == null || url.length() == 0) {
            return url;
        }
        String base = url.replaceAll("([?&])size=\\d+&?", "$1").replaceAll("[?&]$", "");
        return base + (base.indexOf('?') >= 0 ? "&" : "?") + "size=" + size;
    }
}

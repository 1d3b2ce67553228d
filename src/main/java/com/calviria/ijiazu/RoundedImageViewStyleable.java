/*
 * Holds an attribute id array for a rounded image view, and index constants pointing into it from
 * zero to two.
 */
package com.calviria.ijiazu;

public final class RoundedImageViewStyleable {
    public static final int[] roundedimageview = { 2130771968,
            2130771969, 2130771970 };
    public static final int roundedimageview_border_thickness = 0;
    public static final int roundedimageview_border_inside_color = 1;
    public static final int roundedimageview_border_outside_color = 2;
}

/*
 * Supplies the attribute tables that custom views read from their XML attributes. Each int[] lists
 * the attribute resource IDs for one view. Each name_attr constant is that attribute's index into
 * the matching array, and is used when reading a TypedArray obtained with the array. The constants
 * are unordered by value, so the array position is what counts, not the field order.
 */
package com.baidu.navisdk;

public final class R$styleable
{
  /**
   * The android_* indices refer to framework attributes that the horizontal list view accepts
   * alongside its own bndividerWidth at index 3.
   */
  public static final int BNHorizontalListView_android_divider = 1;
  public static final int BNHorizontalListView_android_fadingEdgeLength = 0;
  public static final int BNHorizontalListView_android_requiresFadingEdge = 2;
  public static final int BNHorizontalListView_bndividerWidth = 3;
  /**
   * The six CircleProgressImageView indices run from 0 to 5, matching that array's length of six.
   */
  public static final int CircleProgressImageView_fill = 1;
  public static final int CircleProgressImageView_inside_interval = 4;
  public static final int CircleProgressImageView_max = 0;
  public static final int CircleProgressImageView_paint_color = 3;
  public static final int CircleProgressImageView_paint_width = 2;
  public static final int CircleProgressImageView_text_color = 5;
  /**
   * The seven CommonTitleBar indices cover 0 to 6, one per entry in the CommonTitleBar array.
   */
  public static final int CommonTitleBar_backGroundImage = 0;
  public static final int CommonTitleBar_leftContentImage = 4;
  public static final int CommonTitleBar_leftContentText = 3;
  public static final int CommonTitleBar_middleContentText = 5;
  public static final int CommonTitleBar_rightContentImage = 1;
  public static final int CommonTitleBar_rightContentText = 2;
  public static final int CommonTitleBar_rightContentVisible = 6;
  /**
   * Index constants select from these arrays. For example, CommonTitleBar_rightContentImage = 1
   * selects 1711341576 in CommonTitleBar, and CircleProgressImageView_max = 0 selects 1711341568.
   */
  public static final int[] BNHorizontalListView = {16842976, 16843049, 16843685, 1711341574};
  public static final int[] CircleProgressImageView = {1711341568, 1711341569, 1711341570, 1711341571, 1711341572, 1711341573};
  public static final int[] CommonTitleBar = {1711341575, 1711341576, 1711341577, 1711341578, 1711341579, 1711341580, 1711341581};
}

/*
 * Holds the integer style resource identifiers for this SDK's themes, dialogs, list views and text
 * appearances, so that code can apply a style by constant instead of by name. Each field is a
 * plain int. The class keeps no state and has no behaviour. Under the Android resource naming
 * convention, a dotted child style name appears here with underscores.
 */
package com.baidu.navisdk;

public final class R$style
{
  public static final int AppBaseTheme = 1711996959;
  public static final int BNDialog = 1711996937;
  public static final int ListView = 1711996947;
  public static final int ListView_defList = 1711996951;
  public static final int ListView_defListEx = 1711996948;
  public static final int ListView_defListItem = 1711996952;
  public static final int ListView_defListItemEx = 1711996950;
  /**
   * Children of the ListView style follow the underscore pattern, so ListView_shortcutListEx is
   * the shortcutListEx child of ListView.
   */
  public static final int ListView_shortcutListEx = 1711996949;
  public static final int LocationProgressStyle = 1711996936;
  public static final int NSDK_NaviExpandableListStyle = 1711996946;
  /**
   * NSDK_Text is the parent of the four NSDK_Text_* styles below it.
   */
  public static final int NSDK_Text = 1711996941;
  public static final int NSDK_Text_downloadManageListHeader = 1711996942;
  public static final int NSDK_Text_provinceCarStatus = 1711996945;
  public static final int NSDK_Text_provinceListName = 1711996943;
  public static final int NSDK_Text_provinceListStatus = 1711996944;
  public static final int NaviExpandableListStyle = 1711996955;
  public static final int RGAnimationMenu = 1711996935;
  public static final int RGRouteDescWinAnimation = 1711996928;
  /**
   * Text is the parent of every Text_* constant that follows, which lets them share one base
   * appearance.
   */
  public static final int Text = 1711996956;
  public static final int Text_CurRoadName = 1711996932;
  public static final int Text_NaviMenuRouteSearchText = 1711996954;
  public static final int Text_NaviSettingsText = 1711996953;
  public static final int Text_NextDist = 1711996931;
  public static final int Text_RoadName = 1711996929;
  public static final int Text_SettingListItemTitleMain = 1711996933;
  public static final int Text_SettingListItemTitleSub = 1711996934;
  public static final int Text_TotalInfo = 1711996930;
  public static final int Text_feedbackEmail = 1711996958;
  public static final int Text_feedbackEmailTitle = 1711996957;
  /**
   * Both the progress dialog style and its two theme variants are referenced by constant.
   */
  public static final int comm_progressdlg = 1711996938;
  public static final int theme_comm_progressdlg = 1711996939;
  public static final int theme_yaw_progressdlg = 1711996940;
}

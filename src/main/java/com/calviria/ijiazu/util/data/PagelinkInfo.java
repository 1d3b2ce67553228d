/*
 * Field holder for one page link: its key, value, display name and category.
 */
package com.calviria.ijiazu.util.data;

public class PagelinkInfo {
 public int SysCategory;
 public String LinkKey;
 public String LinkValue;
 public String LinkName;
}

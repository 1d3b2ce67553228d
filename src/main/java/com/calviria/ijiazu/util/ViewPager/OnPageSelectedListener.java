package com.calviria.ijiazu.util.ViewPager;

/**
 * 页面选择监听器
 *
 *
 */
public interface OnPageSelectedListener
{
    /**
     * 当页面被选中时回调
     * 
     * @param currentPage 当前滚动到的页面
     */
    public void selectedPage(int currentPage);
}

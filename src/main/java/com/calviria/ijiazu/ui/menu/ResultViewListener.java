package com.calviria.ijiazu.ui.menu;

/**
 * Key callbacks from ResultPopup. Up and down receive the index after the move, including
 * wrap-around, e.g. 0 for a down press on the last row. Right and left receive the current
 * selection.
 */
public interface ResultViewListener {
    /**
     * 长按上键事件
     *
     * @param currentIndex 当前列表选择的index, {@link currentIndex} 从0开始, 最后一条记录设为size-1
     */
    void onUpLongClick(int currentIndex);

    /**
     * 上键事件
     *
     * @param currentIndex 当前列表选择的index, {@link currentIndex} 从0开始, 最后一条记录设为size-1
     */
    void onUpClick(int currentIndex);

    /**
     * 长按下键事件
     *
     * @param currentIndex 当前列表选择的index, {@link currentIndex} 从0开始, 最后一条记录设为size-1
     */
    void onDownLongClick(int currentIndex);

    /**
     * 下键事件
     *
     * @param currentIndex 当前列表选择的index, {@link currentIndex} 从0开始, 最后一条记录设为size-1
     */
    void onDownClick(int currentIndex);

    /**
     * 右键事件
     *
     * @param currentIndex 当前列表选择的index, {@link currentIndex} 从0开始, 最后一条记录设为size-1
     */
    void onRightClick(int currentIndex);

    /**
     * 左键事件
     *
     * @param currentIndex 当前列表选择的index, {@link currentIndex} 从0开始, 最后一条记录设为size-1
     */
    void onLeftClick(int currentIndex);

    /**
     * 内容点击事件
     *
     * @param position 当前列表选择的index
     */
    void onContentClick(int position);
}

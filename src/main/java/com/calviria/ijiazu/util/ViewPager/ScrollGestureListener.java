/*
 * Turns touch gestures on a MyScrollView into horizontal paging: drags scroll the view directly,
 * and a fling moves the view's currentPage by at most one and asks the view to settle there. The
 * listener writes the view's isFling and currentPage fields directly, so the view owns that state
 * and reads it after each gesture. Every callback returns false, so no event is reported as
 * consumed.
 */
package com.calviria.ijiazu.util.ViewPager;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * <MyScrollView 手势监听器>
 *
 */
class ScrollGestureListener implements GestureDetector.OnGestureListener
{
    final MyScrollView scrollView;

    ScrollGestureListener(MyScrollView scrollView)
    {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e)
    {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
            float distanceX, float distanceY)
    {
        // Only the horizontal distance since the previous onScroll is applied, so vertical finger
        // movement never scrolls the view.
        scrollView.scrollBy((int) distanceX, 0);
        return false;
    }

    /**
     * 手指在触摸屏上滑动
     *
     * @param e1 The first down motion event that started the fling. 触屏开始点
     * @param e2 The move motion event that triggered the current onFling. 触屏结束点
     * @param velocityX X坐标移动的速度，单位为像素/秒
     * @param velocityY Y坐标移动的速度，单位为像素/秒
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY)
    {
        scrollView.isFling = true;
        //左移动
        if (velocityX > 0 && scrollView.currentPage > 0)
        {
            scrollView.currentPage--;
        //右移动
        } else if (velocityX < 0 && scrollView.currentPage < scrollView.getChildCount() - 1)
        {
            scrollView.currentPage++;
        }
        // This runs even when the page did not change, so the view always snaps back onto a whole
        // page.
        scrollView.moveToDest(scrollView.currentPage);
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e)
    {

    }

}

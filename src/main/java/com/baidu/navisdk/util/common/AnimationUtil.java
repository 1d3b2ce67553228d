/*
 * Maps each AnimationType to an Animation loaded through JarUtils.loadAnimation with the module
 * context from BNaviModuleManager, and can also set its start delay and duration. The timed
 * overload calls the one-argument lookup first, so any timing change applies to the animation as
 * loaded, and a lookup that finds nothing gives null from both.
 */
package com.baidu.navisdk.util.common;

import android.view.animation.Animation;

import com.baidu.navisdk.BNaviModuleManager;
import com.baidu.navisdk.util.jar.JarUtils;

/**
 * 动画工具类，统一管理页面退出/进入动画
 */
public class AnimationUtil {

    /**
     * The six types that getAnimation accepts; each one has its own case, so a constant added here
     * without a matching case makes getAnimation return null.
     */
    public enum AnimationType {

        /**
         * 从左侧进入动画
         */
        ANIM_LEFT_IN, 
        
        /**
         * 从右侧进入动画
         */
        ANIM_RIGHT_IN, 
        
        /**
         * 向左侧退出动画
         */
        ANIM_LEFT_OUT, 
        
        /**
         * 向右侧退出动画
         */
        ANIM_RIGHT_OUT, 
        /**
         * 从上方进入动画
         */
        ANIM_DOWN_IN, 
        
        /**
         * 退出到上方动画
         */
        ANIM_DOWN_OUT;
    }
    
    /**
     * Loads a new Animation on each call by passing a fixed numeric resource id for the type; the
     * default branch leaves the result null. A null aniType throws NullPointerException at the
     * switch, because switching on an enum reads its ordinal.
     */
    public static Animation getAnimation(AnimationType aniType) {
        Animation animation = null;
        switch (aniType) {
            case ANIM_LEFT_IN:
                animation = JarUtils.loadAnimation(BNaviModuleManager.getContext(), 1711538181);

                break;
            case ANIM_RIGHT_IN:
                animation = JarUtils.loadAnimation(BNaviModuleManager.getContext(), 1711538191);

                break;
            case ANIM_LEFT_OUT:
                animation = JarUtils.loadAnimation(BNaviModuleManager.getContext(), 1711538182);

                break;
            case ANIM_RIGHT_OUT:
                animation = JarUtils.loadAnimation(BNaviModuleManager.getContext(), 1711538192);

                break;
            case ANIM_DOWN_IN:
                animation = JarUtils.loadAnimation(BNaviModuleManager.getContext(), 1711538177);

                break;
            case ANIM_DOWN_OUT:
                animation = JarUtils.loadAnimation(BNaviModuleManager.getContext(), 1711538178);

                break;
            default:
                break;
        }
        return animation;
    }
    
    
    /**
     * 根据动画类型，动画开始延迟时间以及动画持续时间获取动画视图
     * @param aniType
     * @param startOffset
     * @param duration
     * @return
     */
    public static Animation getAnimation(AnimationType aniType, long startOffset,
            long duration) {
        // ani is null when the lookup has no case for the type, so both setters below check for
        // null and null is returned as is.
        Animation ani = getAnimation(aniType);
        // A negative value is skipped and the loaded setting stays, so -1 keeps the original
        // offset; 0 is applied and removes any delay.
        if (null != ani && startOffset >= 0 ) {
            ani.setStartOffset(startOffset);
        }
        
        if (null != ani && duration >= 0) {
            ani.setDuration(duration);
        }
        return ani;

    }

}

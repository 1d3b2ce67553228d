/*
 * Listener through which the material handler passes an advertisement to display and reports each
 * remaining-duration update.
 */
package com.baidu.music.advertisement;

import com.baidu.music.model.AdData;

public interface AdvertiseMentManager$OnGetAdvertisMentMaterialListener {

    /**
     * 显示内容
     */
    public void onDisplayAdvertisMent(AdData adData);

    /**
     * 通知剩余时间
     */
    public void onUpdateAdvertisMentDuration(int duration);
}

/*
 * Callback that receives the AdTactics result of an asynchronous tactics request.
 */
package com.baidu.music.advertisement;

import com.baidu.music.model.AdTactics;

public interface AdvertiseMentManager$AdvertiseMentTacticsCallback {

    public void onGetAdTactics(AdTactics adTactics);
}

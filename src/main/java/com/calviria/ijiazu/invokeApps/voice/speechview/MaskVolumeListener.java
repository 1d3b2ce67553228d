/*
 * Forwards recorder callbacks to the owning mask view: volume changes update it, a stopped
 * recording hides its circle, and record start does nothing.
 */
package com.calviria.ijiazu.invokeApps.voice.speechview;

import com.calviria.ijiazu.invokeApps.voice.listener.VolumeListener;

class MaskVolumeListener implements VolumeListener {
    final MaskView sm;

    MaskVolumeListener(MaskView owner) {
        this.sm = owner;
    }

    @Override
    public void onRecordStop() {
        sm.hideCircle();
    }

    @Override
    public void onVolumeChange(int volume) {
        sm.updateVolume(volume);
    }

    @Override
    public void onRecordStart() {
    }

}

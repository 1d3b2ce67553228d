/*
 * Holds a voice-control state of four values (source code, action code, and whether music and FM
 * are playing) and converts it to and from a Bundle under fixed keys. Parcelling is built on that
 * Bundle: writeToParcel writes a single Bundle, and fromParcel reads one back and passes it to the
 * Bundle constructor.
 */
package com.calviria.ijiazu.voice.control.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ControlData implements Parcelable {

    /**
     * ControlDataCreator is the factory Android uses to rebuild instances from a Parcel.
     */
    public static final Creator<ControlData> CREATOR = new ControlDataCreator();

    private int fromCode;
    private int actionCode;
    private boolean isMusicPlaying;
    private boolean isFMPlaying;

    public ControlData() {
        this(0, 0, false, false);
    }

    public ControlData(int fromCode, int actionCode, boolean isMusicPlaying, boolean isFMPlaying) {
        this.fromCode = fromCode;
        this.actionCode = actionCode;
        this.isMusicPlaying = isMusicPlaying;
        this.isFMPlaying = isFMPlaying;
    }

    /**
     * Missing keys fall back to 0 and false, so an empty Bundle yields the same state as the
     * no-argument constructor.
     */
    public ControlData(Bundle bundle) {
        this.fromCode = bundle.getInt("fromCode", 0);
        this.actionCode = bundle.getInt("actionCode", 0);
        this.isMusicPlaying = bundle.getBoolean("isMusicPlaying", false);
        this.isFMPlaying = bundle.getBoolean("isFMPlaying", false);
    }

    /**
     * Reads exactly one Bundle, matching the single writeBundle in writeToParcel; any change to
     * one side must be mirrored in the other.
     */
    static ControlData fromParcel(Parcel in) {
        Bundle bundle = in.readBundle();
        return new ControlData(bundle);
    }

    public int getFromCode() {
        return fromCode;
    }

    public void setMusicPlaying(boolean musicPlaying) {
        this.isMusicPlaying = musicPlaying;
    }

    public int getActionCode() {
        return actionCode;
    }

    public boolean isMusicPlaying() {
        return isMusicPlaying;
    }

    /**
     * These key strings must stay identical to the ones read by the Bundle constructor, or values
     * come back as the defaults.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("fromCode", this.fromCode);
        bundle.putInt("actionCode", this.actionCode);
        bundle.putBoolean("isMusicPlaying", this.isMusicPlaying);
        bundle.putBoolean("isFMPlaying", this.isFMPlaying);
        return bundle;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the Bundle written here carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeBundle(toBundle());
    }

    @Override
    public String toString() {
        return "ControlData{" +
                "fromCode=" + fromCode +
                ", actionCode=" + actionCode +
                ", isMusicPlaying=" + isMusicPlaying +
                ", isFMPlaying=" + isFMPlaying +
                '}';
    }
}

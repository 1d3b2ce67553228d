package com.calviria.ijiazu.invokeApps.voice;

import static com.calviria.ijiazu.speech.VoiceTestSupport.runUntil;
import static com.calviria.ijiazu.speech.VoiceTestSupport.speak;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calviria.ijiazu.invokeApps.musicsdk.activity.PlayerActivity;
import com.calviria.ijiazu.music.MusicTestSupport;
import com.calviria.ijiazu.speech.VoiceTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 4: "我想听 <song>" hands the song to the music part's search, which opens the player. */
@RunWith(RobolectricTestRunner.class)
public class VoiceMusicTest {

    @After
    public void finish() {
        VoiceTestSupport.finish();
    }


    @Test
    public void songIsSearchedAndThePlayerOpens() throws Exception {
        VoiceTestSupport.Host host = VoiceTestSupport.start();
        // Puts one device song row in the media store's {_id, title, album, artist, _data} order,
        // so the title 青花瓷 matches the spoken phrase.
        MusicTestSupport.reset(host.getApplication(), new String[]{"7", "青花瓷", "我很忙", "周杰伦", "/sdcard/qhc.mp3"});
        speak(host, "我想听青花瓷");
        runUntil("player opened", () -> {
            // peekNextStartedActivity leaves the intent queued, so each poll sees the same next
            // intent until one arrives.
            Intent i = shadowOf(host).peekNextStartedActivity();
            return i != null && PlayerActivity.class.getName().equals(i.getComponent().getClassName());
        });
    }
}

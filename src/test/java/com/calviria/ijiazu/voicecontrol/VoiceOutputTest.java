package com.calviria.ijiazu.voicecontrol;

import static com.calviria.ijiazu.speech.VoiceTestSupport.runUntil;
import static com.calviria.ijiazu.speech.VoiceTestSupport.spoken;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calviria.ijiazu.data.model.VoiceData;
import com.calviria.ijiazu.dispatch.listener.PlaybackListener;
import com.calviria.ijiazu.speech.VoiceTestSupport;
import com.calviria.ijiazu.music.IYunJiaMusicPlayer;
import com.calviria.ijiazu.music.MusicPlayerTools;
import com.calviria.ijiazu.music.MusicTestSupport;
import com.calviria.ijiazu.voicecontrol.data.IjiazuJokeTTSData;
import com.calviria.ijiazu.voicecontrol.data.IjiazuMediaData;
import com.calviria.ijiazu.voicecontrol.data.IjiazuMusicData;
import com.calviria.ijiazu.voicecontrol.data.IjiazuRecordData;
import com.calviria.ijiazu.voicecontrol.inf.IVoiceManagerSoundListener;
import com.calviria.ijiazu.voicecontrol.player.LocalVoicePlayer;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Job 9: VoiceManager.pushData queues prompts, plays them in order through the TTS engines, pauses music. */
@RunWith(RobolectricTestRunner.class)
public class VoiceOutputTest {

    @After
    public void finish() {
        VoiceTestSupport.finish();
    }


    private static IjiazuJokeTTSData prompt(String text, boolean local, List<String> done) {
        IjiazuJokeTTSData d = new IjiazuJokeTTSData();
        d.describe = text;
        d.isLocalTTSPlay = local;
        d.voiceManagerSoundListener = new IVoiceManagerSoundListener() {
            public void onStart(int type, String txt) { }
            public void onPause(int type, String txt) { }
            public void onError(int type, String txt) { done.add("error:" + txt); }
            public void onComplete(int type, String txt) { done.add(txt); }
            public void onCancel(int type, String txt) { }
            public void onAllComplete(int type) { }
        };
        return d;
    }

    @Test
    public void promptsPlayInOrder() throws Exception {
        VoiceTestSupport.start();
        List<String> done = new ArrayList<String>();
        VoiceManager.getVoiceManager().pushData(prompt("前方五百米右转", false, done));
        VoiceManager.getVoiceManager().pushData(prompt("已为您打开路况", false, done));
        runUntil("both played", () -> done.size() == 2);
        assertEquals("前方五百米右转", done.get(0));
        assertEquals("已为您打开路况", done.get(1));
        VoiceManager.getVoiceManager().pushData(prompt("本地播报", true, done));
        runUntil("offline played", () -> done.size() == 3);
        List<String> said = spoken();
        assertTrue(said.lastIndexOf("前方五百米右转") < said.lastIndexOf("已为您打开路况"));
        assertTrue(said.contains("本地播报"));
    }

    @Test
    public void recordingDropsPromptsUntilItEnds() throws Exception {
        VoiceTestSupport.start();
        List<String> done = new ArrayList<String>();
        VoiceManager.getVoiceManager().pushData(new IjiazuRecordData());
        VoiceManager.getVoiceManager().pushData(prompt("录音时不播", true, done));
        IjiazuRecordData end = new IjiazuRecordData();
        end.actionType = com.calviria.ijiazu.voicecontrol.util.VoiceConstants.ActioinType.RECORD_CANCEL;
        VoiceManager.getVoiceManager().pushData(end);
        VoiceManager.getVoiceManager().pushData(prompt("录音后播", true, done));
        runUntil("played after recording", () -> done.contains("录音后播"));
        assertEquals(1, done.size());
    }

    @Test
    public void musicPausesForAPromptAndResumes() throws Exception {
        VoiceTestSupport.start();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        MusicTestSupport.reset(app, MusicTestSupport.song(1, "稻香", "周杰伦", "魔杰座", "/sdcard/Music/dx.mp3"));
        MusicPlayerTools.init(app);
        IYunJiaMusicPlayer player = MusicPlayerTools.getMusicPlayer(app);
        VoiceManager.getVoiceManager().pushData(new IjiazuMusicData());
        runUntil("music playing", player::isPlaying);
        List<String> done = new ArrayList<String>();
        VoiceManager.getVoiceManager().pushData(prompt("前方有测速照相", false, done));
        runUntil("music paused for the prompt", () -> !player.isPlaying());
        runUntil("prompt played and music back", () -> done.size() == 1 && player.isPlaying());
    }

    /** Every asset sound opened by descriptor is one of the given length. */
    private static void assetSoundsLast(int ms) {
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset");
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(ms, 0));
    }

    @Test
    public void aSoundStopsOnCancelAndTheNextOnePlays() throws Exception {
        VoiceTestSupport.start();
        assetSoundsLast(60000);
        IjiazuMediaData cue = new IjiazuMediaData();
        cue.describe = "conect.mp3";
        VoiceManager.getVoiceManager().pushData(cue);
        runUntil("sound playing", () -> LocalVoicePlayer.getInstance().isPlaying());
        IjiazuMediaData cancel = new IjiazuMediaData();
        cancel.actionType = VoiceConstants.ActioinType.SOUND_CANCEL;
        VoiceManager.getVoiceManager().pushData(cancel);
        assertFalse(LocalVoicePlayer.getInstance().isPlaying());
        IjiazuMediaData next = new IjiazuMediaData();
        next.describe = "disconnect.mp3";
        VoiceManager.getVoiceManager().pushData(next);
        runUntil("next sound playing", () -> LocalVoicePlayer.getInstance().isPlaying());
        LocalVoicePlayer.getInstance().stop();
    }

    /** Plays one asset through the sound manager, recording its listener's events. */
    private static com.calviria.ijiazu.d.player.SoundPlayerManager play(String asset, List<String> events) {
        com.calviria.ijiazu.d.player.SoundPlayerManager sounds = com.calviria.ijiazu.d.player.SoundPlayerManager.getInstance();
        sounds.setSoundPlayerManagerListener(new PlaybackListener() {
            public void onCancel(int sourceId, String text) { events.add("cancel:" + text); }
            public void onStart(int sourceId, String text) { events.add("start:" + text); }
            public void onComplete(int sourceId, String text) { events.add("complete:" + text); }
            public void onError(int sourceId, String text) { events.add("error:" + text); }
            public void onAllComplete(int sourceId) { events.add("all"); }
        });
        VoiceData cue = new VoiceData();
        cue.text = asset;
        sounds.play(cue);
        return sounds;
    }

    @Test
    public void soundManagerStopsTheSoundItPlays() throws Exception {
        assetSoundsLast(1000);
        List<String> events = new ArrayList<String>();
        com.calviria.ijiazu.d.player.SoundPlayerManager sounds = play("conect.mp3", events);
        runUntil("sound playing", sounds::isPlaying);
        sounds.stop();
        VoiceTestSupport.settle(2000);
        assertFalse(sounds.isPlaying());
        assertFalse(events.contains("complete:conect.mp3"));
        sounds.release();
    }

    @Test
    public void soundManagerReleasesThePlayerOfASoundItCannotPlay() throws Exception {
        assetSoundsLast(1000);
        // w01.png is a picture among the assets: the player cannot take it as a sound
        ShadowMediaPlayer.addException(DataSource.toDataSource("asset"), new IOException("not a sound"));
        List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        List<String> events = new ArrayList<String>();
        com.calviria.ijiazu.d.player.SoundPlayerManager sounds = play("w01.png", events);
        runUntil("failure reported", () -> events.contains("all"));
        assertEquals("error:w01.png", events.get(1));
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        sounds.release();
    }
}

/*
 * Drives the VoiceRecorder singleton through its return codes. A first start gives 1000, a start
 * while already recording gives 1002, and a start with external storage removed gives 1001. A stop
 * after more than a second returns the AMR file path under ijiazu, while an immediate stop returns
 * null.
 */
package com.calviria.ijiazu.invokeApps.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.calviria.ijiazu.voice.recorder.VoiceRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Job 11: a voice reply is recorded as AMR; only a recording over a second gives its path. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecorderTest {

    @Test
    public void recordsAndReportsThePath() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        VoiceRecorder r = VoiceRecorder.getInstance();
        assertEquals(1000, r.startRecordAndFile());
        // The second start happens while already recording, so it returns 1002 and does not
        // restart.
        assertEquals(1002, r.startRecordAndFile());
        assertTrue(r.isRecord());
        // Sleeping 1100 ms puts the recording just over the one-second minimum.
        Thread.sleep(1100);
        String path = r.stopRecordAndFile();
        assertFalse(r.isRecord());
        assertTrue(path, path.endsWith("/ijiazu/FinalAudio.amr"));

        assertEquals(1000, r.startRecordAndFile());
        assertNull(r.stopRecordAndFile());   // too short

        // With storage reported as removed, start returns 1001 before any recording begins.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(1001, r.startRecordAndFile());
    }
}

/*
 * Shared helpers for the voice tests, which run the real speech controller against SpeechInput,
 * the recording TTS engines and a FakeContacts provider. start() registers the given contacts,
 * resets the static dialog state, notes how many texts each TTS engine has spoken so far, and
 * opens a Host; finish() clears the session afterwards. speak() presses the speech button and
 * feeds a phrase once the recogniser listens. spoken(), said(), dialled() and the view checks read
 * back what the app did in reply. runUntil() and settle() advance the main looper and real time
 * together in 50 ms steps.
 */
package com.calviria.ijiazu.speech;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import com.baidu.tts.client.SpeechSynthesizer;
import com.calviria.ijiazu.activity.BaseActivity;
import com.calviria.ijiazu.invokeApps.voice.speech.SpeechActionController;
import com.calviria.ijiazu.invokeApps.voice.speechview.MaskView;
import com.calviria.ijiazu.invokeApps.voice.speechview.StateView;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.iflytek.cloud.SpeechInput;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.gardario.tts.offline.basic.TTSFactory;

/** Shared set-up of the voice tests: a screen to speak from, the phone's contacts, waiting. */
public class VoiceTestSupport {

    /** A plain app screen the voice session is started from. */
    public static class Host extends BaseActivity {
    }

    /** The phone's contacts: rows {id, name, number}. */
    public static class FakeContacts extends ContentProvider {
        /**
         * Static, so the provider built in start() and the test see the same rows. An id may
         * repeat, one row per number of the same contact.
         */
        static final List<String[]> rows = new ArrayList<String[]>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A phone-data query returns one row per number. A selection matches only as
            // contact_id=<id> once spaces are removed; any other non-null selection matches no
            // row.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor c = new MatrixCursor(new String[]{"contact_id", "data1", "display_name"});
                for (String[] r : rows) {
                    if (selection == null || selection.replace(" ", "").equals("contact_id=" + r[0])) {
                        // Values are reordered to fit the columns: r[2] is the number in data1 and
                        // r[1] is the display_name.
                        c.addRow(new Object[]{r[0], r[2], r[1]});
                    }
                }
                return c;
            }
            // Any other URI is answered as the contact list: one row per distinct id, named from
            // that id's first row.
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "display_name"});
            List<String> seen = new ArrayList<String>();
            for (String[] r : rows) {
                if (!seen.contains(r[0])) {
                    seen.add(r[0]);
                    c.addRow(new Object[]{r[0], r[1]});
                }
            }
            return c;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Forgets the dialog state (it lives in statics) and opens a screen to speak from. */
    public static Host start(String[]... contacts) throws Exception {
        // Setting the voice.debug system property sends Robolectric's log and the app's speech
        // logs to standard output.
        if (System.getProperty("voice.debug") != null) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
            com.calviria.ijiazu.speech.util.SpeechUtils.setPrintLog(true);
            com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools.needPrintLog = true;
        }
        // Replaces the rows rather than adding to them, so contacts from an earlier test do not
        // leak into this one.
        FakeContacts.rows.clear();
        for (String[] c : contacts) FakeContacts.rows.add(c);
        // Registers FakeContacts under the contacts authority, so the app's contact queries reach
        // it.
        Robolectric.buildContentProvider(FakeContacts.class).create(ContactsContract.AUTHORITY);
        SpeechInput.clear();
        // The controller, state manager and voice manager keep their state across tests, so each
        // is reset here to the same values finish() leaves.
        SpeechActionController c = SpeechActionController.getSpeechActionController();
        c.isVoiceHearing = false;
        StateAction.getStateManager().closeView(false);
        StateAction.currentService = 0;
        StateAction.currentStep = 10;
        VoiceManager.getVoiceManager().clearVoiceStatusList();
        // a text still being spoken when the last test ended never finishes (its looper is gone)
        com.calviria.ijiazu.voicecontrol.player.TTSLocalVoicePlayer.getInstance().stop();
        // Baselines for spoken(): texts from earlier tests stay in the engines' lists.
        onlineBefore = SpeechSynthesizer.spokenTexts().size();
        offlineBefore = TTSFactory.spokenTexts().size();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        c.setCurrentSpeechActivity(host);
        // Clears the debounce time after the set-up calls, so the first speak() is not dropped.
        debounce();
        return host;
    }

    /** Leaves no session, dialog view, mask or wake-up running for the tests that follow. */
    public static void finish() {
        SpeechInput.clear();
        SpeechActionController c = SpeechActionController.getSpeechActionController();
        c.isVoiceHearing = false;
        StateAction.getStateManager().closeView(false);
        StateAction.currentService = 0;
        StateAction.currentStep = 10;
        if (MaskView.instance != null) MaskView.instance.dismiss();
        c.setCurrentSpeechActivity(null);
        com.calviria.ijiazu.invokeApps.voice.wakeup.WakeUpAction.getWakeUpAction().stopWakeUp();
        VoiceManager.getVoiceManager().clearVoiceStatusList();
    }

    /** The controller drops calls that come within 500 ms of the one before. */
    public static void debounce() throws Exception {
        // lastStopTime is private; reflection sets it to 0, which is never within 500 ms of a
        // current wall-clock call.
        Field f = SpeechActionController.class.getDeclaredField("lastStopTime");
        f.setAccessible(true);
        f.setLong(SpeechActionController.getSpeechActionController(), 0L);
    }

    /** Presses the speech button (101) and waits until the recogniser listens. */
    public static void speak(BaseActivity host, String what) throws Exception {
        debounce();
        SpeechActionController.getSpeechActionController().Controller(host, 101, 300, null, true);
        // say() is called only after SpeechInput reports listening, so the phrase reaches an
        // active recognition; after 15 s the test fails instead.
        runUntil("listening", SpeechInput::listening);
        SpeechInput.say(what);
    }

    public static boolean maskShowing() {
        return MaskView.instance != null && MaskView.instance.isShowing();
    }

    private static int onlineBefore, offlineBefore;

    /** Everything the TTS engines said since start(). */
    public static List<String> spoken() {
        List<String> online = SpeechSynthesizer.spokenTexts();
        List<String> offline = TTSFactory.spokenTexts();
        // Math.min keeps subList from throwing when an engine's list is now shorter than its
        // baseline.
        List<String> all = new ArrayList<String>(online.subList(Math.min(onlineBefore, online.size()), online.size()));
        all.addAll(offline.subList(Math.min(offlineBefore, offline.size()), offline.size()));
        return all;
    }

    public static boolean stateViewShowing() {
        StateView v = StateView.getStateViewInstance();
        return v != null && v.isShowing();
    }

    /** The number of the last ACTION_CALL the app started, or null. */
    public static String dialled() {
        android.content.Intent i;
        String last = null;
        // Drains every started Activity, so a later call sees only newer ones. The number returned
        // is the scheme-specific part of the last ACTION_CALL's data URI.
        while ((i = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (android.content.Intent.ACTION_CALL.equals(i.getAction())) last = i.getData().getSchemeSpecificPart();
        }
        return last;
    }

    public static boolean said(String part) {
        for (String s : spoken()) if (s.contains(part)) return true;
        return false;
    }

    /**
     * Runs the main looper until cond holds, up to 15 s. Wall time passes along with the looper's
     * clock, since the controller measures its 500 ms debounce on the wall clock.
     */
    public static void runUntil(String what, BooleanSupplier cond) throws Exception {
        // 300 rounds of 50 ms make the 15 s limit. cond is checked before each advance, so a
        // condition already true returns at once.
        for (int i = 0; i < 300; i++) {
            if (cond.getAsBoolean()) return;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        fail("timed out waiting for: " + what);
    }

    /** Lets the main looper and the app's threads run for the given time on the looper's clock. */
    public static void settle(long ms) throws Exception {
        // Runs in whole 50 ms steps: settle(120) passes t = 0, 50 and 100, which is 150 ms.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}

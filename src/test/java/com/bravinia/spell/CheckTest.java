/*
 * Robolectric tests of the spell check round trip against a local server. check stores the
 * language in the default preferences, fills the editor, taps the knopka menu item and waits until
 * the progress bar is gone. red then lists the words under ForegroundColorSpan marks, and the
 * latest toast gives the verdict. All callbacks run on the main looper, which waitFor idles
 * between polls so that posted results are delivered.
 */
package com.bravinia.spell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Editable;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import spellapp.SpellServer;

/** Checks through the spellapp.example stand-in that the build starts (stubs/spellapp). */
@RunWith(RobolectricTestRunner.class)
public class CheckTest {

    @BeforeClass
    public static void serverUp() throws InterruptedException {
        // Polls port 443 for up to 30 seconds (600 × 50 ms). If the server never answers, the
        // method simply returns and the tests fail later.
        for (int i = 0; i < 600; i++) {
            try (Socket socket = new Socket("127.0.0.1", 443)) {
                return;
            } catch (IOException e) {
                Thread.sleep(50);
            }
        }
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Waits up to 60 seconds (1200 × 50 ms). Idling the main looper each round runs the
        // callbacks the check posted; without that the progress bar would never hide.
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // A final evaluation turns a timeout into an assertion failure.
        assertTrue(done.getAsBoolean());
    }

    static void waitForCheck(MainActivity activity) throws InterruptedException {
        waitFor(() -> activity.findViewById(R.id.progress).getVisibility() == View.GONE);
    }

    static MainActivity check(String language, String text) throws InterruptedException {
        return check(MainActivityTest.startAccepted(), language, text);
    }

    static MainActivity check(MainActivity activity, String language, String text) throws InterruptedException {
        // commit rather than apply, so the value is written before the check starts.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("language", language).commit();
        MainActivityTest.editor(activity).setText(text);
        shadowOf(activity).clickMenuItem(R.id.knopka);
        waitForCheck(activity);
        return activity;
    }

    static List<String> red(EditText editor) {
        Editable text = editor.getText();
        List<String> words = new ArrayList<>();
        // Each span gives one entry, so a word marked twice would appear twice.
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class))
            words.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        return words;
    }

    static String hits() throws Exception {
        // A missing file means no hits have been recorded yet, so callers can treat its length as
        // a baseline.
        return Files.exists(SpellServer.HITS) ? Files.readString(SpellServer.HITS) : "";
    }

    @Test
    public void checkMarksErrorsRed() throws Exception {
        MainActivity activity = check("ru", "Привет, как дила?");
        assertEquals(List.of("дила"), red(MainActivityTest.editor(activity)));
        assertEquals(activity.getString(R.string.error_yes, 1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void englishTextWithoutErrors() throws Exception {
        MainActivity activity = check("en", "How are you today?");
        assertEquals(List.of(), red(MainActivityTest.editor(activity)));
        assertEquals(activity.getString(R.string.error_no), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverErrorGivesError2() throws Exception {
        // The unknown language code "xx" is expected to produce error2.
        MainActivity activity = check("xx", "Привет, как дила?");
        assertEquals(activity.getString(R.string.error2), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void answerWithoutAWordListGivesTheErrorToast() throws Exception {
        MainActivity activity = MainActivityTest.startAccepted();
        // GetApiName is reached by reflection, and its constructor takes the enclosing
        // MainFragment as its argument.
        Constructor<?> task = Class.forName(MainFragment.class.getName() + "$GetApiName").getDeclaredConstructor(MainFragment.class);
        Method onPostExecute = task.getDeclaringClass().getDeclaredMethod("onPostExecute", String[].class);
        task.setAccessible(true);
        onPostExecute.setAccessible(true);
        // The first element "null" is the answer without a word list, and the second is the text
        // that should end up in the editor.
        onPostExecute.invoke(task.newInstance(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)),
                (Object) new String[]{"null", "Some text"});
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        EditText editor = MainActivityTest.editor(activity);
        assertEquals("Some text", editor.getText().toString());
        // The click must not fail when the text has no error marks.
        editor.performClick();
    }

    @Test
    public void fixReplacesTheWordAndShiftsLaterErrors() throws Exception {
        MainActivity activity = check("ru", "Превет, как дила?");
        EditText editor = MainActivityTest.editor(activity);
        assertEquals(List.of("Превет", "дила"), red(editor));

        // Offset 2 falls inside "Превет" (offsets 0 to 6), which opens that word's suggestion
        // dialog.
        editor.setSelection(2);
        editor.performClick();
        ShadowLooper.idleMainLooper();
        ListView suggestions = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        String chosen = suggestions.getAdapter().getItem(0).toString();
        shadowOf(suggestions).performItemClick(0);
        ShadowLooper.idleMainLooper();
        // The chosen word replaces "Превет" while "дила" stays marked, so the later error has
        // followed the change in length.
        assertEquals(chosen + ", как дила?", editor.getText().toString());
        assertEquals(List.of("дила"), red(editor));

        // Adding 1 puts the cursor inside the word rather than just before it.
        editor.setSelection(editor.getText().toString().indexOf("дила") + 1);
        editor.performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancelling reports -1, and the test then expects the text unchanged and the mark
        // removed.
        dialog.cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(chosen + ", как дила?", editor.getText().toString());
        assertEquals(List.of(), red(editor));

        check(activity, "ru", "Превет, как дила?");
        // Inserting by hand shifts every word by 3 characters. After that, a click inside "дила"
        // is expected to open no dialog and leave the text alone.
        editor.getText().insert(0, "Ну ");
        editor.setSelection(editor.getText().toString().indexOf("дила") + 1);
        int shown = ShadowDialog.getShownDialogs().size();
        editor.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals("Ну Превет, как дила?", editor.getText().toString());
    }

    @Test
    public void unpaidUserSeesInterstitialAfterCheck() throws Exception {
        check("en", "How are you today?");
        // For an unpaid user a dialog follows the check, and its message text shows which
        // interstitial was used.
        assertEquals("AdMob interstitial (stand-in)", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // With a Russian default locale, a freshly started activity is expected to show the other
        // interstitial.
        Locale.setDefault(new Locale("ru", "RU"));
        try {
            check(MainActivityTest.start(Robolectric.buildActivity(MainActivity.class)), "ru", "Привет, как дела?");
            assertEquals("Yandex interstitial (stand-in)", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        } finally {
            // The locale is restored in finally so that a failed assertion can't leave it changed
            // for later tests.
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void statisticsHitsReachTheServer() throws Exception {
        // The hits file keeps growing across tests, so only the part written after this length
        // counts.
        int before = hits().length();
        check("en", "How are you today?");
        // The hit is sent in the background, so the test polls for the first url and asserts the
        // second once the first has arrived.
        waitFor(() -> {
            try {
                return hits().substring(before).contains("url=https%3A%2F%2Fspellapp.example%2FandroidApp%2Fspell%2Fproverka");
            } catch (Exception e) {
                return false;
            }
        });
        assertTrue(hits().substring(before).contains("url=https%3A%2F%2Fspellapp.example%2FandroidApp%2Fspell&"));
    }
}

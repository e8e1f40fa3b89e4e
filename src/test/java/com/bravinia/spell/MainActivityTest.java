/*
 * Exercises MainActivity and the settings screen under Robolectric through menu clicks, dialogs,
 * toasts, started intents and shared preferences. start runs an activity through setup and drains
 * the main looper, so posted work such as the first-run agreement dialog has already happened.
 * accept presses that dialog's positive button, and most tests begin with startAccepted. Within
 * one test, state carries from one activity to the next through the default shared preferences.
 * The tests use this to check the restored text, the stored language and the subscription on a
 * second activity.
 */
package com.bravinia.spell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity start(ActivityController<MainActivity> controller) {
        controller.setup();
        // Drains tasks posted during creation, so dialogs and deferred view updates exist before
        // the test inspects them.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    static void accept() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    static MainActivity startAccepted() {
        MainActivity activity = start(Robolectric.buildActivity(MainActivity.class));
        accept();
        return activity;
    }

    static EditText editor(MainActivity activity) {
        return activity.findViewById(R.id.text);
    }

    static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void startAsksAgreementOnceAndRestoresText() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class);
        start(first);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        accept();
        // The double space and the newline come back as "Text typed before a pause", so each
        // whitespace run in the restored text becomes one space.
        editor(first.get()).setText("Text typed  before\na pause");
        // Pausing, stopping and destroying give the activity its chance to save; afterwards the
        // language preference reads "en".
        first.pause().stop().destroy();
        assertEquals("en", PreferenceManager.getDefaultSharedPreferences(first.get()).getString("language", null));

        // Forgets the latest dialog, so the null that follows proves the second start opened no
        // dialog.
        ShadowDialog.reset();
        MainActivity second = start(Robolectric.buildActivity(MainActivity.class));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("Text typed before a pause", editor(second).getText().toString());
    }

    @Test
    public void statisticsCountsTheText() {
        MainActivity activity = startAccepted();
        editor(activity).setText("Hello, world 42!");
        shadowOf(activity).clickMenuItem(R.id.statistics);
        ShadowLooper.idleMainLooper();
        // "Hello, world 42!" is 16 characters long, or 14 without its two spaces, and holds 10
        // letters, 2 digits and 2 punctuation marks. The six values must match the formatted
        // statistics text exactly.
        assertEquals(activity.getString(R.string.statistics_text, 16, 14, 10, 2, 2, 2), dialogMessage());
    }

    @Test
    public void copyClearAndShare() {
        MainActivity activity = startAccepted();
        editor(activity).setText("Some text");
        // The copy item both fills the primary clip and shows the bufer_yes toast.
        shadowOf(activity).clickMenuItem(R.id.bufer);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Some text", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.bufer_yes), ShadowToast.getTextOfLatestToast());

        shadowOf(activity).clickMenuItem(R.id.share);
        // The next started intent is itself the ACTION_SEND, so sharing is not wrapped in a
        // chooser.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals("Some text", sent.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(R.id.clear);
        assertEquals("", editor(activity).getText().toString());
    }

    @Test
    public void settingsChooseTheLanguage() {
        MainActivity main = startAccepted();
        shadowOf(main).clickMenuItem(R.id.settings);
        // The settings screen is reached through the intent the menu started, and that intent is
        // then used to build SettingsActivity.
        Intent intent = shadowOf(main).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // The preference fragment is looked up in android.R.id.content.
        SettingsActivity.SettingsFragment fragment = (SettingsActivity.SettingsFragment)
                settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
        ListPreference language = fragment.findPreference("language");
        // The list begins with the Russian entry; setValue then writes straight through to the
        // default preferences under "language".
        assertEquals("Русский", language.getEntries()[0].toString());
        language.setValue("ru");
        assertEquals("ru", PreferenceManager.getDefaultSharedPreferences(settings).getString("language", null));
    }

    @Test
    public void sharedTextLandsInTheEditor() {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Shared text");
        // No accept() is called here: the shared text must already be in the editor while the
        // agreement dialog may still be open.
        MainActivity activity = start(Robolectric.buildActivity(MainActivity.class, intent));
        assertEquals("Shared text", editor(activity).getText().toString());
    }

    @Test
    public void proStaysUnpaidUntilASubscriptionIsReported() throws JSONException {
        MainActivity activity = startAccepted();
        shadowOf(activity).clickMenuItem(R.id.pro);
        ShadowLooper.idleMainLooper();
        // Opening the Pro screen alone must neither mark the user as paying nor hide the ad
        // container.
        assertFalse(new Podpiska(activity).getPodpiska());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_container_rek).getVisibility());

        // Feeds a successful purchase update straight to Podpiska. Its effect is seen only in the
        // activity started afterwards, which hides the ad container and disables the Pro item.
        new Podpiska(activity).onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(new Purchase("{\"productId\":\"pro\",\"purchaseState\":1}", "")));
        MainActivity paid = start(Robolectric.buildActivity(MainActivity.class));
        assertEquals(View.GONE, paid.findViewById(R.id.fragment_container_rek).getVisibility());
        assertFalse(shadowOf(paid).getOptionsMenu().findItem(R.id.pro).isEnabled());
    }

    @Test
    public void checkRefusesShortLongTextAndOffline() {
        MainActivity activity = startAccepted();
        // " a " is too short and a 100001-character text is too long; each case gets its own
        // toast.
        editor(activity).setText(" a ");
        shadowOf(activity).clickMenuItem(R.id.knopka);
        assertEquals(activity.getString(R.string.textMin), ShadowToast.getTextOfLatestToast());
        // new char[100001] is all '\0', so the replace call yields 100001 copies of 'a'.
        editor(activity).setText(new String(new char[100001]).replace('\0', 'a'));
        shadowOf(activity).clickMenuItem(R.id.knopka);
        assertEquals(activity.getString(R.string.textMax), ShadowToast.getTextOfLatestToast());

        // A null active network leaves the device offline, so text that passes the length checks
        // gets the no_internet toast.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        editor(activity).setText("Long enough");
        shadowOf(activity).clickMenuItem(R.id.knopka);
        assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }
}

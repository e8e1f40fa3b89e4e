/*
 * Covers the history list, the characters dialog and the Pro offer dialog. The history test seeds
 * the checks_history table through HistoryDatabase before HistoryActivity opens. It then reads the
 * laid-out rows, picks one row for editing and clears the list. The dialog tests host a
 * DialogFragment in a SettingsActivity, with arguments set before show. They read the shown
 * message or views and press buttons. Whatever the fragment reports through the "requestKeyPro"
 * fragment result is collected, in order, in a list; one test also pushes a "proBillingState"
 * result back into the fragment.
 */
package com.bravinia.spell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.HistoryAdapter;
import unnamed.HistoryDatabase;
import unnamed.ProOfferFragment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Writes one history row; in the fresh database rowids count from 1, so the fifth insert below
     * gets id 5.
     */
    static void insert(SQLiteDatabase db, String text, long date, int status) {
        ContentValues values = new ContentValues();
        values.put("text", text);
        values.put("date", date);
        values.put("status", status);
        db.insert("checks_history", null, values);
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void historyListsChoosesAndClears() {
        // Seeds the database the activity lists: four rows with statuses 0 to 3 and dates 0 to
        // 3000, then one row dated 9000 with status 7.
        SQLiteDatabase db = new HistoryDatabase(RuntimeEnvironment.getApplication(), "spell_history.db", null, 4).getWritableDatabase();
        for (int status = 0; status < 4; status++)
            insert(db, "text " + status, 1000L * status, status);
        // Status 7 has no label of its own; its row is expected to end in "Status 7".
        insert(db, "newest", 9000L, 7);
        db.close();

        HistoryActivity activity = Robolectric.setupActivity(HistoryActivity.class);
        ShadowLooper.idleMainLooper();
        assertEquals(5, activity.listView.getAdapter().getItemCount());
        // Position 0 holds the row dated 9000, the latest date.
        HistoryAdapter.Row newest = (HistoryAdapter.Row) activity.listView.findViewHolderForAdapterPosition(0);
        assertEquals("newest", newest.text.getText().toString());
        assertTrue(newest.details.getText().toString().endsWith("Status 7"));
        List<String> statuses = new ArrayList<>();
        for (int i = 1; i < 5; i++)
            statuses.add(((HistoryAdapter.Row) activity.listView.findViewHolderForAdapterPosition(i)).details.getText().toString().replaceAll(".* · ", ""));
        // These are the four labels expected at positions 1 to 4, after the row dated 9000.
        assertEquals(Arrays.asList("Processing", "Done", "Pending", "Error"), statuses);
        assertEquals(View.GONE, activity.emptyView.getVisibility());

        // Pressing edit on the top row finishes the activity with RESULT_OK, row id 5 and
        // history_edit set to true.
        newest.edit.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(5L, result.getLongExtra("history_id", 0));
        assertTrue(result.getBooleanExtra("history_edit", false));

        // A second instance reads the same database, which still holds five rows.
        HistoryActivity again = Robolectric.setupActivity(HistoryActivity.class);
        // The button row is the first child of the layout that also holds the empty view; its
        // second button asks for confirmation before clearing.
        LinearLayout buttonRow = (LinearLayout) ((LinearLayout) again.emptyView.getParent()).getChildAt(0);
        buttonRow.getChildAt(1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // After confirming, the list is empty and the empty view is visible with the history_empty
        // text.
        assertEquals(0, again.listView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, again.emptyView.getVisibility());
        assertEquals(again.getString(R.string.history_empty), again.emptyView.getText().toString());
    }

    /**
     * Arguments are set before show so the dialog is built from them. show commits the fragment
     * asynchronously, so draining the looper is what makes the dialog appear.
     */
    static SettingsActivity show(DialogFragment fragment, Bundle arguments) {
        SettingsActivity host = Robolectric.setupActivity(SettingsActivity.class);
        fragment.setArguments(arguments);
        fragment.show(host.getSupportFragmentManager(), "dialog");
        ShadowLooper.idleMainLooper();
        return host;
    }

    static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void charactersBalanceAndClose() {
        Bundle arguments = new Bundle();
        arguments.putInt("characters", 1500);
        show(new CharactersDialogFragment(), arguments);
        // The 1500 passed in appears unchanged in the message.
        assertEquals("Characters left: 1500", message());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button must dismiss the dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    static List<Bundle> results(SettingsActivity host) {
        List<Bundle> results = new ArrayList<>();
        // The listener is tied to host's lifecycle and appends each delivered Bundle in order. It
        // is registered after show but before any button press.
        host.getSupportFragmentManager().setFragmentResultListener("requestKeyPro", host, (key, result) -> results.add(result));
        return results;
    }

    @Test
    public void proOfferPlansPreselectYearAndReportTheChoice() {
        Bundle arguments = new Bundle();
        arguments.putBoolean("purchaseEnabled", true);
        arguments.putString("purchaseAction", "purchase");
        // The five plan lists line up by index. Quarter has no trial and no monthly price; year
        // has a P1W trial and a $0.83 monthly price. Periods are written as ISO 8601 durations.
        arguments.putStringArrayList("planIds", new ArrayList<>(Arrays.asList("quarter", "year")));
        arguments.putStringArrayList("planPrices", new ArrayList<>(Arrays.asList("$3", "$10")));
        arguments.putStringArrayList("planPeriods", new ArrayList<>(Arrays.asList("P3M", "P1Y")));
        arguments.putStringArrayList("planTrials", new ArrayList<>(Arrays.asList("", "P1W")));
        arguments.putStringArrayList("planMonthly", new ArrayList<>(Arrays.asList("", "$0.83")));
        ProOfferFragment fragment = new ProOfferFragment();
        SettingsActivity host = show(fragment, arguments);
        List<Bundle> results = results(host);

        RadioGroup plans = fragment.offerView.findViewById(R.id.proPlans);
        // P3M becomes "3 months", and the empty trial and monthly entries add nothing to the
        // quarter label.
        assertEquals("$3, 3 months", ((RadioButton) plans.getChildAt(0)).getText().toString());
        // The year label puts the P1W trial first and the monthly price last.
        assertEquals("a week free, then $10 a year ($0.83 a month)", ((RadioButton) plans.getChildAt(1)).getText().toString());
        // Year is already checked before the user chooses anything.
        assertTrue(((RadioButton) plans.getChildAt(1)).isChecked());
        // With the trial plan chosen, the terms text opens with pro_terms_trial.
        assertTrue(((TextView) fragment.offerView.findViewById(R.id.proTerms)).getText().toString().startsWith(host.getString(R.string.pro_terms_trial)));

        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        // The first press reports the preselected year. The second press, made after quarter is
        // checked, reports "subscribe" with quarter.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((RadioButton) plans.getChildAt(0)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("year", results.get(0).getString("basePlanId"));
        assertEquals("subscribe", results.get(1).getString("result"));
        assertEquals("quarter", results.get(1).getString("basePlanId"));

        Bundle state = new Bundle();
        state.putString("purchaseAction", "loading");
        // A "proBillingState" result whose purchaseAction is "loading" turns the subscribe button
        // into the short loading label and disables it.
        host.getSupportFragmentManager().setFragmentResult("proBillingState", state);
        Button subscribe = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(host.getString(R.string.billing_products_loading_short), subscribe.getText().toString());
        assertFalse(subscribe.isEnabled());
    }

    @Test
    public void proOfferOnePlanShowsItsPrice() {
        Bundle arguments = new Bundle();
        arguments.putBoolean("purchaseEnabled", true);
        // A single plan id, with formattedPrice given in place of the plan lists.
        arguments.putStringArrayList("planIds", new ArrayList<>(Arrays.asList("month")));
        arguments.putString("formattedPrice", "$1");
        ProOfferFragment fragment = new ProOfferFragment();
        SettingsActivity host = show(fragment, arguments);
        List<Bundle> results = results(host);
        // With one plan the plan picker is hidden and the price goes into the message instead,
        // here as "$1, monthly".
        assertEquals(View.GONE, fragment.offerView.getVisibility());
        assertEquals("Get more with Pro.\n\nPro: $1, monthly", message());
        ((AlertDialog) fragment.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("close", results.get(0).getString("result"));
        assertEquals("month", results.get(0).getString("basePlanId"));
    }

    @Test
    public void proOfferTextovodConnectedOrNot() {
        Bundle arguments = new Bundle();
        // When the account is offered, connected and active all at once, the dialog shows only a
        // status message naming the account and its paid-until value.
        arguments.putBoolean("textovodOffered", true);
        arguments.putBoolean("textovodConnected", true);
        arguments.putBoolean("textovodActive", true);
        arguments.putString("textovodEmail", "me@example.org");
        arguments.putString("textovodUntil", "2027-01-01");
        show(new ProOfferFragment(), arguments);
        assertEquals("Textovod account me@example.org is paid until 2027-01-01.", message());

        Bundle offer = new Bundle();
        offer.putBoolean("textovodOffered", true);
        // With no connected account, the TEXT_TOO_LONG reason picks the message's first line.
        offer.putString("reason", "TEXT_TOO_LONG");
        ProOfferFragment fragment = new ProOfferFragment();
        SettingsActivity host = show(fragment, offer);
        List<Bundle> results = results(host);
        assertEquals("The text is too long for a free check.\n\nPay through a Textovod account.", message());
        ((AlertDialog) fragment.getDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("textovod_login", results.get(0).getString("result"));
    }
}

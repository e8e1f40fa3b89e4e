/*
 * Builds a history screen in code: a vertical layout holding a clear-all button row, an
 * empty-state text and a RecyclerView list, padded for window insets. onCreate opens the history
 * database and then calls refreshList. refreshList loads entries from the database, passing 200,
 * stores them in the entries field, toggles the empty text and tells the adapter to redraw.
 * Helpers turn a status code into a label, build clickable labels and convert dp to pixels.
 * finishWithResult hands a chosen entry's id and an edit flag back to the caller and closes the
 * screen.
 */
package com.bravinia.spell;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.EmptyList;

import unnamed.ClickListener;
import unnamed.HistoryAdapter;
import unnamed.HistoryDatabase;
import unnamed.HistoryEntry;
import unnamed.PaddingInsets;
import unnamed.TextColorProvider;

public final class HistoryActivity extends AppCompatActivity {
    /**
     * emptyView, historyDatabase and listView are assigned only in onCreate, so refreshList called
     * before onCreate would throw NullPointerException.
     */
    public TextView emptyView;
    public HistoryDatabase historyDatabase;
    public RecyclerView listView;
    /**
     * Kotlin lazy resolves the colors on the first getValue in createLabel and reuses them for
     * every later label.
     */
    public final Lazy<ColorStateList> textColors = LazyKt.lazy(new TextColorProvider(this, (byte) 3));
    /**
     * One shared formatter using short date and short time styles in the default locale.
     */
    public final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
    /**
     * Starts as an empty list and is replaced on each refreshList call.
     */
    public List entries = EmptyList.INSTANCE;

    /**
     * Codes 0 to 3 map to fixed strings; any other value, for example 7, is passed into the
     * unknown-status format string.
     */
    public final String describeStatus(int status) {
        switch (status) {
            case 0:
                return getString(R.string.history_status_error);
            case 1:
                return getString(R.string.history_status_pending);
            case 2:
                return getString(R.string.history_status_done);
            case 3:
                return getString(R.string.history_status_processing);
            default:
                return getString(R.string.history_status_unknown, status);
        }
    }

    /**
     * Each label gets a 48dp minimum height and 6dp side padding, and it is made clickable and
     * focusable so the selectable background shows press feedback; no click listener is set here.
     */
    public final TextView createLabel(String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextSize(13.0f);
        textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        textView.setTextColor(this.textColors.getValue());
        textView.setGravity(Gravity.CENTER);
        // Both are set because TextView and View each keep their own minimum height.
        textView.setMinHeight(dpToPx(48));
        textView.setMinimumHeight(dpToPx(48));
        textView.setPadding(dpToPx(6), 0, dpToPx(6), 0);
        textView.setBackgroundResource(resolveSelectableBackground());
        textView.setClickable(true);
        textView.setFocusable(true);
        return textView;
    }

    public final int dpToPx(int dp) {
        // At density 2.0, 48dp gives 96px. The cast truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public final void finishWithResult(HistoryEntry historyEntry, boolean edit) {
        Intent intent = new Intent();
        // The extras "history_id" and "history_edit" are what the caller reads.
        intent.putExtra("history_id", historyEntry.id);
        intent.putExtra("history_edit", edit);
        setResult(RESULT_OK, intent);
        finish();
    }

    public final void refreshList() {
        this.entries = this.historyDatabase.loadEntries(200);
        // The empty text shows only when nothing was loaded.
        this.emptyView.setVisibility(this.entries.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView.Adapter adapter = this.listView.getAdapter();
        if (adapter != null) {
            // notifyDataSetChanged redraws every row, because the whole list was replaced rather
            // than edited.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened before any view is built, so refreshList at the end of onCreate can query it.
        this.historyDatabase = new HistoryDatabase(this, "spell_history.db", null, 4);
        int horizontalPadding = dpToPx(16);
        int verticalPadding = dpToPx(16);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        // PaddingInsets receives the same 16dp base values used for the initial padding.
        ViewCompat.setOnApplyWindowInsetsListener(linearLayout, new PaddingInsets(horizontalPadding, verticalPadding));
        LinearLayout buttonRow = new LinearLayout(this);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A zero-width spacer with weight 1 takes all spare width, which pushes the clear button
        // to the right end of the row.
        buttonRow.addView(new View(this), new LinearLayout.LayoutParams(0, 1, 1.0f));
        AppCompatButton clearButton = new AppCompatButton(this, null, R.attr.borderlessButtonStyle);
        clearButton.setText(getString(R.string.history_clear_all));
        clearButton.setOnClickListener(new ClickListener(this, (byte) 0));
        buttonRow.addView(clearButton);
        linearLayout.addView(buttonRow);
        TextView textView = new TextView(this);
        textView.setText(getString(R.string.history_empty));
        // Stays hidden until refreshList finds no entries.
        textView.setVisibility(View.GONE);
        this.emptyView = textView;
        linearLayout.addView(textView);
        RecyclerView recyclerView = new RecyclerView(this);
        // Height 0 with weight 1 lets the list fill the space left below the button row and the
        // empty text.
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(new HistoryAdapter(this));
        this.listView = recyclerView;
        linearLayout.addView(recyclerView);
        setContentView(linearLayout);
        // Runs last, because it needs emptyView and listView's adapter to exist.
        refreshList();
    }

    public final int resolveSelectableBackground() {
        TypedValue typedValue = new TypedValue();
        // With true as the last argument, theme references are resolved, so resourceId holds the
        // drawable resource that createLabel uses as a background.
        getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        return typedValue.resourceId;
    }
}

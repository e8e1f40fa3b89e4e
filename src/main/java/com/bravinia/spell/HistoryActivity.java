package com.bravinia.spell;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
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

/**
 * Lists stored history entries and hands the chosen one back to the caller through the activity
 * result.
 */
public final class HistoryActivity extends AppCompatActivity {
    public static final int NO_RESULT = 0;
    public TextView emptyView;
    public HistoryDatabase historyDatabase;
    public RecyclerView listView;
    public final Lazy textColors = LazyKt.lazy(new TextColorProvider(this, (byte) 3));
    /**
     * 3 is DateFormat.SHORT, for both the date part and the time part.
     */
    public final DateFormat dateFormat = DateFormat.getDateTimeInstance(3, 3);
    public List entries = EmptyList.INSTANCE;

    /**
     * Only codes 0 to 3 have fixed strings. Any other value is shown with its number through
     * history_status_unknown.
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
                return getString(R.string.history_status_unknown, Integer.valueOf(status));
        }
    }

    public final TextView createLabel(String str) {
        TextView textView = new TextView(this);
        textView.setText(str);
        textView.setTextSize(13.0f);
        textView.setTypeface(Typeface.create("sans-serif-medium", 0));
        textView.setTextColor((ColorStateList) this.textColors.getValue());
        // 17 is Gravity.CENTER, centring the text both ways.
        textView.setGravity(17);
        // Both TextView.setMinHeight and View.setMinimumHeight are set, so the label is at least
        // 48dp tall under either measure.
        textView.setMinHeight(dpToPx(48));
        textView.setMinimumHeight(dpToPx(48));
        textView.setPadding(dpToPx(6), 0, dpToPx(6), 0);
        // resolveSelectableBackground returns 0 if the theme attribute has no resource, and
        // setBackgroundResource(0) then leaves no background.
        textView.setBackgroundResource(resolveSelectableBackground());
        textView.setClickable(true);
        textView.setFocusable(true);
        return textView;
    }

    public final int dpToPx(int i) {
        // Unit 1 is COMPLEX_UNIT_DIP. At density 2.0, 48dp gives 96px. The cast truncates any
        // fraction.
        return (int) TypedValue.applyDimension(1, i, getResources().getDisplayMetrics());
    }

    public final void finishWithResult(HistoryEntry historyEntry, boolean edit) {
        Intent intent = new Intent();
        // The extras "history_id" and "history_edit" are what the caller reads. -1 is RESULT_OK.
        intent.putExtra("history_id", historyEntry.id);
        intent.putExtra("history_edit", edit);
        setResult(-1, intent);
        finish();
    }

    public final void refreshList() {
        List loadEntries = this.historyDatabase.loadEntries(200);
        this.entries = loadEntries;
        // 0 is VISIBLE and 8 is GONE, so the empty text shows only when nothing was loaded.
        this.emptyView.setVisibility(loadEntries.isEmpty() ? 0 : 8);
        RecyclerView.Adapter adapter = this.listView.getAdapter();
        // The whole list is replaced, hence a full notifyDataSetChanged. The null check covers a
        // call made before an adapter is attached.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.historyDatabase = new HistoryDatabase(this, "spell_history.db", null, 4);
        int horizontalPadding = dpToPx(16);
        int verticalPadding = dpToPx(16);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(1);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        linearLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        PaddingInsets paddingInsets = new PaddingInsets(horizontalPadding, verticalPadding);
        ViewCompat.setOnApplyWindowInsetsListener(linearLayout, paddingInsets);
        LinearLayout buttonRow = new LinearLayout(this);
        buttonRow.setOrientation(0);
        buttonRow.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        // A zero-width spacer with weight 1 takes the free width, which pushes the clear button to
        // the end of the row.
        buttonRow.addView(new View(this), new LinearLayout.LayoutParams(0, 1, 1.0f));
        AppCompatButton styledButton = new AppCompatButton(this, null, R.attr.borderlessButtonStyle);
        styledButton.setText(getString(R.string.history_clear_all));
        styledButton.setOnClickListener(new ClickListener(this, (byte) 0));
        buttonRow.addView(styledButton);
        linearLayout.addView(buttonRow);
        TextView textView = new TextView(this);
        textView.setText(getString(R.string.history_empty));
        textView.setVisibility(8);
        this.emptyView = textView;
        linearLayout.addView(textView);
        RecyclerView recyclerView = new RecyclerView(this);
        // Height 0 with weight 1 lets the list fill whatever height the button row and empty text
        // leave.
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0f));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        recyclerView.setAdapter(new HistoryAdapter(this));
        this.listView = recyclerView;
        linearLayout.addView(recyclerView);
        setContentView(linearLayout);
        // Runs after the adapter is set, so the first load is shown right away.
        refreshList();
    }

    public final int resolveSelectableBackground() {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        return typedValue.resourceId;
    }
}

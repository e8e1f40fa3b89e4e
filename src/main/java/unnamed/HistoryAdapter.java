/*
 * Builds the history rows in code and binds them from activity.entries. Each row is a vertical
 * layout holding the text, a details line and two labels made by activity.createLabel. Binding
 * fills a row from one HistoryEntry and wires both labels to activity.finishWithResult, with the
 * boolean telling open from edit. The item count and the row contents both come straight from
 * activity.entries, so that list must change only together with a notification to this adapter.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravinia.spell.HistoryActivity;
import com.bravinia.spell.R;

import java.util.Date;

/**
 * Rows of HistoryActivity: the text, its date and status, and labels that open or edit the entry.
 */
public final class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.Row> {
    public final HistoryActivity activity;

    public HistoryAdapter(HistoryActivity activity) {
        this.activity = activity;
    }

    public static final class Row extends RecyclerView.ViewHolder {
        public final TextView text;
        public final TextView details;
        public final TextView open;
        public final TextView edit;

        Row(LinearLayout layout, TextView text, TextView details, TextView open, TextView edit) {
            super(layout);
            this.text = text;
            this.details = details;
            this.open = open;
            this.edit = edit;
        }
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // RecyclerView.LayoutParams is used because the row is a direct child of the RecyclerView;
        // it takes the full width and its height follows the content.
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(activity);
        // Long texts show at most two lines in the row, but the whole entry is still passed on
        // when a label is tapped.
        text.setMaxLines(2);
        TextView details = new TextView(activity);
        LinearLayout labels = new LinearLayout(activity);
        TextView open = activity.createLabel(activity.getString(R.string.history_open));
        TextView edit = activity.createLabel(activity.getString(R.string.history_edit));
        labels.addView(open);
        labels.addView(edit);
        layout.addView(text);
        layout.addView(details);
        layout.addView(labels);
        return new Row(layout, text, details, open, edit);
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        // entries is cast element by element, so every element must be a HistoryEntry.
        HistoryEntry entry = (HistoryEntry) activity.entries.get(position);
        row.text.setText(entry.text);
        // The details line is the date from activity.dateFormat, then " · ", then
        // activity.describeStatus of the status code.
        row.details.setText(activity.dateFormat.format(new Date(entry.date)) + " · " + activity.describeStatus(entry.status));
        // Listeners are set on every bind because rows are reused, and each lambda captures the
        // entry of this position. open passes false and edit passes true.
        row.open.setOnClickListener(view -> activity.finishWithResult(entry, false));
        row.edit.setOnClickListener(view -> activity.finishWithResult(entry, true));
    }

    @Override
    public int getItemCount() {
        return activity.entries.size();
    }
}

package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravinia.spell.HistoryActivity;
import com.bravinia.spell.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * One dialog click handler whose action depends on mode: 0 clears the check history, 1 applies
 * every available spelling fix, and 2 or any other value passes the click on to the target.
 */
public final class SpellDialogClickListener implements DialogInterface.OnClickListener {
    public final byte mode;
    public final Object target;

    public SpellDialogClickListener(Object target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                HistoryActivity historyActivity = (HistoryActivity) this.target;
                int noResult = HistoryActivity.NO_RESULT;
                // Listeners run before the rows are deleted. The copy-on-write set iterates over a
                // snapshot, so a listener may remove itself during this loop without breaking it.
                for (Callable2 listener : (CopyOnWriteArraySet<Callable2>) TextFragment.activeListeners) {
                    listener.invoke();
                }
                SQLiteOpenHelper historyDatabase = historyActivity.historyDatabase;
                if (historyDatabase != null) {
                    // A null where-clause deletes every row of the table, and the list is
                    // refreshed right after so removed entries do not stay on screen.
                    historyDatabase.getWritableDatabase().delete("checks_history", null, null);
                    historyActivity.refreshList();
                    return;
                } else {
                    RuntimeChecks.throwUninitialized("historyDatabase");
                    // If the helper returns, this throws a NullPointerException, so the branch
                    // never continues with a null database.
                    throw null;
                }
            case 1:
                TextFragment textFragment = (TextFragment) this.target;
                TextFragmentCompanion companion = TextFragment.Companion;
                Spanned text = null;
                // Text is read only while the fragment is attached and has a view. Otherwise text
                // stays null and the click does nothing.
                if (textFragment.isAttached() && textFragment.fragmentView != null) {
                    EditText editText = textFragment.editText;
                    if (editText == null) {
                        RuntimeChecks.throwUninitialized("editText");
                        throw null;
                    }
                    text = editText.getText();
                }
                if (text == null) {
                    return;
                }
                // Replace every fixable spelling error with its suggestion, keeping the other spans in place
                Context context = textFragment.requireContext();
                String language = context.getSharedPreferences(PreferenceFiles.nameFor(context), 0).getString("language", "en");
                Locale locale = new Locale(language == null ? "en" : language);
                ArrayList<SpellingError> spellingErrors = textFragment.getSpellingErrors();
                ArrayList errorRanges = new ArrayList(IterableHelpers.collectionSizeOrDefault(spellingErrors, 10));
                for (SpellingError spellingError : spellingErrors) {
                    errorRanges.add(new SpanRange(text.getSpanStart(spellingError), text.getSpanEnd(spellingError), spellingError));
                }
                EditText currentEditText = textFragment.editText;
                if (currentEditText == null) {
                    RuntimeChecks.throwUninitialized("editText");
                    throw null;
                }
                Editable editable = currentEditText.getText();
                Object[] spans = editable.getSpans(0, editable.length(), AutoCorrectSpan.class);
                ArrayList validSpans = new ArrayList();
                int spanCount = spans.length;
                int index = 0;
                while (true) {
                    if (index >= spanCount) {
                        break;
                    }
                    AutoCorrectSpan span = (AutoCorrectSpan) spans[index];
                    int spanStart = editable.getSpanStart(span);
                    int spanEnd = editable.getSpanEnd(span);
                    // An autocorrect span is kept only if it still covers exactly its replacement
                    // text inside the current bounds. A span whose text was edited since, or that
                    // collapsed or ran past the end, is dropped and gets no span in the rebuilt
                    // text.
                    if (spanStart >= 0 && spanEnd > spanStart && spanEnd <= editable.length() && RuntimeChecks.areEqual(editable.subSequence(spanStart, spanEnd).toString(), span.replacement)) {
                        validSpans.add(span);
                    }
                    index++;
                }
                ArrayList autoCorrectRanges = new ArrayList(IterableHelpers.collectionSizeOrDefault(validSpans, 10));
                for (Object validSpan : validSpans) {
                    AutoCorrectSpan autoCorrectSpan = (AutoCorrectSpan) validSpan;
                    autoCorrectRanges.add(new SpanRange(text.getSpanStart(autoCorrectSpan), text.getSpanEnd(autoCorrectSpan), autoCorrectSpan));
                }
                ArrayList allRanges = ListHelpers.plus(errorRanges, autoCorrectRanges);
                List rules = AutoFixRules.rules;
                String original = text.toString();
                StringBuilder result = new StringBuilder(original.length() + 16);
                ArrayList newRanges = new ArrayList(allRanges.size());
                // Ranges are walked in the comparator's order. A range starting before the end of
                // the last copied one is skipped, so overlapping ranges never copy text twice:
                // after [2,5), a range [4,7) is ignored because 4 < 5.
                List sortedRanges = ListHelpers.sortedWith(allRanges, new SpanOrderComparator((byte) 7));
                int fixedCount = 0;
                int position = 0;
                for (Object sortedRange : sortedRanges) {
                    SpanRange range = (SpanRange) sortedRange;
                    int start = range.start;
                    Object item = range.item;
                    int end = range.end;
                    if (start >= position && end <= original.length() && end > start) {
                        result.append(original, position, start);
                        int rangeStart = result.length();
                        String replacement = null;
                        SpellingError error = item instanceof SpellingError ? (SpellingError) item : null;
                        if (error != null) {
                            String word = error.word;
                            List fixRules = AutoFixRules.rules;
                            // Only spelling errors can change. An autocorrect span, or an error
                            // with no suggestion, is copied through unchanged and its span moves
                            // to the new offsets.
                            String suggestion = AutoFixRules.suggestFix(word, error.type, error.fix);
                            if (suggestion != null) {
                                // The suggestion takes on the case pattern of the original word,
                                // using the locale from the "language" preference, with "en" as
                                // the default.
                                replacement = TextCase.matchCase(word, suggestion, locale);
                            }
                        }
                        if (replacement != null) {
                            result.append(replacement);
                            // Offsets refer to the rebuilt text. Replacing a 4-character word at
                            // 10 with a 5-character one puts this span at 10..15 and shifts every
                            // later span by one.
                            newRanges.add(new SpanRange(rangeStart, result.length(), new AutoCorrectSpan(textFragment.requireContext().getColor(R.color.mark_autocorrect), (SpellingError) item, replacement)));
                            fixedCount++;
                        } else {
                            result.append(original, start, end);
                            newRanges.add(new SpanRange(rangeStart, result.length(), item));
                        }
                        position = end;
                    }
                }
                // Copies whatever follows the last accepted range, or the whole text if none was
                // accepted.
                result.append(original, position, original.length());
                String fixedText = result.toString();
                // When nothing was fixed, the editor and its existing spans are left untouched.
                if (fixedCount != 0) {
                    SpannableStringBuilder spannable = new SpannableStringBuilder(fixedText);
                    for (Object newRange : newRanges) {
                        SpanRange spanRange = (SpanRange) newRange;
                        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge
                        // does not join the span.
                        spannable.setSpan(spanRange.item, spanRange.start, spanRange.end, 33);
                    }
                    View view = textFragment.editText;
                    if (view == null) {
                        RuntimeChecks.throwUninitialized("editText");
                        throw null;
                    }
                    // The scroll offset is read before setText and applied by a runnable posted to
                    // the view, so it takes effect after the text change is processed.
                    int scrollY = view.getScrollY();
                    TextView textView = textFragment.editText;
                    if (textView == null) {
                        RuntimeChecks.throwUninitialized("editText");
                        throw null;
                    }
                    textView.setText(spannable);
                    View postTarget = textFragment.editText;
                    if (postTarget == null) {
                        RuntimeChecks.throwUninitialized("editText");
                        throw null;
                    }
                    postTarget.post(new ScrollRestoreRunnable(textFragment, scrollY, (byte) 1));
                    textFragment.trackAction("spelling_fix_all", String.valueOf(fixedCount));
                    if (fixedCount > 0) {
                        textFragment.spellingFixedCount += fixedCount;
                        textFragment.showSpellingFixed();
                        return;
                    }
                    return;
                }
                return;
            case 2:
                // Modes 2 and above forward the dialog and the pressed button to the target
                // unchanged.
                yads.tl0.a((Callback2) this.target, dialog, which);
                return;
            default:
                yads.tl0.a((Callable2) this.target, dialog, which);
                return;
        }
    }
}

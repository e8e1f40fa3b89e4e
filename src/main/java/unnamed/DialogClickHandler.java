/*
 * Handles dialog button clicks for three actions chosen by kind: signing out from a preference
 * screen, and two ways of undoing a correction in a text fragment's editor. The first and second
 * fields hold the objects each action casts back to its own types, so the constructor must pair
 * them with the matching kind. The undo actions touch the editor only while the fragment is added
 * and has a view, and only when the span still covers the text it was made for, so a stale dialog
 * leaves edited text alone.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.Spanned;
import android.widget.EditText;

import androidx.preference.Preference;

import com.bravinia.spell.BearerRequest;
import com.bravinia.spell.R;

public final class DialogClickHandler implements DialogInterface.OnClickListener {

    public final byte kind;

    public final Object first;

    public final Object second;

    public DialogClickHandler(Object first, Object second, byte b) {
        this.kind = b;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(this.kind) {
            case 0: {
                Context context = (Context)this.first;
                Preference preference = (Preference)this.second;
                // The token is read before the preferences are cleared; otherwise it would already
                // be gone and no request would be sent.
                String token = AuthPrefs.getSessionToken(context);
                AuthPrefs.getPreferences(context).edit().clear().apply();
                // Hides the preference and asks its list to refresh
                if(preference.mVisible) {
                    preference.mVisible = false;
                    PreferenceListAdapter adapter = preference.mListener;
                    if(adapter != null) {
                        Handler handler = adapter.handler;
                        SyncTask syncTask = adapter.syncTask;
                        // Removing before posting keeps at most one pending refresh, so repeated
                        // changes lead to a single sync.
                        handler.removeCallbacks(syncTask);
                        handler.post(syncTask);
                    }
                }
                if(token != null) {
                    BackgroundDispatcher dispatcher = DispatcherHolder.defaultDispatcher;
                    // The request is launched on the background dispatcher, so the click returns
                    // without waiting for it.
                    CoreChecks.launch(TextReader.scopeOf(DispatcherSet.background), null, new BearerRequest(token, null), 3);
                }
                return;
            }
            case 1: {
                TextFragment fragment = (TextFragment)this.first;
                AutoCorrectSpan span = (AutoCorrectSpan)this.second;
                if(fragment.isAdded() && fragment.mView != null) {
                    EditText editText = fragment.editText;
                    if(editText == null) {
                        // throwUninitialized reports the missing view; the throw null ends the
                        // path if it returns.
                        CoreChecks.throwUninitialized("editText");
                        throw null;
                    }
                    Editable text = editText.getText();
                    // getSpanStart and getSpanEnd return -1 when the span is no longer attached,
                    // and the range check below rejects that.
                    int start = text.getSpanStart(span);
                    int end = text.getSpanEnd(span);
                    if(start >= 0 && end > start && end <= text.length()) {
                        String current = text.subSequence(start, end).toString();
                        String replacement = span.replacement;
                        SpellError error = span.error;
                        // Puts the misspelled word and its error mark back
                        if(CoreChecks.areEqual(current, replacement)) {
                            text.removeSpan(span);
                            text.replace(start, end, error.word);
                            // The error span covers the restored word, for example start 4 with
                            // "teh" gives 4 to 7.
                            text.setSpan(error, start, error.word.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            fragment.trackAction("spelling_revert", "");
                            // The counter is clamped at zero, so reverting when the count is 0
                            // leaves it at 0 rather than -1.
                            fragment.spellingFixedCount = Math.max(0, fragment.spellingFixedCount - 1);
                            fragment.showSpellingFixed();
                        }
                    }
                }
                return;
            }
            default: {
                TextFragment fragment = (TextFragment)this.first;
                CorrectionSpan span = (CorrectionSpan)this.second;
                if(fragment.isAdded() && fragment.mView != null) {
                    EditText editText = fragment.editText;
                    if(editText == null) {
                        CoreChecks.throwUninitialized("editText");
                        throw null;
                    }
                    Editable text = editText.getText();
                    int start = text.getSpanStart(span);
                    int end = text.getSpanEnd(span);
                    // Same guard as the spelling case, but the text under the span is compared
                    // with the span's currentText.
                    if(start >= 0 && end <= text.length() && end > start && CoreChecks.areEqual(text.subSequence(start, end).toString(), span.currentText)) {
                        text.removeSpan(span);
                        // With an empty replacedText the original text is inserted at start in
                        // front of the current text; otherwise it replaces the span's range.
                        if(span.replacedText.length() == 0) {
                            text.insert(start, span.originalText);
                        }
                        else {
                            text.replace(start, end, span.originalText);
                        }
                        // The event name follows the fragment's title: the punctuation title logs
                        // a punctuation revert, any other title an autocorrect revert.
                        fragment.trackAction((fragment.statsTitleRes == R.string.punctuation_change_title ? "punctuation_revert" : "autocorrect_revert"), "");
                        fragment.showSpellingMessage(false);
                    }
                }
            }
        }
    }
}

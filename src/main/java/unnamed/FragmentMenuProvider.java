/*
 * Connects an options menu to a SpellCheckFragment. Creating or preparing the menu stores the Menu
 * on the fragment and refreshes its general, text-to-speech and pro items. Selecting an item
 * dispatches on its id to an action that reads or changes the fragment's state: share, clipboard
 * paste, file import, dictation, speech playback, clearing, statistics, purchases and settings.
 * Most of these actions use the fragment's editText as their source of text. Every recognised id
 * returns true, so the selection counts as handled even when the action does nothing; only an
 * unrecognised id returns false.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bravinia.spell.R;
import com.bravinia.spell.SettingsActivity;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FragmentMenuProvider implements MenuCallbacks {
    /**
     * The fragment whose fields and helpers every menu action reads or changes.
     */
    public final SpellCheckFragment fragment;

    public FragmentMenuProvider(SpellCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        SpellCheckFragment fragment = this.fragment;
        // The Menu is stored on the fragment before the refresh calls, because refreshMenuItems
        // and refreshTtsItems take no menu argument.
        fragment.menu = menu;
        // Inflation has to come before the refresh calls, so the items they update already exist
        // in the menu.
        menuInflater.inflate(R.menu.menu_fragment, menu);
        fragment.refreshMenuItems();
        fragment.refreshTtsItems();
        fragment.refreshProItems(menu);
    }

    @Override
    public final void onPrepareMenu(Menu menu) {
        SpellCheckFragment fragment = this.fragment;
        fragment.menu = menu;
        fragment.refreshMenuItems();
        fragment.refreshTtsItems();
        fragment.refreshProItems(menu);
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        SpellCheckFragment fragment = this.fragment;
        if (itemId == R.id.share) {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            EditText editText = fragment.editText;
            String text = editText.getText().toString();
            // Without premium, the shared text gets two newlines and the fragment's shareSignature
            // appended. For example, "Hello" is sent as "Hello", a blank line, then the signature.
            // Premium users share the text unchanged.
            intent.putExtra("android.intent.extra.TEXT", !fragment.hasPremium() ? text + "\n\n" + fragment.shareSignature : text);
            intent.putExtra("android.intent.extra.SUBJECT", fragment.getString(R.string.app_name));
            fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.share)));
            fragment.logEvent("share", "");
            return true;
        }
        if (itemId == R.id.bufer) {
            fragment.copyToClipboard();
            return true;
        }
        if (itemId == R.id.paste) {
            if (fragment.isAdded()) {
                String pasted = null;
                ClipboardManager clipboard = (ClipboardManager) fragment.requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Only the first clip item is read, coerced to text. A missing clip, an empty
                // clip, a null item or null text all end as an empty string.
                ClipData primaryClip = clipboard.getPrimaryClip();
                if (primaryClip != null) {
                    if (primaryClip.getItemCount() <= 0) {
                        primaryClip = null;
                    }
                    if (primaryClip != null) {
                        ClipData.Item firstItem = primaryClip.getItemAt(0);
                        if (firstItem != null) {
                            CharSequence sequence = firstItem.coerceToText(fragment.requireContext());
                            if (sequence != null) {
                                pasted = sequence.toString();
                            }
                        }
                    }
                }
                if (pasted == null) {
                    pasted = "";
                }
                // An empty paste inserts nothing and logs no event.
                if (pasted.length() > 0) {
                    fragment.insertText(pasted);
                    fragment.logEvent("paste", "");
                    return true;
                }
            }
            // The item is reported as handled even when the fragment is not added or there was
            // nothing to paste.
            return true;
        }
        if (itemId == R.id.open_file) {
            // The picker accepts any text type, Word .docx files or PDF files.
            fragment.openFileLauncher.launch(new String[]{"text/*", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                    "application/pdf"}, null);
            fragment.logEvent("import_file", "open_picker");
            return true;
        }
        if (itemId == R.id.dictation) {
            Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
            intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
            // Recognition uses the device's default locale, not a language chosen in the app.
            intent.putExtra("android.speech.extra.LANGUAGE", Locale.getDefault());
            intent.putExtra("android.speech.extra.PROMPT", fragment.getString(R.string.dictation));
            // Launching can throw, for example when no activity handles speech recognition. In
            // that case a toast is shown and the item still counts as handled.
            try {
                fragment.dictationLauncher.launch(intent, null);
                fragment.logEvent("dictation", "start");
                return true;
            } catch (Exception e) {
                Toast.makeText(fragment.requireActivity(), R.string.dictation_error, Toast.LENGTH_LONG).show();
                return true;
            }
        }
        if (itemId == R.id.tts_play) {
            if (fragment.isAdded()) {
                EditText editText = fragment.editText;
                String text = editText.getText().toString();
                // Blank text shows the minimum-text toast instead of starting speech.
                if (TextChecks.isBlank(text)) {
                    Toast.makeText(fragment.requireActivity(), R.string.textMin, Toast.LENGTH_LONG).show();
                    return true;
                }
                // Pressing play while isSpeaking is already set does nothing.
                if (!fragment.isSpeaking) {
                    if (fragment.textToSpeech == null) {
                        // The engine is created lazily; speaking starts once it reports initialization
                        fragment.isSpeaking = true;
                        fragment.textToSpeech = new TextToSpeech(fragment.requireContext(), new TtsInitListener(fragment, text));
                        return true;
                    }
                    // An engine that exists but is not ttsReady goes to onTtsUnavailable and is
                    // not used to speak.
                    if (fragment.ttsReady) {
                        fragment.speak(text);
                        return true;
                    }
                    fragment.onTtsUnavailable();
                    return true;
                }
            }
            return true;
        }
        if (itemId == R.id.tts_stop) {
            TextToSpeech speech = fragment.textToSpeech;
            if (speech != null) {
                speech.stop();
            }
            // The flag and buttons are reset even when no engine was ever created.
            fragment.isSpeaking = false;
            fragment.updateTtsButtons(false);
            fragment.logEvent("", "");
            return true;
        }
        if (itemId == R.id.stop_waiting) {
            fragment.stopWaiting();
            return true;
        }
        if (itemId == R.id.clear) {
            // Any pending wait is stopped before results and text are cleared, so late results
            // don't land on the emptied editor.
            fragment.stopWaiting();
            fragment.clearResults();
            TextView editText = fragment.editText;
            editText.setText("");
            return true;
        }
        if (itemId == R.id.statistics) {
            if (fragment.isAdded()) {
                ScreenManager screenManager = fragment.getScreenManager();
                StatisticsDialog dialog = new StatisticsDialog();
                EditText editText = fragment.editText;
                String text = editText.getText().toString();
                int fullLength = text.length();
                int characters = 0;
                // Each count works per UTF-16 char. For "a 1,", fullLength is 4; if CharChecks
                // treats the space as whitespace, characters is 3, letters 1, numbers 1 and signs
                // 1 (the comma).
                for (int k = 0; k < text.length(); k++) {
                    if (!CharChecks.isWhitespace(text.charAt(k))) {
                        characters++;
                    }
                }
                int letters = 0;
                for (int k = 0; k < text.length(); k++) {
                    if (Character.isLetter(text.charAt(k))) {
                        letters++;
                    }
                }
                int numbers = 0;
                for (int k = 0; k < text.length(); k++) {
                    if (Character.isDigit(text.charAt(k))) {
                        numbers++;
                    }
                }
                int signs = 0;
                for (int k = 0; k < text.length(); k++) {
                    char charAt = text.charAt(k);
                    // A sign is any char that is neither a letter, a digit nor whitespace, so
                    // punctuation and symbols all count here.
                    if (!Character.isLetterOrDigit(charAt) && !CharChecks.isWhitespace(charAt)) {
                        signs++;
                    }
                }
                int words = SequenceUtil.count(TextRegex.findAll(new TextRegex(""), text));
                int sentences = 0;
                if (!TextChecks.isBlank(text)) {
                    // Sentence boundaries follow the default locale's BreakIterator rules. Blank
                    // text skips this step and leaves sentences at 0.
                    BreakIterator sentenceInstance = BreakIterator.getSentenceInstance(Locale.getDefault());
                    sentenceInstance.setText(text);
                    int start = sentenceInstance.first();
                    int end = sentenceInstance.next();
                    // next() returns -1 (BreakIterator.DONE) after the last boundary, which ends
                    // the walk. Each span runs from the previous boundary to the current one.
                    while (end != -1) {
                        String sentence = text.substring(start, end);
                        // Only sentences containing a letter or digit are counted
                        for (int k = 0; k < sentence.length(); k++) {
                            if (Character.isLetterOrDigit(sentence.charAt(k))) {
                                sentences++;
                                break;
                            }
                        }
                        start = end;
                        end = sentenceInstance.next();
                    }
                }
                Pattern pattern = Pattern.compile("");
                Matcher matcher = pattern.matcher(text);
                List list;
                // The text is split at each pattern match, keeping the text between matches and
                // the tail after the last match. With no match, the whole text becomes a single
                // part.
                if (!matcher.find()) {
                    list = ListUtil.listOf(text.toString());
                } else {
                    ArrayList parts = new ArrayList<>(10);
                    int partStart = 0;
                    do {
                        parts.add(text.subSequence(partStart, matcher.start()).toString());
                        partStart = matcher.end();
                    } while (matcher.find());
                    parts.add(text.subSequence(partStart, text.length()).toString());
                    list = parts;
                }
                Iterable iterable = list;
                int paragraphs;
                if (iterable instanceof Collection && ((Collection) iterable).isEmpty()) {
                    paragraphs = 0;
                } else {
                    paragraphs = 0;
                    for (String part : (Iterable<String>) iterable) {
                        // Only non-blank parts count as paragraphs. The counter is checked after
                        // each increment: if it wraps past Integer.MAX_VALUE to a negative value,
                        // throwCountOverflow is called.
                        if (!TextChecks.isBlank(part) && ++paragraphs < 0) {
                            ListUtil.throwCountOverflow();
                            throw null;
                        }
                    }
                }
                // Lines come from LineIterator, and blank lines are skipped with the same overflow
                // check.
                LineIterator lineIterator = new LineIterator(text);
                int lines = 0;
                while (lineIterator.hasNext()) {
                    if (!TextChecks.isBlank((String) lineIterator.next()) && ++lines < 0) {
                        ListUtil.throwCountOverflow();
                        throw null;
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putInt("charactersFull", fullLength);
                bundle.putInt("characters", characters);
                bundle.putInt("letters", letters);
                // The sign count is stored under the key "sign", so the dialog has to read that
                // exact key.
                bundle.putInt("sign", signs);
                bundle.putInt("numbers", numbers);
                bundle.putInt("words", words);
                bundle.putInt("sentences", sentences);
                bundle.putInt("paragraphs", paragraphs);
                bundle.putInt("lines", lines);
                dialog.setArguments(bundle);
                // The dialog is shown through the fragment's screen manager with the fragment's
                // dialogTag.
                dialog.show(screenManager, fragment.dialogTag);
                return true;
            }
            return true;
        }
        // Settings is handled after this inverted check. Every other id goes through the pro
        // branches, and if none matches, the method returns false.
        if (itemId != R.id.action_settings) {
            PaywallSource source = PaywallSource.GENERAL;
            if (itemId == R.id.pro) {
                fragment.showPaywall(source, "menu", null);
                return true;
            }
            if (itemId == R.id.pro2) {
                List products = fragment.products;
                // If at least one product has been loaded, the first offer is bought. Otherwise
                // the purchase attempt is logged and a network-error toast is shown.
                if (products != null && products.size() > 0) {
                    List offers = fragment.products;
                    fragment.buyProduct((ProductOffer) offers.get(0));
                    return true;
                }
                fragment.logPurchaseEvent("menu", "top_up", source);
                Toast.makeText(fragment.requireActivity(), R.string.errorNet, Toast.LENGTH_LONG).show();
                return true;
            }
            if (itemId == R.id.charactersPro) {
                fragment.showCharactersPro();
                return true;
            }
            return false;
        }
        // Settings opens only while the fragment is added, but the item counts as handled either
        // way.
        if (fragment.isAdded()) {
            fragment.startActivity(new Intent(fragment.requireActivity(), SettingsActivity.class));
        }
        return true;
    }
}

/*
 * Looks up the theme's colorAccent on every invoke and wraps it as a ColorStateList.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.util.TypedValue;

import com.bravinia.spell.HistoryActivity;
import com.bravinia.spell.R;

import kotlin.jvm.functions.Function0;

/**
 * Lazy colours for HistoryActivity; kind 3 is the labels' text colour, the theme's accent.
 */
public final class TextColorProvider implements Function0<ColorStateList> {
    public final HistoryActivity activity;
    public final byte kind;

    public TextColorProvider(HistoryActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public ColorStateList invoke() {
        TypedValue value = new TypedValue();
        // Passing true resolves references, so data holds the colour value itself rather than a
        // resource id.
        activity.getTheme().resolveAttribute(R.attr.colorAccent, value, true);
        // valueOf gives the same colour for every state.
        return ColorStateList.valueOf(value.data);
    }
}

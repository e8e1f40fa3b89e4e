/*
 * Returns the line without leading or trailing white space; for example, "  Pro  " becomes "Pro".
 */
package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Line transform for ProOfferFragment.wrapText (kind 8): trims each line.
 */
public final class NewlineTransform implements Function1<String, CharSequence> {
    public final byte kind;

    public NewlineTransform(byte kind) {
        this.kind = kind;
    }

    @Override
    public CharSequence invoke(String line) {
        return line.trim();
    }
}

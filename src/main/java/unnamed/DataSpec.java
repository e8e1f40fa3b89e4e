/*
 * Immutable description of a data request: a URI, request headers, a start position, a length and
 * flag bits. The constructor checks position and length, rejects a null URI and stores a private
 * unmodifiable copy of the headers. toString formats the fields for logs, and loading the class
 * registers "media3.datasource" through the static block.
 */
package unnamed;

import android.net.Uri;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class DataSpec
{
    public static final int defaultFlags = 0;
    public final Uri uri;
    public final Map httpRequestHeaders;
    public final long position;
    /**
     * Either positive or exactly -1, as enforced by the constructor.
     */
    public final long length;
    public final byte flags;

    public final String toString()
    {
        StringBuilder builder = new StringBuilder();
        String uriAsString = this.uri.toString();
        int uriAsStringLength = uriAsString.length();
        long position = this.position;
        int positionAsStringLength = String.valueOf(position).length();
        long length = this.length;
        int lengthAsStringLength = String.valueOf(length).length();
        int flagsAsStringLength = String.valueOf(this.flags).length();
        // Sums the variable parts plus fixed character counts, e.g. a 20-char URI, position 0,
        // length -1 and flags 0 give 20+15+1+2+2+8+1+1 = 50.
        builder.ensureCapacity(uriAsStringLength + 15 + positionAsStringLength + 2 + lengthAsStringLength + 8 + flagsAsStringLength + 1);
        builder.append("DataSpec[GET ");
        builder.append(uriAsString);
        builder.append(", ");
        builder.append(position);
        CodeRange.appendBetween(builder, ", ", length, ", null, ");
        return StringBuilderUtils.appendAndBuild(this.flags, "]", builder);
    }

    public DataSpec(Uri uri, Map map, long position, long length, int flags)
    {
        // validPosition and positionSet both test position >= 0, so the second check repeats the
        // first.
        boolean positionSet = true;
        boolean validLength = true;

        boolean validPosition = false;
        if (position >= 0L)
        {
            validPosition = true;
        }

        ArgumentChecks.check(validPosition);
        if (position >= 0L)
        {
            positionSet = true;
        }
        else
        {
            positionSet = false;
        }

        ArgumentChecks.check(positionSet);
        // Zero and every negative other than -1 are rejected, e.g. length 0 sets validLength to
        // false.
        if (length > 0L || length == -1L) {
            validLength = true;
        } else {
            validLength = false;
        }

        ArgumentChecks.check(validLength);
        if (uri == null)
        {
            // Throwing null raises a NullPointerException.
            throw null;
        }
        else
        {
            this.uri = uri;
            // Copying into a new HashMap first keeps later changes to the caller's map from
            // showing through; a null map throws NullPointerException here.
            this.httpRequestHeaders = Collections.unmodifiableMap(new HashMap(map));
            this.position = position;
            this.length = length;
            // Only the low 8 bits are kept, e.g. flags 256 is stored as 0.
            this.flags = (byte)flags;
        }
    }

    public DataSpec(Uri uri, long position, long length) {
        // No headers and flags 0.
        this(uri, Collections.EMPTY_MAP, position, length, 0);
    }

    static {
        NativeLibraries.register("media3.datasource");
    }
}

package unnamed;

import java.io.IOException;

/**
 * A document that gave no text: status 5.
 */
public final class DocumentParseException extends IOException {
}

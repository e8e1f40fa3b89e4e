package unnamed;

import java.io.IOException;

/**
 * A document past one of the size limits: status 4.
 */
public final class SizeLimitException extends IOException {
}

/*
 * Window insets listener that keeps a view's content clear of the status and navigation bars.
 */
package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Pads a view by the system bars plus a fixed horizontal and vertical padding.
 */
public final class PaddingInsets implements OnApplyWindowInsetsListener {
    public final int horizontal;
    public final int vertical;

    public PaddingInsets(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // For example, horizontal 16 and vertical 8 with a 24 px top bar and no other bars give
        // padding of 16, 32, 16 and 8.
        view.setPadding(horizontal + bars.left, vertical + bars.top, horizontal + bars.right, vertical + bars.bottom);
        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }
}

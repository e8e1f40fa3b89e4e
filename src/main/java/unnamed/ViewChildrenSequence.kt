/*
 * Lazily yields the view first, then, for view groups, its descendants through a tree iterator.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

class ViewChildrenSequence(
    view: View
) {

    val sequence: Sequence<View> = sequence {
        yield(view)
        if (view is ViewGroup) {
            yieldAll(ViewTreeIterator(ViewGroupSource(view, 8.toByte())))
        }
    }
}

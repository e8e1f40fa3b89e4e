package unnamed;

import android.text.Layout;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Handles taps in the edit text and passes the offset of the tapped character to the editor.
 */
public final class EditorTouchListener implements View.OnTouchListener {

  public final GestureDetector gestureDetector;
  public final SpellCheckFragment editor;

  public EditorTouchListener(GestureDetector gestureDetector, SpellCheckFragment editor) {
    this.gestureDetector = gestureDetector;
    this.editor = editor;
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    if (gestureDetector.onTouchEvent(motionEvent)) {
      int index = -1; // no character tapped
      if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
        // calculate the touch position
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        int cursor = -1;
        // get text layout for this touch position
        TextView editText = editor.editText;
        Layout layout = editText.getLayout();
        if (layout != null) {
          // calculate index down from the touch position
          index = -1;
          int line = -1;
          boolean outOfBounds = true;
          int ny = (int) (y - editText.getTotalPaddingTop() + editText.getScrollY());
          if (ny >= 0 && ny <= layout.getHeight()) {
            line = layout.getLineForVertical(ny);
          }
          // if a line was found, find the position in that line
          if (line >= 0) {
            float realX = x - editText.getTotalPaddingLeft() + editText.getScrollX();
            float lineLeft = layout.getLineLeft(line);
            float lineRight = layout.getLineRight(line);
            // if the horizontal touch position is outside the text of that line,
            // then we are clicking the empty space beside the line
            if (realX < lineLeft || realX > lineRight) { // out of horizontal bounds
              outOfBounds = true;
            } else {
              outOfBounds = false;
              // find in which cursor/index we're clicking at
              index = layout.getOffsetForHorizontal(line, realX);
              // because layout.getOffsetForHorizontal
              // may return the index of the char after the touched one, we check the bound of
              // the touched x and put the desired index just before the touched char
              int lineStartIndex = layout.getLineStart(line);
              if (index > lineStartIndex && layout.getPrimaryHorizontal(index) > realX) {
                index--;
              }
            }
          }
          if (!outOfBounds) {
            cursor = index;
          }
        }
        if (editor.onTextTapped(cursor)) {
          MotionEvent cancel = MotionEvent.obtain(motionEvent);
          cancel.setAction(MotionEvent.ACTION_CANCEL);
          view.onTouchEvent(cancel);
          cancel.recycle();
          return true;
        }
      }
    }
    return false;
  }
}

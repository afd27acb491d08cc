/*
 * Forwards every touch on a view to a GestureDetector and returns true, consuming the event so the
 * view's own touch handling does not run.
 */
package iran.tikapp.tik.ui.widgets;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class GestureTouchListener implements View.OnTouchListener {
    final GestureDetector detector;

    GestureTouchListener(GestureDetector detector) {
        this.detector = detector;
    }

    public final boolean onTouch(View it,MotionEvent event) {
        detector.onTouchEvent(event);
        return true;
    }
}

package helpers;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Swipes on a list or grid: a sideways fling moves to the next (leftwards) or previous
 * (rightwards) item; scrolling down the content hides the screen's panel and scrolling back up
 * shows it. The touch is passed on, so the view still scrolls and takes clicks.
 */
public class SwipeTouchListener implements View.OnTouchListener {
    private static final int MIN_DISTANCE = 100;
    private static final int MIN_VELOCITY = 100;

    private final GestureDetector detector;

    public SwipeTouchListener(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the detector go on to report scrolls and
                // flings.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Only mostly vertical scrolls count. distanceY is the last position minus the
                // current one, so a positive value means the finger moved up and the content
                // scrolls down.
                if (Math.abs(distanceY) > Math.abs(distanceX)) {
                    if (distanceY > 0) {
                        onHidePanel();
                    } else {
                        onShowPanel();
                    }
                }
                // Left unconsumed, so the view still scrolls.
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Without the first event no travel can be measured.
                if (e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                // Needs mostly sideways travel over 100 px and speed over 100 px/s. For example,
                // dx -150 with 40 vertical moves to the next item.
                if (Math.abs(dx) > Math.abs(e2.getY() - e1.getY()) && Math.abs(dx) > MIN_DISTANCE
                        && Math.abs(velocityX) > MIN_VELOCITY) {
                    if (dx < 0) {
                        onSwipeNext();
                    } else {
                        onSwipePrevious();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        detector.onTouchEvent(event);
        // Always false, so the view still gets the touch for its own scrolling and clicks.
        return false;
    }

    /**
     * Hooks for subclasses; each is empty by default.
     */
    public void onSwipeNext() {
    }

    public void onSwipePrevious() {
    }

    public void onShowPanel() {
    }

    public void onHidePanel() {
    }
}

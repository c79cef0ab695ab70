// Small replacement for the Bounceview-Android library, which no registry here serves: a view
// shrinks a little while it is pressed and springs back when released; clicks still reach it.
package hari.bounceview;

import android.view.MotionEvent;
import android.view.View;

public class BounceView {

    public static void addAnimTo(View view) {
        view.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    v.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.animate().scaleX(1f).scaleY(1f).setDuration(100);
                    break;
            }
            return false;
        });
    }
}

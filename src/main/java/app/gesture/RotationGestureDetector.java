/*
 * Turns two-finger touches into rotation steps. When a pointer goes down or up and two pointers
 * remain, it records the current slope. Each later move compares the new slope's angle with the
 * recorded one and passes the difference and the two-finger midpoint to the listener.
 */
package app.gesture;

import android.view.MotionEvent;

public class RotationGestureDetector {
    public float previousAngle;
    public float angle;
    public float fX, fY, sX, sY;
    public OnRotationListener listener;

    public RotationGestureDetector(OnRotationListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the slope dy/dx from pointer 0 to pointer 1, not an angle, and keeps both points for
     * the midpoint. Equal x values give an infinite float slope, which atan maps to 90 degrees.
     */
    public final float calculateAngle(MotionEvent event) {
        fX = event.getX(0);
        fY = event.getY(0);
        sX = event.getX(1);
        sY = event.getY(1);
        return (sY - fY) / (sX - fX);
    }

    public void onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // 检查触摸点的数量和之前的角度。
                if (event.getPointerCount() == 2) {
                    previousAngle = calculateAngle(event);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // 计算当前旋转角度
                    angle = calculateAngle(event);
                    // atan keeps angles within -90..90 degrees, so slope 1 then slope -1 gives -45
                    // minus 45, which is -90. A line turning past vertical jumps by nearly 180
                    // degrees, which the check below skips.
                    double rotate = Math.toDegrees(Math.atan(angle)) - Math.toDegrees(Math.atan(previousAngle));

                    // 角度变化超过 120 度时忽略
                    if (Math.abs(rotate) > 120) {
                        previousAngle = angle;
                        return;
                    }

                    //如果有侦听器，则在此处调用
                    if (listener != null) {
                        listener.onRotation((float) rotate, (fX + sX) / 2, (fY + sY) / 2);
                    }

                    // Each step is relative to the last move, so the listener has to add the steps
                    // up to get the total.
                    previousAngle = angle;
                }
                break;
        }
    }
}

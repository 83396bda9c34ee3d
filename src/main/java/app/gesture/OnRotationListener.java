package app.gesture;

/**
 * Told by RotationGestureDetector how far two fingers turned (degrees) and about which point.
 */
public interface OnRotationListener {
    void onRotation(float angle, float pivotX, float pivotY);
}

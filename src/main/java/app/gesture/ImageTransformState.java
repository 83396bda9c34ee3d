/*
 * Holds one image transform as four rectangles, a scale type and a rotation. The constructor
 * copies each rectangle into its own RectF. The float argument called scaleType is what gets
 * stored as rotation, and the ScaleType argument fills scaleType.
 */
package app.gesture;

import android.graphics.RectF;
import android.widget.ImageView;

public class ImageTransformState {
    public RectF startRect = new RectF();
    public RectF endRect = new RectF();
    public RectF cropRect = new RectF();
    public RectF frameRect = new RectF();
    public ImageView.ScaleType scaleType;
    public float rotation = 0.0F;

    public ImageTransformState(RectF startRect, RectF endRect, RectF cropRect, RectF frameRect, float rotation, float scaleType, ImageView.ScaleType type) {
        this.startRect.set(startRect);
        this.endRect.set(endRect);
        this.cropRect.set(cropRect);
        this.frameRect.set(frameRect);
        this.scaleType = type;
        this.rotation = scaleType;
    }
}

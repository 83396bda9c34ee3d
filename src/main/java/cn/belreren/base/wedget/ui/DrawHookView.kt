/*
 * Animates a white circle closing counterclockwise from 235 degrees, then a check mark inside it,
 * advancing by 5 per frame. Progress drives the arc, and once it reaches 100 the left stroke and
 * then the right stroke grow by 5 pixels per frame. The fields carry this state between frames,
 * and postInvalidateDelayed(10) queues the next frame after every draw.
 */
package cn.belreren.base.wedget.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.brinonia.distribution.R

class DrawHookView : View {
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var progress = 0
    private var leftLength = 0
    private var leftDy = 0
    private var rightLength = 0
    private var rightDy = 0

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        progress = progress + 5
        val paint = Paint()
        paint.color = ContextCompat.getColor(context, R.color.colorWhite)
        paint.strokeWidth = 5f
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
        val centerX = (width / 2).toFloat()
        val centerY = (width / 2).toFloat()
        val startX = centerX - (width / 5).toFloat()
        val startY = centerY
        // Circle radius, 5 pixels in from the edge. With width 200 the centre is 100, the radius
        // 95 and the check starts at x 60.
        val arcRect = width / 2 - 5   // 指的是里面的圆圈半径儿
        canvas.drawArc(RectF(centerX - arcRect - 1f, centerY - arcRect - 1f, centerX + arcRect + 1f, centerY + arcRect + 1f), 235f, (-360 * progress / 100).toFloat(), false, paint)
        if (progress >= 100) {
            // The left stroke runs down at 45 degrees and stops at radius/3. With radius 95 it
            // grows 5, 10 ... 30, then 35 is clamped to 31.
            if (leftLength < arcRect / 3) {
                leftLength = leftLength + 5
                leftDy += 5
                if (leftLength >= arcRect / 3) {
                    leftLength = arcRect / 3
                    leftDy = arcRect / 3
                }
            }
            canvas.drawLine(startX, startY, startX + leftLength, startY + leftDy, paint)
            // This runs on the frame the clamp lands: the right stroke starts from the left
            // stroke's end, and pushing leftLength past radius/3 keeps this branch from repeating.
            if (leftLength == arcRect / 3) {
                rightLength = leftLength
                rightDy = leftDy
                leftLength += 5
                leftDy += 5
            }
            if (leftLength >= arcRect / 3 && rightLength <= arcRect) {
                rightLength = rightLength + 5
                rightDy += -5
                if (rightLength >= arcRect) {
                    rightLength = arcRect
                    // The right end stops at the radius, raised by about a third: with radius 95,
                    // rightDy = 62 - 95 = -33.
                    rightDy = arcRect / 3 * 2 - arcRect
                }
            }
            canvas.drawLine(startX + leftLength - 1f, startY + leftDy, startX + rightLength, startY + rightDy, paint)
        }
        postInvalidateDelayed(10)
    }
}

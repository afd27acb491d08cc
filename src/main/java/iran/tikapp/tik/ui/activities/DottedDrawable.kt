package iran.tikapp.tik.ui.activities

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

class DottedDrawable : Drawable {
    var value: Int = 0
    var color: Int = 0
    var inactiveColor: Int = 0

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(cf: ColorFilter?) {
    }

    override fun getOpacity() = PixelFormat.TRANSLUCENT

    constructor(color: Int) {
        mPaint.strokeWidth = 3f

        this.color = color
        this.inactiveColor = color
        this.value = 100
    }

    constructor(activeColor: Int, inactiveColor: Int, value: Int) {
        mPaint.strokeWidth = 3f

        this.color = activeColor
        this.inactiveColor = inactiveColor
        this.value = value
    }

    override fun onLevelChange(level: Int): Boolean {
        invalidateSelf()
        return true
    }

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        val y = bounds.height() / 2 + 10f
        mPaint.style = Paint.Style.FILL

        // Dots whose position lies within the value percentage use the active color
        var x = 10
        while (x < bounds.width()) {
            // Position as a percentage of width minus 10. For example, with width 310 and value
            // 50, x=160 gives 50% and is active, while x=190 gives 60% and is not. The loop never
            // runs when width is 10 or less, so the divisor is never zero.
            if ((x - 10).toFloat() / (bounds.width() - 10) * 100 <= value) {
                mPaint.color = color
                // Active dots are drawn larger when the two colors differ. With a single color
                // every dot is active (value 100), so all are drawn the same.
                if (color != inactiveColor) {
                    canvas.drawCircle(x.toFloat(), y, 6f, mPaint)
                } else {
                    canvas.drawCircle(x.toFloat(), y, 4f, mPaint)
                }
            } else {
                mPaint.color = inactiveColor
                canvas.drawCircle(x.toFloat(), y, 4f, mPaint)
            }
            x += 30
        }
    }

    private val mPaint = Paint()
}

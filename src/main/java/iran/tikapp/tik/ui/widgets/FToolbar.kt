/*
 * Sets a Toolbar's top padding and gradient background once, at construction, from the FToolbar
 * styleable attributes. init reads a padding flag, a gradient type and an orientation code, then
 * maps the code onto a GradientDrawable orientation. It paints either a primary-to-transparent or
 * a primary-to-secondary gradient. When padding is requested, applyPaddingTop pads by the status
 * bar height cached in the companion, and onMeasure then adds that height to the measured height.
 */
package iran.tikapp.tik.ui.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Build
import androidx.appcompat.widget.Toolbar
import android.util.AttributeSet

import iran.tikapp.tik.App
import iran.tikapp.tik.R

class FToolbar : Toolbar {
    constructor(context: Context) : super(context) {
        init(null)
    }


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    /**
     * These values are matched against the gradient type attribute, and NONE leaves the background
     * untouched.
     */
    object GradientType {
        val NONE = 0
        val MONO = 1
        val MULTIPLE = 2
    }

    object GradientOrientation {
        val TOP_BOTTOM = 0
        val TR_BL = 1
        val RIGHT_LEFT = 2
        val BR_TL = 3
        val BOTTOM_TOP = 4
        val BL_TR = 5
        val LEFT_RIGHT = 6
        val TL_BR = 7
    }


    private var paddingApplied = false

    private fun init(attrs: AttributeSet?) {

        var paddingTop: Boolean
        var gradientType: Int
        var orientation: GradientDrawable.Orientation
        try {
            // Indexes 0, 1 and 2 are read as the padding flag, the orientation code and the
            // gradient type. Any exception falls back to a MONO right-to-left gradient with no
            // padding.
            val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.FToolbar)
            paddingTop = styledAttributes.getBoolean(0, false)
            gradientType = styledAttributes.getInt(2, GradientType.NONE)
            val mGradientOrientation=styledAttributes.getInt(1, GradientOrientation.RIGHT_LEFT)
            // Codes outside 0..7 fall through to RIGHT_LEFT. For example, 4 gives BOTTOM_TOP and 9
            // gives RIGHT_LEFT.
            orientation = when (mGradientOrientation) {
                GradientOrientation.BL_TR -> GradientDrawable.Orientation.BL_TR
                GradientOrientation.BOTTOM_TOP -> GradientDrawable.Orientation.BOTTOM_TOP
                GradientOrientation.BR_TL -> GradientDrawable.Orientation.BR_TL
                GradientOrientation.TL_BR -> GradientDrawable.Orientation.TL_BR
                GradientOrientation.LEFT_RIGHT -> GradientDrawable.Orientation.LEFT_RIGHT
                GradientOrientation.TR_BL -> GradientDrawable.Orientation.TR_BL
                GradientOrientation.TOP_BOTTOM -> GradientDrawable.Orientation.TOP_BOTTOM
                else -> GradientDrawable.Orientation.RIGHT_LEFT
            }
            styledAttributes.recycle()

        } catch (e: Exception) {
            gradientType = GradientType.MONO
            orientation = GradientDrawable.Orientation.RIGHT_LEFT
            paddingTop = false
        }
        if (paddingTop)
            applyPaddingTop()
        if (gradientType == GradientType.MONO) {
            // The second colour has zero alpha, so the bar fades from the primary colour to
            // transparent.
            val gradientDrawable = GradientDrawable(orientation, intArrayOf(App.getPrimaryColor(), 0x00000000))
            gradientDrawable.cornerRadius = 0f
            background = gradientDrawable
        } else if (gradientType == GradientType.MULTIPLE) {
            val gradientDrawable = GradientDrawable(orientation, intArrayOf(App.getPrimaryColor(), App.getSecondaryColor()))
            gradientDrawable.cornerRadius = 0f
            background = gradientDrawable
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var height = heightMeasureSpec
        // Adding to the spec raises the size packed in its low bits by statusHeight pixels. For
        // example, an exact 56 px spec becomes 56 plus the status bar height, which leaves room
        // for the top padding.
        if (paddingApplied) {
            statusHeight?.let { height += it }
        }
        super.onMeasure(widthMeasureSpec, height)
    }

    @SuppressLint("PrivateResource")
    private fun applyPaddingTop() {
        // Below KitKat, paddingApplied stays false, so onMeasure adds nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return
        if (statusHeight == null) {
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            statusHeight = if (resourceId > 0) {
                resources.getDimensionPixelSize(resourceId)
            } else 0
        }

        setPadding(0, statusHeight ?: 0, 0, 0)
        paddingApplied = true
    }

    companion object {

        /**
         * The first toolbar that pads computes this value, and all later instances reuse it. A
         * missing resource caches 0.
         */
        var statusHeight: Int? = null
    }
}

/*
 * A Glide transformation that tints an image with a diagonal two-color gradient taken from App's
 * icon colors. It draws the source onto a new bitmap of the output size, then paints the gradient
 * over it with SRC_IN. The gradient shows only where the source is drawn, and the source's alpha
 * is kept.
 */
package iran.tikapp.tik.helpers

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import iran.tikapp.tik.App
import java.security.MessageDigest

class GradientTransformer() : BitmapTransformation() {

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {

        val bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The source is drawn unscaled at the origin, so a larger source is cropped and a smaller
        // one leaves transparent margins.
        canvas.drawBitmap(toTransform, 0f, 0f, null)

        val paint = Paint()
        // The gradient runs from icon color 1 at the bottom-right corner to icon color 2 at the
        // top-left.
        paint.shader = LinearGradient(outWidth.toFloat(), outHeight.toFloat(), 0F, 0F,
            App.getIconColor1(), App.getIconColor2(),
            Shader.TileMode.CLAMP)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

        canvas.drawRect(0f, 0f, outWidth.toFloat(), outHeight.toFloat(), paint)

        return bitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key is a constant string and includes neither the output size nor the colors.
        messageDigest.update("gradient transformation".toByteArray())
    }
}

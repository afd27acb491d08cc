/*
 * A Glide transformation that scales the source to the output size and blurs it with
 * RenderScript's intrinsic blur into a new ARGB_8888 bitmap. Each call creates its own
 * RenderScript context, script and allocations, and destroys them before returning.
 */
package iran.tikapp.tik.helpers

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class BlurTransformer(val context: Context, val radius: Float): BitmapTransformation() {
    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // With filter set to false, scaling uses no bilinear filtering.
        val scaledBitmap = Bitmap.createScaledBitmap(toTransform, outWidth, outHeight, false)
        val bitmap = Bitmap.createBitmap(scaledBitmap.width, scaledBitmap.height, Bitmap.Config.ARGB_8888)

        val rsRulus = RenderScript.create(context)

        val blurScript = ScriptIntrinsicBlur.create(rsRulus, Element.U8_4(rsRulus))

        val allocation = Allocation.createFromBitmap(rsRulus, scaledBitmap)
        val allocationOut = Allocation.createFromBitmap(rsRulus, bitmap)

        // The radius is clamped: 40 becomes 25, -3 becomes 0 and 10 stays 10.
        blurScript.setRadius(
            when {
                radius > 25F -> 25f
                radius <= 0F -> 0F
                else -> radius
            }
        )

        blurScript.setInput(allocation)
        blurScript.forEach(allocationOut)

        // The result is copied out before the allocations are destroyed below.
        allocationOut.copyTo(bitmap)
        allocation.destroy()
        allocationOut.destroy()
        blurScript.destroy()
        rsRulus.destroy()
        return bitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The radius is part of the cache key, for example "blur transformation10.0", so each
        // radius is cached separately.
        messageDigest.update("blur transformation$radius".toByteArray())
    }
}

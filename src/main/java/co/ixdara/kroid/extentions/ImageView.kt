/*
 * Loads an image from a URL string or a file view model into an ImageView through Glide,
 * optionally skipping the disk cache and center-cropping the result.
 */
package co.ixdara.kroid.extentions

import android.widget.ImageView
import co.ixdara.kroid.entities.FilePartialViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

fun ImageView.loadImage(src: String, cache: Boolean = true, autoCrop: Boolean = true) {
    var request = Glide.with(context).load(src)

    // Only the disk cache is switched off, so the source is fetched again instead of being reused
    // from disk.
    if (!cache) {
        request = request.diskCacheStrategy(DiskCacheStrategy.NONE)
    }

    if (autoCrop) {
        request = request.centerCrop()
    }

    request.into(this)
}

fun ImageView.loadImage(src: FilePartialViewModel?, cache: Boolean = true, autoCrop: Boolean = true) {
    // A null model leaves the view untouched, keeping whatever it showed before.
    if (src == null) return
    this.loadImage(src.getFinalPath(), cache, autoCrop)
}

/*
 * Glide helpers that load a URL into an ImageView with full disk caching and a 3000 ms timeout,
 * showing the same drawable as placeholder and on error.
 */
package app.util

import android.widget.ImageView

import app.AppContextHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

fun loadImage(imageView: ImageView?, url: String?, placeHolder: Int) {
    // A null view does nothing; requests use the application context, so they are not tied to an
    // Activity or Fragment lifecycle.
    imageView ?: return
    // A null url is passed to Glide as an empty string.
    Glide.with(AppContextHolder.getApplication())
        .load(url?:"")
        .centerCrop()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(placeHolder)
        .apply {
            thumbnail(0.1f)
        }
        .error(placeHolder)
        .timeout(3*1000)
        .into(imageView)
}


/**
 * Same chain as loadImage, but as a drawable request and without centerCrop.
 */
fun loadImagePlain(imageView: ImageView?, url: String?, placeHolder: Int) {
    imageView ?: return
    Glide.with(AppContextHolder.getApplication())
        .asDrawable()
        .apply {
            load(url?:"")
        }
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(placeHolder)
        .apply {
            thumbnail(0.1f)
        }
        .error(placeHolder)
        .timeout(3*1000)
        .into(imageView)
}

/*
 * Static wrappers that load a URL or a drawable resource into an ImageView with Glide, tying each
 * request to the view's lifecycle through Glide.with(imageView).
 */
package app.base.common.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {

    public static void loadImage(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }

    public static void loadThumbnail(ImageView imageView, String url) {
        // thumbnail(0.1f) first shows the same image at a tenth of its size while the full one
        // loads.
        Glide.with(imageView).load(url).thumbnail(0.1f).into(imageView);
    }

    public static void loadResource(ImageView imageView, int resId) {
        Glide.with(imageView).load(resId).into(imageView);
    }
}

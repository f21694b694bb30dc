package app.util

import android.widget.ImageView

import app.AppContextHolder
import g.i.a.b
import g.i.a.n.o.j_2

fun loadImage(imageView: ImageView?, url: String?, placeHolder: Int) {
    // A null view returns before any request is built; a null url is passed on as an empty string.
    imageView ?: return
    b.t(AppContextHolder.getApplication())
        .o(url?:"")
        .j()
        .i(j_2.a)
        .W(placeHolder)
        .apply {
            G0(0.1f)
        }
        .l(placeHolder)
        .g0(3*1000)
        .x0(imageView)
}


/**
 * Same chain as loadImage, except the url goes through D0 after h() instead of o() followed by
 * j().
 */
fun loadImagePlain(imageView: ImageView?, url: String?, placeHolder: Int) {
    imageView ?: return
    b.t(AppContextHolder.getApplication())
        .h()
        .apply {
            D0(url?:"")
        }
        .i(j_2.a)
        .W(placeHolder)
        .apply {
            G0(0.1f)
        }
        .l(placeHolder)
        .g0(3*1000)
        .x0(imageView)
}

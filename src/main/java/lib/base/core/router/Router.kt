package lib.base.core.router

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Opens an in-app route (the targets are registered by the Application).
 */
object Router {
    fun open(path: String, context: Context) {
        ARouter.getInstance().build(path).navigation(context)
    }
}

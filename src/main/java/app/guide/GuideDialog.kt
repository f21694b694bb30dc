/*
 * Shows a full-width, non-cancellable guide popup for one GuideBean: a looping Lottie animation
 * loaded from a URL when type is 1, otherwise a static image. The close button is anchored under
 * whichever view is visible; with the animation it only appears once GuideAnimationListener sees
 * the animation start. Tapping the animation or image records a click event, passes a tab index
 * and the item's path to GuideListener, and closes the dialog.
 */
package app.guide

import android.animation.Animator
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieDrawable
import com.fennovel.kmwnl.bean.GuideBean
import com.fennovel.kmwnl.databinding.DialogGuideBinding
import com.qiguan.qifwnl.R
import app.base.common.image.ImageLoader
import app.base.service.analytics.Analytics
import app.analytics.event.type.EventType

class GuideDialog(
    activity: Activity,
    private val item: GuideBean,
    val listener: GuideListener
) : Dialog(activity, R.style.AlertDialogStyle) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DialogGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Outside touches and the back key do nothing, so only the close button or a guide tap can
        // dismiss it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val params = window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        binding.closeButton.setOnClickListener { v: View -> onCloseClick(v) }
        if (item.type == 1) {
            binding.animationView.visibility = View.VISIBLE
            binding.imageView.visibility = View.GONE
            binding.animationView.repeatCount = LottieDrawable.INFINITE
            binding.animationView.setAnimationFromUrl(item.imageUrl)
            binding.animationView.addAnimatorListener(
                GuideAnimationListener(binding)
            )
        } else {
            binding.animationView.visibility = View.GONE
            binding.imageView.visibility = View.VISIBLE
            ImageLoader.loadImage(binding.imageView, item.imageUrl)
            // The image case shows the close button at once, unlike the animation case.
            binding.closeButton.visibility = View.VISIBLE
        }
        // If the close button's layout params are not ConstraintLayout params, the exception is
        // swallowed and the layout's own position stays.
        try {
            val lp = binding.closeButton.layoutParams as ConstraintLayout.LayoutParams
            if (item.type == 1) {
                lp.topToBottom = binding.animationView.id
            } else {
                lp.topToBottom = binding.imageView.id
            }
        } catch (e: Exception) {
        }
        val listener = View.OnClickListener { v: View -> onGuideItemClick(v) }
        binding.animationView.setOnClickListener(listener)
        binding.imageView.setOnClickListener(listener)
    }

    override fun show() {
        super.show()
        Analytics.onEvent(EventType.MAIN_GUIDE_SHOW)
    }

    private fun onCloseClick(v: View) {
        dismiss()
    }

    private fun onGuideItemClick(v: View) {
        // Disabled first so a quick second tap cannot report the click again before the dialog
        // closes.
        v.isEnabled = false
        // Each listed path maps to 1 and any other path, null included, to 0; for example
        // "tab_video" gives 1 and "home" gives 0.
        val index = when (item.path) {
            "tab_weather" -> 1
            "tab_constellation" -> 1
            "tab_almanac" -> 1
            "tab_calculate" -> 1
            "tab_calendar" -> 1
            "tab_video" -> 1
            else -> 0
        }
        Analytics.onEvent(EventType.MAIN_GUIDE_CLICK)
        listener.onTabSelected(index, item.path)
        dismiss()
    }

    interface GuideListener {
        fun onTabSelected(tabIndex: Int, path: String?)
    }

    private class GuideAnimationListener(var binding: DialogGuideBinding) :
        Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            // Runs on every animation start, but only the first one changes visibility.
            if (binding.closeButton.visibility == View.GONE) {
                binding.closeButton.visibility = View.VISIBLE
            }
        }

        override fun onAnimationEnd(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }
}

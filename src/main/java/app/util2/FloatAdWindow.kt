/*
 * Shows a native ad card that slides down from under the status bar over an activity's root view,
 * stays up for a fixed time, then slides back up and removes itself. tryShow checks a per-activity
 * date kept in preferences and an on/off switch. attachToActivity picks layout params to suit the
 * root view's type and calls showAd, which builds the card and loads the ad. Once the ad renders,
 * the callback adds the card, posts slideDown and saves today's date. When slideDown ends, a timer
 * starts that leads to slideUp; slideUp, also reached through the close button, removes the card
 * and calls release, which cancels all pending work and drops the cached instance.
 */
package app.util2

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ad.loader.AdLoader
import app.ad.report.AdEventType
import app.ad.report.AdReportManager
import app.ad.sdk.manager.AdManager
import adsdk.core.AdPlatform
import shared.adsdk.core.model.AdRequest
import adsdk.core.AdType
import app.util.dpToPx
import app.util.isActivityAlive
import shared.base.core.display.ScreenUtils
import app.util.statusbar.StatusBarUtil
import com.qiguan.qifwnl.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

// 从页面顶部滑入的原生广告浮窗，每个页面每天最多展示一次
class FloatAdWindow {
    /**
     * Created lazily in showAd and destroyed in release.
     */
    private var adLoader: AdLoader? = null
    private var activity: Activity? = null
    /**
     * Set by attachToActivity before any animation runs; used as the card's top margin and in both
     * slide offsets.
     */
    private var statusBarHeight = 0
    /**
     * The animators and the timer are kept in fields so that release can cancel whichever is still
     * pending.
     */
    private var showAnimator: ObjectAnimator? = null
    private var hideAnimator: ObjectAnimator? = null
    private var timerDisposable: Disposable? = null
    /**
     * Delay after the slide-down ends before slideUp runs on its own.
     */
    private val displayDuration = 6500L // ms
    /**
     * Bound to the activity's main looper; it stays null for a window built without an activity,
     * so onReady is then never posted.
     */
    private var handler: Handler? = null

    companion object {
        /**
         * One window per activity class, keyed by localClassName; release removes the entry.
         */
        private val instances: HashMap<String, FloatAdWindow> by lazy { HashMap() }

        /**
         * Returns the cached window for this activity class; a window created for a null activity
         * is never stored, so each such call builds a new one.
         */
        fun getOrCreate(activity: Activity?): FloatAdWindow {
            val key = activity?.localClassName ?: ""
            return instances[key] ?: FloatAdWindow(activity).also { created ->
                activity?.localClassName?.let { instances[it] = created }
            }
        }
    }

    /**
     * Leaves activity and handler null, so tryShow does nothing on this instance.
     */
    constructor()
    constructor(activity: Activity?) {
        this.activity = activity
        activity?.mainLooper?.let { handler = Handler(it) }
    }


    /**
     * A 25dp square in the top-right corner with 5dp margins; it is added after the ad frame, so
     * it draws above the ad.
     */
    private fun addCloseButton(parentView: ViewGroup) = ImageView(parentView.context).apply {
        val px = 25.dpToPx()
        layoutParams = FrameLayout.LayoutParams(px, px).apply {
            gravity = Gravity.TOP or Gravity.RIGHT
            val margin = 5.dpToPx()
            setMargins(margin, margin, margin, margin)
        }
        setImageDrawable(
            ContextCompat.getDrawable(
                parentView.context, R.mipmap.icon_clear
            )
        )
        // The parent card is captured so the click slides the whole card away, not just the
        // button.
        setOnClickListener { onCloseClicked(parentView, it) }
        parentView.addView(this)
    }

    private fun onCloseClicked(parentView: ViewGroup, view: View) {
        // Ignores taps while the hide animation runs and disables the button, so repeated taps
        // cannot start a second slide-up.
        if (hideAnimator?.isRunning != true) {
            view.isEnabled = false
            slideUp(parentView)
        }
    }

    /**
     * Any stored value other than today's formatted string counts as not shown, including a
     * missing key, which returns the default.
     */
    private fun isNotShownToday(className: String): Boolean {
        val storedDate = PreferenceUtils.getString(className, "")
        val currentDate = SimpleDateFormat("yyyy_MM_dd", Locale.CHINA).format(Date())
        return storedDate != currentDate
    }

    /**
     * onReady gets the whole card, not the inner frame, and only after the ad has rendered; if
     * loading fails, nothing is added.
     */
    fun showAd(context: Context, onReady: (ViewGroup) -> Unit) {
        if (adLoader == null) adLoader = AdLoader()


        val adView = createContainer(context)
        // The frame with this id is created by createContainer and becomes the ad's render
        // container.
        val container = adView.findViewById<FrameLayout>(R.id.window_ad_layout_id) ?: return
        AdReportManager.reportWindowAd(AdPlatform.NULL, AdType.NATIVE, AdEventType.REQUEST, activity?.localClassName.orEmpty())
        val adRequest = AdRequest.Builder().apply {
            setPlaceId("")
            // Width in dp is the screen width in dp minus 10; for example, 1080 px at density 3
            // gives 360 dp and a width of 350.
            setWidth(ScreenUtils.pxToDp(context, ScreenUtils.getScreenWidth(context)) - 10)
            setContainer(container)
            setAdType(AdType.NATIVE)
            setListener(object : BaseAdListener(AdType.NATIVE) {
                override fun onAdRender(view: View?, platform: AdPlatform?, slotId: String?) {
                    AdReportManager.reportWindowAd(platform ?: AdPlatform.NULL, AdType.NATIVE, AdEventType.RENDER, activity?.localClassName.orEmpty())
                    // The 100 ms delay lets the rendered ad settle before the card is attached; if
                    // handler is null, the card is never shown.
                    if (activity.isActivityAlive()) {
                        handler?.postDelayed({ onReady(adView) }, 100)
                    }
                }

                // Errors are only reported: no card is added and no date is saved, so a later
                // tryShow the same day can try again.
                override fun onAdError(platform: AdPlatform?, platformId: String?, slotId: String?, msg: String?, isTimeout: Boolean) {
                    AdReportManager.reportWindowAd(platform ?: AdPlatform.NULL, AdType.NATIVE, AdEventType.ERROR, activity?.localClassName.orEmpty(), mapOf("error" to msg))
                }

                override fun onAdShow(platform: AdPlatform) {
                    AdReportManager.reportWindowAd(platform, AdType.NATIVE, AdEventType.SHOW, activity?.localClassName.orEmpty())
                }

                override fun onAdClick(platform: AdPlatform?) {
                    AdReportManager.reportWindowAd(platform ?: AdPlatform.NULL, AdType.NATIVE, AdEventType.CLICK, activity?.localClassName.orEmpty())
                }

                override fun onAdClose(platform: AdPlatform?, isUserClose: Boolean) {}

            })
        }.build()

        try {
            // The context is the activity passed in by attachToActivity; any exception from the
            // cast or the load is printed and swallowed.
            adLoader?.load(adView.context as Activity, null, adRequest)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun tryShow() {
        activity?.let { currentActivity ->
            val isEnabled = AdManager.getInstance().isSwitchOn("")
            // Both the daily check and the switch must pass before anything is requested.
            if (isNotShownToday(currentActivity.localClassName) && isEnabled) {
                attachToActivity(currentActivity)
            }
        }
    }

    /**
     * The card starts INVISIBLE, not GONE, so it is laid out before slideDown reads its height. slideDown makes it
     * visible only when its animation starts.
     */
    private fun createContainer(context: Context) = CardView(context).apply {
        // This frame holds the ad; the close button is added after it, as a sibling.
        val layoutFrame = FrameLayout(context)
        val params: ViewGroup.LayoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        cardElevation = dpToPx(2f)
        radius = dpToPx(10f)
        setCardBackgroundColor(Color.WHITE)
        layoutParams = params
        layoutFrame.layoutParams = params
        layoutFrame.id = R.id.window_ad_layout_id
        addView(layoutFrame)
        addCloseButton(this)
        visibility = View.INVISIBLE
    }

    /**
     * The timer is disposed first so that a close click does not also trigger the automatic hide
     * later.
     */
    private fun slideUp(view: View) {
        timerDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
                timerDisposable = null
            }
        }
        // Moves the card above the screen. For example, a height of 300 with a status bar of 60
        // ends at -360, clearing the top margin it sits below.
        hideAnimator = ObjectAnimator.ofFloat(
            view, "translationY",
            view.translationY, -(view.height + statusBarHeight).toFloat(),
        ).apply {
            duration = 1300
            interpolator = DecelerateInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    try {
                        // The parent check keeps a second end callback from removing the card
                        // twice; release runs only after a real removal.
                        if (view.parent != null) {
                            (view.parent as ViewGroup).removeView(view)
                            release()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }
    }

    /**
     * Only FrameLayout, RelativeLayout and ConstraintLayout roots get a card; any other root type
     * adds nothing and loads nothing.
     */
    private fun attachToActivity(currentActivity: Activity) {
        val rootView = currentActivity.window.decorView.rootView
        statusBarHeight = StatusBarUtil.getStatusBarHeight(currentActivity)

        when (rootView) {
            is FrameLayout -> {
                val layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // These margins are raw pixels, not dp.
                    leftMargin = 20
                    rightMargin = 20
                    topMargin = statusBarHeight
                    gravity = Gravity.CENTER_HORIZONTAL
                }

                // slideDown is posted before addView so that it runs after the card is attached
                // and has a measured height; the date is saved when the card is attached, not when
                // it becomes visible.
                showAd(currentActivity) { view ->
                    view.post { slideDown(view) }
                    rootView.addView(view, layoutParams)
                    saveShownDate()
                }
            }

            is RelativeLayout -> {
                val layoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    leftMargin = 20
                    rightMargin = 20
                    topMargin = statusBarHeight
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                }

                showAd(currentActivity) { view ->
                    view.post { slideDown(view) }
                    rootView.addView(view, layoutParams)
                    saveShownDate()
                }
            }

            is ConstraintLayout -> {
                val layoutParams = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    leftMargin = 20
                    rightMargin = 20
                    topMargin = statusBarHeight
                    // Pinning both sides to the parent centres the card horizontally.
                    leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                }

                showAd(currentActivity) { view ->
                    view.post { slideDown(view) }
                    rootView.addView(view, layoutParams)
                    saveShownDate()
                }
            }
        }
    }

    /**
     * Safe to reach from slideUp's end callback; afterwards getOrCreate builds a fresh instance
     * for this activity class.
     */
    fun release() {
        if (showAnimator?.isRunning == true) showAnimator?.cancel()
        if (hideAnimator?.isRunning == true) hideAnimator?.cancel()
        if (timerDisposable?.isDisposed == false) timerDisposable?.dispose()
        // Drops any pending onReady post, so a late render cannot attach a card after release.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        timerDisposable = null
        showAnimator = null
        hideAnimator = null
        try {
            activity?.localClassName?.let { instances.remove(it) }
        } catch (e: Exception) {
        }
        activity = null
        adLoader?.destroy()
        adLoader = null
    }

    /**
     * Uses the same date format and key as isNotShownToday, which makes that check fail for the
     * rest of the day.
     */
    private fun saveShownDate() {
        activity?.let { currentActivity ->
            val today = SimpleDateFormat("yyyy_MM_dd", Locale.CHINA).format(Date())
            PreferenceUtils.putString(currentActivity.localClassName, today)
        }
    }

    private fun slideDown(view: View) {
        // Starts one full card-plus-status-bar height above the card's resting translationY and
        // animates down to it; the view becomes visible only when the animation starts.
        showAnimator = ObjectAnimator.ofFloat(
            view, "translationY",
            -(view.height + statusBarHeight).toFloat(),
            view.translationY
        ).apply {
            duration = 800
            interpolator = DecelerateInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    view.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    // The auto-hide timer starts only while the activity is still alive.
                    if (activity.isActivityAlive()) {
                        // The timer emits once after the delay and is observed on the main thread,
                        // so slideUp runs on the UI thread.
                        timerDisposable = Observable.timer(displayDuration, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { onTimerElapsed(view, it) }
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }
    }

    /**
     * The emitted value is ignored; the hide is skipped if the activity has gone away.
     */
    private fun onTimerElapsed(view: View, aLong: Long) {
        if (activity.isActivityAlive()) {
            slideUp(view)
        }
    }
}

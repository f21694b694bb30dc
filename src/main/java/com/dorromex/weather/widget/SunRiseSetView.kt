/*
 * Custom view that draws a dashed arc for the sun's path, with sunrise and sunset labels under its
 * ends, shades the area under the arc up to the sun and animates a sun bitmap along the arc.
 * setSunTimes or a size change runs updateLayout, which rebuilds the arc, points pathMeasure at
 * it, asks calculateDaylight how far along the arc the current time is and animates toward that
 * distance. Each frame writes the sun's coordinates into position, which onDraw reads for the
 * shading's right edge and the bitmap's center.
 */
package com.dorromex.weather.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View

import com.qiguan.qifwnl.R

import app.util.dpToPx
import weather.util.MathUtils

import java.util.Calendar

import kotlin.math.min
import kotlin.math.sin

class SunRiseSetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var horizonAngle = 15f // 地平线夹角（度）
    /**
     * In pixels; the sun bitmap is scaled to this square size, and the same amount is reserved
     * below the horizon.
     */
    private var sunSize = 23.dpToPx()
    private var animDuration = 3000L // 动画时长（毫秒）
    private var dashLength = dpToPx(3f) // 虚线间距(dp)
    private var pathColor = Color.parseColor("#ffffffff") // 路径颜色
    private var fillColor = Color.parseColor("#66455C7B")
    private var textSize = dpToPx(12f) // 文字大小

    private var radius = 0f
    private var horizonY = 0f // 地平线Y坐标

    private val arcRect = RectF()
    private val arcPath = Path()

    private val density = context.resources.displayMetrics.density // 屏幕密度

    private val dashEffect = DashPathEffect(floatArrayOf(dashLength, dashLength), 1f)


    // 进度路径
    private val progressPath = Path()
    /**
     * Measures progressPath; its length is the upper end of the range calculateDaylight maps the
     * current time onto.
     */
    private val pathMeasure = PathMeasure()
    /**
     * Filled by getPosTan as x then y; stays (0, 0) until updateLayout runs.
     */
    private val position = FloatArray(2) // 当前太阳位置
    /**
     * Lazy, so it is first decoded in onDraw, after init has applied any sunSize attribute.
     */
    private val sunBmp: Bitmap by lazy {
     Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, R.mipmap.w_d_clear, null),   sunSize,
          sunSize, true)
    }

    private fun getBitmap():Bitmap{
        return sunBmp
    }

    private var animator: ValueAnimator? = null

    // 日出日落时间
    private var daylightDuration = 0f
    /**
     * Expected as hours:minutes; calculateDaylight throws if either part is missing or not an
     * integer.
     */
    private var sunriseTime ="00:00" // 日出时间
    private var sunsetTime = "00:00" // 日落时间
    private val textPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
    private var textHeight = 0f
    private val fillPaint = Paint().apply {
        style = Paint.Style.FILL
        color = fillColor
    }

    /**
     * Comes from setSunTimes' realTime; when false, calculateDaylight returns 0 and the sun stays
     * at the sunrise end.
     */
    private var showProgress = true

    init {
        if (attrs != null) {
            val a =
                context.obtainStyledAttributes(attrs, R.styleable.SunRiseSetView, 0, 0)
            horizonAngle = a.getFloat(R.styleable.SunRiseSetView_horizonAngle, horizonAngle)
            sunSize = a.getDimensionPixelSize(R.styleable.SunRiseSetView_sunSize, sunSize)
            animDuration =
                a.getInt(R.styleable.SunRiseSetView_animDuration, animDuration.toInt()).toLong()
            dashLength = a.getDimensionPixelSize(
                R.styleable.SunRiseSetView_dashLength,
                dashLength.toInt()
            ).toFloat()
            pathColor = a.getColor(R.styleable.SunRiseSetView_pathColor, pathColor)
            fillColor = a.getColor(R.styleable.SunRiseSetView_fillColor, fillColor)
            textSize = a.getDimensionPixelSize( R.styleable.SunRiseSetView_textSize, textSize.toInt()).toFloat()
            a.recycle()
        }
    }

    /**
     * Converts both times and the clock to seconds since midnight (06:30 is 6*3600 + 30*60 =
     * 23400) and passes them to MathUtils.mapRange with the output range 0 to the arc length. It
     * returns 0 when progress is off or sunset is not after sunrise, as with times spanning
     * midnight.
     */
    fun calculateDaylight(): Float {
        val calendar = Calendar.getInstance()
        // 解析3:50格式字符串
        val (targetHours, targetMinutes) = sunriseTime.split(":")
        val startTime = targetHours.toInt() * 60 * 60 + targetMinutes.toInt() * 60

        val (targetHours1, targetMinutes1) = sunsetTime.split(":")
        val endTime = targetHours1.toInt() * 60 * 60 + targetMinutes1.toInt() * 60

        val currentDay = calendar[Calendar.HOUR_OF_DAY] * 60 * 60 + calendar[Calendar.MINUTE] * 60 + calendar[Calendar.SECOND]
        return if (showProgress && startTime<endTime) {
            MathUtils.mapRange(startTime, endTime, 0f, pathMeasure.length, currentDay)
        }else{
            0f
        }
    }

    /**
     * Each label is centered under an arc end, one text size plus sunSize below the horizon. The
     * sunrise x is pushed right so its text cannot start left of 0, and the sunset x mirrors it,
     * pulled back so its text cannot pass the right edge: width 1000, radius 600, text 120 wide
     * gives -100 clamped to 60, and sunset at 940.
     */
    fun drawLabels(canvas: Canvas?) {
        // 1. 绘制日出时间（左侧）

        // 计算左侧日出标签位置
        val leftLabelX = width / 2f - radius
        textPaint.textAlign = Paint.Align.CENTER
        val leftLabelY = horizonY + textSize + sunSize.toFloat()
        val text = "$sunriseTime 日出"
        val textWth = textPaint.measureText(text)
        val leftLabelLeft = if (leftLabelX - textWth/2f<0f){
            textWth/2f
        }else{
            leftLabelX
        }
        canvas?.drawText(text, leftLabelLeft,leftLabelY, textPaint)

        // 2. 绘制日落时间（右侧）
        // 计算右侧日落标签位置
        val text2 = "$sunsetTime 日落"
        val textWth1 = textPaint.measureText(text2)
        val rightLabelLeft =
            if (width- leftLabelLeft + textWth1/2f>width){
                width-textWth1/2f
            }else {width.toFloat()-leftLabelLeft}
        canvas?.drawText("$sunsetTime 日落", rightLabelLeft,
            leftLabelY, textPaint)
    }


    /**
     * Outside EXACTLY, the wanted size is half the view's current width (0 before the first
     * layout) plus the padding on that axis (orientation 0 is horizontal), capped by size for
     * AT_MOST.
     */
    fun measureSize(size: Int, mode: Int, orientation: Int): Int {
        return when (mode) {
            MeasureSpec.EXACTLY -> {
                // 使用精确尺寸
                size
            }

            else -> {
                // AT_MOST 或 UNSPECIFIED: 计算内容所需尺寸
                val baseWidth = width / 2 +
                        if (orientation == 0) paddingLeft + paddingRight
                        else paddingBottom + paddingTop

                if (mode == MeasureSpec.AT_MOST) {
                    min(size, baseWidth)
                } else {
                    baseWidth
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // 根据模式计算测量尺寸
        val measuredW = measureSize(widthSize, widthMode, 0)
        val measuredH = measureSize(heightSize, heightMode, 1)
        // A zero height falls back to half the width, e.g. 800 wide gives 400 high.
        setMeasuredDimension(measuredW, measuredH.let {
            if (it == 0) measuredW / 2 else it
        })
    }

    // 获取文字高度
    fun getFontHeight(paint: Paint): Float {
        val fm = paint.fontMetrics
        return fm.bottom - fm.top
    }

    // 获取文字基线偏移（用于垂直居中）
    fun getBaselineOffset(paint: Paint): Float {
        val fm = paint.fontMetrics
        // Adding this to a center y gives a centered baseline: top -30 and bottom 8 give -19 + 30
        // = 11.
        return (-(fm.bottom - fm.top) / 2.0f) - fm.top
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The geometry depends on width and height, so it is rebuilt and the animation restarted
        // on every size change.
        updateLayout()
    }

    fun updateLayout() {
        textPaint.textSize = textSize
        textHeight = getFontHeight(textPaint)
        // 关闭硬件加速，启用离屏缓冲
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        // 计算扇形半径（确保下边缘在View控件边缘）
        horizonY = height.toFloat() - sunSize - textHeight
        // The horizon leaves sunSize plus one text line below it for the labels, and the radius
        // grows with the angle: horizonY 200 at 15 degrees gives 200 / (1 - 0.2588) ≈ 270.
        radius = (horizonY / (1f - sin(Math.toRadians(horizonAngle.toDouble())))).toFloat()

        // 设置扇形区域（确保下边缘在View控件边缘）
        arcRect.set(width / 2f - radius, sunSize.toFloat() / 2, width.toFloat() - (width / 2f - radius), radius * 2)
        // 生成扇形路径（起始角度=270-75, 扫过角度=2*75度）
        arcPath.reset()
        // Angles run clockwise from 3 o'clock, so the arc starts 15 degrees above the left end of
        // arcRect's horizontal center line and sweeps 150 degrees over the top to 15 degrees above
        // the right end.
        arcPath.addArc(arcRect, -165f, 150f)

        // 重置进度路径
        progressPath.set(arcPath)
        pathMeasure.setPath(progressPath, false)
        // Puts the sun at the arc's start so it is drawn at the sunrise end before any animation
        // frame.
        pathMeasure.getPosTan(0f, position, null)
        progressPath.moveTo(position[0], position[1])
        daylightDuration = calculateDaylight()
        if (daylightDuration!=0f)startAnimation(daylightDuration)
    }

    // 外部调用设置日出日落时间
    fun setSunTimes(ss: String, sr: String, realTime:Boolean) {
        // Sunset comes first, then sunrise. Equal times store the strings but return before
        // redrawing, leaving showProgress and the layout unchanged.
        sunsetTime = ss
        sunriseTime = sr
        if (sunsetTime == sunriseTime){
          return
        }
        showProgress = realTime
        postInvalidate()
        // The old animator is cancelled before updateLayout creates one that starts again from the
        // sunrise end.
        if (animator?.isRunning == true){
            animator!!.cancel()
        }
        updateLayout()
    }


    /**
     * Animates the arc distance from 0 to the given value over animDuration milliseconds, moving
     * position along the arc each frame.
     */
    fun startAnimation(duration: Float) {
        // 创建进度动画
        animator = ValueAnimator.ofFloat(0f, duration).apply {
            addUpdateListener { animator ->
                // 更新太阳位置
                pathMeasure.getPosTan(animator.animatedValue as Float, position, null)
                progressPath.moveTo(position[0], position[1])
                invalidate() // 触发重绘
            }

            this.duration = animDuration
        }
        animator?.start()
    }

    /**
     * textPaint is shared, so it must be switched from dashed stroke back to plain fill before the
     * labels; the sun is drawn last so it sits on top.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // 2. 绘制静态扇形路径

        val offsetY = textPaint.textSize
        textPaint.color = Color.WHITE
        textPaint.strokeWidth = 1f * density
        textPaint.style = Paint.Style.STROKE
        textPaint.color = pathColor
        textPaint.pathEffect = dashEffect
        canvas?.drawPath(arcPath, textPaint)

        // 3. 绘制进度扇形
        textPaint.pathEffect = null
        textPaint.style = Paint.Style.FILL
        textPaint.color = Color.WHITE
        drawLabels(canvas)

        // Clipping to the open arc closes it with a straight chord, so the rectangle from the
        // arc's left edge to the sun's x is shaded only inside that shape; restore keeps the clip
        // off the bitmap.
        canvas?.save()
        // 限制绘制区域为半圆内
        canvas?.clipPath(arcPath)
        fillPaint.color = fillColor
       canvas?.drawRect(arcRect.left,offsetY - 3.dpToPx(),position[0],horizonY+offsetY, fillPaint)
        canvas?.restore()
        // 7. 绘制太阳
        canvas?.drawBitmap(getBitmap(),position[0]-getBitmap().width/2,position[1]-getBitmap().height/2, textPaint)
    }
}

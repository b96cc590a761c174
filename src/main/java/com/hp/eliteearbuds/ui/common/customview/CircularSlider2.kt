package com.hp.eliteearbuds.ui.common.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.hp.eliteearbuds.util.ViewUtilsKt
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Base of the circular sliders: a 270° track that starts at 135° (bottom left) and runs clockwise
 * to 45° (bottom right), with a title in the middle and min and max texts at the two ends.
 * Positions run from min to max; subclasses draw the pointer (drawSlider), pick the colours
 * (updateColors), read their attributes and run the help animation.
 */
abstract class CircularSlider2(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    interface SliderListener {
        fun onStartTracking()
        fun onProgressChanged(position: Int)
        fun onStopTracking(position: Int)
    }

    var listener: SliderListener? = null

    var min: Int = 0
        set(value) {
            field = value
            updateAngle()
        }

    var max: Int = 20
        set(value) {
            field = value
            updateAngle()
        }

    /** Current position, between min and max. */
    var currentPosition: Int = 0
        private set

    /** Pointer angle from the start of the track, 0 to 270 degrees. */
    var angle: Float = 0f
        private set

    val arcBounds = RectF()
    val centerPoint = PointF()
    var radius: Float = 0f
        private set

    /** Shows the help animation, which leads the eye along the track. */
    var showHelp: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                if (value) startAnimation() else stopAnimation()
            }
            invalidate()
        }

    val backArcPaint = Paint()
    val pointerPaint = Paint()
    val titleTextPaint = Paint()
    val minTextPaint = Paint()
    val maxTextPaint = Paint()

    var backArcColor: Int = 0
    var pointerColor: Int = 0
    var pointerDisabledColor: Int = 0
    var titleTextColor: Int = 0
    var minTextColor: Int = 0
    var maxTextColor: Int = 0

    var backArcThickness: Float = 0f
    var pointerSize: Float = 0f
    var titleTextSize: Float = 0f
    var minTextSize: Float = 0f
    var maxTextSize: Float = 0f

    @get:JvmName("isTitleBold")
    var titleTextBold: Boolean = false
    var minTextBold: Boolean = false
    var maxTextBold: Boolean = false

    var titleText: String? = null
        set(value) {
            field = value
            invalidate()
        }
    var minText: String? = null
        set(value) {
            field = value
            invalidate()
        }
    var maxText: String? = null
        set(value) {
            field = value
            invalidate()
        }

    /** Upper bound of the measured height in px; 0 leaves the height as measured. */
    var maxHeight: Int = 0
        set(value) {
            field = value
            requestLayout()
        }

    private var tracking = false

    abstract fun drawSlider(canvas: Canvas?)

    abstract fun updateColors()

    abstract fun startAnimation()

    abstract fun stopAnimation()

    abstract fun setupAttributes(attrs: AttributeSet?)

    fun setupStrokePaint(paint: Paint, width: Float) {
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeWidth = width
    }

    fun setupTextPaint(paint: Paint, color: Int, size: Float, bold: Boolean, align: Paint.Align) {
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.color = color
        paint.textSize = size
        paint.typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        paint.textAlign = align
    }

    /**
     * Moves the pointer without telling the listener; values outside min..max are clamped.
     */
    fun setPosition(position: Int) {
        currentPosition = position.coerceIn(min, kotlin.math.max(min, max))
        updateAngle()
    }

    private fun updateAngle() {
        val range = max - min
        angle = if (range > 0) (currentPosition - min) * 270f / range else 0f
        invalidate()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        updateColors()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (maxHeight > 0 && measuredHeight > maxHeight) {
            setMeasuredDimension(measuredWidth, maxHeight)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        centerPoint.set(w / 2f, h / 2f)
        // The thicker of the track and the pointer must fit inside the view.
        val inset = kotlin.math.max(backArcThickness, pointerSize) / 2f
        radius = kotlin.math.max(0f, kotlin.math.min(w, h) / 2f - inset)
        arcBounds.set(centerPoint.x - radius, centerPoint.y - radius,
            centerPoint.x + radius, centerPoint.y + radius)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE, false, backArcPaint)
        drawSlider(canvas)

        titleText?.let {
            val y = centerPoint.y - (titleTextPaint.descent() + titleTextPaint.ascent()) / 2f
            canvas.drawText(it, centerPoint.x, y, titleTextPaint)
        }
        // Min and max texts sit just below the two ends of the track.
        val endY = (centerPoint.y + radius * sin(Math.toRadians(START_ANGLE.toDouble()))).toFloat() +
            kotlin.math.max(backArcThickness, pointerSize)
        minText?.let {
            val x = (centerPoint.x + radius * cos(Math.toRadians(START_ANGLE.toDouble()))).toFloat()
            canvas.drawText(it, x, endY - minTextPaint.ascent(), minTextPaint)
        }
        maxText?.let {
            val x = (centerPoint.x + radius * cos(Math.toRadians((START_ANGLE + SWEEP_ANGLE).toDouble()))).toFloat()
            canvas.drawText(it, x, endY - maxTextPaint.ascent(), maxTextPaint)
        }
    }

    /**
     * A drag that starts on the track moves the pointer; it works while the view is disabled too,
     * so that the owner can turn it on when the drag ends.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val dx = event.x - centerPoint.x
        val dy = event.y - centerPoint.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val distance = sqrt(dx * dx + dy * dy)
                val tolerance = kotlin.math.max(kotlin.math.max(backArcThickness, pointerSize),
                    ViewUtilsKt.dpToPx(this, 24f))
                if (radius <= 0f || kotlin.math.abs(distance - radius) > tolerance) {
                    return false
                }
                parent?.requestDisallowInterceptTouchEvent(true)
                tracking = true
                listener?.onStartTracking()
                moveTo(dx, dy)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (tracking) {
                    moveTo(dx, dy)
                    return true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (tracking) {
                    tracking = false
                    parent?.requestDisallowInterceptTouchEvent(false)
                    if (event.actionMasked == MotionEvent.ACTION_UP) {
                        performClick()
                    }
                    listener?.onStopTracking(currentPosition)
                    return true
                }
            }
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean = super.performClick()

    private fun moveTo(dx: Float, dy: Float) {
        // Canvas angles grow clockwise from 3 o'clock; the track starts at 135°.
        val absolute = Math.toDegrees(atan2(dy.toDouble(), dx.toDouble())).toFloat()
        var relative = (absolute - START_ANGLE + 720f) % 360f
        // In the gap below the centre the pointer goes to the nearer end of the track.
        if (relative > SWEEP_ANGLE) {
            relative = if (relative < (SWEEP_ANGLE + 360f) / 2f) SWEEP_ANGLE else 0f
        }
        angle = relative
        val position = (relative * (max - min) / SWEEP_ANGLE + min).roundToInt()
        if (position != currentPosition) {
            currentPosition = position
            listener?.onProgressChanged(position)
        }
        invalidate()
    }

    override fun onDetachedFromWindow() {
        stopAnimation()
        super.onDetachedFromWindow()
    }

    companion object {
        private const val START_ANGLE = 135f
        private const val SWEEP_ANGLE = 270f

        /**
         * Default-argument form of setupTextPaint: bit 16 of the mask leaves the alignment at
         * CENTER.
         */
        @JvmStatic
        @JvmName("setupTextPaint\$default")
        fun setupTextPaintWithDefaults(slider: CircularSlider2, paint: Paint, color: Int, size: Float,
                                       bold: Boolean, align: Paint.Align?, mask: Int, marker: Any?) {
            val alignment = if (mask and 16 != 0 || align == null) Paint.Align.CENTER else align
            slider.setupTextPaint(paint, color, size, bold, alignment)
        }
    }
}

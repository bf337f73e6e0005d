/*
 * Draws a horizontal gradient track through a list of seed colors, with a round thumb filled by
 * the color under its centre, and reports the thumb position as a fraction of the padded track.
 * Touch moves, setInterval and drawing all share thumbX, which setThumbX clamps to the track. A
 * drag calls onPercentChanging synchronously on every move. Releasing calls onPercentSelected,
 * which can be debounced through a Timer whose task posts back to the main looper. The gradient
 * depends on the view width, so it is rebuilt on size changes and whenever the seeds change.
 */
package de.mimerix.begaconnect.uicomponents.colorlight

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.annotation.ArrayRes
import de.mimerix.begaconnect.R
import java.util.Timer
import java.util.TimerTask
import kotlin.math.roundToInt

class ColorSeekBar @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0,
) : View(context, attributeSet, defStyle) {

    /**
     * onPercentChanging fires on every move event. onPercentSelected fires once per release, after
     * the listener delay.
     */
    interface OnPercentChangeListener {
        fun onPercentSelected(percent: Float)

        fun onPercentChanging(percent: Float)
    }

    /**
     * Debounces the selection. Each call cancels the pending timer and schedules a new one, so
     * only the last release within the delay fires. With a 300 ms delay, two releases 100 ms apart
     * report once, about 300 ms after the second. TimerTask runs on the timer's own thread, so the
     * action is posted to the main-looper handler. A delay of 0 runs the action at once on the
     * calling thread.
     */
    private fun runAfterDelay(action: () -> Unit) {
        if (delay > 0) {
            timer?.cancel()
            val newTimer = Timer()
            newTimer.schedule(object : TimerTask() {
                override fun run() {
                    handler.post(PostedCallback(action))
                }
            }, delay)
            timer = newTimer
        } else {
            action()
        }
    }

    private class PostedCallback(private val action: () -> Unit) : Runnable {
        override fun run() {
            action()
        }
    }

    /**
     * Pending debounce timer, cancelled on the next release and on detach.
     */
    private var timer: Timer? = null
    /**
     * Debounce delay in milliseconds, set together with the listener.
     */
    private var delay: Long = 0

    /**
     * Lower bound, in pixels, for the thumb's inner radius.
     */
    private val minRadius = 16f
    private val borderWidth: Float
    private val borderColor: Int
    private val cornerRadius: Float
    private val trackThickness: Int
    private val strokePaint = Paint()
    private val fillPaint = Paint()
    private val trackRect = RectF()
    private val trackPaint = Paint()
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread whether or not the view
     * is attached.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var listener: OnPercentChangeListener? = null
    private var gradient: LinearGradient? = null

    /**
     * Default seeds, replaced by the colorSeeds attribute or by setColorSeeds. There must be at
     * least two entries, because LinearGradient rejects fewer and colorAt reads index 1.
     */
    private var colors = intArrayOf(
        0xFFFE0000.toInt(),
        0xFFFEFE00.toInt(),
        0xFF00FE00.toInt(),
        0xFF00FEFE.toInt(),
        0xFF0000FE.toInt(),
        0xFFFE00FE.toInt(),
        0xFFFE0001.toInt()
    )

    private var thumbRadius: Float
    private var thumbOuterRadius: Float

    /**
     * Height for simplicity is set to 3 * thumb_outer_radius
     * */
    private var height = 60
    /**
     * Pixel x of the thumb centre. It starts at the left padding edge, which is 0 percent.
     */
    private var thumbX = paddingStart.toFloat()
    private var thumbY = (height / 2).toFloat()

    private val savedThumbRadius: Float
    private val savedOuterRadius: Float

    /**
     * Dimension defaults are raw pixels. Worked example with the default thickness 20: 20 / 2 = 10
     * is below 16, so the radius becomes 16, the outer radius 16 + 2 = 18, the height 54 and
     * thumbY 27. A thickness of 40 gives 20 + 8 = 28, then an outer radius of 30 and a height of
     * 90. Exactly 16 also takes the + 8 branch.
     */
    init {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ColorSeekBar)
        val colorResID = typedArray.getResourceId(R.styleable.ColorSeekBar_colorSeeds, 0)
        if (colorResID != 0) {
            colors = loadColors(colorResID)
        }
        cornerRadius = typedArray.getDimension(R.styleable.ColorSeekBar_cornerRadius, 8f)
        trackThickness = typedArray.getDimension(R.styleable.ColorSeekBar_trackThickness, 20f).toInt()
        borderWidth = typedArray.getDimension(R.styleable.ColorSeekBar_borderWidth, 2f)
        borderColor = typedArray.getColor(R.styleable.ColorSeekBar_borderColor, 0xFF000000.toInt())

        typedArray.recycle()

        trackPaint.isAntiAlias = true

        strokePaint.isAntiAlias = true
        strokePaint.color = borderColor
        strokePaint.strokeWidth = 8f
        strokePaint.style = Paint.Style.STROKE

        fillPaint.isAntiAlias = true

        thumbRadius = (trackThickness / 2).toFloat()
        thumbRadius = if (thumbRadius < minRadius) minRadius else thumbRadius + 8
        thumbOuterRadius = thumbRadius + borderWidth
        height = (3 * thumbOuterRadius).toInt()
        thumbY = (height / 2).toFloat()

        savedThumbRadius = thumbRadius
        savedOuterRadius = thumbOuterRadius
    }

    /**
     * In the layout preview the array is parsed as color strings. At runtime each entry is read as
     * a color, falling back to opaque black.
     */
    private fun loadColors(@ArrayRes arrayResID: Int): IntArray {
        if (isInEditMode) {
            return context.resources.getStringArray(arrayResID).map { Color.parseColor(it) }
                .toIntArray()
        }

        val typedArray = context.resources.obtainTypedArray(arrayResID)

        val colors = (0 until typedArray.length()).map {
            typedArray.getColor(it, 0xFF000000.toInt())
        }.toIntArray()

        typedArray.recycle()

        return colors
    }

    /**
     * Linear blend of one channel, rounded. For example, 0 and 254 at 0.5 give 127.
     */
    private fun interpolate(a: Int, b: Int, proportion: Float): Int = a + (proportion * (b - a)).roundToInt()

    /**
     * Maps x to a fraction of the padded track, then to a position between evenly spaced seeds,
     * matching the gradient whose stop positions are null. With 7 seeds, a fraction of 0.25 gives
     * index 1.5, which is half colors[1] and half colors[2]. A fraction of 0.5 gives exactly
     * colors[3]. Anything at or beyond either end returns the first or last seed.
     */
    private fun colorAt(value: Float, canvasWidth: Int): Int {
        val whereInTotalWidth = value
        val startX = paddingStart.toFloat()
        val endX = (canvasWidth - paddingEnd).toFloat()
        val usableVisibleWidth = endX - startX

        val whereInVisibleArea = whereInTotalWidth - startX
        val positionAsPercentage = whereInVisibleArea / usableVisibleWidth

        if (positionAsPercentage <= 0) {
            return colors.first()
        } else if (positionAsPercentage >= 1f) {
            return colors.last()
        } else {
            val positionAsIndex: Float = positionAsPercentage * (colors.size - 1)
            val leftColorIndex = positionAsIndex.toInt()
            val rightColorIndex = leftColorIndex + 1
            val colorPercent = positionAsIndex - leftColorIndex

            val leftColor = colors[leftColorIndex]
            val rightColor = colors[rightColorIndex]
            val a = interpolate(Color.alpha(leftColor), Color.alpha(rightColor), colorPercent)
            val r = interpolate(Color.red(leftColor), Color.red(rightColor), colorPercent)
            val g = interpolate(Color.green(leftColor), Color.green(rightColor), colorPercent)
            val b = interpolate(Color.blue(leftColor), Color.blue(rightColor), colorPercent)
            return Color.argb(a, r, g, b)
        }
    }

    /**
     * Because thumbX is clamped to the track, the result runs from 0 at the left padding edge to 1
     * at the right one.
     */
    private fun getPercentageSelected(): Float {
        val totalWidth = getSeekBarWidth()
        val whereInTotalWidth = thumbX
        val startX = paddingStart.toFloat()
        val whereInVisibleArea = whereInTotalWidth - startX
        return whereInVisibleArea / totalWidth
    }

    private fun getSeekBarWidth(): Int {
        val startX = paddingStart.toFloat()
        val endX = width.toFloat() - paddingEnd
        return (endX - startX).roundToInt()
    }

    /**
     * The shader spans only the padded track. CLAMP extends the end colors beyond it.
     */
    private fun updateGradient() {
        val startX = paddingStart.toFloat()
        val endX = width.toFloat() - paddingEnd

        gradient = LinearGradient(
            startX, 0f, endX, 0f,
            colors, null, Shader.TileMode.CLAMP
        )
        trackPaint.shader = gradient
    }

    /**
     * Keeps the thumb centre within the padded track; values outside it snap to the nearer end.
     */
    private fun setThumbX(x: Float) {
        val startX = paddingStart.toFloat()
        val endX = width.toFloat() - paddingEnd
        thumbX = if (x < startX) {
            startX
        } else if (x > endX) {
            endX
        } else {
            x
        }
    }

    /**
     * The delay applies only to onPercentSelected. A new call replaces the previous listener and
     * delay.
     */
    fun setOnPercentChangeListener(
        delay: Long = 0,
        onPercentChangeListener: OnPercentChangeListener
    ) {
        this.delay = delay
        this.listener = onPercentChangeListener
    }

    /**
     * Drops a selection whose timer has not fired yet, so it never reaches the listener.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timer?.cancel()
        timer = null
    }

    /**
     * The track is centred vertically. With a height of 54 and a thickness of 20, it spans y 17 to
     * 37. The ring is drawn before the fill, so the fill covers its inner half. The thumb color is
     * recomputed on every draw, which picks up new seeds.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val startX = paddingStart.toFloat()
        val endX = width.toFloat() - paddingEnd
        val cy = height / 2
        val rHeight = trackThickness
        val top = (cy - rHeight / 2).toFloat()
        val bottom = (cy + rHeight / 2).toFloat()
        trackRect.set(startX, top, endX, bottom)
        canvas?.drawRoundRect(trackRect, cornerRadius, cornerRadius, trackPaint)
        val colorAtPoint = colorAt(thumbX, width)
        fillPaint.color = colorAtPoint
        canvas?.drawCircle(thumbX, thumbY, thumbRadius + 5, strokePaint)
        canvas?.drawCircle(thumbX, thumbY, thumbRadius, fillPaint)
    }

    /**
     * The height is always the value computed in init, whatever the parent offers.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(widthMeasureSpec, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateGradient()
    }

    /**
     * ACTION_DOWN is not handled, but returning true keeps the rest of the gesture coming. A tap
     * without movement therefore leaves the thumb where it is and still reports the unchanged
     * position through onPercentSelected. Other actions, such as cancel, are ignored.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_MOVE -> {
                // Stops a scrolling parent from taking over the horizontal drag.
                parent.requestDisallowInterceptTouchEvent(true)
                setThumbX(event.x)
                val colorAtPoint = colorAt(thumbX, width)
                fillPaint.color = colorAtPoint
                invalidate()
                listener?.onPercentChanging(getPercentageSelected())
            }
            MotionEvent.ACTION_UP -> {
                val colorAtPoint = colorAt(thumbX, width)
                fillPaint.color = colorAtPoint
                invalidate()
                runAfterDelay {
                    listener?.onPercentSelected(getPercentageSelected())
                }
            }
        }
        return true
    }

    /**
     * Needs at least two colors, for the same reason as the default seeds.
     */
    fun setColorSeeds(colors: IntArray) {
        this.colors = colors
        updateGradient()
        invalidate()
    }

    /**
     * Places the thumb at a fraction of the track without notifying the listener. Values outside 0
     * to 1 are clamped. For example, a 500 px track with 20 px start padding and an interval of
     * 0.4 gives x = 220.
     */
    fun setInterval(interval: Float) {
        setThumbX(paddingStart + (getSeekBarWidth() * interval))
        fillPaint.color = colorAt(thumbX, width)
        invalidate()
    }
}

/*
 * Keeps an off-screen bitmap as the cover, paints it gray with a caption, and draws it over
 * whatever lies behind the view. Touch strokes are drawn onto that bitmap in CLEAR mode, which
 * makes scratched pixels transparent. After each move and on lift, the bitmap is sampled to decide
 * whether the scratch is complete. The bitmap exists only once onSizeChanged reports a non-zero
 * size. Before that, touches fall through and reset changes only the flags and visibility.
 */
package com.jallenia.walke.view.weight

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A scratch cover: a gray layer over what lies beneath the view, cleared along the finger's path.
 * onStart fires on the first touch after a reset; onScratchFinished once half the cover is gone.
 */
class GuaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    interface Listener {
        fun onStart()
        fun onScratchFinished()
    }

    private var listener: Listener? = null
    private var cover: Bitmap? = null
    /**
     * Draws into cover; it is null until the view has a size, and the drawing and touch paths
     * check it.
     */
    private var coverCanvas: Canvas? = null
    private var started = false
    private var finished = false
    private var lastX = 0f
    private var lastY = 0f
    private val density = resources.displayMetrics.density
    private val erasePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        style = Paint.Style.STROKE
        strokeWidth = 36 * density
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#8A8A8A")
        textSize = 20 * density
        textAlign = Paint.Align.CENTER
    }

    fun setListener(l: Listener?) {
        listener = l
    }

    /** Puts the whole cover back and shows the view again. */
    fun reset() {
        started = false
        finished = false
        drawCover()
        visibility = VISIBLE
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w > 0 && h > 0) {
            // A new bitmap on each resize throws away any scratching so far and repaints a full
            // cover.
            cover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            coverCanvas = Canvas(cover!!)
            drawCover()
        }
    }

    private fun drawCover() {
        val canvas = coverCanvas ?: return
        // SRC overwrites every pixel, cleared ones included, so reset brings back a fully opaque
        // cover.
        canvas.drawColor(Color.parseColor("#C8C8C8"), PorterDuff.Mode.SRC)
        canvas.drawText("刮一刮", width / 2f, height / 2f + textPaint.textSize / 3, textPaint)
    }

    override fun onDraw(canvas: Canvas) {
        cover?.let { canvas.drawBitmap(it, 0f, 0f, null) }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val canvas = coverCanvas ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (!started) {
                    started = true
                    listener?.onStart()
                }
                lastX = event.x
                // Moving the last point here stops a line from being drawn from the previous
                // stroke's end.
                lastY = event.y
                scratch(canvas, event.x, event.y)
            }
            MotionEvent.ACTION_MOVE -> {
                // Points batched into one MOVE event are replayed so that fast swipes follow the
                // finger's curve rather than a single chord.
                for (i in 0 until event.historySize) scratch(canvas, event.getHistoricalX(i), event.getHistoricalY(i))
                scratch(canvas, event.x, event.y)
                checkFinished()
            }
            MotionEvent.ACTION_UP -> checkFinished()
        }
        return true
    }

    private fun scratch(canvas: Canvas, x: Float, y: Float) {
        canvas.drawLine(lastX, lastY, x, y, erasePaint)
        lastX = x
        lastY = y
        invalidate()
    }

    /** Samples a 20 x 20 grid of the cover; at least half of it cleared finishes the scratch. */
    private fun checkFinished() {
        val bitmap = cover ?: return
        if (finished) return
        var cleared = 0
        for (i in 0 until 20) for (j in 0 until 20) {
            // Samples sit at cell centres, so none falls off the edge: on a 400-pixel-wide cover,
            // i 0 gives x 10 and i 19 gives x 390. There are 400 samples, so 200 cleared means
            // half.
            val x = (bitmap.width * (i + 0.5f) / 20).toInt()
            val y = (bitmap.height * (j + 0.5f) / 20).toInt()
            if (Color.alpha(bitmap.getPixel(x, y)) == 0) cleared++
        }
        if (cleared * 2 >= 400) {
            finished = true
            listener?.onScratchFinished()
        }
    }
}

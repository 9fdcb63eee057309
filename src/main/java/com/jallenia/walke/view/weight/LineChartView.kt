/*
 * Draws horizontal grid lines with y labels from bottom to top, x labels under equal-width
 * columns, and a polyline with dots for the values. setData stores the arrays and redraws. The
 * first and last y labels, parsed as numbers, set the value range, and values beyond that range
 * are clamped to the plot's edges.
 */
package com.jallenia.walke.view.weight

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/** A line chart of one value per x label, over a y axis of evenly spaced labels. */
class LineChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var xLabels: Array<String> = emptyArray()
    private var yLabels: Array<String> = emptyArray()
    private var values = IntArray(0)
    private val density = resources.displayMetrics.density
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#999999"); textSize = 10 * density }
    private val gridPaint = Paint().apply { color = Color.parseColor("#EEEEEE"); strokeWidth = density }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#2DBE60"); style = Paint.Style.STROKE; strokeWidth = 2 * density
    }
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#2DBE60") }

    /** Five labels from min upwards, in a round step that reaches max (0 to 400 when max is not above min). */
    fun getYLabels(max: String, min: String): Array<String> {
        val lo = min.toIntOrNull() ?: 0
        val range = (max.toIntOrNull() ?: 0) - lo
        val target = if (range > 0) range else 400
        var step = 1
        // The step goes 1, 2, 5, 10, 20, 50 and so on until four steps cover the range. For min 0
        // and max 730 it stops at 200, giving labels 0, 200, 400, 600 and 800.
        while (step * 4 < target) {
            step = when (step.toString()[0]) { '1' -> step * 2; '2' -> step / 2 * 5; else -> step * 2 }
        }
        return Array(5) { (lo + it * step).toString() }
    }

    fun setData(xLabels: Array<String>, yLabels: Array<String>, values: IntArray) {
        this.xLabels = xLabels
        this.yLabels = yLabels
        this.values = values
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (yLabels.isEmpty()) return
        // The left margin is sized from the width of the last y label.
        val left = textPaint.measureText(yLabels.last()) + 8 * density
        val top = 8 * density
        val bottom = height - 20 * density
        val right = width - 12 * density
        val lo = yLabels.first().toFloatOrNull() ?: 0f
        val hi = yLabels.last().toFloatOrNull() ?: 1f
        // At least 1, so a single label does not divide by zero.
        val rowHeight = (bottom - top) / (yLabels.size - 1).coerceAtLeast(1)
        yLabels.forEachIndexed { i, label ->
            val y = bottom - i * rowHeight
            canvas.drawLine(left, y, right, y, gridPaint)
            canvas.drawText(label, 2 * density, y + textPaint.textSize / 3, textPaint)
        }
        // Columns follow the longer array, so labels and points share x positions even when the
        // lengths differ.
        val count = maxOf(xLabels.size, values.size)
        if (count == 0) return
        val colWidth = (right - left) / count
        fun x(i: Int) = left + colWidth * (i + 0.5f)
        // A span of at least 1 avoids dividing by zero when both end labels match. For example, lo
        // 0 and hi 400 place the value 100 a quarter of the way up.
        fun y(v: Int) = bottom - (bottom - top) * ((v - lo) / (hi - lo).coerceAtLeast(1f)).coerceIn(0f, 1f)
        xLabels.forEachIndexed { i, label ->
            val text = if (label.length > 5) label.takeLast(5) else label
            canvas.drawText(text, x(i) - textPaint.measureText(text) / 2, height - 6 * density, textPaint)
        }
        val path = Path()
        values.forEachIndexed { i, v -> if (i == 0) path.moveTo(x(i), y(v)) else path.lineTo(x(i), y(v)) }
        canvas.drawPath(path, linePaint)
        values.forEachIndexed { i, v -> canvas.drawCircle(x(i), y(v), 3 * density, dotPaint) }
    }
}

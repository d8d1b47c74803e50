/*
 * Draws a row of page dots under a RecyclerView, one per adapter item, with a dark dot marking the
 * first visible item. getItemOffsets reserves an empty strip below each child, and onDrawOver
 * centers the dot row in that strip. It first draws every dot in a faint shadow color, then draws
 * the highlighted dot shifted by an eased scroll fraction. Both passes share one Paint and recolor
 * it before drawing. The parent's layout manager must be a LinearLayoutManager, or the cast fails.
 */
package bravira.smoothcreation.com.bravira.Custom

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PageIndicatorDecoration : RecyclerView.ItemDecoration() {

    companion object {
        /**
         * Screen density turns the dp sizes below into pixels; at density 2 the 16dp margin
         * becomes 32 px.
         */
        private val DENSITY = Resources.getSystem().displayMetrics.density
    }

    /**
     * ARGB black at low alpha, used for the inactive dots.
     */
    private val shadowColor = 0x33000000

    private val bottomMargin = (16 * DENSITY).toInt()

    private val strokeWidth = 4 * DENSITY
    private val dotDiameter = 4 * DENSITY
    private val dotSpacing = 8 * DENSITY

    private val interpolator = AccelerateDecelerateInterpolator()
    private val paint = Paint()

    init {
        paint.strokeWidth = strokeWidth
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // This space under each child is where the dots are drawn.
        outRect.bottom = bottomMargin
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        val adapterItemCount = parent.adapter?.itemCount ?: 0




        // The row is n dots plus n-1 gaps; 3 items at density 1 give 3*4 + 2*8 = 28 px, and max(0,
        // ...) keeps an empty adapter at 0.
        val dotCanvasWidth = dotDiameter * adapterItemCount + Math.max(0,adapterItemCount - 1) * dotSpacing
        val x = (parent.width - dotCanvasWidth) / 2f
        // The row sits a third of the margin above the parent's bottom edge.
        val y = parent.height - bottomMargin / 3f

        drawDots(c, x, y, adapterItemCount)

        val layoutManager = parent.layoutManager as LinearLayoutManager
        val activePosition = layoutManager.findFirstVisibleItemPosition()
        if (activePosition == RecyclerView.NO_POSITION) {
            return
        }

        val activeChild = layoutManager.findViewByPosition(activePosition)
        val left = activeChild?.left?:0
        val width = activeChild?.width?:0
        val pageWidth = activeChild?.right

        // transformed (interpolated) fraction for the current scroll position
        val position = -left / width.toFloat()
        // If the first visible child is scrolled to left = -50 with width 200, position is 0.25
        // and the accelerate-decelerate curve gives about 0.146.
        val offsetPx = interpolator.getInterpolation(position)

        drawActiveDot(c, x, y, activePosition, offsetPx)
    }

    private fun drawDots(c: Canvas, x: Float, y: Float, itemCount: Int) {
        paint.color = shadowColor
        var tmpX = x
        for (dotPosition in 0 until itemCount) {
            c.drawCircle(tmpX, y, dotDiameter / 2, paint)
            tmpX+=(dotDiameter + dotSpacing)
        }
    }

    private fun drawActiveDot(c: Canvas, x: Float, y: Float, activePosition: Int, offset: Float) {
        paint.color = Color.BLACK

        val highlightStart = x + (dotDiameter + dotSpacing) * activePosition

        // The highlight moves by that fraction of one dot-plus-gap step, so it slides from the
        // active dot toward the next one as the page scrolls.
        c.drawCircle(if (offset == 0f) highlightStart else  highlightStart +((dotDiameter * offset) + (dotSpacing * offset) ), y, dotDiameter / 2, paint)
    }

}

/*
 * Draws the background map of a question tree: a gray dotted path for the whole tree, gray disks
 * at its points, and coloured segments with up or down arrows for the answers already given.
 * bindPosition builds the gray path and the coloured history segments, then computes offsets that
 * centre the drawing on screen. onDraw and each point getter apply those offsets, so callers
 * receive translated coordinates. One Paint is reset by a set* helper before each drawing stage,
 * so the stage order in onDraw matters. getPaint returns that same paint in whatever state the
 * last stage left it.
 */
package com.bytedance.trans.personal.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View

import androidx.core.graphics.drawable.toBitmap

import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.trans.R
import com.bytedance.trans.beans.TransTreeNode
import com.bytedance.trans.personal.ColorPath
import com.bytedance.trans.personal.TransUtil

import kotlin.math.max
import kotlin.math.min

class TransQuestionBgView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {

    private val mPaint = Paint()

    private var mColorPath: List<ColorPath>? = null

    private val mGrayPath: Path = Path()

    /**
     * Untranslated root of the tree, at the left edge and half the screen height. mTransX and
     * mTransY are added whenever it is reported.
     */
    private var mStartPoint: PointF =
        PointF(0f, UiUtil.getScreenHeight(context).toFloat() / 2)

    /**
     * Centring offsets, set only in initTrans. onDraw translates by them and the getters add them.
     */
    private var mTransX = 0f
    private var mTransY = 0f

    /**
     * Passed to TransUtil.generateGrayPath. onDraw draws each point as a filled gray disk of
     * radius 10dp.
     */
    private var mBigPointList: MutableList<PointF> = mutableListOf()

    private val colorGray = UiUtil.getColor(context, R.color.trans_gray)

    private val dp6 = UiUtil.dp2px(context, 6f).toFloat()
    private val dp10 = UiUtil.dp2px(context, 10f).toFloat()
    private val dp4 = UiUtil.dp2px(context, 4f)

    /**
     * The up arrow has a fixed size of 8 by 20 dp. init builds the down arrow from it.
     */
    private val mArrowUpBitmap: Bitmap =
        UiUtil.getDrawable(context, R.drawable.trans_arrow)
            .toBitmap(UiUtil.dp2px(8f), UiUtil.dp2px(20f))

    private var mArrowDownBitmap: Bitmap? = null

    /**
     * 1px dashes every 14dp. With the 6dp round-capped stroke from setGrayPoint, each dash shows
     * as a round dot, which gives a dotted line.
     */
    private val mPathEffect = DashPathEffect(
        floatArrayOf(
            1f,
            UiUtil.dp2px(14f).toFloat()
        ), 0f
    )

    private var mHistory: List<TransTreeNode>? = null

    private val mHistoryPointList = mutableListOf<PointF>()

    init {
        val matrix = Matrix()
        matrix.setRotate(180f)
        // mArrowDownBitmap is still null at this point, so the down arrow is always built here as
        // the up bitmap rotated 180 degrees.
        if (mArrowDownBitmap == null || mArrowDownBitmap?.isRecycled == false) {
            mArrowDownBitmap =
                Bitmap.createBitmap(
                    mArrowUpBitmap,
                    0,
                    0,
                    UiUtil.dp2px(8f),
                    UiUtil.dp2px(20f),
                    matrix,
                    false
                )
        }
        // Leaves mPaint in the gray dotted style until the first draw.
        setGrayPoint()
    }

    /**
     * Order matters here: initTrans reads mColorPath, and initHistoryPoint reads the offsets that
     * initTrans sets. When curHistory is null, mColorPath keeps its previous value.
     */
    fun bindPosition(curRoot: TransTreeNode, curHistory: List<TransTreeNode>?) {
        mHistory = curHistory
        TransUtil.generateGrayPath(
            curRoot, mGrayPath, mStartPoint,
            1, mBigPointList
        )
        if (null != curHistory) {
            mColorPath = TransUtil.generateColorPath(
                context, curHistory, mStartPoint
            )
        }
        initTrans(TransUtil.getTreeDepth(curRoot))
        initHistoryPoint()
    }

    private fun initHistoryPoint() {
        // Appends each coloured segment's start point in translated coordinates. Entries from
        // earlier calls stay in the list.
        mColorPath?.apply {
            this.forEach {
                mHistoryPointList.add(
                    PointF(it.startPointF.x + mTransX, it.startPointF.y + mTransY)
                )
            }
        }
    }

    fun getHistoryPoints(): List<PointF> {
        // Returns the live list itself, so it also reflects later bindPosition calls.
        return mHistoryPointList
    }

    private fun setGrayPoint() {
        mPaint.apply {
            reset()
            color = colorGray
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.STROKE
            strokeWidth = dp6
            isAntiAlias = true
            pathEffect = mPathEffect
        }
    }

    private fun setStartPointPaint() {
        mPaint.apply {
            reset()
            color = UiUtil.getColor(context, R.color.trans_start_color)
            style = Paint.Style.FILL
            isAntiAlias = true
        }
    }

    private fun setBigGrayPoint() {
        mPaint.apply {
            reset()
            color = colorGray
            style = Paint.Style.FILL
            isAntiAlias = true
        }
    }

    private fun setColorPoint() {
        mPaint.apply {
            reset()
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.STROKE
            isAntiAlias = true
            strokeWidth = dp10
        }
    }

    fun getStartPoint(): PointF {
        return PointF(mStartPoint.x + mTransX, mStartPoint.y + mTransY)
    }

    fun getPaint(): Paint {
        return mPaint
    }

    fun getNextStartPoint(): PointF {
        // Uses the last coloured segment and falls back to the root when there is no history. The
        // result is shifted like getStartPoint.
        val pointF = mColorPath?.last()?.run {
            startPointF
        } ?: mStartPoint
        return PointF(pointF.x + mTransX, pointF.y + mTransY)
    }

    fun getNextEndPoint(): PointF {
        val pointF = mColorPath?.last()?.run {
            endPointF
        } ?: mStartPoint
        return PointF(pointF.x + mTransX, pointF.y + mTransY)
    }

    private fun initTrans(treeDepth: Int) {
        // The vertical offset centres the span of segment start y values on the screen. With
        // screen height 2000, minY 600 and maxY 1000, the offset is 1000 - 800 = 200. With no
        // segments it is 0, which leaves the root at mid-screen.
        val distanceY =
            if (!mColorPath.isNullOrEmpty()) {
                var minY = UiUtil.getScreenHeight(context).toFloat()
                var maxY = 0f
                mColorPath?.forEach {
                    minY = min(minY, it.startPointF.y)
                    maxY = max(maxY, it.startPointF.y)
                }
                UiUtil.getScreenHeight(context).toFloat() / 2 - (minY + maxY) / 2
            } else {
                0f
            }
        mTransY = distanceY

        // The horizontal offset centres 160dp per level after the first. With width 1080px, 160dp
        // = 480px and depth 2, the offset is (1080 - 480) / 2 = 300; depth 1 gives 540.
        val distanceX = (UiUtil.getScreenWidth(context)
                - UiUtil.dp2px(160f).toFloat() * (treeDepth - 1)) / 2
        mTransX = distanceX
    }

    override fun onDraw(canvas: Canvas) {
        // Translate first, so every stage draws in the untranslated coordinates the paths were
        // built in.
        canvas.translate(mTransX, mTransY)
        //绘制灰色长路径
        setGrayPoint()
        canvas.drawPath(mGrayPath, mPaint)
        //绘制灰色点
        setBigGrayPoint()
        for (pointF in mBigPointList) {
            canvas.drawCircle(pointF.x, pointF.y, dp10, mPaint)
        }
        // The coloured start disk at the root is drawn only once there is history.
        if (!mColorPath.isNullOrEmpty()) {
            setStartPointPaint()
            canvas.drawCircle(mStartPoint.x, mStartPoint.y, dp10, mPaint)
        }
        //绘制彩色
        setColorPoint()
        // The last segment is left out of this loop. mHistory is indexed in step with mColorPath,
        // and answerRight true, false or null selects the up arrow, the down arrow or no arrow.
        mColorPath?.forEachIndexed { index, item ->
            if (index < (mColorPath?.size ?: 0) - 1) {
                mPaint.shader = item.shader
                canvas.drawPath(item.path, mPaint)
                if (mHistory?.get(index)?.answerRight == true) {
                    if (!mArrowUpBitmap.isRecycled) {
                        // The dp4 and dp10 offsets are half of the 8 by 20 dp bitmap, so the arrow
                        // is centred on the segment's midpoint.
                        canvas.drawBitmap(
                            mArrowUpBitmap,
                            (item.endPointF.x + item.startPointF.x) / 2 - dp4,
                            (item.endPointF.y + item.startPointF.y) / 2 - dp10,
                            mPaint
                        )
                    }
                }
                if (mHistory?.get(index)?.answerRight == false) {
                    mArrowDownBitmap?.apply {
                        if (!this.isRecycled) {
                            canvas.drawBitmap(
                                this,
                                (item.endPointF.x + item.startPointF.x) / 2 - dp4,
                                (item.endPointF.y + item.startPointF.y) / 2 - dp10,
                                mPaint
                            )
                        }
                    }
                }
                // A radius of 5dp with a 10dp stroke covers 0 to 10dp from the centre, so this
                // paints a solid disk of radius 10dp in the segment's shader.
                canvas.drawCircle(item.endPointF.x, item.endPointF.y, dp10 / 2, mPaint)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Both bitmaps are recycled here. onDraw checks isRecycled, so a later draw skips the
        // arrows.
        mArrowDownBitmap?.recycle()
        mArrowUpBitmap.recycle()
    }
}

/*
 * Draws rings or discs that grow from a start radius to a final radius around the view's centre,
 * like ripples. startWave builds one infinitely repeating animator per wave, each delayed by the
 * wave spacing, and plays them together. Each animator's target is its wave index, under which
 * onAnimationUpdate stores the progress in mProgresses before invalidating; onDraw then draws one
 * circle per stored progress. endWave stops the animators and clears the waves, and detaching from
 * the window also stops the animators. Style, count, timing and fade come from the Wave
 * attributes, with integer resources as defaults.
 */
package com.ixtatix.platform.login.view.compent

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import com.ixtatix.platform.login.R
import kotlin.math.max
import kotlin.math.min

class WaveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(
    context,
    attrs,
    defStyleAttr
), ValueAnimator.AnimatorUpdateListener {
    /**
     * Wave type: stroke
     */
    private val mWaveTypeStroke: Int

    /**
     * Wave type: fill
     */
    private val mWaveTypeFill: Int

    /**
     * Wave type
     */
    private var mWaveType = 0

    /**
     * Wave color
     */
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Alpha of wave, depends on the wave color
     */
    private var mWaveAlpha = 0

    /**
     * Wave count
     */
    private var mWaveCount = 0

    /**
     * Every wave duration
     */
    private var mWaveDuration = 0

    /**
     * Every wave space time
     */
    private var mWaveSpace = 0

    /**
     * Flag of wave started
     */
    private var mWaveStarted = false

    /**
     * Wave final radius set when View is measured
     */
    private var mWaveRadiusFinal = 0f

    /**
     * Wave start radius
     */
    private var mWaveRadiusStart = 0f

    /**
     * Center point of wave x
     */
    private var mWaveCenterX = 0f

    /**
     * Center point of wave y
     */
    private var mWaveCenterY = 0f

    /**
     * Relative view id
     */
    private var mRelativeViewId = -1

    /**
     * Whether the wave fades out as it expands
     */
    private var mFadeOut = false
    /**
     * Progress from 0 to 1 of each wave, keyed by wave index; a wave still in its start delay has
     * no entry yet and is not drawn.
     */
    private val mProgresses = SparseArray<Float>()

    /**
     * Animator of wave
     */
    private var mWaveAnimator: Animator? = null
    private var mFilled = false

    /**
     * radius determined by min or max
     */
    private var mMinFinalRadius = false
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // For a 400 by 300 px view the centre is (200, 150) and the final radius is 200, or 150
        // with mMinFinalRadius, so the wave reaches the far edge or the near edge.
        mWaveCenterX = measuredWidth / 2f
        mWaveCenterY = measuredHeight / 2f
        mWaveRadiusFinal =
            if (mMinFinalRadius) min(mWaveCenterX, mWaveCenterY) else max(
                mWaveCenterX,
                mWaveCenterY
            )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The start radius is half the smaller side of the view with that id, searched under the
        // parent; a 100 by 80 view gives 40. Without the attribute the start radius stays 0.
        if (mRelativeViewId != -1) {
            val view = (parent as View).findViewById<View>(mRelativeViewId)
            mWaveRadiusStart = min(
                view.measuredWidth / 2f,
                view.measuredHeight / 2f
            )
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // No progress don't need to draw
        if (mProgresses.size() > 0) {
            // mProgresses[i] looks up by key rather than position, and the keys are the wave
            // indices counted from 0.
            for (i in 0 until mProgresses.size()) {
                val progress = mProgresses[i]
                drawWave(canvas, progress)
            }
        }
    }

    /**
     * draw wave
     *
     * @param canvas   canvas
     * @param progress progress of wave
     */
    private fun drawWave(canvas: Canvas, progress: Float) {
        if (mFadeOut) {
            // Scales the colour's own alpha as the wave grows: alpha 200 at progress 0.25 gives
            // 150. The paint is shared, so it is set again before each circle.
            mPaint.alpha = ((1 - progress) * mWaveAlpha).toInt()
        }
        // Interpolates linearly: with a start radius of 40, a final radius of 200 and progress
        // 0.5, the radius is 120.
        val radius = mWaveRadiusStart + (mWaveRadiusFinal - mWaveRadiusStart) * progress
        canvas.drawCircle(mWaveCenterX, mWaveCenterY, radius, mPaint)
    }

    /**
     * start wave animation
     */
    fun startWave() {
        // Ends any running set and drops old progresses first, so no leftover waves are drawn with
        // the new ones.
        stopWaveAnimator()
        mProgresses.clear()
        mWaveAnimator = startWaveAnimator()
        mWaveStarted = true
    }

    private fun stopWaveAnimator() {
        if (null != mWaveAnimator) {
            mWaveAnimator!!.end()
            mWaveAnimator = null
        }
        mFilled = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Ends the animators so that they stop updating and invalidating a view that is no longer
        // attached.
        stopWaveAnimator()
    }

    private fun startWaveAnimator(): Animator {
        val animators: MutableList<Animator> = ArrayList()

        // Wave animation which contains every wave
        val animatorSet = AnimatorSet()
        var delay: Long = 0
        // For 3 waves spaced 500 ms apart, the delays are 0, 500 and 1000. Since the delay applies
        // only once and every wave has the same duration, the waves keep these offsets on every
        // repeat.
        for (i in 0 until mWaveCount) {
            val scaleAnimator = createAnimator()
            scaleAnimator.startDelay = delay
            scaleAnimator.addUpdateListener(this)
            // 与 mProgresses 存取数据使用
            scaleAnimator.target = i
            animators.add(scaleAnimator)
            delay += mWaveSpace.toLong()
        }
        // All animators start at once; the staggering comes only from the start delays.
        animatorSet.playTogether(animators)
        animatorSet.start()
        return animatorSet
    }

    private fun createAnimator(): ObjectAnimator {
        val animator = ObjectAnimator()
        animator.setDuration(mWaveDuration.toLong())
        // Restarts from 0 after reaching 1, without end, so each wave loops every mWaveDuration ms
        // until it is ended.
        animator.repeatMode = ObjectAnimator.RESTART
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.setFloatValues(0f, 1f)
        return animator
    }

    /**
     * end wave animation
     */
    fun endWave() {
        stopWaveAnimator()
        // Ending the animators reports each wave's final progress; clearing it draws no waves.
        mProgresses.clear()
        mWaveStarted = false
        postInvalidate()
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val objectAnimator = animation as ObjectAnimator
        // The key is the index set as target in startWaveAnimator, and the value is that wave's
        // animated progress between 0 and 1.
        mProgresses.put(objectAnimator.target as Int, (objectAnimator.animatedValue) as Float)
        invalidate()
    }

    init {
        val res = context.resources
        // These are read before init() because init compares the configured type against them.
        mWaveTypeStroke = res.getInteger(R.integer.login_wave_type_stroke)
        mWaveTypeFill = res.getInteger(R.integer.login_wave_type_fill)
        init(context, res, attrs)
    }

    private fun init(context: Context, res: Resources, attrs: AttributeSet?) {
        val strokeWidth: Int = res.getDimensionPixelSize(R.dimen.login_wave_stoke_width)
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.Wave)
        // A missing rcColor gives 0, which is fully transparent, so the waves stay invisible until
        // a colour is set.
        val waveColor: Int = typedArray.getColor(R.styleable.Wave_rcColor, 0)
        mWaveType = typedArray.getInt(R.styleable.Wave_rcType, mWaveTypeStroke)
        mWaveCount = typedArray.getInt(R.styleable.Wave_waveCount, res.getInteger(R.integer.login_wave_count))
        mWaveDuration =
            typedArray.getInt(R.styleable.Wave_waveDuration, res.getInteger(R.integer.login_wave_duration))
        mWaveSpace =
            typedArray.getInt(R.styleable.Wave_waveSpace, res.getInteger(R.integer.login_wave_space))
        mRelativeViewId = typedArray.getResourceId(R.styleable.Wave_relativeViewId, -1)
        mFadeOut = typedArray.getBoolean(R.styleable.Wave_waveFadeOut, false)
        mMinFinalRadius = typedArray.getBoolean(R.styleable.Wave_wave_min_final_radius, false)
        typedArray.recycle()
        // A type matching neither value keeps the paint's default style and sets no stroke width.
        if (mWaveType == mWaveTypeFill) {
            mPaint.style = Paint.Style.FILL
        } else if (mWaveType == mWaveTypeStroke) {
            mPaint.style = Paint.Style.STROKE
            mPaint.strokeWidth = strokeWidth.toFloat()
        }
        mPaint.color = waveColor
        // Taken from the colour, so fading scales down from the colour's own alpha rather than
        // from full opacity.
        mWaveAlpha = Color.alpha(waveColor)
    }
}

/*
 * Base activity that sets up window flags, layout direction and BdActivityStack tracking in
 * onCreate, and routes back presses through BaseFragment children first. It shows one reusable
 * loading dialog. The mStateSaved flag is cleared in onCreate, onStart and onResume, and set in
 * onSaveInstanceState and onStop; while it is set, the default back action and key handling are
 * blocked. Alert tasks are queued and released one per window-focus gain. The class also times
 * each start-to-stop span for subclasses, reports a page-show event on resume, and offers toolbar,
 * status-bar and animated start/finish helpers.
 */
package com.ixtatix.platform.base.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LifecycleRegistry

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.ixtatix.platform.base.libcommon.HardwareAcceleratedUtils
import com.ixtatix.platform.base.libcommon.R
import com.ixtatix.platform.base.utils.DataReportUtils
import com.ixtatix.platform.base.utils.addFullWindowsFlag
import com.ixtatix.platform.base.utils.clearFullWindowsFlag
import com.ixtatix.platform.base.utils.setStatusBarTextColorBlack
import com.ixtatix.platform.base.utils.setStatusBarTextWhite

import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.LinkedList
import java.util.Locale

@SuppressLint("WrongConstant")
open class BaseActivity() : AppCompatActivity(), PageBase, IAlert {
    /**
     * Uses the runtime class name, so log lines from subclasses carry the subclass name.
     */
    private val logTag = javaClass.canonicalName
    private var mLoadingDialog: Dialog? = null
    var isRTLLayout = false
    /**
     * Set to this in onCreate and used as the reference pushed to and popped from BdActivityStack.
     */
    var mBaseActivity: BaseActivity? = null
    private var lifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)
    private var mIsResumed = true
    /**
     * True once an alert has run since the last focus gain. It starts true, so nothing runs until
     * the window first gains focus, which clears it.
     */
    private var mIsAlertThisFocus = true
    private var mUmengAnalyze = true
    private val mAlertPendingTask: LinkedList<Runnable>
    private var mStateSaved = false
    /**
     * Wall-clock time of the latest onStart, which onStop subtracts to get the visible duration.
     */
    private var mPageStartTime: Long = 0
    /**
     * Number of alert tasks still waiting to be run.
     */
    fun getAlertQueueSize(): Int {
        return mAlertPendingTask.size
    }

    /**
     * 显示请稍等弹窗,不可以通过back键取消
     * @see showLoadingDialog
     */
    override fun showLoadingDialog() {
        showLoadingDialog(false)
    }

    /**
     * 显示请稍等弹窗
     * @see showLoadingDialog
     */
    fun showLoadingDialog(@StringRes resId: Int) {
        showLoadingDialog(getString(resId), false)
    }

    /**
     * 显示请稍等弹窗
     * @param canCancel 是否可以通过back键退出
     */
    override fun showLoadingDialog(canCancel: Boolean) {
        showLoadingDialog("", canCancel)
    }

    /**
     * The dialog is created only on the first call. Later calls just show the existing dialog
     * again, so the message and cancelability keep the values from that first call.
     */
    fun showLoadingDialog(message: String="", canCancel: Boolean=false) {
        if (mLoadingDialog == null) {
            mLoadingDialog = Dialog(this, R.style.Theme_Dialog_Dark)
            if (mLoadingDialog != null) {
                mLoadingDialog!!.setCancelable(canCancel)
                if (!mLoadingDialog!!.isShowing) {
                    mLoadingDialog!!.setContentView(R.layout.base_waiting_dialog)
                    mLoadingDialog!!.show()
                    val loadingTextView =
                        mLoadingDialog!!.findViewById<TextView>(R.id.tv_message)
                    loadingTextView?.text = message
                }
            }
        } else {
            if (mLoadingDialog != null && !mLoadingDialog!!.isShowing) {
                mLoadingDialog!!.show()
            }
        }
    }

    /**
     * Hides the dialog but keeps it, so the next showLoadingDialog reuses it. Does nothing if the
     * dialog was never created or is already hidden.
     */
    override fun dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog!!.isShowing) {
            mLoadingDialog!!.dismiss()
        }
    }

    /**
     * Offers the press to each BaseFragment in the fragment manager's order. The first one that
     * returns true consumes it, and later fragments are not asked.
     */
    override fun onBackPressed() {
        val fragmentList: List<androidx.fragment.app.Fragment> = supportFragmentManager.fragments
        var backInFragment = false
        for (fragment in fragmentList) {
            if (fragment is BaseFragment) {
                backInFragment = fragment.onBackPressed()
                if (backInFragment) {
                    break
                }
            }
        }
        // The default back action runs only if no fragment handled the press and state has not
        // been saved.
        if (!backInFragment && !mStateSaved) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the same reference that onCreate pushed, then closes any loading dialog still
        // showing.
        BdActivityStack.getInst().popActivity(mBaseActivity)
        LogUtils.i(logTag, "onDestroy")
        dismissLoadingDialog()
    }

    override fun onStart() {
        super.onStart()
        mStateSaved = false
        // For example, a start at 10000 ms and a stop at 13500 ms passes 3500 to
        // logDurationIfNeed.
        mPageStartTime = System.currentTimeMillis()
    }

    override fun onStop() {
        super.onStop()
        mStateSaved = true
        var duration = System.currentTimeMillis() - mPageStartTime
        logDurationIfNeed(duration)
    }

    /***
     * 埋点用：子类在 onStop 中适当的打点
     */
    open fun logDurationIfNeed(duration: Long) {}

    /**
     * The task runs at once only when the window has focus, the activity is resumed and no alert
     * has run since the last focus gain. Otherwise it is queued when isNeedGuarantee is true and
     * dropped when false.
     */
    override fun alert(alertTask: Runnable, isNeedGuarantee: Boolean) {
        if (hasWindowFocus() && mIsResumed && !mIsAlertThisFocus) {
            Log.i(logTag, "  alert run ")
            runAlertTask(alertTask)
        } else if (isNeedGuarantee) {
            mAlertPendingTask.offer(alertTask)
        }
    }

    /**
     * Uses the same gate as the two-argument form, but a task that cannot run now is always
     * queued.
     */
    override fun alert(alertTask: Runnable) {
        if (hasWindowFocus() && mIsResumed && !mIsAlertThisFocus) {
            Log.i(logTag, "  alert run ")
            runAlertTask(alertTask)
        } else {
            mAlertPendingTask.offer(alertTask)
        }
    }

    /**
     * Clears the saved-state flag and tries one queued alert. The report event carries the
     * concrete class name as pageName.
     */
    override fun onResume() {
        LogUtils.i(logTag, "onResume")
        super.onResume()
        mStateSaved = false
        mIsResumed = true
        processAlertTask()
        val params = Bundle()
        params.putString("pageName", javaClass.name)
        DataReportUtils.getInstance().show("1-0-0-0", params)
    }

    override fun onPause() {
        LogUtils.i(logTag, "onPause")
        super.onPause()
        mIsResumed = false
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
            // Opens the one-alert allowance for this focus gain. For example, with two tasks
            // queued, the first runs now and sets the flag again, and the second waits for the
            // next focus gain.
            mIsAlertThisFocus = false
            processAlertTask()
        }
    }

    /**
     * Runs at most one queued task, oldest first, and only if the activity is not finishing and no
     * alert has run since the last focus gain. It does not check mIsResumed or window focus.
     */
    fun processAlertTask() {
        if (!mAlertPendingTask.isEmpty() && !isFinishing && !mIsAlertThisFocus) {
            val alertTask = mAlertPendingTask.poll()
            runAlertTask(alertTask)
        }
    }

    private fun runAlertTask(alertTask: Runnable) {
        alertTask.run()
        // Uses up this focus gain's allowance, which blocks further immediate alerts until focus
        // returns.
        mIsAlertThisFocus = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtils.i(logTag, "onCreate")
        // Only on API 26 and only for translucent or floating themes, the requested orientation is
        // reset. This happens before super.onCreate, where the platform reads that ActivityInfo.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {
                fixOrientation()
            }
        }
        super.onCreate(savedInstanceState)
        // Any exception while setting the flag is printed, and creation continues.
        try {
            //开启硬件加速
            if (HardwareAcceleratedUtils.IS_SUPPORT_HARDWARE_ACCELERATED) {
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // Set the right layout direction
        try {
            val locale = Locale.getDefault()
            val defaultDirection = locale.language
            // Only the language code "ar" selects RTL. Every other locale is set to LTR, and
            // isRTLLayout stays false.
            if ("ar" == defaultDirection) {
                isRTLLayout = true
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
            } else {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mStateSaved = false
        mBaseActivity = this
        BdActivityStack.getInst().pushActivity(mBaseActivity)
        // Checked once per creation: a toast is shown, but creation is not stopped.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getString(R.string.no_network))
        }
    }


    /**
     * 8.0 透明的主题,无法设置手机旋转
     **/
    private fun fixOrientation(): Boolean {
        try {
            // Writes SCREEN_ORIENTATION_UNSPECIFIED into the private ActivityInfo held by
            // Activity. If reflection fails, it returns false and leaves the orientation as it
            // was.
            val field: Field =
                Activity::class.java.getDeclaredField("mActivityInfo")
            field.setAccessible(true)
            val activityInfo: ActivityInfo = field.get(this) as ActivityInfo
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            field.setAccessible(false)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private fun isTranslucentOrFloating(): Boolean {
        var isTranslucentOrFloating = false
        try {
            // Reads the platform's internal Window attributes from this activity's theme and
            // passes them to the hidden static ActivityInfo.isTranslucentOrFloating. Any
            // reflection failure yields false, so the orientation is left untouched.
            val styleableRes: IntArray =
                Class.forName("com.android.internal.R\$styleable")
                    .getField("Window").get(null) as IntArray
            val ta: TypedArray = obtainStyledAttributes(styleableRes)
            val m: Method = ActivityInfo::class.java.getMethod(
                "isTranslucentOrFloating",
                TypedArray::class.java
            )
            m.setAccessible(true)
            isTranslucentOrFloating = m.invoke(null, ta) as Boolean
            ta.recycle()
            m.setAccessible(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isTranslucentOrFloating
    }

    fun setUmengAnalyzeEnable(enable: Boolean) {
        mUmengAnalyze = enable
    }

    /**
     * Plays the reverse of startActivityAnim's slide: this page leaves to the right while the
     * previous one returns from the left.
     */
    open fun finishAnim() {
        finish()
        overridePendingTransition(R.anim.anim_left_to_middle, R.anim.anim_middle_to_right)
    }

    /**
     * The navigation icon and title are set before setSupportActionBar. The overloads without
     * backResId use the white up-arrow drawable.
     */
    open fun initToolBar(toolbar: Toolbar, @StringRes title: Int) {
        toolbar.setNavigationIcon(R.drawable.ic_home_as_up_white)
        toolbar.setTitle(title)
        setSupportActionBar(toolbar)
    }

    open fun initToolBar(toolbar: Toolbar, title: String?) {
        toolbar.setNavigationIcon(R.drawable.ic_home_as_up_white)
        toolbar.title = title
        setSupportActionBar(toolbar)
    }

    open fun initToolBar(toolbar: Toolbar, @StringRes title: Int, @DrawableRes backResId: Int) {
        toolbar.setNavigationIcon(backResId)
        toolbar.setTitle(title)
        setSupportActionBar(toolbar)
    }

    open fun initToolBar(toolbar: Toolbar, title: String, @DrawableRes backResId: Int) {
        toolbar.setNavigationIcon(backResId)
        toolbar.title = title
        setSupportActionBar(toolbar)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return super.onOptionsItemSelected(item)
    }

    /**
     * The two choices are independent: isBlack picks dark status-bar text, and isFull adds the
     * full-window flag while false clears it.
     */
    fun setWindowFullOrStatusBar(isFull: Boolean, isBlack: Boolean) {
        window.decorView.apply {
            if (isBlack) {
                setStatusBarTextColorBlack(this)
            } else {
                setStatusBarTextWhite(this)
            }
            if (isFull) {
                addFullWindowsFlag(this)
            } else {
                clearFullWindowsFlag(this)
            }
        }
    }

    open fun applyStatusBarColor(
        activity: Activity,
        @ColorInt color: Int,
        isDecor: Boolean
    ): View? {
        return applyStatusBarColor(activity.window, color, isDecor)
    }

    open fun applyStatusBarColor(
        window: Window,
        @ColorInt color: Int,
        isDecor: Boolean
    ): View? {
        // With isDecor the placeholder goes into the whole decor view; otherwise it goes into the
        // content container.
        val contentView: ViewGroup = (if (isDecor) window.decorView else window.findViewById<View>(
            android.R.id.content
        )) as ViewGroup
        // Looking the view up by TAG_STATUS_BAR makes repeated calls recolor one view instead of
        // adding more. A GONE view is made visible again, while an INVISIBLE one keeps its
        // visibility.
        var statusBarView = contentView.findViewWithTag<View>(TAG_STATUS_BAR)
        if (statusBarView != null) {
            if (statusBarView.visibility == View.GONE) {
                statusBarView.visibility = View.VISIBLE
            }
            statusBarView.setBackgroundColor(color)
        } else {
            statusBarView = createStatusBarView(window.context, color)
            contentView.addView(statusBarView)
        }
        return statusBarView
    }

    /**
     * 创建状态栏占位的View
     *
     * @return 创建状态栏占位的View
     */
    open fun createStatusBarView(context: Context, @ColorInt color: Int): View? {
        // The view is full width and exactly the status-bar height, and it is tagged so
        // applyStatusBarColor can find it later.
        val statusBarView = View(context)
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            BarUtils.getStatusBarHeight()
        )
        statusBarView.layoutParams = params
        statusBarView.setBackgroundColor(color)
        statusBarView.tag = TAG_STATUS_BAR
        return statusBarView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Back and key handling stay blocked from here until onStart or onResume clears the flag.
        mStateSaved = true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true marks the key as handled, so every key is swallowed while state is saved.
        return if (mStateSaved) true else super.onKeyDown(keyCode, event)
    }

    companion object {
        private const val TAG = "BaseActivity"
        const val TAG_STATUS_BAR = "TAG_STATUS_BAR"
        fun startActivityAnim(activity: Activity, clazz: Class<*>) {
            val intent = Intent(activity, clazz)
            startActivityAnim(activity, intent)
        }

        /**
         * The new page slides in from the right while the current one leaves to the left;
         * finishAnim plays the reverse.
         */
        fun startActivityAnim(activity: Activity, intent: Intent) {
            activity.startActivity(intent)
            activity.overridePendingTransition(
                R.anim.anim_right_to_middle,
                R.anim.anim_middle_to_left
            )
        }
    }

    init {
        // The queue starts empty. It is assigned here because the property is declared without an
        // initializer.
        mAlertPendingTask = LinkedList()
        mPageStartTime = 0
    }
}

/*
 * A centered confirm dialog that the back key and outside taps cannot close. Its layout is
 * inflated through data binding. The init block sets the window attributes first and then attaches
 * the content. Each setter returns the dialog so calls can be chained, and each click callback
 * receives the dialog, so the caller decides whether to dismiss it.
 */
package com.ixtatix.platform.base.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.ixtatix.platform.base.libcommon.R
import com.ixtatix.platform.base.libcommon.databinding.BaseDialogBinding

class BaseDialog(context: Context) : Dialog(context) {
    private var mClick: View.OnClickListener? = null
    private var btn: View? = null
    private var mView: BaseDialogBinding? = null
    override fun onBackPressed() {
        // 重写物理返回键，不让对话框消失
    }

    /**
     * The window feature must be requested before content is set, so initDialogAttrs has to run
     * before initView; swapping them makes requestWindowFeature throw.
     */
    init {
        initDialogAttrs()
        initView()
    }

    private fun initDialogAttrs() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)//不显示title
        setCanceledOnTouchOutside(false)//点击不会消失
        window?.let { window ->
            window.attributes = window.attributes.apply {
                gravity = Gravity.CENTER
            }
            with(window) {
                // Clears the decor padding so the width given to setLayout below is the visible
                // width of the content.
                decorView.setPadding(0, 0, 0, 0)
                // The width is the screen width minus the padding dimension on both sides. For
                // example, a 1080 px screen with 32 px padding gives 1016 px. The height wraps the
                // content.
                setLayout(
                    context.resources.displayMetrics.widthPixels - context.resources.getDimensionPixelOffset(
                        R.dimen.base_dialog_padding
                    ) * 2,
                    WindowManager.LayoutParams.WRAP_CONTENT
                )
                //去掉系统默认背景
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    private fun initView() {
        // If the binding is null, every setter below silently does nothing.
        mView = DataBindingUtil.inflate(layoutInflater, R.layout.base_dialog, null, false)
        mView?.apply {
            setContentView(root)
        }
    }

    /**
     * Takes a string resource id, not literal text.
     */
    fun setCancelText(cancel: Int): BaseDialog {
        mView?.tvCancel?.setText(cancel)
        return this
    }

    fun setConfirmText(confirm: Int): BaseDialog {
        mView?.tvConfirm?.setText(confirm)
        return this
    }


    /**
     * The click does not dismiss the dialog; the callback must do it through the Dialog it
     * receives.
     */
    fun setCancelListener(cancel: (Dialog) -> Unit): BaseDialog {
        mView?.tvCancel?.setOnClickListener {
            cancel(this)
        }
        return this
    }

    fun setConfirm(confirm: (Dialog) -> Unit): BaseDialog {
        mView?.tvConfirm?.setOnClickListener {
            confirm(this)
        }
        return this
    }

    fun setContent(content: Int): BaseDialog {
        mView?.tvContent?.setText(content)
        return this
    }


}

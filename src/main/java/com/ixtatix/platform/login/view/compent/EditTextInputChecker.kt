/*
 * Checks a group of EditText fields, each paired by index with a format checker, a
 * TextInputLayout, an error message and optional right-side icons. Every text change in any field
 * trims and rechecks all fields, updates each field's error text and icon, and reports the
 * combined result to an optional OnAllInputMatchListener. When a field loses focus, or the
 * keyboard hides while a field was focused, that one field is rechecked through the same display
 * step, setErrorMessage. Fields are found by the index stored in their tag at construction, or by
 * identity in check.
 */
package com.ixtatix.platform.login.view.compent

import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

/**
 * EditText 通用输入检查器
 * <p>用于多种文本框的输入内容检查，如密码规则、邮箱名称</p>
 * <p>输入格式检查抽象为接口 {@link TextFormatChecker}</p>
 * <p>更多功能：<br>
 * 1. 为头部指示文本框设置正确图标、错误图标<br>
 * 2. 设置输入框内容为空情况下的错误提示</p>
 */
class EditTextInputChecker : View.OnFocusChangeListener, TextWatcher,
    SoftKeyboardEventHandle.KeyboardListener {
    /**
     * 输入框
     */
    private val mEditTexts: Array<EditText>

    /**
     * 输入格式校验器
     */
    private val mFormatCheckers: Array<TextFormatChecker>

    /**
     * 输入框的头部指示文本框
     */
    private val mInputLayouts: Array<TextInputLayout>

    /**
     * 输入错误文本框提示
     */
    private val mErrorMessages: Array<String>

    /**
     * 输入格式正确的图标
     */
    private var mCorrectIcon: ArrayList<Drawable?>? = null

    /**
     * 输入格式错误的图标
     */
    private var mErrorIcon: ArrayList<Drawable?>? = null

    /**
     * 输入错误的显示
     */
    private var hasInputError = false

    /**
     * 输入框检查结果监听器
     */
    private var mListener: OnAllInputMatchListener? = null

    /**
     * 当前获得焦点、键盘隐藏时需要重新check的输入框
     */
    private var mFocusedEditText: EditText? = null

    /**
     * 当输入框内容为空时错误提示内容
     */
    var mErrorNullMsg: String? = null

    /**
     * 键盘显示
     */
    override fun onShow() {
    }

    /**
     * 键盘隐藏
     */
    override fun onHide() {
        // Rechecks the last field that gained focus, so its error shows once the keyboard closes;
        // before any field has been focused this is null and check matches nothing.
        check(mFocusedEditText)
    }

    /**
     * 构造函数
     *
     * @param inputLayout  输入框对应的文本提示框
     * @param editText     需要检查的输入框
     * @param errorMessage 提示文本提示
     */
    constructor(
        inputLayout: Array<TextInputLayout>,
        editText: Array<EditText>,
        checker: Array<TextFormatChecker>,
        errorMessage: Array<String>,
        softKeyboardEventHandle: SoftKeyboardEventHandle
    ) {
        // Makes this the handle's single keyboard listener, replacing any it had; onHide is
        // reached through the handle's layout listener once that has been attached.
        softKeyboardEventHandle.setKeyboardListener(this)
        mEditTexts = editText
        mFormatCheckers = checker
        mInputLayouts = inputLayout
        mErrorMessages = errorMessage
        // The field, checker, layout and message arrays are matched by index, so the last three
        // must be at least as long as the field array or indexing throws. Icon lists may be
        // shorter: a field past their end gets no icon.
        val length = mEditTexts.size
        for (i in 0 until length) {
            val editText = mEditTexts[i]
            // A field already focused before construction never reports gaining focus to
            // onFocusChange, so it is recorded here instead.
            if (editText.isFocused) {
                mFocusedEditText = editText
            }
            // onFocusChange casts this tag back to an Int index, so other code must not overwrite
            // it.
            editText.tag = i //用于记录文本框的位置
            editText.addTextChangedListener(this)
            // Assigning replaces any focus listener the field already had, while text watchers are
            // added alongside existing ones.
            editText.onFocusChangeListener = this
        }
    }

    /**
     * 构造函数
     *
     * @param inputLayout  输入框对应的文本提示框
     * @param editText     需要检查的输入框
     * @param errorMessage 提示文本提示
     * @param correctIcon  输入框输入正确的文本提示图标
     * @param errorIcon    输入框输入错误的文本提示图标
     */
    constructor(
        inputLayout: Array<TextInputLayout>,
        editText: Array<EditText>,
        checker: Array<TextFormatChecker>,
        errorMessage: Array<String>,
        correctIcon: ArrayList<Drawable?>?,
        errorIcon: ArrayList<Drawable?>?,
        softkeyboardEventHandle: SoftKeyboardEventHandle
    ) : this(inputLayout, editText, checker, errorMessage, softkeyboardEventHandle) {
        // Set after the primary constructor has wired the listeners; either list may be null,
        // which leaves that kind of icon unset.
        mCorrectIcon = correctIcon
        mErrorIcon = errorIcon
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable) {
        // An edit in any one field rechecks and redraws all fields, not only the edited one.
        checkFormat()
    }

    /**
     * Returns true only when every field's trimmed text passes its checker. Empty text is passed
     * to the checker too, which decides whether it matches. For example, with two fields where
     * only the second fails, the result is false and onNotMatch is called.
     */
    fun checkFormat(): Boolean {
        var isAllMatch = true
        val length = mEditTexts.size
        for (i in 0 until length) {
            // Declared per field, so a field past the end of an icon list gets no icon.
            var correctIcon: Drawable? = null
            var errorIcon: Drawable? = null
            val editText = mEditTexts[i]
            val formatChecker = mFormatCheckers[i]
            try {
                if (mCorrectIcon != null) {
                    correctIcon = mCorrectIcon!!.getOrNull(i)
                }
                if (mErrorIcon != null) {
                    // An error list shorter than the fields throws here; the catch logs it and
                    // errorIcon stays null, while correctIcon was already read safely through
                    // getOrNull.
                    errorIcon = mErrorIcon!![i]
                }
            } catch (e: IndexOutOfBoundsException) {
                Log.e(TAG, e.toString())
            }
            // The infix and evaluates both operands, so each field is still checked and redrawn
            // after an earlier field has failed.
            isAllMatch = isAllMatch and isEditTextContentMatch(editText, formatChecker, mInputLayouts[i], mErrorMessages[i], correctIcon, errorIcon)
        }
        // The listener hears the result on every call, including after each keystroke, not only
        // when the result changes.
        if (mListener != null) {
            if (isAllMatch) {
                mListener!!.onAllInputMatch()
            } else {
                mListener!!.onNotMatch()
            }
        }
        return isAllMatch
    }

    /**
     * 内容变化时检查输入格式
     */
    private fun isEditTextContentMatch(
        et: EditText,
        checker: TextFormatChecker,
        inputLayout: TextInputLayout,
        errorMsg: String?, correctDrawable: Drawable?, errorDrawable: Drawable?
    ): Boolean {
        val text = et.text.toString()
        val str = StringBuilder(text)

        // 去除空格
        var start = 0
        // Trims characters at or below a space from both ends. For "  ab " the start stops at 2
        // and the end at 3, leaving "ab". For empty or all-blank text the start passes the end and
        // an empty string is left.
        var end = str.length - 1
        var startFound = false
        while (start <= end) {
            val c = str[if (!startFound) start else end]
            val matchSpace = c <= ' '
            if (!startFound) {
                if (!matchSpace) {
                    startFound = true
                } else {
                    start++
                }
            } else {
                if (!matchSpace) {
                    break
                }
                end--
            }
        }
        str.setLength(0)
        str.append(text.subSequence(start, end + 1))

        // 进行格式检查
        val isMatch = checker.isMatch(str.toString())
        // setErrorMessage trims and checks the text again to choose the error text and icon; the
        // value returned here is the result of this first check.
        setErrorMessage(et, checker, inputLayout, errorMsg, correctDrawable, errorDrawable)
        return isMatch
    }

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        var correctDrawable: Drawable? = null
        var errorDrawable: Drawable? = null
        if (!hasFocus) {
            // The tag is the index set in the constructor, so only views registered there can pass
            // through this cast.
            val tag = view.tag as Int
            try {
                if (mCorrectIcon != null) {
                    correctDrawable = mCorrectIcon!!.getOrNull(tag)
                }
                if (mErrorIcon != null) {
                    errorDrawable = mErrorIcon!![tag]
                }
            } catch (e: IndexOutOfBoundsException) {
                Log.e(TAG, e.toString())
            }
            setErrorMessage(
                mEditTexts[tag], mFormatCheckers[tag],
                mInputLayouts[tag], mErrorMessages[tag], correctDrawable,
                errorDrawable
            )
        } else {
            // Remembered so that onHide can recheck the field being edited when the keyboard
            // closes.
            mFocusedEditText = view as EditText
        }
    }

    /**
     * 文本框对焦和文本内容改变时进行输入内容格式检查
     */
    private fun setErrorMessage(
        editText: EditText, formatChecker: TextFormatChecker,
        inputLayout: TextInputLayout, errorMsg: String?,
        correctDrawable: Drawable?, errorDrawable: Drawable?
    ) {
        val text = editText.text.toString()
        val str = StringBuilder(text)

        // 去除空格
        var start = 0
        var end = str.length - 1
        var startFound = false
        while (start <= end) {
            val c = str[if (!startFound) start else end]
            val matchSpace = c <= ' '
            if (!startFound) {
                if (!matchSpace) {
                    startFound = true
                } else {
                    start++
                }
            } else {
                if (!matchSpace) {
                    break
                }
                end--
            }
        }
        str.setLength(0)
        str.append(text.subSequence(start, end + 1))

        // 进行空字符串 => 错误内容输入为空，输入格式检查 => 字符串不为空情况下
        if (!TextUtils.isEmpty(str)) {
            //进行输入格式检查
            val isMatch = formatChecker.isMatch(str.toString())
            // A failing field shows errorMsg and, when given, the error icon on its right.
            // setCompoundDrawables also clears the other three sides.
            if (!isMatch) {
                //设置错误图标
                if (errorDrawable != null) {
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to its intrinsic size first.
                    errorDrawable.setBounds(
                        0, 0,
                        errorDrawable.intrinsicWidth,
                        errorDrawable.intrinsicHeight
                    )
                    editText.setCompoundDrawables(null, null, errorDrawable, null)
                }
                //文本框的错误提示
                inputLayout.error = errorMsg
                hasInputError = true
            } else {
                //设置正确图标
                if (correctDrawable != null) {
                    correctDrawable.setBounds(
                        0, 0,
                        correctDrawable.intrinsicWidth,
                        correctDrawable.intrinsicHeight
                    )
                    editText.setCompoundDrawables(null, null, correctDrawable, null)
                }
                // A passing field has its layout error cleared.
                inputLayout.error = null
            }
        } else {
            //文本框的错误提示
            inputLayout.error = mErrorNullMsg
            if (errorDrawable != null) {
                //设置错误图标
                errorDrawable.setBounds(
                    0, 0,
                    errorDrawable.intrinsicWidth,
                    errorDrawable.intrinsicHeight
                )
                editText.setCompoundDrawables(null, null, errorDrawable, null)
                hasInputError = true
            }
        }
    }

    /**
     * 检查输入框内容格式设置监听器
     * 可用于登录时判断是否已经满足所有的输入内容正确
     */
    fun setOnAllInputMatchListener(listener: OnAllInputMatchListener?) {
        // Only one listener is kept: a later call replaces it, and null stops the reports.
        mListener = listener
    }

    /**
     * 检查某个输入框的输入格式是否正确
     */
    fun check(editText: EditText?) {
        var correctDrawable: Drawable? = null
        var errorDrawable: Drawable? = null
        val length = mEditTexts.size
        for (i in 0 until length) {
            // Fields are compared by identity, so null or a field not given to the constructor
            // changes no display.
            if (mEditTexts[i] === editText) {
                try {
                    if (mCorrectIcon != null) {
                        correctDrawable = mCorrectIcon!!.getOrNull(i)
                    }
                    if (mErrorIcon != null) {
                        errorDrawable = mErrorIcon!![i]
                    }
                } catch (e: IndexOutOfBoundsException) {
                    Log.e(TAG, e.toString())
                }
                setErrorMessage(
                    mEditTexts[i], mFormatCheckers[i],
                    mInputLayouts[i], mErrorMessages[i], correctDrawable,
                    errorDrawable
                )
                // Stops at the first match, since each field appears once in the constructor's
                // array.
                break
            }
        }
    }

    /**
     * 文本输入格式检测器
     */
    interface TextFormatChecker {
        /**
         * @param content 检测的输入框对应的内容
         * @return 内容服务输入格式这返回 true, 否则false
         */
        fun isMatch(content: String?): Boolean
    }

    /**
     * 检查输入框输入内容是否都满足格式监听器
     */
    interface OnAllInputMatchListener {
        /**
         * 当前输入都满足格式要求
         */
        fun onAllInputMatch()

        /**
         * 存在不满的输入
         */
        fun onNotMatch()
    }

    companion object {
        private const val TAG = "EditTextInputChecker"
    }
}

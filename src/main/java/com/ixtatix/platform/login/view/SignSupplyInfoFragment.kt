/*
 * Collects a nickname, gender and birthday during sign-up and passes them to the shared
 * AccountViewModel to register. onCreateView inflates the binding. initViews then sets up an
 * EditTextInputChecker on the nickname field, tap handlers for the two gender options, the
 * birthday picker and the confirm button. onViewCreated may then prefill the form from the view
 * model's account. Three pieces of state gate submission: mInputMatch from the checker callbacks,
 * mBirthday from the date picker and mGender from the gender taps, and couldCommit combines them.
 * Confirm first runs checkContext to tint any unfilled field, and builds an AccountInfo only when
 * couldCommit also passes.
 */
package com.ixtatix.platform.login.view

import android.app.DatePickerDialog
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.ixtatix.platform.base.ui.BaseImagePickFragment
import com.ixtatix.platform.base.utils.SystemUtils
import com.ixtatix.platform.base.utils.UserInfoUtils
import com.ixtatix.platform.base.utils.ifDoubleClick
import com.ixtatix.platform.login.R
import com.ixtatix.platform.login.databinding.FragmentSignupInfoBinding
import com.ixtatix.platform.login.inf.SignUpInfoController
import com.ixtatix.platform.login.repo.request.AccountInfo
import com.ixtatix.platform.login.utils.UserFormatChecker
import com.ixtatix.platform.login.view.compent.EditTextInputChecker
import com.ixtatix.platform.login.view.compent.SoftKeyboardEventHandle
import com.ixtatix.platform.login.vm.AccountViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class SignSupplyInfoFragment : BaseImagePickFragment(), EditTextInputChecker.OnAllInputMatchListener,
    SignUpInfoController {
    /**
     * Scoped to the activity, so the prefill read in onViewCreated and the registration call in
     * confirm use the instance shared with anything else that gets it from the same activity.
     */
    private val mViewModel by lazy {
        ViewModelProvider(requireActivity()).get(
            AccountViewModel::class.java
        )
    }
    private var mTextColorInput = 0
    /**
     * Set once a gender is tapped or prefilled; checkContext tints the gender label while it is
     * still false.
     */
    private var mCheckSex = false
    /**
     * True only after the picker returns a date no later than the maximum; checkContext tints the
     * birthday row while it is false.
     */
    private var mCheckDate = false
    /**
     * Null before onCreateView; most methods reach views through ?. so a call made without a view
     * does nothing.
     */
    private var mView: FragmentSignupInfoBinding? = null
    private var checker: EditTextInputChecker? = null
    private var mKeyboardHandle: SoftKeyboardEventHandle? = null
    /**
     * Changed only by the checker callbacks onAllInputMatch and onNotMatch.
     */
    private var mInputMatch = false
    /**
     * Holds AccountInfo.NO_GENDER until a choice is made, and isGenderMatch treats that value as
     * unset; it is saved and restored through the instance state bundle.
     */
    private var mGender = AccountInfo.NO_GENDER
    /**
     * Epoch milliseconds of the chosen birthday; 0 means none picked, which isBirthdayMatch
     * rejects.
     */
    private var mBirthday: Long = 0
    /**
     * Locale.US keeps the shown yyyy-MM-dd digits ASCII whatever the device locale is.
     */
    private val mBirthdayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    /**
     * Built on first open and then reused; onDetach clears it.
     */
    private var mBirthdayPickDialog: DatePickerDialog? = null
    private var mThirdPart = 0
    /**
     * Refreshed from the nickname field on every couldCommit call and read by confirm.
     */
    private var mName: String? = null
    override fun onImageLoadFailed() {
        ToastUtils.showShort(R.string.image_load_failed)
    }

    override fun onImageLoaded(imageUri: Uri) {
    }

    override fun onImageLoadCancel() {}

    override fun onResume() {
        super.onResume()
        this.setWindowFullOrStatusBar(false, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores only the gender value; the gender views keep their default style until
        // changeSexViewStyle runs again.
        mGender = savedInstanceState?.getInt(OUT_STATE_KEY_GENDER) ?: AccountInfo.NO_GENDER
        setCropParams(ICON_ASPECT_X, ICON_ASPECT_Y, ICON_SIZE, ICON_SIZE)
        mTextColorInput = ContextCompat.getColor(
            requireContext(),
            R.color.login_account_color
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root view itself.
        mView = DataBindingUtil.inflate<FragmentSignupInfoBinding>(
            inflater,
            R.layout.fragment_signup_info,
            container,
            false
        )

        return mView?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews runs first so the checker and click handlers exist before the prefill below
        // fills the fields.
        initViews(view)
        val account = mViewModel.account
        // Prefills only when the shared account exists and its thirdType is above 1; otherwise the
        // form starts empty.
        if (account != null && account.thirdType > 1) {
            setAccountInfo(account, account.thirdType)
        }
    }

    /**
     * Applies one full gender style: it records the gender, sets the icons, name colours and
     * button images for both options, and puts the small gender icon to the left of each name
     * label.
     */
    private fun setSupplyInfoRes(
        gender: Int,
        resMaleIcon: Int,
        resMaleName: Int,
        resMaleBtn: Int,
        resFemaleIcon: Int,
        resFemaleName: Int,
        resFemaleBtn: Int,
        maleGenderIcon: Drawable?,
        femaleGenderIcon: Drawable?
    ) {
        // Only a sex of 1 or 2 reaches here, so mGender becomes a valid choice.
        mGender = gender
        mView?.apply {
            imgMale.setImageResource(resMaleIcon)
            tvMaleName.setTextColor(ContextCompat.getColor(requireContext(), resMaleName))
            butMale.setImageResource(resMaleBtn)
            imgFemale.setImageResource(resFemaleIcon)
            tvFemaleName.setTextColor(ContextCompat.getColor(requireContext(), resFemaleName))
            butFemale.setImageResource(resFemaleBtn)
            maleGenderIcon?.let {
                // setCompoundDrawables draws with the drawable's current bounds, so the bounds are
                // set first; with zero bounds the icon would not show.
                it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                tvMaleName.setCompoundDrawables(it, null, null, null)
            }
            femaleGenderIcon?.let {
                it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                tvFemaleName.setCompoundDrawables(it, null, null, null)
            }
        }
    }

    /**
     * Restyles the gender section for AccountInfo.MALE or FEMALE and passes the chosen resources
     * to setSupplyInfoRes; called from both gender taps and from setAccountInfo.
     */
    private fun changeSexViewStyle(sex: Int) {
        // Only 1 and 2 are a choice; any other value leaves the gender unchosen and unmarked.
        if (sex != AccountInfo.MALE && sex != AccountInfo.FEMALE) return
        // Marks gender as answered for checkContext.
        mCheckSex = true
        // The focused colour here replaces any error tint that checkContext may have put on the
        // gender label.
        mView?.let { view ->
            view.tvGender.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.login_edit_text_focused
                )
            )
            // The defaults match the male case, but both branches of the when reassign every
            // value, so the branch alone decides the result; gender could stay NO_GENDER only if
            // neither branch ran, which the guard above prevents.
            var resMaleIcon = R.drawable.login_ic_select_male
            var resMaleNameColor = R.color.selector_textcolor_male
            var resMaleBtn = R.drawable.login_btn_signup_genser_choose
            var maleIcon: Drawable? = null
            var femaleIcon: Drawable? = null
            var resFemaleIcon = R.drawable.login_ic_signup_female
            var resFemaleNameColor = R.color.selector_textcolor_female
            var resFemaleBtn = R.drawable.btn_signup_genser_grey
            var gender = AccountInfo.NO_GENDER
            when (sex) {
                // The chosen side gets the coloured icon, name colour and button, and the other
                // side is greyed.
                AccountInfo.MALE -> {
                    gender = AccountInfo.MALE
                    resMaleIcon = R.drawable.login_ic_select_male
                    resMaleNameColor = R.color.selector_textcolor_male
                    resMaleBtn = R.drawable.login_btn_signup_genser_choose
                    resFemaleIcon = R.drawable.login_ic_signup_female_grey
                    resFemaleNameColor = R.color.login_gender_color
                    resFemaleBtn = R.drawable.btn_signup_genser_grey
                    maleIcon = ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.login_ic_signup_male_normal
                    )
                    femaleIcon = ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.login_icon_signup_female_grey
                    )
                }
                AccountInfo.FEMALE -> {
                    gender = AccountInfo.FEMALE
                    resMaleIcon = R.drawable.login_ic_signup_male_grey
                    resMaleNameColor = R.color.login_gender_color
                    resMaleBtn = R.drawable.btn_signup_genser_grey
                    resFemaleIcon = R.drawable.login_ic_signup_female
                    resFemaleNameColor = R.color.selector_textcolor_female
                    resFemaleBtn = R.drawable.login_btn_signup_genser_choose
                    maleIcon = ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.login_icon_signup_male_grey
                    )
                    femaleIcon = ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.login_icon_signup_female_normal
                    )
                }
            }
            setSupplyInfoRes(
                gender,
                resMaleIcon,
                resMaleNameColor,
                resMaleBtn,
                resFemaleIcon,
                resFemaleNameColor,
                resFemaleBtn,
                maleIcon,
                femaleIcon
            )
        }
    }

    /**
     * Builds the nickname checker with one correct and one wrong indicator icon, sets up the
     * keyboard DONE action and attaches the click handlers; nothing happens if the binding is
     * null.
     */
    private fun initViews(rootView: View) {
        mView?.let { view ->
            val correctIcons: ArrayList<Drawable?> =
                ArrayList()
            correctIcons.add(resources.getDrawable(R.drawable.icon_signup_right))
            val errorIcons: ArrayList<Drawable?> =
                ArrayList()
            errorIcons.add(resources.getDrawable(R.drawable.icon_signup_wrong))
            // Attached here and detached in onDestroyView, so each view lifecycle has its own
            // listener.
            mKeyboardHandle = SoftKeyboardEventHandle(requireActivity(), rootView as ViewGroup)
            mKeyboardHandle!!.attachKeyboardListeners()
            // The arrays are parallel, with one entry per checked field: here the nickname layout,
            // its EditText, its UserFormatChecker and its error message.
            checker = EditTextInputChecker(
                arrayOf(view.tilNickname),
                arrayOf(view.etNickname),
                arrayOf<EditTextInputChecker.TextFormatChecker>(UserFormatChecker()),
                arrayOf(getString(R.string.error_name)),
                correctIcons,
                errorIcons,
                mKeyboardHandle!!
            )
            checker?.apply {
                mErrorNullMsg = getString(R.string.input_sign_name)
                setOnAllInputMatchListener(this@SignSupplyInfoFragment)
                view.etNickname.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                    override fun onEditorAction(
                        v: TextView,
                        actionId: Int,
                        event: KeyEvent?
                    ): Boolean {
                        // On DONE the field is checked at once. If all three gates hold, the form
                        // submits through the confirm button; otherwise the birthday picker opens
                        // when no usable birthday is set. Returning false leaves the default IME
                        // handling in place.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            this@apply.check(v as EditText)
                            if (couldCommit()) {
                                view.btnConfirm.performClick()
                            } else {
                                if (!isBirthdayMatch()) {
                                    view.layoutBirthday.performClick()
                                }
                            }
                            view.etNickname.clearFocus()
                            SystemUtils.hideSoftKeyboard(v)
                        }
                        return false
                    }
                })
            }
            // Taps on either gender area go through the same restyle path as prefilled data.
            view.viewFemale.setOnClickListener { changeSexViewStyle(AccountInfo.FEMALE) }
            view.viewMale.setOnClickListener { changeSexViewStyle(AccountInfo.MALE) }
            view.btnConfirm.setOnClickListener { this@SignSupplyInfoFragment.confirm() }
            view.layoutBirthday.setOnClickListener { this@SignSupplyInfoFragment.showBirthdayPickDialog() }
        }
    }

    /**
     * Ignores rapid repeat taps, then runs checkContext before couldCommit so every missing field
     * is tinted even when submission stops there.
     */
    private fun confirm() {
        if (ifDoubleClick()) return
        if (!checkContext()) {
            return
        }
        if (couldCommit()) {
            val info = AccountInfo()
            info.gender = mGender
            info.avatar = ""
            info.nickName = mName ?: ""
            // The birthday is sent in whole seconds, and integer division drops the remainder:
            // 1500 ms becomes 1.
            info.birthday = mBirthday / 1000
            mViewModel.supplyInfoAndRegister(info)
        }
    }

    /**
     * Does not stop at the first failure: every check runs so all unfilled fields are tinted at
     * once, and the result is false if any check failed. checker!! needs initViews to have run.
     */
    private fun checkContext(): Boolean {
        var result = true
        mView?.apply {
            if (!checker!!.checkFormat()) {
                etNickname.setHintTextColor(resources.getColor(R.color.login_input_text))
                result = false
            }
            if (!mCheckDate) {
                tvBirthday.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.login_input_text
                    )
                )
                viewBirthday.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.login_input_text
                    )
                )
                result = false
            }
            if (!mCheckSex) {
                tvGender.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.login_input_text
                    )
                )
                result = false
            }
        }
        return result
    }

    private fun pickImage() {
        showImageSourceChooseDialog(true)
    }

    /**
     * The dialog and its Calendar are made once, and the listener captures that Calendar, so every
     * later pick reuses it.
     */
    private fun showBirthdayPickDialog() {
        if (mBirthdayPickDialog == null) {
            val calendar = Calendar.getInstance()
            val currentTime = UserInfoUtils.getMaxBirthdayTimeMillis()
            val initTime = UserInfoUtils.getDefaultBirthdayTimeMillis()
            mBirthdayPickDialog = UserInfoUtils.buildDatePickDialog(
                requireContext(),
                currentTime,
                initTime,
                object : DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(view: DatePicker?, y: Int, m: Int, d: Int) {
                        // Kotlin's indexed set maps to Calendar.set(year, month, day). The month
                        // is zero-based, as DatePicker supplies it, and the time of day stays from
                        // the earlier value.
                        calendar[y, m] = d
                        // A date past the maximum from UserInfoUtils is refused: mCheckDate
                        // becomes false and a toast is shown.
                        if (calendar.timeInMillis > currentTime) {
                            mCheckDate = false
                            ToastUtils.showShort(R.string.age_too_young, 0)
                        } else {
                            mCheckDate = true
                            setBirthday(calendar.timeInMillis)
                            // The result is ignored; the call refreshes mName and logs the current
                            // state.
                            couldCommit()
                        }
                    }
                })
            // Runs after the dialog is built, so the shared Calendar starts at the maximum time,
            // and its time-of-day fields carry into each picked date.
            calendar.timeInMillis = currentTime
        }
        // Keeps the same dialog from being shown twice when the row is tapped while it is open.
        if (mBirthdayPickDialog != null && !mBirthdayPickDialog!!.isShowing()) {
            mBirthdayPickDialog!!.show()
        }
        mView?.let {
            SystemUtils.hideSoftKeyboard(it.etNickname)
            it.tvBirthdayFillTip.visibility = View.GONE
        }
    }

    /**
     * Stores the time and shows it as yyyy-MM-dd in the normal birthday colour and divider style,
     * replacing any error tint from checkContext.
     */
    private fun setBirthday(time: Long) {
        mBirthday = time
        mView?.apply {
            tvBirthday.text = mBirthdayFormat.format(Date(time))
            tvBirthday.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.login_birthday_text
                )
            )
            tvBirthday.isEnabled = true
            viewBirthday.setBackgroundResource(R.color.login_div_line)
        }
    }

    /**
     * Combines the nickname match, birthday and gender into one answer. As a side effect it
     * refreshes mName from the field and logs every value. The trim predicate it <= ' ' strips
     * leading and trailing spaces and ASCII control characters.
     */
    fun couldCommit(): Boolean {
        mName = mView?.etNickname?.text.toString().trim { it <= ' ' }
        val couldCommit = mInputMatch && isBirthdayMatch() && isGenderMatch()
        LogUtils.d(
            TAG,
            "could = $couldCommit mInputMatch = $mInputMatch isBirthdayMatch = ${isBirthdayMatch()} isGenderMatch = ${isGenderMatch()}"
        )
        return couldCommit
    }

    private fun isGenderMatch(): Boolean {
        return mGender != AccountInfo.NO_GENDER
    }

    /**
     * The unset value 0 fails before the elapsed-time comparison is reached.
     */
    fun isBirthdayMatch(): Boolean {
        return mBirthday != 0L && System.currentTimeMillis() - mBirthday >= 18
    }

    /**
     * A showing dialog is dismissed before the reference is dropped, and the next open builds a
     * new one from the current context.
     */
    override fun onDetach() {
        super.onDetach()
        if (mBirthdayPickDialog != null && mBirthdayPickDialog!!.isShowing()) {
            mBirthdayPickDialog!!.dismiss()
        }
        mBirthdayPickDialog = null
    }

    /**
     * Checker callbacks registered in initViews. They only flip mInputMatch, then call couldCommit
     * to refresh mName and log.
     */
    override fun onAllInputMatch() {
        mInputMatch = true
        couldCommit()
    }

    override fun onNotMatch() {
        mInputMatch = false
        couldCommit()
    }

    /**
     * Pairs with the attach in initViews; the handle is nulled so the next view gets a new one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (mKeyboardHandle != null) {
            mKeyboardHandle!!.detachKeyboardListener()
        }
        mKeyboardHandle = null
    }

    /**
     * Only the gender is written here; mBirthday and the check flags are not saved.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(OUT_STATE_KEY_GENDER, mGender)
    }

    /**
     * Prefill from an outside account, ignored for null info or before the view exists. The
     * nickname is copied only when it is non-empty, so an existing entry is not cleared.
     */
    override fun setAccountInfo(info: AccountInfo?, thirdPart: Int) {
        if (info == null) return
        if (mView != null) {
            mThirdPart = thirdPart
            if (!TextUtils.isEmpty(info.nickName)) {
                mView!!.etNickname.setText(info.nickName)
            }
            // This applies the account's gender the same way a tap would, and marks gender as
            // checked when it is 1 or 2.
            changeSexViewStyle(info.gender)
            mView!!.tvGenderConfirm.setText(R.string.dialog_gender_confirm_message)
        }
    }

    companion object {
        private val TAG: String = "SignUpInfoFragment"

        private const val OUT_STATE_KEY_GENDER = "gender"

        /**
         * Pixel size passed in onCreate as both crop width and crop height, together with the 1:1
         * aspect below.
         */
        const val ICON_SIZE: Int = 1080

        // 切成正方形
        const val ICON_ASPECT_X: Int = 1
        const val ICON_ASPECT_Y: Int = 1
    }
}

/*
 * Shows and edits the user's profile: a sortable photo grid, name, description, birthday and
 * language. All data comes from a ProfileEditionViewModel held at activity scope. onViewCreated
 * attaches LiveData observers and then calls start(), and each userInfo or photoList emission
 * repaints the views. Edits go out through child dialogs for name and description, a date picker
 * that commits a time in seconds, and a media picker whose results are uploaded one at a time.
 * imageLauncher has to be registered in onCreate, before a tap on the grid's first slot can launch
 * it.
 */
package com.ixtatix.platform.olauser.edit.view

import android.Manifest
import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.ixtatix.platform.base.ui.BaseFragment
import com.ixtatix.platform.base.utils.UserInfoUtils
import com.ixtatix.platform.base.utils.ifDoubleClick
import com.ixtatix.platform.media.MediaUtils
import com.ixtatix.platform.media.settings.MultiMediaSetting
import com.ixtatix.platform.olalogin.data.User
import com.ixtatix.platform.olauser.R
import com.ixtatix.platform.olauser.databinding.UserFragmentProfileEditionBinding
import com.ixtatix.platform.olauser.edit.bean.UploadPhotoLimit
import com.ixtatix.platform.olauser.edit.compent.SortablePhotoGridLayout
import com.ixtatix.platform.olauser.edit.view.dialog.PhotoIllustrationDialog
import com.ixtatix.platform.olauser.edit.view.dialog.UploadPhotoLimitDialog
import com.ixtatix.platform.olauser.edit.view.fragment.BottomMenuFragment
import com.ixtatix.platform.olauser.edit.view.fragment.ChangeDescriptionFragment
import com.ixtatix.platform.olauser.edit.view.fragment.ChangeNameFragment
import com.ixtatix.platform.olauser.edit.vm.ProfileEditionViewModel
import com.ixtatix.platform.olauser.utils.Utils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ProfileEditionFragment : BaseFragment() {

    companion object{
        /**
         * Used only as the denominator of the counter text, so a name "Ana" shows "3/30". Nothing
         * in this class caps the length.
         */
        const val MAX_NAME_LENGTH = 30
        const val MAX_DESCRIPTION_LENGTH = 140
        const val FIRST_PHOTO_ORDER_NUM = 1

        const val TAG = "ProfileEditionFragment"
    }

    private lateinit var mView:UserFragmentProfileEditionBinding
    /**
     * Scoped to the hosting activity rather than this fragment, so its state outlives this
     * fragment's view. Anything in the same activity that asks for ProfileEditionViewModel this
     * way gets the same instance.
     */
    private val profileEditionViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ProfileEditionViewModel::class.java)
    }
    lateinit var imageLauncher: ActivityResultLauncher<Intent>

    /**
     * Locale.US keeps the digits ASCII whatever the device locale is, e.g. "1990-05-17".
     */
    private val birthDayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    var selectedPhotoPath: String? = null
    var photoOrderChanged = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Upload every image picked from the media selector
        imageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.data != null && MultiMediaSetting.obtainMultimediaType(result.data) == 0) {
                // A null list uploads nothing. Otherwise each picked path gets its own uploadImage
                // call, always with first argument 0.
                val list = MultiMediaSetting.obtainPathResult(result.data)
                list?.forEach { uri ->
                    profileEditionViewModel.uploadImage(0, uri)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mView = DataBindingUtil.inflate(inflater,R.layout.user_fragment_profile_edition,container,false)
        return mView.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initView()
    }

    private fun initView() {

        mView.userPhotoView.eventListener = object :  SortablePhotoGridLayout.OnEventListener{
            override fun onPhotoClick(position: Int) {
                // Only a tap on slot 0 opens the picker, and only once storage read permission is
                // granted. The callback overrides only onGranted, so a denial leaves the grid as
                // it was.
                if (position == 0) {
                    XXPermissions.with(requireContext()).permission(Manifest.permission.READ_EXTERNAL_STORAGE).request(object :
                        OnPermissionCallback{
                        override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                            MediaUtils.openMain(requireActivity(), 1, imageLauncher)
                        }
                    })
                }
            }

            override fun onPhotoSwap(fromPosition: Int, toPosition: Int) {
                photoOrderChanged = true
            }
        }


        // Bound to viewLifecycleOwner, so the observer is dropped with the view and attached again
        // when the view is recreated.
        profileEditionViewModel.photoList.observe(viewLifecycleOwner) {
            mView.userPhotoView.setPhotoList(it)
        }


        /**
         * 修改名字
         */
        mView.nameLayout.setOnClickListener {
            // When ifDoubleClick returns true the click is ignored, which keeps rapid taps from
            // showing the dialog twice. The same guard is used on the other buttons except done.
            if (ifDoubleClick()){
                return@setOnClickListener
            }
            val changeNameFragment = ChangeNameFragment()
            changeNameFragment.show(childFragmentManager,"changeName")
        }

        /**
         * 修改描述
         */
        mView.descriptionLayout.setOnClickListener {
            if (ifDoubleClick()){
                return@setOnClickListener
            }
            val changeDescFragment = ChangeDescriptionFragment()
            changeDescFragment.show(childFragmentManager,"changeDesc")
        }


        mView.userProfileEditHint.setOnClickListener {
            if (ifDoubleClick()){
                return@setOnClickListener
            }
            showPhotoIllustrationDialog()
        }

        mView.back.setOnClickListener {
            if (ifDoubleClick()){
                return@setOnClickListener
            }
            findNavController().popBackStack()
        }

        mView.done.setOnClickListener {
            // user may be null here, in which case "userId" is put into the bundle with a null
            // value.
            val userId = profileEditionViewModel.user?.userId
            val bundle = bundleOf("userId" to userId)
            findNavController().navigate(R.id.action_user_profile_edit_to_user_profile_preview,bundle)
        }
    }

    private fun initData() {
        // With no activity attached, nothing is observed and start() is not called.
        if (activity == null) return
        observeViewModelData()
        // The observers are attached before start(), so anything start() posts reaches them.
        profileEditionViewModel.start()
    }

    private fun observeViewModelData() {
        profileEditionViewModel.apply {
            // Tied to the view's lifecycle, like the photo list observer: this runs for each new view.
            showLoadingDialog.observe(viewLifecycleOwner) { show->
                if (show) showLoadingDialog() else dismissLoadingDialog()
            }
            userInfo.observe(viewLifecycleOwner) {
                showUserInfo(it)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun showUserInfo(user: User){
        val locale = Locale.getDefault()
        val language = locale.language

        mView.userNameView.text = user.userName
        // A null name counts as 0 and shows "0/30".
        mView.numNameView.text = (user.userName?.length ?: 0).toString() + "/${MAX_NAME_LENGTH}"

        // The birthday is computed from user.age rather than read as a stored date. The birthday
        // picker uses the same call as its initial selection.
        val birthday = birthDayFormat.format(UserInfoUtils.getDefaultBirthdayTimeMillis(user.age))
        mView.birthdayView.text = birthday

        mView.descriptionView.text = Utils.replaceEnterWithBlank(user.desc)
        mView.numDescriptionView.text = (user.desc?.length ?: 0).toString() + "/${MAX_DESCRIPTION_LENGTH}"
        // Shows the device's language code, such as "en", and not any field of the user.
        mView.languageView.text = language

        // There are three cases. true hides the arrow and clears the listener. false shows the
        // arrow and opens the picker on tap. null shows the arrow but still clears the listener.
        mView.birthdayArrowView.visibility = if (user.isBirthDayChange == true) View.GONE else View.VISIBLE
        if (user.isBirthDayChange == false){
            mView.dataLayout.setOnClickListener {
                if (ifDoubleClick()){
                    return@setOnClickListener
                }
                showBirthdayPickDialog(user)

            }
        }else{
            mView.dataLayout.setOnClickListener(null)
        }
    }



    private fun showChangePhotoHintDialog(isDelete: Boolean){
        val bundle = bundleOf("showDelete" to isDelete)
        val bottomMenuFragment = BottomMenuFragment()
        bottomMenuFragment.arguments = bundle
        bottomMenuFragment.show(childFragmentManager,"operator")
    }

    private fun showBirthdayPickDialog(user: User){
        val calendar = Calendar.getInstance()
        val maxBirthdayTimeMillis = UserInfoUtils.getMaxBirthdayTimeMillis()
        val selectedMillis = UserInfoUtils.getDefaultBirthdayTimeMillis(user.age)

        // Without a context no dialog is built, and the calendar is left untouched.
        val context = context?:return
        val datePickDialog: DatePickerDialog = UserInfoUtils.buildDatePickDialog(
            context,
            maxBirthdayTimeMillis,
            selectedMillis
        ) { _, year, month, dayOfMonth ->
            calendar[year, month] = dayOfMonth

            // Milliseconds are divided into seconds, e.g. 1_000_000_000_000 ms becomes
            // 1_000_000_000.
            profileEditionViewModel.commitBirthday( calendar.timeInMillis/1000)

        }

        // This runs before any date is picked. The later set(year, month, day) changes only the
        // date fields, so the time of day comes from maxBirthdayTimeMillis. month is the picker's
        // zero-based month.
        calendar.timeInMillis = maxBirthdayTimeMillis
        datePickDialog.show()
    }

    private fun showUploadPhotoLimitDialog(limit: UploadPhotoLimit) {
        val context = context?:return
        // The result is the difference from System.currentTimeMillis(), so it is negative once
        // endTime has passed.
        val leftTimes = limit.endTime - (System.currentTimeMillis())
        UploadPhotoLimitDialog(context,leftTimes).show()
    }

    private fun showPhotoIllustrationDialog(){
        val context = context?:return
        PhotoIllustrationDialog(context).show()
    }
}

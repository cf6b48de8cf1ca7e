/*
 * Holds the profile-edit state: it loads the shared user into userInfo and turns its head URL into
 * a photo list. Each edit (remark, age, nickname or avatar file) is sent as one multipart part
 * through IUserService.setProfile inside viewModelScope. When the response carries data,
 * updateUserInfo writes it into Standard.userManager's user and publishes it again. start must run
 * before uploadImage, which reads photoList.
 */
package com.ixtatix.platform.olauser.edit.vm

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.ixtatix.platform.base.livedata.SingleLiveData
import com.ixtatix.platform.base.utils.Standard
import com.ixtatix.platform.base.vm.CommonViewModel
import com.ixtatix.platform.libnet.request
import com.ixtatix.platform.olalogin.data.User
import com.ixtatix.platform.olauser.edit.bean.PhotoInfo
import com.ixtatix.platform.olauser.edit.bean.ProfilePhoto
import com.ixtatix.platform.olauser.edit.bean.RequestUserInfo
import com.ixtatix.platform.olauser.edit.bean.UploadPhotoLimit
import com.ixtatix.platform.olauser.repo.IUserService

import java.io.File

import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Holds the profile-edit screen state. Every edit goes through setProfile, and on success the
 * result is copied into the shared user from Standard.userManager.
 */
class ProfileEditionViewModel(application: Application) : CommonViewModel(application) {
    companion object

    /**
     * Read from the shared manager on every access, so after updateUserInfo mutates that object
     * this getter returns the updated user.
     */
    val user: User?
        get() = Standard.userManager.userInfo

    var userInfo: MutableLiveData<User> =
        MutableLiveData()
    var uploadPhotoLimit: UploadPhotoLimit =
        UploadPhotoLimit()
    /**
     * Carries no data and works only as an event signal, fired by photoReplace.
     */
    var mReplace: MutableLiveData<Unit> =
        MutableLiveData()
    var editInfoResult: SingleLiveData<Boolean> =
        SingleLiveData<Boolean>()
    var photoList: MutableLiveData<ArrayList<ProfilePhoto>> = MutableLiveData()

    fun start() {
        user?.let {
            userInfo.value = it
        }

        // Replaces the list with exactly one entry at index 0. If user was null, userInfo stays
        // unset and every URL field of that entry is null.
        photoList.value = arrayListOf<ProfilePhoto>().apply {
            add(
                0,
                ProfilePhoto().apply {
                    localCache = userInfo.value?.userHeadUrl
                    imageIndex = 0

                    val info = PhotoInfo()
                    info.imageUrl = userInfo.value?.userHeadUrl
                    photoInfo = info
                    photoPath = userInfo.value?.userHeadUrl
                }
            )
        }
    }

    fun photoReplace() {
        mReplace.value = Unit
    }

    fun commitDescription(description: String) {
        showLoadingDialog.value = true
        val userRemark: MultipartBody.Part = MultipartBody.Part.createFormData("remark", description)
        commitData(userRemark)
    }

    fun commitBirthday(time: Long) {
        showLoadingDialog.value = true
        // Only the derived age is sent, as a decimal string, not the birthday timestamp itself.
        val age: MultipartBody.Part = MultipartBody.Part.createFormData("age", User.getAgeByBirthday(time).toString())
        commitData(age)
    }

    fun commitName(name: String) {
        showLoadingDialog.value = true
        val userNickname: MultipartBody.Part = MultipartBody.Part.createFormData("nickname", name)
        commitData(userNickname)
    }

    /**
     * index must exist in photoList; after start only index 0 exists, so any other index throws.
     * If photoList is unset, nothing happens.
     */
    fun uploadImage(index: Int, path: String) {
        photoList.value?.let {
                list ->
            val photo = list[index]
            photo.uploading = true
            photo.photoPath= path
            // Assigns the same list instance again so observers redraw with the uploading flag set
            // before the network call starts.
            photoList.value = list
            photo.photoPath?.let {
                val file = File(it)
                val mediaType = "multipart/form-data".toMediaTypeOrNull()
                val fileBody = file.asRequestBody(mediaType)
                // The form field name is "filename" and the file's own name is sent as the part's
                // filename.
                val requestBody = MultipartBody.Part.createFormData("filename", file.name, fileBody)

                viewModelScope.launch {
                    // The error callback keeps its default; the trailing lambda resets the uploading state
                    request(
                        IUserService::class.java,
                        { api -> api.setProfile(requestBody) }
                    ) { _ ->
                        photo.uploading = false
                        photoList.value = list
                    }.let {
                        // Runs once request returns: it clears uploading and reports true whether
                        // or not data came back. Only a non-null data then replaces the avatar and
                        // syncs the user.
                        photo.uploading = false
                        editInfoResult.value = true
                        it.data?.let { ud ->
                            (photoList.value)?.let { list1 ->
                                photo.uploading = false
                                // Mutates list1 but publishes list; both come from
                                // photoList.value, so they are the same instance unless photoList
                                // was reassigned during the upload.
                                list1[index].apply {
                                    photoPath = ud.avatar
                                    localCache = ud.avatar
                                    photoInfo = PhotoInfo().apply {
                                        this.imageUrl = ud.avatar
                                    }
                                }
                                photoList.value = list
                            }
                            updateUserInfo(
                                RequestUserInfo(
                                    ud.nickname,
                                    ud.age,
                                    ud.remark,
                                    ud.avatar,
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    internal fun updateUserInfo(user: RequestUserInfo) {
        Standard.userManager.userInfo?.apply {
            // A null age becomes 0, while a null name or remark keeps the old value, and the head
            // URL is copied even when null.
            this.age = user.age ?: 0
            this.userName = user.nickname ?: this.userName
            this.desc = user.remark ?: this.desc
            this.userHeadUrl = user.imageHead
        }

        // Publishes the mutated shared user to the screen and passes it back to the manager.
        this.user?.let {
            userInfo.value = it
            Standard.userManager.updateUserInfo(it)
        }
    }

    /**
     * The error callback hides the loading dialog and reports false. A response with data reports
     * true and syncs the user.
     */
    private fun commitData(requestBody: MultipartBody.Part) {
        viewModelScope.launch {
            val res = request(
                IUserService::class.java,
                { api -> api.setProfile(requestBody) },
                { _ ->
                    showLoadingDialog.value = false
                    editInfoResult.value = false
                }
            )
            res.data?.let {
                editInfoResult.value = true
                updateUserInfo(
                    RequestUserInfo(
                        it.nickname,
                        it.age,
                        it.remark,
                        it.avatar,
                    )
                )
            }
            // Hides the dialog once request returns, whether or not data came back.
            showLoadingDialog.value = false
        }
    }
}

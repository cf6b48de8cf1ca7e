/*
 * Loads another user's profile for a preview screen: startLoad raises the loading flag and one
 * coroutine fetches the user's details. The coroutine maps them into a User bean and a photo list,
 * then asks a second service for the relation to that user. Both results reach observers through
 * LiveData, and the same bean is published twice, first without a relation and again once the
 * relation arrives.
 */
package com.ixtatix.platform.olauser.review.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixtatix.platform.base.utils.DataManager
import com.ixtatix.platform.data.repo.OLaMatchService
import com.ixtatix.platform.base.utils.Standard
import com.ixtatix.platform.libnet.BaseViewModel
import com.ixtatix.platform.libnet.request
import com.ixtatix.platform.olalogin.data.User
import com.ixtatix.platform.olauser.edit.bean.PhotoInfo
import com.ixtatix.platform.olauser.repo.IUserService
import com.ixtatix.platform.olauser.repo.NetId
import kotlinx.coroutines.launch

class ProfilePreviewViewModel(app: Application) : BaseViewModel(app) {

    val mImageList = MutableLiveData<ArrayList<PhotoInfo>>()
    val mUser = MutableLiveData<User>()

    /**
     * The loading flag raised here is cleared only by the last callback handed to request in
     * getUserInfo.
     */
    fun startLoad(targetUserId: String) {
        showLoadingDialog.value = true
        getUserInfo(targetUserId)
    }

    private fun getUserInfo(targetUserId: String) {
        viewModelScope.launch {

            val result = request(IUserService::class.java, {
                it.getUserInfo(NetId(targetUserId))
            }, {
                System.out.print(it.message)
                Standard.printTrack("zshh")
            }, {
                showLoadingDialog.value = false
            })


            result.data?.let { user ->
                val bean = User()
                bean.userName = user.nickname
                // A null age ends up as 18, not 0, because the assignment further down overwrites
                // this one.
                bean.age = user.age ?: 0
                bean.desc = user.remark
                bean.countryCityName =
                    "${DataManager.getRegionName(user.regionCode)}"
                // A missing gender falls back to 1.
                bean.gender = user.gender ?: 1
                bean.age = user.age ?: 18
                mUser.setValue(bean)

                val imageList = ArrayList<PhotoInfo>()
                val photoInfo = PhotoInfo()
                photoInfo.imageUrl = user.avatar
                // The avatar always takes the first slot, even when its URL is null, so the list
                // never starts empty.
                imageList.add(0, photoInfo)

                // Entries without a url are skipped, and runCatching swallows any exception,
                // keeping whatever photos were added before it.
                user.extraInfoList?.runCatching {
                    forEach { info ->
                        info.url?.let { url ->
                            val urlPhotoInfo = PhotoInfo()
                            urlPhotoInfo.imageUrl = url
                            imageList.add(urlPhotoInfo)
                        }
                    }
                }
                // postValue queues the list for the main thread, whereas mUser above was set at
                // once with setValue.
                mImageList.postValue(imageList)

                // The relation (2: friends) decides the guest preview's buttons.
                request(OLaMatchService::class.java, { getTargetUserInfo(targetUserId) }).data?.let { item ->
                    bean.relation = item.relation
                    // Setting the same bean again lets observers see the relation; if this request
                    // yields no data, the earlier bean stays with its default relation.
                    mUser.value = bean
                }

            }

        }
    }


}

/*
 * Sends friend add and remove requests for a peer and reports success through single-event
 * LiveData. Each method enqueues an asynchronous request and acts only in onDone, setting its flag
 * only when no error occurred. A successful removal also sends a "delFriend" event carrying the
 * peer id.
 */
package com.ixtatix.platform.data.match

import android.app.Application

import com.ixtatix.platform.base.livedata.SingleLiveData
import com.ixtatix.platform.base.utils.Standard
import com.ixtatix.platform.data.repo.OLaMatchService
import com.ixtatix.platform.data.repo.PeerId
import com.ixtatix.platform.libnet.BaseViewModel
import com.ixtatix.platform.libnet.NetResult
import com.ixtatix.platform.libnet.OlaCallback

class VideoChatViewModel(app: Application) : BaseViewModel(app) {
    /**
     * Set true when an add request finishes without error; it is never posted false.
     */
    val addFriend = SingleLiveData<Boolean>()
    val isDeleteFriend = SingleLiveData<Boolean>()

    /**
     * 添加好友
     */
    fun addFriend(peerId: String?) {
        // A null peerId is sent as an empty id rather than rejected.
        webServer.createMainService(OLaMatchService::class.java)
            .becomeFriends(PeerId((peerId ?: "")))
            .enqueue(object : OlaCallback<NetResult<String>>() {
                override fun onSuccess(t: NetResult<String>) {

                }

                override fun onDone(isError: Boolean) {
                    if (!isError) {
                        addFriend.value= true
                    }

                }
            })
    }

    /**
     * 删除好友
     */
    fun delFriend(peerId: String?) {
        val service = webServer.createMainService(OLaMatchService::class.java)
        // Unlike addFriend, a null peerId throws here, before any request is sent.
        service.delFriends(PeerId(peerId!!))
            .enqueue(object : OlaCallback<NetResult<String>>() {
                override fun onSuccess(t: NetResult<String>) {

                }

                override fun onDone(isError: Boolean) {
                    super.onDone(isError)
                    if (!isError) {
                        isDeleteFriend.value = true
                        Standard.sendEventUtils(peerId, "delFriend")
                    }
                }

            })
    }
}

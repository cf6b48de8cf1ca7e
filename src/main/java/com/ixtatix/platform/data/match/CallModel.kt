/*
 * Places an outgoing video call to a matched user and plays the caller's ringtone.
 * callPhone(NetUserData) stores the target and schedules the private callPhone to run after 3000
 * ms. That step builds a room id and tokens, arms a 35000 ms timeout and sends a call broadcast.
 * The result is posted to agoraData on success, or to userIsBusy on refusal, error or a missing
 * target. The timeout keeps running after success until stopTimeOutTask removes it; otherwise it
 * stops the ringtone and reports busy. getUserInfo separately loads a profile into people and
 * netData.
 */
package com.ixtatix.platform.data.match

import android.app.Application
import android.media.MediaPlayer
import android.provider.Settings
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.ixtatix.platform.base.livedata.SingleLiveData
import com.ixtatix.platform.base.utils.DataManager
import com.ixtatix.platform.base.utils.Standard
import com.ixtatix.platform.data.agora.AgoraData
import com.ixtatix.platform.data.agora.UserDto
import com.ixtatix.platform.data.repo.CallRoom
import com.ixtatix.platform.data.repo.OLaMatchService
import com.ixtatix.platform.data.repo.RoomInfo
import com.ixtatix.platform.libnet.ApiException
import com.ixtatix.platform.libnet.BaseViewModel
import com.ixtatix.platform.libnet.NetResult
import com.ixtatix.platform.libnet.OlaCallback
import com.ixtatix.platform.libnet.request
import com.ixtatix.platform.librtm.api.token.RtcTokenBuilder
import com.ixtatix.platform.librtm.call.VideoConstants
import com.ixtatix.platform.olalogin.data.User
import com.ixtatix.platform.olauser.repo.IUserService
import com.ixtatix.platform.olauser.repo.NetId
import com.ixtatix.platform.olauser.repo.NetUserData

import java.io.IOException

import kotlinx.coroutines.launch

class CallModel(app: Application) : BaseViewModel(app) {
    @JvmField
    var userIsBusy: MutableLiveData<Boolean> = SingleLiveData()
    var agoraData: MutableLiveData<AgoraData> =
        SingleLiveData()
    /**
     * Posted false by callTask just before the broadcast is built.
     */
    var isCanCancel: MutableLiveData<Boolean> = SingleLiveData()
    var netData: MutableLiveData<NetUserData> =
        SingleLiveData()
    /**
     * Set true only by mTimeOutTask and cleared only through setHangedUpByTimeout, so it stays
     * true across later calls until reset.
     */
    private var isHangedUpByTimeout = false
    var people =
        SingleLiveData<User>()
    /**
     * Created lazily by playRingtone, then released and set to null by stopRingtone, so the next
     * playRingtone builds a fresh player.
     */
    private var mPlayer: MediaPlayer? = null
    private var netUserData: NetUserData? = null
    /**
     * Runs on the main handler after the 3000 ms delay; if it is removed before it fires, no
     * broadcast is sent.
     */
    private val callTask = object : Runnable {
        override fun run() {
            isCanCancel.postValue(false)
            callPhone()
        }
    }

    /**
     * Removing callTask first means repeated calls restart the 3000 ms delay instead of queuing
     * several broadcasts, and only the last netUserData stored is used.
     */
    fun callPhone(netUserData: NetUserData) {
        this.netUserData = netUserData
        Standard.mainHandler.removeCallbacks(callTask)
        Standard.mainHandler.postDelayed(callTask, 3000)
    }

    /**
     * Fires VIDEO_CALL_TIME_OUT (35000 ms) after the broadcast is started, unless stopTimeOutTask
     * runs first.
     */
    private val mTimeOutTask: Runnable = object : Runnable {
        override fun run() {
            isHangedUpByTimeout = true
            stopRingtone()
            userIsBusy.postValue(true)
        }
    }

    private fun callPhone() {
        netUserData?.run {
            val userInfo = Standard.userManager.getUserInfo()
            val uid = userInfo.agoraUserId
            // The room id is the current millis with the local agora id appended, e.g. time 1000
            // and uid 42 give "100042".
            val localRoomId = System.currentTimeMillis().toString() + uid
            // The target's id must be non-null; a null id throws here, before the timeout is armed
            // or any request is sent.
            val remoteUid = id!!
            val remoteToken = getToken(localRoomId, remoteUid)
            val callRoom = CallRoom(
                localRoomId,
                Standard.appConfig.agoraId,
                this@run.uid.toString(),
                "$remoteUid",
                remoteToken
            )
            // The timeout is armed before the request, so a broadcast that never answers still
            // ends in userIsBusy after 35 s.
            startTimeOutTask()

            webServer.createMainService(OLaMatchService::class.java)
                .callBroadcast(callRoom).enqueue(object : OlaCallback<NetResult<RoomInfo>>() {
                    override fun onSuccess(bc: NetResult<RoomInfo>) {
                        val data = bc.data
                        // Treated as busy when no data comes back, or when msg is present and does
                        // not start with "sendSuccess"; data with a null msg counts as success.
                        if (data == null || data.msg != null && !data.msg!!.startsWith("sendSuccess")) {
                            userIsBusy.postValue(true)
                        } else {
                            // age, gender and minConsumeDiamond must be non-null or this throws
                            // inside the callback. A followStar of 0 maps to 4 and any other value
                            // to 2, and an unknown region becomes a single space.
                            val user = UserDto(
                                this@run.uid ?: "",
                                this@run.nickname ?: "",
                                this@run.avatar ?: "",
                                this@run.age!!,
                                this@run.gender!!,
                                if (this@run.followStar == 0) 4 else 2,
                                1,
                                DataManager.getRegionName(this@run.regionCode)?.toString() ?: " ",
                                this@run.minConsumeDiamond!!
                            )
                            // The local token uses the caller's uid in the same room id that the
                            // remote token was built for.
                            val localToken = getToken(localRoomId, uid)

                            Log.i(
                                "zshh", (" agoraId:" + Standard.appConfig
                                    .agoraId + " localUid:" + uid +
                                        " localRoomId:" + localRoomId +
                                        " remoteId:" + remoteUid + " ").trimIndent()
                            )

                            agoraData.postValue(AgoraData(localRoomId, localToken, "", user))
                        }
                    }

                    override fun onError(error: ApiException) {
                        super.onError(error)
                        userIsBusy.postValue(true)
                    }
                })


        } ?: let {
            // Reached when no target was stored, so the screen still gets a busy result instead of
            // waiting.
            userIsBusy.postValue(true)
        }


    }

    /**
     * Builds a publisher-role token for the given room and uid with the app's agora id; callPhone
     * calls it once for the remote uid and once for the local uid.
     */
    fun getToken(roomId: String?, uid: Int): String {
        val accessToken = RtcTokenBuilder().buildTokenWithUid(
            Standard.appConfig
                .agoraId,
            "YOUR_AGORA_APP_CERTIFICATE",
            roomId,
            uid,
            RtcTokenBuilder.Role.Role_Publisher,
            0
        )
        return accessToken
    }


    /**
     * Reuses an existing player and skips start when it is already playing, so repeated calls do
     * not restart the sound.
     */
    fun playRingtone() {

        if (mPlayer == null) {
            mPlayer = getRingTone()
        }
        mPlayer?.let {
            if (!it.isPlaying) {
                it.start()
            }
        }

    }

    /**
     * A present ring file is played in a loop. Otherwise the system default ringtone is used
     * through MediaPlayer.create, which can return null; hence the nullable return type.
     */
    private fun getRingTone(): MediaPlayer? {
        var mediaPlayer = MediaPlayer()
        val file = VideoConstants.ringFile
        // use the ring file when present, otherwise the system default ringtone
        if (null != file && file.exists()) {
            try {
                mediaPlayer.setDataSource(file.path)
                mediaPlayer.isLooping = true
                mediaPlayer.prepare()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            mediaPlayer = MediaPlayer.create(
                Standard.app,
                Settings.System.DEFAULT_RINGTONE_URI
            )
        }
        return mediaPlayer
    }

    /**
     * Stops, releases and drops the player only while it is playing; after that, playRingtone
     * creates a new one.
     */
    fun stopRingtone() {
        if (null != mPlayer) {
            if (mPlayer!!.isPlaying) {
                mPlayer!!.stop()
                mPlayer!!.release()
                mPlayer = null
            }
        }

    }

    fun isHangedUpByTimeout(): Boolean {
        return isHangedUpByTimeout
    }

    fun setHangedUpByTimeout(hangedUpByTimeout: Boolean) {
        isHangedUpByTimeout = hangedUpByTimeout
    }


    /**
     * Cancels a pending timeout and does nothing if none is pending.
     */
    fun stopTimeOutTask() {
        Standard.mainHandler.removeCallbacks(mTimeOutTask)
    }

    private fun startTimeOutTask() {
        Standard.mainHandler.postDelayed(mTimeOutTask, VIDEO_CALL_TIME_OUT)
    }

    companion object {
        const val ONE_SECOND = 1000L
        const val VIDEO_CALL_TIME_OUT = 35000L
    }

    /**
     * Fetches a profile by id. When data is present, it posts a User built from it to people and
     * the raw data to netData. A missing gender or age defaults to 1 or 18, and an unknown region
     * becomes empty text. Errors are only printed, and the loading flag is cleared when the
     * request completes.
     */
    fun getUserInfo(targetUserId: String) {
        viewModelScope.launch {
            request(
                this@CallModel,
                IUserService::class.java,
                responseBlock = {
                    it.getUserInfo(
                        NetId(
                            targetUserId
                        )
                    )
                },
                error = {
                    print(it.message)
                }, complete = {
                    showLoadingDialog.value = false
                }).data?.apply netUser@{
                var user = User().apply {
                    userName = this@netUser.nickname
                    desc = this@netUser.remark
                    userHeadUrl = this@netUser.avatar
                    countryCityName = DataManager.getRegionName(this@netUser.regionCode)?.toString() ?: ""
                    gender = this@netUser.gender ?: 1
                    age = this@netUser.age ?: 18
                }
                people.postValue(user)
                netData.postValue(this@netUser)
            }

        }
    }
}

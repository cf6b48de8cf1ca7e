/*
 * Shows a full-screen outgoing video call dialog for the peer whose id arrives in the "peerId"
 * argument. Once the view exists, a CallModel starts the ringtone and loads the peer's profile.
 * The model's LiveData then drives the screen: people fills in the caller card, while userIsBusy
 * and a netData chatStatus other than 1 report the call as busy. A connection comes back through
 * agoraData. callback receives null whenever the call ends without connection data, and onDestroy
 * stops the ringtone and timeout task.
 */
package com.ixtatix.platform.call

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ToastUtils
import com.ixtatix.platform.R
import com.ixtatix.platform.base.ui.BaseFragmentDialog
import com.ixtatix.platform.base.utils.DataManager
import com.ixtatix.platform.base.utils.Image
import com.ixtatix.platform.call.databinding.LayoutVideoCallBinding
import com.ixtatix.platform.data.agora.AgoraData
import com.ixtatix.platform.data.match.CallModel
import com.ixtatix.platform.olalogin.data.User
import com.ixtatix.platform.olauser.repo.NetUserData

class VideoCallPageFragment : BaseFragmentDialog() {
    private var mViewHolder: LayoutVideoCallBinding? = null
    var mPeerId: String? = null
    private var mViewModel: CallModel? = null
    /**
     * Called with null when the call is dropped or refused, and with the AgoraData the model
     * publishes once the call connects.
     */
    var callback: ((DialogFragment, AgoraData?) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read here, before the view exists, so onViewCreated can close the dialog at once when no
        // peer id was passed.
        mPeerId = arguments?.getString("peerId")
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mViewHolder = LayoutVideoCallBinding.inflate(inflater, container, false)
        setWindowFullOrStatusBarMatchParent()
        // Back press and outside taps cannot close the dialog, so the cancel button, enabled by
        // isCanCancel, is the way out.
        dialog?.setCancelable(false)
        return mViewHolder!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (mPeerId == null) {
            dismiss()
            callback?.invoke(this, null)
            return
        }

        // Scoped to this fragment, so the ringtone and timeout task it owns are stopped in
        // onDestroy.
        mViewModel = ViewModelProvider(this).get(CallModel::class.java)

        initEvent()
        mViewModel?.getUserInfo(mPeerId ?: "")
        mViewModel?.isCanCancel?.observe(this, Observer<Boolean> {
            mViewHolder?.btCallCancel?.isEnabled = it
        })

    }


    private fun initData(user: User?) {
        mViewHolder?.apply {
            // A null user leaves the inflated layout untouched and sets no cancel listener.
            if (user != null) {
                tvName.text = user.userName

                Image.loadHeadImage(ivIcon, user.userHeadUrl, ivIcon)

                // Only gender 1 gets the male icon; every other value shows the female one.
                val male = if (user.gender == 1) R.drawable.video_call_male
                else R.drawable.video_call_female

                genderAge.setCompoundDrawablesRelativeWithIntrinsicBounds(male, 0, 0, 0)
                genderAge.text = user.age.toString()
                tvCountry.text = DataManager.getRegionName(user.countryCityName)

                btCallCancel.setOnClickListener {
                    dismiss()
                    callback?.invoke(this@VideoCallPageFragment, null)
                }
            }
        }
    }

    private fun initEvent() {
        mViewModel?.playRingtone()
        mViewModel?.people?.observe(viewLifecycleOwner, Observer<User> {
            initData(it)
        })

        mViewModel?.apply {
            userIsBusy.observe(viewLifecycleOwner, Observer<Boolean> {
                // A false value is ignored, so the call keeps ringing.
                if (it) {
                    callback?.invoke(this@VideoCallPageFragment, null)
                    ToastUtils.showLong(R.string.user_is_busy)
                    dismiss()
                    stopRingtone()
                }
            })

            netData.observe(viewLifecycleOwner, Observer<NetUserData> {
                // Only a chatStatus of exactly 1 goes on to callPhone; null or any other value
                // shows the busy toast and leaves closing the dialog to the callback receiver.
                if (it.chatStatus == null || it.chatStatus != 1) {
                    ToastUtils.showLong(R.string.user_is_busy)
                    stopRingtone()
                    callback?.invoke(this@VideoCallPageFragment, null)
                } else {
                    callPhone(it)
                }
            })

            agoraData.observe(viewLifecycleOwner, Observer<AgoraData> {
                callback?.invoke(this@VideoCallPageFragment, it)
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mViewModel?.stopRingtone()
        mViewModel?.stopTimeOutTask()
    }
}

/*
 * Hosts a guest profile preview fragment above chat and call buttons, reading the target user's
 * ID, name and avatar from intent extras. On create it hands the ID to the fragment to load; once
 * the fragment reports the relation, showFriend chooses between the stranger and friend button
 * rows. When the ID matches the signed-in user, both rows are hidden and no click listeners are
 * set.
 */
package com.ixtatix.platform.olauser.review.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.ixtatix.platform.OlaRouter
import com.ixtatix.platform.base.ui.BaseActivity
import com.ixtatix.platform.base.utils.Standard
import com.ixtatix.platform.olauser.R
import com.ixtatix.platform.olauser.databinding.UserActivityProfilePreviewBinding

class ProfilePreviewActivity : BaseActivity() {

    private lateinit var mViewHolder: UserActivityProfilePreviewBinding
    private var mGuestFragment: GuestPreviewFragment? = null

    /**
     * Holds the target profile's ID; initView overwrites it from the intent, and both initView and
     * showFriend compare it with the signed-in user's ID.
     */
    private var userId: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewHolder = UserActivityProfilePreviewBinding.inflate(LayoutInflater.from(this))
        setContentView(mViewHolder.root)
        initView()
    }

    private fun initView() {
        userId = intent.getStringExtra("userId")
        val userName = intent.getStringExtra("userName")
        val headImage = intent.getStringExtra("headImg")
        // The non-null cast throws if the fragment at R.id.preview is missing or is not a
        // GuestPreviewFragment.
        mGuestFragment =
            supportFragmentManager.findFragmentById(R.id.preview) as GuestPreviewFragment
        mGuestFragment?.start(userId)

        if (Standard.userManager.userId != userId) {
            mViewHolder.ibTextChatStranger.setOnClickListener {
                OlaRouter.startMessage(userId, userName, headImage)
            }

            mViewHolder.ibTextChat.setOnClickListener {
                OlaRouter.startMessage(userId, userName, headImage)
            }

            mViewHolder.ibVideoCall.setOnClickListener {
                // Ignores a second tap within 600 ms, then checks the coin balance before starting
                // a call.
                if (!Standard.ifDoubleClick(600)) {
                    if (!isGoldAllowMatch()) {
                        ToastUtils.showLong(R.string.me_lees_gold)
                    } else {
                        OlaRouter.callPhone(userId, supportFragmentManager)
                    }
                }
            }

        } else {
            mViewHolder.llChatBtnStranger.visibility = View.GONE
            mViewHolder.llChatBtnFriends.visibility = View.GONE
        }
    }

    fun showFriend(isFriend: Boolean) {
        if (Standard.userManager.userId != userId) {
            mViewHolder.llChatBtnStranger.visibility = if (isFriend) View.GONE else View.VISIBLE
            mViewHolder.llChatBtnFriends.visibility = if (isFriend) View.VISIBLE else View.GONE
        } else {
            mViewHolder.llChatBtnStranger.visibility = View.GONE
            mViewHolder.llChatBtnFriends.visibility = View.GONE
        }
    }

    /**
     * Compares coins with the user's minimum, using 60 when that field is null; for example, 50
     * coins against 60 returns false and the toast shows. Throws if userInfo is null.
     */
    private fun isGoldAllowMatch(): Boolean {
        val userInfo = Standard.userManager.userInfo!!
        val goldCoins = userInfo.goldCoins
        val minConsumeDiamond = Standard.userManager.userInfo?.minConsumeDiamond ?: 60
        return goldCoins >= minConsumeDiamond
    }
}

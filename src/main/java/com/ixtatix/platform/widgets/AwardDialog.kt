/*
 * Builds the dialog's view from its binding, fills the award text with the user's present coins
 * and closes the dialog when the button is tapped.
 */
package com.ixtatix.platform.widgets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixtatix.platform.R
import com.ixtatix.platform.base.ui.BaseFragmentDialog
import com.ixtatix.platform.base.utils.Standard
import com.ixtatix.platform.databinding.ArardDialogBinding

/**
 * Tells a newly signed-in user about the coins given as a present (User.presentCoins).
 */
class AwardDialog : BaseFragmentDialog() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setStatusBarCenter()
        val view = ArardDialogBinding.inflate(inflater, container, false)
        // With no user info the text shows 0 coins.
        val coins = Standard.userManager.getUserInfo()?.presentCoins ?: 0
        // The coin count fills the format argument of the award_coins string.
        view.tvAward.text = getString(R.string.award_coins, coins)
        view.btnAwardOk.setOnClickListener { dismiss() }
        return view.root
    }
}

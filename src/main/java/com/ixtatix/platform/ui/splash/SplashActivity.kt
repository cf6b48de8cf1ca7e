package com.ixtatix.platform.ui.splash

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.ixtatix.platform.InitViewModel
import com.ixtatix.platform.MainActivity
import com.ixtatix.platform.MainViewModel
import com.ixtatix.platform.base.ui.BaseActivity
import com.ixtatix.platform.base.utils.KeywordFilter

/**
 * The launcher. Signed out, it opens sign-in and, once the user is signed in, initialises the app;
 * signed in, it initialises the app at once. When the app is initialised it opens the main screen.
 */
class SplashActivity : BaseActivity() {
    private val mViewModel: MainViewModel by lazy {
        ViewModelProvider(this).get(MainViewModel::class.java)
    }

    private val signIn = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            mViewModel.initApp()
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        KeywordFilter.init(applicationContext)
        ViewModelProvider(this).get(InitViewModel::class.java).initRegion()
        mViewModel.mAppInitOK.observe(this) { ok ->
            if (ok == true) {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
        }
        mViewModel.login(signIn, this)
    }
}

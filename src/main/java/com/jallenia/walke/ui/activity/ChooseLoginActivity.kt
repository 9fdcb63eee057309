/*
 * Lets the user pick a login method: the phone option opens PhoneLoginActivity, the WeChat option
 * calls WechatLogin with "choose", and the close icon finishes. initView first binds the three
 * views, then sets their debounced listeners, then records the current token. onResume compares
 * that token with the current one, so the chooser closes once the token changes while another
 * screen is in front.
 */
package com.jallenia.walke.ui.activity

import android.content.Intent
import android.widget.ImageView
import android.widget.RelativeLayout
import com.jallenia.walke.wxapi.WechatLogin
import com.speed.walker.R
import unnamed.ActivityChooseLoginBinding
import unnamed.BaseActivity
import unnamed.BaseViewModel
import unnamed.UserInfoManager
import unnamed.clickWithDebounce

class ChooseLoginActivity : BaseActivity<BaseViewModel<*>, ActivityChooseLoginBinding>() {
    /**
     * Token taken in initView and compared on every resume; any difference, including an empty
     * value becoming non-empty, closes the screen.
     */
    private var loginSnapshot = ""

    private lateinit var phoneLoginLayout: RelativeLayout
    private lateinit var closeButton: ImageView
    private lateinit var wechatLoginLayout: RelativeLayout

    override fun getLayoutId() = R.layout.activity_choose_login

    override fun initData() = Unit

    override fun initView() {
        bindViews()
        setClickListeners()
        // Taken once at setup, so every later token change counts, whichever login path caused it.
        loginSnapshot = UserInfoManager.getToken(this)
    }

    private fun bindViews() {
        phoneLoginLayout = findViewById(R.id.rl_phone_login)
        closeButton = findViewById(R.id.iv_close)
        wechatLoginLayout = findViewById(R.id.rl_wechat_login)
    }

    private fun setClickListeners() {
        phoneLoginLayout.clickWithDebounce {
            startActivity(Intent(this, PhoneLoginActivity::class.java))
        }
        wechatLoginLayout.clickWithDebounce { WechatLogin().login("choose") }
        closeButton.clickWithDebounce { finish() }
    }

    override fun onResume() {
        super.onResume()
        // Close once the login state changed while this screen was in the background
        if (loginSnapshot != UserInfoManager.getToken(this)) {
            finish()
        }
    }
}

/*
 * Lets the user enter a phone number, request a verification code and submit both to log in or
 * bind, with PhoneLoginPresenter doing the requests. The "from" extra is read before the views are
 * bound, because a value of 1 changes the title. The get-code button is gated by a 500 ms tap
 * window and by countdown, which stays at 60 while idle and drops once a second after a code is
 * sent. A successful login finishes the activity.
 */
package com.jallenia.walke.ui.activity

import android.annotation.SuppressLint
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.speed.walker.R

import unnamed.ActivityPhoneLoginBinding
import unnamed.BaseActivity
import unnamed.BaseViewModel
import unnamed.PhoneLoginPresenter
import unnamed.PhoneUtils
import unnamed.ToastUtils
import unnamed.clickWithDebounce

class PhoneLoginActivity : BaseActivity<BaseViewModel<*>, ActivityPhoneLoginBinding>() {

    private lateinit var backIcon: ImageView
    private lateinit var phoneInput: EditText
    private lateinit var codeInput: EditText
    private lateinit var getCodeText: TextView
    private lateinit var loginRow: TextView
    private lateinit var titleText: TextView

    private var isCounting: Boolean = false
    /**
     * A value of 60 means no countdown is running; tickCountdown lowers it once per second and
     * sets it back to 60 when it reaches 0.
     */
    private var countdown: Int = 60
    private var lastSendTime: Long = 0
    private var fromSource: Int = 0
    private lateinit var presenter: PhoneLoginPresenter

    override fun getLayoutId(): Int {
        return R.layout.activity_phone_login
    }

    override fun initData() {
    }

    override fun initView() {
        if (intent.hasExtra("from")){
            fromSource = intent.getIntExtra("from",0)
        }
        bindViews()
        bindClickListeners()
        presenter = PhoneLoginPresenter()
    }

    private fun bindViews() {
        backIcon = findViewById(R.id.iv_back)
        phoneInput = findViewById(R.id.et_phone)
        codeInput = findViewById(R.id.et_code)
        getCodeText = findViewById(R.id.tv_get_code)
        loginRow = findViewById(R.id.rl_login)
        titleText = findViewById(R.id.tv_title)
        if (fromSource == 1){
            titleText.text = "绑定手机号"
        }
    }

    private fun bindClickListeners() {
        backIcon.clickWithDebounce {
            finish()
        }
        getCodeText.clickWithDebounce {
            // Ignore taps within 500 ms of the last one or while a countdown is running
            if (System.currentTimeMillis() - lastSendTime < 500 || countdown < 60) {
                // The time is stored even for an ignored tap, so a burst keeps moving the window:
                // taps at 0, 300 and 700 ms are all rejected after the first, since each comes
                // within 500 ms of the one before.
                lastSendTime = System.currentTimeMillis()
                return@clickWithDebounce
            }
            lastSendTime = System.currentTimeMillis()
            val mobile = PhoneUtils.isPhoneNumber(phoneInput.text.toString())
            if (!mobile) {
                ToastUtils.show("请输入正确的手机号")
                return@clickWithDebounce
            }
            if (!isCounting) {
                if (phoneInput.text.toString().isNotEmpty()) {
                    // On success the code field becomes focusable and takes focus, and the
                    // countdown starts; because countdown is still 60, the first label is 60S.
                    presenter.sendCode(this,phoneInput.text.toString()){
                        codeInput.isFocusable = true
                        codeInput.isFocusableInTouchMode = true
                        codeInput.requestFocus()
                        tickCountdown()
                    }
                }
            }
        }
        loginRow.clickWithDebounce {
           if (!PhoneUtils.isPhoneNumber(phoneInput.text.toString())) {
                ToastUtils.show("请输入正确的手机号")
                return@clickWithDebounce
            }
            if (phoneInput.text.toString().isNotEmpty() && codeInput.text.toString().isNotEmpty()) {
                // finish runs only from the presenter's success callback.
                presenter.login(this,phoneInput.text.toString(),codeInput.text.toString(),){
                    finish()
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun tickCountdown() {
        // Trace: the first call shows 60S and leaves 59, and each later call one second apart
        // shows the next value. The call after 1S finds 0, restores the label and resets the
        // counter to 60, about 60 seconds after the code was sent.
        if (countdown == 0) {
            getCodeText.text = "获取"
            isCounting = false
            countdown = 60
        } else {
            getCodeText.text = "${countdown}S"
            countdown--
            getCodeText.postDelayed({
                tickCountdown()
            }, 1000)
        }
    }
}

/*
 * Shows the signed-in user's profile from UserInfoManager and lets the user bind a phone or
 * WeChat, open the privacy and service pages, or log out. initView looks up the views, fills them
 * through refreshUserInfo, sets the row listeners and then creates the presenter. onResume runs
 * refreshUserInfo again, so a binding made on another screen shows up on return. Every value is
 * read through UserInfoManager.getUserInfo, so the screen keeps no copy of the user. Logging out
 * clears that store and starts MainActivity in a new task.
 */
package com.jallenia.walke.ui.activity

import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.jallenia.base.view.activity.WebViewActivity
import com.jallenia.walke.ui.main.MainActivity
import com.jallenia.walke.view.weight.CircleImageView
import com.jallenia.walke.wxapi.WechatLogin
import com.speed.walker.R

import unnamed.AppConfig
import unnamed.BaseActivity
import unnamed.BaseViewModel
import unnamed.BaseUserInfoBinding
import unnamed.PersonalPresenter
import unnamed.UrlConfig
import unnamed.UserInfoManager
import unnamed.clickWithDebounce

class PersonalActivity  : BaseActivity<BaseViewModel<*>, BaseUserInfoBinding>() {

    private lateinit var backIcon: ImageView
    private lateinit var headImage: CircleImageView
    private lateinit var nameText: TextView
    private lateinit var codeText: TextView
    private lateinit var phoneRow: RelativeLayout
    private lateinit var phoneStatusText: TextView
    private lateinit var wechatRow: RelativeLayout
    private lateinit var wechatStatusText: TextView
    private lateinit var privacyRow: RelativeLayout
    private lateinit var serviceRow: RelativeLayout
    private lateinit var logoutText: TextView
    /**
     * Assigned last in initView, but only the logout listener reads it, and only when tapped, so
     * creating it after refreshUserInfo has run is enough.
     */
    private lateinit var presenter: PersonalPresenter


    override fun getLayoutId(): Int {
        return R.layout.activity_personal
    }

    override fun initData() {
    }


    override fun initView() {
        bindViews()
        refreshUserInfo()
        bindClickListeners()
        presenter= PersonalPresenter()
    }
    private fun bindViews(){
        backIcon = findViewById(R.id.iv_back)
        headImage = findViewById(R.id.civ_head)
        nameText = findViewById(R.id.tv_name)
        codeText = findViewById(R.id.tv_code)
        phoneRow = findViewById(R.id.rl_phone)
        phoneStatusText = findViewById(R.id.tv_phone_status)
        wechatRow = findViewById(R.id.rl_wechat)
        wechatStatusText = findViewById(R.id.tv_wechat_status)
        privacyRow = findViewById(R.id.rl_yinsi)
        serviceRow = findViewById(R.id.rl_fuwu)
        logoutText = findViewById(R.id.tv_login_out)
    }
    private fun bindClickListeners() {
        backIcon.clickWithDebounce {
            finish()
        }
        // A bindMobile of 1 makes the tap do nothing; any other value opens PhoneLoginActivity
        // without a "from" extra, so that screen keeps its default title.
        phoneRow.clickWithDebounce {
            if (UserInfoManager.getUserInfo(this).bindMobile != 1){
                val i = Intent(this, PhoneLoginActivity::class.java)
                startActivity(i)
            }
        }
        wechatRow.clickWithDebounce {
            if (UserInfoManager.getUserInfo(this).bindWechat != 1){
              startWechatLogin()
            }
        }
        privacyRow.clickWithDebounce {
            val i = Intent(this, WebViewActivity::class.java)
            // The page address is the package-specific URL with the AppConfig parameter string
            // appended directly, passed to WebViewActivity under the "url" key.
            i.putExtra("url", UrlConfig.getPrivacyUrl(packageName) + AppConfig.getUrlParams())
            startActivity(i)
        }
        serviceRow.clickWithDebounce {
            val i = Intent(this, WebViewActivity::class.java)
            i.putExtra("url", UrlConfig.getServiceUrl(packageName) + AppConfig.getUrlParams())
            startActivity(i)
        }
    }

    private fun refreshUserInfo() {
         UserInfoManager.let {
             if (TextUtils.isEmpty(it.getUserInfo(this).headimgurl)){
                 headImage.setImageResource(R.drawable.icon_my_default_head)
             }else{
                 // Glide refuses to start a load for a destroyed activity, and this method also
                 // runs from onResume, so the load is skipped once the activity is gone.
                 if (!isDestroyed)Glide.with(this).load(it.getUserInfo(this).headimgurl).into(headImage)
             }

             nameText.text = it.getUserInfo(this).nickname
             codeText.text = it.getUserInfo(this).inviteCode
             // Only a flag of exactly 1 shows the bound label and removes the row's compound
             // drawables; any other value, including 0, shows the bind prompt.
             if (it.getUserInfo(this).bindMobile == 1){
                 phoneStatusText.text = "已绑定"
                 phoneStatusText.setCompoundDrawables(null,null,null,null)
             }else{
                 phoneStatusText.text = "去绑定"
             }
             if (it.getUserInfo(this).bindWechat == 1){
                 wechatStatusText.text = "已绑定"
                 wechatStatusText.setCompoundDrawables(null,null,null,null)
             }else{
                 wechatStatusText.text = "去绑定"
             }
             logoutText.clickWithDebounce {

                 // The block runs when presenter.logout calls it back; the user store is cleared
                 // before MainActivity is started.
                 presenter.logout(this){
                     UserInfoManager.clear()
                     val i = Intent(this, MainActivity::class.java)
                     i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                     startActivity(i)
                 }
             }
         }

    }
    private fun startWechatLogin() {
        // Nothing comes back to this call; the screen only shows a new WeChat binding when
        // refreshUserInfo runs again, as it does in onResume.
        WechatLogin().login("person")
    }

    override fun onResume() {
        super.onResume()
        refreshUserInfo()
    }
}

/*
 * Settings screen that binds its rows by view id, shows the version and channel, and hides
 * account-only rows when the stored user info is not valid. initView runs initViews before
 * initClickListeners because the listeners attach to the lateinit views set there. The presenter
 * is created after that, which works because it is read only inside click lambdas. Row clicks open
 * web pages, open the personal screen or show confirm dialogs, and both account actions end by
 * clearing stored user info and starting the main screen.
 */
package com.jallenia.walke.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jallenia.base.data.bean.UpdateAppBean
import com.jallenia.base.view.activity.WebViewActivity
import com.jallenia.walke.ui.main.MainActivity
import com.speed.walker.R
import unnamed.ActivitySettingBinding
import unnamed.AppConfig
import unnamed.BaseActivity
import unnamed.BaseViewModel
import unnamed.DialogHelper
import unnamed.UserInfoManager
import unnamed.SettingPresenter
import unnamed.ToastUtils
import unnamed.UrlConfig
import unnamed.clickWithDebounce

class SettingActivity : BaseActivity<BaseViewModel<*>, ActivitySettingBinding>() {
    private lateinit var ivBack:ImageView
    private lateinit var rlPersonal: RelativeLayout
    private lateinit var rlClearCache: RelativeLayout
    private lateinit var rlCheckUpdate: RelativeLayout
    private lateinit var ivRed: ImageView
    private lateinit var tvLoginOut: TextView
    private lateinit var tvZhuxiao: TextView
    private lateinit var tvChannel:TextView
    private lateinit var rlYinsi: RelativeLayout
    private lateinit var rlFuwu: RelativeLayout

    override fun getLayoutId(): Int = R.layout.activity_setting
    private var updateAppBean: UpdateAppBean? = null
    private lateinit var presenter : SettingPresenter
    @SuppressLint("SetTextI18n")
    private fun initViews() {
        tvChannel = findViewById(R.id.tv_channel)
        tvChannel.text = "V"+AppConfig.getVersionName()+" "+ AppConfig.getChannel()
        ivBack = findViewById(R.id.iv_back)
        rlPersonal = findViewById(R.id.rl_personal)
        rlClearCache = findViewById(R.id.rl_clear_cache)
        rlCheckUpdate = findViewById(R.id.rl_check_update)
        ivRed = findViewById(R.id.iv_red)
        tvLoginOut = findViewById(R.id.tv_login_out)
        tvZhuxiao = findViewById(R.id.tv_zhuxiao)
        rlYinsi = findViewById(R.id.rl_yinsi)
        rlFuwu = findViewById(R.id.rl_fuwu)
        // A valid value of 0 hides logout, tvZhuxiao and the personal row; any other value shows
        // all three, so each branch sets every one of them explicitly.
        if (UserInfoManager.getUserInfo(this@SettingActivity).valid == 0) {
            tvZhuxiao.visibility = View.GONE
            tvLoginOut.visibility = View.GONE
            rlPersonal.visibility = View.GONE
        }else{
            rlPersonal.visibility = View.VISIBLE
            tvZhuxiao.visibility = View.VISIBLE
            tvLoginOut.visibility = View.VISIBLE
        }
    }
    private fun initClickListeners() {
        rlYinsi.clickWithDebounce {
            startActivity(Intent(this@SettingActivity, WebViewActivity::class.java).apply {
                // The channel string is appended directly to the end of the privacy URL, with no
                // separator, and the result is passed under the "url" extra.
                putExtra("url", UrlConfig.getPrivacyUrl(packageName) + AppConfig.getChannel())
            })
        }
        rlFuwu.clickWithDebounce {
            startActivity(Intent(this@SettingActivity, WebViewActivity::class.java).apply {
                putExtra("url", UrlConfig.getServiceUrl(packageName) + AppConfig.getChannel())
            })
        }
        rlPersonal.clickWithDebounce {
            startActivity(Intent(this@SettingActivity, PersonalActivity::class.java))
        }
        ivBack.clickWithDebounce {
            finish()
        }
        rlClearCache.clickWithDebounce {
            ToastUtils.show("清除成功")
        }
        rlCheckUpdate.clickWithDebounce {
            // The dialog opens only when an update bean is present with status 1; otherwise the
            // tap does nothing.
            updateAppBean.takeIf { it!=null && it.status==1 }?.let {
                DialogHelper.showConfirmDialog(this@SettingActivity,"检查更新","有新版本更新，是否更新","取消","更新",{

                },{
                    ToastUtils.show("当前已是最新版本")
                })
            }
        }
        tvLoginOut.clickWithDebounce {
            // User info is cleared only in the callback passed to logout, then MainActivity starts
            // with FLAG_ACTIVITY_NEW_TASK, so the stored user stays if that callback never runs.
            presenter.logout(this){
                UserInfoManager.clear()
                startActivity(Intent(this,MainActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                })
            }
        }
        tvZhuxiao.clickWithDebounce {
            // The first callback given to the dialog runs the same logout, clear and restart
            // sequence as the logout row; the second callback is empty.
            DialogHelper.showConfirmDialog(this,"温馨提示","账号注销后，您的账户信息将被删除，请谨慎操作！！！确认注销？","注销","取消",{
                presenter.logout(this){
                    UserInfoManager.clear()
                    startActivity(Intent(this,MainActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    })
                }
            },{

            })
        }
    }

    override fun initData() {
    }

    override fun initView() {
        initViews()
        initClickListeners()
        presenter=SettingPresenter()
    }
}

/*
 * Shows the user's "mine" page: login state, avatar, nickname, invite code, point and money
 * totals, a push-notification toggle, and entries that open other screens or share a link through
 * WechatLogin. initData caches the binding's views into the lateinit fields, fills them from
 * UserInfoManager and attaches listeners, and only then can other methods use those fields. Each
 * onResume compares the stored token and user key with the current ones to rebind the views or
 * reset the ad state, then requests a native ad and refreshes the displayed data. Ads, the invite
 * row and the banner only appear for users UserInfoManager.isNewer() reports as newer.
 */
package com.jallenia.walke.ui.fragment

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.jallenia.base.data.bean.ShareData
import com.jallenia.base.view.activity.WebViewActivity
import com.jallenia.walke.ui.activity.ChooseLoginActivity
import com.jallenia.walke.ui.activity.FeedBackActivity
import com.jallenia.walke.ui.activity.PersonalActivity
import com.jallenia.walke.ui.activity.SettingActivity
import com.jallenia.walke.ui.activity.SportRecordActivity
import com.jallenia.walke.ui.activity.WithDrawActivity
import com.jallenia.walke.ui.main.MainActivity
import com.jallenia.walke.view.weight.CircleImageView
import com.jallenia.walke.wxapi.WechatLogin
import com.speed.walker.R
import java.text.DecimalFormat
import unnamed.AdManager
import unnamed.AdViewHelper
import unnamed.AppInfoUtil
import unnamed.AppNavigator
import unnamed.BaseFragment
import unnamed.BaseViewModel
import unnamed.FragmentMyBinding
import unnamed.MineViewModel
import unnamed.NativeAdListener
import unnamed.SpUtil
import unnamed.ToastUtils
import unnamed.UrlConfig
import unnamed.UserInfoManager
import unnamed.clickWithDebounce
import unnamed.loadNativeAd

class MineFragment : BaseFragment<BaseViewModel<*>, FragmentMyBinding>() {
    /**
     * Assigned a fresh MineViewModel in initData on each call.
     */
    lateinit var viewModel: MineViewModel

    /**
     * Holds the native ad's express view; set from the binding in bindViews, so it stays null
     * until initData has run and loadAd exits while it is null.
     */
    var adContainer: LinearLayout? = null
        private set
    private lateinit var tvLogin: TextView
    private lateinit var ivSetting: ImageView
    private lateinit var ivHead: CircleImageView
    private lateinit var llNotLogin: LinearLayout
    private lateinit var llLogin: LinearLayout
    private lateinit var tvUserName: TextView
    private lateinit var tvInviteCode: TextView
    private lateinit var tvCopy: TextView
    private lateinit var tvBeforeTotalIncome: TextView
    private lateinit var tvBeforeJoinNum: TextView
    private lateinit var ivBanner: ImageView
    private lateinit var rlFankui: LinearLayout
    private lateinit var rlDoubleGold: LinearLayout
    private lateinit var llWithdraw: ConstraintLayout
    private lateinit var llContainer: LinearLayout

    //推送开关
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    private lateinit var switchPushButton:Switch

    private lateinit var rlMineInvite: RelativeLayout
    private lateinit var rlMineLung: RelativeLayout
    private lateinit var rlMineSport: RelativeLayout
    private lateinit var rlMineEarn:RelativeLayout


    /**
     * Time in milliseconds of the last ad request that passed the 30 s throttle or of the last
     * successful load; read only once adRequested is true.
     */
    private var lastAdTime = 0L
    private var adRequested = false // 标记广告是否已请求
    private var initialized = false
    /**
     * Token seen at the last initData, onResume or onStop; onResume rebuilds the page when the
     * current token differs.
     */
    private var lastUserToken = ""
    /**
     * User key recorded at the end of each onResume; a change resets the ad flag and AdManager
     * before the next loadAd.
     */
    private var lastSessionKey = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_my
    }
    override fun afterInit() {
    }
    companion object {
        fun newInstance(): MineFragment {
            return MineFragment().apply {
                // Gives the fragment an empty arguments Bundle so that code reading arguments gets
                // a non-null value.
                arguments = Bundle()
            }
        }

    }
    /**
     * The first request after creation or after a reset skips the throttle; later ones are dropped
     * if under 30 s have passed, e.g. last at 100000 ms and now 120000 ms gives 20000 < 30000, so
     * nothing is requested. Failure callbacks re-enter here, so a retry is throttled the same way.
     */
    private fun loadAd() {
        if (!UserInfoManager.isNewer()) return
        if (adRequested) {
            val now = System.currentTimeMillis()
            if (now - lastAdTime < 30_000) return  // 30s 内不重复刷新
            // Stamps only requests that passed the throttle, so a failed first request retries
            // once right away and the next failure within 30 s stops there.
            lastAdTime = now
        }
        if (!isAdded || adContainer == null) return
        adRequested = true
        (activity as MainActivity).loadNativeAd(adContainer!!, "", false, object : NativeAdListener {
            override fun onAdLoaded(ad: GMNativeAd) {
                lastAdTime = System.currentTimeMillis()
                adContainer?.removeAllViews()
                // A view can have only one parent, and addView throws if the express view is still
                // attached elsewhere, such as a container from an earlier view.
                AdViewHelper.removeFromParent(ad.expressView)
                adContainer?.addView(ad.expressView)
                adContainer?.let { AdViewHelper.fitContainer(it) }
            }
            override fun onAdFailed() {
                loadAd()
            }
            override fun onRenderFail(adView: View) {
                loadAd()
            }
        })

    }
    /**
     * Returns false only when an exception is thrown; a missing clipboard service still returns
     * true because the call is skipped through the safe call.
     */
    private fun copyToClipboard(text: String): Boolean {
        return try {
            val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            val clip = ClipData.newPlainText("Label", text)
            clipboard?.setPrimaryClip(clip)
            true
        } catch (e: Exception) {
            false
        }
    }
    /**
     * Must run before updateUserInfo and setupClickListeners, which read the lateinit fields and
     * would throw UninitializedPropertyAccessException otherwise.
     */
    private fun bindViews() {
        tvLogin = mDataBinding.tvLogin
        ivSetting = mDataBinding.ivSetting
        ivHead = mDataBinding.ivHead
        llNotLogin = mDataBinding.llNotLogin
        llLogin = mDataBinding.llLogin
        tvUserName = mDataBinding.tvUserName
        tvInviteCode = mDataBinding.tvInviteCode
        tvCopy = mDataBinding.tvCopy
        tvBeforeTotalIncome = mDataBinding.tvBeforeTotalIncome
        tvBeforeJoinNum = mDataBinding.tvBeforeJoinNum
        ivBanner = mDataBinding.ivBanner
        rlFankui = mDataBinding.rlFankui
        adContainer = mDataBinding.llAdBanner
        llWithdraw = mDataBinding.llWithdraw
        llContainer = mDataBinding.ll
        rlDoubleGold = mDataBinding.rlDoubleGold
        rlMineInvite = mDataBinding.rlMineInvite
        rlMineLung = mDataBinding.rlMineLung
        rlMineSport = mDataBinding.rlMineSport
        rlMineEarn = mDataBinding.rlMineEarn
        switchPushButton = mDataBinding.switchPushButton
        // Only hides these views for non-newer users; nothing in this method makes them visible
        // again.
        if(!UserInfoManager.isNewer()){
            rlMineInvite.visibility = View.GONE
            ivBanner.visibility = View.GONE
        }
    }

    private fun setupClickListeners() {
        tvLogin.clickWithDebounce {
            startActivity(Intent(activity, ChooseLoginActivity::class.java))
        }
        // Uses a plain click listener, not the debounced one, so every toggle is saved.
        switchPushButton.setOnClickListener {
            onPushSwitchClick(it)
        }
        ivSetting.clickWithDebounce {
            startActivity(Intent(activity, SettingActivity::class.java))
        }
        tvCopy.clickWithDebounce {
            val inviteCode = UserInfoManager.getUserInfo(requireContext()).inviteCode
            copyToClipboard(inviteCode)
            ToastUtils.show("复制成功")
        }
        llNotLogin.clickWithDebounce {
            startActivity(Intent(activity, ChooseLoginActivity::class.java))
        }
        llLogin.clickWithDebounce {
            startActivity(Intent(activity, PersonalActivity::class.java))
        }
        rlFankui.clickWithDebounce {
            startActivity(Intent(activity, FeedBackActivity::class.java))
        }
        llWithdraw.clickWithDebounce {
            startActivity(Intent(activity, WithDrawActivity::class.java))
        }
        ivBanner.clickWithDebounce {
            val wechatLogin = WechatLogin()
            val shareData = ShareData()
            shareData.description = "每天走几步就能挣钱，健康收益两不误"
            shareData.title = "我在${AppInfoUtil.getAppName(requireActivity().packageName)}App每天挣几十，你也一起来赚零花钱吧!"
            shareData.url = AppInfoUtil.getShareUrl(requireActivity().packageName)
            wechatLogin.share(sessionType = false, shareData = shareData)
        }
        ivHead.clickWithDebounce {
            // A valid value of 0 is treated as not logged in and leads to login; any other value
            // opens the personal page.
            if (UserInfoManager.getUserInfo(requireActivity()).valid == 0) {
                val intent = Intent(getContext(), ChooseLoginActivity::class.java)
                startActivity(intent)
            } else {
                val intent = Intent(getContext(), PersonalActivity::class.java)
                startActivity(intent)
            }

        }

        rlMineInvite.clickWithDebounce {
            val wechatLogin = WechatLogin()
            val shareData = ShareData()
            shareData.img_url = ""
            shareData.description = "每天走几步就能挣钱，健康收益两不误"
            shareData.title = "我在${AppInfoUtil.getAppName(requireActivity().packageName)}App每天挣几十，你也一起来赚零花钱吧!"
            shareData.url = AppInfoUtil.getShareUrl(requireActivity().packageName)
            wechatLogin.share(sessionType = false, shareData = shareData)
        }
        rlMineLung.clickWithDebounce {
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra("url", UrlConfig.getLungUrl())
            startActivity(intent)
        }
        rlMineSport.clickWithDebounce {
            startActivity(Intent(activity, SportRecordActivity::class.java))
        }
        rlMineEarn.clickWithDebounce {
            AppNavigator.openEarnPage(requireActivity())
        }
    }
    /**
     * CompoundButton toggles its checked state before calling the click listener, so isChecked
     * already holds the new value that gets saved and announced.
     */
    private fun onPushSwitchClick(view: View) {
        SpUtil.put("switchPushStatus", switchPushButton.isChecked)
        if (switchPushButton.isChecked) {
            ToastUtils.show("开启成功")
        }else{
            ToastUtils.show("关闭成功")
        }
    }
    /**
     * 更新用户信息显示
     */
    private fun updateUserInfo() {
        // rlDoubleGold is hidden in both branches; only llContainer depends on the newer flag.
        val isNewerUser = UserInfoManager.isNewer()
        if (isNewerUser) {
            rlDoubleGold.visibility = View.GONE
            llContainer.visibility = View.VISIBLE
        }else{
            rlDoubleGold.visibility = View.GONE
            llContainer.visibility = View.GONE

        }
        // 更新用户头像
        if (UserInfoManager.getUserInfo(requireContext()).valid == 0) {
            ivHead.setImageResource(R.drawable.icon_my_default_head)
            llLogin.visibility = View.GONE
            llNotLogin.visibility = View.VISIBLE
        } else {
            if (TextUtils.isEmpty(UserInfoManager.getUserInfo(requireContext()).headimgurl)) {
                ivHead.setImageResource(R.drawable.icon_my_default_head)
            } else {
                if (!isDetached) {
                    Glide.with(requireContext())
                        .load(UserInfoManager.getUserInfo(requireContext()).headimgurl)
                        .into(ivHead)
                }
            }
            llLogin.visibility = View.VISIBLE
            llNotLogin.visibility = View.GONE
            tvUserName.text = UserInfoManager.getUserInfo(requireContext()).nickname ?: ""
            tvInviteCode.text = "邀请码：" + (UserInfoManager.getUserInfo(requireContext()).inviteCode ?: "")
        }
        // 更新收益数据
        val formatter = DecimalFormat("#,###") // 使用 DecimalFormat
        tvBeforeTotalIncome.text = formatter.format(UserInfoManager.getUserInfo(requireContext()).point)
        tvBeforeJoinNum.text = UserInfoManager.getUserInfo(requireContext()).money.toString()

        //更新推送开关状态
        val switchPushStatus =
            SpUtil.get("switchPushStatus", false) as Boolean
        // Restores the toggle from the same key onPushSwitchClick writes, defaulting to off;
        // setting isChecked in code does not fire the click listener, so no toast appears.
        switchPushButton.isChecked = switchPushStatus
    }

    /**
     * Records the token at the end so that the first onResume does not rebuild the page again.
     */
    override fun initData() {
        viewModel = MineViewModel()
        bindViews()
        updateUserInfo()
        setupClickListeners()
        initialized = true
        lastUserToken = UserInfoManager.getToken(requireContext())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A new view gets a fresh container, so its first loadAd should not be blocked by the
        // throttle.
        adRequested = false
    }

    override fun onResume() {
        super.onResume()
        val currentToken = UserInfoManager.getToken(requireContext())
        // A changed token means a login or logout happened elsewhere, so views are rebound and
        // listeners reattached before refreshing.
        if(currentToken != lastUserToken) {
         bindViews()
         updateUserInfo()
         setupClickListeners()
        }
        lastUserToken = UserInfoManager.getToken(requireContext())
        // A different user key clears the ad flag and AdManager state so the next request is
        // treated as a first request.
        if (lastSessionKey != UserInfoManager.getUserKey(requireContext())) {
            adRequested = false
            AdManager.reset()
            }
        loadAd()
        // Runs on every resume, so after a token change the data is refreshed twice.
        updateUserInfo()
        lastSessionKey = UserInfoManager.getUserKey(requireContext())
    }

    override fun onStop() {
        super.onStop()
        // Storing the token on stop lets onResume detect a login or logout that happened on
        // another screen in between.
        lastUserToken = UserInfoManager.getToken(requireContext())
    }
}

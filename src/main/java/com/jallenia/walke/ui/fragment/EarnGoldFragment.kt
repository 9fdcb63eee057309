/*
 * Renders an earn-gold page with a gold and money header, a seven-day sign-in strip, newbie tasks,
 * daily tasks, sport clock-in tasks and a native ad slot. Page data arrives as an EarnGoldBean,
 * either through the presenter's onEarnGoldData callback or through an EventBus EarnGoldEvent.
 * Both paths store the bean and call refreshHeader, which rebuilds every section from it. Click
 * handlers call presenter endpoints, then change the bean in place and call refreshTasks or
 * updateSignView to redraw. onResume compares the stored user key and channel with the current
 * ones to decide whether to reload page data, ads and config.
 */
package com.jallenia.walke.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.jallenia.base.data.bean.EarnGoldBean
import com.jallenia.base.data.bean.ShareData
import com.jallenia.walke.ui.activity.PhoneLoginActivity
import com.jallenia.walke.ui.activity.WithDrawActivity
import com.jallenia.walke.ui.main.MainActivity
import com.jallenia.walke.wxapi.WechatLogin
import com.speed.walker.R

import java.util.ArrayList
import java.util.UUID

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AdViewHelper
import unnamed.AppInfoUtil
import unnamed.BaseFragment
import unnamed.BaseViewModel
import unnamed.AppConfig
import unnamed.ConfigLoader
import unnamed.DialogHelper
import unnamed.EarnGoldPresenter
import unnamed.EarnGoldView
import unnamed.FragmentEarnGoldBinding
import unnamed.EarnGoldEvent
import unnamed.NativeAdListener
import unnamed.NewbieTaskType
import unnamed.RewardCalculator
import unnamed.TextStyleHelper
import unnamed.ToastUtils
import unnamed.UserInfoManager
import unnamed.Utils
import unnamed.clickWithDebounce
import unnamed.loadNativeAd

//赚金币
class EarnGoldFragment : BaseFragment<BaseViewModel<*>, FragmentEarnGoldBinding>(), EarnGoldView {

    /**
     * Latest page data. It stays null until the first onEarnGoldData or EarnGoldEvent arrives.
     * updateSignView and refreshTasks dereference it with !!, so it must be set before either
     * runs.
     */
    private var earnGoldBean: EarnGoldBean? = null
    private var pageIndex: Int = 0;
    /**
     * A new random UUID is generated at construction and again in onResume on every account or
     * channel change.
     */
    private var requestId: String = UUID.randomUUID().toString()
    private var dataLoading = false
    private var initialized = false
    private lateinit var llAdContent: LinearLayout
    /**
     * Once this is true, loadAd allows at most one request per 30 seconds. onResume sets it back
     * to false on a channel change, so the next loadAd skips the throttle.
     */
    private var adShown = false
    /**
     * This and lastChannelKey are baselines taken in initView. onResume compares them with the
     * current values to detect account or channel switches.
     */
    private var lastUserId: String = ""
    private var lastChannelKey: String = ""
    /**
     * Time in milliseconds of the last throttled request or the last successful ad load. loadAd
     * measures the 30-second gap from this value.
     */
    private var lastAdTime = 0L

    /**
     * Seven base amounts, one per sign-in slot. Entry i belongs to signViews[i], and
     * updateSignView passes it with the user's point and startDoublePoint to RewardCalculator to
     * get the number shown in that slot.
     */
    private var signRewards = arrayOf(666, 888, 1888, 2888, 3888, 5888, 8888)

    /**
     * Copies binding views into the lateinit fields and fills signViews in day order. It must run
     * before any render method touches those fields.
     */
    private fun bindViews() {
        // 绑定视图
        scrollView = mDataBinding.scrollView
        tvTotalGold = mDataBinding.tvTotalGold
        tvMoney = mDataBinding.tvMoney
        tvDailyTask = mDataBinding.tvDailyTask
        tvSportTask = mDataBinding.tvSportTask
        ivWithdraw = mDataBinding.ivWithdraw

        // 绑定签到区域
        llSign = mDataBinding.llSign
        tvTotalSignDay = mDataBinding.tvTotalSignDay
        signItem1 = mDataBinding.signItem1
        signItem2 = mDataBinding.signItem2
        signItem3 = mDataBinding.signItem3
        signItem4 = mDataBinding.signItem4
        signItem5 = mDataBinding.signItem5
        signItem6 = mDataBinding.signItem6
        signItem7 = mDataBinding.signItem7

        // Cleared first so a repeated call does not add a second set of slots. With 14 entries,
        // updateSignView would index signRewards past its seven values.
        signViews.clear()
        signViews.add(signItem1)
        signViews.add(signItem2)
        signViews.add(signItem3)
        signViews.add(signItem4)
        signViews.add(signItem5)
        signViews.add(signItem6)
        signViews.add(signItem7)

        // 绑定任务区域
        llMotion = mDataBinding.llMotion
        rlDataDetail = mDataBinding.rlDataDetail
        llTask = mDataBinding.llTask
        llNewTaskFrame = mDataBinding.llNewTaskFrame
        llTaskNew = mDataBinding.llTaskNew
        llAdContent = mDataBinding.llAdContent


        // The withdraw icon opens WithDrawActivity, with clicks debounced by clickWithDebounce.
        ivWithdraw.clickWithDebounce {
            val intent = Intent(activity, WithDrawActivity::class.java)
            startActivity(intent)
        }

        // 开关关闭时隐藏日常任务/运动任务标题
        if (!AppConfig.isAdEnabled()) {
            tvDailyTask.visibility = View.GONE
            tvSportTask.visibility = View.GONE
        }
    }

    private var scrollView: ScrollView? = null
    private lateinit var tvTotalGold: TextView
    private lateinit var tvMoney: TextView
    private lateinit var ivWithdraw: ImageView
    private lateinit var llSign: LinearLayout
    private lateinit var tvTotalSignDay: TextView
    private lateinit var signItem1: View
    private lateinit var signItem2: View
    private lateinit var signItem3: View
    private lateinit var signItem4: View
    private lateinit var signItem5: View
    private lateinit var signItem6: View
    private lateinit var signItem7: View
    /**
     * The day-1 to day-7 slot views in order. updateSignView walks this list by the same index it
     * uses for signRewards.
     */
    private var signViews: ArrayList<View> = ArrayList()
    private lateinit var llMotion: LinearLayout
    private lateinit var rlDataDetail: RelativeLayout
    private lateinit var llTask: LinearLayout
    private lateinit var llNewTaskFrame: LinearLayout
    private lateinit var llTaskNew: LinearLayout
    /**
     * Created in initView. onResume and every task click handler call it, so initView must have
     * run first.
     */
    private lateinit var presenter: EarnGoldPresenter
    private lateinit var tvDailyTask: TextView
    private lateinit var tvSportTask: TextView

    /**
     * Presenter callback with fresh page data. It stores the bean and redraws the header, sign
     * strip and task lists, the same path onEventMainThread takes.
     */
    override fun onEarnGoldData(
        data: EarnGoldBean,
    ) {
        this.earnGoldBean = data
        refreshHeader()
    }

    /**
     * Returns true. onEventMainThread is this fragment's EventBus subscriber, and onDestroy
     * unregisters it from the default bus.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }

    companion object {
        /**
         * Builds the fragment with an empty arguments Bundle.
         */
        fun create(): EarnGoldFragment {
            val args = Bundle()
            val fragment = EarnGoldFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_earn_gold
    }


    /**
     * Binds views, creates the presenter, then records the current user key and channel. Because
     * the baselines are taken here, the first onResume sees no account or channel change and takes
     * its ordinary branch.
     */
    override fun initView() {
        bindViews()
        initListener()
        presenter = EarnGoldPresenter(this)
        initialized = true
        // 记录当前的 userId / 渠道作为基线
        lastUserId = UserInfoManager.getUserKey(Utils.app)
        lastChannelKey = AppConfig.getChannel()
    }

    private fun initListener() {}

    override fun initData() {
    }


    override fun onDestroy() {
        super.onDestroy()
        //取消订阅
        EventBus.getDefault().unregister(this)
    }


    /**
     * Does nothing while ads are disabled. The first call skips the throttle because adShown is
     * false. Later calls return if less than 30000 ms have passed since lastAdTime. For example,
     * with lastAdTime at 100000, a call at 120000 returns, while a call at 131000 proceeds and
     * stamps 131000. onAdFailed and onAdClosed call back into this method, so retries are
     * rate-limited the same way.
     */
    private fun loadAd() {
        if (!AppConfig.isAdEnabled()) {
            return
        }
        if (adShown) {
            if (System.currentTimeMillis() - lastAdTime < 30000) return
            lastAdTime = System.currentTimeMillis()
        }
        // Only runs while the fragment is attached, because it casts activity to MainActivity to
        // reach the loadNativeAd extension.
        if (isAdded) {
            adShown = true
            (activity as MainActivity).loadNativeAd(
                llAdContent,
                preload = false,
                listener = object : NativeAdListener {
                    override fun onAdFailed() {
                        loadAd()
                    }

                    override fun onAdLoaded(ad: GMNativeAd) {
                        // Stamps the load time and clears any earlier ad from the container. It
                        // then detaches the express view from any old parent before adding it,
                        // since an Android View that still has a parent cannot be added to another
                        // ViewGroup.
                        lastAdTime = System.currentTimeMillis()
                        llAdContent.removeAllViews()
                        AdViewHelper.removeFromParent(ad.expressView)
                        llAdContent.addView(ad.expressView)
                        AdViewHelper.fitContainer(llAdContent)
                    }

                    override fun onAdClosed(adView: View) {
                        loadAd()
                    }
                })
        }
    }

    @SuppressLint("SetTextI18n")
    private fun refreshHeader() {
        updateSignView()
        refreshTasks()
        // 刷新金币与余额
        tvTotalGold.text = UserInfoManager.getUserInfo(Utils.app).point.toString()
        tvMoney.text = "≈" + UserInfoManager.getUserInfo(Utils.app).money + "元"
    }

    private fun shareEarn() {
        // The WeChat-binding newbie task calls this while the user's bindWechat flag is 0.
        WechatLogin().login("earn")
    }

    /**
     * Formats timeSlot seconds as zero-padded minutes and seconds, so 75 becomes "01:15". While
     * time remains, it shows the gray style and posts a one-second tick on the TextView that
     * decrements timeSlot and calls itself again. At 0 it sets the bean's status to 2, so the
     * click handler, which reads status at click time, now routes to the claim request.
     */
    private fun startSportCountdown(sportTask: EarnGoldBean.SportsClockInList, textView: TextView) {
        var minute = (sportTask.timeSlot / 60).toString()
        var second = (sportTask.timeSlot % 60).toString()
        if (minute.length == 1) {
            minute = "0" + minute
        }
        if (second.length == 1) {
            second = "0" + second
        }
        // 若剩余时间大于0，则继续倒计时
        if (sportTask.timeSlot > 0) {
            textView.setBackgroundResource(R.drawable.bg_earn_gold_gray)
            textView.text = minute + ":" + second
            textView.postDelayed({
                sportTask.timeSlot = sportTask.timeSlot - 1
                startSportCountdown(sportTask, textView)
            }, 1000)
        } else {
            // 倒计时结束，状态变为可领取
            sportTask.status = 2
            textView.text = "立即领取"
            textView.setTextColor(resources.getColor(R.color.white))
            TextStyleHelper.setHighlightStyle(textView)
            textView.setBackgroundResource(R.drawable.bg_agreement_bg_shape_speed)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun addDailyTaskView(task: EarnGoldBean.PointDailyTaskList, addFlag: Boolean) {
        val taskView = LayoutInflater.from(context).inflate(R.layout.view_task, null)
        val ivTaskIcon = taskView.findViewById<ImageView>(R.id.iv_task_icon)
        val tvTaskTitle = taskView.findViewById<TextView>(R.id.tv_task_title)
        val tvTaskDes = taskView.findViewById<TextView>(R.id.tv_task_des)
        val tvTaskButton = taskView.findViewById<TextView>(R.id.tv_task_button)
        val pbMotionProcess = taskView.findViewById<ProgressBar>(R.id.pb_motion_process)
        val tvMotionProcess = taskView.findViewById<TextView>(R.id.tv_motion_process)
        val llPb = taskView.findViewById<LinearLayout>(R.id.ll_pb)
        if (task.type == 2 || task.type == 4) {
            llPb.visibility = View.VISIBLE
        } else {
            llPb.visibility = View.GONE
        }
        when (task.type) {
            //type 2 看视频 3 邀请好友，其余不显示
            2 -> {
                ivTaskIcon.setImageResource(R.drawable.icon_earn_gold_video)
                tvTaskTitle.text = "看视频赚金币"
                tvTaskDes.text = "安全保障，赚得更安心"
                if (task.completeNumber >= task.total) {
                    //已完成
                    TextStyleHelper.setNormalStyle(tvTaskButton)
                    tvTaskButton.text = "已完成"
                    tvTaskButton.setTextColor(Utils.app.getResources().getColor(R.color.c999999))
                    tvTaskButton.setBackgroundResource(R.drawable.bg_earn_gold_gray)
                } else if (task.timeSlot > 0) {
                    updateDailyCountdown(task, tvTaskButton)
                    tvTaskButton.setBackgroundResource(R.drawable.bg_earn_gold_green_button)
                } else {
                    // The reward label comes from RewardCalculator, which takes the user's current
                    // point, startDoublePoint and the task's base point.
                    tvTaskButton.text = "赚" + RewardCalculator.calculateReward(UserInfoManager.getUserInfo(Utils.app).point,
                        UserInfoManager.getUserInfo(Utils.app).startDoublePoint, task.point).toString() + "金币"
                    tvTaskButton.setTextColor(Color.parseColor("#FFFF3021"))
                    tvTaskButton.setBackgroundResource(R.drawable.bg_earn_gold_green_button)
                }

            }

            3 -> {
                ivTaskIcon.setImageResource(R.drawable.icon_earn_gold_friend)
                tvTaskTitle.text = "邀请赚金币"
                tvTaskDes.text = "好友填写您的邀请码并提现"
                // Access 1 (an invitee's withdrawal to pay) draws the row claimable and routes the
                // next click to the claim request instead of the share.
                if (task.access == 1) {
                    TextStyleHelper.setHighlightStyle(tvTaskButton)
                    tvTaskButton.text = "立即领取"
                    tvTaskButton.setTextColor(getResources().getColor(R.color.white))
                    tvTaskButton.setBackgroundResource(R.drawable.bg_agreement_bg_shape_speed)
                } else {
                    TextStyleHelper.setNormalStyle(tvTaskButton)
                    tvTaskButton.text = "赚" + RewardCalculator.calculateReward(UserInfoManager.getUserInfo(Utils.app).point,
                        UserInfoManager.getUserInfo(Utils.app).startDoublePoint, task.point).toString() + "金币"
                    tvTaskButton.setTextColor(Color.parseColor("#FFFF3021"))
                    tvTaskButton.setBackgroundResource(R.drawable.bg_earn_gold_green_button)
                }
            }

            else -> {
                taskView.visibility = View.GONE
            }
        }
        // Progress values are set for every row, including hidden ones. The progress strip itself
        // is only visible for types 2 and 4.
        pbMotionProcess.max = task.total
        pbMotionProcess.progress = task.completeNumber
        tvMotionProcess.text = task.completeNumber.toString() + "/" + task.total
        // The handler reads the task's fields at click time, not at render time. A type 2 click
        // does nothing once the task is completed or while timeSlot is positive. Otherwise it
        // claims the video reward, then bumps completeNumber locally and redraws.
        tvTaskButton.clickWithDebounce {
            when (task.type) {
                2 -> {
                    if (task.completeNumber >= task.total) {
                        return@clickWithDebounce
                    }
                    if (task.timeSlot <= 0) {
                        presenter.receivePoint(
                            activity,
                            "/point/receiveVideoPoint",
                            addToken = true,
                            callback = {
                                task.completeNumber = task.completeNumber + 1
                                refreshTasks()
                            })
                    }
                }

                3 -> {
                    if (task.access == 1) {
                        presenter.receivePoint(
                            activity, "/point/receiveOtherWithdrawPoint", addToken = true, callback = {
                                dataLoading = false
                                task.access = 0
                                refreshTasks()
                            })
                    } else {
                        // 赚金币分享
                        val wechatLogin = WechatLogin()
                        // The share payload uses the app name and share URL looked up from this
                        // package name, and it is sent through WechatLogin.share.
                        val shareData = ShareData()
                        shareData.setImg_url("");
                        shareData.setDescription("每天走几步就能挣钱，健康收益两不误");
                        shareData.setTitle("我在" + AppInfoUtil.getAppName(Utils.app.packageName) + "App每天挣几十，你也一起来赚零花钱吧!");
                        shareData.setUrl(AppInfoUtil.getShareUrl(Utils.app.packageName));
                        wechatLogin.share(false, shareData)
                    }
                }
            }
        }
        llTask.addView(taskView)
    }

    /**
     * Shows the current timeSlot as mm:ss, then decrements it and schedules another call one
     * second later for as long as the shown value was 0 or more. Trace with timeSlot 2: it shows
     * 00:02, 00:01, then 00:00 and leaves timeSlot at -1. The next tick takes the else branch,
     * which replaces the text with the action label. At -1, the click handler's timeSlot <= 0
     * check allows the claim.
     */
    private fun updateDailyCountdown(sportTask: EarnGoldBean.PointDailyTaskList, textView: TextView) {
        var time = sportTask.timeSlot
        var minute = (time / 60).toString()
        var second = (time % 60).toString()
        if (minute.length == 1) {
            minute = "0" + minute
        }
        if (second.length == 1) {
            second = "0" + second
        }
        textView.text = "$minute:$second"
        if (time >= 0) {
            sportTask.timeSlot = sportTask.timeSlot - 1
            textView.setBackgroundResource(R.drawable.bg_earn_gold_gray)
            textView.postDelayed({
                updateDailyCountdown(sportTask, textView)
            }, 1000)
        } else {
            if (sportTask.type == 4) {
                textView.text = "去下载"
            } else {
                textView.text = "看一看"
            }
            textView.setBackgroundResource(R.drawable.bg_earn_gold_green_button)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun addNewbieTaskView(task: EarnGoldBean.NewbieTaskList) {
        val taskView = LayoutInflater.from(context).inflate(R.layout.view_task, null)
        val ivTaskIcon = taskView.findViewById<ImageView>(R.id.iv_task_icon)
        val tvTaskTitle = taskView.findViewById<TextView>(R.id.tv_task_title)
        val tvTaskDes = taskView.findViewById<TextView>(R.id.tv_task_des)
        val tvTaskButton = taskView.findViewById<TextView>(R.id.tv_task_button)
        val llPb = taskView.findViewById<LinearLayout>(R.id.ll_pb)
        llPb.visibility = View.GONE

//        根据「新手任务列表」配置调节任务标题、描述、显示方式
        tvTaskButton.setBackgroundResource(R.drawable.bg_earn_gold_green_button)
        TextStyleHelper.setNormalStyle(tvTaskButton)
        tvTaskButton.setTextColor(Color.parseColor("#FFFF3021"))
        // refreshTasks never passes an isComplete of -1 here, so in practice this chooses between
        // the unfinished state 0 and the claimable state.
        when (task.isComplete) {
            //0 未完成，其他为可领取
            0 -> {
                tvTaskButton.setBackgroundResource(R.drawable.bg_earn_gold_green_button)
                tvTaskButton.text = "赚" + RewardCalculator.calculateReward(UserInfoManager.getUserInfo(Utils.app).point,
                    UserInfoManager.getUserInfo(Utils.app).startDoublePoint, task.point)
                    .toString() + "金币"
                TextStyleHelper.setNormalStyle(tvTaskButton)
            }
            else -> {
                tvTaskButton.text = "立即领取"
                tvTaskButton.setTextColor(getResources().getColor(R.color.white))
                tvTaskButton.setBackgroundResource(R.drawable.bg_agreement_bg_shape_speed)
                TextStyleHelper.setHighlightStyle(tvTaskButton)
            }
        }
        when (task.type) {
            //1 首次提现；2 绑定手机号；3绑定微信；4填写邀请码
            1 -> {
                //首次提现
                ivTaskIcon.setImageResource(R.drawable.icon_earn_gold_wall)
                tvTaskTitle.text = "首次提现"
                tvTaskDes.text = "首次提现送金币"
                tvTaskButton.clickWithDebounce {
                    if (task.isComplete == 0) {
                        val intent = Intent(activity, WithDrawActivity::class.java)
                        startActivity(intent)
                    } else {
                        presenter.receivePoint(
                            activity, "/point/receiveWithdrawPoint", callback = {
                                task.isComplete = -1
                                refreshTasks()
                            })
                    }
                }
            }

            2 -> {
                ivTaskIcon.setImageResource(R.drawable.icon_earn_gold_phone)
                tvTaskTitle.text = "绑定手机号"
                tvTaskDes.text = "安全保障，赚得更安心"
                tvTaskButton.clickWithDebounce {
                    if (task.isComplete == 0) {
                        startActivity(Intent(activity, PhoneLoginActivity::class.java).apply {
                            putExtra("from", 1)
                        })
                    } else {
                        presenter.receivePoint(
                            activity, "/point/receiveBindMobilePoint", callback = {
                                task.isComplete = -1
                                refreshTasks()
                            })
                    }
                }
            }

            3 -> {
                ivTaskIcon.setImageResource(R.drawable.icon_earn_gold_wechat)
                tvTaskTitle.text = "绑定微信号"
                tvTaskDes.text = "绑定微信，福利领不停"
                // Unlike the other newbie types, this click decides by the user's cached
                // bindWechat flag instead of the task's isComplete.
                tvTaskButton.clickWithDebounce {
                    if (UserInfoManager.getUserInfo(Utils.app).bindWechat == 0) {
                        shareEarn()
                    } else {
                        presenter.receivePoint(
                            activity, "/point/receiveBindWechatPoint", callback = {
                                task.isComplete = -1
                                refreshTasks()
                            })
                    }
                }
            }

            4 -> {
                ivTaskIcon.setImageResource(R.drawable.icon_earn_gold_code)
                tvTaskTitle.text = "填写邀请码"
                tvTaskDes.text = "填入邀请人的邀请码得奖励"
                tvTaskButton.clickWithDebounce {
                    if (task.isComplete == 0) {
                        // If the entered code equals the user's own inviteCode, the handler shows
                        // a toast and returns while the dialog stays open. Otherwise it sends the
                        // code as inviteCode, and the dialog is only dismissed inside the
                        // receivePoint callback.
                        DialogHelper.showInviteCodeDialog(requireActivity()) { dialog, text ->
                            if (text == UserInfoManager.getUserInfo(Utils.app).inviteCode) {
                                ToastUtils.show("不能填自己的邀请码")
                                return@showInviteCodeDialog

                            }
                            val params = HashMap<String, String>()
                            params["inviteCode"] = text

                            presenter.receivePoint(
                                activity, "/point/receiveBindParentPoint", params, callback = {
                                    dialog.dismiss()
                                    task.isComplete = -1
                                    refreshTasks()
                                })
                        }
                    }
                }
            }

            else -> {
                // gone 不显示
                taskView.visibility = View.GONE
            }
        }
        llTaskNew.addView(taskView)
    }

    /**
     * 签到
     */
    private fun updateSignView() {
        llSign.visibility = View.VISIBLE
        tvTotalSignDay.text =
            Html.fromHtml("已连续签到<font color='#FF1E00'>" + (if (earnGoldBean?.continuityDays == 0) 1 else earnGoldBean!!.continuityDays) + "</font>天")
        //当前签到天数对应的下标
        val signCount =
            if (earnGoldBean!!.continuityDays - 1 < 0) 0 else earnGoldBean!!.continuityDays - 1
        for (index in 0..signViews.size - 1) {
            val signItem = signViews[index]
            val ivSignIcon = signItem.findViewById<ImageView>(R.id.iv_seize_gold_icon)
            val ivSignButton = signItem.findViewById<ImageView>(R.id.iv_double_sign)
            val tvSignNum = signItem.findViewById<TextView>(R.id.tv_seize_gold_num)
            val tvSignDes = signItem.findViewById<TextView>(R.id.tv_seize_gold_des)
            // Each slot's number is RewardCalculator applied to the user's point, startDoublePoint
            // and that slot's signRewards entry.
            tvSignNum.text = RewardCalculator.calculateReward(UserInfoManager.getUserInfo(Utils.app).point,
                UserInfoManager.getUserInfo(Utils.app).startDoublePoint, signRewards[index].toLong()).toString()

            if (index < signCount) {
                tvSignNum.visibility = View.VISIBLE
                ivSignIcon.setImageResource(R.drawable.icon_storm_gold_gray)
                tvSignDes.text = "已完成"
                tvSignDes.setTextColor(resources.getColor(R.color.c999999))
            } else if (index == signCount) {
                // Today's slot is drawn as claimable only while doubleSigned is 0 and ads are
                // enabled. Otherwise it is drawn as completed.
                if (earnGoldBean!!.doubleSigned == 0 && AppConfig.isAdEnabled()) {
                    // The number is hidden here and shown again in the non-last branch. Net
                    // effect: only the seventh slot hides its number and uses icon_sign_red_wall,
                    // while other slots also show the double-sign button.
                    tvSignNum.visibility = View.GONE
                    if (index == signRewards.size - 1) {
                        ivSignIcon.setImageResource(R.drawable.icon_sign_red_wall)
                    } else {
                        tvSignNum.visibility = View.VISIBLE
                        ivSignIcon.setImageResource(R.drawable.icon_storm_gold_light1)
                        ivSignButton.visibility = View.VISIBLE
                    }
                    tvSignDes.text = "领现金"
                    tvSignDes.setTextColor(resources.getColor(R.color.c333333))
                } else {
                    tvSignNum.visibility = View.VISIBLE
                    ivSignIcon.setImageResource(R.drawable.icon_storm_gold_gray1)
                    tvSignDes.text = "已完成"
                    tvSignDes.setTextColor(resources.getColor(R.color.c999999))
                }
            } else {
                if (index == signRewards.size - 1) {
                    tvSignNum.visibility = View.GONE
                    ivSignIcon.setImageResource(R.drawable.icon_sign_red_wall)
                } else {
                    tvSignNum.visibility = View.VISIBLE
                    ivSignIcon.setImageResource(R.drawable.icon_storm_gold_light1)
                }
                tvSignDes.text = (index + 1).toString() + "天"
                tvSignDes.setTextColor(resources.getColor(R.color.c333333))
            }
        }
        //双倍领取
        var index = if (signCount >= 7) {
            6
        } else {
            if (signCount >= 0) {
                signCount
            } else {
                0
            }

        }
        val signItem = signViews[index]
        // Only today's slot gets this listener. A click requests the double sign with the bean's
        // doubleSignedSecret while doubleSigned is 0. The callback sets doubleSigned to 1 and
        // redraws only the sign strip.
        signItem.clickWithDebounce {
            //签到双倍领取
            if (earnGoldBean!!.doubleSigned == 0) {
                val secret = earnGoldBean!!.doubleSignedSecret
                presenter.doubleSign(
                    activity, secret, callback = {
                        earnGoldBean!!.doubleSigned = 1
                        updateSignView()
                    })
            }
        }
    }

    /**
     * 运动
     */
    @SuppressLint("SetTextI18n")
    private fun addMotionView(motion: EarnGoldBean.SportsClockInList, addFlag: Boolean) {
        val motionView = LayoutInflater.from(context).inflate(R.layout.view_motion, null)
        val ivTaskIcon = motionView.findViewById<ImageView>(R.id.iv_motion_icon)
        val tvTaskTitle = motionView.findViewById<TextView>(R.id.tv_motion_title)
        val tvTaskDes = motionView.findViewById<TextView>(R.id.tv_motion_des)
        val tvTaskButton = motionView.findViewById<TextView>(R.id.tv_motion_button)
        val pbMotionProcess = motionView.findViewById<ProgressBar>(R.id.pb_motion_process)
        val tvMotionProcess = motionView.findViewById<TextView>(R.id.tv_motion_process)
        pbMotionProcess.max = motion.total
        pbMotionProcess.progress = motion.completeNumber
        tvMotionProcess.text = motion.completeNumber.toString() + "/" + motion.total
        when (motion.type) {
            1 -> {
                ivTaskIcon.setImageResource(R.drawable.icon_earn_gold_basketball)
                tvTaskTitle.text = "平板支撑"
                tvTaskDes.text = "坚持1分钟，促进血液循环"
            }

            2 -> {
                ivTaskIcon.setImageResource(R.drawable.icon_earn_gold_swim)
                tvTaskTitle.text = "散步"
                tvTaskDes.text = "饭后百步走，提神醒脑"
            }

            3 -> {
                ivTaskIcon.setImageResource(R.drawable.icon_earn_gold_pingpang)
                tvTaskTitle.text = "打乒乓球"
                tvTaskDes.text = "工作之余动一动，缓解压力"
            }

            4 -> {
                ivTaskIcon.setImageResource(R.drawable.icon_earn_gold_badminton)
                tvTaskTitle.text = "打羽毛球"
                tvTaskDes.text = "坚持运动出汗，强身健体"
            }

            5 -> {
                ivTaskIcon.setImageResource(R.drawable.icon_earn_gold_water)
                tvTaskTitle.text = "喝水"
                tvTaskDes.text = "每天8杯水，多喝多健康"
            }

            else -> {
                // gone 不显示
                motionView.visibility = View.GONE
            }
        }

        if (motion.completeNumber >= motion.total) {
            TextStyleHelper.setNormalStyle(tvTaskButton)
            tvTaskButton.text = "已完成"
            tvTaskButton.setTextColor(requireContext().getResources().getColor(R.color.c999999))
            tvTaskButton.setBackgroundResource(R.drawable.bg_earn_gold_gray)
        } else {
            // Status values are read from the bean, so a countdown that reached 0 in
            // startSportCountdown will render as status 2 on the next refreshTasks.
            when (motion.status) {
                //状态 0未开始 1进行中（倒计时） 2可领取
                0 -> {
                    TextStyleHelper.setNormalStyle(tvTaskButton)
                    tvTaskButton.text =
                        "赚" + RewardCalculator.calculateReward(UserInfoManager.getUserInfo(Utils.app).point,
                            UserInfoManager.getUserInfo(Utils.app).startDoublePoint, motion.point)
                            .toString() + "金币"
                    tvTaskButton.setTextColor(Color.parseColor("#FFFF3021"))
                    tvTaskButton.setBackgroundResource(R.drawable.bg_earn_gold_green_button)
                }

                1 -> {
                    //显示倒计时
                    TextStyleHelper.setNormalStyle(tvTaskButton)
                    startSportCountdown(motion, tvTaskButton)
                    tvTaskButton.setBackgroundResource(R.drawable.bg_earn_gold_gray)
                }

                2 -> {
                    //改成可领取状态
                    TextStyleHelper.setNormalStyle(tvTaskButton)
                    tvTaskButton.text = "立即领取"
                    tvTaskButton.setTextColor(resources.getColor(R.color.white))
                    tvTaskButton.setBackgroundResource(R.drawable.bg_agreement_bg_shape_speed)
                }
            }

            // A status 0 click starts the sport with its type. The callback switches it to status
            // 1 with timeSlot = intervalSeconds and redraws, which begins the countdown. A status
            // 2 click claims the reward, passing the ad switch as the fourth argument, then resets
            // status to 0 and adds one completion. A status 1 click does nothing.
            tvTaskButton.clickWithDebounce {
                if (motion.completeNumber == motion.total) {
                    return@clickWithDebounce
                }
                when (motion.status) {
                    //状态 0未开始 1进行中（倒计时） 2可领取
                    0 -> {
                        val params = HashMap<String, String>()
                        params["type"] = motion.type.toString()
                        presenter.startSport(
                            activity, "/point/startSportPoint", params, callback = {
                                //进入倒计时 改成进行中状态
                                motion.status = 1
                                motion.timeSlot = motion.intervalSeconds
                                refreshTasks()
                            })
                    }

                    2 -> {
                        val params = HashMap<String, String>()
                        params["type"] = motion.type.toString()
                        //倒计时结束后领取
                        presenter.receivePoint(
                            activity,
                            "/point/receiveSportPoint",
                            params,
                            AppConfig.isAdEnabled(),
                            callback = {
                                //领取成功 状态重置为0 完成次数加一
                                motion.status = 0
                                motion.completeNumber = motion.completeNumber + 1
                                refreshTasks()
                            })
                    }
                }
            }
        }


        llMotion.addView(motionView)
    }

    /**
     * 刷新新手、日常和运动任务视图
     */
    private fun refreshTasks() {
        //新手任务
        llTaskNew.removeAllViews()
        var newTaskFinishCount = 0
        // isComplete：0 未完成，1 可领取，-1 已领取
        for (bean in earnGoldBean!!.newbieTaskList) {
            // A newbie task still at 0 is promoted to claimable (1) when the cached user info
            // already shows the action done. The four checks cover withdrawal, mobile binding,
            // WeChat binding and invite-code binding.
            if (bean.type == NewbieTaskType.FIRST_WITHDRAWAL.value &&
                UserInfoManager.getUserInfo(Utils.app).hasWithdraw == 1 &&
                bean.isComplete == 0
            ) {
                bean.isComplete = 1
            }
            if (bean.type == NewbieTaskType.BIND_MOBILE.value &&
                UserInfoManager.getUserInfo(Utils.app).bindMobile == 1 &&
                bean.isComplete == 0
            ) {
                bean.isComplete = 1
            }
            if (bean.type == NewbieTaskType.BIND_WECHAT.value &&
                UserInfoManager.getUserInfo(Utils.app).bindWechat == 1 &&
                bean.isComplete == 0
            ) {
                bean.isComplete = 1
            }
            if (bean.type == NewbieTaskType.INVITATION_CODE.value &&
                UserInfoManager.getUserInfo(Utils.app).bindInviteCode == 1 &&
                bean.isComplete == 0
            ) {
                bean.isComplete = 1
            }
            // Tasks at -1 have been claimed; they are counted and not drawn. When every task is
            // -1, including an empty list where 0 equals 0, the whole newbie frame is hidden.
            if (bean.isComplete == -1) {
                newTaskFinishCount++
            } else {
                addNewbieTaskView(bean)
            }
        }
        // 根据完成情况隐藏新手任务
        llNewTaskFrame.visibility =
            if (newTaskFinishCount == earnGoldBean!!.newbieTaskList.size) View.GONE else View.VISIBLE

        //日常任务
        if (AppConfig.isAdEnabled()) {
            llTask.removeAllViews()
            for (index in earnGoldBean!!.pointDailyTaskList.indices) {
                val bean = earnGoldBean!!.pointDailyTaskList[index]
                // The second argument is true for every row except the last.
                addDailyTaskView(bean, index != earnGoldBean!!.pointDailyTaskList.size - 1)
            }
            llMotion.removeAllViews()
            for (index in earnGoldBean!!.sportsClockInList.indices) {
                // Sport items without an id get the current time in milliseconds as their id
                // before they are rendered.
                if (earnGoldBean!!.sportsClockInList[index].id.isNullOrEmpty()) {
                    //没有 id 时用当前时间补一个
                    earnGoldBean!!.sportsClockInList[index].id = System.currentTimeMillis().toString()
                }
                val bean = earnGoldBean!!.sportsClockInList[index]
                addMotionView(bean, index != earnGoldBean!!.sportsClockInList.size - 1)
            }
        }
    }


    /**
     * On an account switch, it resets per-account state and reloads page data. On a channel
     * switch, it clears adShown so loadAd runs unthrottled, reloads page data and reloads config.
     * A resume with both changes calls loadEarnGoldData twice. Otherwise it loads an ad under the
     * 30-second throttle, fetches page data only when none is held or just refreshes the header
     * text, and asks for fresh user info. The channel baseline is updated at the end in every
     * case.
     */
    override fun onResume() {
        super.onResume()
        // 账号切换检测
        val currentUserId = UserInfoManager.getUserKey(Utils.app)
        val userChanged = currentUserId != lastUserId
        if (userChanged) {
            // 账号切换：重置状态并重新加载数据
            pageIndex = 0
            dataLoading = false
            needsRefresh = false
            requestId = UUID.randomUUID().toString()
            presenter.loadEarnGoldData()
        }
        lastUserId = currentUserId

        // 渠道是否匹配检测
        val channelChanged = lastChannelKey != AppConfig.getChannel()
        if (channelChanged) {
            // 渠道切换：重置与页面强相关的状态，并重新加载关键数据
            adShown = false
            loadAd()

            // 重新加载数据
            needsRefresh = false
            requestId = UUID.randomUUID().toString()
            presenter.loadEarnGoldData()

            // 渠道变更后重新加载配置
            ConfigLoader.reload()
        } else {
            // 非渠道变更时，根据需要加载广告和基础信息
            loadAd()

            if (earnGoldBean == null) {
                //缺基础数据才重拉，避免重复加载
                presenter.loadEarnGoldData()
            } else {

                // 使用最新数据刷新头部
                tvTotalGold.text = UserInfoManager.getUserInfo(Utils.app).point.toString()
                val earnMoney = UserInfoManager.getUserInfo(Utils.app).money
                tvMoney.text = "≈" + earnMoney + "元"
            }

            // 获取并刷新任务列表（无论是否缺基础数据都要刷新页面数据）
            presenter.refreshUserInfo {
                // dataLoading makes this callback rebuild the task lists only once. It stays true
                // until an account switch or a successful invite claim clears it.
                if (!dataLoading) {
                    dataLoading = true
                    refreshTasks()
                }
            }
        }
        // 记录本次进入的渠道基线
        lastChannelKey = AppConfig.getChannel()
    }


    override fun onStop() {
        super.onStop()
        // Takes the user key when the fragment stops, so a login or logout done in another screen
        // shows up as a change in the next onResume.
        lastUserId = UserInfoManager.getUserKey(Utils.app)
    }

    private var needsRefresh = false

    /**
     * EventBus subscriber delivered on the main thread, which this needs because it touches views.
     * It replaces the bean with the event's and redraws, the same as onEarnGoldData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EarnGoldEvent) {
        this.earnGoldBean = event.earnGoldBean
        refreshHeader()
    }
}

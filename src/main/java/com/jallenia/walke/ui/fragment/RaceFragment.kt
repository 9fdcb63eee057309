/*
 * Shows a step race screen where the user picks a 1000, 3000 or 8000 step target, fetches that
 * target's race state through RacePresenter, and fills the tomorrow, today and yesterday panels
 * from it. stepNumber is the shared state: the tab clicks change it, and every join-number and
 * amount helper branches on it, so updateRaceUi has to run after it is set and after raceBean is
 * loaded. Data flows from loadRaceInfo into raceBean and then into updateRaceUi, which also
 * restarts a one-second countdown and may call autoEnroll. Joining, claiming and switching tabs
 * all end by calling loadRaceInfo again. onResume reloads on a user or day change and requests a
 * throttled native ad only when AppConfig.isRedBag() is true.
 */
package com.jallenia.walke.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.jallenia.base.data.bean.RaceBean
import com.jallenia.walke.ui.activity.RaceRuleActivity
import com.jallenia.walke.ui.main.MainActivity
import com.speed.walker.R
import java.text.DecimalFormat
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import kotlin.math.pow
import org.greenrobot.eventbus.EventBus
import unnamed.AdViewHelper
import unnamed.AppConfig
import unnamed.BaseFragment
import unnamed.BaseViewModel
import unnamed.DailyRefresher
import unnamed.DateUtil
import unnamed.EarnGoldEvent
import unnamed.EncryptUtil
import unnamed.FragmentRaceBinding
import unnamed.NativeAdListener
import unnamed.RacePresenter
import unnamed.RewardCalculator
import unnamed.StepRepository
import unnamed.UserInfoManager
import unnamed.Utils
import unnamed.clickWithDebounce
import unnamed.loadNativeAd

/**
 * 竞速赛
 */
class RaceFragment : BaseFragment<BaseViewModel<*>, FragmentRaceBinding>() {


    companion object {
        /**
         * Attaches an empty argument Bundle; the fragment reads nothing from its arguments and
         * starts on the 1000-step target.
         */
        fun newInstance(): RaceFragment {
            val args = Bundle()

            val fragment = RaceFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * All lateinit views are assigned in bindViews, so touching any of them before initData throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tvRaceStep: TextView
    private lateinit var llGold: LinearLayout
    private lateinit var rlToday: RelativeLayout
    private lateinit var rlYesterday: RelativeLayout

    // 规则
    private lateinit var ivRule: ImageView

    //1000步
    private lateinit var ll1000: LinearLayout
    private lateinit var ll3000: LinearLayout

    //8000步
    private lateinit var ll8000: LinearLayout
    private lateinit var tv1000: TextView
    private lateinit var tv3000: TextView
    private lateinit var tv8000: TextView
    private lateinit var tvRaceAfterDay: TextView
    private lateinit var tvRaceAfterDayDes: TextView

    //倒计时
    private lateinit var tvHour: TextView
    private lateinit var tvMin: TextView
    private lateinit var tvMill: TextView
    private lateinit var tvFreeEnrollGold: TextView
    private lateinit var rlFreeEnroll: RelativeLayout
    private lateinit var tvRaceCurrentDay: TextView
    private lateinit var tvCurrentNotJoin: TextView
    private lateinit var tvRaceGoingCompleteNum: TextView
    private lateinit var tvOngoingIncome: TextView
    private lateinit var tvRaceGoingJoinNum: TextView
    private lateinit var tvOngoingTotalRedWall: TextView
    private lateinit var tvRaceBeforeDay: TextView
    private lateinit var tvBeforeTotalIncome: TextView
    private lateinit var tvBeforeJoinNum: TextView
    private lateinit var rlGetReward: RelativeLayout

    /**
     * Replaced on every updateRaceUi and cancelled in onDestroy, so at most one countdown runs at
     * a time.
     */
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    /**
     * Null until the first getRaceInfo callback; autoEnroll returns early while it is null, and
     * onResume loads it if it is still null.
     */
    private var raceBean: RaceBean? = null

    private lateinit var presenter: RacePresenter
    /**
     * Together with lastAdTime, limits repeat ad requests to one per 30 seconds after the first;
     * onResume clears it on a new day so the first request of that day is not throttled.
     */
    private var adRequested = false  // 控制是否已经加载广告
    private var initialized = false
    private var lastAdTime = 0L  // 上次广告加载时间

    /**
     * Assigned in bindViews; loadNativeAd does nothing while it is null.
     */
    var adContainer: LinearLayout? = null
        private set

    /**
     * Set by forceRefresh or setNeedsRefresh; while it is true, each updateRaceUi calls
     * autoEnroll.
     */
    private var needsRefresh = false


    /**
     * 自动报名
     */
    private fun autoEnroll() {
        // Auto-enroll applies only to the 1000 target and only once raceBean is known; these early
        // returns leave needsRefresh set, so the next updateRaceUi tries again.
        if (stepNumber != 1000) return
        if (raceBean == null) return
        // tomorrowStatus 0 is the state that shows the not-joined icon and the free-enroll button;
        // the join callback reloads race info, which renders the screen again.
        if (raceBean?.tomorrowStatus == 0) {
            val map = HashMap<String, Int>()
            map["stepNumber"] = stepNumber
            presenter.joinRace(requireActivity(), map) { loadRaceInfo() }
        }

        // Cleared here so a later updateRaceUi does not call autoEnroll again.
        setNeedsRefresh(false)
    }

    @SuppressLint("SetTextI18n")
    private fun bindViews() {
        tvRaceStep = mDataBinding.tvRaceStep
        llGold = mDataBinding.llGold
        rlToday = mDataBinding.rlToday
        rlYesterday = mDataBinding.rlYesterday
        ivRule = mDataBinding.ivRule
        ll1000 = mDataBinding.ll1000
        ll3000 = mDataBinding.ll3000
        ll8000 = mDataBinding.ll8000
        tv1000 = mDataBinding.tv1000
        tv3000 = mDataBinding.tv3000
        tv8000 = mDataBinding.tv8000
        // The labels are fixed strings matching the stepNumber values the click handlers set.
        tv1000.text = "1000"
        tv3000.text = "3000"
        tv8000.text = "8000"
        tvRaceAfterDay = mDataBinding.tvRaceAfterDay
        tvRaceAfterDayDes = mDataBinding.tvRaceAfterDayDes
        //倒计时
        tvHour = mDataBinding.tvHour
        tvMin = mDataBinding.tvMin
        tvMill = mDataBinding.tvMill
        tvFreeEnrollGold = mDataBinding.tvFreeEnrollGold
        rlFreeEnroll = mDataBinding.rlFreeEnroll
        tvRaceCurrentDay = mDataBinding.tvRaceCurrentDay
        tvCurrentNotJoin = mDataBinding.tvCurrentNotJoin
        tvRaceGoingCompleteNum = mDataBinding.tvRaceGoingCompleteNum
        tvOngoingIncome = mDataBinding.tvOngoingIncome
        tvRaceGoingJoinNum = mDataBinding.tvRaceGoingJoinNum
        tvOngoingTotalRedWall = mDataBinding.tvOngoingTotalRedWall
        tvRaceBeforeDay = mDataBinding.tvRaceBeforeDay
        tvBeforeTotalIncome = mDataBinding.tvBeforeTotalIncome
        tvBeforeJoinNum = mDataBinding.tvBeforeJoinNum
        rlGetReward = mDataBinding.tvGetReward
        adContainer = mDataBinding.llAdContainer
        // The gold row, the today and yesterday panels and the description appear only when
        // AppConfig.isRedBag() is true; updateRaceUi fills the description under the same check.
        if (AppConfig.isRedBag()) {
            llGold.visibility = View.VISIBLE
            rlToday.visibility = View.VISIBLE
            rlYesterday.visibility = View.VISIBLE
            tvRaceAfterDayDes.visibility = View.VISIBLE
        } else {
            llGold.visibility = View.GONE
            rlToday.visibility = View.GONE
            rlYesterday.visibility = View.GONE
            tvRaceAfterDayDes.visibility = View.GONE
        }
    }

    /**
     * Today's count grows with currentTimeKey(), which the countdown treats as seconds already
     * elapsed in an 86400-second day, and with today's walk step number as the exponent in
     * calcJoinNum.
     */
    private fun getTodayJoinNum(): Int {
        val timeKey =
            DateUtil.currentTimeKey()
        return calcJoinNum(
            timeKey,
            DateUtil.todayWalkStepNumber()
        )
    }

    private fun getYesterdayJoinNum(): Int {
        // Yesterday's count always uses a full day of 86400 seconds as its time key.
        val timeKey = 24 * 60 * 60
        return calcJoinNum(
            timeKey,
            DateUtil.yesterdayWalkStepNumber()
        )
    }

    /**
     * A second per-target scaling, applied on top of calcJoinNum's own factor in getStepJoinNum;
     * an unknown target yields 0 here, which becomes 1 below.
     */
    private fun applyStepFactor(base: Int): Int {
        val result = when (stepNumber) {
            1000 -> (base * 0.91).toInt()
            3000 -> (base * 0.81 * 0.87).toInt()
            8000 -> (base * 0.61 * 0.81).toInt()
            else -> 0
        }

        // Never returns 0, so getStepJoinNum is always at least 1 and the division in the
        // ongoing-income line cannot divide by zero. Example: base 1000 with the 3000 target gives
        // 1000 * 0.81 * 0.87 = 704.
        return if (result == 0) 1 else result
    }

    /**
     * Per-target reward base used by the amount lines in updateRaceUi, which divide the results by
     * 10000 and append 元; any other target gives 0.
     */
    private fun getRewardAmount(): Int {
        return when (stepNumber) {
            1000 -> 5000
            3000 -> 6000
            8000 -> 7000
            else -> 0
        }
    }

    /**
     * Completed-count estimate: the time-scaled count from calcJoinNum for today's join number,
     * then scaled again by applyStepFactor. Example at currentTimeKey 20000, join number 0, target
     * 1000: calcJoinNum gives 2000, and 2000 * 0.91 = 1820.
     */
    private fun getStepJoinNum(): Int {
        val timeKey = DateUtil.currentTimeKey()

        return applyStepFactor(
            calcJoinNum(
                timeKey,
                DateUtil.todayJoinNumber()
            )
        )
    }

    /**
     * Like the today count, but always at a full 86400 seconds with today's join number: for
     * exponent 0 and target 1000, 0.1 * 86400 + 0.2 * 61400 = 20920.
     */
    private fun getJoinNum(): Int {
        val timeKey = 24 * 60 * 60
        return calcJoinNum(
            timeKey,
            DateUtil.todayJoinNumber()
        )
    }

    /**
     * 不同目标步数，对应不同免费报名金额
     */
    private fun getFreeEnrollAmount(): Int {
        // updateRaceUi passes this result through RewardCalculator.calculateReward before showing
        // it.
        return when (stepNumber) {
            1000 -> 300
            3000 -> 380
            8000 -> 460
            else -> 0
        }
    }

    /**
     * The count is linear in startSeconds up to 25000, adds 0.2 per second beyond that, and is
     * multiplied by 1.02 raised to num, truncated, then scaled by 0.83 or 0.67 for the 3000 or
     * 8000 target. Example: startSeconds 30000, num 10, target 8000 gives (3000 + 1000) * 1.02^10
     * ≈ 4875.98, truncated to 4875, then 4875 * 0.67 = 3266.
     */
    private fun calcJoinNum(startSeconds: Int, num: Int): Int {
        val baseCount = if (startSeconds <= 25000) {
            (0.1 * startSeconds * 1.02.pow(num.toDouble())).toInt()
        } else {
            ((0.1 * startSeconds + 0.2 * (startSeconds - 25000)) *
                    1.02.pow(num.toDouble())).toInt()
        }
        // 根据 stepNumber 调整
        return when (stepNumber) {
            1000 -> baseCount
            3000 -> (baseCount * 0.83).toInt()
            8000 -> (baseCount * 0.67).toInt()
            else -> 0
        }
    }

    /**
     * 加载竞速赛信息
     */
    private fun loadRaceInfo() {
        // Sends the current target; the callback stores the result in raceBean before calling
        // updateRaceUi, which dereferences raceBean with !!.
        val map = HashMap<String, Int>()
        map["stepNumber"] = stepNumber

        presenter.getRaceInfo(activity, map) { raceInfo ->
            raceBean = raceInfo
            updateRaceUi()
        }
    }

    /**
     * 绑定点击事件
     */
    private fun bindTabClicks() {

        // 公共点击
        fun click(view: View, onClick: () -> Unit) {
            // Wraps clickWithDebounce so every handler below is registered the same way.
            view.clickWithDebounce { onClick() }
        }

        // 点击 1000
        click(tv1000) {

            // Tapping the tab that is already selected does nothing; otherwise the target changes
            // before the reload, so the request and every helper use the new value.
            if (stepNumber == 1000) return@click

            stepNumber = 1000

            // The selected tab is drawn red on the button background and the other two grey on
            // transparent; updateRaceUi also sets isSelected on the same tab.
            tv1000.setTextColor(Color.parseColor("#FFF3202D"))
            tv3000.setTextColor(Color.parseColor("#FF8E8E8E"))
            tv8000.setTextColor(Color.parseColor("#FF8E8E8E"))

            ll1000.setBackgroundResource(R.drawable.bg_race_tv_btn_shape)
            ll3000.setBackgroundResource(R.color.transparent)
            ll8000.setBackgroundResource(R.color.transparent)

            loadRaceInfo()
        }

        // 点击 3000
        click(tv3000) {

            if (stepNumber == 3000) return@click

            stepNumber = 3000

            tv1000.setTextColor(Color.parseColor("#FF8E8E8E"))
            tv3000.setTextColor(Color.parseColor("#FFF3202D"))
            tv8000.setTextColor(Color.parseColor("#FF8E8E8E"))

            ll1000.setBackgroundResource(R.color.transparent)
            ll3000.setBackgroundResource(R.drawable.bg_race_tv_btn_shape)
            ll8000.setBackgroundResource(R.color.transparent)

            loadRaceInfo()
        }

        // 点击 8000
        click(tv8000) {

            if (stepNumber == 8000) return@click

            stepNumber = 8000

            tv1000.setTextColor(Color.parseColor("#FF8E8E8E"))
            tv3000.setTextColor(Color.parseColor("#FF8E8E8E"))
            tv8000.setTextColor(Color.parseColor("#FFF3202D"))

            ll1000.setBackgroundResource(R.color.transparent)
            ll3000.setBackgroundResource(R.color.transparent)
            ll8000.setBackgroundResource(R.drawable.bg_race_tv_btn_shape)

            loadRaceInfo()
        }

        // 免费报名
        click(rlFreeEnroll) {
            // Joins the race for the current target, then reloads so tomorrowStatus, and with it
            // the free-enroll button, is refreshed.
            val map = HashMap<String, Int>()
            map["stepNumber"] = stepNumber
            presenter.joinRace(activity, map) {
                loadRaceInfo()
            }
        }


        // 领取奖励
        click(rlGetReward) {
            // Today's step count is turned into a string and passed through EncryptUtil.encrypt
            // with the user's stepSalt; the target is sent as a string next to it.
            val map = HashMap<String, String>()
            val encodedStepData: String = EncryptUtil.encrypt(
                StepRepository.getTodaySteps(
                    Utils.app
                ).toString(),
                UserInfoManager.getUserInfo(Utils.app).stepSalt)
            map["stepData"] = encodedStepData
            map["targetStepNumber"] = stepNumber.toString()
            presenter.receiveRaceReward(activity, map) {
                loadRaceInfo()
            }
        }

        // 规则
        click(ivRule) {
            // Opens the rules screen; no result comes back to this fragment.
            val intent = Intent(requireActivity(), RaceRuleActivity::class.java)
            startActivity(intent)
        }
    }


    private fun loadNativeAd() {
        if (!AppConfig.isRedBag()) return

        // The first request of a day passes straight through; later ones, including retries from
        // the failure callbacks below, pass only when 30 seconds have gone by since lastAdTime,
        // which is then reset. Example: the first load fails at once; the retry sees lastAdTime 0
        // and proceeds, and a second failure within 30 seconds ends the retries.
        if (adRequested) {
            if (System.currentTimeMillis() - lastAdTime < 30_000) return
            lastAdTime = System.currentTimeMillis()
        }
        // This check comes after the throttle, so an attempt stopped here has already moved
        // lastAdTime forward.
        if (!isAdded || adContainer == null) return
        // The host activity is cast to MainActivity for the loadNativeAd call, so any other host
        // would throw ClassCastException.
        adRequested = true
        (activity as MainActivity).loadNativeAd(
            adContainer, preload = false,
            listener = object : NativeAdListener {
                override fun onAdLoaded(ad: GMNativeAd) {
                    // 记录时间
                    lastAdTime = System.currentTimeMillis()
                    // The container is emptied and the ad view is detached from any earlier parent
                    // before it is added, because a View with a parent cannot be added to another
                    // ViewGroup.
                    adContainer?.removeAllViews()
                    AdViewHelper.removeFromParent(ad.expressView)
                    adContainer?.addView(ad.expressView)
                    adContainer?.let { AdViewHelper.fitContainer(it) }
                }

                override fun onRenderFail(adView: View) {
                    // Both failure paths call loadNativeAd again, and the 30-second check above
                    // limits how often that happens.
                    loadNativeAd()
                }

                override fun onAdFailed() {
                    loadNativeAd()
                }
            })
    }

    /**
     * The current race target; the tab handlers set only 1000, 3000 or 8000, and every helper
     * returns 0 for other values (1 in applyStepFactor).
     */
    private var stepNumber = 1000

    /**
     * 更新UI
     */
    @SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n")
    private fun updateRaceUi() {
        // Mirrors the current target into the selected state of the tab labels.
        when (stepNumber) {
            1000 -> {
                tv1000.isSelected = true
                tv3000.isSelected = false
                tv8000.isSelected = false
            }

            3000 -> {
                tv1000.isSelected = false
                tv3000.isSelected = true
                tv8000.isSelected = false
            }

            8000 -> {
                tv1000.isSelected = false
                tv3000.isSelected = false
                tv8000.isSelected = true
            }
        }

        // Both amounts use the user's point and startDoublePoint from UserInfoManager; the first
        // scales the per-target reward, the second the free-enrollment amount.
        val personalRedTotal: Int =
            RewardCalculator.calculateReward(
                UserInfoManager.getUserInfo(Utils.app).point,
                UserInfoManager.getUserInfo(Utils.app).startDoublePoint,
                getRewardAmount().toLong()
            ).toInt()
        val freeAmountPreview =
            RewardCalculator.calculateReward(
                UserInfoManager.getUserInfo(Utils.app).point,
                UserInfoManager.getUserInfo(Utils.app).startDoublePoint,
                getFreeEnrollAmount().toLong()
            ).toInt()

        // tomorrowStatus 1 hides the free-enroll button; any other value shows it.
        if (raceBean!!.tomorrowStatus == 1) {
            rlFreeEnroll.visibility = View.GONE
        } else {
            rlFreeEnroll.visibility = View.VISIBLE
        }
        //明日提现
        tvRaceStep.text = StepRepository.getTodaySteps(Utils.app)
            .toString()

        tvRaceAfterDay.text = DateUtil.tomorrowWithdrawText()

        if (raceBean!!.tomorrowStatus == 0) {
            // setCompoundDrawables draws nothing without bounds, so each icon is first bounded to
            // its minimum size.
            val drawable = resources.getDrawable(R.drawable.icon_race_not_join)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvRaceAfterDay.setCompoundDrawables(null, null, drawable, null)
        } else {
            val drawable = getResources().getDrawable(R.drawable.icon_race_join)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvRaceAfterDay.setCompoundDrawables(null, null, drawable, null)

        }
        if (AppConfig.isRedBag()) {
            // The description shows the target, today's join count and the two calculated amounts
            // divided by 10000 as 元 values.
            tvRaceAfterDayDes.text = Html.fromHtml(
                "达到<font color='#FF1E00'>" + stepNumber + "</font>步即可瓜分红包<br>" + "红包池=报名人数<font color='#FF1E00'>（" + getTodayJoinNum() + "）" + "*" + (personalRedTotal.toDouble() / 10000) + "元</font><br>" + "免费报名<font color='#FF1E00'>+" + freeAmountPreview.toDouble() / 10000 + "</font>元，预估收入<font color='#FF1E00'>+" + personalRedTotal.toDouble() / 10000 + "</font>元"
            )
        }
        //计算倒计时的时间
        timer?.cancel() //关闭上一次定时器
        timer = null
        timerTask?.cancel()
        timerTask = null
        timer = Timer()
        // TimerTask.run executes on the Timer's background thread, so the view updates are posted
        // to the UI thread.
        val task = object : TimerTask() {
            override fun run() {
                requireActivity().runOnUiThread {
                    // Seconds left in the day: with currentTimeKey() at 50000, left is 36400,
                    // giving 10 hours, 606 % 60 = 6 minutes and 40 seconds, shown as 10, 06 and 40
                    // after padding.
                    val left = 24 * 60 * 60 - DateUtil.currentTimeKey()
                    val strHour = (left / 3600).toString()
                    val strMinutes = (left / 60 % 60).toString()
                    val strSeconds = (left % 60).toString()
                    tvHour.text = if (strHour.length == 1) "0$strHour" else strHour
                    tvMin.text = if (strMinutes.length == 1) "0$strMinutes" else strMinutes
                    tvMill.text = if (strSeconds.length == 1) "0$strSeconds" else strSeconds
                }
            }
        }
        timerTask = task


        // A delay of 0 shows the countdown at once, then it repeats every 1000 ms until the next
        // updateRaceUi or onDestroy cancels it.
        timer?.schedule(task, 0, 1000)
        // The free-enroll badge shows the calculated amount as a raw number, not divided by 10000.
        tvFreeEnrollGold.text = "+$freeAmountPreview"
        //正在进行
        tvRaceCurrentDay.text = DateUtil.todayCompleteWithdrawText()

        if (raceBean!!.todayStatus == 0) {
            val drawable = resources.getDrawable(R.drawable.icon_race_not_join)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvRaceCurrentDay.setCompoundDrawables(null, null, drawable, null)
        } else {
            val drawable = getResources().getDrawable(R.drawable.icon_race_join)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvRaceCurrentDay.setCompoundDrawables(null, null, drawable, null)

        }
        // Thousands separators are added, so 1820 is shown as 1,820.
        tvRaceGoingCompleteNum.text = DecimalFormat("#,###").format(
            getStepJoinNum()
        )
        //预估合计金额
        tvOngoingIncome.text =
            DecimalFormat("#,###.##").format((getJoinNum().toLong() * getRewardAmount() / getStepJoinNum()).toDouble() / 10000) + "元"
        //参与人数
        tvRaceGoingJoinNum.text = getJoinNum()
            .toString()
        //目前参与的红包墙总奖励金额
        tvOngoingTotalRedWall.text =
            DecimalFormat("#,###.##").format(getJoinNum().toLong() * getRewardAmount() / 10000.0) + "元"
        //昨日
        val drawable: Drawable
        // Kept in a local because the same icon is set on tvRaceBeforeDay again after its text is
        // replaced below.
        if (raceBean!!.yesterdayStatus == 0) {
            drawable = resources.getDrawable(R.drawable.icon_race_not_join)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvRaceBeforeDay.setCompoundDrawables(null, null, drawable, null)
        } else {
            drawable = getResources().getDrawable(R.drawable.icon_race_join)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvRaceBeforeDay.setCompoundDrawables(null, null, drawable, null)

        }
        val currentStep = StepRepository.getTodaySteps(Utils.app)
        // The claim button shows only when today's steps have reached the selected target and
        // yesterdayStatus is 1; for example, 2500 steps shows it on the 1000 tab but not on the
        // 3000 tab.
        when (stepNumber) {
            1000 -> {
                rlGetReward.visibility =
                    if (currentStep >= 1000 && raceBean!!.yesterdayStatus == 1) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            }
            3000 -> {
                rlGetReward.visibility =
                    if (currentStep >= 3000 && raceBean!!.yesterdayStatus == 1) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            }
            8000 -> {
                rlGetReward.visibility =
                    if (currentStep >= 8000 && raceBean!!.yesterdayStatus == 1) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            }
        }
        // The yesterday total and join count below each call getYesterdayJoinNum; the total
        // multiplies it by the per-target reward and divides by 10000.
        tvRaceBeforeDay.text = DateUtil.yesterdayWithdrawText()
        tvRaceBeforeDay.setCompoundDrawables(null, null, drawable, null)
        //总收入
        tvBeforeTotalIncome.text =
            DecimalFormat("#,###.##").format(getYesterdayJoinNum().toLong() * getRewardAmount() / 10000.0) + "元"
        //参与人数
        tvBeforeJoinNum.text = getYesterdayJoinNum()
            .toString()

        // Runs last, after the whole screen is filled, and only while a forceRefresh or
        // setNeedsRefresh(true) has not yet been consumed by autoEnroll.
        if (needsRefresh) {
            autoEnroll()
        }
    }

    /**
     * Sets the flag and tries to enroll at once; if raceBean is not loaded or the target is not
     * 1000, the flag stays set and the next updateRaceUi tries again.
     */
    fun forceRefresh() {
        needsRefresh = true
        autoEnroll()
    }

    /**
     * Only sets the flag; nothing happens until the next updateRaceUi.
     */
    fun setNeedsRefresh(value: Boolean) {
        needsRefresh = value
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_race
    }

    /**
     * Views are bound before the click handlers because registering them reads the lateinit views;
     * the keys recorded here send the first onResume of the same day into the else branch, which
     * loads the ad and the race info.
     */
    override fun initData() {
        bindViews()
        bindTabClicks()
        presenter = RacePresenter()
        initialized = true
        // 记录第一次状态
        lastUserKey = UserInfoManager.getUserKey(Utils.app)
        lastDayKey = DateUtil.todayKey()
    }

    override fun afterInit() {

    }


    /**
     * Cancelling stops the countdown task, which otherwise keeps calling requireActivity() every
     * second.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 释放定时器
        timerTask?.cancel()
        timer?.cancel()
        timerTask = null
        timer = null
    }


    /**
     * Set in initData; onResume compares the current keys with them to detect a different user or
     * a new day.
     */
    private var lastUserKey: String = ""
    private var lastDayKey: String = ""

    override fun onResume() {
        super.onResume()
        //  如果用户变了 → 刷新
        if (UserInfoManager.getUserKey(Utils.app) != lastUserKey) {
            loadRaceInfo()
        }
        lastUserKey = UserInfoManager.getUserKey(Utils.app)

        // 如果跨天了 → 重置广告标志
        if (lastDayKey != DateUtil.todayKey()) {
            // Clearing adRequested lets the first ad of the new day skip the 30-second throttle;
            // the EarnGoldEvent posted through EventBus carries the loaded gold bean to its
            // subscribers.
            adRequested = false
            loadNativeAd()
            loadRaceInfo()
            presenter.loadEarnGold(activity) { bean ->
                val goldEvent = EarnGoldEvent()
                goldEvent.earnGoldBean = bean
                EventBus.getDefault().post(goldEvent)
            }
            DailyRefresher.refresh()
        } else {
            loadNativeAd()
            // On the same day, loadNativeAd applies its own throttle, and race info is fetched
            // only if none has arrived yet.
            if (raceBean == null) loadRaceInfo()
        }
        lastDayKey = DateUtil.todayKey()
    }

    /**
     * Recording the user key on stop means onResume reloads only if the user changed while the
     * fragment was hidden.
     */
    override fun onStop() {
        super.onStop()
        // 记录离开时的状态
        lastUserKey = UserInfoManager.getUserKey(Utils.app)
    }

}

/*
 * Shows a step-goal race screen where the user picks a goal of 1000, 3000 or 8000 steps. For the
 * chosen goal it asks RacePresenter for race status, and updateRaceViews then fills the tomorrow,
 * today and yesterday panels from that status. Participant counts and prize pools are computed
 * locally from the time of day and DateUtil numbers, scaled by the goal, while coin amounts go
 * through RewardCalculator with the user's point values. stepGoal is the state every branch reads,
 * and raceBean is set only by the response callback, just before updateRaceViews runs. A Timer
 * shows the time left until midnight each second; it is replaced on every redraw and cancelled in
 * onDestroy.
 */
package com.jallenia.walke.ui.activity

import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.jallenia.base.data.bean.RaceBean
import com.speed.walker.R
import java.text.DecimalFormat
import java.util.Timer
import java.util.TimerTask
import unnamed.AppConfig
import unnamed.BaseActivity
import unnamed.BaseViewModel
import unnamed.EncryptUtil
import unnamed.DateUtil
import unnamed.RacePresenter
import unnamed.RaceViewBinding
import unnamed.RewardCalculator
import unnamed.StepRepository
import unnamed.UserInfoManager
import unnamed.clickWithDebounce

/**
 * Activity for the race screen; its behaviour depends on the currently selected goal held in
 * stepGoal.
 */
class RaceActivity : BaseActivity<BaseViewModel<*>, RaceViewBinding>() {

    private lateinit var stepText: TextView
    private lateinit var goldLayout: LinearLayout
    private lateinit var todayLayout: RelativeLayout
    private lateinit var yesterdayLayout: RelativeLayout


    private lateinit var ruleIcon: ImageView
    private lateinit var step1000Text: TextView
    private lateinit var step3000Text: TextView
    private lateinit var step8000Text: TextView
    private lateinit var afterDayText: TextView
    private lateinit var afterDayDesText: TextView
    private lateinit var hourText: TextView
    private lateinit var minuteText: TextView
    private lateinit var secondText: TextView
    private lateinit var freeEnrollGoldText: TextView
    private lateinit var freeEnrollLayout: RelativeLayout

    private lateinit var currentDayText: TextView
    private lateinit var completeNumText: TextView
    private lateinit var ongoingIncomeText: TextView
    private lateinit var joinNumText: TextView
    private lateinit var totalRedWallText: TextView

    private lateinit var beforeDayText: TextView
    private lateinit var beforeTotalIncomeText: TextView
    private lateinit var beforeJoinNumText: TextView
    private lateinit var getRewardText: TextView

    private lateinit var adContainer: LinearLayout
    private lateinit var runAnimation: LottieAnimationView

    /**
     * Root of the layout; bindViews looks up every other view under it.
     */
    private lateinit var rootView: View

    //默认步数
    private var stepGoal = 1000
    /**
     * At most one countdown timer runs at a time, because updateRaceViews cancels the previous one
     * before creating a new one.
     */
    private var refreshTimer:Timer? = null
    private var timerTask:TimerTask? = null

    /**
     * Assigned only inside the loadRaceInfo callback, so updateRaceViews, which reads it, must not
     * run before the first response arrives.
     */
    private lateinit var raceBean: RaceBean
    private lateinit var presenter: RacePresenter

    override fun getLayoutId(): Int {
        return R.layout.activity_race
    }

    override fun initListener() {

    }

    /**
     * Fills every lateinit view field, so it must run before bindClickListeners and
     * updateRaceViews touch them. It also starts the running animation in an endless loop.
     */
    private fun bindViews(view: View) {
        stepText = view.findViewById(R.id.tv_race_step)
        goldLayout = view.findViewById(R.id.ll_gold)
        todayLayout = view.findViewById(R.id.rl_today)
        yesterdayLayout = view.findViewById(R.id.rl_yesterday)

        ruleIcon = view.findViewById(R.id.iv_rule)
        step1000Text = view.findViewById(R.id.tv_1000)
        step3000Text = view.findViewById(R.id.tv_3000)
        step8000Text = view.findViewById(R.id.tv_8000)
        afterDayText = view.findViewById(R.id.tv_race_after_day)
        afterDayDesText = view.findViewById(R.id.tv_race_after_day_des)
        hourText = view.findViewById(R.id.tv_hour)
        minuteText = view.findViewById(R.id.tv_min)
        secondText = view.findViewById(R.id.tv_mill)
        freeEnrollGoldText = view.findViewById(R.id.tv_free_enroll_gold)
        freeEnrollLayout = view.findViewById(R.id.rl_free_enroll)

        currentDayText = view.findViewById(R.id.tv_race_current_day)
        completeNumText = view.findViewById(R.id.tv_race_going_complete_num)
        ongoingIncomeText = view.findViewById(R.id.tv_ongoing_income)
        joinNumText = view.findViewById(R.id.tv_race_going_join_num)
        totalRedWallText = view.findViewById(R.id.tv_ongoing_total_red_wall)

        beforeDayText = view.findViewById(R.id.tv_race_before_day)
        beforeTotalIncomeText = view.findViewById(R.id.tv_before_total_income)
        beforeJoinNumText = view.findViewById(R.id.tv_before_join_num)

        getRewardText = view.findViewById(R.id.tv_get_reward)

        runAnimation = view.findViewById(R.id.lav_run)
        runAnimation.setAnimation("racejson.json")
        runAnimation.setRepeatCount(LottieDrawable.INFINITE)
        runAnimation.playAnimation()

        adContainer = view.findViewById(R.id.ll_ad_content)
        // Gold, today, yesterday, the description and the banner ad are shown only while the
        // red-packet switch is on. The banner is requested only in that case.
        if (AppConfig.isRedBag()){
            goldLayout.visibility = View.VISIBLE
            todayLayout.visibility = View.VISIBLE
            yesterdayLayout.visibility = View.VISIBLE
            afterDayDesText.visibility = View.VISIBLE
            adContainer.visibility = View.VISIBLE

            showFeedAd(adContainer)

        }else{
            goldLayout.visibility = View.GONE
            todayLayout.visibility = View.GONE
            yesterdayLayout.visibility = View.GONE
            afterDayDesText.visibility = View.GONE
            adContainer.visibility = View.GONE
        }


    }

    /**
     * Count for today so far: currentTimeKey is used as seconds since midnight, matching the
     * countdown, and is scaled by DateUtil's step number.
     */
    private fun getTodayJoinNum():Int{
        return calcJoinNum(DateUtil.currentTimeKey(), DateUtil.todayWalkStepNumber())
    }

    /**
     * Uses 86400, a full day of seconds, so yesterday's value is the end-of-day count. With num 0
     * and a goal of 1000 this gives 8640 + 61400 * 0.2 = 20920.
     */
    private fun getYesterdayJoinNum():Int{
        return calcJoinNum(86400, DateUtil.yesterdayWalkStepNumber())
    }

    /**
     * 根据目标步数调整参与人数
     */
    private fun applyStepFactor(base: Int): Int {
        // Applied on top of calcJoinNum, which already scales by goal, so factors compound. For a
        // base of 1000 this gives 910 for 1000 steps and 704 for 3000 steps.
        val result = when (stepGoal) {
            1000 -> (base * 0.91).toInt()
            3000 -> (base * 0.81 * 0.87).toInt()
            8000 -> (base * 0.61 * 0.81).toInt()
            else -> 0
        }
        // Forces a result of at least 1, so the value can serve as a divisor in the ongoing income
        // figure.
        return if (result == 0) 1 else result
    }

    /**
     * Per-person reward for each goal; the views divide it by 10000.0 for the yuan text, so 5000
     * shows as 0.5.
     */
    private fun getStepReward(): Int {
        return when (stepGoal) {
            1000 -> 5000
            3000 -> 6000
            8000 -> 7000
            else -> 0
        }
    }

    /**
     * 赛程参与人数
     */
    private fun getStepJoinNum(): Int {
        // Number shown as having completed the current race: today's elapsed seconds with today's
        // join number, scaled twice by goal and never below 1.
        val base = calcJoinNum(DateUtil.currentTimeKey(), DateUtil.todayJoinNumber())
        return applyStepFactor(base)
    }

    /**
     * Full-day participant count built from today's join number; it feeds both the pool total and
     * the per-person income.
     */
    private fun getJoinNum(): Int {
        return calcJoinNum(86400, DateUtil.todayJoinNumber())
    }

    /**
     * Free-enrollment coin amount per goal, passed through RewardCalculator before it is
     * displayed.
     */
    private fun getFreeEnrollGold(): Int {
        return when (stepGoal) {
            1000 -> 300
            3000 -> 380
            8000 -> 460
            else -> 0
        }
    }

    /**
     * 统一计算参与人数
     * 分段函数：
     *   startSeconds <= 25000: 人数 = startSeconds * 0.1 * 1.02^num
     *   startSeconds > 25000:  人数 = (startSeconds * 0.1 + (startSeconds - 25000) * 0.2) * 1.02^num
     * 结果再按目标步数折算
     */
    private fun calcJoinNum(startSeconds: Int, num: Int): Int {
        // The pieces meet at 25000 seconds, where both give 2500. For example, 20000 seconds gives
        // 2000 and 30000 gives 3000 + 1000 = 4000, and either is then multiplied by 1.02 raised to
        // num (num 10 gives about 1.219 times).
        val raw = (if (startSeconds <= 25000) {
            startSeconds * 0.1 * Math.pow(1.02, num.toDouble())
        } else {
            (startSeconds * 0.1 + (startSeconds - 25000) * 0.2) * Math.pow(1.02, num.toDouble())
        }).toInt()
        // Scales by goal: raw 4000 becomes 3320 for 3000 steps and 2680 for 8000 steps. stepGoal
        // only ever holds those three values in this class, so the else branch is not reached.
        val result = when (stepGoal) {
            1000 -> raw
            3000 -> (raw * 0.83).toInt()
            8000 -> (raw * 0.67).toInt()
            else -> 0
        }
        return result
    }

    /**
     * Sends the current goal to the presenter and redraws on the response; goal switches, joining
     * and reward claims all end here.
     */
    private fun loadRaceInfo() {
        val paramMap = HashMap<String, Int>()
        paramMap["stepNumber"] = stepGoal
        presenter.getRaceInfo(this, paramMap) {
            raceBean = it
            updateRaceViews()
        }
    }

    /**
     * Order matters: views are bound before listeners use them, and presenter is created before
     * loadRaceInfo calls it.
     */
    override fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        rootView = findViewById(R.id.root)


        // 绑定视图
        bindViews(rootView)
        bindClickListeners()

        presenter = RacePresenter()

        loadRaceInfo()
    }

    private fun bindClickListeners() {

        step1000Text.clickWithDebounce {
            // Tapping the already selected goal does nothing, which avoids a needless reload.
            if (stepGoal != 1000) {
                stepGoal = 1000
                step1000Text.isSelected = true
                step3000Text.isSelected = false
                step8000Text.isSelected = false
                loadRaceInfo()
            }
        }
        step3000Text.clickWithDebounce {
            if (stepGoal != 3000) {
                stepGoal = 3000
                step1000Text.isSelected = false
                step3000Text.isSelected = true
                step8000Text.isSelected = false
                loadRaceInfo()
            }
        }
        step8000Text.clickWithDebounce {
            if (stepGoal != 8000) {
                stepGoal = 8000
                step1000Text.isSelected = false
                step3000Text.isSelected = false
                step8000Text.isSelected = true
                loadRaceInfo()
            }
        }

        // Enrolls in tomorrow's race for the selected goal, then reloads so the new tomorrowStatus
        // hides this layout.
        freeEnrollLayout.clickWithDebounce {
            val paramMap = HashMap<String, Int>()
            paramMap["stepNumber"] = stepGoal

            presenter.joinRace(this,paramMap){
                loadRaceInfo()
            }
        }

        getRewardText.clickWithDebounce {
            val paramMap = HashMap<String, String>()
            // Today's rewarded step count is encrypted with the user's stepSalt and sent together
            // with the target goal as a string.
            val stepData = EncryptUtil.encrypt(StepRepository.getTodayRewarded(this).toString(),UserInfoManager.getUserInfo(this).stepSalt)
            paramMap["stepData"] = stepData
            paramMap["targetStepNumber"] = stepGoal.toString()

            presenter.receiveRaceReward(this,paramMap){
                loadRaceInfo()
            }
        }

        ruleIcon.clickWithDebounce {
            startActivity(Intent(this,RaceRuleActivity::class.java))

        }
    }



    /**
     * Redraws everything from raceBean and stepGoal. The selection states are set again here
     * because the initial 1000 goal is never selected by a click.
     */
    private fun updateRaceViews() {

        when (stepGoal) {
            1000 -> {
                step1000Text.isSelected = true
                step3000Text.isSelected = false
                step8000Text.isSelected = false
            }

            3000 -> {
                step1000Text.isSelected = false
                step3000Text.isSelected = true
                step8000Text.isSelected = false
            }

            8000 -> {
                step1000Text.isSelected = false
                step3000Text.isSelected = false
                step8000Text.isSelected = true
            }
        }

        val userInfo = UserInfoManager.getUserInfo(this)
        //目标步数对应金币
        val goalGold =
            RewardCalculator.calculateReward(userInfo.point, userInfo.startDoublePoint, getStepReward().toLong()).toInt()


        val freeEnrollMoney = RewardCalculator.calculateReward(userInfo.point, userInfo.startDoublePoint, getFreeEnrollGold().toLong()).toInt()


        // A tomorrowStatus of 1 hides the free-enrollment entry; any other value shows it.
        if (raceBean.tomorrowStatus == 1) {
            freeEnrollLayout.visibility = View.GONE
        } else {
            freeEnrollLayout.visibility = View.VISIBLE
        }

        stepText.text = StepRepository.getTodaySteps(this).toString()
        afterDayText.text = DateUtil.tomorrowWithdrawText()

        // 0 shows the not-joined icon and any other value shows the joined icon.
        if (raceBean.tomorrowStatus == 0) {
            val drawable = resources.getDrawable(R.drawable.icon_race_not_join)
            // setCompoundDrawables draws using the drawable's bounds, so they are set to the
            // minimum size first.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            afterDayText.setCompoundDrawables(null, null, drawable, null)
        } else {
            val drawable = resources.getDrawable(R.drawable.icon_race_join)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            afterDayText.setCompoundDrawables(null, null, drawable, null)
        }

        if (AppConfig.isRedBag()){
            // Builds colored HTML text showing the goal, a pool of today's join count times
            // goalGold in yuan, the free-enrollment amount and the estimated income.
            afterDayDesText.text = Html.fromHtml(
                ("达到" +
                "<font color='#4753EC'>" +
                stepGoal +
                "</font>步即可瓜分红包<br>" +
                        "红包池=报名人数<font color='#4753EC'>（" + getTodayJoinNum() + "）*" + goalGold / 10000.0 + "元</font><br>" +
                        "免费报名<font color='#4753EC'>+${freeEnrollMoney / 10000.0}</font>元" +
                        "，预估收入<font color='#4753EC'>+${goalGold/ 10000.0}</font>元"))
        }


        // updateRaceViews runs after every load, so without these cancels each refresh would leave
        // another timer ticking.
        refreshTimer?.cancel()
        refreshTimer = null

        timerTask?.cancel()
        timerTask = null

        // Scheduled with no delay and a period of 1000 ms, so the countdown appears right away and
        // updates every second.
        refreshTimer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                // TimerTask runs on the timer's background thread, so view updates are posted to
                // the UI thread.
                runOnUiThread {

                    // Time left until midnight: at 22:30:00 it shows 01, 30 and 00.
                    val left = 24 * 60 * 60 - DateUtil.currentTimeKey()
                    // Each part is padded to two digits below, so 5 becomes "05".
                    val hourStr = (left / 3600).toString()
                    val minuteStr = (left / 60 % 60).toString()
                    val secondStr = (left % 60).toString()

                    hourText.text = if (hourStr.length == 1) "0$hourStr" else hourStr
                    minuteText.text = if (minuteStr.length == 1) "0$minuteStr" else minuteStr
                    secondText.text = if (secondStr.length == 1) "0$secondStr" else secondStr

                }
            }
        }
        //倒计时
        refreshTimer?.schedule(timerTask,0,1000L)

        //免费报名金币
        freeEnrollGoldText.text = "+${freeEnrollMoney}"
        // Today's panel: its date text and a joined or not-joined icon based on todayStatus.
        currentDayText.text = DateUtil.todayCompleteWithdrawText()
        if (raceBean.todayStatus == 0) {
            val drawable = resources.getDrawable(R.drawable.icon_race_not_join)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            currentDayText.setCompoundDrawables(null, null, drawable, null)
        } else {
            val drawable = resources.getDrawable(R.drawable.icon_race_join)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            currentDayText.setCompoundDrawables(null, null, drawable, null)
        }

        // Grouped with separators, so 12345 shows as "12,345".
        completeNumText.text =
            DecimalFormat("#,###").format(getStepJoinNum().toLong())

        // The product and division are Int arithmetic before dividing by 10000.0, so the fraction
        // is cut first. For example, 2000 * 5000 / 1820 = 5494, which shows as "0.55元".
        ongoingIncomeText.text =
            DecimalFormat("#,###.##")
                .format(((getJoinNum() * getStepReward() / getStepJoinNum())) / 10000.0) + "元"

        joinNumText.text = getJoinNum().toString()

        // Total pool in yuan: 2000 people times 5000 gives 1000, shown as "1,000元".
        totalRedWallText.text =
            DecimalFormat("#,###.##")
                .format(getJoinNum() * getStepReward() / 10000.0) + "元"

        // This icon is applied again after the yesterday text is set.
        val drawable: Drawable
        if (raceBean.yesterdayStatus == 0) {
            drawable = resources.getDrawable(R.drawable.icon_race_not_join)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            beforeDayText.setCompoundDrawables(null, null, drawable, null)
        } else {
            drawable = resources.getDrawable(R.drawable.icon_race_join)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            beforeDayText.setCompoundDrawables(null, null, drawable, null)
        }

        // Rewarded step count from StepRepository, compared with the selected goal to decide
        // whether the claim button shows.
        val currentStep = StepRepository.getTodayRewarded(this)
        //昨天是否获取了奖励选项
        val achieved = when (stepGoal) {
            1000 -> currentStep >= 1000
            3000 -> currentStep >= 3000
            8000 -> currentStep >= 8000
            else -> false
        }

        // The claim button shows only when the goal is reached and yesterdayStatus is 1.
        if (achieved && raceBean.yesterdayStatus == 1) {
            getRewardText.visibility = View.VISIBLE
        } else {
            getRewardText.visibility = View.GONE
        }

        beforeDayText.text = DateUtil.yesterdayWithdrawText()
        beforeDayText.setCompoundDrawables(null, null, drawable, null)

        // Yesterday's pool uses the full-day count with today's goal reward; 20920 times 5000
        // shows as "10,460元".
        beforeTotalIncomeText.text =
            DecimalFormat("#,###.##")
                .format(getYesterdayJoinNum() * getStepReward() / 10000.0) + "元"

        beforeJoinNumText.text = getYesterdayJoinNum().toString()


        //1000步有免费报名，默认参加
        if(stepGoal == 1000){
            //明天是否报名了
            if(raceBean.tomorrowStatus == 0){
                // With the 1000 goal, the user is enrolled automatically when not yet joined for
                // tomorrow, and the callback reloads and redraws.
                val paramMap = HashMap<String, Int>()
                paramMap["stepNumber"] = stepGoal
                presenter.joinRace(this,paramMap){
                    loadRaceInfo()
                }
            }
        }



    }

    /**
     * Stops the countdown so the timer no longer posts updates to this activity after it is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        timerTask?.cancel()
        refreshTimer?.cancel()

        timerTask = null
        refreshTimer = null
    }

}

/*
 * Home-screen fragment. It shows today's step count and turns steps not yet rewarded into gold
 * through the presenter. It also shows a weekly step chart, a row of top reward slots, seven
 * staged storm rewards, a new-user withdrawal countdown and a double-gold countdown. initData
 * creates the presenter, binds views, wires clicks and binds StepService, which is then pinged
 * every 500 ms. Replies arrive in handleMessage and refresh the step label. The presenter calls
 * back through the MainView overrides, which update the shared fields stormIndex, randomDataList
 * and doubleGoldSeconds. onResume compares the saved user and day keys to decide what to reload,
 * and timers are cancelled in onPause and onDestroy.
 */
package com.jallenia.walke.ui.fragment

import android.Manifest
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.jallenia.base.data.bean.EarnGoldBean
import com.jallenia.base.data.bean.RandomDataBean
import com.jallenia.base.data.bean.StepDataBean
import com.jallenia.walke.service.StepService
import com.jallenia.walke.ui.activity.ClockInActivity
import com.jallenia.walke.ui.activity.GuaGuaActivity
import com.jallenia.walke.ui.activity.IdiomActivity
import com.jallenia.walke.ui.activity.WithDrawActivity
import com.jallenia.walke.ui.main.MainActivity
import com.jallenia.walke.view.weight.LineChartView
import com.speed.walker.R
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdPreloader
import unnamed.AdViewHelper
import unnamed.AnimUtils
import unnamed.BaseFragment
import unnamed.BaseView
import unnamed.DateUtil
import unnamed.EarnGoldEvent
import unnamed.GameConfig
import unnamed.BaseHomeBinding
import unnamed.MainPresenter
import unnamed.MainView
import unnamed.NativeAdListener
import unnamed.RewardCalculator
import unnamed.StartDoubleEvent
import unnamed.StartUseEvent
import unnamed.StepPermissions
import unnamed.StepRepository
import unnamed.ToastUtils
import unnamed.UserInfoManager
import unnamed.Utils
import unnamed.WithdrawTimer
import unnamed.clickWithDebounce
import unnamed.loadNativeAd

/**
 * Implements Handler.Callback so that replies from the step service, delivered through the
 * Messenger below, reach handleMessage on the handler's Looper.
 */
class MainFragment : BaseFragment<BaseView<*>, BaseHomeBinding>(),
    Handler.Callback, MainView {
    companion object Factory {
        /**
         * Creates the fragment with an empty argument bundle; nothing reads arguments in this
         * class.
         */
        fun newInstance(): MainFragment {
            val args = Bundle()
            val fragment = MainFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var scrollView: ScrollView
    private lateinit var ivPhoneLottery: ImageView
    private lateinit var timerLayout: RelativeLayout
    private lateinit var timerText: TextView
    private lateinit var adContainer: LinearLayout

    private lateinit var guaCard: RelativeLayout
    private lateinit var signCard: RelativeLayout
    private lateinit var sportCard: RelativeLayout

    /**
     * Filled by loadStepHistory and read only by buildStepChart, so the history must be reloaded
     * before the chart is rebuilt.
     */
    private val stepHistory = mutableListOf<StepDataBean>()
    private var serviceBound = false
    /**
     * Sent as replyTo with each ping, so the service answers through it. The Handler takes the
     * Looper of the thread that constructs the fragment.
     */
    private val messenger = Messenger(Handler(this))
    /**
     * Index-aligned with stormTargets: updateStormList reads stormItems[index] for every target
     * index, so both must hold seven entries.
     */
    private val stormItems = ArrayList<View>()
    /**
     * Step amounts passed to RewardCalculator for each storm stage. The last index is drawn as the
     * chest stage.
     */
    private val stormTargets = arrayOf(600, 1000, 2000, 3000, 5000, 7000, 10000)
    /**
     * Current storm stage set by the presenter. Indices below it render as claimed, the equal one
     * as current and higher ones as upcoming.
     */
    private var stormIndex = 0
    /**
     * Seconds left on the withdrawal countdown. It is set from WithdrawTimer in refreshCountdown
     * and decremented once per CountdownTask tick.
     */
    private var remainingSeconds = 0L
    private var countdownTask: TimerTask? = null
    private var countdownTimer: Timer? = null
    /**
     * Once true, loadNativeAd skips requests made within 30 s of lastAdTime. onResume clears it on
     * a new day so that request always goes through.
     */
    private var adRequested = false
    private var pingTask: TimerTask? = null
    private var pingTimer: Timer? = null
    /**
     * True while the chart is showing in place of the detail layout. The three toggle click
     * handlers keep it in step with the two visibilities.
     */
    private var detailShown = false
    private lateinit var stepDataLayout: LinearLayout
    private var topRightIcon: ImageView? = null
    private var timerSubText: TextView? = null
    private lateinit var idiomCard: RelativeLayout

    private var doubleGoldTask: TimerTask? = null
    private var doubleGoldTimer: Timer? = null

    private lateinit var topGoldTv1: TextView
    private lateinit var topGoldTv2: TextView
    private lateinit var topGoldTv3: TextView
    private var stepCountText: TextView? = null
    private lateinit var getGoldText: TextView
    private lateinit var seizeItem1: View
    private lateinit var seizeItem2: View
    private lateinit var seizeItem3: View
    private lateinit var seizeItem4: View
    private lateinit var seizeItem5: View
    private lateinit var seizeItem6: View
    private lateinit var seizeItem7: View

    private lateinit var todayStepCourse: TextView
    private lateinit var todayHour: TextView
    private lateinit var todayMin: TextView
    private lateinit var todayStepPower: TextView
    private lateinit var detailLayout: RelativeLayout
    private lateinit var doubleGoldIcon: ImageView
    private lateinit var peopleRunAnim: LottieAnimationView
    private lateinit var chartView: LineChartView
    private lateinit var stormCheckLayout: LinearLayout
    private lateinit var withdrawText: TextView
    private var tipText: TextView? = null
    private var randomDataList: List<RandomDataBean>? = null
    private lateinit var topTurntableView: TextView
    /**
     * Position i pairs with randomDataList[i] and topFrameList[i]. Click handling and
     * refreshTopGolds both rely on that shared order.
     */
    private val topGoldTexts = ArrayList<TextView>()
    private lateinit var topFrame1: FrameLayout
    private lateinit var topFrame2: FrameLayout
    private lateinit var topFrame3: FrameLayout
    private lateinit var topFrame4: FrameLayout
    private lateinit var h5Frame: FrameLayout
    /**
     * Ordered like topGoldTexts (slot 3, 1, 2, then 4), so refreshTopGolds can switch a slot
     * between its text view and its frame.
     */
    private val topFrameList = ArrayList<FrameLayout>()
    private lateinit var topScroll: HorizontalScrollView

    private lateinit var collectLayout: LinearLayout
    private var initialized = false
    lateinit var presenter: MainPresenter
    /**
     * Counted down once per second by the double-gold task, and reaching zero ends the double-gold
     * period.
     */
    var doubleGoldSeconds = 0
    /**
     * Snapshot of the user key. onResume compares it to detect a login change; onStop and onResume
     * refresh it.
     */
    private var lastUserKey = ""
    /**
     * Day key saved at the end of initData and each onResume. A mismatch in onResume means the
     * date has changed since the last visit.
     */
    private var lastDayKey = ""
    /**
     * Milliseconds time of the last ad request or load, used for the 30 s throttle in
     * loadNativeAd.
     */
    private var lastAdTime: Long = 0
    /**
     * Caches binding views into fields and builds the index-aligned lists. It must run before any
     * method that touches a lateinit view field, or that access throws.
     */
    private fun bindViews() {
        topFrame1 = binding.flTop1
        topFrame2 = binding.flTop2
        topFrame3 = binding.flTop3
        topFrame4 = binding.flTop4
        idiomCard = binding.rlCardIdiom
        // Frames are added in the order 3, 1, 2, 4 to match the text-view order built below.
        topFrameList.add(topFrame3)
        topFrameList.add(topFrame1)
        topFrameList.add(topFrame2)
        topFrameList.add(topFrame4)
        topScroll = binding.hscro
        h5Frame = binding.flH5
        tipText = binding.tvDownload
        topRightIcon = binding.tvH5
        ivPhoneLottery = binding.ivPhoneLottery
        timerLayout = binding.rlTimer
        timerText = binding.tvTimer
        timerSubText = binding.tvStartDouble
        collectLayout = binding.llCollect
        guaCard = binding.rlCardGua
        signCard = binding.rlCardSign
        sportCard = binding.rlCardSport
        collectLayout.visibility = View.VISIBLE
        stepDataLayout = binding.llStepData
        scrollView = binding.scrollView

        withdrawText = binding.tvWithdraw
        topGoldTv1 = binding.tvTopGold1
        topGoldTv2 = binding.tvTopGold2
        topGoldTv3 = binding.tvTopGold3
        topTurntableView = binding.ivTopTurntable
        stormCheckLayout = binding.llStormCheck
        // Cleared before refilling so the list keeps exactly four entries, in the same slot order
        // as topFrameList.
        topGoldTexts.clear()
        topGoldTexts.add(topGoldTv3)
        topGoldTexts.add(topGoldTv1)
        topGoldTexts.add(topGoldTv2)
        topGoldTexts.add(topTurntableView)
        stepCountText = binding.tvTodayStepNum
        getGoldText = binding.tvGetgold
        seizeItem1 = binding.seizeGoldItem1
        seizeItem2 = binding.seizeGoldItem2
        seizeItem3 = binding.seizeGoldItem3
        seizeItem4 = binding.seizeGoldItem4
        seizeItem5 = binding.seizeGoldItem5
        seizeItem6 = binding.seizeGoldItem6
        seizeItem7 = binding.seizeGoldItem7
        // Cleared and refilled with the seven storm item views, one per entry in stormTargets.
        stormItems.clear()
        stormItems.add(seizeItem1)
        stormItems.add(seizeItem2)
        stormItems.add(seizeItem3)
        stormItems.add(seizeItem4)
        stormItems.add(seizeItem5)
        stormItems.add(seizeItem6)
        stormItems.add(seizeItem7)

        todayStepCourse = binding.tvTodayStepCourse
        todayHour = binding.tvTodayHour
        todayMin = binding.tvTodayMin
        todayStepPower = binding.tvTodayStepPower
        detailLayout = binding.rlDataDetail
        doubleGoldIcon = binding.lavDoubleGold
        peopleRunAnim = binding.lavPeopleRun

        chartView = binding.scrollChartMain
        adContainer = binding.llAdContent

        // Runs after every field it touches, including doubleGoldIcon and idiomCard, has been
        // assigned above.
        applyLoginState()
        topRightIcon?.visibility = View.GONE
    }

    /**
     * Shows the reward entry points only to a logged-in user. getGoldText becomes INVISIBLE rather
     * than GONE, so it keeps its space in the layout. doubleGoldIcon is only hidden here; the
     * double-gold countdown makes it visible again.
     */
    private fun applyLoginState() {
        if (UserInfoManager.isLoggedIn()) {
            AnimUtils.resetAnim(ivPhoneLottery)
            ivPhoneLottery.visibility = View.VISIBLE
            withdrawText.visibility = View.VISIBLE
            getGoldText.visibility = View.VISIBLE
            h5Frame.visibility = View.VISIBLE
            signCard.visibility = View.VISIBLE
            idiomCard.visibility = View.VISIBLE
        } else {
            ivPhoneLottery.visibility = View.GONE
            withdrawText.visibility = View.GONE
            getGoldText.visibility = View.INVISIBLE
            h5Frame.visibility = View.GONE
            doubleGoldIcon.visibility = View.GONE
            signCard.visibility = View.GONE
            idiomCard.visibility = View.GONE
        }
    }

    /**
     * Replaces the list's contents rather than appending, so repeated reloads never duplicate
     * history entries.
     */
    private fun loadStepHistory() {
        stepHistory.clear()
        stepHistory.addAll(StepRepository.getHistoryDataList(Utils.app))
    }

    /**
     * Every handler goes through clickWithDebounce, which limits how often rapid taps can fire.
     */
    private fun setClickListeners() {
        idiomCard.clickWithDebounce {
            val intent = Intent(context, IdiomActivity::class.java)
            context?.startActivity(intent)
        }

        guaCard.clickWithDebounce {
            val intent = Intent(context, GuaGuaActivity::class.java)
            context?.startActivity(intent)
        }
        signCard.clickWithDebounce {
            val intent = Intent(activity, ClockInActivity::class.java)
            startActivity(intent)
        }
        // The cast assumes the fragment is hosted by MainActivity; under another host it throws
        // ClassCastException.
        sportCard.clickWithDebounce {
            (activity as MainActivity).showRaceTab()
        }
        ivPhoneLottery.clickWithDebounce {
            (activity as MainActivity).showLotteryTab()
        }
        doubleGoldIcon.clickWithDebounce {
            presenter.startDoubleGold(activity)
        }
        withdrawText.clickWithDebounce {
            val intent = Intent(context, WithDrawActivity::class.java)
            startActivity(intent)
        }
        stormItems.forEach { view ->
            view.clickWithDebounce {
                presenter.openStormDialog(activity)
            }
        }

        // Tapping a top slot first opens the clock-in screen for h5Type 5 or the scratch-card
        // screen for 6. It then always lets the presenter handle the reward for that index and
        // bean.
        topGoldTexts.forEachIndexed { i, view ->
            view.clickWithDebounce {
                val topBean = randomDataList!![i]
                when (topBean.h5Type) {
                    5 -> {
                        val intent = Intent(activity, ClockInActivity::class.java)
                        startActivity(intent)
                    }

                    6 -> {
                        val intent = Intent(activity, GuaGuaActivity::class.java)
                        startActivity(intent)
                    }
                }
                presenter.openRewardItem(activity, i, topBean)
            }
        }
        getGoldText.clickWithDebounce {
            if (!UserInfoManager.isLoggedIn()) return@clickWithDebounce
            var currStep = StepRepository.getTodaySteps(Utils.app)
            val rewardedSteps = StepRepository.getTodayRewarded(Utils.app)
            // Only steps not yet exchanged today count, capped at the daily limit. If the limit
            // were 10000, with 12000 steps and 4000 already rewarded, rewardSteps is 6000 and
            // currStep becomes 10000.
            var rewardSteps = (currStep - rewardedSteps)
            if (currStep > GameConfig.dailyLimit) {
                rewardSteps = GameConfig.dailyLimit - rewardedSteps
                currStep = GameConfig.dailyLimit
            }
            // A user whose rewarded total has already reached the limit gets the limit toast, even
            // if rewardSteps happens to be large.
            if (rewardedSteps >= GameConfig.dailyLimit) {
                ToastUtils.show("今日已达上限")
            } else {
                if (rewardSteps < GameConfig.minReward) {
                    ToastUtils.show("多多运动，赚取更多金币")
                } else {
                    // On success the capped currStep is stored as today's rewarded total. The
                    // label is then recomputed, so the next difference starts from there.
                    presenter.requestExchange(activity, rewardSteps, currStep) {
                        StepRepository.setTodayRewarded(Utils.app, currStep)
                        updateStepCount(StepRepository.getTodaySteps(Utils.app))
                    }
                }
            }
        }
        // The chart, the detail layout and the container click all flip the same pair of views and
        // keep detailShown matching what is visible.
        detailLayout.clickWithDebounce {
            detailShown = true
            detailLayout.visibility = View.GONE
            chartView.visibility = View.VISIBLE
        }


        chartView.clickWithDebounce {
            detailShown = false
            detailLayout.visibility = View.VISIBLE
            chartView.visibility = View.GONE
        }

        // Flips whichever of the two views is showing, then inverts the flag so the next tap
        // reverses it.
        stepDataLayout.clickWithDebounce {
            if (detailShown) {
                detailLayout.visibility = View.VISIBLE
                chartView.visibility = View.GONE
            } else {
                detailLayout.visibility = View.GONE
                chartView.visibility = View.VISIBLE
            }
            detailShown = !detailShown
        }

        timerLayout.clickWithDebounce {
            val intent = Intent(context, WithDrawActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Registered at construction, since the activity result API requires registration before the
     * fragment is created. A denied permission leaves the service unbound.
     */
    private val stepPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) bindStepService()
    }

    /**
     * Binds straight away when step permission is already granted; otherwise it asks first and
     * binds from the result callback.
     */
    private fun startStepServiceIfAllowed() {
        val context = requireContext()
        if (StepPermissions.isGranted(context)) {
            bindStepService()
        } else {
            stepPermission.launch(Manifest.permission.ACTIVITY_RECOGNITION)
        }
    }

    /**
     * The first group fades immediately and the rest 1000 ms later, staggering the top slots.
     */
    private fun startAnimations() {
        AnimUtils.fadeOut(topGoldTv1)
        AnimUtils.fadeOut(topGoldTv2)
        AnimUtils.fadeOut(topFrame1)
        AnimUtils.fadeOut(topFrame2)
        AnimUtils.fadeIn(topRightIcon)
        topGoldTv3.postDelayed({
            AnimUtils.fadeOut(topGoldTv3)
            AnimUtils.fadeOut(topTurntableView)
            AnimUtils.fadeOut(topFrame3)
            AnimUtils.fadeOut(topFrame4)
        }, 1000)

        // Plays the Lottie walking asset from assets and loops it forever.
        peopleRunAnim.setAnimation("walkjson.json")
        peopleRunAnim.repeatCount = ValueAnimator.INFINITE
        peopleRunAnim.playAnimation()
    }

    /**
     * On connect, any earlier ping timer is cancelled and a new one sends a what=0 message every
     * 500 ms, starting at once. Each message carries replyTo = messenger, so step replies land in
     * handleMessage.
     */
    private val stepConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            pingTask?.cancel()
            pingTimer?.cancel()
            pingTimer = Timer()
            pingTask = object : TimerTask() {
                override fun run() {
                    val messengerService = Messenger(service)
                    val msg = Message.obtain(null, 0)
                    msg.replyTo = messenger
                    messengerService.send(msg)
                }
            }
            pingTimer?.schedule(pingTask, 0, 500)
        }

        // Nothing happens on disconnect; the ping timer keeps running until onDestroy cancels it.
        override fun onServiceDisconnected(name: ComponentName) {}
    }

    /**
     * serviceBound records whether bindService succeeded, so onDestroy unbinds only a real
     * binding. The service is also started, so it keeps running after unbinding; from Android O it
     * must be started as a foreground service.
     */
    private fun bindStepService() {
        val intent = Intent(requireContext(), StepService::class.java)
        serviceBound = requireContext().bindService(intent, stepConnection, Context.BIND_AUTO_CREATE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requireContext().startForegroundService(intent)
        } else {
            requireContext().startService(intent)
        }
    }

    /**
     * Runs only for a logged-in, attached fragment. The first request after a reset always goes
     * out. Later ones are throttled: if an ad loaded at t=0, a call at t=20 s returns and one at
     * t=45 s requests again.
     */
    private fun loadNativeAd() {
        if (!UserInfoManager.isLoggedIn()) return

        if (adRequested) {
            // 30秒内不重复请求新广告
            if (System.currentTimeMillis() - lastAdTime < 30000) {
                return
            }
            lastAdTime = System.currentTimeMillis()
        }
        if (!this.isAdded) {
            return
        }
        adRequested = true
        (activity as MainActivity).loadNativeAd(
            adContainer,
            preload = false,
            listener = object : NativeAdListener {
                // The ad view is detached from any earlier parent before being added, because a
                // View can have only one parent and addView would otherwise throw.
                override fun onAdLoaded(ad: GMNativeAd) {
                    lastAdTime = System.currentTimeMillis()
                    adContainer.removeAllViews()
                    AdViewHelper.removeFromParent(ad.expressView)
                    adContainer.addView(ad.expressView)
                    AdViewHelper.fitContainer(adContainer)
                }

                override fun onAdClosed(adView: View) {

                }

                override fun onRenderFail(adView: View) {

                }
            })
    }

    /**
     * Builds one value per week date, using the steps of each history bean whose curDate matches
     * and 0 when none does. Each matching bean adds a value, so dates and values line up only
     * while history holds at most one bean per date.
     */
    private fun buildStepChart() {
        val stepList = mutableListOf<Int>()
        val dates = DateUtil.getWeekDates()
        dates.forEach { date ->
            var hasRecord = false
            stepHistory.forEach { bean ->
                if (bean.curDate == date) {
                    hasRecord = true
                    stepList.add(bean.steps)
                }
            }
            if (!hasRecord) stepList.add(0)
        }
        // minValue starts at 0, so with non-negative steps it stays 0. For example, values [0,
        // 3000, 8000] give y-labels from "8000" and "0".
        var maxValue = 0
        var minValue = 0
        stepList.forEach { steps ->
            if (maxValue < steps) maxValue = steps
            if (minValue > steps) minValue = steps
        }
        val yLabels = chartView.getYLabels(maxValue.toString(), minValue.toString())
        chartView.setData(dates.toTypedArray(), yLabels, stepList.toIntArray())
    }

    /**
     * Renders the step count and the exchange label. rewardSteps is computed as in the click
     * handler, and only half of it is passed to RewardCalculator: 6000 reward steps are priced as
     * 3000.
     */
    @SuppressLint("SetTextI18n")
    private fun updateStepCount(steps: Int) {
        // The span covers only the last character, the unit. For 5321 steps the text is 5321步, and
        // the span from 4 to 5 sets that character to 16 dp.
        applyTextSize(stepCountText, "${steps}步", 16, "${steps}步".length - 1, "${steps}步".length)
        val rewardedSteps = StepRepository.getTodayRewarded(Utils.app)
        var rewardSteps = steps - rewardedSteps
        if (steps > GameConfig.dailyLimit) {
            rewardSteps = GameConfig.dailyLimit - rewardedSteps
        }
        if (rewardSteps < GameConfig.minReward) {
            AnimUtils.cancelAnim(getGoldText)
            getGoldText.text = "继续努力"
        } else {
            // Starts the pulse only when no animation is attached and the user is logged in, so
            // repeated updates do not restart it.
            if (getGoldText.animation == null && UserInfoManager.isLoggedIn()) {
                AnimUtils.startAnim(getGoldText)
            }
            getGoldText.text = "兑换" + RewardCalculator.calculateReward(UserInfoManager.getUserInfo(Utils.app).point, UserInfoManager.getUserInfo(Utils.app).startDoublePoint, rewardSteps.toLong() / 2) + "金币"
        }
    }

    /**
     * Redraws every storm stage from stormIndex and the user's point and startDoublePoint. The
     * whole storm block is hidden when logged out.
     */
    @SuppressLint("SetTextI18n")
    private fun updateStormList() {
        if (UserInfoManager.isLoggedIn()) {
            stormCheckLayout.visibility = View.VISIBLE
        } else {
            stormCheckLayout.visibility = View.GONE
        }
        stormTargets.forEachIndexed { index, _ ->
            val stepItem = stormItems[index]
            val itemIcon = stepItem.findViewById<ImageView>(R.id.iv_seize_gold_icon)
            val itemNum = stepItem.findViewById<TextView>(R.id.tv_seize_gold_num)
            val itemDes = stepItem.findViewById<TextView>(R.id.tv_seize_gold_des)
            val nowLayout = stepItem.findViewById<RelativeLayout>(R.id.rl_current_storm)
            val nowNum = stepItem.findViewById<TextView>(R.id.tv_seize_gold_num1)
            if (index < 6) {
                // The gold shown for a stage comes from the user's point, startDoublePoint and
                // that stage's step target.
                itemNum.text = RewardCalculator.calculateReward(UserInfoManager.getUserInfo(Utils.app).point, UserInfoManager.getUserInfo(Utils.app).startDoublePoint, stormTargets[index].toLong()).toString()
            } else {
                itemNum.text = RewardCalculator.calculateReward(UserInfoManager.getUserInfo(Utils.app).point, UserInfoManager.getUserInfo(Utils.app).startDoublePoint, stormTargets[index].toLong()).toString()
            }
            // Reset on every pass so that only the current, non-final stage ends up showing
            // nowLayout.
            nowLayout.visibility = View.GONE
            // Claimed stages get the gray icon, and the text 已领 replaces the computed gold number.
            if (index < stormIndex) {
                itemNum.visibility = View.VISIBLE
                itemIcon.setImageResource(R.drawable.icon_storm_gold_gray)
                itemDes.text = "${index + 1}关"
                itemDes.setTextColor(resources.getColor(R.color.black))
                itemNum.text = "已领"
            } else if (index == stormIndex) {
                itemNum.visibility = View.VISIBLE
                if (index == stormTargets.size - 1) {
                    itemIcon.setImageResource(R.drawable.icon_storm_chest)
                } else {
                    itemNum.visibility = View.GONE
                    nowLayout.visibility = View.VISIBLE
                    val gold = RewardCalculator.calculateReward(UserInfoManager.getUserInfo(Utils.app).point, UserInfoManager.getUserInfo(Utils.app).startDoublePoint, stormTargets[index].toLong())
                    nowNum.text = "+$gold"
                    itemIcon.setImageResource(R.drawable.icon_double_star)
                }
                itemDes.text = "${index + 1}关"
                itemDes.setTextColor(resources.getColor(R.color.black))
            } else {
                // Upcoming stages show the light gold icon with the number, except the final
                // stage, which shows the chest without a number.
                if (index == stormTargets.size - 1) {
                    itemNum.visibility = View.GONE
                    itemIcon.setImageResource(R.drawable.icon_storm_chest)
                } else {
                    itemNum.visibility = View.VISIBLE
                    itemIcon.setImageResource(R.drawable.icon_storm_gold_light)
                }
                itemDes.text = "${index + 1}关"
                itemDes.setTextColor(resources.getColor(R.color.black))
            }
        }
    }

    /**
     * Wraps the whole string and applies a dip-based absolute size to [start, end). A null text
     * view is skipped, since stepCountText is nullable.
     */
    private fun applyTextSize(textView: TextView?, numsStr: String, size: Int, start: Int, end: Int) {
        val spannableString = SpannableString(numsStr)
        val absoluteSizeSpan = AbsoluteSizeSpan(size, true)
        spannableString.setSpan(absoluteSizeSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        if (null != textView) {
            textView.text = spannableString
        }
    }

    /**
     * Handles only what == 1, reading the "steps" int from the message data. Any exception is
     * swallowed. Returning false lets the Handler also run its own handleMessage.
     */
    override fun handleMessage(msg: Message): Boolean {
        try {
            if (msg.what == 1) {
                updateStepCount(msg.data.getInt("steps"))
            }
        } catch (e: Exception) {

        }
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_main
    }

    override fun initView() {

    }

    override fun isLazyLoad(): Boolean {
        return true
    }

    /**
     * Order matters. The presenter and randomDataList come first because the top-slot code indexes
     * into them. bindViews precedes all view use, and history loads before the chart. EventBus
     * registration delivers any sticky StartUseEvent at once. The keys are stored last, so
     * onResume reloads only on later changes.
     */
    override fun initData() {
        presenter = MainPresenter(this)
        randomDataList = presenter.loadRandomDataList()
        bindViews()
        startAnimations()
        setClickListeners()
        loadStepHistory()
        startStepServiceIfAllowed()
        updateStepCount(StepRepository.getTodaySteps(Utils.app))
        buildStepChart()
        refreshCountdown()
        refreshTopGolds()
        presenter.loadData(activity)
        EventBus.getDefault().register(this)
        initialized = true
        lastUserKey = UserInfoManager.getUserKey(Utils.app)
        lastDayKey = DateUtil.todayKey()
    }

    /**
     * Cancels any previous timer and task first, since a cancelled Timer or TimerTask cannot be
     * scheduled again. For a user who has not withdrawn and needs no bind, ticking starts at once:
     * 125400 ms left becomes 125 s. The timer row is never hidden in that branch.
     */
    private fun refreshCountdown() {
        if (countdownTimer != null) {
            countdownTimer?.cancel()
            countdownTimer = null
        }
        if (countdownTask != null) {
            countdownTask?.cancel()
            countdownTask = null
        }
        countdownTimer = Timer()
        countdownTask = CountdownTask()
        if (UserInfoManager.getUserInfo(Utils.app).hasWithdraw == 0) {
            if (!WithdrawTimer.isBindRequired()) {
                remainingSeconds = WithdrawTimer.getRemainingMillis() / 1000
                countdownTimer!!.schedule(countdownTask, 0, 1000)
            } else {
                countdownTimer?.cancel()
                countdownTask?.cancel()
                timerText.text = "请及时绑定微信提现0.3元"
            }
            if (WithdrawTimer.shouldShowTimer()) {
                timerLayout.visibility = View.VISIBLE
            }
        } else {
            // Users who have already withdrawn get no countdown, and the timer row is hidden.
            countdownTimer?.cancel()
            countdownTask?.cancel()
            timerLayout.visibility = View.GONE
        }
    }

    /**
     * Runs on the Timer thread and posts each tick to the UI thread. The value is shown before it
     * is decremented, so 125 displays as 02:05 and then drops to 124. Minutes are not wrapped:
     * 3725 s shows 62:05. Ticks made while no activity is attached are dropped without counting
     * down.
     */
    inner class CountdownTask : TimerTask() {
        override fun run() {
            activity?.runOnUiThread {
                if (remainingSeconds > 0) {
                    var minuteStr = (remainingSeconds / 60).toString()
                    var secondStr = (remainingSeconds % 60).toString()
                    if (minuteStr.length == 1) minuteStr = "0$minuteStr"
                    if (secondStr.length == 1) secondStr = "0$secondStr"
                    timerText.text = "新用户${minuteStr}:${secondStr}后可提现0.3元"
                } else {
                    timerText.text = "请及时绑定微信提现0.3元"
                    cancel()
                    countdownTimer?.cancel()
                }
                remainingSeconds--
            }
        }
    }

    /**
     * Stops the ping, withdrawal and double-gold timers, and unbinds the step service only if
     * bindService reported success.
     */
    override fun onDestroy() {
        super.onDestroy()
        pingTask?.cancel()
        pingTask = null
        pingTimer?.cancel()
        pingTimer = null
        countdownTask?.cancel()
        countdownTask = null
        countdownTimer?.cancel()
        countdownTimer = null
        if (serviceBound) {
            requireContext().unbindService(stepConnection)
        }
        doubleGoldTask?.cancel()
        doubleGoldTimer?.cancel()
        doubleGoldTask = null
        doubleGoldTimer = null
    }

    /**
     * Sticky, so a StartUseEvent posted before registration is still delivered once the fragment
     * registers. Each delivery rebuilds the withdrawal countdown on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(startUse: StartUseEvent) {
        refreshCountdown()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(startDoubleEvent: StartDoubleEvent) {
        throw NullPointerException()
    }

    override fun onAdReady() {

    }

    /**
     * Forwards the earn-gold result as an EarnGoldEvent on the default EventBus for other
     * subscribers.
     */
    override fun showEarnGold(earnGoldBean: EarnGoldBean?) {
        EventBus.getDefault().post(EarnGoldEvent().apply {
            this.earnGoldBean = earnGoldBean
        })
    }

    /**
     * Copies the new values into the existing bean at index, so the list keeps its slot order.
     * After a delay, short for the first two slots and long for the rest, status resets to 0 and
     * the slot is redrawn. Status 1 is what hides a slot.
     */
    override fun updateRandomData(index: Int, randomDataBean: RandomDataBean) {
        randomDataList!![index].point = randomDataBean.point
        randomDataList!![index].h5Type = randomDataBean.h5Type
        randomDataList!![index].randomType = randomDataBean.randomType
        randomDataList!![index].status = randomDataBean.status
        refreshTopGolds()
        val delayTime = if (index <= 1) GameConfig.shortDelay else GameConfig.longDelay
        getGoldText.postDelayed({
            randomDataList!![index].status = 0
            refreshTopGolds()
        }, delayTime)
    }

    /**
     * Stores the stage the presenter reports and redraws the storm list from it.
     */
    override fun setStormIndex(index: Int) {
        stormIndex = index
        updateStormList()
    }

    /**
     * Does nothing when logged out. Status 1 hides both the text view and the frame. randomType 1
     * shows the computed gold on the gold background; 2 shows a star with no text; 3 is handled
     * below. Types 1 and 2 leave frame visibility unchanged, and any other type leaves the slot
     * untouched.
     */
    override fun refreshTopGolds() {
        if (!UserInfoManager.isLoggedIn()) {
            return
        }
        topGoldTexts.forEachIndexed { i, view ->
            val bean = randomDataList!![i]
            val frame = topFrameList[i]
            if (bean.status != 1) {
                when (bean.randomType) {
                    1 -> {
                        view.visibility = View.VISIBLE
                        view.setBackgroundResource(R.drawable.bg_main_fragment_top_gold)
                        view.text = RewardCalculator.calculateReward(UserInfoManager.getUserInfo(Utils.app).point, UserInfoManager.getUserInfo(Utils.app).startDoublePoint, bean.point.toLong()).toString()
                    }

                    2 -> {
                        view.visibility = View.VISIBLE
                        view.text = ""
                        view.setBackgroundResource(R.drawable.icon_main_top_star)
                    }

                    3 -> {
                        view.text = ""
                        // h5Types 7 and 8 use the frame instead of the text view. The when below
                        // sets icons for 1, 5 and 6 and hides both views for any type but 7 and 8.
                        if (bean.h5Type != 7 && bean.h5Type != 8) {
                            frame.visibility = View.GONE
                            view.visibility = View.VISIBLE
                        } else {
                            frame.visibility = View.VISIBLE
                            view.visibility = View.GONE
                        }
                        when (bean.h5Type) {
                            1 -> view.setBackgroundResource(R.drawable.icon_main_h5png)
                            5 -> view.setBackgroundResource(R.drawable.icon_main_top_clockin)
                            6 -> view.setBackgroundResource(R.drawable.icon_main_top_guagua)
                            7, 8 -> {}
                            else -> {
                                view.visibility = View.GONE
                                frame.visibility = View.GONE
                            }
                        }
                    }
                }
            } else {
                view.visibility = View.GONE
                frame.visibility = View.GONE
            }
        }
    }

    /**
     * Replaces any running countdown. Each tick decrements before formatting, so 90 seconds first
     * shows 01:29. At zero, startDoublePoint is reset to 0 and saved, which changes the inputs
     * RewardCalculator receives from then on.
     */
    override fun startDoubleGoldCountdown(seconds: Int) {
        doubleGoldTimer?.cancel()
        doubleGoldTask?.cancel()
        doubleGoldSeconds = seconds
        doubleGoldTask = object : TimerTask() {
            override fun run() {
                // Every tick hides the tip text and keeps the double-gold icon visible.
                activity?.runOnUiThread {
                    tipText?.visibility = View.GONE
                    doubleGoldIcon.visibility = View.VISIBLE
                    if (doubleGoldSeconds > 0) {
                        doubleGoldSeconds--
                        var minuteStr = (doubleGoldSeconds / 60).toString()
                        var secondStr = (doubleGoldSeconds % 60).toString()
                        if (minuteStr.length == 1) minuteStr = "0$minuteStr"
                        if (secondStr.length == 1) secondStr = "0$secondStr"
                        timerSubText?.text = "$minuteStr:$secondStr"
                        if (timerSubText?.visibility != View.VISIBLE) {
                            timerSubText?.visibility = View.VISIBLE
                        }
                    } else {
                        tipText?.visibility = View.VISIBLE
                        doubleGoldIcon.visibility = View.VISIBLE
                        timerSubText?.text = ""
                        UserInfoManager.getUserInfo(Utils.app).startDoublePoint = 0
                        UserInfoManager.saveUser(Utils.app, UserInfoManager.getUserInfo(Utils.app))
                        doubleGoldTimer?.cancel()
                        cancel()
                    }
                }
            }
        }
        doubleGoldTimer = Timer()
        doubleGoldTimer!!.schedule(doubleGoldTask, 0, 1000)
    }

    /**
     * Refreshing the key here means a user change while stopped is caught by the comparison in
     * onResume.
     */
    override fun onStop() {
        super.onStop()
        lastUserKey = UserInfoManager.getUserKey(Utils.app)
    }

    /**
     * Only the withdrawal countdown stops here. onResume rebuilds it from WithdrawTimer's
     * remaining time, so no time is lost. The double-gold timer keeps running.
     */
    override fun onPause() {
        super.onPause()
        countdownTimer?.cancel()
        countdownTask?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // On a user change, the entry points follow the login; data, steps and the chart reload.
        if (UserInfoManager.getUserKey(Utils.app) != lastUserKey) {
            applyLoginState()
            presenter.loadData(activity)
            updateStepCount(StepRepository.getTodaySteps(Utils.app))
            loadStepHistory()
            buildStepChart()
        }
        lastUserKey = UserInfoManager.getUserKey(Utils.app)

        // Runs on every resume to recreate the withdrawal timer that onPause cancelled.
        refreshCountdown()

        // On a new day, data, steps and the chart reload, and the ad throttle is cleared so a
        // fresh ad request goes out. AdPreloader also reloads. On the same day only the throttled
        // ad request, the top slots and the storm list refresh.
        if (lastDayKey != DateUtil.todayKey()) {
            presenter.loadData(activity)
            adRequested = false
            // 0点刷新广告
            loadNativeAd()
            updateStepCount(StepRepository.getTodaySteps(Utils.app))
            loadStepHistory()
            buildStepChart()
            AdPreloader.reload()
        } else {
            loadNativeAd()
            refreshTopGolds()
            updateStormList()
        }
        // Saving the day key here means each date change triggers the new-day reload only once.
        lastDayKey = DateUtil.todayKey()
    }
}

/*
 * Runs a scratch-card screen: it loads the card state through the presenter, then redraws the
 * countdown button, the prize values and a six-cell board, and lets the user scratch a GuaView to
 * claim a reward. Data flows from loadData through presenter.fetchData into guaGuaData and then
 * updateCountDown, which posts to the UI thread and starts a one-second Timer while timeSlot is
 * positive. Scratching calls onStart, which asks presenter.drawFish for a reward; once the reward
 * has arrived and scratching has finished, showResult receives the reward and reloads. guaGuaData
 * is shared by the timer thread, the touch listeners and the presenter callbacks. bindViews must
 * run before setupListeners, because setupListeners fills its lists from the bound fields.
 */
package com.jallenia.walke.ui.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.databinding.ViewDataBinding

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.jallenia.base.data.bean.GetGuaGuaBean
import com.jallenia.base.data.bean.GuaGuaBean
import com.jallenia.walke.view.weight.GuaView
import com.jallenia.walke.view.weight.MyTextView
import com.speed.walker.R

import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Random
import java.util.Timer
import java.util.TimerTask

import unnamed.AppConfig
import unnamed.AdViewHelper
import unnamed.BaseActivity
import unnamed.BaseViewModel
import unnamed.GuaGuaPresenter
import unnamed.NativeAdListener
import unnamed.RewardCalculator
import unnamed.ToastUtils
import unnamed.UserNameMask
import unnamed.UserInfoManager
import unnamed.clickWithDebounce
import unnamed.loadNativeAd

class GuaGuaActivity : BaseActivity<BaseViewModel<*>, ViewDataBinding?>() {

    private var backImage: ImageView? = null

    private lateinit var presenter: GuaGuaPresenter

    // 控件引用
    private var numText: TextView? = null

    private var myMoneyText: TextView? = null
    private var myGoldText: TextView? = null
    private var scrollView: ScrollView? = null

    private var luckPeopleText: MyTextView? = null

    // 刮卡格子的图标
    private var item1Image: ImageView? = null
    private var item2Image: ImageView? = null
    private var item3Image: ImageView? = null
    private var item4Image: ImageView? = null
    private var item5Image: ImageView? = null
    private var item6Image: ImageView? = null
    // 刮卡格子的布局
    private var item1Layout: RelativeLayout? = null
    private var item2Layout: RelativeLayout? = null
    private var item3Layout: RelativeLayout? = null
    private var item4Layout: RelativeLayout? = null
    private var item5Layout: RelativeLayout? = null
    private var item6Layout: RelativeLayout? = null

    // 收集列表，便于循环布局
    private val itemLayouts = ArrayList<RelativeLayout?>()
    private val itemImages = ArrayList<ImageView?>()
    private val prizeTexts = ArrayList<TextView?>()

    private var prize6Text: TextView? = null
    private var prize5Text: TextView? = null
    private var prize4Text: TextView? = null
    private var prize3Text: TextView? = null
    private var prize2Text: TextView? = null
    private var prize1Text: TextView? = null

    private var guaView: GuaView? = null
    private var ruleImage: ImageView? = null
    private var countDownText: TextView? = null
    private var countDownLayout: RelativeLayout? = null

    // 广告容器
    private var adContainer: LinearLayout? = null
    private var adShown = false

    private var luckText: String = ""

    // 刮刮卡状态数据
    private var guaGuaData: GuaGuaBean? = null

    // 倒计时定时器
    private var countDownTask: TimerTask? = null
    private var countDownTimer: Timer? = null

    // 奖励数值
    private var prizeValues: Array<Int> = arrayOf(2000, 1000, 600, 300, 100)

    /**
     * drawCard sets this to false so that the next onResume skips its reload once; onResume then
     * sets it back to true.
     */
    private var resumeRefresh: Boolean = true

    // 奖励图标资源
    private var imageResIds: Array<Int> = arrayOf(
        R.drawable.img_guagua_1,
        R.drawable.img_guagua_2,
        R.drawable.img_guagua_3,
        R.drawable.img_guagua_4,
        R.drawable.img_guagua_5
    )

    override fun getLayoutId(): Int = R.layout.activity_guagua

    override fun initView() {
        presenter = GuaGuaPresenter()

        backImage = findViewById(R.id.iv_back)
        backImage!!.clickWithDebounce { finish() }

        // Order matters: setupListeners builds its cell lists from fields that bindViews assigns,
        // and updateLuckText writes into luckPeopleText.
        bindViews()
        setupListeners()
        updateLuckText()
        loadAd()
    }

    override fun initData() {
        // 数据在 initView 中统一初始化
    }

    /** 绑定所有控件 */
    private fun bindViews() {
        numText = findViewById(R.id.tv_num)
        myMoneyText = findViewById(R.id.tv_my_money)
        myGoldText = findViewById(R.id.tv_my_gold)
        scrollView = findViewById(com.kwad.sdk.R.id.scrollView)
        luckPeopleText = findViewById(R.id.tv_luck_people)

        // 刮刮区域
        item1Layout = findViewById(R.id.rl_item_1)
        item1Image = findViewById(R.id.iv_item_1)
        item2Layout = findViewById(R.id.rl_item_2)
        item2Image = findViewById(R.id.iv_item_2)
        item3Layout = findViewById(R.id.rl_item_3)
        item3Image = findViewById(R.id.iv_item_3)
        item4Layout = findViewById(R.id.rl_item_4)
        item4Image = findViewById(R.id.iv_item_4)
        item5Layout = findViewById(R.id.rl_item_5)
        item5Image = findViewById(R.id.iv_item_5)
        item6Layout = findViewById(R.id.rl_item_6)
        item6Image = findViewById(R.id.iv_item_6)

        prize6Text = findViewById(R.id.tv_6)
        prize5Text = findViewById(R.id.tv_5)
        prize4Text = findViewById(R.id.tv_4)
        prize3Text = findViewById(R.id.tv_3)
        prize2Text = findViewById(R.id.tv_2)
        prize1Text = findViewById(R.id.tv_1)

        guaView = findViewById(R.id.guagua_view)
        ruleImage = findViewById(R.id.im_rule)
        countDownText = findViewById(R.id.tv_count_down)
        countDownLayout = findViewById(R.id.rl_count_down)
        adContainer = findViewById(R.id.ll_ad_content)
    }

    /** 加载刮刮卡数据 */
    override fun loadData() = loadData(true)

    /**
     * The flag is passed unchanged to presenter.fetchData; after a reward is received it is called
     * with false, and every other call uses true.
     */
    private fun loadData(refresh: Boolean = true) {
        // The callback stores the new state before redrawing, because updateCountDown reads
        // guaGuaData and force-unwraps it.
        presenter.fetchData(this, refresh) { data ->
            guaGuaData = data
            updateCountDown()
        }
    }

    /** 构建中奖公告文本 */
    private fun buildLuckText(): String {
        return "恭喜用户${UserNameMask.randomUserName()}获得1000元现金"
    }

    /** 随机刷新底部奖励布局 */
    private fun randomizeBoard(fishCount: Int) {
        val rnd = Random()

        // 为每个位置分配随机奖励图标
        var i = 0
        // The post-increment makes i run from 1 to 6 inside the body, so i - 1 covers indexes
        // 0..5. Both lists must already hold six entries.
        while (i++ < 6) {
            val imgIndex = rnd.nextInt(5)
            itemImages[i - 1]?.setImageResource(imageResIds[imgIndex])
            itemLayouts[i - 1]?.isSelected = false
        }

        // 随机选出鱼的位置
        if (fishCount > 0) {
            val randomIndexes = arrayOf(0, 1, 2, 3, 4, 5)
            val fishIndexes = ArrayList<Int>()

            i = 0
            while (i++ < fishCount) {
                // Partial Fisher-Yates from the end: step i picks from indexes 0..6-i and swaps
                // the pick into slot 6-i. For example, fishCount 2 with picks 2 then 0 gives fish
                // cells 2 and 0. A fishCount above 6 makes the bound 0, and nextInt throws.
                val randomIndex = rnd.nextInt(6 - i + 1)
                val tmp = randomIndexes[6 - i]
                randomIndexes[6 - i] = randomIndexes[randomIndex]
                randomIndexes[randomIndex] = tmp
                fishIndexes.add(randomIndexes[6 - i])
            }

            i = 0
            while (i++ < 6) {
                val j = i - 1
                // A fish cell gets the fish icon and the selected state, so the layout can draw it
                // differently.
                if (fishIndexes.contains(j)) {
                    itemImages[j]?.setImageResource(R.drawable.img_guagua_fish)
                    itemLayouts[j]?.isSelected = true
                }
            }
        }
    }

    /** 构造滚动公告文本 */
    private fun updateLuckText() {
        // Joins 21 announcements with seven spaces between them; the check on i leaves no
        // separator after the last one.
        val sb = StringBuffer()
        var i = 0
        while (i++ < 21) {
            sb.append(buildLuckText())
            if (i != 21) sb.append("       ")
        }
        luckText = sb.toString()
        luckPeopleText?.text = luckText
    }

    /** 处理用户交互 */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupListeners() {
        // 滑动区域：刮刮卡内部禁止 scrollView 拦截事件
        guaView?.setOnTouchListener { _, event ->
            when (event.action) {
                // Every down, move and up asks the ScrollView not to intercept, so a drag on the
                // card scratches instead of scrolling.
                MotionEvent.ACTION_DOWN -> scrollView!!.requestDisallowInterceptTouchEvent(true)
                MotionEvent.ACTION_UP -> scrollView!!.requestDisallowInterceptTouchEvent(true)
                MotionEvent.ACTION_MOVE -> scrollView!!.requestDisallowInterceptTouchEvent(true)
            }
            guaView?.run {
                isFocusable = true
                isFocusableInTouchMode = true
                requestFocus()
            }
            // Returning false lets GuaView handle the touch itself after this listener has run.
            false
        }

        // 倒计时按钮点击监听
        countDownLayout?.setOnTouchListener { _, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (guaGuaData == null) {
                    loadData()
                } else {
                    val data = guaGuaData!!
                    if (data.todayComplete) {
                        ToastUtils.show("明天再来刮卡吧！")
                    } else if (data.timeSlot > 0 || data.remainNumber != 0) {
                        // 其他状态，不做处理
                    } else {
                        // Hides the button before the request. On success the returned state is
                        // shown; on failure the state is reloaded from the server.
                        countDownLayout?.visibility = View.GONE
                        resumeRefresh = false
                        presenter.drawCard(this,
                            { data ->
                                guaGuaData = data
                                updateCountDown()
                            },
                            {
                                loadData()
                            })
                    }
                }
            }
            true
        }

        // 收集刮卡格子与奖励文本
        itemLayouts.clear()
        // Indexes 0..5 of itemLayouts and itemImages match cells 1..6, which randomizeBoard relies
        // on.
        itemLayouts.add(item1Layout)
        itemLayouts.add(item2Layout)
        itemLayouts.add(item3Layout)
        itemLayouts.add(item4Layout)
        itemLayouts.add(item5Layout)
        itemLayouts.add(item6Layout)

        itemImages.clear()
        itemImages.add(item1Image)
        itemImages.add(item2Image)
        itemImages.add(item3Image)
        itemImages.add(item4Image)
        itemImages.add(item5Image)
        itemImages.add(item6Image)

        prizeTexts.clear()
        // Added from prize5 down to prize1 so that index 0 lines up with prizeValues[0];
        // prize6Text is not in the list, so updateCountDown never sets it.
        prizeTexts.add(prize5Text)
        prizeTexts.add(prize4Text)
        prizeTexts.add(prize3Text)
        prizeTexts.add(prize2Text)
        prizeTexts.add(prize1Text)

        // 设置当前用户信息
        myGoldText?.text = DecimalFormat("#,###")
            .format(UserInfoManager.getUserInfo(this).point)
        myMoneyText?.text = UserInfoManager.getUserInfo(this).money.toString()

        // 刮开监听
        guaView?.setListener(object : GuaView.Listener {
            // Stays null until drawFish returns; showResult uses it to know that the result has
            // arrived.
            var reward: GetGuaGuaBean? = null
            private var scratched = false

            // Both flags are cleared at each new scratch, so a result from an earlier round cannot
            // be claimed twice.
            override fun onStart() {
                scratched = false
                reward = null
                if (guaGuaData!!.todayComplete || guaGuaData!!.remainNumber <= 0) {
                    return
                }
                presenter.drawFish { reward ->
                    this.reward = reward
                    // The board shows one more fish than fishNum, for example fishNum 2 gives
                    // three fish cells; fishNum must stay at 5 or below to fit six cells.
                    randomizeBoard(reward.fishNum + 1)
                    showResult()
                }
            }

            override fun onScratchFinished() {
                scratched = true
                showResult()
            }

            /** 刮开且已拿到结果后领取奖励并重置 */
            fun showResult() {
                // Called both when the reward arrives and when scratching finishes; only the
                // second of the two calls gets past this guard.
                if (!scratched || reward == null) return
                guaView?.visibility = View.INVISIBLE
                // The reward is received after 600 ms; the card reset and the board clearing
                // follow at 1000 ms. All three steps are posted to the main thread through the
                // view's handler.
                myGoldText?.postDelayed({
                    presenter.receiveReward(
                        this@GuaGuaActivity, reward!!.receivePoint,
                        reward!!.point, reward!!.money
                    ) {
                        // Reloads without the refresh flag, so the remaining count and the
                        // countdown reflect the card that was just used.
                        loadData(false)
                    }
                }, 600)
                myGoldText?.postDelayed({ guaView?.reset() }, 1000)
                myGoldText?.postDelayed({ randomizeBoard(0) }, 1000)
            }
        })

        // 规则说明弹窗
        ruleImage?.clickWithDebounce { showRuleDialog() }
    }

    /** 初始化广告 */
    private fun loadAd() {
        // If the container is not bound yet, this call only looks it up and loads no ad.
        adContainer?.let {
            if (AppConfig.isAdEnabled()) {
                if (adShown) return
                adContainer!!.visibility = View.VISIBLE
                loadNativeAd(adContainer, "", false, object : NativeAdListener {
                    override fun onAdLoaded(ad: GMNativeAd) {
                        adContainer?.removeAllViews()
                        // A View can have only one parent, so the ad view is detached from any
                        // earlier container before addView.
                        AdViewHelper.removeFromParent(ad.expressView)
                        adContainer?.addView(ad.expressView)
                        adContainer?.let { container -> AdViewHelper.fitContainer(container) }
                    }

                    override fun onAdFailed() {
                        // Each failure, of the load or of the render, starts a new request through
                        // loadAd for as long as ads stay enabled.
                        loadAd()  // 重新加载广告
                    }

                    override fun onRenderFail(adView: View) {
                        loadAd()  // 重新加载广告
                    }
                })
            } else {
                adContainer!!.visibility = View.GONE
            }
        } ?: run {
            adContainer = findViewById(R.id.ll_ad_content)
        }
    }

    /** 更新倒计时文本与刮卡状态 */
    private fun updateCountDown() {
        // Posted because updateCountDown is also called from the Timer thread, and views may be
        // touched only on the main thread.
        countDownText?.post {
            guaView?.reset()
            numText?.text = "今日剩余刮刮卡数：${guaGuaData?.remainNumber}"
            val data = guaGuaData!!
            if (data.todayComplete) {
                countDownLayout?.visibility = View.VISIBLE
                countDownText?.setText("明天再来刮卡吧！")
            } else if (data.timeSlot > 0 && data.remainNumber == 0) {
                countDownLayout?.visibility = View.VISIBLE
                var minStr = (data.timeSlot / 60).toString()
                var secStr = (data.timeSlot % 60).toString()
                if (minStr.length == 1) minStr = "0$minStr"
                if (secStr.length == 1) secStr = "0$secStr"
                countDownText?.text = "$minStr:$secStr" + "后可刮卡"
            } else if (data.remainNumber == 0) {
                if (!AppConfig.isAdEnabled()) {
                    countDownLayout?.visibility = View.VISIBLE
                    countDownText?.text = "明天再来刮卡吧！"
                    countDownLayout?.isEnabled = false
                } else {
                    countDownText?.text = "看视频得3张刮刮卡"
                    countDownLayout?.visibility = View.VISIBLE
                }
            } else {
                // Cards remain, so the button is hidden and the user can scratch.
                countDownLayout?.visibility = View.GONE
            }

            // 奖励数值
            var i = 0
            // i runs from 1 to prizeTexts.size, so each text gets prizeValues[i - 1], adjusted by
            // RewardCalculator for the user's current points and double-point state.
            while (i++ < prizeTexts.size) {
                val prizeTv = prizeTexts[i - 1] ?: continue
                val originalYuan = prizeValues[i - 1]
                val currentPoint = UserInfoManager.getUserInfo(this).point
                val isDouble = UserInfoManager.getUserInfo(this).startDoublePoint
                val rewardMoney = RewardCalculator.calculateReward(
                    currentPoint,
                    isDouble,
                    originalYuan.toLong()
                )
                prizeTv.text = rewardMoney.toString()
            }

            // 随机刷新布局
            randomizeBoard(0)

            // 启动定时器
            if (!guaGuaData!!.todayComplete && guaGuaData!!.timeSlot > 0) {
                if (countDownTimer == null) {
                    countDownTask = object : TimerTask() {
                        override fun run() {
                            if (guaGuaData == null) return
                            // Each tick redraws the whole state and then decrements timeSlot on
                            // the main thread, after the redraw has read it. After the refresh at
                            // 0 the value drops to -1 and the next tick stops the timer and reloads.
                            if (guaGuaData!!.timeSlot >= 0) {
                                updateCountDown()
                                runOnUiThread { guaGuaData!!.timeSlot -= 1 }
                            } else {
                                // Cancels both the Timer and the task and clears the fields, so a
                                // later updateCountDown can start a fresh timer after loadData
                                // returns.
                                countDownTimer?.cancel()
                                countDownTimer = null
                                countDownTask?.cancel()
                                countDownTask = null
                                loadData()
                            }
                        }
                    }
                    countDownTimer = Timer()
                    // No delay, then every 1000 ms, so the first tick redraws at once.
                    countDownTimer?.schedule(countDownTask, 0, 1000)
                }
            }
        }
    }

    /** 显示规则对话框 */
    private fun showRuleDialog() {
        val dialog = Dialog(this, R.style.NewADDialogStyle)
        val view = LayoutInflater.from(this)
            .inflate(R.layout.dialog_guagua_rule, null)
        val buttonView: TextView = view.findViewById(R.id.tv_button)
        buttonView.clickWithDebounce { dialog.dismiss() }

        dialog.setContentView(view)
        // The size is set in the show listener so that the full-screen layout applies once the
        // dialog window is showing.
        dialog.setOnShowListener {
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Stopping the timer here ends the ticks, which would otherwise keep redrawing and reloading
     * after the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTask?.cancel()
        countDownTask = null
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onResume() {
        super.onResume()
        // Reloads the card state on each return to the screen, except the first resume after
        // drawCard.
        if (resumeRefresh) {
            loadData()
        }
        resumeRefresh = true
    }
}

/*
 * Runs a withdrawal screen that shows the user's money and coin balances, six amount tiles with
 * the coin cost of the selected tile, an optional feed ad and a generated notice string. initData
 * fills amountList before it binds views and paints them, and it creates the presenter last, so a
 * withdraw click depends on initData having finished. onResume starts a one-second Timer countdown
 * that swaps a countdown label for the withdraw button, and onPause cancels it. onResume also
 * compares a user-info text snapshot with the one saved in onStop or the previous onResume, and
 * rebuilds the screen when it differs. A withdrawal can only start from the 0.3 tile, after checks
 * on coins, any earlier withdrawal and the binding flag, with ads shown first when they are
 * enabled.
 */
package com.jallenia.walke.ui.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.jallenia.walke.wxapi.WechatLogin
import com.speed.walker.R
import java.text.DecimalFormat
import java.util.Random
import java.util.Timer
import java.util.TimerTask
import unnamed.ActivityWithdrawBinding
import unnamed.AppConfig
import unnamed.AdHelper
import unnamed.BaseActivity
import unnamed.BaseViewModel
import unnamed.UserInfoManager
import unnamed.WithdrawPresenter
import unnamed.DialogHelper
import unnamed.ToastUtils
import unnamed.UserNameMask
import unnamed.WithdrawTimer
import unnamed.clickWithDebounce

class WithDrawActivity :
    BaseActivity<BaseViewModel<*>, ActivityWithdrawBinding>() {
    private lateinit var backButton: ImageView
    private lateinit var withdrawMoneyText: TextView
    private lateinit var withdrawGoldText: TextView
    private lateinit var needGoldText: TextView
    private lateinit var withdrawButton: TextView
    private lateinit var countdownButton: TextView
    private var adContent: LinearLayout? = null
    private lateinit var presenter: WithdrawPresenter
    /**
     * refreshAmountViews pairs itemViews[i] with amountList[i], so this list must hold at least as
     * many views as amountList has entries, which is six.
     */
    private var itemViews = ArrayList<View>()
    private var amountList = ArrayList<Float>()
    /**
     * Index into amountList. It starts at 0, which is the 0.3 tile for a user who has not
     * withdrawn yet.
     */
    private var selectedIndex = 0
    /**
     * Seconds left on the countdown. startCountdown sets it, and each CountdownTask tick
     * decrements it on the UI thread.
     */
    private var countdownSeconds = 0L
    private lateinit var countdownTimer: Timer
    private lateinit var countdownTask: TimerTask
    private var noticeText = ""
    /**
     * Snapshot of UserInfoManager.getUserInfoText. onResume compares against it to decide whether
     * to rebuild amounts and views.
     */
    private var lastState = ""

    private fun initViews() {
        backButton = findViewById(R.id.iv_back)
        backButton.clickWithDebounce(action = {
            finish()
        })
        withdrawMoneyText = findViewById(R.id.tv_withdraw_money)
        withdrawGoldText = findViewById(R.id.tv_withdraw_gold)
        needGoldText = findViewById(R.id.tv_need_gold)
        withdrawButton = findViewById(R.id.tv_withdraw_button)
        countdownButton = findViewById(R.id.tv_countdown_button)
        adContent = findViewById(R.id.ll_ad_content)
        withdrawButton.clickWithDebounce(action = {
            val context = this@WithDrawActivity
            // Only the 0.3 amount can be withdrawn, and only once with enough coins
            if (amountList[selectedIndex] == 0.3f) {
                // 3000 coins matches the cost shown for the 0.3 tile (0.3 × 10000). hasWithdraw ==
                // 1 blocks a second withdrawal.
                if (UserInfoManager.getUserInfo(context).point >= 3000 &&
                    UserInfoManager.getUserInfo(context).hasWithdraw != 1
                ) {
                    val bindWechat = UserInfoManager.getUserInfo(context).bindWechat
                    if (bindWechat != 1) {
                        DialogHelper.showConfirmDialog(context, "温馨提示", "提现需要绑定微信哦", "取消", "去绑定", action1 = {
                        }, action2 = {
                            openWechatAuth()
                        })
                        return@clickWithDebounce
                    }
                    // With ads disabled, the withdrawal runs at once. Rebuilding in complete lets
                    // a changed hasWithdraw switch the tiles to the 100–600 list.
                    if (!AppConfig.isAdEnabled()) {
                        presenter.withdraw(context,
                            complete = {
                                initAmounts()
                                initViews()
                                refreshUi()
                            })
                        return@clickWithDebounce
                    }
                    // With ads enabled, the reward video's callback shows an interstitial, and the
                    // withdrawal only runs when that interstitial closes.
                    AdHelper.showRewardVideoAd(context, {
                        showInterstitialAd(
                            onClose = {
                                presenter.withdraw(context,
                                    complete = {
                                        initAmounts()
                                        initViews()
                                        refreshUi()
                                    })
                            })
                    })
                    return@clickWithDebounce
                }
            }
            ToastUtils.show("所需金币不足")
        })
        itemViews.add(findViewById(R.id.item1))
        itemViews.add(findViewById(R.id.item2))
        itemViews.add(findViewById(R.id.item3))
        itemViews.add(findViewById(R.id.item4))
        itemViews.add(findViewById(R.id.item5))
        itemViews.add(findViewById(R.id.item6))

        // The ad container is shown and filled only when ads are enabled. Otherwise it is
        // collapsed with GONE so it takes no space.
        if (AppConfig.isAdEnabled()) {
            adContent!!.visibility = View.VISIBLE
            showFeedAd(adContent)
        } else {
            adContent!!.visibility = View.GONE
        }
    }

    private fun randomWithdrawNotice(): String {
        // nextInt(12) returns 0–11, so the hour count is 1–12.
        val time = Random().nextInt(12) + 1
        return time.toString() + "小时前" + "用户" + UserNameMask.randomUserName() + "成功提现" + "100元"
    }

    private fun initAmounts() {
        // A user who has withdrawn sees only 100–600. Everyone else gets 0.3 in slot 0, followed
        // by 100–500.
        amountList = if (UserInfoManager.getUserInfo(this).hasWithdraw == 1) {
            arrayListOf(
                100f, 200f, 300f, 400f, 500f, 600f
            )
        } else {
            arrayListOf(
                0.3f, 100f, 200f, 300f, 400f, 500f
            )
        }
        buildNoticeText()
    }

    private fun buildNoticeText() {
        val stringBuffer = StringBuffer()
        // The range 0..20 is inclusive, so it yields 21 notices joined by 20 gaps, with no gap
        // after the last one.
        for (i in 0..20) {
            stringBuffer.append(randomWithdrawNotice())
            if (i != 20) {
                stringBuffer.append("       ")
            }
        }
        noticeText = stringBuffer.toString()
    }

    private fun startCountdown() {
        countdownTimer = Timer()
        countdownTask = CountdownTask()
        // The countdown only runs before the first withdrawal and while WithdrawTimer's countdown
        // is unfinished; otherwise the withdraw button shows at once.
        if (UserInfoManager.getUserInfo(this).hasWithdraw == 0) {
            if (!WithdrawTimer.isBindRequired()) {
                // Example: 125000 ms remaining gives 125 seconds.
                countdownSeconds = WithdrawTimer.getRemainingMillis() / 1000
                // A delay of 0 makes the first tick run immediately, then once every 1000 ms.
                countdownTimer.schedule(countdownTask, 0, 1000)
            } else {
                countdownButton.visibility = View.GONE
                withdrawButton.visibility = View.VISIBLE
            }
        } else {
            countdownButton.visibility = View.GONE
            withdrawButton.visibility = View.VISIBLE
        }
    }

    private fun openWechatAuth() {
        WechatLogin().authorize("withdraw")
    }

    inner class CountdownTask : TimerTask() {
        override fun run() {
            runOnUiThread {
                if (countdownSeconds > 0) {
                    // Example: 125 seconds gives "2" and "5", which are padded to "02:05". Minutes
                    // are not capped, so 6000 seconds shows "100:00".
                    var minutes = (countdownSeconds / 60).toString()
                    var seconds = (countdownSeconds % 60).toString()

                    if (minutes.length == 1) {
                        minutes = "0$minutes"
                    }

                    if (seconds.length == 1) {
                        seconds = "0$seconds"
                    }

                    countdownButton.text = minutes + ":" + seconds + "后可提现"
                    countdownButton.visibility = View.VISIBLE
                    withdrawButton.visibility = View.GONE
                } else {
                    countdownButton.visibility = View.GONE
                    withdrawButton.visibility = View.VISIBLE
                    // At zero, the task and its timer stop. The decrement below still runs once
                    // more, leaving countdownSeconds at -1.
                    cancel()
                    countdownTimer.cancel()
                }
                countdownSeconds--
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun refreshUi() {
        withdrawMoneyText.text = UserInfoManager.getUserInfo(this).money.toString() + "元"
        withdrawGoldText.text = UserInfoManager.getUserInfo(this).point.toString()
        refreshAmountViews()
    }

    private fun refreshAmountViews() {
        // Each pass sets one tile's price text and its selected look. Only the selected tile shows
        // the check icon, and it uses a different icon when the amount is 0.3.
        for (i in amountList.indices) {
            val money = amountList[i]
            val view = itemViews[i]
            val container = view.findViewById<RelativeLayout>(R.id.rl_root)
            val checkIcon = view.findViewById<ImageView>(R.id.iv_check)
            val moneyText = view.findViewById<TextView>(R.id.tv_money)

            moneyText.text = "￥$money"
            if (selectedIndex == i) {
                checkIcon.visibility = View.VISIBLE
                moneyText.isSelected = true
                container.isSelected = true
                if (money == 0.3f) {
                    checkIcon.setImageResource(R.drawable.icon_withdraw_xinren_red)
                } else {
                    checkIcon.setImageResource(R.drawable.icom_withdraw_check)
                }
            } else {
                moneyText.isSelected = false
                container.isSelected = false
                checkIcon.visibility = View.GONE
            }

            val decimalFormat = DecimalFormat("#,###")
            // The cost uses selectedIndex, not i, so every pass writes the same value. Examples:
            // 0.3 → "3,000", and 100 → "1,000,000".
            needGoldText.text = decimalFormat.format(amountList[selectedIndex] * 10000)

            // Clicking a tile moves the selection, and the whole grid then repaints through this
            // same method.
            view.clickWithDebounce(action = {
                selectedIndex = i
                refreshAmountViews()
            })
        }

    }

    override fun initData() {
        initAmounts()
        initViews()
        refreshUi()

        // This baseline means the first onResume after initData rebuilds only if the user info
        // changed in between.
        lastState = UserInfoManager.getUserInfoText(this)
        presenter = WithdrawPresenter()
    }

    override fun initDataObserver() {
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_withdraw
    }

    override fun onPause() {
        super.onPause()
        // A cancelled java.util.Timer cannot schedule again, so startCountdown builds a new Timer
        // and task on each resume.
        countdownTimer.cancel()
        countdownTask.cancel()
    }

    override fun onResume() {
        super.onResume()
        startCountdown()

        // Changes made while the screen was away, such as coming back from the authorize call,
        // trigger a full rebuild of amounts, views and text.
        if (UserInfoManager.getUserInfoText(this) != lastState) {
            initAmounts()
            initViews()
            refreshUi()
        }
        lastState = UserInfoManager.getUserInfoText(this)
    }

    override fun onStop() {
        super.onStop()
        // Saving the snapshot here means changes made while the screen is stopped show up as a
        // difference in the next onResume.
        lastState = UserInfoManager.getUserInfoText(this)
    }
}

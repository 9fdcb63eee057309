/*
 * Hosts the app's five bottom tabs. initFragments builds three parallel lists of icons, titles and
 * fragments, and a shared index ties each tab button to its page. initView inflates one tab view
 * per index into tabContainer and wires a ViewPager2 over the same fragment list. selectTab keeps
 * the pager page and the tab highlight in step. Swiping is disabled, so pages change only through
 * tab clicks, loadData, onNewIntent, showLotteryTab or showRaceTab. The activity also registers an
 * ad SDK config callback, marks itself open or closed in App, and finishes only after two back
 * presses within two seconds.
 */
package com.jallenia.walke.ui.main

import android.app.Dialog
import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.GMSettingConfigCallback
import com.jallenia.walke.App
import com.jallenia.walke.ui.fragment.EarnGoldFragment
import com.jallenia.walke.ui.fragment.LotteryFragment
import com.jallenia.walke.ui.fragment.MainFragment
import com.jallenia.walke.ui.fragment.MineFragment
import com.jallenia.walke.ui.fragment.RaceFragment
import com.speed.walker.R
import unnamed.ActivityMainBinding
import unnamed.BaseActivity
import unnamed.BaseViewModel
import unnamed.DataPreloader
import unnamed.EventReporter
import unnamed.PageResourceManager
import unnamed.SpUtil
import unnamed.ToastUtils

class MainActivity : BaseActivity<BaseViewModel<*>, ActivityMainBinding>() {

    private lateinit var mainFragment: MainFragment
    /**
     * Kept in the same order as tabTitles and tabIconResIds. showLotteryTab and showRaceTab cast
     * by fixed index, so reordering this list means changing those indices too.
     */
    private lateinit var tabFragments: List<Fragment>
    private lateinit var tabTitles: List<String>
    private lateinit var tabIconResIds: List<Int>
    private var firstDialog: Dialog? = null
    private var secondDialog: Dialog? = null
    private var thirdDialog: Dialog? = null
    private var fourthDialog: Dialog? = null

    // 上次返回键按下的时间（双击退出用）
    private var lastBackPressTime: Long = 0

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun isLightStatusBar(): Boolean = false

    override fun initDataObserver() {

    }

    override fun initData() {
        GMMediationAdSdk.registerConfigCallback(configCallback)
        DataPreloader.preload()
    }

    override fun initView() {
        EventReporter.onEvent(this,"launch_main")

        // 初始化Fragment
        initFragments()
        // Paired with setMainActivityClosed(true) in onDestroy.
        App.setMainActivityClosed(false)
        // 动态添加Tab
        for (i in 0..tabFragments.size - 1) {
            getBinding().tabContainer.addView(createTabView(i))
        }

        // ViewPager2设置适配器
        if (tabFragments.isNotEmpty()) {
            // A limit equal to the tab count keeps every page alive once it is created, so
            // switching tabs does not destroy and rebuild their views.
            getBinding().viewPager.offscreenPageLimit = tabFragments.size
        }
        getBinding().viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = tabFragments.size

            // Returns the instances held in tabFragments rather than new ones, which lets
            // showLotteryTab and showRaceTab call methods on the page directly.
            override fun createFragment(position: Int): Fragment = tabFragments[position]
        }

        // 禁用左右滑动（Tab切换只能通过点击）
        getBinding().viewPager.isUserInputEnabled = false

        // 注册页面切换回调（同步Tab选中状态）
        getBinding().viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Keeps the highlight in sync even when the page changes without going through
                // selectTab.
                updateTabSelection(position)
            }
        })
    }

    override fun loadData() {
        val isNewUser = SpUtil.get("is_new_user",true) as Boolean
        val isAcceptAgreement = SpUtil.get("is_accept_agreement",false) as Boolean
        // Both branches select tab 0. The only difference is that a new user, or one who has not
        // accepted the agreement, gets is_new_user written as false.
        if (!isNewUser && isAcceptAgreement){
            // On a fresh pager currentItem is already 0, so selectTab returns early and tab 0's
            // highlight comes from createTabView.
            selectTab(0)
        }else{
            SpUtil.put("is_new_user",false)
            selectTab(0)
        }
    }

    /**
     * 创建底部Tab布局
     */
    private fun createTabView(position: Int): View {
        // Inflated with a null parent, so the layout params set below are the only ones the tab
        // gets.
        val tabView = layoutInflater.inflate(R.layout.main_layout_tab, null)
        // 设置权重实现等间距（总数量 = tabFragments.size）
        val params = LinearLayout.LayoutParams(
            0,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Zero width plus weight 1 splits tabContainer's width evenly, giving each of the five
        // tabs one fifth.
        params.weight = 1f
        tabView.layoutParams = params

        // 设置图标和文字
        val ivIcon = tabView.findViewById<ImageView>(R.id.iv_icon)
        val tvTitle = tabView.findViewById<TextView>(R.id.tv_title)
        ivIcon.setImageResource(tabIconResIds[position])
        tvTitle.text = tabTitles[position]

        // 默认选中第一个Tab
        if (position == 0) {
            ivIcon.isSelected = true
            tvTitle.isSelected = true
        }

        // Tab点击事件
        tabView.setOnClickListener {
            selectTab(position)
        }

        return tabView
    }

    /**
     * 初始化Fragment列表
     */
    private fun initFragments() {
        mainFragment = MainFragment.newInstance()

        // 配置Tab对应的图标、标题、Fragment
        tabIconResIds = listOf(
            R.drawable.bg_yundong,
            R.drawable.bg_getgold,
            R.drawable.bg_zhuanpan,
            R.drawable.bg_main_race,
            R.drawable.bg_my
        )
        tabTitles = listOf("走路","赚金币", "抽奖","达标赛","我的")
        tabFragments = listOf(
            mainFragment,
            EarnGoldFragment.create(),
            LotteryFragment.newInstance(),
            RaceFragment.newInstance(),
            MineFragment.newInstance()
        )
    }

    /**
     * 更新Tab选中状态（仅控制LinearLayout内的图标/文字）
     */
    private fun updateTabSelection(selectedPosition: Int) {
        // Relies on tabContainer's children matching tabFragments one to one, as initView builds
        // them.
        for (i in 0..tabFragments.size - 1) {
            val tabView = getBinding().tabContainer.getChildAt(i)
            val ivIcon = tabView.findViewById<ImageView>(R.id.iv_icon)
            val tvTitle = tabView.findViewById<TextView>(R.id.tv_title)
            ivIcon.isSelected = i == selectedPosition
            tvTitle.isSelected = i == selectedPosition
        }
    }

    /**
     * 切换到指定索引的Tab
     */
    fun selectTab(targetPosition: Int) {
        val currentPosition = getBinding().viewPager.currentItem
        // Returns early when the tab is already shown. showLotteryTab and showRaceTab still
        // refresh their page in that case because they refresh after calling this.
        if (targetPosition == currentPosition) {
            return
        }
        // 切换ViewPager2页面（不使用平滑滚动）
        getBinding().viewPager.setCurrentItem(targetPosition, false)
        updateTabSelection(targetPosition)
    }

    fun showLotteryTab(){
        // Index 2 is the LotteryFragment in initFragments.
        selectTab(2)
        (tabFragments[2]as LotteryFragment).refresh()
    }

    // 切换达标赛Tab时触发刷新
    fun showRaceTab() {
        val raceTabIndex = 3 // 达标赛Tab索引
        selectTab(raceTabIndex)
        (tabFragments[raceTabIndex] as RaceFragment).forceRefresh() // 触发刷新
    }

    // ========== 双击退出逻辑 ==========
    override fun onBackPressed() {
        // Example: a first press at 10000 ms is compared against 0, so it shows the toast and
        // stores 10000. A second press at 11500 is 1500 ms later, inside the 2000 ms window, so
        // the activity finishes.
        val currentTime = SystemClock.elapsedRealtime()
        // 判断两次按键间隔是否超过2秒
        if (currentTime - lastBackPressTime > 2000) {
            ToastUtils.show("再按一次退出应用")
            // 更新最后按键时间
            lastBackPressTime = currentTime
        } else {
            // 间隔不超过2秒，退出应用
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any dialog that was assigned is dismissed so it does not outlive the activity window.
        fourthDialog?.dismiss()
        thirdDialog?.dismiss()
        firstDialog?.dismiss()
        secondDialog?.dismiss()

        App.setMainActivityClosed(true)
        // Registered in initData and possibly again in onResume, so it is removed here.
        GMMediationAdSdk.unregisterConfigCallback(configCallback) // 移除配置加载观察者
        PageResourceManager.release()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // A missing business_data_tab extra selects tab 0; the value is used directly as a page
        // index.
        selectTab(intent.getIntExtra("business_data_tab", 0))

    }

    override fun onResume() {
        super.onResume()
        // While the SDK config has not loaded, the callback is registered again on each resume.
        if (!GMMediationAdSdk.configLoadSuccess()) {
            // 重新监听配置加载结果
            GMMediationAdSdk.registerConfigCallback(configCallback)
        }
    }

    private val configCallback = GMSettingConfigCallback {
    }

    companion object
}

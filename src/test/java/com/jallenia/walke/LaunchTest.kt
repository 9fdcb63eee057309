/*
 * Checks that the app's launcher entry is MainActivity and that its bottom bar has five titled
 * tabs, each of which selects the matching ViewPager2 page and fragment. The server is started so
 * that screens loading data on creation get answers, and it is stopped afterwards.
 */
package com.jallenia.walke

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.jallenia.walke.ui.fragment.EarnGoldFragment
import com.jallenia.walke.ui.fragment.LotteryFragment
import com.jallenia.walke.ui.fragment.MainFragment
import com.jallenia.walke.ui.fragment.MineFragment
import com.jallenia.walke.ui.fragment.RaceFragment
import com.jallenia.walke.ui.main.MainActivity
import com.speed.walker.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import walker.server.WalkerServer

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Before
    fun setUp() = TestSupport.startServer()

    @After
    fun tearDown() = WalkerServer.stop()

    @Test
    fun launcherOpensMainActivityWithFiveTabs() {
        val app = RuntimeEnvironment.getApplication()
        // Resolves the launcher intent through the package manager, so the manifest entry itself
        // is checked.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component!!.className)
        val activity = TestSupport.launch(MainActivity::class.java, launch).get()
        val tabs = activity.findViewById<LinearLayout>(R.id.tab_container)
        val titles = (0 until tabs.childCount).map { tabs.getChildAt(it).findViewById<TextView>(R.id.tv_title).text.toString() }
        assertEquals(listOf("走路", "赚金币", "抽奖", "达标赛", "我的"), titles)
        val pager = activity.findViewById<ViewPager2>(R.id.view_pager)
        val pages = listOf(MainFragment::class, EarnGoldFragment::class, LotteryFragment::class, RaceFragment::class, MineFragment::class)
        // Walks the tabs from the last to the first, so each tap moves away from the page shown
        // before it and the walk ends back on the first.
        for (i in pages.indices.reversed()) {
            TestSupport.tap(tabs.getChildAt(i))
            assertEquals(i, pager.currentItem)
            assertTrue(tabs.getChildAt(i).findViewById<TextView>(R.id.tv_title).isSelected)
            // Fragments are found by the tag "f" plus their position; each must be of the right
            // class, resumed and visible.
            val shown = activity.supportFragmentManager.findFragmentByTag("f$i")!!
            assertTrue(pages[i].isInstance(shown) && shown.isResumed && shown.view!!.isShown)
        }
    }
}

package com.jallenia.walke.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.speed.walker.R
import unnamed.Api
import unnamed.ToastUtils
import unnamed.UserInfoManager
import unnamed.clickWithDebounce

/** The 抽奖 tab: today's draws left and one draw through the server, which pays points or nothing. */
class LotteryFragment : Fragment(R.layout.fragment_lottery) {
    companion object {
        fun newInstance() = LotteryFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.tv_draw).clickWithDebounce {
            Api.post(activity, "/lottery/draw") {
                val draw = it.asJsonObject
                val point = draw["point"].asLong
                val text = if (point > 0) "恭喜获得${point}金币" else "很遗憾，没有抽中"
                ToastUtils.show(text)
                this.view?.findViewById<TextView>(R.id.tv_result)?.text = text
                showChances(draw["chances"].asInt)
            }
        }
    }

    /** The chances follow a login or logout made while the tab was away. */
    override fun onResume() {
        super.onResume()
        refresh()
    }

    /** Reloads the draws left today. */
    fun refresh() {
        if (UserInfoManager.isLoggedIn()) Api.post(activity, "/lottery/info") { showChances(it.asJsonObject["chances"].asInt) }
        else view?.findViewById<TextView>(R.id.tv_chances)?.text = "登录后即可抽奖"
    }

    private fun showChances(chances: Int) {
        view?.findViewById<TextView>(R.id.tv_chances)?.text = "今日剩余抽奖次数：$chances"
    }
}

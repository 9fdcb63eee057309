/*
 * Declares empty generic base types for view models and views, and the callback interfaces that
 * presenters use to push data to the walk tab and the earn-gold screen.
 */
package unnamed

import com.jallenia.base.data.bean.EarnGoldBean
import com.jallenia.base.data.bean.RandomDataBean

open class BaseViewModel<T>

class MineViewModel : BaseViewModel<Any>()

interface BaseView<T>

/** What MainPresenter tells the walk tab. */
interface MainView : BaseView<Any> {
    fun onAdReady()
    fun showEarnGold(earnGoldBean: EarnGoldBean?)
    fun updateRandomData(index: Int, randomDataBean: RandomDataBean)
    fun setStormIndex(index: Int)
    fun refreshTopGolds()
    fun startDoubleGoldCountdown(seconds: Int)
}

/**
 * Receives loaded earn-gold data, declared non-null unlike the argument of showEarnGold.
 */
interface EarnGoldView : BaseView<Any> {
    fun onEarnGoldData(data: EarnGoldBean)
}

package unnamed

import com.jallenia.base.data.bean.EarnGoldBean

/** Carries the earn-gold data from the walk and race tabs to the earn-gold tab. */
class EarnGoldEvent {
    var earnGoldBean: EarnGoldBean? = null
}

/** Posted (sticky) when the new-user withdraw countdown starts. */
class StartUseEvent

class StartDoubleEvent

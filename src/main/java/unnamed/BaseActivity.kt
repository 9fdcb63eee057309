/*
 * Lifecycle scaffolding for the screens: the layout's binding, a main-thread Handler, a coroutine
 * scope that lives as long as the activity, and ad helpers that pass the activity itself to
 * AdHelper. Subclasses override only the init hooks they need, and coroutines launched from the
 * screen are cancelled on destroy.
 */
package unnamed

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * Base of every screen: shows getLayoutId() with its binding (null where the layout has none),
 * then runs initView, initData, initListener, initDataObserver and loadData in that order.
 */
abstract class BaseActivity<VM : BaseViewModel<*>, DB : ViewDataBinding?> : FragmentActivity(),
    CoroutineScope by MainScope() {
    private var dataBinding: ViewDataBinding? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    @Suppress("UNCHECKED_CAST")
    val mDataBinding: DB
        get() = dataBinding as DB

    fun getBinding(): DB = mDataBinding

    fun getMainHandler(): Handler = mainHandler

    abstract fun getLayoutId(): Int

    open fun initView() {}
    open fun initData() {}
    open fun loadData() {}
    open fun initListener() {}
    open fun initDataObserver() {}
    open fun isLightStatusBar(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // The binding is made after setContentView, from the content frame's first child, which is
        // the inflated layout root; reading mDataBinding before onCreate gives null.
        dataBinding = DataBindingMapper.bind(getLayoutId(), findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        // The flag is assigned, not combined, so any other system UI flags set earlier are
        // replaced.
        if (isLightStatusBar()) window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        initView()
        initData()
        initListener()
        initDataObserver()
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }

    /** Shows a native ad in the container. */
    fun showFeedAd(container: ViewGroup?) = AdHelper.showFeedAd(this, container)

    fun showInterstitialAd(onClose: () -> Unit) = AdHelper.showInterstitialAd(this, onClose)
}

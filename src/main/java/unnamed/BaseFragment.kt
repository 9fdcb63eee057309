/*
 * Fragment base that inflates and binds the page layout in onCreateView, and registers the page on
 * the default EventBus in onCreate when isRegisterEventBus is true. The loaded flag ties the
 * one-time run of initData and afterInit to each created view.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import org.greenrobot.eventbus.EventBus

/**
 * Base of the tab pages: inflates getLayoutId() with its binding, then runs initView and, at once
 * or on the first resume when isLazyLoad, initData and afterInit.
 */
abstract class BaseFragment<VM, DB : ViewDataBinding> : Fragment() {
    private var dataBinding: DB? = null
    private var loaded = false

    /**
     * Throws if it is read before onCreateView has set the binding.
     */
    val mDataBinding: DB
        get() = dataBinding!!

    val binding: DB
        get() = mDataBinding

    abstract fun getLayoutId(): Int

    open fun initView() {}
    open fun initData() {}
    open fun afterInit() {}
    open fun isLazyLoad(): Boolean = false
    open fun isRegisterEventBus(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isRegisterEventBus()) EventBus.getDefault().register(this)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(getLayoutId(), container, false)
        dataBinding = DataBindingMapper.bind(getLayoutId(), view) as DB
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clearing the flag here means that a recreated view, for example after returning from the
        // back stack, runs initData and afterInit again.
        loaded = false
        initView()
        if (!isLazyLoad()) load()
    }

    override fun onResume() {
        super.onResume()
        // A lazy page loads on its first resume; later resumes find loaded set and do nothing.
        if (!loaded) load()
    }

    private fun load() {
        loaded = true
        initData()
        afterInit()
    }
}

/*
 * A base Fragment for app screens that implements many host interfaces by forwarding each call to
 * one of several private helper objects, so it adds little logic of its own. The lifecycle
 * callbacks set the order: onAttach optionally subscribes to the event bus and notifies the shared
 * view model; onCreate registers dialog state, fragment results and stay-duration tracking;
 * onCreateView inflates layoutId; onViewCreated binds the view, runs onViewCreated2, then starts
 * observing data. Subclasses change behaviour mainly through the open flags and layoutId.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

/**
 * 所有页面 Fragment 的统一基类
 * - 封装布局加载、事件注册、数据绑定、权限请求、窗口样式等常用能力
 * - 子类只需关注页面业务逻辑，减少重复模板代码
 */
abstract class BaseScreenFragment : Fragment(), FragmentLifecycleHost, ViewBindingHost, PermissionRequestHost,
    WindowHost, DialogHandler, FragmentResultHost, ScreenshotHost, PermissionRequester, BindingFragment,
    FragmentDelegateOwner, UriHandler, BackHandler {

    /**
     * Each fragment instance gets its own helpers, and the overrides below only forward to them,
     * so any state these features keep lives in the helper fields, not in the fragment.
     */
    private val bindingDelegate = ViewBindingHolder()
    private val screenshotDelegate = ScreenshotMonitor()
    private val permissionDelegate = PermissionDelegate()
    private val resultDelegate = FragmentResultDelegate()
    private val dialogDelegate = DialogController()
    private val windowDelegate = ConfigHolder()
    private val performanceDelegate = StayDurationTracker()

    /**
     * Scoped to the activity's ViewModelStore, so every fragment in one activity that keeps this
     * default shares one BaseViewModel. It resolves lazily and needs an attached activity:
     * requireActivity throws before attach, but onAttach reads it only after super.onAttach.
     */
    open val viewModel: BaseViewModel by createViewModelLazy(
        BaseViewModel::class,
        { requireActivity().viewModelStore },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )

    /**
     * 是否启用 EventBus 事件订阅
     */
    open val isEventBusEnabled: Boolean = false

    /**
     * A copy of the child list is scanned. A child counts only if it is visible, this fragment is
     * resumed, and the child is a BaseScreenFragment returning true, so the check recurses through
     * nested screens. Example: a hidden child that would return true is skipped, and the inherited
     * default decides.
     */
    override fun canHandleBack(): Boolean {
        // 可见的子页面优先处理返回事件
        val hasBusyChild = childFragmentManager.fragments.toList().any { fragment ->
            fragment.isVisible && isResumed &&
                (fragment is BaseScreenFragment && fragment.canHandleBack())
        }
        return hasBusyChild || super.canHandleBack()
    }

    /**
     * 是否初始化窗口状态
     */
    open val isStatusBarEnabled: Boolean = false

    /**
     * 是否启用截屏监听
     */
    open val isScreenshotEnabled: Boolean = false

    /**
     * Mirrors the Fragment context, which is null while the fragment is not attached.
     */
    override fun getContext2(): Context? =
        context

    /**
     * 获取当前布局资源 ID，子类必须提供，用于 inflate 布局
     */
    abstract val layoutId: Int

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The isRegistered check prevents a second registration when the same instance is attached
        // again.
        if (isEventBusEnabled && !EventBusRegistry.instance().isRegistered(this)) {
            EventBusRegistry.instance().register(this)
        }
        // Runs on every attach, so a view model shared across fragments is notified once per
        // attaching fragment.
        viewModel.onHostAttached()
    }

    /**
     * These registrations happen before any view exists and run again on each onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerStateContext()
        registerFragmentResultListener()
        registerStayDurationContext()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the FragmentManager adds the returned view itself; the
        // container only supplies layout parameters.
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is set before onViewCreated2 so subclass setup can already read viewBinding;
        // observers start last, after the view is configured.
        val binding = bindView(view)
        setBinding(binding, viewLifecycleOwner)
        onViewCreated2(view, savedInstanceState)
        viewLifecycleOwner.observeData()
    }

    /**
     * Subclasses must call super, or window state and screenshot registration are skipped.
     */
    @CallSuper
    override fun onViewCreated2(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated2(view, savedInstanceState)
        if (isStatusBarEnabled) {
            // The cast yields null when the view model does not implement LoadingStateProvider,
            // and the activity's window is the one configured.
            initWindowState(requireActivity(), this, viewModel as? LoadingStateProvider, viewLifecycleOwner, requireActivity().window)
        }
        if (isScreenshotEnabled) {
            registerScreenshotDelegate()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // requireActivity throws if a result arrives while the fragment is detached.
        onPermissionsResult(requestCode, permissions, grantResults, requireActivity())
    }

    override fun onDetach() {
        super.onDetach()
        // Unregistration is not gated on isEventBusEnabled; the isRegistered check covers
        // fragments that never subscribed.
        if (EventBusRegistry.instance().isRegistered(this)) {
            EventBusRegistry.instance().unregister(this)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Forwarding show/hide lets stay-duration tracking cover fragments toggled by
        // FragmentTransaction hide/show, not only lifecycle changes.
        onHiddenChangedByStayDuration(hidden)
    }

    override val isBindingEnabled: Boolean
        get() = bindingDelegate.isBindingEnabled

    /**
     * Available only after setBinding has run in onViewCreated.
     */
    override val viewBinding: ViewBinding
        get() = bindingDelegate.viewBinding

    override fun LifecycleOwner.observeData() {
        // with(helper) brings the helper's member extensions into scope, and the labelled this
        // keeps the original receiver; the other extension overrides use the same pattern.
        with(bindingDelegate) { this@observeData.observeData() }
    }

    override fun BindingFragment.setBinding(binding: ViewBinding, viewLifecycleOwner: LifecycleOwner) {
        with(bindingDelegate) { this@setBinding.setBinding(binding, viewLifecycleOwner) }
    }

    override fun requestPermission(
        requestContext: PermissionRequester,
        permission: String,
        needShowDescriptionDialog: Boolean,
        rejectedRunnable: ((Boolean) -> Unit)?,
        grantedRunnable: () -> Unit
    ) {
        permissionDelegate.requestPermission(
            requestContext, permission, needShowDescriptionDialog, rejectedRunnable, grantedRunnable
        )
    }

    override fun requestPermissionsAsync(
        requestContext: PermissionRequester,
        permissions: Array<String>,
        needShowDescriptionDialog: Boolean,
        resultListenerAsync: PermissionResultListener
    ) {
        permissionDelegate.requestPermissionsAsync(requestContext, permissions, needShowDescriptionDialog, resultListenerAsync)
    }

    override fun checkPermission(context: Context, permission: String): Int {
        return permissionDelegate.checkPermission(context, permission)
    }

    /**
     * The BaseScreenFragment and BaseDialogFragment variants both go to the same dialogDelegate
     * owned by this screen.
     */
    override fun BaseScreenFragment.showErrorDialog(
        error: ErrorDialogState?,
        onRefresh: () -> Unit
    ) {
        with(dialogDelegate) { this@showErrorDialog.showErrorDialog(error, onRefresh) }
    }

    override fun BaseScreenFragment.showLoadingDialog() {
        with(dialogDelegate) { this@showLoadingDialog.showLoadingDialog() }
    }

    override fun BaseScreenFragment.dismissLoadingDialog() {
        with(dialogDelegate) { this@dismissLoadingDialog.dismissLoadingDialog() }
    }

    override fun BaseScreenFragment.dismissErrorDialog() {
        with(dialogDelegate) { this@dismissErrorDialog.dismissErrorDialog() }
    }

    override fun BaseDialogFragment.showErrorDialog(
        error: ErrorDialogState?,
        onRefresh: () -> Unit
    ) {
        with(dialogDelegate) { this@showErrorDialog.showErrorDialog(error, onRefresh) }
    }

    override fun BaseDialogFragment.showLoadingDialog() {
        with(dialogDelegate) { this@showLoadingDialog.showLoadingDialog() }
    }

    override fun BaseDialogFragment.dismissLoadingDialog() {
        with(dialogDelegate) { this@dismissLoadingDialog.dismissLoadingDialog() }
    }

    override fun BaseDialogFragment.dismissErrorDialog() {
        with(dialogDelegate) { this@dismissErrorDialog.dismissErrorDialog() }
    }

    /**
     * Called from onCreate, before any dialog can be shown.
     */
    override fun BaseScreenFragment.registerStateContext() {
        with(dialogDelegate) { this@registerStateContext.registerStateContext() }
    }

    override fun BaseDialogFragment.registerStateContext() {
        with(dialogDelegate) { this@registerStateContext.registerStateContext() }
    }

    /**
     * The window and keyboard calls from here down go to windowDelegate.
     */
    override fun setupWindowFlags(window: Window) {
        windowDelegate.setupWindowFlags(window)
    }

    override fun setupKeyboardListener(view: View?) {
        windowDelegate.setupKeyboardListener(view)
    }

    override fun getInputType(editText: EditText?): Int {
        return windowDelegate.getInputType(editText)
    }

    override fun Activity.hideKeyboard() {
        with(windowDelegate) { this@hideKeyboard.hideKeyboard() }
    }

    override fun Fragment.hideKeyboard() {
        with(windowDelegate) { this@hideKeyboard.hideKeyboard() }
    }

    /**
     * Reached only from onViewCreated2 when isScreenshotEnabled is true.
     */
    override fun BaseScreenFragment.registerScreenshotDelegate() {
        with(screenshotDelegate) { this@registerScreenshotDelegate.registerScreenshotDelegate() }
    }

    override fun setWindowFlags(window: Window?, flags: Int) {
        windowDelegate.setWindowFlags(window, flags)
    }

    override fun setViewFlags(view: View?, flags: Int) {
        windowDelegate.setViewFlags(view, flags)
    }

    /**
     * Invoked from onViewCreated2 with this fragment as callback and the activity window.
     */
    override fun initWindowState(
        activity: Activity,
        callback: FragmentDelegateOwner,
        viewModel: LoadingStateProvider?,
        lifecycleOwner: LifecycleOwner,
        window: Window
    ) {
        windowDelegate.initWindowState(
            activity, callback, viewModel, lifecycleOwner, window
        )
    }

    override fun getSoftInputMode(): Int {
        return windowDelegate.getSoftInputMode()
    }

    override fun resetWindowState() {
        windowDelegate.resetWindowState()
    }

    override fun getWindowFlags(): Int {
        return windowDelegate.getWindowFlags()
    }

    /**
     * Start and elapsed times are kept by performanceDelegate, the same object that tracks stay
     * duration.
     */
    override fun setStartTime(time: Long) {
        performanceDelegate.setStartTime(time)
    }

    override fun getStartTime(): Long {
        return performanceDelegate.getStartTime()
    }

    override fun getElapsedTime(): Long {
        return performanceDelegate.getElapsedTime()
    }

    /**
     * Resume and window callbacks are stored in windowDelegate, not in the fragment.
     */
    override fun addResumeCallback(callback: () -> Unit) {
        windowDelegate.addResumeCallback(callback)
    }

    override fun addWindowCallback(callback: () -> Unit) {
        windowDelegate.addWindowCallback(callback)
    }

    override fun isWindowReady(): Boolean {
        return windowDelegate.isWindowReady()
    }

    /**
     * Called from onCreate; onHiddenChangedByStayDuration below is fed from onHiddenChanged.
     */
    override fun Fragment.registerStayDurationContext() {
        with(performanceDelegate) { this@registerStayDurationContext.registerStayDurationContext() }
    }

    override fun Fragment.appendExtraDuration(duration: Long) {
        with(performanceDelegate) { this@appendExtraDuration.appendExtraDuration(duration) }
    }

    override fun Fragment.onHiddenChangedByStayDuration(hidden: Boolean) {
        with(performanceDelegate) { this@onHiddenChangedByStayDuration.onHiddenChangedByStayDuration(hidden) }
    }

    /**
     * Target of onRequestPermissionsResult, which supplies the activity.
     */
    override fun onPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray, activity: Activity) {
        permissionDelegate.onPermissionsResult(requestCode, permissions, grantResults, activity)
    }

    /**
     * Called from onCreate, so result listeners are registered before the view exists.
     */
    override fun Fragment.registerFragmentResultListener() {
        with(resultDelegate) { this@registerFragmentResultListener.registerFragmentResultListener() }
    }

    /**
     * Exposes the list that resultDelegate returns, typed as mutable.
     */
    override val fragmentResults: MutableList<FragmentResultListener>
        get() = resultDelegate.fragmentResults
}

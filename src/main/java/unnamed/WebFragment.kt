/*
 * Shows a web page in a WebView, taking the url, title and transparency flag from the arguments
 * bundle. File inputs on the page are served by storing the WebView's callback, launching a system
 * content picker and passing the picked uri back when the result arrives. Unless transparent, the
 * WebView sits below the top bar and the root is padded by the bottom system inset.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import com.garsaren.glow.business.web.impl.R
import com.garsaren.glow.business.web.impl.databinding.WebFragmentBinding
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop

class WebFragment : BaseScreenFragment() {
    companion object {
        const val TAG = "WebFragment"
        const val ARGUMENTS_KEY = "ARGUMENTS_KEY"
        const val URL_PARAM_KEY = "URL_PARAM_KEY"
        const val TITLE_PARAM_KEY = "TITLE_PARAM_KEY"
        const val TRANSPARENT_PARAM_KEY = "TRANSPARENT_PARAM_KEY"

        /**
         * The bundle should carry URL_PARAM_KEY and may carry TITLE_PARAM_KEY and
         * TRANSPARENT_PARAM_KEY.
         */
        fun newInstance(bundle: Bundle?) = WebFragment().apply {
            this.arguments = bundle
        }
    }

    private var fileChooserCallback: ValueCallback<Array<Uri>>? = null
    private var fileChooserLauncher: ActivityResultLauncher<String>? = null
    private val layoutResId = R.layout.web_fragment
    /**
     * Read on first use only; requireArguments throws if the fragment has no bundle, and a missing
     * key gives an empty string or false.
     */
    private val urlLazy = lazy { requireArguments().getString(URL_PARAM_KEY, "") }
    private val titleLazy = lazy { requireArguments().getString(TITLE_PARAM_KEY, "") }
    private val transparentLazy = lazy {
        requireArguments().getBoolean(TRANSPARENT_PARAM_KEY, false)
    }
    private val contractLazy = lazy { GetContentContract() }

    fun finishActivity() {
        activity?.finish()
    }

    override val layoutId: Int get() = layoutResId

    override val viewBinding: WebFragmentBinding get() =
        super.viewBinding as WebFragmentBinding

    override fun bindView(view: View): WebFragmentBinding {
        return WebFragmentBinding.bind(view)
            .apply {
                this.lifecycleOwner = this@WebFragment.viewLifecycleOwner
            }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The launcher and the stored callback work as a pair: onShowFileChooser saves the
        // callback and launches, and this handler answers it once.
        fileChooserLauncher = registerForActivityResult(createFileChooserContract()) { uri ->
            Logger2.e(TAG) { "choose result :${uri}" }
            fileChooserCallback?.let { callback ->
                // Without a result the callback receives null, which the WebView treats as cancelled
                callback.onReceiveValue(uri?.let { arrayOf(it) })
            }
            // Cleared so a later result cannot reach a callback that has already been answered.
            fileChooserCallback = null
        }

        viewBinding.webView.settings.apply {
            javaScriptEnabled = true
            builtInZoomControls = true
            domStorageEnabled = true
            allowFileAccess = true
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportMultipleWindows(false)
        }

        viewBinding.webView.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?,
            ): Boolean {
                val type = fileChooserParams?.acceptTypes?.singleOrNull()
                Logger2.e(TAG) { "onShowFileChooser type:$type" }
                // Returning true promises the WebView that the callback will be invoked; with no
                // callback nothing is launched and false is returned.
                return filePathCallback?.let {
                    fileChooserCallback = it
                    fileChooserLauncher?.launch(
                        if (!type.isNotNullOrEmpty()) {
                            "*/*"
                        } else {
                            type
                        }
                    )
                    true
                } ?: false
            }
        }

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        viewBinding.webView.webViewClient = WebViewClient()
        viewBinding.webView.let {
            it.loadUrl(url)
            JSHookAop.loadUrl(it, url)
        }
        // Transparent mode skips both steps, so the page is not pushed below the top bar and gets
        // no bottom inset padding.
        if (!isTransparent()) {
            (viewBinding.webView.layoutParams as RelativeLayout.LayoutParams).addRule(
                RelativeLayout.BELOW,
                R.id.topBar
            )
            viewBinding.root.setOnApplyWindowInsetsListener(WindowInsetsListener)
        }
    }

    private fun createFileChooserContract(): ActivityResultContract<String, Uri?> {
        return contractLazy.value
    }

    private val url: String
        get() = urlLazy.value

    fun getTitle(): String {
        return titleLazy.value
    }

    fun isTransparent(): Boolean {
        return transparentLazy.value
    }

    private class GetContentContract : ActivityResultContract<String, Uri?>() {
        override fun createIntent(context: Context, type: String): Intent {
            return Intent(Intent.ACTION_GET_CONTENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                setType(type)
            }.let {
                // The GET_CONTENT intent is wrapped in a chooser with no title; CATEGORY_OPENABLE
                // limits results to uris that can be opened as streams.
                Intent.createChooser(it, null)
            }
        }

        /**
         * resultCode is not checked, so the result is whatever data the returned intent carries,
         * or null when there is no intent.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
            // 操作成功时，返回url地址
            return intent?.data
        }
    }

    private object WindowInsetsListener : View.OnApplyWindowInsetsListener {
        override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
            // Pads by the bottom system window inset, e.g. a 48 px navigation bar gives 48 px
            // padding, and returns the insets unchanged.
            v.setPaddingBottom(insets.systemWindowInsetBottom)
            return insets
        }

    }
}

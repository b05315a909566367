/*
 * Bridges analytics and a WebView's JavaScript. It parses JSON text into a string map with Moshi,
 * and sends results back by calling a named JS function with one quoted string argument on the
 * WebView's thread.
 */
package ir.dorravo.analytics.webview

import android.webkit.WebView
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException

internal object WebViewJsonHelper {
    /**
     * Moshi is built on the first parse and reused afterwards.
     */
    private val moshiLazy = lazy {
        Moshi.Builder().build()
    }

    @Throws(IOException::class)
    fun parseJson(json: String): Map<String, String>? {
        return moshiLazy.value
                .adapter<Map<String, String>>(
                    Types.newParameterizedType(
                        Map::class.java,
                        String::class.java,
                        String::class.java
                    )
                )
                .fromJson(json)
    }

    /**
     * A null WebView is ignored, and post defers the JS call to the WebView's UI thread.
     */
    fun callJs(webView: WebView?, commandName: String, value: String) {
        webView?.run {
            post { loadJs(commandName, value, this) }
        }
    }

    /**
     * Backslashes are escaped first so that the backslashes added for quotes and newlines are not
     * doubled.
     */
    private fun loadJs(commandName: String, value: String, webView: WebView?) {
        // Escape the value so it stays inside the single-quoted JS string literal
        val escapedValue = value
            .replace("\\", "\\\\")
            .replace("'", "\\'")
            .replace("\n", "\\n")
            .replace("\r", "\\r")
        webView!!.loadUrl(
            "javascript:$commandName('$escapedValue');"
        )
    }
}

/*
 * Robolectric tests that drive MainActivity through its Compose semantics tree and its real Views.
 * Connectivity is faked on the shadow ConnectivityManager, and the main looper is advanced 100 ms
 * per idle. Helpers walk the view tree, find semantics nodes by text or content description and
 * fire their click actions. They also call the WebView's client directly to fake a page finishing
 * or failing.
 */
package com.obmetra.kdm

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Set by launch(), so every helper that searches the tree needs launch() to run first.
     */
    private lateinit var root: View

    /**
     * With internet false, capabilities are still registered for the active network, just without
     * the flag, so the availability check sees non-null capabilities and returns false.
     */
    private fun network(internet: Boolean) {
        val manager = context.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (internet) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    private fun launch() {
        // Frames run only as the clock moves, so the endless progress animation can idle.
        ShadowChoreographer.setPaused(true)
        root = Robolectric.buildActivity(MainActivity::class.java).setup().get().window.decorView
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match, or null.
     */
    private fun <T> find(view: View, type: Class<T>): T? = if (type.isInstance(view)) type.cast(view) else
        (view as? ViewGroup)?.let { (0 until it.childCount).firstNotNullOfOrNull { i -> find(it.getChildAt(i), type) } }

    /**
     * Passing true asks for the merged tree, so a Button's child Text "Retry" merges into the
     * Button node that owns OnClick.
     */
    private fun nodes() = find(root, ViewRootForTest::class.java)!!.semanticsOwner.getAllSemanticsNodes(true)

    /**
     * Also matching content descriptions lets an image labelled only by contentDescription be
     * found by its label.
     */
    private fun node(text: String) = nodes().find {
        text in it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } ||
            text in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
    }

    private fun click(text: String) {
        // Runs the semantics click action directly, with no touch events; it fails with a null
        // pointer if no node or action exists.
        node(text)!!.config[SemanticsActions.OnClick].action!!()
        idle()
    }

    private fun webView() = find(root, WebView::class.java)

    /**
     * The proxy answers every call with mainFrame, which serves isForMainFrame, the only request
     * method the retry client reads. The error itself is passed as null.
     */
    private fun error(page: WebView, mainFrame: Boolean) = page.webViewClient.onReceivedError(page,
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { _, _, _ -> mainFrame } as WebResourceRequest, null)

    @Test
    fun startsOnNoInternetScreenUntilRetryFindsInternet() {
        launch()
        // With no capabilities set yet, the launch lands on the offline screen.
        assertNotNull(node("No internet connection"))
        click("Retry")
        network(internet = false)
        click("Retry")
        assertNotNull(node("No internet connection"))
        network(internet = true)
        click("Retry")
        assertNull(node("No internet connection"))
        assertNotNull(node("Kdm"))
    }

    @Test
    fun splashLeadsToPortalWhichRetriesAfterMainFrameError() {
        network(internet = true)
        launch()
        assertNotNull(node("Kdm"))
        // Waits in real time past the 2000 ms splash delay, then idles so the pending navigation
        // runs.
        Thread.sleep(2100)
        idle()
        val url = "https://www.portal.example/app/home.php"
        val page = webView()!!
        assertEquals(url, shadowOf(page).lastLoadedUrl)
        assertEquals(true, page.settings.javaScriptEnabled)
        error(page, mainFrame = false)
        idle()
        // A subresource error keeps the same WebView instance on screen.
        assertEquals(page, webView())
        error(page, mainFrame = true)
        idle()
        // A main-frame error removes the WebView and shows the offline screen.
        assertNull(webView())
        click("Retry")
        // Retry builds a new WebView that loads the same URL again.
        assertEquals(url, shadowOf(webView()!!).lastLoadedUrl)
    }

    @Test
    fun signedInUserSeesHomeWithProgressUntilPageFinishes() {
        // commit() writes the flag synchronously before launch, so the activity can see it at
        // startup.
        context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).edit().putBoolean("isUserSignedIn", true).commit()
        network(internet = true)
        launch()
        val home = webView()!!
        assertEquals("https://www.portal.example", shadowOf(home).lastLoadedUrl)
        // Any node that carries progress-bar range info counts as a visible progress indicator.
        val progress = { nodes().any { SemanticsProperties.ProgressBarRangeInfo in it.config } }
        assertEquals(true, progress())
        // Calls the client's page-finished callback directly, with a null URL, as if loading had
        // completed.
        home.webViewClient.onPageFinished(home, null)
        idle()
        assertEquals(false, progress())
    }
}

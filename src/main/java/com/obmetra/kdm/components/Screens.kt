/*
 * Supplies three full-screen Compose screens: an offline notice with a Retry button, a splash
 * image that calls back after two seconds, and a WebView that shows a URL. The WebView screen
 * holds one boolean state. Its WebViewClient sets that flag from a platform callback, which swaps
 * the WebView for the offline notice. That notice's Retry clears the flag, so a fresh WebView is
 * built and loads the same URL again.
 */
package com.obmetra.kdm.components

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import com.obmetra.kdm.R
import kotlinx.coroutines.delay

@Composable
fun NoInternetScreen(onRetry: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null content description leaves the image out of accessibility, and the text below
        // carries the message.
        Image(painterResource(R.drawable.no_internet_image), contentDescription = null)
        Text("No internet connection")
        Button(onClick = onRetry) {
            Text("Retry")
        }
    }
}

@Composable
fun SplashScreen(onSplashFinished: () -> Unit) {
    // Keyed on Unit, the effect starts once each time the splash enters composition. Recomposing
    // does not restart it, and leaving composition cancels it before the callback fires.
    LaunchedEffect(Unit) {
        delay(2000)
        onSplashFinished()
    }
    Image(
        painterResource(R.drawable.splash_image),
        contentDescription = stringResource(R.string.app_name),
        modifier = Modifier.fillMaxSize()
    )
}

@Composable
fun CustomWebViewWithRetry(url: String) {
    // Set when the page itself fails; Retry brings a new WebView that loads url again.
    val hasError = remember { mutableStateOf(false) }

    // While the flag is set, the AndroidView leaves composition and its WebView is dropped, so
    // clearing the flag builds a new one.
    if (hasError.value) {
        NoInternetScreen(onRetry = { hasError.value = false })
    } else {
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    webViewClient = object : WebViewClient() {
                        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                            // An image or script that fails leaves the page as it is.
                            if (request?.isForMainFrame == true) hasError.value = true
                        }
                    }
                    // Setting this before loadUrl means the first page already runs with
                    // JavaScript on.
                    settings.javaScriptEnabled = true
                    // The factory runs only when the view is created, so recomposing with a
                    // different url does not reload the page.
                    loadUrl(url)
                }
            },
            modifier = Modifier.fillMaxSize()
        )
    }
}

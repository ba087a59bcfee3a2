package com.obmetra.kdm

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun MainScreen() {
    // Call the function that handles WebView and Progress Bar
    WebViewWithProgressBar("https://www.portal.example", modifier = Modifier.fillMaxSize())
}


@Composable
fun WebViewWithProgressBar(
    url: String,
    modifier: Modifier = Modifier
) {
    // State to track loading status
    val isLoading = remember { mutableStateOf(true) }

    Box(modifier = modifier) {
        // Show circular progress indicator while WebView is loading
        if (isLoading.value) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = Color.Blue,
                strokeWidth = 4.dp
            )
        }

        // WebView component
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    // Set WebViewClient to track page load status
                    webViewClient = object : WebViewClient() {
                        // Runs for every page that finishes, including later navigations; nothing
                        // sets the flag back to true, so the indicator shows only until the first
                        // load.
                        override fun onPageFinished(view: WebView?, url: String?) {
                            // Hide progress indicator once page is fully loaded
                            isLoading.value = false
                        }
                    }
                    // Set before loadUrl so the first page already runs its scripts.
                    settings.javaScriptEnabled = true // Enable JavaScript
                    // The URL is loaded only when the factory creates the view; a different url on
                    // recomposition does not reload it.
                    loadUrl(url) // Load the URL
                }
            },
            modifier = Modifier.fillMaxSize() // Ensure WebView fills the container
        )
    }
}

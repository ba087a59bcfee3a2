/*
 * Picks the screen to compose from two remembered states: a connectivity flag and a screen-name
 * string. The first screen is "home" if the saved sign-in flag is true, otherwise "splash". When
 * the splash finishes, the screen becomes "webview". A failed connectivity check shows the retry
 * screen ahead of all others, and a successful retry restarts at "splash".
 */
package com.obmetra.kdm

import android.content.Context
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.obmetra.kdm.components.CustomWebViewWithRetry
import com.obmetra.kdm.components.NoInternetScreen
import com.obmetra.kdm.components.SplashScreen
import com.obmetra.kdm.utils.isNetworkAvailable

@Composable
fun AppNavigator() {
    val context = LocalContext.current
    val sharedPreferences = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
    // The stored sign-in flag is read once and only sets the initial screen.
    val isSignedIn = remember { mutableStateOf(sharedPreferences.getBoolean("isUserSignedIn", false)) }

    // Screen states: "splash", "home", "webview"
    val currentScreen = remember { mutableStateOf(if (isSignedIn.value) "home" else "splash") }
    // Connectivity is checked only at first composition and later only through the retry callback,
    // so network changes in between are not observed.
    val hasInternet = remember {
        mutableStateOf(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                isNetworkAvailable(context)
            } else {
                TODO("VERSION.SDK_INT < M")
            }
        )
    }

    if (!hasInternet.value) {
        NoInternetScreen(onRetry = {
            hasInternet.value = isNetworkAvailable(context)
            if (hasInternet.value) currentScreen.value = "splash"
        })
    } else if (currentScreen.value == "splash") {
        SplashScreen(
            onSplashFinished = {
                    currentScreen.value = "webview"

            }
        )
    } else if (currentScreen.value == "home") {
        MainScreen()
    } else if (currentScreen.value == "webview") {
        CustomWebViewWithRetry("https://www.portal.example/app/home.php")

    }
}

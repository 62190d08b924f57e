package com.quadarix.dashboard

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.quadarix.dashboard.data.SettingsStore
import com.quadarix.dashboard.ui.screens.AppFilterScreen
import com.quadarix.dashboard.ui.screens.HealthScreen
import com.quadarix.dashboard.ui.screens.HomeScreen

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val settings = SettingsStore(this)
        setContent {
            MaterialTheme {
                Surface(Modifier.fillMaxSize()) {
                    var screen by rememberSaveable { mutableStateOf("home") }
                    BackHandler(screen != "home") { screen = "home" }
                    when (screen) {
                        "filter" -> AppFilterScreen(settings)
                        "health" -> HealthScreen(settings)
                        else -> HomeScreen(settings, onOpen = { screen = it })
                    }
                }
            }
        }
    }
}

package com.quadarix.dashboard.ui.screens

import android.content.Context
import androidx.compose.runtime.State
import com.quadarix.dashboard.data.SettingsStore
import com.quadarix.dashboard.health.HealthDataType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Usable as an (isChecked) -> Unit callback for a toggle; each change launches its own coroutine
 * in scope.
 */
private class HealthTypeToggleListener(
    private val scope: CoroutineScope,
    private val type: HealthDataType,
    private val settings: SettingsStore,
    private val context: Context,
    private val enabledTypes: State<Set<String>>,
    private val syncInterval: State<Int>
) : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        // Separate launches may interleave; updateHealthType runs them one at a time against the
        // stored set, so rapid toggles don't race.
        scope.launch {
            updateHealthType(isChecked, type, settings, context, enabledTypes, syncInterval)
        }
    }
}

package com.quadarix.dashboard.ui.screens

import android.content.Context
import androidx.compose.runtime.State
import com.quadarix.dashboard.data.SettingsStore
import com.quadarix.dashboard.health.HealthDataType
import com.quadarix.dashboard.health.HealthSyncWorker

internal suspend fun updateHealthType(
    isChecked: Boolean,
    type: HealthDataType,
    settings: SettingsStore,
    context: Context,
    enabledTypes: State<Set<String>>,
    syncInterval: State<Int>
) {
    // Set arithmetic makes repeated toggles harmless: adding a present key or removing an absent
    // one changes nothing.
    val updated = if (isChecked) {
        enabledTypes.value + type.key
    } else {
        enabledTypes.value - type.key
    }
    settings.setEnabledHealthTypes(updated)
    // An empty set cancels the worker, so no sync runs with nothing enabled.
    if (updated.isNotEmpty()) {
        HealthSyncWorker.schedule(context, syncInterval.value)
    } else {
        HealthSyncWorker.cancel(context)
    }
}

/*
 * Stores the new sync interval in minutes, then schedules background health sync with it only
 * while at least one health type is enabled.
 */
package com.quadarix.dashboard.ui.screens

import android.content.Context
import androidx.compose.runtime.State
import com.quadarix.dashboard.data.SettingsStore
import com.quadarix.dashboard.health.HealthSyncWorker

internal suspend fun applySyncInterval(
    settings: SettingsStore,
    mins: Int,
    context: Context,
    enabledTypes: State<Set<String>>
) {
    settings.setHealthSyncInterval(mins)
    if (enabledTypes.value.isNotEmpty()) {
        HealthSyncWorker.schedule(context, mins)
    }
}

/*
 * Writes the monitoring-enabled flag into a preferences edit, replacing any earlier value.
 */
package com.quadarix.dashboard.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setMonitoringEnabled(enabled: Boolean) {
    this[SettingsStore.Keys.MONITORING_ENABLED] = enabled
}

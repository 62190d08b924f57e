/*
 * Stores a report interval clamped to 10 to 50, the same range applied when it is read back.
 */
package com.quadarix.dashboard.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setReportInterval(seconds: Int) {
    this[SettingsStore.Keys.REPORT_INTERVAL] = seconds.coerceIn(10, 50)
}

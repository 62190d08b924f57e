/*
 * Maps each preferences snapshot to a report interval, using 30 when unset.
 */
package com.quadarix.dashboard.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun Flow<Preferences>.reportIntervalFlow(): Flow<Int> = map { preferences ->
    val value = preferences[SettingsStore.Keys.REPORT_INTERVAL] ?: 30
    // Clamps to the range 10 to 50, so a stored 5 reads as 10 and 80 as 50.
    value.coerceIn(10, 50)
}

/*
 * Maps each preferences snapshot to the stored screen-off time, emitting 0 when the key is absent.
 */
package com.quadarix.dashboard.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun Flow<Preferences>.screenOffTimeFlow(): Flow<Long> = map { preferences ->
    preferences[SettingsStore.Keys.SCREEN_OFF_TIME] ?: 0L
}

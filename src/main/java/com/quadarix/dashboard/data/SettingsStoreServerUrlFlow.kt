/*
 * Maps each preferences snapshot to the stored server URL, emitting an empty string when unset.
 */
package com.quadarix.dashboard.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun Flow<Preferences>.serverUrlFlow(): Flow<String> = map { preferences ->
    preferences[SettingsStore.Keys.SERVER_URL].orEmpty()
}

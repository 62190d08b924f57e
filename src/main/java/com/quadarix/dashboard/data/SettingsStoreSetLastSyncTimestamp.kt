/*
 * Writes a sync timestamp into a preferences edit only when it is newer than the stored one.
 */
package com.quadarix.dashboard.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setLastSyncTimestamp(millis: Long) {
    // A missing key counts as 0, so any positive first value is stored, and an equal value is
    // skipped.
    val current = this[SettingsStore.Keys.LAST_SYNC_TIMESTAMP] ?: 0L
    // The stored timestamp only ever moves forward.
    if (millis > current) {
        this[SettingsStore.Keys.LAST_SYNC_TIMESTAMP] = millis
    }
}

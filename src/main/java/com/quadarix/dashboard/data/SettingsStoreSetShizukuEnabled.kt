/*
 * Writes the given boolean flag into a preferences edit, replacing any earlier value.
 */
package com.quadarix.dashboard.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setShizukuEnabled(enabled: Boolean) {
    this[SettingsStore.Keys.SHIZUKU_ENABLED] = enabled
}

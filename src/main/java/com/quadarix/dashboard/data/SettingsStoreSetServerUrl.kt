/*
 * Stores the server URL in a preferences edit with leading and trailing whitespace trimmed.
 */
package com.quadarix.dashboard.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setServerUrl(url: String) {
    this[SettingsStore.Keys.SERVER_URL] = url.trim()
}

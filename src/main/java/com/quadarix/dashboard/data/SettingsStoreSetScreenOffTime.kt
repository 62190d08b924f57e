/*
 * Writes the screen-off time into a preferences edit as given, with no range check.
 */
package com.quadarix.dashboard.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setScreenOffTime(millis: Long) {
    this[SettingsStore.Keys.SCREEN_OFF_TIME] = millis
}

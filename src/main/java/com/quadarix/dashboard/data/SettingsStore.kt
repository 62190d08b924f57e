package com.quadarix.dashboard.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import kotlinx.coroutines.flow.Flow

/** Every setting of the app, kept in one Preferences DataStore per settings file. */
class SettingsStore(context: Context) {

    object Keys {
        val SERVER_URL = stringPreferencesKey("server_url")
        val REPORT_INTERVAL = intPreferencesKey("report_interval")
        val SCREEN_OFF_TIME = longPreferencesKey("screen_off_time")
        val MONITORING_ENABLED = booleanPreferencesKey("monitoring_enabled")
        val SHIZUKU_ENABLED = booleanPreferencesKey("shizuku_enabled")
        val LAST_SYNC_TIMESTAMP = longPreferencesKey("last_sync_timestamp")
        val HEALTH_SYNC_INTERVAL = intPreferencesKey("health_sync_interval")
        val ENABLED_HEALTH_TYPES = stringSetPreferencesKey("enabled_health_types")
        val APP_BLACKLIST = stringSetPreferencesKey("app_blacklist")
        val APP_ALIASES = stringPreferencesKey("app_aliases")
    }

    // DataStore allows one active instance per file in a process, so all stores share it.
    private val store: DataStore<Preferences> =
        context.applicationContext.filesDir.resolve("settings.preferences_pb").let { file ->
            synchronized(stores) { stores.getOrPut(file.path) { PreferenceDataStoreFactory.create { file } } }
        }

    val serverUrl: Flow<String> = store.data.serverUrlFlow()
    val reportInterval: Flow<Int> = store.data.reportIntervalFlow()
    val screenOffTime: Flow<Long> = store.data.screenOffTimeFlow()
    val monitoringEnabled: Flow<Boolean> = MonitoringEnabledFlow(store.data)
    val shizukuEnabled: Flow<Boolean> = ShizukuEnabledFlow(store.data)
    val lastSyncTimestamp: Flow<Long> = LastSyncTimestampFlow(store.data)
    val healthSyncInterval: Flow<Int> = HealthSyncIntervalFlow(store.data)
    val enabledHealthTypes: Flow<Set<String>> = EnabledHealthTypesFlow(store.data)
    val appBlacklist: Flow<Set<String>> = AppBlacklistFlow(store.data)
    val appAliasesJson: Flow<String> = AppAliasesFlow(store.data)

    suspend fun setServerUrl(url: String) { store.edit { it.setServerUrl(url) } }
    suspend fun setReportInterval(seconds: Int) { store.edit { it.setReportInterval(seconds) } }
    suspend fun setScreenOffTime(millis: Long) { store.edit { it.setScreenOffTime(millis) } }
    suspend fun setMonitoringEnabled(enabled: Boolean) { store.edit { it.setMonitoringEnabled(enabled) } }
    suspend fun setShizukuEnabled(enabled: Boolean) { store.edit { it.setShizukuEnabled(enabled) } }
    suspend fun setLastSyncTimestamp(millis: Long) { store.edit { it.setLastSyncTimestamp(millis) } }
    suspend fun setHealthSyncInterval(mins: Int) { store.edit { it[Keys.HEALTH_SYNC_INTERVAL] = mins } }
    suspend fun setEnabledHealthTypes(types: Set<String>) { store.edit { it[Keys.ENABLED_HEALTH_TYPES] = types } }
    suspend fun setAppBlacklist(packages: Set<String>) { store.edit { it[Keys.APP_BLACKLIST] = packages } }
    suspend fun setAppAliasesJson(json: String) { store.edit { it[Keys.APP_ALIASES] = json } }

    private companion object {
        val stores = HashMap<String, DataStore<Preferences>>()
    }
}

/*
 * Restarts heartbeat scheduling after the device boots. The receiver accepts only the two boot
 * actions. It then reads the stored monitoring switch and report interval on an IO coroutine and,
 * when monitoring is on, passes the interval to HeartbeatWorker.schedule.
 */
package com.quadarix.dashboard.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.quadarix.dashboard.data.DebugLog
import com.quadarix.dashboard.data.SettingsStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * 开机后恢复心跳的广播接收器
 */
class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (
            intent.action != Intent.ACTION_BOOT_COMPLETED &&
            intent.action != "android.intent.action.QUICKBOOT_POWERON"
        ) return

        DebugLog.log("", "收到开机广播，恢复心跳")

        // goAsync keeps the broadcast alive while the settings are read off the main thread, and
        // the finally block releases it even when reading or scheduling throws.
        val pendingResult = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val settingsStore = SettingsStore(context)
                val enabled = settingsStore.monitoringEnabled.first()
                if (enabled) {
                    val intervalSec = settingsStore.reportInterval.first()
                    HeartbeatWorker.schedule(context, intervalSec)
                }
            } finally {
                pendingResult.finish()
            }
        }
    }
}

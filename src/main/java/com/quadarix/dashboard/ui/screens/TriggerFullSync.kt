/*
 * Asks HealthSyncWorker for an immediate sync, passing true for both flags, then writes a log
 * entry.
 */
package com.quadarix.dashboard.ui.screens

import android.content.Context
import com.quadarix.dashboard.data.DebugLog
import com.quadarix.dashboard.health.HealthSyncWorker

internal fun triggerFullSync(context: Context) {
    HealthSyncWorker.syncNow(context, true, true)
    DebugLog.log("健康", "已触发全量同步（7天）")
}

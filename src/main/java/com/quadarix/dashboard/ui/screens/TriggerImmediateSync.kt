/*
 * Asks HealthSyncWorker for an immediate sync, passing a single true flag, then writes a log
 * entry.
 */
package com.quadarix.dashboard.ui.screens

import android.content.Context
import com.quadarix.dashboard.data.DebugLog
import com.quadarix.dashboard.health.HealthSyncWorker

internal fun triggerImmediateSync(context: Context) {
    HealthSyncWorker.syncNow(context, true)
    DebugLog.log("健康", "已触发立即同步")
}

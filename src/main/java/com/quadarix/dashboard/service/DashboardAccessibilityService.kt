/*
 * Resumes heartbeats when the system connects this accessibility service. It reads the stored
 * monitoring switch and report interval on an IO coroutine and calls HeartbeatWorker.schedule only
 * if monitoring is on. Accessibility events are ignored, and interruption is only logged.
 * Destruction is logged and cancels the coroutine scope.
 */
package com.quadarix.dashboard.service

import android.accessibilityservice.AccessibilityService
import android.view.accessibility.AccessibilityEvent
import com.quadarix.dashboard.data.DebugLog
import com.quadarix.dashboard.data.SettingsStore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * 无障碍服务: 连接后按设置恢复心跳
 */
class DashboardAccessibilityService : AccessibilityService() {

    /**
     * SupervisorJob stops one failed launch from cancelling the whole scope. The scope lives as
     * long as the service and is cancelled in onDestroy, which also stops a settings read that is
     * still running.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onServiceConnected() {
        val ts = SimpleDateFormat("", Locale.getDefault()).format(Date())
        DebugLog.log("", "无障碍服务已连接 ($ts)，正在恢复心跳")
        scope.launch {
            val settingsStore = SettingsStore(applicationContext)
            val enabled = settingsStore.monitoringEnabled.first()
            if (!enabled) {
                DebugLog.log("", "监控未开启，跳过心跳恢复")
                return@launch
            }
            val intervalSec = settingsStore.reportInterval.first()
            HeartbeatWorker.schedule(applicationContext, intervalSec)
            DebugLog.log("", "心跳已恢复，间隔 ${intervalSec}")
        }
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {}

    override fun onInterrupt() {
        DebugLog.log("", "无障碍服务被中断")
    }

    override fun onDestroy() {
        DebugLog.log("", "无障碍服务销毁，系统将自动重启")
        scope.cancel()
        super.onDestroy()
    }
}

package com.quadarix.dashboard.ui.screens

import android.content.pm.PackageManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.quadarix.dashboard.data.SettingsStore
import com.quadarix.dashboard.service.HeartbeatWorker
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import rikka.shizuku.Shizuku

/** Server URL, report interval, monitoring and Shizuku switches, and the way to the other screens. */
@Composable
fun HomeScreen(settings: SettingsStore, onOpen: (String) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val monitoring by settings.monitoringEnabled.collectAsState(false)
    val shizuku by settings.shizukuEnabled.collectAsState(false)
    var url by remember { mutableStateOf("") }
    var interval by remember { mutableStateOf("") }
    LaunchedEffect(settings) {
        url = settings.serverUrl.first()
        interval = settings.reportInterval.first().toString()
    }
    Column(
        modifier = Modifier.padding(16.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text("状态上报", style = MaterialTheme.typography.titleLarge)
        OutlinedTextField(
            value = url,
            onValueChange = { url = it },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            label = { Text("服务器地址") },
        )
        OutlinedTextField(
            value = interval,
            onValueChange = { interval = it.filter(Char::isDigit) },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            label = { Text("上报间隔（秒，10-50）") },
        )
        Button(onClick = {
            scope.launch {
                settings.setServerUrl(url)
                settings.setReportInterval(interval.toIntOrNull() ?: 30)
                interval = settings.reportInterval.first().toString()
            }
        }) { Text("保存") }
        SwitchRow("监控上报", monitoring) { on ->
            scope.launch {
                settings.setMonitoringEnabled(on)
                if (on) HeartbeatWorker.schedule(context, settings.reportInterval.first())
                else HeartbeatWorker.cancel(context)
            }
        }
        SwitchRow("通过 Shizuku 获取前台应用", shizuku) { on ->
            scope.launch { settings.setShizukuEnabled(on) }
            if (on && Shizuku.pingBinder() && Shizuku.checkSelfPermission() != PackageManager.PERMISSION_GRANTED) {
                Shizuku.requestPermission(0)
            }
        }
        Button(onClick = { onOpen("filter") }) { Text("应用过滤") }
        Button(onClick = { onOpen("health") }) { Text("健康数据") }
    }
}

@Composable
private fun SwitchRow(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().toggleable(checked, role = Role.Switch, onValueChange = onChange),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = null)
    }
}

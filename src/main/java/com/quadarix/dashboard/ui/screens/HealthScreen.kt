package com.quadarix.dashboard.ui.screens

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.PermissionController
import androidx.health.connect.client.permission.HealthPermission
import com.quadarix.dashboard.data.SettingsStore
import com.quadarix.dashboard.health.HealthDataType
import kotlinx.coroutines.launch

/** One card per health type, the sync interval, sync buttons and the Health Connect permissions. */
@Composable
fun HealthScreen(settings: SettingsStore) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val available = remember { HealthConnectClient.getSdkStatus(context) == HealthConnectClient.SDK_AVAILABLE }
    val enabledTypes = settings.enabledHealthTypes.collectAsState(emptySet())
    val syncInterval = settings.healthSyncInterval.collectAsState(15)
    val permissions = rememberLauncherForActivityResult(PermissionController.createRequestPermissionResultContract()) {}
    val types = HealthDataType.entries
    LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("健康数据", style = MaterialTheme.typography.titleLarge)
                if (!available) Text("Health Connect 不可用", color = MaterialTheme.colorScheme.error)
                Button(enabled = available, onClick = {
                    permissions.launch(
                        types.map { it.readPermission }.toSet() + HealthPermission.PERMISSION_READ_HEALTH_DATA_IN_BACKGROUND
                    )
                }) { Text("授予读取权限") }
                Text("同步间隔", style = MaterialTheme.typography.bodyMedium)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    for (mins in listOf(15, 30, 60, 120)) {
                        FilterChip(
                            selected = syncInterval.value == mins,
                            onClick = { scope.launch { applySyncInterval(settings, mins, context, enabledTypes) } },
                            label = { Text("${mins}分钟") },
                        )
                    }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedButton(onClick = { triggerImmediateSync(context) }) { Text("立即同步") }
                    OutlinedButton(onClick = { triggerFullSync(context) }) { Text("全量同步（7天）") }
                }
            }
        }
        items(
            types.size,
            healthItemsKey(types) { (it as HealthDataType).key },
            healthItemsContentType(types, healthItemsNullContentType),
        ) { index ->
            val type = types[index]
            RenderHealthCardItem(
                type, type.key in enabledTypes.value, scope, settings, context, enabledTypes, syncInterval, available,
            )
        }
    }
}

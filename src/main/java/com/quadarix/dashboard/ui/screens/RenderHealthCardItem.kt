package com.quadarix.dashboard.ui.screens

import android.content.Context
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.quadarix.dashboard.data.SettingsStore
import com.quadarix.dashboard.health.HealthDataType
import com.quadarix.dashboard.ui.theme.Border
import com.quadarix.dashboard.ui.theme.Primary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Card for one health data type with a switch that enables or disables its sync. */
@Composable
internal fun RenderHealthCardItem(
    type: HealthDataType,
    isEnabled: Boolean,
    scope: CoroutineScope,
    settingsStore: SettingsStore,
    context: Context,
    enabledTypes: State<Set<String>>,
    syncInterval: State<Int>,
    isHealthConnectAvailable: Boolean,
) {
    // The border uses the primary color at half alpha when the type is enabled.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                1.dp,
                if (isEnabled) Primary.copy(alpha = 0.5f) else Border,
                RoundedCornerShape(8.dp),
            ),
        shape = RoundedCornerShape(8.dp),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(type.icon, modifier = Modifier.width(32.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(type.displayName, style = MaterialTheme.typography.bodyMedium)
                Text(type.unit, style = MaterialTheme.typography.bodySmall)
            }
            // The handler is rebuilt only when one of these inputs changes, and at toggle time it
            // reads the saved set from the store and syncInterval through State, so a tap always
            // starts from the latest saved set, not from the values seen at composition.
            val handleToggle: (Boolean) -> Unit = remember(
                scope, type, settingsStore, context, enabledTypes, syncInterval,
            ) {
                { checked: Boolean ->
                    scope.launch {
                        updateHealthType(checked, type, settingsStore, context, enabledTypes, syncInterval)
                    }
                }
            }
            // The switch shows the isEnabled passed in, not the updated set. It cannot be toggled
            // while Health Connect is unavailable.
            Switch(
                checked = isEnabled,
                onCheckedChange = handleToggle,
                enabled = isHealthConnectAvailable,
            )
        }
    }
}

/*
 * Draws one app's row in a filter list: its label, an optional alias and the package name, plus a
 * checkbox that adds the package to the blacklist or removes it. On a toggle, the new set goes
 * into the shared MutableState first, so the UI recomposes at once, and is then saved through
 * SettingsStore in the given scope.
 */
package com.quadarix.dashboard.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quadarix.dashboard.data.SettingsStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun AppFilterRow(
    pkg: String,
    label: String,
    alias: String?,
    inBlacklist: Boolean,
    blacklist: MutableState<Set<String>>,
    settings: SettingsStore,
    scope: CoroutineScope
) {
    Row(
        modifier = Modifier
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // A weight of 1 gives the text column all the width the checkbox leaves, which pushes the
        // checkbox to the row's end.
        Column(modifier = Modifier.weight(1f)) {
            Text(label, style = MaterialTheme.typography.bodyMedium)
            if (alias != null) {
                Text("别名: $alias", fontSize = 11.sp, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.bodySmall)
            }
            Text(pkg, fontSize = 10.sp, color = MaterialTheme.colorScheme.onSurfaceVariant, fontFamily = FontFamily.Monospace)
        }
        Checkbox(
            checked = inBlacklist,
            onCheckedChange = { checked ->
                scope.launch {
                    // Set plus and minus return new sets, so checking an already listed package
                    // changes nothing, and unchecking an absent package changes nothing either.
                    val newBl = if (checked) blacklist.value + pkg else blacklist.value - pkg
                    blacklist.value = newBl
                    settings.setAppBlacklist(newBl)
                }
            }
        )
    }
}

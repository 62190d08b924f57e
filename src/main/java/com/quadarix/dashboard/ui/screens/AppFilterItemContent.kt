package com.quadarix.dashboard.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.quadarix.dashboard.data.SettingsStore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Single item block for the app filter list. Each entry maps a package name to its label;
 * tapping the item opens the alias dialog for that package.
 */
@Composable
internal fun LazyItemScope.AppFilterItemContent(
    items: List<Map.Entry<String, String>>,
    index: Int,
    aliases: Map<String, String>,
    blacklist: MutableState<Set<String>>,
    aliasDialog: MutableState<String?>,
    aliasInput: MutableState<String>,
    scope: CoroutineScope,
    settings: SettingsStore,
) {
    // index must be within items, or this throws.
    val item = items[index]
    val packageName = item.key
    val label = item.value
    val blacklisted = blacklist.value.contains(packageName)
    val alias = aliases[packageName]
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                onClick = remember(packageName, alias) {
                    {
                        // Because alias is a remember key, this callback seeds the dialog with the
                        // current alias, or an empty field when none is set.
                        aliasDialog.value = packageName
                        aliasInput.value = alias ?: ""
                    }
                }
            ),
        shape = RoundedCornerShape(6.dp),
        color = MaterialTheme.colorScheme.surfaceVariant,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                // A saved alias replaces the app label, and the package name stays visible
                // underneath.
                Text(text = alias ?: label, style = MaterialTheme.typography.bodyMedium)
                Text(text = packageName, style = MaterialTheme.typography.bodySmall)
            }
            // The switch shows the package as enabled, so it is on when the package is absent from
            // the blacklist, and turning it off adds the package.
            Switch(
                checked = !blacklisted,
                onCheckedChange = {
                    // Toggle the package in the blacklist and persist the new set
                    val updated = if (blacklisted) {
                        // A new set is built and assigned to state before setAppBlacklist is
                        // launched, so the switch moves at once while saving runs in scope.
                        blacklist.value - packageName
                    } else {
                        blacklist.value + packageName
                    }
                    blacklist.value = updated
                    scope.launch { settings.setAppBlacklist(updated) }
                },
            )
        }
    }
}

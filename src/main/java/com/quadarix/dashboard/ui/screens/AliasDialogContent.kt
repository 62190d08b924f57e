/*
 * Renders the alias editor dialog for one package and saves the result back into the JSON map of
 * aliases. The caller owns all shared state: aliasDialog holds the package being edited and closes
 * the dialog when set to null, aliasInput is the text field's value, and aliasesJson is the
 * in-memory map. Save parses that map, changes the one key, writes the new string back to
 * aliasesJson and then to SettingsStore.
 */
package com.quadarix.dashboard.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.quadarix.dashboard.data.SettingsStore
import com.quadarix.dashboard.service.ShizukuAppMonitor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

// 别名编辑弹窗内容：保存时把别名写入 JSON（输入为空则移除），并持久化到 SettingsStore。
@Composable
internal fun AliasDialogContent(
    pkg: String,
    aliasInput: MutableState<String>,
    scope: CoroutineScope,
    settings: SettingsStore,
    aliasDialog: MutableState<String?>,
    aliasesJson: MutableState<String>,
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text("设置别名", style = MaterialTheme.typography.titleMedium)
        // Shows the cached label for pkg, falling back to the raw package name when no label is
        // cached.
        Text(
            ShizukuAppMonitor.labelCache[pkg] ?: pkg,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        OutlinedTextField(
            value = aliasInput.value,
            onValueChange = { aliasInput.value = it },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            label = { Text("别名") },
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            // Cancel only clears aliasDialog, so aliasInput keeps whatever was typed.
            TextButton(onClick = { aliasDialog.value = null }) { Text("取消") }
            // The save runs in a launched coroutine while the dialog closes at once, without
            // waiting for it.
            TextButton(onClick = {
                scope.launch {
                    // Stored JSON that fails to parse is replaced by an empty object, so this save
                    // then keeps only this one alias.
                    val obj = try {
                        JSONObject(aliasesJson.value)
                    } catch (e: Exception) {
                        JSONObject()
                    }
                    // Only exactly empty input removes the key; input is not trimmed, so "  " is
                    // stored as the alias.
                    if (aliasInput.value.isEmpty()) obj.remove(pkg)
                    else obj.put(pkg, aliasInput.value)
                    // The in-memory state is updated first, then the same string is persisted.
                    aliasesJson.value = obj.toString()
                    settings.setAppAliasesJson(aliasesJson.value)
                }
                aliasDialog.value = null
            }) { Text("保存") }
        }
    }
}

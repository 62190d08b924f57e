package com.quadarix.dashboard.ui.screens

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.quadarix.dashboard.data.SettingsStore
import com.quadarix.dashboard.service.ShizukuAppMonitor

/** The phone's launchable apps: a switch each for the blacklist, and a tap for the alias dialog. */
@Composable
fun AppFilterScreen(settings: SettingsStore) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val apps = remember { launchableApps(context) }
    val blacklist = remember { mutableStateOf(emptySet<String>()) }
    val aliasesJson = remember { mutableStateOf("{}") }
    val aliasDialog = remember { mutableStateOf<String?>(null) }
    val aliasInput = remember { mutableStateOf("") }
    LaunchedEffect(settings) { settings.appBlacklist.collect { blacklist.value = it } }
    LaunchedEffect(settings) { settings.appAliasesJson.collect { aliasesJson.value = it } }
    val aliases = remember(aliasesJson.value) { ShizukuAppMonitor.aliasesOf(aliasesJson.value) }
    LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item { Text("应用过滤", style = MaterialTheme.typography.titleLarge) }
        // Package names are never null, so the keys fit the non-null key type of items().
        @Suppress("UNCHECKED_CAST")
        items(
            apps.size,
            AppFilterItemsKey({ (it as Map.Entry<*, *>).key }, apps) as (Int) -> Any,
            AppFilterItemsContentType(AppFilterItemsNullContentType, apps),
        ) { index ->
            AppFilterItemContent(apps, index, aliases, blacklist, aliasDialog, aliasInput, scope, settings)
        }
    }
    aliasDialog.value?.let { pkg ->
        Dialog(
            onDismissRequest = { aliasDialog.value = null },
            properties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            Surface(modifier = Modifier.padding(24.dp), shape = RoundedCornerShape(12.dp)) {
                AliasDialogContent(pkg, aliasInput, scope, settings, aliasDialog, aliasesJson)
            }
        }
    }
}

/** Package → label of every launcher activity, sorted by label; the labels go into the cache. */
private fun launchableApps(context: Context): List<Map.Entry<String, String>> {
    val pm = context.packageManager
    val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
    val apps = pm.queryIntentActivities(launcher, 0)
        .associate { it.activityInfo.packageName to it.loadLabel(pm).toString() }
    ShizukuAppMonitor.labelCache.putAll(apps)
    return apps.entries.sortedBy { it.value }
}

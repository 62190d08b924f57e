package com.quadarix.dashboard.service

import android.content.Context
import android.content.pm.PackageManager
import com.quadarix.dashboard.data.SettingsStore
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.first
import org.json.JSONObject
import rikka.shizuku.Shizuku

/** Sees the app in front through Shizuku, and names apps for the heartbeat. */
object ShizukuAppMonitor {

    /** Package name → app label, filled from the phone's launchable apps. */
    val labelCache = ConcurrentHashMap<String, String>()

    // Shizuku keeps its remote shell process call private, so it is reached by reflection.
    private val newProcess by lazy {
        Shizuku::class.java.getDeclaredMethod(
            "newProcess", Array<String>::class.java, Array<String>::class.java, String::class.java,
        ).apply { isAccessible = true }
    }

    /** The package of the resumed activity; null when the switch is off or Shizuku can't be used. */
    suspend fun foregroundPackage(context: Context): String? {
        if (!SettingsStore(context).shizukuEnabled.first()) return null
        if (!Shizuku.pingBinder() || Shizuku.checkSelfPermission() != PackageManager.PERMISSION_GRANTED) return null
        return try {
            val command = arrayOf("sh", "-c", "dumpsys activity activities | grep -m1 ResumedActivity")
            val process = newProcess.invoke(null, command, null, null) as Process
            val output = process.inputStream.bufferedReader().use { it.readText() }
            process.waitFor()
            Regex("""\s([\w.]+)/""").find(output)?.groupValues?.get(1)
        } catch (e: Exception) {
            null
        }
    }

    /** Aliases JSON as a map; text that can't be parsed has none. */
    fun aliasesOf(json: String): Map<String, String> = try {
        JSONObject(json).let { obj -> obj.keys().asSequence().associateWith { obj.getString(it) } }
    } catch (e: Exception) {
        emptyMap()
    }

    /** Null for a blacklisted app; else its alias, its cached label, or its package name. */
    fun appName(pkg: String, blacklist: Set<String>, aliasesJson: String): String? =
        if (pkg in blacklist) null else aliasesOf(aliasesJson)[pkg] ?: labelCache[pkg] ?: pkg
}

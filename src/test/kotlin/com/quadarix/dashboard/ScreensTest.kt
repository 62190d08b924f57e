package com.quadarix.dashboard

import android.health.connect.aidl.IHealthConnectService
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.work.WorkInfo
import com.quadarix.dashboard.data.SettingsStore
import com.quadarix.dashboard.health.HealthDataType
import com.quadarix.dashboard.ui.screens.updateHealthType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowServiceManager

/** The screens as MainActivity shows them. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val settings = SettingsStore(context)

    @Before
    fun setUp() {
        initWorkManager()
        // The phone's Health Connect service, which Robolectric does not publish.
        ShadowServiceManager.addBinderService("healthconnect", IHealthConnectService::class.java, IHealthConnectService.Default())
    }

    private fun <T> stored(value: () -> T, expected: T) {
        rule.waitUntil(5_000) { value() == expected }
    }

    @Test
    fun homeSavesTheSettingsAndTheSwitchSchedulesOrStopsTheHeartbeat() {
        stored({ rule.onAllNodesWithText("30").fetchSemanticsNodes().size }, 1)
        rule.onNodeWithText("服务器地址").performTextInput(" http://127.0.0.1:9/ ")
        rule.onNodeWithText("上报间隔（秒，10-50）").performTextClearance()
        rule.onNodeWithText("上报间隔（秒，10-50）").performTextInput("70")
        rule.onNodeWithText("保存").performClick()
        stored({ runBlocking { settings.serverUrl.first() } }, "http://127.0.0.1:9/")
        stored({ runBlocking { settings.reportInterval.first() } }, 50)

        rule.onNodeWithText("监控上报").performClick()
        stored({ uniqueWork("heartbeat").map { it.state } }, listOf(WorkInfo.State.ENQUEUED))
        stored({ runCatching { rule.onNodeWithText("监控上报").assertIsOn() }.isSuccess }, true)
        rule.onNodeWithText("监控上报").performClick()
        stored({ uniqueWork("heartbeat").map { it.state } }, listOf(WorkInfo.State.CANCELLED))
        assertEquals(false, runBlocking { settings.monitoringEnabled.first() })
        rule.onNodeWithText("通过 Shizuku 获取前台应用").performClick()
        stored({ runBlocking { settings.shizukuEnabled.first() } }, true)
    }

    @Test
    fun appFilterSwitchKeepsTheBlacklistAndTheDialogSavesOrRemovesTheAlias() {
        val pkg = context.packageName
        val blacklist = { runBlocking { settings.appBlacklist.first() } }
        val aliases = { runBlocking { settings.appAliasesJson.first() } }
        rule.onNodeWithText("应用过滤").performClick()
        val switch = rule.onNode(isToggleable() and hasParent(hasText(pkg)))
        switch.performClick()
        stored(blacklist, setOf(pkg))
        switch.performClick()
        stored(blacklist, emptySet())

        rule.onNodeWithText(pkg).performClick()
        rule.onNodeWithText("别名").performTextInput("看板")
        rule.onNodeWithText("保存").performClick()
        stored(aliases, """{"$pkg":"看板"}""")
        rule.onNodeWithText("看板").assertExists()

        rule.onNodeWithText(pkg).performClick()
        rule.onNode(hasSetTextAction() and hasText("看板")).assertExists()
        rule.onNodeWithText("别名").performTextInput("x")
        rule.onNodeWithText("取消").performClick()
        rule.onNodeWithText(pkg).performClick()
        rule.onNodeWithText("别名").performTextClearance()
        rule.onNodeWithText("保存").performClick()
        stored(aliases, "{}")
    }

    @Test
    fun healthCardSwitchStoresItsTypeAndSchedulesOrCancelsTheSync() {
        val enabled = { runBlocking { settings.enabledHealthTypes.first() } }
        val sync = { uniqueWork("health_sync").map { it.state } }
        rule.onNodeWithText("健康数据").performClick()
        val steps = rule.onNode(isToggleable() and hasAnySibling(hasText("步数")))
        steps.performClick()
        stored(enabled, setOf("steps"))
        stored(sync, listOf(WorkInfo.State.ENQUEUED))
        stored({ runCatching { steps.assertIsOn() }.isSuccess }, true)
        steps.performClick()
        stored(enabled, emptySet())
        stored(sync, listOf(WorkInfo.State.CANCELLED))

        rule.onNodeWithText("30分钟").performClick()
        stored({ runBlocking { settings.healthSyncInterval.first() } }, 30)
    }

    @Test
    fun twoQuickTogglesBeforeTheScreenCatchesUpKeepBothTypes() = runBlocking {
        val shown = mutableStateOf(emptySet<String>())
        updateHealthType(true, HealthDataType.STEPS, settings, context, shown, mutableStateOf(30))
        updateHealthType(true, HealthDataType.SLEEP, settings, context, shown, mutableStateOf(30))
        assertEquals(setOf("steps", "sleep"), settings.enabledHealthTypes.first())
    }
}

package com.quadarix.dashboard

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import androidx.work.testing.TestListenableWorkerBuilder
import com.quadarix.dashboard.data.SettingsStore
import com.quadarix.dashboard.service.HeartbeatWorker
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The start, left out of `mvn test`: `mvn test -Dtest=StartApp [-DserverUrl=URL]` (see README). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        initWorkManager()
        System.getProperty("serverUrl")?.let { url ->
            rule.waitUntil(5_000) { rule.onAllNodesWithText("30").fetchSemanticsNodes().size == 1 }
            rule.onNodeWithText("服务器地址").performTextInput(url)
            rule.onNodeWithText("保存").performClick()
            rule.onNodeWithText("监控上报").performClick()
            val settings = SettingsStore(context)
            rule.waitUntil(5_000) { runBlocking { settings.monitoringEnabled.first() && settings.serverUrl.first() == url.trim() } }
            runBlocking { TestListenableWorkerBuilder<HeartbeatWorker>(context).build().doWork() }
        }
        rule.waitForIdle()
        println(rule.onRoot().printToString())
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

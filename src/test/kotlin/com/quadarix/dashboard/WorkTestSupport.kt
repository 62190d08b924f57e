package com.quadarix.dashboard

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper

val context: Context get() = ApplicationProvider.getApplicationContext()

fun initWorkManager() = WorkManagerTestInitHelper.initializeTestWorkManager(
    context, Configuration.Builder().setExecutor(SynchronousExecutor()).build(),
)

fun uniqueWork(name: String): List<WorkInfo> = WorkManager.getInstance(context).getWorkInfosForUniqueWork(name).get()

/** Polls until [done] holds, for work that finishes on other threads. */
fun waitFor(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        Thread.sleep(20)
    }
}

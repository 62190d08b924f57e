package com.quadarix.dashboard.data

import android.util.Log

object DebugLog {
    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}

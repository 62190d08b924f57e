package com.quadarix.dashboard.ui.theme

import androidx.compose.ui.graphics.Color

val Primary = Color(0xFF1E88E5)
val Border = Color(0xFFBDBDBD)

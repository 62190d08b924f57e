package com.quadarix.dashboard.ui.screens

/** Default content type for the health item list: every item has none. */
internal val healthItemsNullContentType = { _: Any? -> null }

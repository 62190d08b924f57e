package com.quadarix.dashboard.ui.screens

/** Maps a list index to the content type of the item at that index. */
internal fun healthItemsContentType(
    items: List<Any?>,
    contentType: (Any?) -> Any?,
): (Int) -> Any? = { index -> contentType(items[index]) }

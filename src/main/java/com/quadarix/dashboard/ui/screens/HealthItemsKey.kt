package com.quadarix.dashboard.ui.screens

/** Maps a list index to the key of the item at that index. */
internal fun healthItemsKey(
    items: List<Any?>,
    keyFn: (Any?) -> Any,
): (Int) -> Any = { index -> keyFn(items[index]) }

/*
 * Wraps a per-item key function as a lookup by index into items.
 */
package com.quadarix.dashboard.ui.screens

fun AppFilterItemsKey(key: Function1<Any?, Any?>, items: List<Any?>): Function1<Int, Any?> =
            { index: Int -> key(items[index]) }

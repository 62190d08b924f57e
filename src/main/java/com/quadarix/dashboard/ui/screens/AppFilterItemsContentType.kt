/*
 * Turns a per-item content-type function into a per-index one by looking each index up in the
 * given list.
 */
package com.quadarix.dashboard.ui.screens

fun AppFilterItemsContentType(
                                contentType: Function1<Any?, Any?>,
                                items: List<Any?>
                            ): Function1<Int, Any?> = object : Function1<Int, Any?> {
                                override fun invoke(index: Int): Any? = contentType(items[index])
                            }

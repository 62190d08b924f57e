/*
 * A content-type function that ignores its item and always returns null.
 */
package com.quadarix.dashboard.ui.screens

public object AppFilterItemsNullContentType : Function1<@ParameterName(name = "item") Any?, Void?> {
    override fun invoke(item: Any?): Void? = null
}

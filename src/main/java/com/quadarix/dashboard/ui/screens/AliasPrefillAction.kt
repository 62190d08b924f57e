/*
 * Callable that opens the alias dialog for one package and prefills the input with its current
 * alias, or empty text when none exists.
 */
package com.quadarix.dashboard.ui.screens

import androidx.compose.runtime.MutableState

// 打开别名弹窗，并用已有别名（没有则为空）预填输入框。
private class AliasPrefillAction(
    private val pkg: String,
    private val alias: String?,
    private val aliasDialog: MutableState<String?>,
    private val aliasInput: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // A non-null aliasDialog marks the dialog as open for this package.
        aliasDialog.value = pkg
        aliasInput.value = alias ?: ""
    }
}

/*
 * Reports whether background reads are available, plus optional status and error.
 */
package com.quadarix.dashboard.health

data class BackgroundReadAvailability(
    val isAvailable: Boolean,
    val rawStatus: Int? = null,
    val errorMessage: String? = null,
)

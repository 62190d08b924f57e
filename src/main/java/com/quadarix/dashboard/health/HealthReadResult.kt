/*
 * Bundles fetched health records with counts of attempted and denied types.
 */
package com.quadarix.dashboard.health

import com.quadarix.dashboard.network.ReportClient

data class HealthReadResult(
    val records: List<ReportClient.HealthRecord>,
    val attemptedTypes: Int,
    val deniedTypes: Int,
) {
    /**
     * False when nothing was attempted or any record arrived, even if denials reach the attempt
     * count.
     */
    val allAttemptedTypesDenied: Boolean
        get() = attemptedTypes > 0 && deniedTypes >= attemptedTypes && records.isEmpty()
}

/*
 * Orders Kubernetes events by their lastTimestamp values through compareValues, which sorts a null
 * timestamp first.
 */
package io.zenrivio.installer

import io.fabric8.kubernetes.api.model.Event
import kotlin.comparisons.compareValues

class UtilsEventsToStringComparator : Comparator<Event> {
    override fun compare(a: Event, b: Event): Int =
        compareValues(a.lastTimestamp, b.lastTimestamp)
}

/*
 * Requires implementers to expose one read-only TrackerInfo value named tracker.
 */
package core.lookup

interface TrackerProvider {
    val tracker: TrackerInfo
}

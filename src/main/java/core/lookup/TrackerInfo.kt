/*
 * Gives the location of a lookup as a file path and a position.
 */
package core.lookup

/**
 * Where a lookup happens: the file and the position in it.
 */
interface TrackerInfo {
    val filePath: String
    val position: Position
}

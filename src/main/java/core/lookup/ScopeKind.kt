/*
 * Lists the two scope kinds a lookup can be tracked under.
 */
package core.lookup

enum class ScopeKind {
    PACKAGE,
    CLASSIFIER
}

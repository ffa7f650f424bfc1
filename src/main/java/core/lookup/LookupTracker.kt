/*
 * Declares a recorder of name lookups, keyed by file, position, scope and name. It also supplies a
 * no-op version that reports itself disabled.
 */
package core.lookup

interface LookupTracker {

    val isEnabled: Boolean

    fun track(filePath: String, position: Position, scopeFqName: String, scopeKind: ScopeKind, name: String)

    object NoOpTracker : LookupTracker {
        override val isEnabled: Boolean
            get() = false

        override fun track(filePath: String, position: Position, scopeFqName: String, scopeKind: ScopeKind, name: String) {}
    }
}

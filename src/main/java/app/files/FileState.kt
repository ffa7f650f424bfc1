/*
 * Holds a file with a fixed temporary flag and two mutable flags, loaded and ready, which both
 * start false and change only through their setters.
 */
package app.files

import java.io.File

class FileState(
    private val file: File,
    private val temporary: Boolean
) {
    private var loaded: Boolean = false
    private var ready: Boolean = false
    
    fun isLoaded(): Boolean = loaded
    
    fun isTemporary(): Boolean = temporary
    
    fun isReady(): Boolean = ready
    
    fun getFile(): File = file
    
    fun setLoaded(loaded: Boolean) {
        this.loaded = loaded
    }
    
    fun setReady(ready: Boolean) {
        this.ready = ready
    }
}

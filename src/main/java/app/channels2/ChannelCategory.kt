/*
 * Holds a channel category's id, name and url, with two private observable flags that start false
 * and fixed id constants.
 */
package app.channels2

import androidx.databinding.ObservableBoolean

class ChannelCategory(val id: Int, val name: String, val url: String) {

    private val selected = ObservableBoolean(false)
    private val visible = ObservableBoolean(false)

    companion object {
        const val ALL = 0
        const val FAVORITE = 777
        const val ABOUT = -1
        const val LETTHER = -2
        const val SETTINGS = -3
    }
}

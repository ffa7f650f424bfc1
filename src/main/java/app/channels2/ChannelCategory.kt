package app.channels2

import androidx.databinding.ObservableBoolean

class ChannelCategory(val id: Int, val name: String, val url: String) {

    private val selected = ObservableBoolean(false)
    private val visible = ObservableBoolean(false)

    /**
     * Fixed ids for special categories; each must stay distinct from the others.
     */
    companion object {
        val ALL = 0
        val FAVORITE = 777
        val ABOUT = -1
        val LETTHER = -2
        val SETTINGS = -3
    }
}

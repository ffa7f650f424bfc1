/*
 * Shows a two-button dialog for a playlist import and turns the choice into a Listener call: one
 * button replaces the current list, the other appends to it.
 */
package dialog

import android.content.Context
import app.dialog.TwoButtonDialog

/**
 * Asks whether imported channels replace the list (left) or go after it (right, focused).
 * The close button picks neither.
 */
class ChannelSelection(context: Context, listener: Listener) : TwoButtonDialog(context) {

    interface Listener {
        fun onReplace()
        fun onAppend()
    }

    init {
        setTitleAndText("Импорт плейлиста", "Заменить список каналов или добавить новые каналы в конец?")
        setButtonTexts("Заменить", "Добавить")
        // The positive button maps to onAppend and the negative one to onReplace.
        setCallback(object : TwoButtonDialog.ButtonListener {
            override fun onPositive() = listener.onAppend()
            override fun onNegative() = listener.onReplace()
        })
    }
}

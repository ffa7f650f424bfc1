/*
 * Lets a view model show a short message and close its page.
 */
package editchannel

/**
 * The page a channel view model talks to: the add, edit, renumber and delete pages.
 */
interface EditChannelView {
    fun showMessage(message: String)

    fun close()
}

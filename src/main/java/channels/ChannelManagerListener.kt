/*
 * Lets the channel manager view model show or hide a loading indicator.
 */
package channels

interface ChannelManagerListener {
    fun setLoadingVisible(visible: Boolean)
}

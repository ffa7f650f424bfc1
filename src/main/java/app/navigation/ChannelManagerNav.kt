package app.navigation

import androidx.core.os.bundleOf
import tv.branerex.R

/**
 * Extension functions for ChannelManagerFragment navigation
 */

/**
 * Navigate to Add Channel screen
 */
fun androidx.navigation.NavController.navigateToAddChannel () {
    // Add and delete pass no arguments; the action id alone selects the destination.
    navigate(R.id.action_channelManagerFragment_to_addChannelFragment)
}

/**
 * Navigate to Delete Channels screen
 */
fun androidx.navigation.NavController.navigateToDeleteChannels () {
    navigate(R.id.action_channelManagerFragment_to_deleteChannelsFragment)
}

/**
 * Navigate to Edit Channel
 */
fun androidx.navigation.NavController.navigateToEditChannel (channelId: Int) {
    // Both edit actions pass the id under the "channel_id" key, so the two destinations share one
    // argument name.
    navigate(R.id.action_channelManagerFragment_to_editChannelFragment, bundleOf("channel_id" to channelId))
}

/**
 * Navigate to Edit Channel Number
 */
fun androidx.navigation.NavController.navigateToEditChannelNum (channelId: Int) =
    navigate(R.id.action_channelManagerFragment_to_editChannelNumFragment, bundleOf("channel_id" to channelId))

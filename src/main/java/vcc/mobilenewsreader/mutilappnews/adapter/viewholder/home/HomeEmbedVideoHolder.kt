package vcc.mobilenewsreader.mutilappnews.adapter.viewholder.home

import android.content.Context
import vcc.mobilenewsreader.mutilappnews.databinding.ItemHomeVideoBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickHomeListener
import vcc.mobilenewsreader.mutilappnews.player_controller.PlayerController

/** A video row of another brand's home feed; plays as HomeVideoHolder does. */
class HomeEmbedVideoHolder(
    binding: ItemHomeVideoBinding,
    context: Context,
    callback: OnClickHomeListener,
    playerController: PlayerController
) : HomeVideoHolder(binding, context, callback, playerController)

package vcc.mobilenewsreader.mutilappnews.adapter.viewholder.newzone

import android.content.Context
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.home.HomeVideoHolder
import vcc.mobilenewsreader.mutilappnews.databinding.ItemHomeVideoBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickHomeListener
import vcc.mobilenewsreader.mutilappnews.player_controller.PlayerController

/** A video row of a zone block of another brand's home feed; plays as HomeVideoHolder does. */
class NewZoneVideoHolder(
    binding: ItemHomeVideoBinding,
    context: Context,
    callback: OnClickHomeListener,
    playerController: PlayerController
) : HomeVideoHolder(binding, context, callback, playerController)

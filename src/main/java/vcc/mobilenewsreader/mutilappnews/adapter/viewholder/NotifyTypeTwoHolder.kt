package vcc.mobilenewsreader.mutilappnews.adapter.viewholder

import android.content.Context
import vcc.mobilenewsreader.mutilappnews.databinding.ItemNotifyDisplaytypeTwoBinding

/** A notification row with a large image under the title, bound as NotifyNewHolder binds its own. */
class NotifyTypeTwoHolder(binding: ItemNotifyDisplaytypeTwoBinding, context: Context) :
    NotifyNewHolder(binding.root, binding.tvTitleNotify, binding.tvTimeNotify, binding.imgNotify, context)

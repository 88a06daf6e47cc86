package vcc.mobilenewsreader.mutilappnews.adapter.viewholder

import android.content.Context
import vcc.mobilenewsreader.mutilappnews.databinding.ItemNotifyDisplaytypeOneBinding

/** A notification row with a small image beside the title, bound as NotifyNewHolder binds its own. */
class NotifyTypeOneHolder(binding: ItemNotifyDisplaytypeOneBinding, context: Context) :
    NotifyNewHolder(binding.root, binding.tvTitleNotify, binding.tvTimeNotify, binding.imgNotify, context)

/*
 * Shows a home-screen section with a vertical inner list of latest items and up/down arrow
 * buttons. The constructor gives the list a linear layout manager and makes the holder the click
 * handler for both arrows. setData builds the inner adapter, routes item taps to the home
 * listener, and adds a scroll listener that recomputes the arrow icons after each scroll. Arrow
 * taps scroll the list by a fixed 500 pixels in either direction, and the icons follow whatever
 * the scroll listener sees.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.viewholder.home

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.adapter.home.HomeLastestAdapter
import vcc.mobilenewsreader.mutilappnews.databinding.LayoutNewsLastestBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickHomeListener
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickRecycleItem
import vcc.mobilenewsreader.mutilappnews.model.Data

class HomeLastestHolder(
    private val binding: LayoutNewsLastestBinding,
    val context: Context,
    val callback: OnClickHomeListener,
) : AdsSdkHolder(binding.root), View.OnClickListener {
    init {
        binding.rclNewsLastest.apply {
            layoutManager =
                LinearLayoutManager(this@HomeLastestHolder.context)
            // With nested scrolling off, this list's scrolls are not dispatched to a
            // nested-scrolling parent.
            isNestedScrollingEnabled = false
            // Tells RecyclerView that adapter changes do not change the list's own size, so it can
            // skip re-measuring itself.
            setHasFixedSize(true)
        }
        binding.imgDown.setOnClickListener(this)
        binding.imgUp.setOnClickListener(this)
    }

    /**
     * Swaps the arrow icons after a scroll. Reaching the top disables "up" and enables "down"; the
     * second check compares the last fully visible position with the last index, and a null list
     * compares with -1.
     */
    fun changButtonUpDown(data: List<Data>?) {
        binding.rclNewsLastest.apply {
            // The cast depends on the LinearLayoutManager set in init; any other layout manager
            // would make it throw.
            val layoutManager = layoutManager as LinearLayoutManager
            // If all items fit, both this check and the next one match, and the later block wins:
            // up stays enabled and down disabled.
            if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                binding.imgUp.setImageDrawable(
                    ContextCompat.getDrawable(
                        this@HomeLastestHolder.context,
                        R.drawable.ic_up_disable
                    )
                )
                binding.imgDown.setImageDrawable(
                    ContextCompat.getDrawable(
                        this@HomeLastestHolder.context,
                        R.drawable.ic_down
                    )
                )
            }

            // For 10 items this matches when position 9 is fully visible; the -1 used for a null
            // list equals RecyclerView.NO_POSITION, which the layout manager returns when no item
            // is fully visible.
            if (layoutManager.findLastCompletelyVisibleItemPosition() == (data?.size ?: 0) - 1) {
                binding.imgUp.setImageDrawable(ContextCompat.getDrawable(this@HomeLastestHolder.context, R.drawable.ic_up))
                binding.imgDown.setImageDrawable(
                    ContextCompat.getDrawable(
                        this@HomeLastestHolder.context,
                        R.drawable.ic_down_disable
                    )
                )
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.img_up -> {
                binding.rclNewsLastest.scrollBy(0, -500)
            }
            R.id.img_down -> {
                // Up is enabled at once; onScrolled then sets both icons from the new positions
                // once the list moves.
                binding.imgUp.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_up))
                binding.rclNewsLastest.scrollBy(0, 500)
            }
        }
    }

    /**
     * The callback parameter shadows the constructor property, so item taps go to the listener
     * passed here.
     */
    fun setData(b: List<Data>?, callback: OnClickHomeListener) {
        try {
            if ("Genk".equals("autopro", true)) {
                // WRAP_CONTENT lets the list grow to fit its items; the cast requires the list's
                // parent to be a ConstraintLayout.
                binding.rclNewsLastest.layoutParams =
                    (binding.rclNewsLastest.layoutParams as ConstraintLayout.LayoutParams).also { it.height = ViewGroup.LayoutParams.WRAP_CONTENT }
                binding.llUpDown.visibility = View.GONE
            } else if ("Genk".equals("gamek", true)) {
                // This path hides the title and the list and returns before any adapter is
                // attached.
                binding.lnTitle.visibility = View.GONE
                binding.rclNewsLastest.visibility = View.GONE
                return
            }
            // The list is copied into a new mutable list for the adapter; a null list stays null.
            val adapter =
                HomeLastestAdapter(
                    context,
                    b?.toMutableList(),
                    mCallback = object : OnClickRecycleItem {
                        override fun onClickItem(data: Data, position: Int) {
                            callback.onClickItemHome(data, position)
                        }
                    }
                )
            binding.rclNewsLastest.adapter = adapter

            // Each scroll passes b, the same list given to the adapter, so the last-index check
            // uses that list's size.
            binding.rclNewsLastest.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    changButtonUpDown(b)
                }
            })
        } catch (e: Exception) {
            e.stackTrace
        }
    }
}

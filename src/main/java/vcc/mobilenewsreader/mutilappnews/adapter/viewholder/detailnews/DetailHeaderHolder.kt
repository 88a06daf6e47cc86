/*
 * Binds the header row of an article detail list: avatar image, category, title, sapo, author,
 * source and date, plus an audio card with a play button, seek bar, time labels and a tone spinner
 * when the item has an audio URL. The init block registers the holder as player, preparation and
 * ad listener on the given VCCPlayer, so player callbacks drive the play icon, loading indicator,
 * seek bar and time text, while playback itself is started through
 * callbackDetailNative.playAudio(). setData stores the item, takes the background, text-size and
 * font choices from it and wires the click handlers. The settings popup built by
 * popupWindowContentView saves each choice through PrefsUtil and posts an ActionChangeTheme event
 * on EventBus. The flags isCheckRunAudio, isFirstAdsAudio, audioFirstFail and isUserSwitchTone
 * carry the ad-before-audio and tone-switch flow across these callbacks.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.solvevia.playerads.events.AdsEvent
import com.solvevia.playercores.Timeline
import com.solvevia.playerexts.LogEvent
import com.solvevia.playerexts.VCCPlayer
import com.solvevia.playerexts.callbacks.OnAdvertListener
import com.solvevia.playerexts.callbacks.OnPlayerListener
import com.solvevia.playerexts.callbacks.OnPreparePlayer
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.detailnews.changeBg.PopupWindowUtil
import vcc.mobilenewsreader.mutilappnews.databinding.DialogShowpopupBinding
import vcc.mobilenewsreader.mutilappnews.eventbus.ActionChangeTheme
import vcc.mobilenewsreader.mutilappnews.eventbus.ChangeToneAudio
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickDetailNative
import vcc.mobilenewsreader.mutilappnews.model.Event
import vcc.mobilenewsreader.mutilappnews.model.detailnews.ChildNewsDetailNative
import vcc.mobilenewsreader.mutilappnews.tracking.Module
import vcc.mobilenewsreader.mutilappnews.ui.UserSelectSpinner
import vcc.mobilenewsreader.mutilappnews.utils.AppConstants
import vcc.mobilenewsreader.mutilappnews.utils.CommonUtils
import vcc.mobilenewsreader.mutilappnews.utils.DeviceUtil
import vcc.mobilenewsreader.mutilappnews.utils.ImageUtils
import vcc.mobilenewsreader.mutilappnews.utils.LogUtils
import vcc.mobilenewsreader.mutilappnews.utils.PopupWindowCommon
import vcc.mobilenewsreader.mutilappnews.utils.PrefsUtil
import vcc.mobilenewsreader.mutilappnews.utils.TimeUtils

/**
 * The constructor's callbackDetailNative is the one onAdEvent uses, while setData receives its own
 * nullable callback for the play button and the ad fallback. handlerAudio is passed in from
 * outside, and removeCallbacksAndMessages(null) on it drops every pending task, not just the ones
 * posted here.
 */
class DetailHeaderHolder(
    private val itemViewHolder: View, private val context: Context?,
    private val callbackDetailNative: OnClickDetailNative,
    private val mediaPlayer: VCCPlayer?,
    private val linkUrl: String?,
    private val handlerAudio: Handler
) : RecyclerView.ViewHolder(itemViewHolder), OnPlayerListener, OnAdvertListener, OnPreparePlayer {
    /**
     * findViewById returns null when an id is missing from itemViewHolder's tree, so every view
     * field is nullable and is reached through ?. below.
     */
    private val view8: View? = itemViewHolder.findViewById(R.id.view8)
    private val divider1: View? = itemViewHolder.findViewById(R.id.divider_1)
    private val viewSpace: View? = itemViewHolder.findViewById(R.id.view_space)
    private val viewAdsClick: View? = itemViewHolder.findViewById(R.id.view_ads_click)
    private val divider2: View? = itemViewHolder.findViewById(R.id.divider_2)
    private val imgHeaderDetail: AppCompatImageView? = itemViewHolder.findViewById(R.id.img_header_detail)
    private val btnChangeBackground: AppCompatImageView? = itemViewHolder.findViewById(R.id.btn_change_background)
    private val imgPlayAudio: AppCompatImageView? = itemViewHolder.findViewById(R.id.img_play_audio)
    private val imgDrop: AppCompatImageView? = itemViewHolder.findViewById(R.id.img_drop)
    private val imgMicro: AppCompatImageView? = itemViewHolder.findViewById(R.id.img_micro)
    private val tvCategoryHeaderDetail: AppCompatTextView? = itemViewHolder.findViewById(R.id.tv_category_header_detail)
    private val tvDateHeaderDetail: AppCompatTextView? = itemViewHolder.findViewById(R.id.tv_date_header_detail)
    private val tvTitleHeaderDetail: AppCompatTextView? = itemViewHolder.findViewById(R.id.tv_title_header_detail)
    private val tvSapoHeaderDetail: AppCompatTextView? = itemViewHolder.findViewById(R.id.tv_sapo_header_detail)
    private val tvAuthorHeaderDetail: AppCompatTextView? = itemViewHolder.findViewById(R.id.tv_author_header_detail)
    private val theoText: AppCompatTextView? = itemViewHolder.findViewById(R.id.theo_text)
    private val tvSourceHeaderDetail: AppCompatTextView? = itemViewHolder.findViewById(R.id.tv_source_header_detail)
    private val tvListen: AppCompatTextView? = itemViewHolder.findViewById(R.id.tv_listen)
    /**
     * Public; written by onUpdateProgress, setText, the seek listener and the end-of-playback
     * branch of onPlayerState.
     */
    val tvCurrentTimePlay: AppCompatTextView? = itemViewHolder.findViewById(R.id.tv_current_time_play)
    private val tvTotalDuration: AppCompatTextView? = itemViewHolder.findViewById(R.id.tv_total_duration)
    private val relContentHeader: RelativeLayout? = itemViewHolder.findViewById(R.id.rel_content_header)
    private val llSource: LinearLayout? = itemViewHolder.findViewById(R.id.ll_source)
    private val cardView4: CardView? = itemViewHolder.findViewById(R.id.cardView4)
    private val cardViewAudio: CardView? = itemViewHolder.findViewById(R.id.cardView_audio)
    private val progressLoadAudio: ProgressBar? = itemViewHolder.findViewById(R.id.progress_load_audio)
    /**
     * Counts whole seconds: setUpTextMedia sets max to duration / 1000 and every progress write
     * divides milliseconds by 1000.
     */
    private val seekBarPlayAudio: SeekBar? = itemViewHolder.findViewById(R.id.seek_bar_play_audio)
    private val spinner: UserSelectSpinner? = itemViewHolder.findViewById(R.id.spinner)
    /**
     * Set by setData and read later by the play click, onLogEventListener and onUpdateProgress for
     * the audio URL and VAST text.
     */
    private var data: ChildNewsDetailNative? = null
    /**
     * Background index 0..4. 0 is the default, 4 is the dark background tied to the night-mode
     * checkbox, and checkSelected toggles back to 0 when the current index is chosen again.
     */
    private var positionSelectBackground = 0
    /**
     * Text-size index 0..3, shown on seekSizeText as progress 33 * index, so index 2 starts the
     * seek bar at 66.
     */
    private var positionSelectTextSize = 1
    /**
     * width and height are overwritten from pos[4] and pos[3] of calculatePopWindowPos each time
     * the popup is placed or repositioned.
     */
    private var width = 0
    private var height = 0
    /**
     * Root of the popup content. It must be set by showPopupMenu before the delayed repositioning
     * in checkSizeText or setFontType runs, because both dereference it with !!.
     */
    var contentView: View? = null
    /**
     * Anchor view of the popup, stored by showPopupMenu so that later repositioning measures
     * against the same view.
     */
    private var viewss: View? = null
    private var brightness = 0
    /**
     * Guard for the cbnightmode listener. checkSelected clears it before checkBackground changes
     * the checkbox in code, so that change is ignored and does not recurse. checkBackground sets
     * it back to true at its end.
     */
    private var checked = false
    /**
     * 0 selects the first font option (llarial). Any other value is treated as the second option
     * (llnoto).
     */
    private var fontType = 0
    /**
     * True from the moment a VAST ad is requested until either an ad event arrives or the 3-second
     * fallback fires. Whichever comes first clears it, so the fallback's playAudio runs at most
     * once per request.
     */
    private var isCheckRunAudio = false
    /**
     * Makes the VAST clearing in onUpdateProgress happen only once for this holder.
     */
    private var isFirstAdsAudio = false
    /**
     * Set by onPlayerError. While it is true, the play button shows a toast instead of playing,
     * until the user picks a tone in the spinner again.
     */
    private var audioFirstFail = false
    /**
     * Set when the user picks a tone. onPlayerError shows its toast only while this is true and
     * then resets it, so errors not caused by a tone switch stay silent.
     */
    private var isUserSwitchTone = false

    /**
     * true applies light text for the dark background 4. false applies dark text for the other
     * backgrounds. It also swaps the popup button's icon to match.
     */
    private fun changeColorText(bg4: Boolean) {
        if (bg4) {
            tvAuthorHeaderDetail?.setTextColor(Color.parseColor("#e5e5e5"))
            theoText?.setTextColor(Color.parseColor("#e5e5e5"))
            btnChangeBackground?.setImageResource(R.drawable.btnchange_popup1)
            tvTitleHeaderDetail?.setTextColor(Color.parseColor("#e5e5e5"))
            tvSourceHeaderDetail?.setTextColor(Color.parseColor("#e5e5e5"))
            tvSapoHeaderDetail?.setTextColor(Color.parseColor("#aaaaaa"))
            tvDateHeaderDetail?.setTextColor(Color.parseColor("#e5e5e5"))
        } else {
            tvAuthorHeaderDetail?.setTextColor(Color.parseColor("#555555"))
            theoText?.setTextColor(Color.parseColor("#555555"))
            btnChangeBackground?.setImageResource(R.drawable.btnchange_popup0)
            tvTitleHeaderDetail?.setTextColor(Color.parseColor("#000000"))
            tvSourceHeaderDetail?.setTextColor(Color.parseColor("#000000"))
            tvSapoHeaderDetail?.setTextColor(Color.parseColor("#888888"))
            tvDateHeaderDetail?.setTextColor(Color.parseColor("#8a8a8f"))
        }
    }

    @SuppressLint("ResourceAsColor")
    private fun checkBackground(position: Int, viewBinding: DialogShowpopupBinding) {
        // Marks at most one of the four tiles. Position 0 and any unknown value leave all tiles
        // unmarked, and only position 4 checks the night-mode box.
        when (position) {
            0 -> {
                setBackground1(false, viewBinding)
                setBackground2(false, viewBinding)
                setBackground3(false, viewBinding)
                setBackground4(false, viewBinding)
                viewBinding.cbnightmode.isChecked = false
                checked = true
            }
            1 -> {
                setBackground1(true, viewBinding)
                setBackground2(false, viewBinding)
                setBackground3(false, viewBinding)
                setBackground4(false, viewBinding)
                viewBinding.cbnightmode.isChecked = false
                checked = true
            }
            2 -> {
                setBackground1(false, viewBinding)
                setBackground2(true, viewBinding)
                setBackground3(false, viewBinding)
                setBackground4(false, viewBinding)
                viewBinding.cbnightmode.isChecked = false
                checked = true
            }
            3 -> {
                setBackground1(false, viewBinding)
                setBackground2(false, viewBinding)
                setBackground3(true, viewBinding)
                setBackground4(false, viewBinding)
                viewBinding.cbnightmode.isChecked = false
                checked = true
            }
            4 -> {
                setBackground1(false, viewBinding)
                setBackground2(false, viewBinding)
                setBackground3(false, viewBinding)
                setBackground4(true, viewBinding)
                viewBinding.cbnightmode.isChecked = true
                checked = true
            }
            else -> {
                setBackground1(false, viewBinding)
                setBackground2(false, viewBinding)
                setBackground3(false, viewBinding)
                setBackground4(false, viewBinding)
                viewBinding.cbnightmode.isChecked = false
                checked = true
            }
        }
    }

    /**
     * Choosing the current background resets it to 0. For example, with positionSelectBackground =
     * 2, tapping tile 2 saves and posts 0, while tapping tile 3 saves and posts 3. In both cases
     * the index is stored as a string and broadcast as ACTION_CHANGE_COLOR.
     */
    private fun checkSelected(position: Int, viewBinding: DialogShowpopupBinding) {
        checked = false
        if (positionSelectBackground != position) {
            checkBackground(position, viewBinding)
            PrefsUtil.getInstance(context).savePref(AppConstants.ThemeApp.SELECT_BG_POPUP, position.toString() + "")
            EventBus.getDefault().post(ActionChangeTheme(AppConstants.ThemeApp.ACTION_CHANGE_COLOR, position))
            positionSelectBackground = position
        } else {
            checkBackground(0, viewBinding)
            PrefsUtil.getInstance(context).savePref(AppConstants.ThemeApp.SELECT_BG_POPUP, "0")
            EventBus.getDefault().post(ActionChangeTheme(AppConstants.ThemeApp.ACTION_CHANGE_COLOR, 0))
            positionSelectBackground = 0
        }
    }

    private fun checkSizeText(progress: Int, change: Boolean) {
        // Only the exact values 0, 33, 66/67 and 100 map to indexes 0..3. Any other progress, such
        // as a value between ticks, falls to index 0.
        val position = when (progress) {
            0 -> 0
            33 -> 1
            66, 67 -> 2
            100 -> 3
            else -> 0
        }
        positionSelectTextSize = position
        PrefsUtil.getInstance(context).savePref(AppConstants.ThemeApp.SELECT_BG_TEXTSIZE_POPUP, position.toString() + "")
        EventBus.getDefault().post(ActionChangeTheme(AppConstants.ThemeApp.ACTION_CHANGE_SIZE_TEXT, position))
        // After 100 ms, repeats the placement done by showPopupMenu for the already open popup:
        // pos[0] is shifted 20 px left, and pos[2] == 0 picks popup_bg_top, otherwise
        // popup_bg_bottom.
        if (change) {
            Handler(Looper.getMainLooper()).postDelayed({
                val pos = PopupWindowUtil.calculatePopWindowPos(viewss, contentView)
                height = pos[3]
                width = pos[4]
                pos[0] -= 20
                if (pos[2] == 0) {
                    contentView!!.setBackgroundResource(R.drawable.popup_bg_top)
                } else {
                    contentView!!.setBackgroundResource(R.drawable.popup_bg_bottom)
                }
                // The open popup is moved and resized only when the shared PopupWindowCommon
                // instance is not null or empty.
                if (!CommonUtils.isNullOrEmpty(PopupWindowCommon.getInstance())) PopupWindowCommon.getInstance().update(pos[0], pos[1], width, height)
            }, 100)
        }
    }

    /**
     * A getter, so every access inflates a new binding with fresh listeners bound to it.
     * showPopupMenu reads it once per popup.
     */
    private val popupWindowContentView: DialogShowpopupBinding
        get() {
            val viewBinding = DialogShowpopupBinding.inflate(LayoutInflater.from(context), null, false)
            checkBackground(positionSelectBackground, viewBinding)
            // change = false here only sets the tick from the stored font, without saving, posting
            // or repositioning.
            setFontType(fontType, change = false, showTick = true, viewBinding)
            // Unchecking night mode resets the background to 0. Checking it selects 4 unless 4 is
            // already selected. The listener acts only while checked is true.
            viewBinding.cbnightmode.setOnCheckedChangeListener { buttonView, isChecked ->
                if (checked) {
                    if (!isChecked) {
                        checkSelected(0, viewBinding)
                    } else {
                        if (positionSelectBackground != 4) {
                            checkSelected(4, viewBinding)
                        }
                    }
                }
            }
            // anho and alon move the text-size bar by 33 and stop at the 0 and 100 ends. These
            // changes are not from the user, so the seekSizeText onSeeking handler applies them at
            // once.
            viewBinding.anho.setOnClickListener {
                if (viewBinding.seekSizeText.progress != 0) {
                    viewBinding.seekSizeText.setProgress((viewBinding.seekSizeText.progress - 33).toFloat())
                }
            }
            viewBinding.alon.setOnClickListener {
                if (viewBinding.seekSizeText.progress != 100) {
                    viewBinding.seekSizeText.setProgress((viewBinding.seekSizeText.progress + 33).toFloat())
                }
            }
            viewBinding.seekSizeText.setProgress((33 * positionSelectTextSize).toFloat())
            // Reads the current system brightness, with 0 as the fallback when the setting is
            // absent.
            brightness = Settings.System.getInt(context?.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 0)
            viewBinding.skLight.setProgress(brightness.toFloat())
            viewBinding.rltBg1.setOnClickListener { checkSelected(1, viewBinding) }
            viewBinding.rltBg2.setOnClickListener { checkSelected(2, viewBinding) }
            viewBinding.rltBg3.setOnClickListener { checkSelected(3, viewBinding) }
            viewBinding.rltBg4.setOnClickListener { checkSelected(4, viewBinding) }
            viewBinding.skLight.setOnSeekChangeListener(object : OnSeekChangeListener {
                override fun onSeeking(seekParams: SeekParams) {
                }

                override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}

                // Writes the brightness only if this app may change system settings. Otherwise it
                // opens the settings screen for this package with request code 42, which requires
                // context to be an Activity, and moves the slider back to the current system
                // brightness.
                override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                    brightness = seekBar.progress
                    val canWrite = Settings.System.canWrite(context)
                    if (canWrite) {
                        Settings.System.putInt(context?.contentResolver, Settings.System.SCREEN_BRIGHTNESS, brightness)
                    } else {
                        // Ask the user for permission to change system settings
                        val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                        intent.data = Uri.parse("package:" + context?.packageName)
                        (context as Activity).startActivityForResult(intent, 42)
                        brightness = Settings.System.getInt((context as Activity).contentResolver, Settings.System.SCREEN_BRIGHTNESS, 0)
                        viewBinding.skLight.setProgress(brightness.toFloat())
                    }
                }
            })
            viewBinding.seekSizeText.setOnSeekChangeListener(object : OnSeekChangeListener {
                // Programmatic changes from anho/alon are applied while seeking. Drags by the user
                // are applied once, in onStopTrackingTouch below.
                override fun onSeeking(seekParams: SeekParams) {
                    if (!seekParams.fromUser) {
                        checkSizeText(seekParams.progress, true)
                    }
                }

                override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}

                override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                    checkSizeText(seekBar.progress, true)
                }
            })
            // Each row click saves and broadcasts its font, moves the tick to it and repositions
            // the popup after 500 ms.
            viewBinding.llarial.setOnClickListener { setFontType(0, change = true, showTick = true, viewBinding) }
            viewBinding.llnoto.setOnClickListener { setFontType(1, change = true, showTick = true, viewBinding) }
            return viewBinding
        }

    /**
     * Posts to the main looper so player callbacks on any thread can call it. It swaps the loading
     * indicator back to the play icon and reverses showLoadingAudio.
     */
    fun hiddenLoadingAudio() {
        Handler(Looper.getMainLooper()).post {
            try {
                progressLoadAudio?.visibility = View.GONE
                imgPlayAudio?.visibility = View.VISIBLE
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A selected tile shows its check image and the selected drawable. An unselected tile hides
     * the check with INVISIBLE, so the layout keeps its space. setBackground2-4 follow the same
     * pattern for their tiles.
     */
    @SuppressLint("ResourceAsColor")
    private fun setBackground1(selected: Boolean, viewBinding: DialogShowpopupBinding) {
        if (!selected) {
            viewBinding.imageBg1.visibility = View.INVISIBLE
            viewBinding.rltBg1.setBackgroundResource(R.drawable.bg_background1_unselected)
        } else {
            viewBinding.imageBg1.visibility = View.VISIBLE
            viewBinding.rltBg1.setBackgroundResource(R.drawable.bg_background1_selected)
        }
    }

    @SuppressLint("ResourceAsColor")
    private fun setBackground2(selected: Boolean, viewBinding: DialogShowpopupBinding) {
        if (!selected) {
            viewBinding.imageBg2.visibility = View.INVISIBLE
            viewBinding.rltBg2.setBackgroundResource(R.drawable.bg_background2_unselected)
        } else {
            viewBinding.imageBg2.visibility = View.VISIBLE
            viewBinding.rltBg2.setBackgroundResource(R.drawable.bg_background2_selected)
        }
    }

    @SuppressLint("ResourceAsColor")
    private fun setBackground3(selected: Boolean, viewBinding: DialogShowpopupBinding) {
        if (!selected) {
            viewBinding.imageBg3.visibility = View.INVISIBLE
            viewBinding.rltBg3.setBackgroundResource(R.drawable.bg_background3_unselected)
        } else {
            viewBinding.imageBg3.visibility = View.VISIBLE
            viewBinding.rltBg3.setBackgroundResource(R.drawable.bg_background3_selected)
        }
    }

    @SuppressLint("ResourceAsColor")
    private fun setBackground4(selected: Boolean, viewBinding: DialogShowpopupBinding) {
        if (!selected) {
            viewBinding.imageBg4.visibility = View.INVISIBLE
            viewBinding.rltBg4.setBackgroundResource(R.drawable.bg_background4_unselected)
        } else {
            viewBinding.imageBg4.visibility = View.VISIBLE
            viewBinding.rltBg4.setBackgroundResource(R.drawable.bg_background4_selected)
        }
    }

    /**
     * fontType is updated on every call. Only change = true saves the font, posts
     * ACTION_CHANGE_FONT_TEXT and schedules the repositioning of the open popup 500 ms later. With
     * showTick false, the tick images are left as they are.
     */
    private fun setFontType(font: Int, change: Boolean, showTick: Boolean, viewBinding: DialogShowpopupBinding) {
        fontType = font
        if (change) {
            PrefsUtil.getInstance(context).savePref(AppConstants.ThemeApp.SELECT_TYPE_FONT_POPUP, font.toString() + "")
            EventBus.getDefault().post(ActionChangeTheme(AppConstants.ThemeApp.ACTION_CHANGE_FONT_TEXT, font))
            Handler(Looper.getMainLooper()).postDelayed({
                val pos = PopupWindowUtil.calculatePopWindowPos(viewss, contentView)
                height = pos[3]
                width = pos[4]
                pos[0] -= 20
                if (pos[2] == 0) {
                    contentView!!.setBackgroundResource(R.drawable.popup_bg_top)
                } else {
                    contentView!!.setBackgroundResource(R.drawable.popup_bg_bottom)
                }
                if (!CommonUtils.isNullOrEmpty(PopupWindowCommon.getInstance())) PopupWindowCommon.getInstance().update(pos[0], pos[1], width, height)
            }, 500)
        }
        when (font) {
            0 -> if (showTick) {
                viewBinding.imgFontArial.visibility = View.VISIBLE
                viewBinding.imgFontNoto.visibility = View.INVISIBLE
            }
            else -> if (showTick) {
                viewBinding.imgFontArial.visibility = View.INVISIBLE
                viewBinding.imgFontNoto.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Duration is in milliseconds. For example, 125000 shows "02:05" and sets the seek bar max to
     * 125 seconds.
     */
    private fun setUpTextMedia(mediaPlayer: VCCPlayer?) {
        if (mediaPlayer != null) {
            val duration = mediaPlayer.getDuration()
            tvTotalDuration?.text = millisecondsToTime(duration)
            seekBarPlayAudio?.max = (duration / 1000).toInt()
        }
    }

    /**
     * Index 1 has no branch of its own, so it gets the same white background and dark text as 0
     * and unknown values. Only index 4 switches to light text, and only 3 uses a fixed category
     * color. A null context leaves the header unchanged.
     */
    private fun setUpViewFirst(position: Int) {
        context?.let {
            when (position) {
                0 -> {
                    tvCategoryHeaderDetail?.setTextColor(ContextCompat.getColor(it, R.color.color_app))
                    relContentHeader?.setBackgroundColor(it.resources.getColor(R.color.white))
                    changeColorText(false)
                    btnChangeBackground?.setBackgroundColor(it.resources.getColor(R.color.transparent))
                }
                2 -> {
                    tvCategoryHeaderDetail?.setTextColor(ContextCompat.getColor(it, R.color.color_app))
                    relContentHeader?.setBackgroundColor(it.resources.getColor(R.color.color_background2))
                    changeColorText(false)
                    btnChangeBackground?.setBackgroundColor(it.resources.getColor(R.color.transparent))
                }
                3 -> {
                    tvCategoryHeaderDetail?.setTextColor(Color.parseColor("#0079d3"))
                    relContentHeader?.setBackgroundColor(it.resources.getColor(R.color.color_background3))
                    changeColorText(false)
                    btnChangeBackground?.setBackgroundColor(it.resources.getColor(R.color.transparent))
                }
                4 -> {
                    tvCategoryHeaderDetail?.setTextColor(ContextCompat.getColor(it, R.color.color_app))
                    relContentHeader?.setBackgroundColor(it.resources.getColor(R.color.color_background4))
                    changeColorText(true)
                    btnChangeBackground?.setBackgroundColor(it.resources.getColor(R.color.color_background4))
                }
                else -> {
                    tvCategoryHeaderDetail?.setTextColor(ContextCompat.getColor(it, R.color.color_app))
                    relContentHeader?.setBackgroundColor(it.resources.getColor(R.color.white))
                    changeColorText(false)
                    btnChangeBackground?.setBackgroundColor(it.resources.getColor(R.color.transparent))
                }
            }
        }
    }

    /**
     * Order matters: store the anchor, build the content, create the shared PopupWindowCommon,
     * compute the position from the anchor, pick the arrow background, then show it at TOP|START.
     * The x value is shifted 20 px left, the same as in the delayed repositioning.
     */
    private fun showPopupMenu(view: View) {
        viewss = view
        contentView = popupWindowContentView.root
        height = contentView!!.measuredHeight
        width = contentView!!.measuredWidth
        PopupWindowCommon.init(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
        PopupWindowCommon.getInstance().setBackgroundDrawable(ColorDrawable())
        val pos = PopupWindowUtil.calculatePopWindowPos(view, contentView)
        height = pos[3]
        width = pos[4]
        pos[0] -= 20
        if (pos[2] == 0) {
            contentView!!.setBackgroundResource(R.drawable.popup_bg_top)
        } else {
            contentView!!.setBackgroundResource(R.drawable.popup_bg_bottom)
        }
        PopupWindowCommon.getInstance().showAtLocation(view, Gravity.TOP or Gravity.START, pos[0], pos[1])
    }

    /**
     * Empty: the holder takes no action for this and the other player callbacks below that have
     * empty bodies.
     */
    override fun fullscreenChange() {

    }

    override fun isDisableShowCCU(disable: Boolean) {

    }

    override fun isLiveStream(live: Boolean) {

    }

    /**
     * Any ad event cancels the pending 3-second fallback and restores the play icon. On a load or
     * play error, the ad overlay is hidden and the audio is started if the player is not already
     * playing.
     */
    override fun onAdEvent(adsEvent: AdsEvent?) {
        LogUtils.e("dev_code_check onAdEvent "+adsEvent?.type?.name)
        if (isCheckRunAudio) {
            isCheckRunAudio = false
            handlerAudio.removeCallbacksAndMessages(null)
            hiddenLoadingAudio()
        }
        Handler(Looper.getMainLooper()).post {
            try {
                if (adsEvent?.type == AdsEvent.AdsEventType.loadError || adsEvent?.type == AdsEvent.AdsEventType.playError){
                    viewAdsClick?.visibility = View.GONE
                    if (mediaPlayer != null && !mediaPlayer.isPlaying) {
                        callbackDetailNative.playAudio()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onHeartBeat(s: String?, s1: String?, s2: String?, l: Long, s3: String?) {
    }

    override fun onLiveViewerNumberChanged(number: Int) {
    }

    override fun onLoadingChange(isLoading: Boolean) {
    }

    override fun onLogEventListener(logEvent: LogEvent?) {
        LogUtils.e("dev_code_check onLogEventListener "+logEvent)
        // Gson parses the text of logEvent.toString() into Event. Logging happens only when the
        // parsed event and its event name are non-empty.
        val event = Gson().fromJson(logEvent.toString(), Event::class.java)
        if (!CommonUtils.isNullOrEmpty(event) && event.event.isNotEmpty()) {
            // The logged audio url depends on the selected voice tone
            if (PrefsUtil.getInstance(context).getPref<Int>("Genk_TONE_AUDIO", 0) == 0) {
                Module.getInstance(context).checkLogVideoAudio(event, data?.getAudioUrl(), if (CommonUtils.isNullOrEmpty(linkUrl)) "-1" else linkUrl, "-1")
            } else if (PrefsUtil.getInstance(context).getPref<Int>("Genk_TONE_AUDIO", 0) == 1) {
                Module.getInstance(context).checkLogVideoAudio(event, data?.getAudioUrl()?.replace("nu", "nam"), if (CommonUtils.isNullOrEmpty(linkUrl)) "-1" else linkUrl, "-1")
            } else if (PrefsUtil.getInstance(context).getPref<Int>("Genk_TONE_AUDIO", 0) == 2) {
                Module.getInstance(context).checkLogVideoAudio(event, data?.getAudioUrl()?.replace("nu", "nu-1"), if (CommonUtils.isNullOrEmpty(linkUrl)) "-1" else linkUrl, "-1")
            } else if (PrefsUtil.getInstance(context).getPref<Int>("Genk_TONE_AUDIO", 0) == 3) {
                Module.getInstance(context).checkLogVideoAudio(event, data?.getAudioUrl()?.replace("nu", "nam-1"), if (CommonUtils.isNullOrEmpty(linkUrl)) "-1" else linkUrl, "-1")
            }
        }
    }

    override fun onMuteChange(isMute: Boolean) {
    }

    override fun onPausePressed() {
    }

    override fun onPlayPressed() {
    }

    /**
     * After an error, the next play tap shows a toast instead of playing. A toast appears right
     * away only when the error follows a tone change made by the user.
     */
    override fun onPlayerError(e: Exception?) {
        audioFirstFail = true
        hiddenLoadingAudio()
        if (isUserSwitchTone) {
            context?.let {
                Toast.makeText(it, "Không hỗ trợ giọng đọc này", Toast.LENGTH_SHORT).show()
            }
            isUserSwitchTone = false
        }
    }

    override fun onPlayerPrepared() {
    }

    override fun onPlayerPreparing() {
    }

    override fun onPlayerReleased() {
    }

    override fun onPlayerState(isPlay: Boolean, state: Int) {
        // State 3 refreshes the icon, the duration, the current time and the seek listener. State
        // 4 rewinds to 0, pauses and resets the labels. State 5 hides the ad overlay. Other states
        // are ignored.
        when (state) {
            3 -> {
                hiddenLoadingAudio()
                setImageAudio(mediaPlayer)
                setUpTextMedia(mediaPlayer)
                setText(mediaPlayer)
            }
            4 -> {
                tvCurrentTimePlay?.text = "00:00"
                seekBarPlayAudio?.progress = 0
                mediaPlayer?.seekTo(0)
                mediaPlayer?.pauseVideo()
                setImageAudio(mediaPlayer)
            }
            5 -> {
                goneItemAdsClick()
            }
        }
    }

    override fun onPrepareContentError(code: Int, message: String?) {
        // Code 303 is ignored. Every other code is passed to the onPlayerError of whatever
        // listener the player currently holds.
        if (code == 303) {
            return
        }
        mediaPlayer?.onPlayerListener?.onPlayerError(Exception())
    }

    override fun onRepeatModeChanged(mode: Int) {
    }

    override fun onSeeked() {
    }

    override fun onShowHideControl(state: Int) {

    }

    override fun onShuffleModeChanged(shuffleModeEnabled: Boolean) {
    }

    override fun onTimelineChanged(timeline: Timeline?, manifest: Any?, reason: Int) {

    }

    override fun onUpdateProgress(currentTime: Long, bufferedTime: Long, length: Long) {
        // The hour format is chosen by the remaining time (length - currentTime), not by the
        // elapsed time. With length 4,000,000 ms and currentTime 100,000 ms, one hour remains, so
        // the text is "00:01:40".
        if (TimeUnit.MILLISECONDS.toHours(length - currentTime) > 0) {
            if (tvCurrentTimePlay != null) {
                tvCurrentTimePlay.text = String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(currentTime),
                    TimeUnit.MILLISECONDS.toMinutes(currentTime) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(currentTime)),
                    TimeUnit.MILLISECONDS.toSeconds(currentTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentTime))
                )
            }
        } else {
            if (tvCurrentTimePlay != null) {
                tvCurrentTimePlay.text = String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(currentTime),
                    TimeUnit.MILLISECONDS.toSeconds(currentTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentTime))
                )
            }
        }
        seekBarPlayAudio?.progress = (currentTime / 1000).toInt()
        // Once the audio is longer than 39500 ms and the item still has VAST text, that text is
        // cleared a single time. After that, a later play tap goes straight to playAudio instead
        // of requesting an ad.
        if (length > 39500) {
            if (data?.getVast()?.isNotEmpty() == true && !isFirstAdsAudio) {
                isFirstAdsAudio = true
                LogUtils.e("------------vasts-----Handler----------------------------createAdsViews " + data?.getVast())
                data?.setVast("")
            }
        }
    }

    /**
     * Hides the ad overlay and shows the play icon. onPlayerState calls it for state 5.
     */
    fun goneItemAdsClick() {
        viewAdsClick?.visibility = View.GONE
        if (imgPlayAudio != null) imgPlayAudio.setImageDrawable(context?.resources?.getDrawable(R.drawable.ic_play_audio))
    }

    @SuppressLint("DefaultLocale")
    fun millisecondsToTime(milliseconds: Long): String {
        return if (milliseconds < 0) {
            "0.00"
        } else String.format(
            "%02d:%02d",
            TimeUnit.MILLISECONDS.toMinutes(milliseconds),
            TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds))
        )
    }

    fun setData(data: ChildNewsDetailNative, isNativeType: Boolean, callbackDetailNative: OnClickDetailNative?) {
        // Any exception stops the binding at that point and is not rethrown, so later fields may
        // keep values from the holder's previous item.
        try {
            this.data = data
            // Without an audio URL, the card is hidden and the spinner and play button are left
            // unwired.
            if (data.getAudioUrl().isNullOrEmpty()) {
                cardViewAudio?.visibility = View.GONE
            } else {
                cardViewAudio?.visibility = View.VISIBLE
                var spinnerItems: ArrayAdapter<CharSequence>? = null
                context?.let {
                    // A null context leaves spinnerItems null, so the spinner gets no adapter.
                    spinnerItems = ArrayAdapter.createFromResource(it, R.array.tone_audio,R.layout.item_default_show_tone)
                }
                spinnerItems?.setDropDownViewResource(R.layout.item_choose_tone)
                spinner?.adapter = spinnerItems

                // The stored tone is selected before the selection listener is attached below.
                setDefaultSpinner()
                imgPlayAudio?.setOnClickListener {
                    if (audioFirstFail) {
                        Toast.makeText(context, "Không hỗ trợ giọng đọc này", Toast.LENGTH_SHORT).show()
                    } else {
                        // Audio finished: log the replay before starting again
                        if (seekBarPlayAudio?.progress == seekBarPlayAudio?.max) {
                            Module.getInstance(context).rePlayVideo(
                                data.getAudioUrl(),
                                "10001", data.getUrl(),
                                CommonUtils.returnVideoPlayID(context, data.getAudioUrl()), 3, 2,
                                CommonUtils.getCountVolume(context),
                                mediaPlayer!!.duration / 1000,
                                PrefsUtil.getInstance(context).getPref(AppConstants.KeySharePreferences.ID_VIETID, "-1"),
                                CommonUtils.getAppVersion(context).toString() + "",
                                PrefsUtil.getInstance(context).getPref<Int>("Genk_TONE_AUDIO", 0) + 1,
                                "null"
                            )
                        }
                        // The first tap on an item with VAST text shows the overlay and the
                        // loader, pauses any ad audio, requests the ad and clears the VAST text,
                        // so later taps skip the ad. Pending tasks on handlerAudio are cleared
                        // before the fallback is scheduled.
                        if (!data.getVast().isNullOrEmpty()) {
                            LogUtils.e("dev_code_check setdata ads "+data.getVast())
                            isCheckRunAudio = true
                            viewAdsClick?.visibility = View.VISIBLE
                            showLoadingAudio()
                            callbackDetailNative?.pauseAdsAudio()
                            mediaPlayer?.createAdsViews(data.getVast(), VCCPlayer.AdTypeInput.vast, context)
                            data.setVast("")
                            handlerAudio.removeCallbacksAndMessages(null)
                            // Fall back to playing the audio if the ad has not started in time
                            handlerAudio.postDelayed({
                                try {
                                    if (isCheckRunAudio) {
                                        isCheckRunAudio = false
                                        hiddenLoadingAudio()
                                        viewAdsClick?.visibility = View.GONE
                                        callbackDetailNative?.playAudio()
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }, 3000)
                        } else {
                            isCheckRunAudio = false
                            callbackDetailNative?.playAudio()
                        }
                    }
                }

                spinner?.setOnSelectSpinnerListener(object : UserSelectSpinner.OnSelectSpinnerListener {
                    // Shows the loader, clears the failure flag, marks the switch as made by the
                    // user, saves the tone index and posts ChangeToneAudio. Switching the audio is
                    // left to the subscribers of that event.
                    override fun onItemSelectByUser(pos: Int) {
                        showLoadingAudio()
                        audioFirstFail = false
                        isUserSwitchTone = true
                        PrefsUtil.getInstance(context).savePref("Genk_TONE_AUDIO", pos)
                        EventBus.getDefault().post(ChangeToneAudio(pos))
                    }

                    override fun onOpenSelectMenu() {

                    }
                })
            }

            var params: ViewGroup.LayoutParams? = null
            if (imgHeaderDetail != null) params = imgHeaderDetail.layoutParams
            // These three values from the item drive setUpViewFirst, the font calls below and the
            // initial state of the popup.
            positionSelectBackground = data.getTypeColorBackground()
            positionSelectTextSize = data.getSizeText()
            fontType = data.getFont()
            if (params != null) {
                // The header image height is set from DeviceUtil, whatever the avatar size.
                params.height = DeviceUtil.getInstance().getHeightDetailNativeHeader(context)
            }

            LogUtils.d("DetailHeaderHolder  " + data.getAvatar())
            ImageUtils.loadGlide(context, data.getAvatar(), imgHeaderDetail)

            // A null field leaves the text view unchanged, so a recycled holder can keep the text
            // from its previous item.
            if (data.getZoneName() != null) {
                tvCategoryHeaderDetail?.text = data.getZoneName()
            }

            if (data.getTitle() != null) {
                tvTitleHeaderDetail?.text = data.getTitle()
            }

            if (data.getSapo() != null) {
                tvSapoHeaderDetail?.text = data.getSapo()
            }

            if (data.getAuthor() != null) {
                tvAuthorHeaderDetail?.text = data.getAuthor()
            }

            if (data.getSourceObj() != null) {
                tvSourceHeaderDetail?.text = data.getSourceObj()
            }
            tvDateHeaderDetail?.text = TimeUtils.convertStringToTime(data.getDistributionDate())

            // Only the native type shows the settings button and applies the theme and fonts. The
            // button copies the visibility of the item view. The other type hides the button and
            // applies no theme.
            if (isNativeType) {
                btnChangeBackground?.setVisibility(itemViewHolder.getVisibility())
                btnChangeBackground?.setOnClickListener { view -> showPopupMenu(view) }
                setUpViewFirst(positionSelectBackground)
                CommonUtils.changeFontTextViewBold(itemViewHolder.getContext(), tvTitleHeaderDetail, fontType, positionSelectTextSize, 24)
                CommonUtils.changeFontTextViewBold(itemViewHolder.getContext(), tvSourceHeaderDetail, fontType, positionSelectTextSize, 14)
                CommonUtils.changeFontTextViewNormal(itemViewHolder.getContext(), tvSapoHeaderDetail, fontType, positionSelectTextSize, false)
                CommonUtils.changeFontTextViewNormal(itemViewHolder.getContext(), tvAuthorHeaderDetail, fontType, positionSelectTextSize, true)
                CommonUtils.changeFontTextViewNormal(itemViewHolder.getContext(), theoText, fontType, positionSelectTextSize, true)
            } else {
                btnChangeBackground?.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    /**
     * Selects the stored tone index, defaulting to 0. The false argument turns off the selection
     * animation.
     */
    fun setDefaultSpinner() {
        if (spinner!=null){
            val pos = PrefsUtil.getInstance(context).getPref<Int>("Genk_TONE_AUDIO", 0)
            spinner.setSelection(pos, false);
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun setImageAudio(mediaPlayer: VCCPlayer?) {
        if (mediaPlayer == null) {
            imgPlayAudio?.setImageDrawable(context?.resources?.getDrawable(R.drawable.ic_play_audio))
        } else if (mediaPlayer.isPlaying) {
            viewAdsClick?.visibility = View.GONE
            imgPlayAudio?.setImageDrawable(context?.resources?.getDrawable(R.drawable.ic_pause_audio))
        } else if (mediaPlayer.isPlayingAd) {
            imgPlayAudio?.setImageDrawable(context?.resources?.getDrawable(R.drawable.ic_pause_audio))
        } else {
            imgPlayAudio?.setImageDrawable(context?.resources?.getDrawable(R.drawable.ic_play_audio))
        }
    }

    /**
     * Each call replaces the seek listener. A null player clears the time text and leaves the seek
     * bar as it is.
     */
    fun setText(mediaPlayer: VCCPlayer?) {
        tvCurrentTimePlay?.text = if (mediaPlayer != null) {
            millisecondsToTime(mediaPlayer.currentPosition)
        } else {
            null
        }
        if (mediaPlayer != null) {
            val currentPosition = mediaPlayer.currentPosition
            seekBarPlayAudio?.progress = (currentPosition / 1000).toInt()
        }
        seekBarPlayAudio?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            @SuppressLint("UseCompatLoadingForDrawables")
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                LogUtils.d("setOnSeekBarChangeListener  onProgressChanged  $progress")
                // A drag by the user seeks to progress * 1000 ms, so 45 becomes 45000 ms. Drags
                // made while an ad plays are ignored.
                if (fromUser) {
                    if (mediaPlayer != null && mediaPlayer.isPlayingAd) {
                        return
                    }
                    mediaPlayer?.seekTo((seekBar.progress * 1000).toLong())
                    tvCurrentTimePlay?.text = millisecondsToTime((progress * 1000).toLong())

                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                LogUtils.d("setOnSeekBarChangeListener  onStartTrackingTouch")
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                LogUtils.d("setOnSeekBarChangeListener  onStopTrackingTouch " + seekBar.progress)
            }
        })
    }

    /**
     * Shows the ad overlay with the play icon. It is the reverse of goneItemAdsClick.
     */
    fun showItemAds() {
        viewAdsClick?.visibility = View.VISIBLE
        if (imgPlayAudio != null) imgPlayAudio.setImageDrawable(context?.resources?.getDrawable(R.drawable.ic_play_audio))
    }

    /**
     * Posted to the main looper like hiddenLoadingAudio. It hides the play icon with INVISIBLE, so
     * the card layout does not shift.
     */
    fun showLoadingAudio() {
        Handler(Looper.getMainLooper()).post {
            try {
                progressLoadAudio?.visibility = View.VISIBLE
                imgPlayAudio?.visibility = View.INVISIBLE
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in the order they appear. Because this
     * block comes last, every view field is already looked up before the player can call back.
     */
    init {
        if (mediaPlayer != null) mediaPlayer.onPlayerListener = this
        if (mediaPlayer != null) mediaPlayer.setOnPreparePlayer(this)
        if (mediaPlayer != null) mediaPlayer.setOnAdvertListener(this)
    }
}

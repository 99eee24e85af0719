/*
 * Builds, entirely in code, a compact now-playing bar: album art in a rounded card on the left,
 * scrolling title and artist text in the middle, and previous, play and next buttons on the right.
 * Every size is a percentage of App.w, so the bar scales with screen width. The buttons never
 * touch a player. Each tap only sends a local broadcast with an action string. In the other
 * direction, a caller pushes state into the bar: updateUI takes track metadata and rewrites the
 * texts and artwork, and updateStatus takes the playback state and swaps the play icon.
 */
package com.ralrito.tools.volumebooster.equalizer.view.activity.main

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.MediaMetadata
import android.text.TextUtils
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.ralrito.tools.volumebooster.R
import com.ralrito.tools.volumebooster.equalizer.App
import com.ralrito.tools.volumebooster.equalizer.util.Util
import com.ralrito.tools.volumebooster.equalizer.view.extenion.TextViewCustom

class ViewControlMediaPlayer(context: Context) : CardView(context) {
    lateinit var cardView: CardView
    lateinit var tvSong: TextView
    lateinit var tvSingerName: TextView
    lateinit var relativeLayout: RelativeLayout
    lateinit var linearTV: LinearLayout
    lateinit var imgNext: ImageView
    lateinit var imgPre: ImageView
    lateinit var imgPlay: ImageView
    lateinit var linearLayoutControl: LinearLayout
    lateinit var imgSong: ImageView

    init {
        // Created first because cardView wraps it. It starts with the placeholder drawable, which
        // updateUI also falls back to when the metadata has no artwork.
        imgSong = ImageView(context).apply {
            id = 6548978
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageResource(R.drawable.icon_img_er)
            setBackgroundColor(Color.WHITE)
        }
        // The id lets linearTV use a RIGHT_OF rule against this card. The radius is a float
        // percentage: with App.w = 1080 it is 75.6 px, on a card that is 12 * 1080 / 100 = 129 px
        // square.
        cardView = CardView(context).apply {
            id = 11421
            radius = (App.w * 7.0f / 100)
            elevation = 0f
            setCardBackgroundColor(Color.TRANSPARENT)
            setCardBackgroundColor(Color.TRANSPARENT)
            addView(imgSong, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
        tvSong = TextView(context).apply {
            id = 4545
            TextViewCustom.setTvAll(this, (App.w * 4.4f) / 100, Util.fontSemiBold, Color.WHITE)
            text = context.getString(R.string.no_song_are_playing)
            isSingleLine = true
            // A TextView only scrolls a MARQUEE ellipsis while it is selected, which is why
            // isSelected is set below. A marqueeRepeatLimit of -1 makes the scroll repeat without
            // end.
            ellipsize = TextUtils.TruncateAt.MARQUEE
            isFocusable = true
            setHorizontallyScrolling(true)
            isFocusableInTouchMode = true
            marqueeRepeatLimit = -1
            isSelected = true
        }
        tvSingerName = TextView(context).apply {
            id = 123154
            // Uses the same marquee setup as tvSong, in a smaller size (3.3% of width) and in the
            // seek bar color.
            TextViewCustom.setTvAll(this, (App.w * 3.3f) / 100, Util.fontBlack, ContextCompat.getColor(context,R.color.color_seekbar))
            text = context.getString(R.string.unknown)
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.MARQUEE
            isFocusable = true
            setHorizontallyScrolling(true)
            isFocusableInTouchMode = true
            marqueeRepeatLimit = -1
            isSelected = true
        }
        imgNext = ImageView(context).apply {
            setImageResource(R.drawable.icon_next)
        }
        imgPre = ImageView(context).apply {
            setImageResource(R.drawable.icon_pre)
        }
        imgPlay = ImageView(context).apply {
            setImageResource(R.drawable.icon_play)
        }
        // The id is what linearTV's LEFT_OF rule points to. Each button is 15% of width in integer
        // math, so App.w = 1080 gives 162 px. The play button gets 2% (21 px) margins on both
        // sides, which makes the row about 528 px wide.
        linearLayoutControl = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            id = 354341
            addView(imgPre, 15 * App.w / 100, LinearLayout.LayoutParams.MATCH_PARENT)
            addView(
                imgPlay,
                FrameLayout.LayoutParams(15 * App.w / 100, LinearLayout.LayoutParams.MATCH_PARENT).apply {
                    setMargins(2 * App.w / 100, 0, 2 * App.w / 100, 0)
                })
            addView(imgNext, 15 * App.w / 100, LinearLayout.LayoutParams.MATCH_PARENT)
        }
        linearTV = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(3 * App.w / 100, 0, 3 * App.w / 100, 0)
            addView(tvSong, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            addView(tvSingerName, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        }
        // The card is pinned to the start with a 4% margin, the controls are pinned to the end,
        // and linearTV is stretched between them by LEFT_OF and RIGHT_OF. Long titles therefore
        // narrow the text column instead of pushing the buttons away. These rules depend on the
        // ids set above.
        relativeLayout = RelativeLayout(context).apply {
            addView(
                cardView,
                RelativeLayout.LayoutParams(12 * App.w / 100, 12 * App.w / 100).apply {
                    addRule(RelativeLayout.CENTER_VERTICAL)
                    setMargins(4 * App.w / 100, 0, 0, 0)
                })
            addView(
                linearLayoutControl,
                RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply {
                    addRule(RelativeLayout.CENTER_VERTICAL)
                    addRule(RelativeLayout.ALIGN_PARENT_END)
                })
            addView(
                linearTV,
                RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
                ).apply {
                    addRule(RelativeLayout.CENTER_VERTICAL)
                    addRule(RelativeLayout.LEFT_OF, linearLayoutControl.id)
                    addRule(RelativeLayout.RIGHT_OF, cardView.id)
                })
        }
        // This is the outer card color. The inner card stays transparent, so only the image shows
        // inside its rounded corners.
        setCardBackgroundColor(ContextCompat.getColor(context, R.color.color_control))
        elevation = 0f
        addView(relativeLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Play sends action_start whatever the current state. Switching between play and pause is
        // left to whoever handles the broadcast, and updateStatus later swaps the icon.
        imgNext.setOnClickListener {
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("action_next"))
        }
        imgPlay.setOnClickListener {
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("action_start"))
        }
        imgPre.setOnClickListener {
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("action_previous"))
        }
    }

    /**
     * A missing title or artist (null, not empty) falls back to the unknown string, while an empty
     * string is shown as is. Artwork prefers ALBUM_ART, then ART, then the placeholder drawable,
     * so a track with no art also clears any image left from the previous track.
     */
    fun updateUI(mediaMetadata: android.media.MediaMetadata) {
        val name =
            if (mediaMetadata.getString(MediaMetadata.METADATA_KEY_TITLE) != null) mediaMetadata.getString(
                MediaMetadata.METADATA_KEY_TITLE
            ) else context.getString(R.string.unknown)
        val strSinger =
            if (mediaMetadata.getString(MediaMetadata.METADATA_KEY_ARTIST) != null) mediaMetadata.getString(
                MediaMetadata.METADATA_KEY_ARTIST
            ) else context.getString(R.string.unknown)
        mediaMetadata.getLong(MediaMetadata.METADATA_KEY_DURATION)
        var bitmap = mediaMetadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART)
        if (bitmap == null) {
            bitmap = mediaMetadata.getBitmap(MediaMetadata.METADATA_KEY_ART)
        }
        tvSong.text = name
        tvSingerName.text = strSinger

        if (bitmap == null) {
            imgSong.setImageResource(R.drawable.icon_img_er)
        } else {
            imgSong.setImageBitmap(bitmap)
        }
    }

    /**
     * Only STATE_PLAYING shows the pause icon. Paused, buffering, stopped and every other state
     * show the play icon.
     */
    fun updateStatus(playbackState: android.media.session.PlaybackState) {
        if (playbackState.state == android.media.session.PlaybackState.STATE_PLAYING) {
            imgPlay.setImageResource(R.drawable.icon_pause)
        } else {
            imgPlay.setImageResource(R.drawable.icon_play)
        }
    }
}

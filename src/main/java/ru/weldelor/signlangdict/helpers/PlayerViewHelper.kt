/*
 * Saves a Player's play-when-ready flag, window index and position into a Bundle, and restores
 * them from one using the same keys.
 */
package ru.weldelor.signlangdict.helpers

import android.os.Bundle
import com.google.android.exoplayer2.Player

private const val PLAY_WHEN_READY = "play_when_ready"
private const val CURRENT_WINDOW = "current_window"
private const val CURRENT_POSITION = "current_position"

fun Player.getState(): Bundle {
    val bundle = Bundle()
    bundle.putBoolean(PLAY_WHEN_READY, playWhenReady)
    bundle.putLong(CURRENT_POSITION, currentPosition)
    bundle.putInt(CURRENT_WINDOW, currentWindowIndex)
    return bundle
}

fun Player.setState(bundle: Bundle) {
    playWhenReady = bundle.getBoolean(PLAY_WHEN_READY)
    // Missing keys read as false and zero, so an empty bundle seeks to the start of the first
    // window and does not play.
    seekTo(bundle.getInt(CURRENT_WINDOW), bundle.getLong(CURRENT_POSITION))
}

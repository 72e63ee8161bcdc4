package qa.vodafone.myvodafone.util

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.widget.VideoView

/**
 * A [VideoView] that plays its video without sound (the tutorial's videos).
 */
class MutedVideoView(context: Context, attrs: AttributeSet?) : VideoView(context, attrs) {

    init {
        setOnPreparedListener(null)
    }

    override fun setOnPreparedListener(listener: MediaPlayer.OnPreparedListener?) {
        super.setOnPreparedListener { player ->
            player.setVolume(0f, 0f)
            listener?.onPrepared(player)
        }
    }

    fun pausePlayback() {
        if (isPlaying) pause()
    }
}

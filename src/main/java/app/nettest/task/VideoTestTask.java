/*
 * Measures streaming video playback with an Android MediaPlayer and reports progress to an owner
 * Handler as numbered messages. start() either runs a Fetcher on a background thread (YouTube
 * sources) or posts a VideoInfo directly (message 706). startPlayback() resets all counters,
 * schedules timeout message 722 and prepares the player asynchronously. The player callbacks then
 * record load time, buffering percentages, stalls and completion or error. Runnables on a second,
 * locally created Handler poll the position, stall time and traffic throughput. stop() tears
 * everything down once, and writeTo() serializes the collected values under "Video".
 */
package app.nettest.task;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Handler;

import app.autotest.StConfig;
import app.event.CoreMediator;
import app.event.TrafficCounter;
import app.kv.Loggable;
import app.kv.PairList;
import app.meter.SampleListener;
import app.network.DeviceInfo;
import app.network.NetworkUtils;
import app.speedtest.SpeedTestSettings;
import app.speedtest.Probes.MediaStatus.AdvancedVideoInfo;
import app.speedtest.Probes.MediaStatus.Fetcher;
import app.speedtest.Probes.MediaStatus.MediaInfo;
import app.speedtest.Probes.MediaStatus.VideoInfo;
import net.dalvetix.probe.measure.ConnectionEventLog;
import app.telephony.ServiceLocator;
import app.telephony.TelephonyInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoTestTask implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener,
        Loggable,
        SampleListener
{
    /**
     * Supplies the URL, title, resolution, YouTube flag and optional duration limit.
     */
    public SpeedTestSettings source;
    /**
     * Stream description passed to startPlayback(); its mediaInfo receives the frame size for
     * plain, non-YouTube sources.
     */
    public VideoInfo task;
    public MediaPlayer player;
    /**
     * Duration and last position in milliseconds, as reported by MediaPlayer at completion, error
     * or stop.
     */
    public int duration;
    public int position;
    /**
     * Four parallel arrays of 180 buffering samples, indexed by sampleCount: buffered percent,
     * player position, ms since request, and ms since prepared.
     */
    public Integer[] bufferPercents;
    public Integer[] positionVec;
    public Integer[] playTimeVec;
    public Integer[] timeVec;
    /**
     * Keeps counting past 180, although samples beyond index 179 are not stored.
     */
    public int sampleCount;
    /**
     * Highest buffering percent seen so far; lower reports are ignored.
     */
    public int maxBuffer;
    public boolean muted;
    public Uri sourceUri;
    public final ConnectionEventLog telemetry;
    public final Handler handler;
    public final Handler uiHandler;
    /**
     * Delay before timeout message 722: 60000 ms unless the settings give a positive video
     * duration.
     */
    public long timeoutMs;

    /**
     * Timestamps from DeviceInfo.getEndTime(); load, play and stall-free times in writeTo are
     * differences of these three values.
     */
    public long requestedAt;
    public long preparedAt;
    public long endedAt;

    /**
     * Guards against duplicate handling: prepared restarts the timeout only on the first
     * onPrepared, completed sends 709 only once, stopped makes stop() run its teardown only once.
     */
    public boolean prepared;
    public boolean completed;
    public boolean stopped;

    public PairList extraInfo;
    public PairList extraTags;
    public String errorMessage;

    /**
     * True between buffering-start (701) and buffering-end (702) info events; stallStart is the
     * last time stall time was added, in getCurrentTime() units.
     */
    public boolean buffering;
    public int stallCount;
    public long stallTime;
    public long stallStart;

    /**
     * Wall-clock start and end written as "dt" and "dtE".
     */
    public long startTime;
    public long endTime;
    /**
     * Defaults to 709 until stop() stores the real result; writeTo treats 722, 723, 725 and 726 as
     * cancelled.
     */
    public int resultCode;

    /**
     * Combined TX+RX baseline taken in startPlayback(), so bytesUsed counts only traffic since
     * then.
     */
    public long trafficStart;
    /**
     * Throughput samples in bits per second that averageSpeed() averages; null until
     * startPlayback().
     */
    public List<Long> bufferSamples;
    /**
     * -1 until startPlayback() reads the app uid; traffic sampling only works when uid is
     * positive.
     */
    public int uid;
    public long bytesUsed;
    public long lastBytes;
    public long lastTime;
    /**
     * Chosen in the constructor: true on Wi-Fi uses device-wide TrafficStats totals, otherwise
     * per-uid counts from TrafficCounter.
     */
    public boolean useTrafficStats;
    /**
     * Set once the sampleTask loop has been posted, so onSample() does not start a second loop.
     */
    public boolean sampling;

    /**
     * Self-rescheduling throughput poll: calls onSample() every 500 ms until release() or stop()
     * removes it.
     */
    public final Runnable sampleTask = new Runnable()
    {
        @Override
        public void run()
        {
            TelephonyInfo telephony = (TelephonyInfo) ServiceLocator.getTelephony();
            VideoTestTask.this.onSample(3, telephony.subscriptionId);
            VideoTestTask.this.uiHandler.postDelayed(this, 500L);
        }
    };

    /**
     * Sends the current position as message 717 and reposts itself at the next whole second of
     * playback: at position 2350 ms the next run comes 650 ms later. It stops rescheduling when
     * the player is not playing.
     */
    public final Runnable positionTask = new Runnable()
    {
        @Override
        public void run()
        {
            if (VideoTestTask.this.player != null)
            {
                int position = VideoTestTask.this.player.getCurrentPosition();
                VideoTestTask.this.handler.obtainMessage(717, position).sendToTarget();
                if (VideoTestTask.this.player.isPlaying())
                {
                    VideoTestTask.this.uiHandler.postDelayed(this, 1000 - (position % 1000));
                }
            }
        }
    };

    /**
     * While a stall lasts, adds the elapsed stall time once per second, so message 720 updates
     * during long stalls and not only at buffering end.
     */
    public final Runnable bufferingTask = new Runnable()
    {
        @Override
        public void run()
        {
            VideoTestTask.this.accumulateStall();
            VideoTestTask task = VideoTestTask.this;
            if (task.buffering)
            {
                task.uiHandler.postDelayed(this, 1000L);
            }
        }
    };

    public VideoTestTask(final SpeedTestSettings test, final Handler handler, MediaPlayer mediaPlayer)
    {
        // Default timeout, used when the settings give no positive video duration.
        this.timeoutMs = 60000L;
        long now = DeviceInfo.getEndTime();
        this.telemetry = new ConnectionEventLog(
                DeviceInfo.getCurrentTime(), DeviceInfo.getEndTime());
        this.player = null;
        this.requestedAt = now;
        this.preparedAt = this.requestedAt;
        this.endedAt = this.requestedAt;
        this.prepared = false;
        this.completed = false;
        this.stopped = false;
        this.muted = false;
        this.duration = 0;
        this.position = 0;
        this.task = null;
        this.sourceUri = null;
        this.extraInfo = new PairList();
        this.extraTags = new PairList();
        this.buffering = false;
        this.stallCount = 0;
        this.stallTime = 0L;
        this.stallStart = 0L;
        this.trafficStart = 0L;
        this.bufferPercents = new Integer[180];
        this.positionVec = new Integer[180];
        this.playTimeVec = new Integer[180];
        this.timeVec = new Integer[180];
        this.sampleCount = 0;
        this.maxBuffer = 0;
        this.uid = -1;
        this.bytesUsed = 0L;
        this.lastBytes = 0L;
        this.lastTime = 0L;
        this.startTime = 0L;
        this.endTime = 0L;
        this.useTrafficStats = false;
        this.sampling = false;
        this.resultCode = 709;
        this.source = test;
        this.handler = handler;
        this.player = mediaPlayer;
        this.errorMessage = null;
        this.duration = 0;
        this.prepared = false;
        this.maxBuffer = 0;

        if (this.source.getVideoDuration() > 0L)
        {
            this.timeoutMs = this.source.getVideoDuration();
        }

        // The no-argument Handler binds to the calling thread's Looper, so the task must be
        // constructed on a Looper thread; all polling Runnables run there.
        this.uiHandler = new Handler();
        this.useTrafficStats = NetworkUtils.isWifiConnected();
        // StConfig sources play with volume set to zero in onPrepared().
        this.muted = this.source instanceof StConfig;

    }

    public void start()
    {
        this.startTime = DeviceInfo.getCurrentTime();
        this.telemetry.recordNow(ConnectionEventLog.EventType.OnInit);

        // YouTube URLs are resolved by a Fetcher on its own thread, which reports back through the
        // same handler. Other sources are wrapped in a VideoInfo at once and posted as message
        // 706.
        if (this.source.isVideoYoutube())
        {
            String url = this.source.getVideoUrl();
            Fetcher fetcher = new Fetcher(this.handler, url, this.source);
            Thread thread = new Thread(fetcher);
            thread.start();
        } else
        {
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.url = this.source.getVideoUrl();
            videoInfo.title = this.source.getVideoTitle();
            this.handler.obtainMessage(706, videoInfo).sendToTarget();
        }
    }

    /**
     * Integer mean of the throughput samples, for example 800 and 1200 give 1000; returns 0 when
     * there are no samples or startPlayback() has not run.
     */
    public long averageSpeed()
    {
        if (this.bufferSamples == null || this.bufferSamples.isEmpty())
        {
            return 0L;
        }

        long total = 0L;
        for (long b : this.bufferSamples)
        {
            total += b;
        }

        return (long) (total * 1d / this.bufferSamples.size());
    }

    /**
     * Stops the throughput poll and reports the average speed as message 724. Runs when buffering
     * reaches 100 percent and again from stop().
     */
    public final void release()
    {
        this.uiHandler.removeCallbacks(this.sampleTask);
        this.handler.obtainMessage(724, this.averageSpeed()).sendToTarget();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent)
    {
        // Only non-decreasing percentages pass, so a repeat of the current maximum is still
        // reported and sampled.
        if (percent < this.maxBuffer)
        {
            return;
        }
        this.maxBuffer = percent;
        if (this.handler != null)
        {
            this.handler.obtainMessage(716, percent).sendToTarget();
            // Fully buffered: no further download is expected, so the traffic sampling ends here.
            if (percent == 100)
            {
                this.handler.sendEmptyMessage(0x2c9);
                this.release();
            }

        }

        if (this.sampleCount < 180)
        {
            // save sample
            this.bufferPercents[this.sampleCount] = this.maxBuffer;
            if (this.player != null)
            {
                this.positionVec[this.sampleCount] = this.player.getCurrentPosition();
            } else
            {
                this.positionVec[this.sampleCount] = 0;
            }
            // Elapsed times are cast to int milliseconds relative to the request and, once
            // prepared, to the prepared time.
            this.timeVec[this.sampleCount] = (int) (DeviceInfo.getEndTime() - this.requestedAt);
            if (this.prepared)
            {
                this.playTimeVec[this.sampleCount] = (int) (DeviceInfo.getEndTime() - this.preparedAt);
            } else
            {
                this.playTimeVec[this.sampleCount] = 0;
            }
        }
        ++this.sampleCount;
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        this.telemetry.recordNow(ConnectionEventLog.EventType.OnCompletion);
        // Pending timeout and error messages are dropped so they cannot fire after completion; 709
        // is rescheduled below only on the first completion.
        this.handler.removeMessages(704);
        this.handler.removeMessages(722);
        this.handler.removeMessages(723);
        this.handler.removeMessages(709);
        this.handler.sendEmptyMessage(715);
        if (!this.completed)
        {
            this.handler.sendEmptyMessageDelayed(709, 1000L);
        }
        this.completed = true;
        this.endedAt = DeviceInfo.getEndTime();
        // Completion assumes the whole clip played, so position is set to the full duration.
        this.duration = mp.getDuration();
        this.position = this.duration;
        long pt = this.endedAt - this.preparedAt;
        String info = "CompletionTime[ms]: " + pt;
        info = this.getClass().getSimpleName() + ": " + info;
        long deltaT = pt - mp.getDuration();
        if (Math.abs(deltaT) < 1000L)
        {
            info = "deltaT: " + deltaT;
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int error, int extra)
    {
        // Every info event is logged with its code and extra value, whether or not it is handled
        // below.
        this.telemetry.recordValues(ConnectionEventLog.EventType.OnInfo, new int[]{error, extra});
        /*
		 * Defined in MediaPlayer: MEDIA_INFO_UNKNOWN = 1
		 * MEDIA_INFO_VIDEO_TRACK_LAGGING = 700 MEDIA_INFO_VIDEO_RENDERING_START =
		 * 3 MEDIA_INFO_BUFFERING_START = 701 MEDIA_INFO_BUFFERING_END = 702
		 * MEDIA_INFO_BAD_INTERLEAVING = 800 MEDIA_INFO_NOT_SEEKABLE = 801
		 * MEDIA_INFO_METADATA_UPDATE = 802 MEDIA_INFO_TIMED_TEXT_ERROR = 900
		 */
        switch (error)
        {
            case 3:
            {
                // Rendering started (3): notifies the owner and starts the once-per-second
                // position reports.
                this.handler.sendEmptyMessage(714);
                this.uiHandler.postDelayed(this.positionTask, 100L);
                break;
            }

            case 701:
            {
                // Buffering start (701) begins a stall: counts it, reports the count as 721 and
                // starts the periodic stall-time updates.
                this.buffering = true;
                this.stallStart = DeviceInfo.getCurrentTime();
                ++this.stallCount;
                this.handler.obtainMessage(721, this.stallCount).sendToTarget();
                this.uiHandler.postDelayed(this.bufferingTask, 100L);
                break;
            }

            case 702:
            {
                // Buffering end (702): the remaining stall time is added while buffering is still
                // true, because accumulateStall() adds nothing once the flag is cleared.
                this.accumulateStall();
                this.uiHandler.removeCallbacks(this.bufferingTask);
                this.buffering = false;
                break;
            }

            default:
            {
                return false;
            }
        }
        // Every case returns false, the same as for unhandled info codes.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp)
    {
        this.telemetry.recordNow(ConnectionEventLog.EventType.OnPrepared);
        this.preparedAt = DeviceInfo.getEndTime();
        // Load time is measured from the request in startPlayback() to preparation; it is sent as
        // message 700.
        long pt = this.preparedAt - this.requestedAt;
        String info = "Time to load video[ms]:" + pt;
        info = this.getClass().getSimpleName() + ": " + info;
        this.handler.obtainMessage(700, pt).sendToTarget();
        this.handler.sendEmptyMessage(712);
        this.handler.removeMessages(709);
        this.handler.removeMessages(722);
        // The timeout from startPlayback() was removed above; on the first preparation it is
        // rescheduled, so the full timeoutMs now counts from the start of playback.
        if (!this.prepared)
        {
            this.handler.sendEmptyMessageDelayed(722, this.timeoutMs);
        }
        this.prepared = true;
        if (this.muted)
        {
            this.player.setVolume(0.0f, 0.0f);
        }
        this.player.getDuration();
        MediaPlayer mediaPlayer = this.player;
        // Frame size is copied only for non-YouTube sources whose VideoInfo is not an
        // AdvancedVideoInfo.
        if (!this.source.isVideoYoutube() && !(this.task instanceof AdvancedVideoInfo))
        {
            MediaInfo mediaInfo = this.task.mediaInfo;
            int width = mediaPlayer.getVideoWidth();
            int height = mediaPlayer.getVideoHeight();
            mediaInfo.width = width;
            mediaInfo.height = height;
        }
        // The buffering listener is registered only once prepared, so no buffering percentages are
        // sampled before that.
        this.player.setOnBufferingUpdateListener(this);
        MediaPlayer started = this.player;
        this.telemetry.recordNow(ConnectionEventLog.EventType.OnVideoStarted);
        started.start();
    }

    /**
     * Adds the time since stallStart and moves stallStart to now, so repeated calls do not count
     * time twice: a stall starting at 10000 with calls at 11000 and 11400 totals 1400 ms.
     */
    public final void accumulateStall()
    {
        if (this.buffering)
        {
            long now = DeviceInfo.getCurrentTime();
            this.stallTime += Math.abs(now - this.stallStart);
            this.handler.obtainMessage(720, this.stallTime).sendToTarget();
            this.stallStart = now;
        }
    }

    /**
     * Current received or sent byte count from the source chosen by useTrafficStats; the per-uid
     * variant needs uid set by startPlayback().
     */
    public final long rxBytes()
    {
        return this.useTrafficStats ? TrafficStats.getTotalRxBytes() : TrafficCounter.getRxBytes(this.uid, DeviceInfo.getCurrentTime());
    }

    public final long txBytes()
    {
        return this.useTrafficStats ? TrafficStats.getTotalTxBytes() : TrafficCounter.getTxBytes(this.uid, DeviceInfo.getCurrentTime());
    }

    @Override
    public void onSample(int phoneType, int subscriptionId)
    {
        // phoneType is used only in this text label.
        String text = "dir:" + phoneType;
        if (this.uid > 0)
        {
            long currentTime;
            long speed;
            long rxBytes = this.rxBytes();
            // Traffic since startPlayback(): current TX+RX minus the baseline, reported as message
            // 719.
            this.bytesUsed = this.txBytes() + rxBytes - this.trafficStart;
            text = "bytes: " + this.bytesUsed;
            text = this.getClass().getSimpleName() + ": " + text;
            this.handler.obtainMessage(719, this.bytesUsed).sendToTarget();
            long dRx = rxBytes - this.lastBytes;
            currentTime = DeviceInfo.getCurrentTime();
            long dt = currentTime - this.lastTime;
            dt = Math.abs(dt);
            float dT = dt / 1000f;
            // Bits per second over the interval: 125000 bytes in 1000 ms give 1000000. A zero
            // interval gives an infinite quotient, which casts to Long.MAX_VALUE, and 0/0 casts to
            // 0; the range check below rejects both.
            speed = (long) (Math.abs(dRx) * 8L / dT);
            if (speed > 0L && speed < Long.MAX_VALUE)
            {
                if (this.bufferSamples != null)
                {
                    this.bufferSamples.add(speed);
                }

                text = "bytes/ms: " + speed;
                text = this.getClass().getSimpleName() + ": " + text;
                this.handler.obtainMessage(718, speed).sendToTarget();
                // The reference point moves only after an accepted sample, so a rejected interval
                // is folded into the next one.
                this.lastTime = currentTime;
                this.lastBytes = rxBytes;
            }

            if (!this.sampling)
            {
                this.sampling = true;
                this.uiHandler.postDelayed(this.sampleTask, 100);
            }
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp)
    {
    }

    /**
     * The result code is overwritten on every call, but the teardown runs only on the first.
     */
    public void stop(int result)
    {
        this.resultCode = result;
        if (!this.stopped)
        {
            this.handler.removeMessages(709);
            this.handler.removeMessages(704);
            this.stopped = true;
            // Marking prepared stops a later onPrepared from scheduling a new timeout.
            this.prepared = true;
            if (!this.completed)
            {
                this.endedAt = DeviceInfo.getEndTime();
                this.completed = true;
                if (this.player != null)
                {
                    this.duration = this.player.getDuration();
                    this.position = this.player.getCurrentPosition();
                    // A stop before natural completion goes through the completion path too, which
                    // sends 715 and schedules 709.
                    this.onCompletion(this.player);
                }
            }
            if (this.player != null)
            {
                try
                {
                    // stop() can throw IllegalStateException in some player states; catching it
                    // here still lets reset() and release() run.
                    try
                    {
                        this.player.stop();
                    } catch (IllegalStateException stopError)
                    {
                        CoreMediator.logError(stopError);
                    }
                    this.player.reset();
                    this.player.release();
                    this.player.setOnCompletionListener(null);
                    this.player.setOnErrorListener(null);
                    this.player.setOnInfoListener(null);
                    this.player.setOnPreparedListener(null);
                    this.player.setOnSeekCompleteListener(null);
                    this.player.setOnVideoSizeChangedListener(null);
                    this.player.setOnBufferingUpdateListener(null);
                } catch (IllegalStateException e)
                {
                    CoreMediator.logError(e);
                }
            }
            this.release();
            if (this.uiHandler != null)
            {
                this.uiHandler.removeCallbacks(this.positionTask);
                this.uiHandler.removeCallbacks(this.sampleTask);
                this.uiHandler.removeCallbacks(this.bufferingTask);
                // Clears every remaining Runnable and message on the local handler, including any
                // still posted by callbacks.
                this.uiHandler.removeCallbacksAndMessages(null);
            }
            this.endTime = DeviceInfo.getCurrentTime();
            // Timeout (722) and cancel (726) stops are marked in the telemetry log before its end
            // time is set.
            switch (this.resultCode)
            {
                case 722:
                {
                    this.telemetry.recordNow(ConnectionEventLog.EventType.OnTimeOut);
                    break;
                }

                case 726:
                {
                    this.telemetry.recordNow(ConnectionEventLog.EventType.OnCanceled);
                    break;
                }
            }
            this.telemetry.endTime = this.endTime;
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
    {
        // A 0x0 size is skipped and not logged.
        if (width == 0 && height == 0)
        {
            return;
        }

        this.telemetry.recordValues(ConnectionEventLog.EventType.OnVideoSizeChanged, new int[]{width, height});
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        this.telemetry.recordValues(ConnectionEventLog.EventType.OnError, new int[]{what, extra});
        this.handler.removeMessages(704);
        if (!this.completed)
        {
            // Like completion, an error reports 723 only once, after a one-second delay, and only
            // if the task had not yet completed.
            this.handler.sendEmptyMessageDelayed(723, 1000L);
        }
        this.errorMessage = what + "|" + extra;
        this.endedAt = DeviceInfo.getEndTime();
        if (mp != null)
        {
            this.duration = mp.getDuration();
            this.position = mp.getCurrentPosition();
        }
        long deltaT = this.endedAt - this.preparedAt;
        deltaT -= this.duration;
        this.completed = true;
        if (Math.abs(deltaT) < 1000L)
        {
            String info = "deltaT: " + deltaT;
            info = this.getClass().getSimpleName() + ": " + info;
        }
        // Returning true tells MediaPlayer the error is handled, so it does not call onCompletion
        // afterward.
        return true;
    }

    public boolean startPlayback(VideoInfo videoInfo, Context context)
    {
        String error;
        // A missing VideoInfo or URL fails at once with a message and leaves all state untouched.
        if (videoInfo == null || videoInfo.getUrl() == null)
        {
            this.errorMessage = "VideoTestTask start failed - stream invalid";
            return false;
        }
        this.task = videoInfo;
        this.trafficStart = 0L;
        this.lastBytes = 0L;
        this.lastTime = DeviceInfo.getCurrentTime();
        this.bufferSamples = new ArrayList<Long>();
        // Traffic baselines are taken only for a positive uid; otherwise onSample() does nothing.
        this.uid = DeviceInfo.getUid();
        if (this.uid > 0)
        {
            this.lastBytes = this.rxBytes();
            this.trafficStart = this.txBytes() + this.lastBytes;
        }
        // On Wi-Fi, an immediate sample starts the 500 ms sampleTask loop; on other networks no
        // throughput sampling is started here.
        if (NetworkUtils.isWifiConnected())
        {
            TelephonyInfo telephony = (TelephonyInfo) ServiceLocator.getTelephony();
            this.onSample(3, telephony.subscriptionId);
        }
        // Covers the load phase; onPrepared() cancels it and schedules a new one for playback.
        this.handler.sendEmptyMessageDelayed(722, this.timeoutMs);
        this.requestedAt = DeviceInfo.getEndTime();
        this.preparedAt = this.requestedAt;
        this.endedAt = this.requestedAt;
        this.completed = false;
        this.errorMessage = null;
        this.duration = 0;
        // Clears all 180 slots so that writeTo reports zeros and not earlier values for unused
        // samples.
        for (int i = 0; i < 180; ++i)
        {
            this.bufferPercents[i] = 0;
            this.positionVec[i] = 0;
            this.playTimeVec[i] = 0;
            this.timeVec[i] = 0;
        }
        this.prepared = false;
        this.sampleCount = 0;
        this.maxBuffer = 0;
        if (this.player == null)
        {
            try
            {
                this.sourceUri = videoInfo.getUrl();
                this.player = new MediaPlayer();
                this.player.setDataSource(context, this.sourceUri);
                if (this.player == null)
                {
                    this.errorMessage = "MediaPlayer creation failed for url:" + videoInfo.getUrl();
                    return false;
                }
            } catch (Exception e)
            {
                CoreMediator.logError(e);
                error = e.getMessage();
                this.errorMessage = error;
                return false;
            }
        } else
        {
            // A reused player is reset to the idle state, which setDataSource() requires.
            this.player.reset();
            try
            {
                this.sourceUri = videoInfo.getUrl();
                this.player.setDataSource(context, this.sourceUri);
            } catch (Exception e)
            {
                CoreMediator.logError(e);
                error = e.getMessage();
                this.errorMessage = error;
                return false;
            }
        }
        this.player.setOnCompletionListener(this);
        this.player.setOnErrorListener(this);
        this.player.setOnInfoListener(this);
        this.player.setOnPreparedListener(this);
        this.player.setOnSeekCompleteListener(this);
        this.player.setOnVideoSizeChangedListener(this);
        // Preparation runs in the background and ends in onPrepared() or onError(); returning true
        // only means it was started.
        this.player.prepareAsync();
        return true;
    }

    @Override
    public void writeTo(PairList pairList)
    {
        PairList parent = new PairList();
        parent.putInt("v", 7);
        parent.putString("burl", this.source.getVideoUrl());
        if (this.task != null)
        {
            this.task.writeTo(parent);
        }
        parent.putTime("dt", this.startTime);
        parent.putTime("dtE", this.endTime);
        parent.putString("cfgres", this.source.getVideoRes());
        // Timeout, error and cancel result codes mark the run as cancelled.
        parent.putBoolean("can",
                this.resultCode == 722 ||
                        this.resultCode == 723 ||
                        this.resultCode == 725 ||
                        this.resultCode == 726);
        parent.putInt("LE", this.duration);
        // "LT" load time, "PT" play time (only after completion), "POT" final position; all values
        // are in milliseconds.
        parent.putLong("LT",
                this.preparedAt > this.requestedAt ? this.preparedAt - this.requestedAt : 0L);
        parent.putInt("PT", this.endedAt > this.preparedAt && this.completed ?
                (int) (this.endedAt - this.preparedAt) : 0);
        parent.putInt("POT", this.position);
        // Time between prepared and end that did not advance playback: prepared at 1000, ended at
        // 31000 and position 28000 give 2000.
        parent.putInt("ST",
                this.endedAt > this.preparedAt ? (int) (this.endedAt - this.preparedAt) - this.position : 0);
        parent.putLong("STBuff", this.stallTime);
        parent.putInt("STCnt", this.stallCount);
        parent.putString("er", this.errorMessage);

        if (this.bufferPercents != null && this.positionVec != null &&
                this.playTimeVec != null && this.timeVec != null)
        {
            // All 180 slots are written as "|"-joined lists, zeros included.
            parent.addList("BUF_VEC", "|", Arrays.asList(this.bufferPercents));
            parent.addList("POT_VEC", "|", Arrays.asList(this.positionVec));
            parent.addList("PT_VEC", "|", Arrays.asList(this.playTimeVec));
            parent.addList("T_VEC", "|", Arrays.asList(this.timeVec));
        }
        parent.merge(this.extraInfo);
        parent.merge(this.extraTags);

        if (this.telemetry != null)
        {
            String telemetryList = this.telemetry.serialize();
            parent.putString("VideoTs", telemetryList);
        }
        pairList.putPairList("Video", parent);
    }
}

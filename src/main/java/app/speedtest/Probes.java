package app.speedtest;

import android.net.Uri;
import android.os.Handler;

import app.event.CoreMediator;
import app.kv.Loggable;
import app.kv.PairList;
import app.process.network.ByteUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The video test's stream descriptions and the fetcher that finds the stream of a hosted video's page. */
public final class Probes {
    private Probes() {
    }

    public static final class MediaStatus {
        private MediaStatus() {
        }

        /** The size the player reported for the stream. */
        public static class MediaInfo {
            public int width;
            public int height;
        }

        /** A stream to play: its address, title, format and the size the player found. */
        public static class VideoInfo implements Loggable {
            public String url;
            public String title;
            public String format = "";
            public MediaInfo mediaInfo = new MediaInfo();

            public Uri getUrl() {
                return url != null && url.length() > 0 ? Uri.parse(url) : null;
            }

            @Override
            public void writeTo(PairList pairs) {
                pairs.putString("url", url);
                pairs.putString("title", title);
                pairs.putString("fmt", format);
                pairs.putString("res", mediaInfo.width + "x" + mediaInfo.height);
            }
        }

        /** A stream found on a hosted video's page; its size comes from the page, not the player. */
        public static class AdvancedVideoInfo extends VideoInfo {
        }

        /**
         * Reads a hosted video's page and hands the stream it names (its og:video, video or source address) to the
         * test as message 706; 725 when the page names none.
         */
        public static class Fetcher implements Runnable {
            public final Handler handler;
            public final String pageUrl;
            public final SpeedTestSettings settings;

            public Fetcher(Handler handler, String pageUrl, SpeedTestSettings settings) {
                this.handler = handler;
                this.pageUrl = pageUrl;
                this.settings = settings;
            }

            @Override
            public void run() {
                try {
                    byte[] page = ByteUtils.toByteArray(pageUrl);
                    String html = page != null ? new String(page, "UTF-8") : "";
                    String stream = find(html, "<meta[^>]+property=\"og:video(?::url)?\"[^>]+content=\"([^\"]+)\"");
                    if (stream == null) {
                        stream = find(html, "<(?:video|source)[^>]+src=\"([^\"]+)\"");
                    }
                    if (stream == null) {
                        handler.sendEmptyMessage(725);
                        return;
                    }
                    AdvancedVideoInfo info = new AdvancedVideoInfo();
                    info.url = java.net.URI.create(pageUrl).resolve(stream).toString();
                    String title = find(html, "<title>([^<]*)</title>");
                    info.title = title != null ? title : settings.getVideoTitle();
                    String width = find(html, "og:video:width\"[^>]+content=\"(\\d+)\"");
                    String height = find(html, "og:video:height\"[^>]+content=\"(\\d+)\"");
                    if (width != null && height != null) {
                        info.mediaInfo.width = Integer.parseInt(width);
                        info.mediaInfo.height = Integer.parseInt(height);
                    }
                    handler.obtainMessage(706, info).sendToTarget();
                } catch (Exception e) {
                    CoreMediator.logError(e);
                    handler.sendEmptyMessage(725);
                }
            }

            private static String find(String html, String regex) {
                Matcher matcher = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(html);
                return matcher.find() ? matcher.group(1) : null;
            }
        }
    }
}

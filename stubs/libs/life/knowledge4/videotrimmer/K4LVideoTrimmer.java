// Stand-in for life.knowledge4:k4l-video-trimmer (K4LVideoTrimmer): previews a video, lets the user
// pick a start/end range (at most the max duration) on a two-thumb bar, and on save writes that
// range to a new MP4 in the destination folder with MediaExtractor/MediaMuxer, then reports to the
// OnTrimVideoListener.
package life.knowledge4.videotrimmer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Locale;

import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

/**
 * The real library inflates its own layout with a thumbnail timeline and a seek bar; this stub
 * builds a plain video view, time text, a two-thumb bar and cancel/OK buttons in code, with no
 * thumbnails.
 */
public class K4LVideoTrimmer extends FrameLayout {
    private static final int MIN_RANGE_MS = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoView videoView;
    private TextView timeText;
    private RangeBar rangeBar;
    private Uri source;
    private String destinationPath;
    private OnTrimVideoListener listener;
    private int maxDurationMs = Integer.MAX_VALUE, durationMs, startMs, endMs;
    private Thread trimThread;
    private boolean destroyed;

    private final Runnable stopAtEnd = new Runnable() {
        @Override
        public void run() {
            if (!videoView.isPlaying()) return;
            if (videoView.getCurrentPosition() >= endMs) videoView.pause();
            else handler.postDelayed(this, 100);
        }
    };

    public K4LVideoTrimmer(Context context) {
        this(context, null);
    }

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public K4LVideoTrimmer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float dp = getResources().getDisplayMetrics().density;
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        videoView.setOnClickListener(v -> togglePlayback());
        column.addView(videoView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        timeText.setGravity(Gravity.CENTER);
        column.addView(timeText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        rangeBar = new RangeBar(context);
        column.addView(rangeBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * dp)));
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> onCancelClicked());
        Button save = new Button(context);
        save.setText(android.R.string.ok);
        save.setOnClickListener(v -> onSaveClicked());
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(save, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        column.addView(buttons, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The longest range that can be picked, in seconds. */
    public void setMaxDuration(int seconds) {
        maxDurationMs = seconds * 1000;
        if (durationMs > 0) setRange(startMs, endMs);
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        this.listener = listener;
    }

    public void setDestinationPath(String path) {
        destinationPath = path;
    }

    public void setVideoURI(Uri uri) {
        source = uri;
        videoView.setOnPreparedListener(mp -> {
            durationMs = mp.getDuration();
            setRange(0, Math.min(durationMs, maxDurationMs));
            videoView.seekTo(startMs);
        });
        videoView.setVideoURI(uri);
    }

    /** Stops playback and any trim still running; no listener call follows. */
    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        videoView.stopPlayback();
        if (trimThread != null) trimThread.interrupt();
    }

    private void setRange(int start, int end) {
        start = Math.max(0, Math.min(start, Math.max(0, durationMs - MIN_RANGE_MS)));
        end = Math.max(start + Math.min(MIN_RANGE_MS, durationMs), Math.min(end, durationMs));
        end = Math.min(end, start + maxDurationMs);
        startMs = start;
        endMs = end;
        timeText.setText(String.format(Locale.US, "%s - %s (%s)", format(start), format(end), format(end - start)));
        rangeBar.invalidate();
    }

    private static String format(int ms) {
        int s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    private void togglePlayback() {
        if (videoView.isPlaying()) {
            videoView.pause();
            return;
        }
        int position = videoView.getCurrentPosition();
        if (position < startMs || position >= endMs) videoView.seekTo(startMs);
        videoView.start();
        handler.post(stopAtEnd);
    }

    private void onCancelClicked() {
        videoView.stopPlayback();
        if (listener != null) listener.cancelAction();
    }

    /**
     * Unlike the real trimmer, which hands back the source URI unchanged when the whole video is
     * picked, this stub always writes a new trimmed file, even for the full range.
     */
    private void onSaveClicked() {
        if (trimThread != null && trimThread.isAlive()) return;
        if (listener != null) listener.onTrimStarted();
        videoView.pause();
        final Context context = getContext();
        final Uri in = source;
        final long start = startMs, end = endMs;
        // With no destination path set, this stub writes into the app cache directory, while the
        // real library defaults to the root of external storage.
        File dir = destinationPath != null ? new File(destinationPath) : context.getCacheDir();
        final File out = new File(dir, "trimmed_" + System.currentTimeMillis() + ".mp4");
        trimThread = new Thread(() -> {
            try {
                if (in == null) throw new IOException("No video to trim");
                dir.mkdirs();
                long to = end > 0 ? end : Math.min(duration(context, in), maxDurationMs);
                trim(context, in, out, start * 1000, to * 1000);
                report(() -> listener.getResult(Uri.fromFile(out)));
            } catch (Exception e) {
                out.delete();
                report(() -> listener.onError(String.valueOf(e.getMessage())));
            }
        }, "K4LVideoTrimmer");
        trimThread.start();
    }

    /**
     * The real library calls the listener from its background trim thread; this stub posts each
     * result to the main thread and drops it after destroy().
     */
    private void report(Runnable call) {
        handler.post(() -> {
            if (!destroyed && listener != null) call.run();
        });
    }

    private static long duration(Context context, Uri uri) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (d == null) throw new IOException("Unknown video duration");
            return Long.parseLong(d);
        } finally {
            retriever.release();
        }
    }

    /** Copies the audio and video samples from startUs to endUs (from the key frame before startUs). */
    private static void trim(Context context, Uri in, File out, long startUs, long endUs) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(context, in, null);
            muxer = new MediaMuxer(out.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            int[] muxerTrack = new int[trackCount];
            boolean[] done = new boolean[trackCount];
            int selected = 0, bufferSize = 1 << 20;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    muxerTrack[i] = muxer.addTrack(format);
                    selected++;
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                } else {
                    done[i] = true;
                }
            }
            if (selected == 0) throw new IOException("No audio or video track in " + in);
            muxer.start();
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long firstUs = -1;
            while (selected > 0) {
                if (Thread.interrupted()) throw new IOException("Trim cancelled");
                int track = extractor.getSampleTrackIndex();
                int size = extractor.readSampleData(buffer, 0);
                if (track < 0 || size < 0) break;
                long timeUs = extractor.getSampleTime();
                if (timeUs > endUs) {
                    if (!done[track]) {
                        done[track] = true;
                        selected--;
                    }
                } else if (!done[track]) {
                    if (firstUs < 0) firstUs = timeUs;
                    info.set(0, size, Math.max(0, timeUs - firstUs),
                            (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
                    muxer.writeSampleData(muxerTrack[track], buffer, info);
                }
                extractor.advance();
            }
            muxer.stop();
        } finally {
            extractor.release();
            if (muxer != null) muxer.release();
        }
    }

    /** The range picker: the whole video is the track, the picked range is highlighted between two thumbs. */
    private class RangeBar extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float thumb = 8 * getResources().getDisplayMetrics().density;
        private int dragging = -1;

        RangeBar(Context context) {
            super(context);
        }

        private float x(int ms) {
            return thumb + (getWidth() - 2 * thumb) * (durationMs == 0 ? 0 : (float) ms / durationMs);
        }

        private int ms(float x) {
            return Math.round(Math.max(0, Math.min(1, (x - thumb) / (getWidth() - 2 * thumb))) * durationMs);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float mid = getHeight() / 2f;
            paint.setColor(Color.GRAY);
            canvas.drawRect(thumb, mid - thumb / 2, getWidth() - thumb, mid + thumb / 2, paint);
            paint.setColor(Color.WHITE);
            canvas.drawRect(x(startMs), mid - thumb, x(endMs), mid + thumb, paint);
            canvas.drawCircle(x(startMs), mid, thumb * 1.5f, paint);
            canvas.drawCircle(x(endMs), mid, thumb * 1.5f, paint);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (durationMs == 0) return false;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    dragging = Math.abs(ev.getX() - x(startMs)) <= Math.abs(ev.getX() - x(endMs)) ? 0 : 1;
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                    // fall through
                case MotionEvent.ACTION_MOVE:
                    int at = ms(ev.getX());
                    if (dragging == 0) {
                        // Moving the start keeps the end unless the range would grow past the maximum.
                        setRange(Math.min(at, endMs - MIN_RANGE_MS), Math.min(endMs, at + maxDurationMs));
                        videoView.seekTo(startMs);
                    } else if (dragging == 1) {
                        int end = Math.max(at, startMs + MIN_RANGE_MS);
                        setRange(Math.max(startMs, end - maxDurationMs), end);
                    }
                    return true;
                default:
                    dragging = -1;
                    return true;
            }
        }
    }
}

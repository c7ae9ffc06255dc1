// Stand-in for android-gif-drawable (pl.droidsonroids.gif). Central serves it, but it decodes
// through a native library built only for Android devices, which cannot load on the JVM host the
// app runs on here. This one plays a GIF resource with the framework's Movie (first frame only
// where Movie cannot decode), and like the library refuses data that is not a GIF.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends Drawable implements Animatable {
    /**
     * The frame is redrawn on a fixed 16 ms tick whatever delays the GIF gives its frames, unlike
     * the library, which schedules each frame by its own delay.
     */
    private static final long FRAME_DELAY = 16;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Movie movie;
    private Bitmap firstFrame;
    private int width, height;
    /**
     * Stays 0 (endless playing) until setLoopCount is called, whatever loop count the GIF file
     * itself holds, unlike the library, which takes its default from the file.
     */
    private int loopCount;
    private int loopsDone;
    private boolean running;
    private long startTime;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            invalidateSelf();
            if (running) {
                scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
            }
        }
    };

    public GifDrawable(@NonNull Resources res, int id) throws Resources.NotFoundException, IOException {
        InputStream in = res.openRawResource(id);
        byte[] data;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            data = out.toByteArray();
        } finally {
            in.close();
        }
        if (data.length < 6 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
            throw new IOException("not a GIF: resource " + id);
        }
        try {
            movie = Movie.decodeByteArray(data, 0, data.length);
        } catch (RuntimeException | LinkageError e) {
            movie = null;
        }
        if (movie != null && movie.width() > 0) {
            width = movie.width();
            height = movie.height();
        } else {
            movie = null;
            firstFrame = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (firstFrame == null) {
                throw new IOException("GIF cannot be decoded: resource " + id);
            }
            width = firstFrame.getWidth();
            height = firstFrame.getHeight();
        }
        start();
    }

    /** 0 loops forever. */
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    @Override
    public void start() {
        if (running) {
            return;
        }
        running = movie != null && movie.duration() > 0;
        // Calling start() after stop() plays again from the first frame here, unlike the library,
        // which resumes from the frame where it stopped.
        startTime = SystemClock.uptimeMillis();
        loopsDone = 0;
        if (running) {
            scheduleSelf(nextFrame, startTime + FRAME_DELAY);
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(nextFrame);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect b = getBounds();
        if (b.width() <= 0 || b.height() <= 0 || width <= 0 || height <= 0) {
            return;
        }
        canvas.save();
        canvas.translate(b.left, b.top);
        canvas.scale(b.width() / (float) width, b.height() / (float) height);
        if (movie != null) {
            int duration = movie.duration();
            int time = 0;
            if (duration > 0) {
                long elapsed = SystemClock.uptimeMillis() - startTime;
                loopsDone = (int) (elapsed / duration);
                if (loopCount > 0 && loopsDone >= loopCount) {
                    stop();
                    time = duration - 1;
                } else {
                    time = (int) (elapsed % duration);
                }
            }
            movie.setTime(time);
            movie.draw(canvas, 0, 0, paint);
        } else if (firstFrame != null) {
            canvas.drawBitmap(firstFrame, 0, 0, paint);
        }
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

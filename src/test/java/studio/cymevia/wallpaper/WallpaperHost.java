package studio.cymevia.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Does the wallpaper host's part for a service: makes its engine, gives it a surface whose canvas
 * draws into a bitmap, and takes it through create, size and visibility as the system would.
 */
public final class WallpaperHost {
    /** A 1080 x 2340 pixel display, the size of the surfaces the tests draw on. */
    public static final String SCREEN = "w360dp-h780dp-xxhdpi";
    public final Bitmap bitmap;
    public final WallpaperService.Engine engine;
    public final WallpaperService service;
    private final BitmapSurface surface;

    public WallpaperHost(Class<? extends WallpaperService> type) {
        this(type, 1080, 2340);
    }

    /** A surface of another size, as a display of that size gives. */
    public WallpaperHost(Class<? extends WallpaperService> type, int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        surface = new BitmapSurface(bitmap);
        service = Robolectric.buildService(type).create().get();
        engine = service.onCreateEngine();
        ((ShadowEngine) Shadow.extract(engine)).surface = surface;
    }

    /** Makes the engine a preview, as the wallpaper picker shows it before it is set. */
    public WallpaperHost preview() {
        ((ShadowEngine) Shadow.extract(engine)).preview = true;
        return this;
    }

    /** Creates the engine and its surface, not yet shown. */
    public WallpaperHost create() {
        engine.onCreate(surface);
        engine.onSurfaceCreated(surface);
        engine.onSurfaceChanged(surface, PixelFormat.RGBA_8888, bitmap.getWidth(), bitmap.getHeight());
        return this;
    }

    /** Creates the engine and shows it, then waits for a frame drawn with today's usage. */
    public WallpaperHost show() {
        create();
        engine.onVisibilityChanged(true);
        TestSupport.waitFor(() -> surface.frames > 0);
        return this;
    }

    public int frames() {
        return surface.frames;
    }

    /** A finger down and up at the centre, as a single tap. */
    public void tap() {
        long now = SystemClock.uptimeMillis();
        float x = bitmap.getWidth() / 2f, y = bitmap.getHeight() / 2f;
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        engine.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    public int[] pixels() {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    /** The number of pixels of exactly this colour. */
    public int count(int color) {
        int n = 0;
        for (int p : pixels()) if (p == color) n++;
        return n;
    }

    /** The number of pixels that differ from an earlier frame's. */
    public int changedSince(int[] before) {
        int[] now = pixels();
        int n = 0;
        for (int i = 0; i < now.length; i++) if (now[i] != before[i]) n++;
        return n;
    }

    /** The engine asks its service's host for the surface, the preview flag and the size. */
    @Implements(WallpaperService.Engine.class)
    public static class ShadowEngine {
        BitmapSurface surface;
        boolean preview;

        @Implementation
        protected SurfaceHolder getSurfaceHolder() {
            return surface;
        }

        @Implementation
        protected boolean isPreview() {
            return preview;
        }

        @Implementation
        protected int getDesiredMinimumWidth() {
            return surface.frame.width();
        }

        @Implementation
        protected int getDesiredMinimumHeight() {
            return surface.frame.height();
        }
    }

    static final class BitmapSurface implements SurfaceHolder {
        final Bitmap bitmap;
        final Rect frame;
        int frames;

        BitmapSurface(Bitmap bitmap) {
            this.bitmap = bitmap;
            frame = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }

        @Override public Canvas lockCanvas() { return new Canvas(bitmap); }
        @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        @Override public Canvas lockHardwareCanvas() { return lockCanvas(); }
        @Override public void unlockCanvasAndPost(Canvas canvas) { frames++; }
        @Override public Rect getSurfaceFrame() { return frame; }
        @Override public Surface getSurface() { return null; }
        @Override public void addCallback(Callback callback) { }
        @Override public void removeCallback(Callback callback) { }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
    }
}

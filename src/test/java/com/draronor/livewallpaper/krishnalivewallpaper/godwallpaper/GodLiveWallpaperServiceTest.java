/*
 * Robolectric tests that run GodLiveWallpaperService's WallpaperEngine against a bitmap the size
 * of the display and read its pixels. Native graphics mode is needed so that drawing on a Canvas
 * really changes the bitmap's pixels. showEngine supplies a proxy SurfaceHolder whose lockCanvas
 * draws into that bitmap and then makes the engine visible. nextFrame advances the paused main
 * looper, and the expected colours are read back from the same drawables the engine draws.
 */
package com.draronor.livewallpaper.krishnalivewallpaper.godwallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GodLiveWallpaperServiceTest {

    private GodLiveWallpaperService service;
    private SharedPreferences preferences;
    /**
     * Every engine in a test draws into this one bitmap, so each frame paints over the one before
     * it.
     */
    private Bitmap screen;
    /** Where the first bottom flower (f1) is drawn first: its middle column, its top row. */
    private int flowerX, flowerY;
    /** While set, the surface is not ready or already destroyed, and hands out no canvas. */
    private boolean surfaceGone;

    @Before
    public void start() {
        service = Robolectric.setupService(GodLiveWallpaperService.class);
        // The tests write this store with commit, so each value is in place before the next frame
        // reads it.
        preferences = PreferenceManager.getDefaultSharedPreferences(service);
        Display display = ((WindowManager) service.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // ARGB_8888 keeps colours exact, so screen pixels can be compared with decoded drawable
        // pixels using assertEquals.
        screen = Bitmap.createBitmap(display.getWidth(), display.getHeight(), Bitmap.Config.ARGB_8888);
        // All the arithmetic is integer. On a screen 1920 pixels tall, 1920/50 = 38 and 38/10 = 3,
        // so step is 3 and flowerY is 38 - 12 = 26. On a screen 1080 wide, flowerX is 1080/12 - 16
        // + 12 = 86.
        int step = display.getHeight() / 50 / 10;
        flowerX = display.getWidth() / 12 - 16 + 12;
        flowerY = display.getHeight() / 50 - 4 * step;
    }

    /** Does the wallpaper host's part: the engine's surface hands out a canvas over the screen. */
    private GodLiveWallpaperService.WallpaperEngine showEngine() {
        // The dynamic proxy implements the whole interface, but only lockCanvas does anything;
        // every other call returns null, and void calls such as unlockCanvasAndPost do nothing.
        final SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[]{SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("lockCanvas") && !surfaceGone ? new Canvas(screen) : null);
        // An anonymous subclass makes the engine use this holder instead of asking a wallpaper
        // host for one.
        GodLiveWallpaperService.WallpaperEngine engine = service.new WallpaperEngine() {
            @Override
            public SurfaceHolder getSurfaceHolder() {
                return holder;
            }
        };
        // Becoming visible starts drawing, and running the looper draws the first frame before the
        // method returns.
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        return engine;
    }

    private void nextFrame() {
        // Moving the clock 5 ms runs the frame the engine posted next, and the tests count each
        // call as exactly one frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
    }

    private int colour(int drawable, int x, int y) {
        // The drawable is decoded afresh on every call, and x and y are in the decoded bitmap's
        // pixels.
        return BitmapFactory.decodeResource(service.getResources(), drawable).getPixel(x, y);
    }

    private int background() {
        // The bottom-right pixel is taken as the background colour, because the flowers these
        // tests check are drawn near the top.
        return screen.getPixel(screen.getWidth() - 1, screen.getHeight() - 1);
    }

    @Test
    public void framesDrawTheBackgroundAndFallingFlowersUntilHidden() {
        GodLiveWallpaperService.WallpaperEngine engine = showEngine();
        // f1's colour at (12, 12) is compared with the screen two rows below flowerY in f1's
        // column.
        int flower = colour(R.drawable.f1, 12, 12);
        assertEquals(colour(R.drawable.bg1, 0, 0), background());
        // Before any frame has advanced, the flower covers its start row and the point 24 rows
        // further down still shows background.
        assertEquals(flower, screen.getPixel(flowerX, flowerY + 2));
        assertEquals(background(), screen.getPixel(flowerX, flowerY + 26));

        // f1 falls 3 pixels a frame.
        nextFrame();
        // After one frame the start row shows background again and the flower now covers the lower
        // point.
        assertEquals(background(), screen.getPixel(flowerX, flowerY + 2));
        assertEquals(flower, screen.getPixel(flowerX, flowerY + 26));

        engine.onVisibilityChanged(false);
        // Painting the screen magenta after hiding the engine makes any later frame show up as a
        // changed corner.
        screen.eraseColor(Color.MAGENTA);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The corner is still magenta after a second of clock time, so no frame was drawn once the
        // engine was hidden.
        assertEquals(Color.MAGENTA, background());
    }

    @Test
    public void framesWithoutASurfaceDrawNothingAndDrawingGoesOnOnceItIsReady() {
        // The first frame finds no canvas and must skip drawing without throwing.
        surfaceGone = true;
        GodLiveWallpaperService.WallpaperEngine engine = showEngine();
        surfaceGone = false;
        // f1 is still at its start row once a canvas is available again, so the skipped frame did
        // not move it.
        nextFrame();
        assertEquals(colour(R.drawable.f1, 12, 12), screen.getPixel(flowerX, flowerY + 2));

        surfaceGone = true;
        // Destroying the surface and then scrolling must neither draw nor throw; the test passes
        // if these calls return.
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        engine.onOffsetsChanged(0.5f, 0, 0.5f, 0, -540, 0);
    }

    @Test
    public void theMiddleGroupStartsOnceTheBottomOneHasFallenAQuarter() {
        showEngine();
        int height = screen.getHeight();
        // This is the column where f11 is expected: on a screen 1080 wide, 1080/10 - 16 + 12 =
        // 104.
        int middleX = screen.getWidth() / 10 - 16 + 12;
        // f7, the sixth bottom flower, falls 1 pixel a frame from the top.
        int frames = height / 4 - (height / 50 - height / 50 / 10 / 2);
        // On a screen 1920 tall, 1920/4 = 480, 1920/50 = 38 and 38/10/2 = 1, so frames = 480 - 37
        // = 443. After 443 frames the middle point still shows background, and on the 444th f11
        // appears.
        for (int i = 0; i < frames; i++) {
            nextFrame();
        }
        assertEquals(background(), screen.getPixel(middleX, flowerY + 2));
        nextFrame();
        assertEquals(colour(R.drawable.f11, 12, 12), screen.getPixel(middleX, flowerY + 2));
    }

    @Test
    public void showOffDrawsTheBackgroundAloneAndHoldsTheFlowers() {
        // With show off, the next frame paints only the background.
        preferences.edit().putBoolean("show", false).commit();
        showEngine();
        nextFrame();
        // The start row shows background, so f1 is not drawn while show is off.
        assertEquals(background(), screen.getPixel(flowerX, flowerY + 2));

        preferences.edit().putBoolean("show", true).commit();
        nextFrame();
        // Turned back on, f1 appears at its start row, so the frames drawn while show was off did
        // not move it.
        assertEquals(colour(R.drawable.f1, 12, 12), screen.getPixel(flowerX, flowerY + 2));
    }

    @Test
    public void aGalleryBackgroundIsDrawnAndAnUnreadableOneFallsBackToBg1() throws Exception {
        File picked = new File(service.getCacheDir(), "picked.png");
        Bitmap image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The image is one solid colour, so the corner pixel matches it however the image is
        // scaled.
        image.eraseColor(Color.rgb(10, 200, 30));
        try (FileOutputStream out = new FileOutputStream(picked)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Setting background to false selects the gallery path over a built-in background, and
        // both values are committed before the engine reads them.
        preferences.edit().putBoolean("background", false).putString("gallerybg", picked.getPath()).commit();
        showEngine();
        assertEquals(Color.rgb(10, 200, 30), background());

        // This path points to a file that was never written, so decoding fails and the engine
        // falls back to bg1.
        preferences.edit().putString("gallerybg", new File(service.getCacheDir(), "gone.png").getPath()).commit();
        // A new engine is created so the changed preference is read on showing it.
        showEngine();
        assertEquals(colour(R.drawable.bg1, 0, 0), background());
    }
}

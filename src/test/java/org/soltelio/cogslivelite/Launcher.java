package org.soltelio.cogslivelite;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;

/**
 * The start, with Robolectric as the host: opens Settings as the launcher would, starts the
 * wallpaper Service and hands its engine a surface as the wallpaper system does, then saves what
 * each drew as target/settings.png and target/wallpaper.png. Run: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    /**
     * The host's surface: lockCanvas returns the given canvas (null: the surface cannot be
     * locked), and posts[0] counts the frames posted.
     */
    static SurfaceHolder surface(Canvas canvas, int[] posts) {
        return (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) -> {
                    if (method.getName().equals("lockCanvas")) {
                        return canvas;
                    }
                    if (method.getName().equals("unlockCanvasAndPost")) {
                        posts[0]++;
                    }
                    return null;
                });
    }

    @Test
    public void start() throws Exception {
        View window = Robolectric.buildActivity(Settings.class).setup().get().getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap settings = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(settings));
        save(settings, "target/settings.png");

        WallpaperService.Engine engine = Robolectric.setupService(Service.class).onCreateEngine();
        Bitmap wallpaper = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        int[] posts = {0};
        engine.onSurfaceChanged(surface(new Canvas(wallpaper), posts), PixelFormat.RGB_565, 480, 800);
        engine.onVisibilityChanged(true);
        // Two seconds of frames, in real time as well, since the engine times its steps by the clock.
        for (int ms = 0; ms < 2000; ms += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        save(wallpaper, "target/wallpaper.png");

        System.out.println("Settings drawn into target/settings.png");
        System.out.println("Wallpaper engine posted " + posts[0] + " frames; the last is in target/wallpaper.png");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("log " + item.tag + ": " + item.msg);
        }
    }

    private static void save(Bitmap bitmap, String path) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

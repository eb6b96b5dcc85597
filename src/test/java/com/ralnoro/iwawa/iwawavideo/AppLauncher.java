package com.ralnoro.iwawa.iwawavideo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralnoro.iwawa.iwawavideo.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not a test): the host's part under Robolectric. Starts the stub server, creates the
 * app, launches MainActivity, runs the main looper until the first load has ended, prints what
 * the screen shows and writes target/main-screen.png. Run: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        TestServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View progress = activity.findViewById(R.id.progress_bar);
        TestServer.waitFor(() -> progress.getVisibility() != View.VISIBLE);
        TestServer.settle();
        // lets the thumbnails fade in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        print("Tile", activity.findViewById(R.id.rv_song_tile_list), R.id.tv_song_title, 0);
        print("Playlist", activity.findViewById(R.id.rv_song_list), R.id.tv_song_name, R.id.tv_song_num);

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-screen.png");
        TestServer.stop();
    }

    private static void print(String kind, RecyclerView list, int titleId, int countId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String count = countId == 0 ? "" : " (" + ((TextView) row.findViewById(countId)).getText() + " videos)";
            System.out.println(kind + ": " + ((TextView) row.findViewById(titleId)).getText() + count);
        }
    }
}

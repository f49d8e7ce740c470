/*
 * Opens the launcher screen Home_M, prints the test server's address and every text on the window,
 * then draws the laid-out decor view into a bitmap of its own size and writes it as a PNG. Native
 * graphics mode makes the drawing render real pixels, so target/start.png shows the screen as laid
 * out.
 */
package in.getmet.www.mets;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The start (README): the launcher screen under Robolectric, against the server stand-in. Not a test. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        Home_M home = Robolectric.buildActivity(Home_M.class).setup().visible().get();
        View window = home.getWindow().getDecorView();
        System.out.println("MET server stand-in at " + server.base() + "\n--- screen ---\n" + texts(window) + "--------------");
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }
}

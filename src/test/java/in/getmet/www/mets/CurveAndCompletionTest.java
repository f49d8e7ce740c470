/*
 * Checks two screens without touching the server. First, that CompletedSkillTest inflates a layout
 * that shows its completion text. Second, that CannabisProgressView, measured and laid out at a
 * fixed 300x200, paints a curve that spans the width and sits centred. The curve check renders the
 * view into a real bitmap under native graphics and reads back the bounding box of the opaque
 * pixels.
 */
package in.getmet.www.mets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.melnedor.lemniscate.funny.CannabisProgressView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 28 (completion screen) and 29 (curve progress view). */
public class CurveAndCompletionTest extends AppTest {
    @Test
    public void completionScreenShowsItsLayout() {
        CompletedSkillTest a = Robolectric.buildActivity(CompletedSkillTest.class).setup().get();
        assertTrue(texts(a.findViewById(android.R.id.content)).contains("Skill test completed"));
    }

    /** Laid out at 300x200, the view draws its curve through every step, fitted and centred. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void curveViewDrawsItsCurve() {
        CannabisProgressView v = new CannabisProgressView(RuntimeEnvironment.getApplication());
        v.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 300, 200);
        // At a height of 200, the graph's y for 0 is expected at 100, the vertical middle of the
        // view.
        assertEquals(100.0, v.getGraphY(0), 1e-6);
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        int drawn = 0, left = 300, right = -1, top = 200, bottom = -1;
        for (int y = 0; y < 200; y++)
            for (int x = 0; x < 300; x++)
                if (b.getPixel(x, y) >>> 24 > 0x80) {
                    drawn++;
                    left = Math.min(left, x); right = Math.max(right, x);
                    top = Math.min(top, y); bottom = Math.max(bottom, y);
                }
        assertTrue(drawn > 1000);
        // the leaf is mirror-symmetric: it fills the width and sits in the middle both ways
        assertTrue(right - left >= 285);
        // A box centred in columns 0..299 has left + right equal to 299, here within 2 pixels.
        assertEquals(299, left + right, 2);
        // The same centring holds for rows 0..199, with 3 pixels of slack.
        assertEquals(199, top + bottom, 3);
    }
}

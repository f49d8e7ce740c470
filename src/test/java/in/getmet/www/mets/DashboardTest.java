/*
 * Drives the signed-in DashBoard against the local server. After login, the drawer lists four
 * rows: two swap the Dash and Resume fragments, and two start Testimonials and Exit. Dash shows
 * the dates stored on the server, and its three icons each start Social with a page URL.
 * Testimonials plays a bundled raw video, and Social loads its Url extra into a WebView. Users are
 * seeded through the inherited takenUser and signed in through logIn, and the resulting DashBoard
 * is inspected through shown and row.
 */
package in.getmet.www.mets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 17 (DashBoard), 18 (Dash), 26 (Testimonials) and 27 (Social). */
public class DashboardTest extends SignedInTest {
    static final String EMAIL = "asha@example.com";

    @Test
    public void dashboardAfterLogin() throws Exception {
        // takenUser gives back the server's id for the user, and logging in must store that same
        // id as UserId in prefs.
        String id = takenUser(EMAIL, "Both", "Graduate");
        DashBoard d = logIn(EMAIL);
        assertEquals(id, prefs().getString("UserId", ""));
        // texts joins each visible TextView with a newline, so this pins both the four row labels
        // and their order.
        assertEquals("Dashboard\nResume\nTestimonials\nLogout\n", texts(d.findViewById(R.id.navList)));
        assertTrue(shown(d) instanceof Dash);
        row(d, 1);
        assertTrue(shown(d) instanceof Resume);
        row(d, 0);
        assertTrue(shown(d) instanceof Dash);
        // Rows 2 and 3 leave the shown fragment in place and start activities instead, which next
        // reads back.
        row(d, 2);
        assertEquals(Testimonials.class.getName(), next(d).getComponent().getClassName());
        row(d, 3);
        assertEquals(Exit.class.getName(), next(d).getComponent().getClassName());
    }

    @Test
    public void dashShowsDatesAndOpensSocialPages() throws Exception {
        takenUser(EMAIL, "Both", "Graduate");
        // Skilldate must be shown exactly as stored. psydate is reformatted to day-month-year
        // without the time, so 2024-03-06 11:40:50 becomes 06-03-2024.
        server.set(EMAIL, "Skilldate", "2024-03-05 10:20:30");
        server.set(EMAIL, "psydate", "2024-03-06 11:40:50");
        Fragment fragment = shown(logIn(EMAIL));
        View dash = fragment.getView();
        assertEquals("2024-03-05 10:20:30", ((TextView) dash.findViewById(R.id.skildate)).getText().toString());
        assertEquals("06-03-2024", ((TextView) dash.findViewById(R.id.psydate)).getText().toString());
        assertEquals(View.VISIBLE, dash.findViewById(R.id.emtest).getVisibility());
        int[] icons = {R.id.fb, R.id.lin, R.id.tweet};
        String[] urls = {"https://www.facebook.com/assessment.portal", "https://www.linkedin.com/company/assessment-portal",
                "https://twitter.com/assessmentportal"};
        for (int k = 0; k < icons.length; k++) {
            dash.findViewById(icons[k]).performClick();
            Intent i = next(fragment.getActivity());
            assertEquals(Social.class.getName(), i.getComponent().getClassName());
            assertEquals(urls[k], i.getStringExtra("Url"));
        }

        // A user on the Personality Test package with no qualification gets emtest hidden as GONE,
        // unlike the Both user above.
        takenUser("ravi@example.com", "Personality Test", "");
        assertEquals(View.GONE, shown(logIn("ravi@example.com")).getView().findViewById(R.id.emtest).getVisibility());
    }

    @Test
    public void testimonialsPlayTheBundledVideo() throws Exception {
        takenUser(EMAIL, "Both", "Graduate");
        DashBoard d = logIn(EMAIL);
        row(d, 2);
        // The Intent that row 2 started is handed to buildActivity, so Testimonials sees the same
        // extras it would on device.
        Testimonials t = Robolectric.buildActivity(Testimonials.class, next(d)).setup().get();
        ListView list = (ListView) t.findViewById(R.id.li);
        assertEquals(1, list.getAdapter().getCount());
        VideoView video = (VideoView) list.getAdapter().getView(0, null, list).findViewById(R.id.videoView2);
        // Robolectric's VideoView shadow records the URI it was given; the expected one joins the
        // app package with the raw resource id of v1.
        assertEquals("android.resource://in.getmet.www.mets/" + R.raw.v1, shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());
    }

    @Test
    public void socialLoadsTheNamedPage() throws Exception {
        takenUser(EMAIL, "Both", "Graduate");
        Fragment dash = shown(logIn(EMAIL));
        dash.getView().findViewById(R.id.lin).performClick();
        // Building Social from the Intent the LinkedIn icon started gives it the Url extra, which
        // must end up as the WebView's last loaded URL.
        Social s = Robolectric.buildActivity(Social.class, next(dash.getActivity())).setup().get();
        assertEquals("https://www.linkedin.com/company/assessment-portal", shadowOf((WebView) s.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}

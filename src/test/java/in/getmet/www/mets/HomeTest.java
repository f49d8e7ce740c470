/*
 * Exercises the launcher Home_M and the screens reached from it: the drawer rows, the About and
 * Contact fragments, the popup shown on start, and the four test packs. The packs are offered on
 * both the home fragment and SelectPack. Drawer taps go through row, which idles the main looper
 * so the fragment transaction lands before content_frame is read. Both pack screens share
 * checkPacks: each button must write its pack's Test and Price to prefs, then start
 * RegistrationMET, or PayGetway once a ModPack pref is present.
 */
package in.getmet.www.mets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1-5: the launcher, its drawer screens and the two pack choosers. */
public class HomeTest extends AppTest {
    /**
     * BUTTONS, PRICES and PACKS are parallel arrays: index k pairs a button with its price label
     * and the name and price it must store, e.g. index 1 is btnet, et, Employability Test, 1999.
     */
    private static final int[] BUTTONS = {R.id.btnpt, R.id.btnet, R.id.btnect, R.id.btnecct};
    private static final int[] PRICES = {R.id.pt, R.id.et, R.id.etc, R.id.etg};
    private static final String[][] PACKS = {{"Personality Test", "999"}, {"Employability Test", "1999"},
            {"Employability Test Counselling", "2999"}, {"Employability Guidance Program", "4999"}};

    private Home_M home;

    private Home_M openHome() {
        home = Robolectric.buildActivity(Home_M.class).setup().get();
        return home;
    }

    /** Taps drawer row pos and returns what then fills content_frame. */
    private Fragment row(int pos) {
        ListView li = home.findViewById(R.id.navList);
        // The row view is built through the adapter, so performItemClick receives the same view,
        // position and id the list itself would pass.
        li.performItemClick(li.getAdapter().getView(pos, null, li), pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static String started(Activity a) {
        return next(a).getComponent().getClassName();
    }

    /** Shows the four prices; each pack button stores its Test and Price and opens target. */
    private static void checkPacks(Activity a, View root, Class<?> target) {
        for (int k = 0; k < 4; k++) {
            // Only the end of the label is checked, so any currency text before the price may
            // vary.
            assertTrue(((TextView) root.findViewById(PRICES[k])).getText().toString().endsWith(PACKS[k][1]));
            // Clearing Test and Price first makes each check prove that this button wrote them,
            // not an earlier one.
            prefs().edit().remove("Test").remove("Price").commit();
            root.findViewById(BUTTONS[k]).performClick();
            assertEquals(PACKS[k][0], prefs().getString("Test", null));
            assertEquals(PACKS[k][1], prefs().getString("Price", null));
            assertEquals(target.getName(), started(a));
        }
    }

    @Test
    public void openApp() {
        // A UserId left over from a signed-in session must be gone once the launcher opens.
        prefs().edit().putString("UserId", "7").commit();
        openHome();
        assertFalse(prefs().contains("UserId"));
        ListView li = home.findViewById(R.id.navList);
        assertEquals(4, li.getAdapter().getCount());
        String[] rows = {"Home", "About Us", "Contact Us", "Sign In"};
        for (int k = 0; k < 4; k++)
            assertEquals(rows[k], texts(li.getAdapter().getView(k, null, li)).trim());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TakeTestFregment);
        home.findViewById(R.id.tktest).performClick();
        assertEquals(SelectPack.class.getName(), started(home));
        // Row 3, Sign In, starts Login instead of swapping the fragment.
        row(3);
        assertEquals(Login.class.getName(), started(home));
    }

    @Test
    public void aboutUs() {
        openHome();
        Fragment f = row(1);
        assertTrue(f instanceof About_us);
        String shown = texts(f.getView());
        assertTrue(shown, shown.contains("Vision : We aspire to create a high potential Human Resource community"));
        assertTrue(shown, shown.contains("Mission : Our aim is to connect individuals with careers"));
    }

    @Test
    public void contactUs() {
        openHome();
        Fragment f = row(2);
        assertTrue(f instanceof Contact_us);
        String[] urls = {"https://www.facebook.com/example.page", "https://www.linkedin.com/company/example-company",
                "https://twitter.com/examplecompany"};
        int[] icons = {R.id.fb, R.id.lin, R.id.tweet};
        // Each icon's Intent is opened as a Social activity, so the check covers both the Url
        // passed and the page the WebView loads.
        for (int k = 0; k < 3; k++) {
            f.getView().findViewById(icons[k]).performClick();
            Intent i = next(home);
            assertEquals(Social.class.getName(), i.getComponent().getClassName());
            Social social = Robolectric.buildActivity(Social.class, i).setup().get();
            assertEquals(urls[k], shadowOf((WebView) social.findViewById(R.id.webview)).getLastLoadedUrl());
        }
    }

    @Test
    public void homePacks() {
        openHome();
        // Opening the launcher shows this popup at once; its confirm button must close it and
        // start Login.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.confbtn).performClick();
        assertFalse(popup.isShowing());
        assertEquals(Login.class.getName(), started(home));

        // The home fragment is checked twice: without ModPack every pack leads to registration,
        // and with it every pack leads straight to payment.
        checkPacks(home, row(0).getView(), RegistrationMET.class);
        prefs().edit().putString("ModPack", "ModPack").commit();
        checkPacks(home, row(0).getView(), PayGetway.class);
    }

    @Test
    public void selectPack() {
        openHome().findViewById(R.id.tktest).performClick();
        Intent i = next(home);
        SelectPack pack = Robolectric.buildActivity(SelectPack.class, i).setup().get();
        checkPacks(pack, pack.getWindow().getDecorView(), RegistrationMET.class);
        prefs().edit().putString("ModPack", "ModPack").commit();
        // SelectPack is rebuilt from the same Intent after ModPack is set, and its buttons must
        // now lead to PayGetway.
        pack = Robolectric.buildActivity(SelectPack.class, i).setup().get();
        checkPacks(pack, pack.getWindow().getDecorView(), PayGetway.class);
    }
}

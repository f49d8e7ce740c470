package in.getmet.www.mets;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Set-up for the screens behind a login: a user whose assessment is taken logs in through Login. */
public abstract class SignedInTest extends AppTest {
    static final String PASSWORD = "secret1";

    /** Adds a paid user with profile and both tests done, as the earlier jobs leave them; returns the id. */
    protected String takenUser(String email, String test, String stream) throws Exception {
        server.addUser("Asha Rao", email, PASSWORD, test, "1999");
        server.markPaid(email);
        server.set(email, "gender", "Female");
        server.set(email, "stream", stream);
        server.set(email, "AssessmentTaken", "yes");
        return server.user(email).getString("id");
    }

    /** Logs in on Login (answering "Never" to remember me) and starts the DashBoard that Login opens. */
    protected static DashBoard logIn(String email) throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.etuser)).setText(email);
        ((EditText) login.findViewById(R.id.etpass)).setText(PASSWORD);
        login.findViewById(R.id.button).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent i = next(login);
        assertEquals(DashBoard.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(DashBoard.class, i).setup().get();
    }

    /** Clicks a drawer row. */
    protected static void row(FragmentActivity a, int position) {
        ListView list = (ListView) a.findViewById(R.id.navList);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(getMainLooper()).idle();
    }

    /** The fragment in the screen's content frame. */
    protected static Fragment shown(FragmentActivity a) {
        shadowOf(getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}

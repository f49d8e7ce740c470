/*
 * Robolectric tests that drive the account screens through their buttons against the server object
 * provided by AppTest. They cover registering, paying, logging in by password, Google or Facebook,
 * and logging out. Helpers fill fields by id, read EditText errors and Snackbar text, and idle the
 * main looper until the next started Intent appears. Each test seeds users on the server and
 * values in the preferences, and then checks the screen that opens next, the preferences that were
 * stored and any error shown.
 */
package in.getmet.www.mets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Jobs 6-9 and 16: register, pay, log in (by password, Google or Facebook) and log out; Login's routing rules. */
public class AccountTest extends AppTest {

    /** Granted earlier on this device, so Login asks for nothing. */
    @Before
    public void grantPermissions() {
        // The permissions are granted before each test, so Login starts without any permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CHANGE_NETWORK_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    private static void type(Activity a, int[] ids, String... values) {
        // ids and values are paired by index, so the values must be given in the same order as the
        // ids.
        for (int k = 0; k < ids.length; k++) ((EditText) a.findViewById(ids[k])).setText(values[k]);
    }

    private static String error(Activity a, int id) {
        CharSequence e = ((EditText) a.findViewById(id)).getError();
        // Returns null when the field has no error, which lets the tests check "no error" with
        // assertNull.
        return e == null ? null : e.toString();
    }

    private static String snack(Activity a) {
        // Looks up the Snackbar's text view in the window's decor view. It is null until a
        // Snackbar has been shown.
        TextView t = a.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }

    private static Intent waitNext(Activity a) throws Exception {
        // The array is a single mutable slot, because the lambda cannot assign a local variable
        // directly.
        Intent[] got = new Intent[1];
        idleUntil(() -> (got[0] = next(a)) != null);
        return got[0];
    }

    /**
     * REG lists the form's fields in the order the register tests type them.
     */
    private static final int[] REG = {R.id.etname, R.id.etemail, R.id.etnum, R.id.etpass, R.id.etconpass};
    private static final int[] LOGIN = {R.id.etuser, R.id.etpass};

    /** Clicks Login's button; the request goes out after its 3 s delay. */
    private static void signIn(Login a) {
        a.findViewById(R.id.button).performClick();
        // Moves the main looper 3 seconds forward so the delayed sign-in request starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** A fresh Login with the remembered name and password (so no remember-me dialog): where it goes. */
    private static Intent route() throws Exception {
        // Only these preferences are cleared. The name and password remembered in the "login" file
        // stay, and Login signs in with them.
        prefs().edit().clear().commit();
        Login a = Robolectric.buildActivity(Login.class).setup().get();
        signIn(a);
        return waitNext(a);
    }

    @Test
    public void register() throws Exception {
        SelectPack pack = Robolectric.buildActivity(SelectPack.class).setup().get();
        // The intent that SelectPack starts is used to build RegistrationMET, so the chosen Test
        // and Price reach the registration.
        pack.findViewById(R.id.btnet).performClick();
        RegistrationMET r = Robolectric.buildActivity(RegistrationMET.class, next(pack)).setup().get();
        // The password contains a space, which checks that the %20 escaping reaches the server as
        // a real space.
        type(r, REG, "Meena Iyer", "meena@x.in", "9876543210", "pass word", "pass word");
        r.findViewById(R.id.register).performClick();
        assertEquals(PayGetway.class.getName(), waitNext(r).getComponent().getClassName());
        JSONObject u = server.user("meena@x.in");
        // The server stores the user with payment "pending", and the test and price come from the
        // pack chosen in SelectPack.
        assertEquals("Meena Iyer 9876543210 Employability Test 1999 pending", u.getString("name") + " "
                + u.getString("mobile") + " " + u.getString("test") + " " + u.getString("price") + " " + u.getString("payment"));
        assertEquals(u.getString("id"), prefs().getString("UserId", null));
        assertEquals("meena@x.in", prefs().getString("Useremail", null));
    }

    @Test
    public void registrationRefusals() throws Exception {
        server.addUser("Old Hand", "old@x.in", "p", "Personality Test", "999");
        RegistrationMET r = Robolectric.buildActivity(RegistrationMET.class).setup().get();
        View register = r.findViewById(R.id.register);
        register.performClick();
        // A single click on the empty form sets an error on all five fields.
        for (int id : REG) assertTrue(error(r, id) != null);
        idleUntil(() -> "Oops !! Please fill all the fields".equals(snack(r)));

        // The passwords differ only in the last letter, so the mismatch check is the only one that
        // fails.
        type(r, REG, "New One", "new@x.in", "1", "abc", "abd");
        register.performClick();
        assertEquals("Password does not match", error(r, R.id.etconpass));

        type(r, REG, "New One", "old@x.in", "1", "abc", "abc");
        register.performClick();
        TextView errors = r.findViewById(R.id.errors);
        idleUntil(() -> errors.getVisibility() == View.VISIBLE);
        assertEquals("The email is already registered", errors.getText().toString());
        // The duplicate email opens no screen and creates no user. The empty-form and mismatch
        // clicks sent nothing either.
        assertNull(next(r));
        assertNull(server.user("new@x.in"));
        assertNull(server.user(""));
    }

    @Test
    public void pay() throws Exception {
        JSONObject u = server.addUser("Meena Iyer", "meena@x.in", "pw", "Employability Test", "1999");
        // These preferences stand in for what registration or login would have stored before
        // PayGetway opens.
        prefs().edit().putString("Test", "Employability Test").putString("Price", "1999")
                .putString("UserId", u.getString("id")).commit();
        PayGetway p = Robolectric.buildActivity(PayGetway.class).setup().get();
        assertEquals("Employability Test", ((TextView) p.findViewById(R.id.paytest)).getText().toString());
        // The leading space is the character that the currency ImageSpan is drawn over.
        assertEquals(" 1999", ((TextView) p.findViewById(R.id.payprice)).getText().toString());
        TextView alert = p.findViewById(R.id.payalert);
        p.findViewById(R.id.btnpay).performClick();
        idleUntil(() -> alert.getVisibility() == View.VISIBLE);
        assertEquals("oops !! Your payment did not go through", alert.getText().toString());
        assertNull(next(p));

        server.markPaid("meena@x.in");
        p.findViewById(R.id.btnpay).performClick();
        // The same button is tapped again after the server marks the user paid, so the same screen
        // now opens ProceedFurther.
        assertEquals(ProceedFurther.class.getName(), waitNext(p).getComponent().getClassName());
    }

    @Test
    public void logIn() throws Exception {
        // The password mixes a space, +, &, # and %, so the sign-in request has to carry it
        // intact.
        JSONObject u = server.addUser("Ravi Kumar", "ravi@x.in", "se cret+&#%1", "Personality Test", "999");
        Home_M home = Robolectric.buildActivity(Home_M.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.in);
        Login a = Robolectric.buildActivity(Login.class, next(home)).setup().get();
        type(a, LOGIN, "ravi@x.in", "se cret+&#%1");
        signIn(a);
        idleUntil(() -> u.getString("id").equals(prefs().getString("UserId", null)));
        assertEquals("ravi@x.in Ravi Kumar Personality Test 999", prefs().getString("Useremail", null) + " "
                + prefs().getString("Uername", null) + " " + prefs().getString("Test", null) + " " + prefs().getString("Price", null));

        Dialog remember = ShadowDialog.getLatestDialog();
        assertEquals("Remember username and password",
                ((TextView) remember.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) remember).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ravi@x.in", RuntimeEnvironment.getApplication()
                .getSharedPreferences("login", Context.MODE_PRIVATE).getString("Username", null));
        assertEquals(PayGetway.class.getName(), next(a).getComponent().getClassName());
        // Login sets Gobackpayment to "1", so pressing back on PayGetway opens Home_M instead of
        // doing nothing.
        assertEquals("1", prefs().getString("Gobackpayment", null));
    }

    @Test
    public void loginRoutesByServerAnswer() throws Exception {
        JSONObject u = server.addUser("Asha Rao", "asha@x.in", "pw", "Employability Test", "1999");
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("Username", "asha@x.in").putString("Password", "pw").commit();
        // Every payment value other than "paid" sends the user to PayGetway, including "" and
        // "Pending". The value is passed as the assertion message, so a failure names the case.
        for (String unpaid : new String[]{"pending", "", "Pending"}) {
            server.set("asha@x.in", "payment", unpaid);
            assertEquals(unpaid, PayGetway.class.getName(), route().getComponent().getClassName());
            assertEquals("1", prefs().getString("Gobackpayment", null));
        }
        server.markPaid("asha@x.in");
        // When the user has paid but the gender is "" or "NA", the route goes to ProceedFurther.
        // Any real gender goes to StartTest instead.
        for (String gender : new String[]{"", "NA"}) {
            server.set("asha@x.in", "gender", gender);
            assertEquals(gender, ProceedFurther.class.getName(), route().getComponent().getClassName());
            assertEquals("1", prefs().getString("Gobackfurther", null));
        }
        server.set("asha@x.in", "gender", "Female");
        assertEquals(StartTest.class.getName(), route().getComponent().getClassName());
        assertEquals("1", prefs().getString("Gobackassesment", null));

        // A taken assessment routes to DashBoard, and the user's details are passed as Intent
        // extras.
        server.set("asha@x.in", "AssessmentTaken", "yes");
        server.set("asha@x.in", "stream", "Engineering");
        Intent dash = route();
        assertEquals(DashBoard.class.getName(), dash.getComponent().getClassName());
        assertEquals("Login Asha Rao " + u.getString("id") + " Engineering yes", dash.getStringExtra("Type") + " "
                + dash.getStringExtra("User") + " " + dash.getStringExtra("UserID") + " "
                + dash.getStringExtra("Stream") + " " + dash.getStringExtra("AssessmentTaken"));
    }

    @Test
    public void loginRefusals() throws Exception {
        server.addUser("Ravi Kumar", "ravi@x.in", "secret", "Personality Test", "999");
        Login a = Robolectric.buildActivity(Login.class).setup().get();
        signIn(a);
        assertEquals("Plz Enter UserName/Email", error(a, R.id.etuser));
        assertEquals("Plz Enter Password", error(a, R.id.etpass));
        // With empty fields no request is sent, so no dialog appears.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        TextView errors = a.findViewById(R.id.errors);
        type(a, LOGIN, "ravi@x.in", "wrong");
        signIn(a);
        idleUntil(() -> errors.getVisibility() == View.VISIBLE);
        idleUntil(() -> "oops !! you  entered email/username or password is wrong".equals(snack(a)));
        // A wrong password opens no screen and stores no UserId.
        assertNull(next(a));
        assertNull(prefs().getString("UserId", null));
    }

    @Test
    public void logInWithGoogleOrFacebook() throws Exception {
        Login a = Robolectric.buildActivity(Login.class).setup().get();
        a.findViewById(R.id.buttond).performClick();
        Intent google = next(a);
        assertEquals(Auth.SignInApi.ACTION_SIGN_IN, google.getAction());
        // A Google account whose email the server does not know gets "Please Register First" and
        // stays on Login.
        shadowOf(a).receiveResult(google, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignInAccount.EXTRA_EMAIL, "nobody@x.in").putExtra(GoogleSignInAccount.EXTRA_DISPLAY_NAME, "No Body"));
        idleUntil(() -> "Please Register First".equals(snack(a)));
        assertNull(next(a));

        JSONObject u = server.addUser("Kiran Das", "kiran@x.in", "pw", "Employability Test", "1999");
        server.markPaid("kiran@x.in");
        server.set("kiran@x.in", "gender", "Male");
        // The user has paid and has a gender but has not taken the assessment, so the Facebook
        // login leads to StartTest.
        a.findViewById(R.id.buttonfb).performClick();
        Intent fb = next(a);
        assertEquals(LoginManager.ACTION_LOGIN, fb.getAction());
        shadowOf(a).receiveResult(fb, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ID, "1")
                .putExtra(LoginManager.EXTRA_NAME, "Kiran Das").putExtra(LoginManager.EXTRA_EMAIL, "kiran@x.in"));
        assertEquals(StartTest.class.getName(), waitNext(a).getComponent().getClassName());
        assertEquals(u.getString("id"), prefs().getString("UserId", null));
        assertEquals("1", prefs().getString("Gobackassesment", null));
    }

    @Test
    public void logOut() {
        prefs().edit().putString("UserId", "3").putString("Useremail", "ravi@x.in").commit();
        Exit e = Robolectric.buildActivity(Exit.class).setup().get();
        // The preferences are already empty after setup, before the exit button is pressed.
        assertTrue(prefs().getAll().isEmpty());
        e.findViewById(R.id.exit).performClick();
        assertEquals(Home_M.class.getName(), next(e).getComponent().getClassName());
    }
}

/*
 * Covers the profile form ProceedFurther and the test hub StartTest. profile seeds a paid user on
 * the local server, writes the prefs a login leaves, and opens the form. Helpers fill in spinners
 * and fields, pick a birth date through the material date picker, and read the alertss label. The
 * form must refuse each missing field one at a time in a fixed order, and must refuse a birth date
 * under 15 years. On success it must save the profile to the server and start StartTest. hub opens
 * StartTest with a package and progress set in prefs; its cards must either start the right test
 * or explain in a dialog why not.
 */
package in.getmet.www.mets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Jobs 10 and 11: the profile (ProceedFurther) and the test hub (StartTest). */
public class ProfileTest extends AppTest {

    /** A paid user without a profile, logged in as Login leaves the prefs; returns the opened profile screen. */
    private ProceedFurther profile() throws Exception {
        // addUser returns the created user as JSON, and its id becomes UserId, so the form saves
        // to this user.
        JSONObject u = server.addUser("Asha Rao", "asha@example.com", "pw", "Both", "1499");
        server.markPaid("asha@example.com");
        prefs().edit().putString("UserId", u.getString("id")).putString("Test", "Both").putString("Price", "1499")
                .putString("Useremail", "asha@example.com").putString("Gobackfurther", "1").commit();
        return Robolectric.buildActivity(ProceedFurther.class).setup().get();
    }

    private static void select(ProceedFurther a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        // Idling lets the spinner's selection listener run before the next step reads or changes
        // the form.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(ProceedFurther a, int field, String text) {
        ((EditText) a.findViewById(field)).setText(text);
    }

    /** Picks, in the date picker, the day that many days before today, and presses its OK. */
    private static void pickDaysAgo(ProceedFurther a, int days) {
        a.findViewById(R.id.edtdate).performClick();
        // The picker dialog is shown only once the looper runs; dpd is the picker the activity
        // keeps.
        shadowOf(Looper.getMainLooper()).idle();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -days);
        // Year, zero-based month and day come from Calendar after stepping back from today, so
        // month and year boundaries are handled. Selecting a day does not confirm it, which is why
        // OK is pressed next.
        a.dpd.onDayOfMonthSelected(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        a.dpd.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String alert(ProceedFurther a) {
        TextView t = a.findViewById(R.id.alertss);
        // A hidden label reads as empty, so an empty result means no alert is showing.
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }

    @Test
    public void fillProfileSavesItAndOpensTheHub() throws Exception {
        ProceedFurther a = profile();
        type(a, R.id.edtext_gradu_college, "St Xavier's College");
        select(a, R.id.sp_selectstream, 1);                  // Graduate
        select(a, R.id.sp_heigest, 1);                       // B.sc
        type(a, R.id.edtext_special, "Physics");
        a.findViewById(R.id.radioFemale).performClick();
        // 20 * 366 = 7320 days is over 20 years back, well past the 15-year limit.
        pickDaysAgo(a, 20 * 366);
        type(a, R.id.edtcity, "Navi Mumbai");
        a.findViewById(R.id.button10).performClick();

        // Saving goes through the server off the main thread, so the test waits until an activity
        // is started.
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(StartTest.class.getName(), next(a).getComponent().getClassName());
        JSONObject u = server.user("asha@example.com");
        assertEquals("St Xavier's College", u.getString("GraCollegeName"));
        assertEquals("Graduate", u.getString("stream"));
        assertEquals("B.sc", u.getString("HighestQualification"));
        assertEquals("Physics", u.getString("Specialization"));
        assertEquals("Female", u.getString("gender"));
        assertEquals("Navi Mumbai", u.getString("City"));
        // dob is saved in the same text the date field shows.
        assertEquals(((TextView) a.findViewById(R.id.edtdate)).getText().toString(), u.getString("dob"));
        assertEquals("Both", prefs().getString("Test", null));
        // Success also leaves Test as Both and sets Gobackassesment to 0 in prefs.
        assertEquals("0", prefs().getString("Gobackassesment", null));
    }

    @Test
    public void eachMissingFieldAndAnUnder15BirthDateAreRefused() throws Exception {
        ProceedFurther a = profile();
        View start = a.findViewById(R.id.button10);
        // Each press reports only the first missing item, in this order: stream, college name as
        // an EditText error, qualification, specialization, birth date as both label and toast,
        // then location.
        start.performClick();
        assertEquals("Plz select your stream..", alert(a));
        select(a, R.id.sp_selectstream, 1);
        start.performClick();
        assertEquals("College Name Required", ((EditText) a.findViewById(R.id.edtext_gradu_college)).getError());
        type(a, R.id.edtext_gradu_college, "KC College");
        start.performClick();
        assertEquals("plz select Qualification", alert(a));
        select(a, R.id.sp_heigest, 2);
        start.performClick();
        assertEquals("Speciallization Required", alert(a));
        type(a, R.id.edtext_special, "Accounts");
        start.performClick();
        assertEquals("Birth Date Required...", alert(a));
        assertEquals("Birth Date Required...", ShadowToast.getTextOfLatestToast());

        // 15 years are 5475 days: one day short is refused with the warning dialog, the date stays unset.
        pickDaysAgo(a, 5474);
        // The refusal is reported both on the label and in an AlertDialog.
        assertEquals("Your age must be atleast 15 year old to take this test.", alert(a));
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning instanceof AlertDialog && warning.isShowing());
        warning.findViewById(R.id.confbtn).performClick();
        assertFalse(warning.isShowing());
        // After the warning is dismissed, the date field remains empty.
        assertEquals("", ((TextView) a.findViewById(R.id.edtdate)).getText().toString());
        // 5476 days is one day past the limit, so the date is accepted and the alert clears.
        pickDaysAgo(a, 5476);
        assertEquals("", alert(a));
        start.performClick();
        assertEquals("Location Required..", alert(a));

        // A later under-15 pick blocks saving even though the older date is still shown.
        type(a, R.id.edtcity, "Thane");
        pickDaysAgo(a, 3000);
        start.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing reaches the server: no activity is started and City is still empty.
        assertNull(next(a));
        assertEquals("", server.user("asha@example.com").getString("City"));

        // Engineering asks for no specialization, but a branch must be chosen.
        pickDaysAgo(a, 8000);
        // Stream position 2 is Engineering. The specialization is emptied, and qualification
        // position 0 must still be refused.
        select(a, R.id.sp_selectstream, 2);
        type(a, R.id.edtext_special, "");
        select(a, R.id.sp_heigest, 0);
        start.performClick();
        assertEquals("plz select Qualification", alert(a));
        select(a, R.id.sp_heigest, 9);                       // Computer
        start.performClick();
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        JSONObject u = server.user("asha@example.com");
        assertEquals("Engineering", u.getString("stream"));
        assertEquals("Computer", u.getString("HighestQualification"));
        // For Engineering, an empty Specialization is saved rather than refused.
        assertEquals("", u.getString("Specialization"));
    }

    private StartTest hub(String test, String giventest) {
        // Test and Assesment both get the package name. A giventest of "completed" marks the skill
        // test as done, and an empty one marks it as not taken.
        prefs().edit().putString("UserId", "1").putString("Test", test).putString("Assesment", test)
                .putString("Uername", "Asha Rao").putString("giventest", giventest).commit();
        return Robolectric.buildActivity(StartTest.class).setup().get();
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // AlertDialog puts its message in android.R.id.message, so this reads the text of the
        // latest dialog shown.
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void testHubShowsCardsByPackageAndProgress() throws Exception {
        // Both tests, none taken: the skill card opens the skill test, the personality card waits for it.
        StartTest a = hub("Both", "");
        assertEquals(View.VISIBLE, a.findViewById(R.id.sk).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.alt).getVisibility());
        a.findViewById(R.id.prs).performClick();
        // With nothing taken, the personality card starts no activity and only explains why.
        assertNull(next(a));
        assertEquals("First take Skill Assessment.", dialogText());
        a.findViewById(R.id.sk).performClick();
        assertEquals(Employability_Test.class.getName(), next(a).getComponent().getClassName());

        // Skill test completed: the card says so and only the personality test opens.
        a = hub("Both", "completed");
        // The greeting is built from Uername in prefs and counts one of two tests done.
        assertEquals("Congratulations Asha Rao, You have completed 1 of 2 tests.",
                ((TextView) a.findViewById(R.id.alert)).getText().toString());
        assertEquals("completed", ((TextView) a.findViewById(R.id.textView57)).getText().toString());
        a.findViewById(R.id.sk).performClick();
        assertNull(next(a));
        assertEquals("You have completed the skill Test. So please click on Personality Test.", dialogText());
        a.findViewById(R.id.prs).performClick();
        assertEquals(CompetenceInstructions.class.getName(), next(a).getComponent().getClassName());

        // Personality package: no skill card, the personality test opens at once.
        a = hub("Personality Test", "");
        // For the Personality Test package, the both layout is hidden and the personality layout
        // is shown instead.
        assertEquals(View.GONE, a.findViewById(R.id.both).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.linforpersonalc).getVisibility());
        a.findViewById(R.id.prs).performClick();
        assertEquals(CompetenceInstructions.class.getName(), next(a).getComponent().getClassName());
    }
}

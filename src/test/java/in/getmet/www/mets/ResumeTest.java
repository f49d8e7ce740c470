/*
 * Robolectric tests for the résumé sections opened from the dashboard's Resume row: personal,
 * academic, skills, volunteering, honors and work. Each test adds a user on the test server, logs
 * in, opens a section through section(), fills its views with type(), choose() and fillRow(), and
 * then calls save(). It then checks the stored JSON record, the shared preferences, the field
 * errors and the toasts. The save() helper and the error paths share the met.server system
 * property, which some tests point at a closed port or at another call. Spinners use real
 * selection for each test, set in realSpinners and cleared in shadowSpinners.
 */
package in.getmet.www.mets;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

/** Jobs 19 to 25: the resume sections reached from DashBoard's Resume, and their rules. */
public class ResumeTest extends SignedInTest {
    /**
     * Nearly every test first adds this user with takenUser, so each test starts from a freshly
     * added user.
     */
    static final String EMAIL = "asha@example.com";
    /**
     * Read once when the class loads, so the year chosen in the spinners and the year in the
     * expected strings are always the same value.
     */
    static final String YEAR = "" + Calendar.getInstance().get(Calendar.YEAR);

    /**
     * Robolectric's spinner shadow calls onItemSelected at once on setSelection, even with -1 (Edudetails'
     * loadPreferences with no stored month); a device selects on layout and never reports -1. Use the device way.
     */
    @Before
    public void realSpinners() {
        // Setting this before each test means every spinner created during the test is built with
        // real selection.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    /**
     * Clearing the property afterwards leaves the default spinner shadow for any later test class.
     */
    @After
    public void shadowSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Logs in, opens Resume in DashBoard, clicks the card and returns the section shown by the UserDetails it
     * starts. A userId other than null replaces the stored one first: a user the server doesn't know.
     */
    private static Fragment section(String email, int card, String userId) throws Exception {
        DashBoard d = logIn(email);
        // commit writes synchronously, so the replaced id is already stored before the Resume row
        // and the card are clicked.
        if (userId != null) prefs().edit().putString("UserId", userId).commit();
        // Drawer position 1 is the Resume screen; its cards each start UserDetails.
        row(d, 1);
        shown(d).getView().findViewById(card).performClick();
        // next(d) is the intent the card click started; setup() runs the activity's lifecycle up
        // to resume, and shown() idles before reading the content frame.
        return shown(Robolectric.buildActivity(UserDetails.class, next(d)).setup().get());
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @SuppressWarnings("unchecked")
    private static void choose(View root, int id, String item) {
        Spinner s = (Spinner) root.findViewById(id);
        // The position comes from the adapter's own items, so the item text must match a spinner
        // entry exactly.
        s.setSelection(((ArrayAdapter<String>) s.getAdapter()).getPosition(item));
        // With real spinner selection the choice is reported on a later pass of the main looper,
        // so 100 ms are idled for the listener to run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String error(View root, int id) {
        CharSequence e = ((TextView) root.findViewById(id)).getError();
        // Returns null when no error is set, so callers can use assertNull; endsWith on a null
        // result would throw.
        return e == null ? null : e.toString();
    }

    /** Clicks save and waits for the toast that ends it (vol_testing and Work_Multiple save after one second). */
    private static void save(View button, String toast) throws Exception {
        // Without the reset, a matching toast left by an earlier save would end the wait at once.
        ShadowToast.reset();
        button.performClick();
        // Moves the clock one second so that saves posted with a delay start before the wait.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cardsAndDrawerOpenEachSection() throws Exception {
        takenUser(EMAIL, "Both", "Graduate");
        DashBoard d = logIn(EMAIL);
        row(d, 1);
        View resume = shown(d).getView();
        int[] cards = {R.id.cardpd, R.id.carded, R.id.cardsd, R.id.cardvolen, R.id.cardhon, R.id.cardwork};
        Class<?>[] sections = {Persondetails.class, Edudetails.class, Skill.class, vol_testing.class, Honor_Multiple.class,
                Work_Multiple.class};
        UserDetails u = null;
        // cards and sections are matched by index: each card click builds a new UserDetails and
        // checks which fragment it shows.
        for (int k = 0; k < cards.length; k++) {
            resume.findViewById(cards[k]).performClick();
            u = Robolectric.buildActivity(UserDetails.class, next(d)).setup().get();
            assertEquals(sections[k], shown(u).getClass());
        }
        // Drawer positions 0 to 5 follow the same order as the cards.
        for (int k = 0; k < sections.length; k++) {
            row(u, k);
            assertEquals(sections[k], shown(u).getClass());
        }
    }

    /** A rotation keeps the section picked in the drawer, also while its save is in flight. */
    @Test
    public void sectionsSurviveRotation() throws Exception {
        takenUser(EMAIL, "Both", "Graduate");
        DashBoard d = logIn(EMAIL);
        row(d, 1);
        shown(d).getView().findViewById(R.id.cardsd).performClick();
        ActivityController<UserDetails> c = Robolectric.buildActivity(UserDetails.class, next(d)).setup();
        row(c.get(), 0);
        fillAddress(shown(c.get()).getView());
        // The save is clicked but not awaited, so the rotation below happens while its request is
        // still in flight.
        shown(c.get()).getView().findViewById(R.id.btn_pdsave).performClick();
        c.recreate();
        assertEquals(Persondetails.class, shown(c.get()).getClass());
        View v = shown(c.get()).getView();
        fillAddress(v);
        save(v.findViewById(R.id.btn_pdsave), "Saved Successfully"); // runs after the first save's reply
        row(c.get(), 1);
        v = shown(c.get()).getView();
        fillSchool(v);
        // Specialization, qualification and year are filled because the user's stream is Graduate.
        type(v, R.id.edtext_special, "Accounts");
        choose(v, R.id.sp_hq, "B.Com");
        choose(v, R.id.spc_year, "Second Year");
        // Clicked without waiting, so this rotation also happens during a pending save.
        v.findViewById(R.id.edsave).performClick();
        c.recreate();
        assertEquals(Edudetails.class, shown(c.get()).getClass());
        row(c.get(), 0);
        save(shown(c.get()).getView().findViewById(R.id.btn_pdsave), "Saved Successfully");
    }

    @Test
    public void academicDetailsByStream() throws Exception {
        takenUser(EMAIL, "Both", "Graduate");
        Fragment f = section(EMAIL, R.id.carded, null);
        View v = f.getView();
        assertEquals(View.GONE, v.findViewById(R.id.sp_eng).getVisibility());
        fillSchool(v);
        type(v, R.id.edtext_special, "Accounts");
        choose(v, R.id.sp_hq, "B.Com");
        choose(v, R.id.spc_year, "Second Year");
        save(v.findViewById(R.id.edsave), "Saved Successfully");
        JSONObject r = server.user(EMAIL);
        // The expected string follows the key order of academic(). For example, SchoolName "St
        // Mary School", SchoolYearPassing "2016" and SchoolPercentage "88" join as "St Mary
        // School|2016|88".
        assertEquals("St Mary School|2016|88|City College|2018|79|Hill College|June|" + YEAR + "|Finance & Account|B.Com|Accounts|Second Year",
                academic(r));
        assertEquals("Hill College", prefs().getString("Garduation_name", ""));
        // The same UserDetails switches sections and back, so the academic fragment is rebuilt and
        // must show the saved values.
        assertGraduateShown(reopen(f));
        // After Exit, a fresh login and a fresh section must still show the same choices.
        Robolectric.buildActivity(Exit.class).setup();
        assertGraduateShown(section(EMAIL, R.id.carded, null).getView());

        // A second user with the Engineering stream covers the other branch of the form.
        takenUser("ravi@example.com", "Both", "Engineering");
        f = section("ravi@example.com", R.id.carded, null);
        v = f.getView();
        assertEquals(View.GONE, v.findViewById(R.id.sp_hq).getVisibility());
        fillSchool(v);
        choose(v, R.id.sp_eng, "Civil");
        choose(v, R.id.spc_sem, "Semester 3");
        save(v.findViewById(R.id.edsave), "Saved Successfully");
        // Only the tail is checked, because the school part matches the Graduate case above.
        assertTrue(academic(server.user("ravi@example.com")).endsWith("|Engineering|Civil|Semester 3"));
        assertEngineeringShown(reopen(f));
        Robolectric.buildActivity(Exit.class).setup();
        assertEngineeringShown(section("ravi@example.com", R.id.carded, null).getView());
    }

    /** Opens another section in the same UserDetails and comes back to the academic one; returns its view. */
    private static View reopen(Fragment academic) {
        FragmentActivity u = academic.getActivity();
        // Showing section 0 replaces the academic fragment, so coming back to row 1 rebuilds it.
        row(u, 0);
        row(u, 1);
        return shown(u).getView();
    }

    private static void assertGraduateShown(View v) {
        assertEquals("Accounts", ((EditText) v.findViewById(R.id.edtext_special)).getText().toString());
        assertEquals("B.Com", ((Spinner) v.findViewById(R.id.sp_hq)).getSelectedItem());
        assertEquals("Second Year", ((Spinner) v.findViewById(R.id.spc_year)).getSelectedItem());
    }

    private static void assertEngineeringShown(View v) {
        assertEquals("Civil", ((Spinner) v.findViewById(R.id.sp_eng)).getSelectedItem());
        assertEquals("Semester 3", ((Spinner) v.findViewById(R.id.spc_sem)).getSelectedItem());
    }

    @Test
    public void academicDetailsChecks() throws Exception {
        takenUser(EMAIL, "Both", "Engineering");
        // The id "99" is unknown to the server, so a complete form reaches the server and gets its
        // error reply.
        View v = section(EMAIL, R.id.carded, "99").getView();
        // Cancel clears the form, so the save below sends nothing filled.
        v.findViewById(R.id.edcancel).performClick();
        save(v.findViewById(R.id.edsave), "All information required");
        for (int id : new int[]{R.id.edtextschool, R.id.edtext_sch_year_passing, R.id.edtextsch_percent, R.id.edtextcollege,
                R.id.edtext_coll_year_passing, R.id.edtext_coll_percent, R.id.edtext_gradu_college})
            assertTrue(error(v, id).endsWith("Required"));
        // With an Engineering stream the specialization field is not checked, so it has no error.
        assertNull(error(v, R.id.edtext_special));
        assertEquals(Color.rgb(178, 7, 1), ((TextView) v.findViewById(R.id.txtstream)).getCurrentTextColor());
        // Every unselected spinner gets its own toast.
        for (String t : new String[]{"Plz Select Current Year", "Plz Select Month", "Plz Select Year", "Plz Select Desired Domain"})
            assertTrue(t, ShadowToast.showedToast(t));
        fillSchool(v);
        choose(v, R.id.sp_eng, "Civil");
        choose(v, R.id.spc_sem, "Semester 3");
        // Cancel after filling resets the spinners; the idle lets their reset selections be
        // reported.
        v.findViewById(R.id.edcancel).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // fillSchool sets month, year and domain again, but not the semester.
        fillSchool(v);
        save(v.findViewById(R.id.edsave), "All information required");
        // Only the current-year toast appears, which shows that the refilled month is accepted.
        assertTrue(ShadowToast.showedToast("Plz Select Current Year") && !ShadowToast.showedToast("Plz Select Month"));
        choose(v, R.id.spc_sem, "Semester 3");
        save(v.findViewById(R.id.edsave), " oops !! Something went wrong");
        // A failed save leaves the preferences unwritten.
        assertEquals("", prefs().getString("School_name", ""));
    }

    /**
     * Fills the fields both streams share; the stream-specific spinners are chosen by each caller.
     */
    private static void fillSchool(View v) {
        type(v, R.id.edtextschool, "St Mary School");
        type(v, R.id.edtext_sch_year_passing, "2016");
        type(v, R.id.edtextsch_percent, "88");
        type(v, R.id.edtextcollege, "City College");
        type(v, R.id.edtext_coll_year_passing, "2018");
        type(v, R.id.edtext_coll_percent, "79");
        type(v, R.id.edtext_gradu_college, "Hill College");
        choose(v, R.id.sp_month, "June");
        choose(v, R.id.sp_year, YEAR);
        choose(v, R.id.sp_desier_domain, "Finance & Account");
    }

    private static String academic(JSONObject r) throws Exception {
        // The key order here fixes the order of the expected strings in academicDetailsByStream.
        return join(r, "SchoolName", "SchoolYearPassing", "SchoolPercentage", "CollegeName", "CollegeYearPassing",
                "CollegePercentage", "GraCollegeName", "Month", "Year", "Domain", "HighestQualification", "Specialization", "CurrentSemester");
    }

    /** The values of the keys, joined with "|". */
    private static String join(JSONObject r, String... keys) throws Exception {
        StringBuilder b = new StringBuilder();
        // A missing key makes getString throw, so the test fails on it. Example: keys passtype and
        // passno holding "no" and "" give "no|".
        for (String k : keys) b.append(b.length() == 0 ? "" : "|").append(r.getString(k));
        return b.toString();
    }

    @Test
    public void personalDetailsSaved() throws Exception {
        takenUser(EMAIL, "Both", "Graduate");
        View v = section(EMAIL, R.id.cardpd, null).getView();
        fillAddress(v);
        // Answering yes reveals the passport number field and makes its month and year needed.
        v.findViewById(R.id.pd_yes).performClick();
        assertEquals(View.VISIBLE, v.findViewById(R.id.pdetext_pass_num).getVisibility());
        type(v, R.id.pdetext_pass_num, "K1234567");
        choose(v, R.id.sp_month, "March");
        choose(v, R.id.sp_year, YEAR);
        save(v.findViewById(R.id.btn_pdsave), "Saved Successfully");
        assertEquals("12 Hill Road|Pune|Maharashtra|411001|Music|yes|K1234567|March|" + YEAR,
                join(server.user(EMAIL), "Address", "City", "State", "Pin", "Interest", "passtype", "passno", "passmonth", "passyear"));
        assertEquals("12 Hill Road", prefs().getString("Address", ""));
        assertEquals("K1234567", prefs().getString("passno", ""));
        // Cancel clears the form, including the passport answer, so the next save stores "no" and
        // an empty number.
        v.findViewById(R.id.btn_pdcancel).performClick();
        fillAddress(v);
        save(v.findViewById(R.id.btn_pdsave), "Saved Successfully");
        assertEquals("no|", join(server.user(EMAIL), "passtype", "passno"));
    }

    @Test
    public void personalDetailsChecks() throws Exception {
        takenUser(EMAIL, "Both", "Graduate");
        View v = section(EMAIL, R.id.cardpd, "99").getView();
        save(v.findViewById(R.id.btn_pdsave), "All information required");
        for (int id : new int[]{R.id.pdetext_add, R.id.pdetext_city, R.id.pdetext_state, R.id.pdetext_pin, R.id.pdetext_interest})
            assertTrue(error(v, id).endsWith("Required"));
        fillAddress(v);
        // Yes with no number, month or year gives one field error and two toasts.
        v.findViewById(R.id.pd_yes).performClick();
        save(v.findViewById(R.id.btn_pdsave), "All information required");
        assertEquals("Passport Number Required", error(v, R.id.pdetext_pass_num));
        assertTrue(ShadowToast.showedToast("select month") && ShadowToast.showedToast("select Year"));
        v.findViewById(R.id.pd_no).performClick();
        // Port 1 on loopback refuses the connection, which gives the not-found toast; the next
        // line points met.server back at the test server.
        System.setProperty("met.server", "http://127.0.0.1:1/MET");
        save(v.findViewById(R.id.btn_pdsave), " oops !! Server not found...");
        System.setProperty("met.server", server.base());
        // The server is reached but does not know user "99".
        save(v.findViewById(R.id.btn_pdsave), " oops !! Something went wrong");
        assertEquals("", prefs().getString("Address", ""));
    }

    private static void fillAddress(View v) {
        type(v, R.id.pdetext_add, "12 Hill Road");
        type(v, R.id.pdetext_city, "Pune");
        type(v, R.id.pdetext_state, "Maharashtra");
        type(v, R.id.pdetext_pin, "411001");
        type(v, R.id.pdetext_interest, "Music");
    }

    @Test
    public void skillsListSaved() throws Exception {
        takenUser(EMAIL, "Both", "Graduate");
        View v = section(EMAIL, R.id.cardsd, null).getView();
        for (String skill : new String[]{"Java", "Core SQL"}) {
            type(v, R.id.sk_edt_expert, skill);
            // Each click of this icon moves the typed skill into sk_descrip, joined with a comma.
            v.findViewById(R.id.imageView4).performClick();
        }
        assertEquals("Java,Core SQL", ((TextView) v.findViewById(R.id.sk_descrip)).getText().toString());
        // The text still in the field at save time is added last, even without a click of the
        // icon.
        type(v, R.id.sk_edt_expert, "C# & C++ 100%");
        save(v.findViewById(R.id.sk_save), "Saved Successfully");
        assertEquals("Java,Core SQL,C# & C++ 100%", server.user(EMAIL).getString("skilldetail"));
        // After a successful save the shown list is cleared.
        assertEquals("", ((TextView) v.findViewById(R.id.sk_descrip)).getText().toString());
    }

    @Test
    public void skillsChecks() throws Exception {
        takenUser(EMAIL, "Both", "Graduate");
        View v = section(EMAIL, R.id.cardsd, "99").getView();
        ShadowToast.reset();
        v.findViewById(R.id.sk_save).performClick();
        // The idle gives any toast a chance to show before the count is checked.
        shadowOf(getMainLooper()).idle();
        assertEquals("Skill Required", error(v, R.id.sk_edt_expert));
        // An empty skill only sets the field error: nothing is sent and no toast is shown.
        assertEquals(0, ShadowToast.shownToastCount());
        type(v, R.id.sk_edt_expert, "Java");
        save(v.findViewById(R.id.sk_save), "oops !! Something went wrong");
        // Even with a known reply shape, a reply without the expected key ends in the same error
        // toast.
        replyWithoutKey();
        save(v.findViewById(R.id.sk_save), "oops !! Something went wrong");
    }

    /** Points the app at a call whose reply is JSON without the "userId successful" key. */
    private void replyWithoutKey() {
        // The property is left pointing at this call until the caller resets it.
        System.setProperty("met.server", server.base() + "/getPaymentStatus?UserId=");
    }

    /** Saves with the first request sent to a closed port, as over a dropped connection; later ones reach the server. */
    private static void saveWithFirstRequestDropped(View button, String toast) throws Exception {
        java.util.Properties saved = System.getProperties();
        // The new Properties keeps saved as its defaults, so every key except met.server still
        // resolves through super.getProperty.
        System.setProperties(new java.util.Properties(saved) {
            boolean dropped;

            @Override
            public String getProperty(String key) {
                // The first met.server lookup gives the closed port and sets dropped; each later
                // lookup gets the saved value.
                if (!key.equals("met.server") || dropped) return super.getProperty(key);
                dropped = true;
                return "http://127.0.0.1:1/MET";
            }
        });
        try {
            save(button, toast);
        } finally {
            // Restored in finally, so a failed wait still leaves the real properties in place.
            System.setProperties(saved);
        }
    }

    @Test
    public void volunteeringRowsSaved() throws Exception {
        takenUser(EMAIL, "Both", "Graduate");
        // The cast gives access to triggerImageUpload and result, which the plain Fragment type
        // lacks.
        vol_testing vol = (vol_testing) section(EMAIL, R.id.cardvolen, null);
        ViewGroup rows = (ViewGroup) vol.getView().findViewById(R.id.dd);
        addAndRemoveRows(rows);
        fillRow(rows.getChildAt(0), VOL, "Red Cross", "Nurse aide", "Blood camps", "March", true);
        // The description mixes "#", "&" and "%" so the request must carry those characters
        // through to the stored record.
        fillRow(rows.getChildAt(1), VOL, "Goonj", "Packer", "Clothes drive #2 & 100%", "July", false);
        save(vol.getView().findViewById(R.id.sk_save), "Saved Successfully");
        JSONArray saved = server.user(EMAIL).getJSONArray("volunteer");
        assertEquals(2, saved.length());
        String[] keys = {"orgnisation", "volrole", "voldescription", "volfrommon", "volcheck"};
        // A checked box is stored as "True" and an unchecked one as "false", as these two rows
        // assert.
        assertEquals("Red Cross|Nurse aide|Blood camps|March|True", join(saved.getJSONObject(0), keys));
        assertEquals("Goonj|Packer|Clothes drive #2 & 100%|July|false", join(saved.getJSONObject(1), keys));

        ShadowToast.reset();
        vol.triggerImageUpload();
        idleUntil(() -> "Image saved".equals(ShadowToast.getTextOfLatestToast()));
        // The stored image must be the value the fragment kept in result.
        assertEquals(vol.result, server.user(EMAIL).getString("image"));

        fillRow(rows.getChildAt(0), VOL, "Red Cross", "Nurse aide", "Blood camps", "March", true);
        fillRow(rows.getChildAt(1), VOL, "Goonj", "Packer", "Clothes drive", "July", false);
        // Only the first request fails; the check below shows no second toast follows it.
        saveWithFirstRequestDropped(vol.getView().findViewById(R.id.sk_save), "oops !! Server not found..");
        assertEquals(1, ShadowToast.shownToastCount());
        // A failed save keeps the rows as they were typed.
        assertEquals("Red Cross", ((TextView) rows.getChildAt(0).findViewById(VOL[0])).getText().toString());
    }

    @Test
    public void volunteeringChecks() throws Exception {
        takenUser(EMAIL, "Both", "Graduate");
        View v = section(EMAIL, R.id.cardvolen, "99").getView();
        View row = ((ViewGroup) v.findViewById(R.id.dd)).getChildAt(0);
        save(v.findViewById(R.id.sk_save), "All information required");
        // Only the three text fields (indexes 0 to 2) get errors; the spinner and check box do
        // not.
        for (int k = 0; k < 3; k++) assertTrue(error(row, VOL[k]).endsWith("Required"));
        fillRow(row, VOL, "Red Cross", "Nurse aide", "Blood camps", "March", false);
        save(v.findViewById(R.id.sk_save), "oops !! Something went wrong");
        replyWithoutKey();
        save(v.findViewById(R.id.sk_save), "oops !! Something went wrong");
        // After the failed save its dialog is no longer showing.
        assertEquals(false, org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void honorSaved() throws Exception {
        takenUser(EMAIL, "Both", "Graduate");
        View v = section(EMAIL, R.id.cardhon, null).getView();
        type(v, R.id.hn_award, "Best Speaker");
        type(v, R.id.hn_descrip, "Debate & quiz #1");
        save(v.findViewById(R.id.hn_save), "Saved Successfully");
        // The first honors entry holds both fields, special characters included.
        assertEquals("Best Speaker|Debate & quiz #1", join(server.user(EMAIL).getJSONArray("honors").getJSONObject(0), "award", "description"));
    }

    @Test
    public void honorChecks() throws Exception {
        takenUser(EMAIL, "Both", "Graduate");
        View v = section(EMAIL, R.id.cardhon, "99").getView();
        v.findViewById(R.id.hn_save).performClick();
        // The error is set during the click itself, so no waiting is needed before reading it.
        assertEquals("Award Required", error(v, R.id.hn_award));
        type(v, R.id.hn_descrip, "Debate");
        save(v.findViewById(R.id.hn_save), "oops !! Something went wrong");
    }

    @Test
    public void workRowsSaved() throws Exception {
        takenUser(EMAIL, "Both", "Graduate");
        View v = section(EMAIL, R.id.cardwork, null).getView();
        ViewGroup rows = (ViewGroup) v.findViewById(R.id.dd);
        addAndRemoveRows(rows);
        fillRow(rows.getChildAt(0), WORK, "Tata Steel", "Intern", "Plant audits", "May", false);
        fillRow(rows.getChildAt(1), WORK, "Infosys", "Analyst", "Test suites #2 & 100%", "August", true);
        save(v.findViewById(R.id.sk_save), "Saved Successfully");
        JSONArray saved = server.user(EMAIL).getJSONArray("work");
        assertEquals(2, saved.length());
        String[] keys = {"workorganization", "workrole", "workdescription", "workfrommon", "workcheck"};
        assertEquals("Tata Steel|Intern|Plant audits|May|false", join(saved.getJSONObject(0), keys));
        // This row's box was checked, so workcheck is "True".
        assertEquals("Infosys|Analyst|Test suites #2 & 100%|August|True", join(saved.getJSONObject(1), keys));

        fillRow(rows.getChildAt(0), WORK, "Tata Steel", "Intern", "Plant audits", "May", false);
        fillRow(rows.getChildAt(1), WORK, "Infosys", "Analyst", "Test suites", "August", true);
        // This section's not-found toast ends with three dots; the volunteering one ends with two.
        saveWithFirstRequestDropped(v.findViewById(R.id.sk_save), "oops !! Server not found...");
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Tata Steel", ((TextView) rows.getChildAt(0).findViewById(WORK[0])).getText().toString());
    }

    @Test
    public void workChecks() throws Exception {
        takenUser(EMAIL, "Both", "Graduate");
        View v = section(EMAIL, R.id.cardwork, "99").getView();
        View row = ((ViewGroup) v.findViewById(R.id.dd)).getChildAt(0);
        save(v.findViewById(R.id.sk_save), "All information required");
        for (int k = 0; k < 3; k++) assertTrue(error(row, WORK[k]).endsWith("Required"));
        fillRow(row, WORK, "Tata Steel", "Intern", "Plant audits", "May", false);
        save(v.findViewById(R.id.sk_save), "oops !! Something went wrong");
        replyWithoutKey();
        save(v.findViewById(R.id.sk_save), "oops !! Something went wrong");
        assertEquals(false, org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /** Row view ids: organisation, role, description, from-month spinner, check box. */
    static final int[] VOL = {R.id.voletext_orgniser, R.id.voletext_role, R.id.voletext_descrip, R.id.volspfrm_month, R.id.vol_checkBox};
    /**
     * WORK uses the same slot order as VOL, so fillRow and the error loops index both arrays
     * alike.
     */
    static final int[] WORK = {R.id.worketext_orgniser, R.id.worketext_role, R.id.worketext_descrip, R.id.workspfrm_month, R.id.work_checkBox};

    /** The first row's icon adds a row; a later row's icon removes it. Leaves two rows. */
    private static void addAndRemoveRows(ViewGroup rows) {
        // Two clicks on the first row's icon add two rows, giving three.
        rows.getChildAt(0).findViewById(R.id.remove).performClick();
        rows.getChildAt(0).findViewById(R.id.remove).performClick();
        assertEquals(3, rows.getChildCount());
        // The icon on a row after the first removes that row, leaving two.
        rows.getChildAt(1).findViewById(R.id.remove).performClick();
        assertEquals(2, rows.getChildCount());
    }

    private static void fillRow(View row, int[] ids, String org, String role, String description, String month, boolean current) {
        type(row, ids[0], org);
        type(row, ids[1], role);
        type(row, ids[2], description);
        // choose idles the looper, so the month is reported before the check box is set.
        choose(row, ids[3], month);
        ((CheckBox) row.findViewById(ids[4])).setChecked(current);
    }
}

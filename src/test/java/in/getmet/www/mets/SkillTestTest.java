/*
 * Runs the skill-test screen Skill_Test_Start end to end under Robolectric against the test
 * server, reaching it the way users do, through Employability_Test. openSkillTest adds a server
 * user, writes the login prefs, ticks the terms, waits for the question sheet to be cached in the
 * per-user prefs file "question"+userId, trims it to the wanted count and then builds
 * Skill_Test_Start from the intent Employability_Test started. Each test then drives options,
 * Next, Back, Mark, the topic list and the drawer grid, and checks the views, the grid cell
 * backgrounds and the answers the server received. openSkillTest must run first in every test,
 * because it sets userId and controller, which the assertions and the lifecycle calls later read.
 */
package in.getmet.www.mets;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Job 13: the skill test, opened the way Employability_Test opens it. */
public class SkillTestTest extends AppTest {
    /**
     * One address serves to create the server user and later to look up what that user was sent.
     */
    private static final String EMAIL = "asha@example.in";
    /**
     * Id the server gave the user; it names the per-user prefs files "question"+userId and
     * "Answer"+userId.
     */
    private String userId;
    /**
     * Kept so a test can drive the activity's lifecycle through pause, stop and destroy.
     */
    private ActivityController<Skill_Test_Start> controller;

    @Test
    public void takeSkillTest() throws Exception {
        Skill_Test_Start a = openSkillTest("Employability Test");
        // question 1: a picture question with text options
        assertEquals(View.VISIBLE, a.findViewById(R.id.log_non).getVisibility());
        // A picture question shows its text, its topic and text options, with the picture drawn in
        // logimageView2.
        assertEquals("Q.1 : The chart is one colour. Which is it?", text(a, R.id.logqustion));
        assertEquals("Data Interpretation", text(a, R.id.subject));
        assertEquals("Green", text(a, R.id.logradiob));
        assertNotNull(((ImageView) a.findViewById(R.id.logimageView2)).getDrawable());
        // Answers "b" on question 1, goes to 2, comes back, and the tick on option b is still
        // there.
        a.findViewById(R.id.logradiob).performClick();
        a.findViewById(R.id.button5).performClick();
        assertEquals("Q.2 : The chart is one colour. Which is it?", text(a, R.id.logqustion));
        a.findViewById(R.id.button6).performClick();
        assertTrue(((CheckBox) a.findViewById(R.id.logradiob)).isChecked());
        spendTime();                                                // on question 1, not 2

        // topic list: Numerical Ability starts at question 13, a text question
        ListView topics = (ListView) a.findViewById(R.id.navlist);
        // The five topics are listed in sheet order, one per line.
        assertEquals("Data Interpretation\nNumerical Ability\nLogical Reasoning\nNon Verbal Reasoning\nEnglish Usage\n",
                texts(topics));
        // Item 1 is Numerical Ability, whose first question is 13; it opens in the text-question
        // layout, and option d is hidden for this question.
        topics.performItemClick(topics.getAdapter().getView(1, null, topics), 1, 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.engview).getVisibility());
        assertEquals("Q.13 : What is 3 + 4?", text(a, R.id.engqustion));
        assertEquals(View.GONE, a.findViewById(R.id.engradiod).getVisibility());

        // grid cell 37 (drawer open): a picture question with picture options
        DrawerLayout drawer = (DrawerLayout) a.findViewById(R.id.drawer_layout);
        // The drawer is opened without animation; child 36 of the grid is the cell of question 37,
        // since children count from zero.
        drawer.openDrawer(GravityCompat.START, false);
        grid(a).getChildAt(36).findViewById(R.id.li).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.Imageanserwithquestion).getVisibility());
        assertEquals("Q.37 : Which figure matches this one?", text(a, R.id.qlogqustion));
        assertNotNull(((ImageView) a.findViewById(R.id.imageC)).getDrawable());
        spendTime();                                                // on question 37

        // End sends the answers; the Employability package goes on to StartTest, clearing the task
        a.findViewById(R.id.btnend).performClick();
        // End sends the answers in the background, so the test polls until a screen is started.
        Intent started = waitForNext(a);
        assertEquals(StartTest.class.getName(), started.getComponent().getClassName());
        // Masking with both flags checks that each is set, whatever other flags the intent
        // carries.
        int clear = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        assertEquals(clear, started.getFlags() & clear);
        assertEquals("completed", prefs().getString("giventest", ""));
        JSONObject user = server.user(EMAIL);
        // Skilldate must read like 2024-01-05 09:30:00: four-digit year, then two digits for each
        // other part.
        assertTrue(user.getString("Skilldate").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        JSONArray sent = user.getJSONArray("skillanswers");
        // All 60 questions are sent, answered or not; the first carries "b", the option picked
        // above.
        assertEquals(60, sent.length());
        assertEquals("b", sent.getJSONObject(0).getString("A"));
        // Question 2 was only passed through, so it has no time, while question 37 got the clock
        // time spent on it.
        assertEquals(0, sent.getJSONObject(1).getInt("timespent"));
        assertTrue(sent.getJSONObject(36).getInt("timespent") > 0);
        // Once the answers are sent the cached SkillData is emptied.
        assertEquals("", a.getSharedPreferences("question" + userId, Context.MODE_PRIVATE).getString("SkillData", ""));
    }

    /** Grid colours: current, answered, unanswered and marked cells, and what End sends for each. */
    @Test
    public void gridColoursAndSentAnswers() throws Exception {
        // At the start question 1 is the current cell and question 2 a plain circle.
        Skill_Test_Start a = openSkillTest("Employability Test Counselling");
        assertEquals(R.drawable.current, cell(a, 1));
        assertEquals(R.drawable.circle, cell(a, 2));
        a.findViewById(R.id.logradioc).performClick();              // answer 1 "c"
        a.findViewById(R.id.button5).performClick();                // to 2
        // Leaving an answered question turns its cell to circleans; the new question takes the
        // current background.
        assertEquals(R.drawable.circleans, cell(a, 1));
        assertEquals(R.drawable.current, cell(a, 2));
        a.findViewById(R.id.button5).performClick();                // leave 2 unanswered
        // A question left without an answer goes back to the plain circle.
        assertEquals(R.drawable.circle, cell(a, 2));
        a.findViewById(R.id.btnmark).performClick();                // mark 3, go on to 4
        assertEquals(R.drawable.marked, cell(a, 3));
        assertEquals(R.drawable.current, cell(a, 4));
        assertEquals("Q.4 : The chart is one colour. Which is it?", text(a, R.id.logqustion));
        // Back to 3 shows it as current while the cell of 4, left unanswered, reverts to a circle.
        a.findViewById(R.id.button6).performClick();                // back to 3: still marked
        assertEquals(R.drawable.circle, cell(a, 4));
        assertEquals(R.drawable.current, cell(a, 3));
        a.findViewById(R.id.logradioa).performClick();              // answering drops the mark
        a.findViewById(R.id.button5).performClick();
        // The answered background wins over the mark once question 3 is left with answer "a".
        assertEquals(R.drawable.circleans, cell(a, 3));

        a.findViewById(R.id.btnend).performClick();
        waitForNext(a);
        JSONArray sent = server.user(EMAIL).getJSONArray("skillanswers");
        // Q is the question number as a string and A the option letter, "" when nothing was
        // chosen.
        assertAnswer(sent.getJSONObject(0), "1", "c");
        assertAnswer(sent.getJSONObject(1), "2", "");
        assertAnswer(sent.getJSONObject(2), "3", "a");
        assertAnswer(sent.getJSONObject(59), "60", "");
        // T is the topic, so the sheet runs from Data Interpretation at 1 to English Usage at 60.
        assertEquals("Data Interpretation", sent.getJSONObject(0).getString("T"));
        assertEquals("English Usage", sent.getJSONObject(59).getString("T"));
    }

    /** 13 questions: a drawer item keeps the question, the last hides Next; leaving stops the clock; a failed End ends the wait. */
    @Test
    public void shortSheet() throws Exception {
        // With only 13 questions kept, question 13, the first of Numerical Ability, is the last of
        // the sheet.
        Skill_Test_Start a = openSkillTest("Employability Test", 13);
        // Picking a drawer menu item called "Grid" leaves the screen on question 1, as the next
        // click lands on question 2.
        a.onNavigationItemSelected(((NavigationView) a.findViewById(R.id.nav_view)).getMenu().add("Grid"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));  // the grid is recoloured
        a.findViewById(R.id.button5).performClick();
        assertEquals("Q.2 : The chart is one colour. Which is it?", text(a, R.id.logqustion));
        ListView topics = (ListView) a.findViewById(R.id.navlist);
        topics.performItemClick(topics.getAdapter().getView(1, null, topics), 1, 1);
        assertEquals("Q.13 : What is 3 + 4?", text(a, R.id.engqustion));
        // Next is hidden on the last question.
        assertEquals(View.GONE, a.findViewById(R.id.button5).getVisibility());

        // Destroys the activity, then reads the stored TimeSpent; five more idle seconds must
        // leave it unchanged, showing that the clock stopped.
        controller.pause().stop().destroy();
        SharedPreferences answers = a.getSharedPreferences("Answer" + userId, Context.MODE_PRIVATE);
        int spent = answers.getInt("TimeSpent", 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(spent, answers.getInt("TimeSpent", 0));

        // A second screen from the same intent, with the server closed before End, must take its
        // progress dialog down and start nothing.
        Skill_Test_Start b = Robolectric.buildActivity(Skill_Test_Start.class, a.getIntent()).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        server.close();
        b.findViewById(R.id.btnend).performClick();
        idleUntil(() -> !b.progressDialog.isShowing());
        assertNull(next(b));
    }

    /** The hour runs out: "Time up", the clock shows zero and the stored answers go; Exit for a package without StartTest. */
    @Test
    public void timeUpSendsAnswers() throws Exception {
        Skill_Test_Start a = openSkillTest("Personality Test");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten idle seconds after opening, the countdown from one hour must read between 00:59:40
        // and 00:59:59, leaving slack for when it began.
        assertTrue(text(a, R.id.texttime).matches("00:59:[45]\\d"));
        a.findViewById(R.id.logradioa).performClick();
        // Idling a full hour runs the countdown out: a "Time up" toast, a zero clock and the
        // answers sent without End.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(60));
        assertEquals("Time up", ShadowToast.getTextOfLatestToast());
        assertEquals("00:00:00", text(a, R.id.texttime));
        Intent started = waitForNext(a);
        // The Personality Test package moves on to Exit rather than StartTest.
        assertEquals(Exit.class.getName(), started.getComponent().getClassName());
        JSONArray sent = server.user(EMAIL).getJSONArray("skillanswers");
        assertAnswer(sent.getJSONObject(0), "1", "a");
        assertAnswer(sent.getJSONObject(1), "2", "");
    }

    private Skill_Test_Start openSkillTest(String test) throws Exception {
        // 60 keeps the whole sheet the server serves.
        return openSkillTest(test, 60);
    }

    /** Logs in as the server's user (the prefs Login keeps), then ticks the terms on Employability_Test; keeps the first questions. */
    private Skill_Test_Start openSkillTest(String test, int questions) throws Exception {
        // The fourth argument is the test package and the fifth a price-like figure; the returned
        // user carries its id and "assesment".
        JSONObject user = server.addUser("Asha Rao", EMAIL, "secret1", test, "1999");
        userId = user.getString("id");
        prefs().edit().putString("UserId", userId).putString("Test", test)
                .putString("Assesment", user.getString("assesment")).commit();
        Employability_Test entry = Robolectric.buildActivity(Employability_Test.class).setup().get();
        entry.findViewById(R.id.checkBox3).performClick();
        entry.findViewById(R.id.button6).performClick();
        // Waits until the downloaded sheet is in the cache, then idles three more seconds so
        // Employability_Test gets to start the next screen.
        idleUntil(() -> !entry.getSharedPreferences("question" + userId, Context.MODE_PRIVATE)
                .getString("SkillData", "").isEmpty());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent started = next(entry);
        assertEquals(Skill_Test_Start.class.getName(), started.getComponent().getClassName());
        SharedPreferences cache = entry.getSharedPreferences("question" + userId, Context.MODE_PRIVATE);
        // Rewrites the cache with the first questions entries only, before Skill_Test_Start reads
        // it; with 13, questions 1 to 13 remain.
        JSONArray sheet = new JSONObject(cache.getString("SkillData", "")).getJSONArray("Answersheet"), kept = new JSONArray();
        for (int i = 0; i < questions; i++) kept.put(sheet.get(i));
        cache.edit().putString("SkillData", new JSONObject().put("Answersheet", kept).toString()).commit();
        // Built from the started intent so the screen gets the same extras it would get on a
        // device.
        controller = Robolectric.buildActivity(Skill_Test_Start.class, started).setup();
        Skill_Test_Start a = controller.get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));   // questions read at 2 s, question 1 at 3 s
        return a;
    }

    /** Real time for the per-question clock, a java.util.Timer. */
    private static void spendTime() throws Exception {
        // java.util.Timer runs on its own thread in real time, not on the paused main looper, so
        // the test sleeps a little over two seconds and then runs what is queued on the main
        // looper.
        Thread.sleep(2100);
        shadowOf(getMainLooper()).idle();
    }

    private static Intent waitForNext(Skill_Test_Start a) throws Exception {
        // Polls until the activity has started another screen and returns that intent.
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return next(a);
    }

    private static GridView grid(Skill_Test_Start a) {
        return (GridView) a.findViewById(R.id.gg);
    }

    private static int cell(Skill_Test_Start a, int question) {
        // Reads the drawable resource the cell's background was created from; question counts from
        // 1, grid children from 0.
        return shadowOf(grid(a).getChildAt(question - 1).findViewById(R.id.li).getBackground()).getCreatedFromResId();
    }

    private static String text(Skill_Test_Start a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void assertAnswer(JSONObject sent, String qid, String answer) throws Exception {
        // Compares one sent answer by its question number and option letter.
        assertEquals(qid, sent.getString("Q"));
        assertEquals(answer, sent.getString("A"));
    }
}

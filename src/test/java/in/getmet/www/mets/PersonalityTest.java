/*
 * Walks through the personality test in Testing against the local server. Before each test, a paid
 * user is added, the CompetenceInstructions terms are accepted, and the looper is advanced until
 * Testing is started; this leaves the question paper in the Comquestion1 prefs under ComData.
 * Pages hold ten questions, and question n is answered with option n % 3. pressNext advances the
 * looper clock so the page saves into the Comanswer1 prefs and moves on. The tests cover a full
 * 30-question submit, a page refused for a gap, resuming after the activity is destroyed, and a
 * short paper whose failed submit is sent again.
 */
package in.getmet.www.mets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import metserver.MetServer;

/** Job 15: taking the personality test (Testing), as CompetenceInstructions opens it. */
public class PersonalityTest extends AppTest {
    private static final int[] OPTIONS = {R.id.radioa, R.id.radiob, R.id.radioc};

    @Before
    public void downloadQuestions() throws Exception {
        server.addUser("Asha Rao", "asha@example.com", "pw", "Personality Test", "999");
        prefs().edit().putString("UserId", "1").commit();
        Activity instructions = Robolectric.buildActivity(CompetenceInstructions.class).setup().get();
        // The terms box must be ticked before button4 is pressed. The wait then advances the
        // looper clock one second per pass until some activity is started, and that activity must
        // be Testing.
        instructions.findViewById(R.id.terms).performClick();
        instructions.findViewById(R.id.button4).performClick();
        idleUntil(() -> {
            idleFor(1000);
            return shadowOf(instructions).peekNextStartedActivity() != null;
        });
        assertEquals(Testing.class.getName(), next(instructions).getComponent().getClassName());
    }

    private static SharedPreferences answers() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Comanswer1", Context.MODE_PRIVATE);
    }

    private static void idleFor(int millis) {
        // Moving the paused looper's clock forward runs posts delayed by up to millis, which a
        // plain idle() would leave waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens Testing and waits for its first page. */
    private static Testing open() {
        Testing t = Robolectric.buildActivity(Testing.class).setup().get();
        // Advancing 2100 ms of looper time is enough for the first page to be on screen.
        idleFor(2100);
        return t;
    }

    private static String question(Testing t, int row) {
        return ((TextView) t.li.getChildAt(row).findViewById(R.id.qustion)).getText().toString();
    }

    /** Answers row r of the page with option (question number % 3), except the rows skipped. */
    private static void answerPage(Testing t, int first, int... skipped) {
        // Every full page has ten rows, and its first row must begin with "Q:n) ", where n is the
        // given first question number.
        assertEquals(10, t.li.getChildCount());
        assertTrue(question(t, 0).startsWith("Q:" + first + ") "));
        rows:
        for (int r = 0; r < 10; r++) {
            // The labelled continue drops the whole row when r is listed in skipped, leaving that
            // question unanswered.
            for (int s : skipped) if (s == r) continue rows;
            // Row r is question first + r and gets option (first + r) % 3; for question 5 that is
            // 5 % 3 = 2, radioc.
            t.li.getChildAt(r).findViewById(OPTIONS[(first + r) % 3]).performClick();
        }
    }

    private static void pressNext(Testing t) {
        t.findViewById(R.id.button).performClick();
        idleFor(1100);
    }

    @Test
    public void pagesOfTenAreSentAndExitOpens() throws Exception {
        Testing t = open();
        // first takes the values 1, 11 and 21, so three pages cover questions 1 to 30.
        for (int first = 1; first <= 21; first += 10) {
            answerPage(t, first);
            pressNext(t);
        }
        idleUntil(() -> shadowOf(t).peekNextStartedActivity() != null);
        assertEquals(Exit.class.getName(), next(t).getComponent().getClassName());
        JSONObject user = server.user("asha@example.com");
        assertFalse(user.getString("psydate").isEmpty());
        assertEquals("yes", user.getString("AssessmentTaken"));
        JSONArray sent = user.getJSONArray("personalityanswers");
        // Each sent answer carries its position as ID, the chosen option as A and a question code
        // of 101 + i. For example, i = 4 gives ID 5, A 2 and Q 105.
        assertEquals(30, sent.length());
        for (int i = 0; i < 30; i++) {
            JSONObject a = sent.getJSONObject(i);
            assertEquals(String.valueOf(i + 1), a.getString("ID"));
            assertEquals(String.valueOf((i + 1) % 3), a.getString("A"));
            assertEquals(String.valueOf(101 + i), a.getString("Q"));
        }
        // A finished submit must leave the saved-answer prefs empty.
        assertTrue(answers().getAll().isEmpty());
    }

    @Test
    public void unansweredRowBlocksNextAndAnswersAreResumed() throws Exception {
        ActivityController<Testing> first = Robolectric.buildActivity(Testing.class).setup();
        idleFor(2100);
        Testing t = first.get();
        // Row 4 (question 5) is left blank. Pressing the button must then toast, mark that row
        // with the error background, keep the button enabled and save nothing.
        answerPage(t, 1, 4);
        t.findViewById(R.id.button).performClick();
        assertEquals("Please answer all question", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.errorboundries, shadowOf(t.li.getChildAt(4).getBackground()).getCreatedFromResId());
        assertTrue(t.findViewById(R.id.button).isEnabled());
        assertEquals("", answers().getString("1", ""));
        // The clock moves on, but the page stays on question 1 because it was refused.
        idleFor(1100);
        assertTrue(question(t, 0).startsWith("Q:1) "));

        t.li.getChildAt(4).findViewById(R.id.radioc).performClick();
        pressNext(t);
        // Once accepted, the page is saved per question: key "5" holds the option index and "5Q"
        // the question code 105.
        assertEquals("2", answers().getString("5", ""));
        assertEquals("105", answers().getString("5Q", ""));
        answerPage(t, 11);

        // Leaving stops the clock; coming back resumes on the first page not yet saved, with the time already spent.
        first.pause().stop().destroy();
        int spent = answers().getInt("TimeSpent", 0);
        assertTrue(spent > 0);
        idleFor(3000);
        assertEquals(spent, answers().getInt("TimeSpent", 0));
        Testing again = open();
        // TimeSpent is in seconds and the resumed timer is in milliseconds, counting down from
        // 2700000. For example, 12 seconds spent gives 2688000.
        assertEquals(2700000 - spent * 1000L, again.time);
        // Page two was answered but never pressed through, so the new activity must show it again
        // from question 11.
        answerPage(again, 11);
        pressNext(again);
        answerPage(again, 21);
        pressNext(again);
        idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        JSONArray sent = server.user("asha@example.com").getJSONArray("personalityanswers");
        // Answer 5 keeps its value from before the restart, and question 30 gets 30 % 3 = 0.
        assertEquals("2", sent.getJSONObject(4).getString("A"));
        assertEquals("0", sent.getJSONObject(29).getString("A"));
    }

    /** A paper of three questions is one page that ends the exam; a failed submit can be sent again. */
    @Test
    public void shortPaperAndFailedSubmit() throws Exception {
        SharedPreferences cache = RuntimeEnvironment.getApplication().getSharedPreferences("Comquestion1", Context.MODE_PRIVATE);
        // The cached paper is cut down to its first three questions before Testing opens, so the
        // paper Testing builds is taken from this cache.
        JSONArray all = new JSONArray(cache.getString("ComData", "")), three = new JSONArray();
        for (int i = 0; i < 3; i++) three.put(all.get(i));
        cache.edit().putString("ComData", three.toString()).commit();
        Testing t = open();
        // With fewer than ten questions, one page holds them all and its button reads End Exam.
        assertEquals(3, t.li.getChildCount());
        assertEquals("End Exam", ((TextView) t.findViewById(R.id.button)).getText().toString());
        // Row r is question r + 1 and gets option (r + 1) % 3, so question 2 is answered 2.
        for (int r = 0; r < 3; r++) t.li.getChildAt(r).findViewById(OPTIONS[(r + 1) % 3]).performClick();

        int port = server.port();
        // With the server closed the submit fails and the button must come back enabled. A new
        // server on the same port, with the user added again, must then accept the second press.
        server.close();
        pressNext(t);
        idleUntil(() -> t.findViewById(R.id.button).isEnabled());
        server = new MetServer(port).start();
        server.addUser("Asha Rao", "asha@example.com", "pw", "Personality Test", "999");
        pressNext(t);
        idleUntil(() -> shadowOf(t).peekNextStartedActivity() != null);
        assertEquals(Exit.class.getName(), next(t).getComponent().getClassName());
        assertEquals("2", server.user("asha@example.com").getJSONArray("personalityanswers").getJSONObject(1).getString("A"));
    }
}

/*
 * Checks the two start screens: Employability_Test, which caches a 60-question skill sheet in the
 * prefs file "question"+UserId under SkillData and opens Skill_Test_Start, and
 * CompetenceInstructions, which caches personality questions in "Comquestion"+UserId under ComData
 * and opens Testing. Both refuse to go on until their terms box is ticked, reuse a cached sheet
 * without a download and show a toast when the download fails. The helper start drives a refused
 * press and then an accepted one and returns the class of the screen that opened.
 */
package in.getmet.www.mets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** Jobs 12 and 14: starting the skill test (Employability_Test) and the personality test (CompetenceInstructions). */
public class TestStartTest extends AppTest {

    private static SharedPreferences file(String name) {
        // Opens any prefs file of the app by name, the same files the screens write.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when no dialog has been shown yet; android.R.id.message is the message view
        // of an alert dialog.
        return d == null ? null : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses start with the terms unticked (refused), then ticked; returns the screen that opened. */
    private static String start(Activity a, int terms, int button, int delaySeconds) throws Exception {
        // The first press, with the terms unticked, must show the warning and start nothing.
        a.findViewById(button).performClick();
        assertEquals("Please tick the checkbox to continue.", dialogText());
        assertNull(next(a));
        a.findViewById(terms).performClick();
        a.findViewById(button).performClick();
        // Each poll idles the main looper by delaySeconds, so a screen started after a delay is
        // reached.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(delaySeconds));
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        return next(a).getComponent().getClassName();
    }

    @Test
    public void skillTestDownloadsAndCachesQuestionsPerUser() throws Exception {
        server.addUser("Asha Rao", "asha@example.com", "pw", "Both", "1499");
        prefs().edit().putString("UserId", "1").commit();
        Activity a = Robolectric.buildActivity(Employability_Test.class).setup().get();
        assertEquals(Skill_Test_Start.class.getName(), start(a, R.id.checkBox3, R.id.button6, 3));
        // The downloaded sheet is stored whole: all 60 questions.
        JSONArray sheet = new JSONObject(file("question1").getString("SkillData", "")).getJSONArray("Answersheet");
        assertEquals(60, sheet.length());

        // The cached sheet is used as it is: no download, no wait.
        file("question1").edit().putString("SkillData", "{\"Answersheet\":[]}").commit();
        Activity again = Robolectric.buildActivity(Employability_Test.class).setup().get();
        again.findViewById(R.id.checkBox3).performClick();
        again.findViewById(R.id.button6).performClick();
        // With a cached sheet the next screen opens at once, with no idling, and the wait dialog
        // is not showing.
        assertEquals(Skill_Test_Start.class.getName(), next(again).getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("{\"Answersheet\":[]}", file("question1").getString("SkillData", ""));

        // Another user has no sheet yet: his own is downloaded.
        prefs().edit().putString("UserId", "2").commit();
        Activity other = Robolectric.buildActivity(Employability_Test.class).setup().get();
        other.findViewById(R.id.checkBox3).performClick();
        other.findViewById(R.id.button6).performClick();
        assertNull(next(other));
        idleUntil(() -> !file("question2").getString("SkillData", "").isEmpty());
        assertEquals(60, new JSONObject(file("question2").getString("SkillData", "")).getJSONArray("Answersheet").length());
    }

    /** With the server gone, both screens take their wait dialog down and say so. */
    @Test
    public void failedDownloadIsShown() throws Exception {
        prefs().edit().putString("UserId", "1").commit();
        server.close();
        Activity skill = Robolectric.buildActivity(Employability_Test.class).setup().get();
        skill.findViewById(R.id.checkBox3).performClick();
        skill.findViewById(R.id.button6).performClick();
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(" oops !! Something went wrong", ShadowToast.getTextOfLatestToast());
        Activity personality = Robolectric.buildActivity(CompetenceInstructions.class).setup().get();
        personality.findViewById(R.id.terms).performClick();
        personality.findViewById(R.id.button4).performClick();
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // One toast from each screen.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(next(skill));
        assertNull(next(personality));
    }

    private static int count(File dir, String prefix) {
        int n = 0;
        // Counts prefs files by name prefix; each committed prefs file is one file in
        // shared_prefs.
        for (String name : dir.list()) if (name.startsWith(prefix)) n++;
        return n;
    }

    @Test
    public void oldCachesArePrunedPastFive() throws Exception {
        // Six users, 11 to 16, each with a question file and an answer file.
        for (int i = 11; i <= 16; i++) {
            file("question" + i).edit().putString("SkillData", "{\"Answersheet\":[]}").commit();
            file("Answer" + i).edit().putString("1", "a").commit();
        }
        File dir = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "shared_prefs");
        assertEquals(6, count(dir, "question"));
        prefs().edit().putString("UserId", "1").commit();
        Activity a = Robolectric.buildActivity(Employability_Test.class).setup().get();
        a.findViewById(R.id.checkBox3).performClick();
        a.findViewById(R.id.button6).performClick();
        // One of each kind goes; the new user's sheet is then added.
        assertEquals(5, count(dir, "question"));
        assertEquals(5, count(dir, "Answer"));
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        // The download adds question1, bringing the question files back to six.
        assertEquals(6, count(dir, "question"));

        // Five answer files are kept; six question files lose one again.
        a.findViewById(R.id.button6).performClick();
        assertEquals(5, count(dir, "question"));
        assertEquals(5, count(dir, "Answer"));
    }

    @Test
    public void personalityTestDownloadsAndCachesQuestions() throws Exception {
        server.addUser("Asha Rao", "asha@example.com", "pw", "Personality Test", "999");
        prefs().edit().putString("UserId", "1").commit();
        Activity a = Robolectric.buildActivity(CompetenceInstructions.class).setup().get();
        // The personality screen also waits three seconds before opening Testing.
        assertEquals(Testing.class.getName(), start(a, R.id.terms, R.id.button4, 3));
        JSONArray questions = new JSONArray(file("Comquestion1").getString("ComData", ""));
        // 30 questions are cached, the first with "Agree" as option 1.
        assertEquals(30, questions.length());
        assertEquals("Agree", questions.getJSONObject(0).getString("opt1"));

        // Cached: Testing opens after two seconds, without a download.
        file("Comquestion1").edit().putString("ComData", "[]").commit();
        Activity again = Robolectric.buildActivity(CompetenceInstructions.class).setup().get();
        again.findViewById(R.id.terms).performClick();
        again.findViewById(R.id.button4).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Testing.class.getName(), next(again).getComponent().getClassName());
        assertEquals("[]", file("Comquestion1").getString("ComData", ""));
    }
}

/*
 * Runs a timed multiple-choice test. The question data is read as JSON from a per-user preferences
 * file, and one question at a time is shown in one of three card layouts. Each choice, mark and
 * count of seconds per question is written to a second per-user preferences file, keyed by the
 * 1-based question number. The tabid and pre_tabid fields drive navigation: Next, Previous, Mark,
 * the drawer's topic list and its number grid all set them, repaint grid cells and then call
 * getnewData to render. Init must run after json is loaded; it fills the grid, topic list and
 * stored metadata, starts a one-hour countdown and shows question 1. SendAnswerData rebuilds every
 * answer from the preferences into one JSON payload and posts it, and the success handler wipes
 * both files and leaves the screen.
 */
package in.getmet.www.mets;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class Skill_Test_Start extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    TextView id, text, imlogsubqustion, imlogid, imlogques, textb, logques, logid, nonid, nonques, subject, v_sub1, v_sub2, logsubqustion, nonques1, testtime;
    LinearLayout li, myLinearLayout, engsubqlist, nonlogsubqueslist, logsubquelist, linearLayout;
    TextView l_opt5, e_id, engopt5, e_ques, engopt4, e_subquestion, l_opt4, opt4, time;
    private RadioButton radioA, radioB, radioC;
    private CheckBox v_a, v_b, v_c, v_d, e_a, e_b, e_c, e_d, e_e, l_a, l_b, l_c, l_d, l_e, i_a, i_b, i_c, i_d;
    String english, logical, numerical, nonvarbal, verbal;
    CardView imageQueAnscard, engcard, logcard, noncard;
    Button previous, next, mark, end;
    ImageView image3, imagea, imageb, imagec, imaged, logimageView2, imlogimageView2;
    /**
     * ansid holds the stored answer letter of the question last looked up, or "" when there is
     * none; Que_id is the number text of the grid cell being shown; assesment and test come from
     * the "username" preferences and choose where a successful submit leads.
     */
    String ansid = "", Que_id = "", assesment, test;
    DrawerLayout drawar;
    NavigationView navigationView;
    private View navHeader;
    ListView lis, list;
    GridView gri;
    ArrayAdapter<String> arrayAdapter;
    List<String> tempNames = new ArrayList<>();
    RequestParams params = new RequestParams();
    HttpURLConnection urlConnection;
    String result;
    int Question = -1;
    ProgressDialog progressDialog;
    /**
     * json holds the whole question document once the delayed load in onCreate has run;
     * getnewData, getlist, Init and the topic list each parse it again from this string. userId is
     * appended to the preference file names.
     */
    String rs, json = "", json_question = "", userId = "";
    public static final String KEY_NAME = "username";
    Toolbar toolbar;
    String datainter;
    DrawerLayout drawer;
    /**
     * mylist gets every question's "sub" value in order, and mylistshow keeps each value once;
     * mylistshow is the list behind the drawer's topic adapter.
     */
    ArrayList<String> mylist = new ArrayList<>();
    ArrayList<String> mylistshow = new ArrayList<>();
    /**
     * One entry per question, built in Init and handed to the grid adapter, so grid child k is
     * question k + 1.
     */
    ArrayList<QuestionNumber> questionNumbers = new ArrayList<>();
    /**
     * countDownTimer is the test-wide clock started in Init; its onFinish submits the answers.
     */
    CountDownTimer countDownTimer;
    Long total_time;
    /**
     * Last remaining time in milliseconds reported by the countdown.
     */
    long mill;
    JSONObject mainobject;
    /**
     * SkillAns and Skill get the user id appended in onCreate; they name the answers file and the
     * question-data file.
     */
    String mMenu = "Menu", SkillAns = "Answer", Skill = "question";
    ScrollView scrollView;
    /**
     * Current and previous question numbers as decimal strings starting at "1". They are also key
     * prefixes in the answers file: "3" holds question 3's letter, "3Mark" its mark, "3Ans" its
     * Qid and "3timespent" its seconds.
     */
    String tabid = "1", pre_tabid = "1";
    /**
     * T is the per-question timer that adds one to count each second; getnewData replaces it and
     * SendAnswerData cancels it.
     */
    Timer T;
    private Menu menu;
    ScaleGestureDetector scaleGDetector;
    /**
     * Zoom factor shared by both question images; each pinch multiplies it.
     */
    float scale = 1.0f;
    /**
     * Seconds counted on the current question since the last save. Its starting 1 is added to
     * question 1's stored time by the first getnewData call, because pre_tabid is also "1" then.
     */
    int count = 1;
    ZoomControls simpleZoomControls;
    ActionBarDrawerToggle mDrawerToggle;
    String data[]={"Data Interpretation", "Numerical Ability", "Logical Reasoning", "Non Verbal Reasoning", "English Usage"};
    /**
     * Number of questions, set in Init from the Answersheet length. It is 0 before that, so every
     * loop over 1..num does nothing until Init runs.
     */
    int num = 0;
    boolean endexam = false;
    /**
     * Seconds of the whole test already used; the countdown saves it as "TimeSpent" every tick and
     * Init reads it back to shorten the next countdown.
     */
    int Spent_time = 0;
    View views, vs;


    /**
     * Binds the views of the three question cards and the drawer header, derives the per-user
     * preference names, shows a progress dialog and after two seconds loads the question JSON and
     * calls Init. The button listeners installed here depend on the grid that Init fills, because
     * each one looks up grid cells by question number.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitle("Skill Test");
        next = findViewById(R.id.button5);
        previous = findViewById(R.id.button6);
        logcard = findViewById(R.id.log_non);
        imageQueAnscard = findViewById(R.id.Imageanserwithquestion);
        noncard = findViewById(R.id.view);
        engcard = findViewById(R.id.engview);
        scrollView = findViewById(R.id.scrollview);
        logimageView2 = findViewById(R.id.logimageView2);
        imlogimageView2 = findViewById(R.id.qlogimageView2);
        opt4 = findViewById(R.id.d2);
        myLinearLayout = findViewById(R.id.mm);
        engsubqlist = findViewById(R.id.engsubqlist);
        nonlogsubqueslist = findViewById(R.id.nonlogsubqueslist);
        logsubquelist = findViewById(R.id.logsubquelist);
        logid = findViewById(R.id.logid);
        imlogid = findViewById(R.id.qlogid);
        nonid = findViewById(R.id.id);
        logques = findViewById(R.id.logqustion);
        imlogques = findViewById(R.id.qlogqustion);
        nonques = findViewById(R.id.qustion);
        subject = findViewById(R.id.subject);
        logsubqustion = findViewById(R.id.logsubqustion);
        imlogsubqustion = findViewById(R.id.qlogsubqustion);
        v_sub1 = findViewById(R.id.sub);
        v_sub2 = findViewById(R.id.subqustion);
        e_id = findViewById(R.id.engid);
        e_ques = findViewById(R.id.engqustion);
        e_subquestion = findViewById(R.id.engsubqustion);
        l_a = findViewById(R.id.logradioa);
        l_b = findViewById(R.id.logradiob);
        l_c = findViewById(R.id.logradioc);
        l_d = findViewById(R.id.logradiod);
        l_e = findViewById(R.id.logradioe);
        l_opt5 = findViewById(R.id.loge1);
        l_opt4 = findViewById(R.id.d1);
        v_a = findViewById(R.id.radioa);
        v_b = findViewById(R.id.radiob);
        v_c = findViewById(R.id.radioc);
        v_d = findViewById(R.id.radiod);
        e_a = findViewById(R.id.engradioa);
        e_b = findViewById(R.id.engradiob);
        e_c = findViewById(R.id.engradioc);
        e_d = findViewById(R.id.engradiod);
        e_e = findViewById(R.id.engradioe);
        engopt5 = findViewById(R.id.enge5);
        engopt4 = findViewById(R.id.engd2);
        i_a = findViewById(R.id.qlogradioa);
        i_b = findViewById(R.id.qlogradiob);
        i_c = findViewById(R.id.qlogradioc);
        i_d = findViewById(R.id.qlogradiod);
        imagea = findViewById(R.id.imageA);
        imageb = findViewById(R.id.imageB);
        imagec = findViewById(R.id.imageC);
        imaged = findViewById(R.id.imageD);
        testtime = findViewById(R.id.timer);
        linearLayout = findViewById(R.id.rel);
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navHeader = navigationView.getHeaderView(0);
        gri = navHeader.findViewById(R.id.gg);
        end = navHeader.findViewById(R.id.btnend);
        mark = navHeader.findViewById(R.id.btnmark);
        time = navHeader.findViewById(R.id.texttime);
        toolbar = findViewById(R.id.toolbar);
        list = navHeader.findViewById(R.id.navlist);
        simpleZoomControls = findViewById(R.id.simpleZoomControl);
        simpleZoomControls.hide();
        // The "username" preferences supply the assessment type, the test name and the user id
        // read here.
        SharedPreferences userPrefs = getSharedPreferences("username", MODE_PRIVATE);
        assesment = userPrefs.getString("Assesment", "");
        test = userPrefs.getString("Test", "");
        userId = userPrefs.getString("UserId", "");
        // For example, user id "42" gives "Answer42" for answers and "question42" for question
        // data, so each user has separate files.
        SkillAns = "Answer" + userId;
        Skill = "question" + userId;
        final SharedPreferences skillshare = getSharedPreferences(Skill, MODE_PRIVATE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait a moment");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(true);
        // The dialog stays up until getnewData dismisses it on the first render.
        progressDialog.show();
        // Both runnables use a two-second delay on the main thread and the load is posted first,
        // so json is set before Init parses it.
        Handler loadHandler = new Handler();
        loadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                json = skillshare.getString("SkillData", "");
            }
        }, 2000);
        Handler initHandler = new Handler();
        initHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Init();
            }
        }, 2000);
        // Next sets pre_tabid to tabid so maping reads the question being left. That cell is then
        // repainted from its own mark and answer, replacing the current style, before tabid moves
        // up by one. Next is hidden on question num, so tabid stays within 1..num.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pre_tabid = tabid;
                maping();
                SharedPreferences dd = getSharedPreferences(SkillAns, MODE_PRIVATE);
                // A mark takes precedence over the answer check, so a question that is both
                // answered and marked keeps the marked style.
                if (dd.getString(tabid + "Mark", "").equals("Marked")) {
                    View vs = gri.getChildAt(Integer.parseInt(tabid) - 1);
                    LinearLayout li = vs.findViewById(R.id.li);
                    li.setBackgroundResource(R.drawable.marked);
                } else if (ansid.equals("") && ansid == "") {
                    View vs = gri.getChildAt(Integer.parseInt(tabid) - 1);
                    LinearLayout li = vs.findViewById(R.id.li);
                    li.setBackgroundResource(R.drawable.circle);
                } else {
                    View vs = gri.getChildAt(Integer.parseInt(tabid) - 1);
                    final LinearLayout li = vs.findViewById(R.id.li);
                    li.setBackgroundResource(R.drawable.circleans);
                }
                // For example "7" becomes "8", and getnewData then renders question 8 from grid
                // child 7.
                tabid = String.valueOf(Integer.parseInt(tabid) + 1);
                getnewData();
            }
        });
        // Previous mirrors Next, stepping tabid down by one; it is hidden on question 1, so tabid
        // does not fall below 1.
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pre_tabid = tabid;
                maping();
                SharedPreferences dd = getSharedPreferences(SkillAns, MODE_PRIVATE);
                if (dd.getString(tabid + "Mark", "").equals("Marked")) {
                    View vs = gri.getChildAt(Integer.parseInt(tabid) - 1);
                    LinearLayout li = vs.findViewById(R.id.li);
                    li.setBackgroundResource(R.drawable.marked);
                } else if (ansid.equals("") && ansid == "") {
                    View vs = gri.getChildAt(Integer.parseInt(tabid) - 1);
                    final LinearLayout li = vs.findViewById(R.id.li);
                    li.setBackgroundResource(R.drawable.circle);
                } else {
                    View vs = gri.getChildAt(Integer.parseInt(tabid) - 1);
                    final LinearLayout li = vs.findViewById(R.id.li);
                    li.setBackgroundResource(R.drawable.circleans);
                }
                // For example "8" becomes "7".
                tabid = String.valueOf(Integer.parseInt(tabid) - 1);
                getnewData();
            }
        });
        setSupportActionBar(toolbar);

        // Mark commits "Marked" for the current question before repainting, so the check right
        // after reads it back and takes the marked branch. It then moves to a neighbouring
        // question and renders it.
        mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences dd = getSharedPreferences(SkillAns, MODE_PRIVATE);
                SharedPreferences.Editor qd2 = dd.edit();
                qd2.putString(tabid + "Mark", "Marked");
                qd2.commit();
                pre_tabid = tabid;
                maping();
                if (dd.getString(tabid + "Mark", "").equals("Marked")) {
                    View vs = gri.getChildAt(Integer.parseInt(tabid) - 1);
                    LinearLayout li = vs.findViewById(R.id.li);
                    li.setBackgroundResource(R.drawable.marked);
                } else if (ansid.equals("") && ansid == "") {
                    View vs = gri.getChildAt(Integer.parseInt(tabid) - 1);
                    final LinearLayout li = vs.findViewById(R.id.li);
                    li.setBackgroundResource(R.drawable.circle);
                } else {
                    View vs = gri.getChildAt(Integer.parseInt(tabid) - 1);
                    final LinearLayout li = vs.findViewById(R.id.li);
                    li.setBackgroundResource(R.drawable.circleans);
                }
                // on the last question step back, otherwise move forward
                if (tabid.equals(String.valueOf(num))) {
                    // With num 30, marking question 30 moves to 29, because there is no question
                    // 31.
                    tabid = String.valueOf(Integer.parseInt(tabid) - 1);
                } else {
                    tabid = String.valueOf(Integer.parseInt(tabid) + 1);
                }
                getnewData();
            }
        });
        // pre_tabid equals tabid ("1") here, so the first getnewData credits its seconds to
        // question 1.
        pre_tabid = tabid;
        // End submits at once; unlike CheckExam, it does not require every question to be
        // answered.
        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendAnswerData();
            }
        });
    }

    /**
     * Back only closes an open drawer. super is not called, so the Back key never leaves this
     * screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both timers would otherwise keep counting, and the countdown would send the answers,
        // after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (T != null) {
            T.cancel();
        }
    }

    /**
     * Any drawer menu item closes the drawer and recolors the whole grid two seconds later from
     * the stored state; the item itself is not inspected. The drawer field is set in Init.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Handler handler1 = new Handler();
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                recolorGrid();
            }
        }, 2000);

        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Renders question tabid. First it credits the seconds counted since the last render to
     * pre_tabid and restarts the per-question counter. It then takes the question index from the
     * grid cell's number and picks a card from the imgAns and imgQue flags. It fills that card,
     * installs fresh choice listeners, sets Previous and Next visibility and restores the stored
     * choice. Any JSON or view exception is caught and printed, and the steps after it are
     * skipped.
     */
    public void getnewData() {
        try {
            // The first render ends the loading dialog from onCreate; later calls dismiss a dialog
            // that is already hidden.
            progressDialog.dismiss();
            JSONObject jsonObject = new JSONObject(json);
            SharedPreferences dt = getSharedPreferences(SkillAns, MODE_PRIVATE);
            SharedPreferences.Editor qd = dt.edit();
            // add the seconds spent on the previous question to its stored total
            int counttime = dt.getInt(pre_tabid + "timespent", 0);
            // For example, 12 seconds already stored plus a count of 9 saves 21; count then
            // restarts from 0.
            count = count + counttime;
            qd.putInt(pre_tabid + "timespent", count);
            qd.commit();
            count = 0;
            // The old timer is cancelled first so that only one thread adds to count; two live
            // timers would each add a second every second.
            if (T != null) {
                T.cancel();
                T = null;
            }
            T = new Timer();
            // The first tick comes after one second and then one each second. The increment is
            // posted to the UI thread, so count and testtime are only changed there.
            T.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            count++;
                            testtime.setText(String.valueOf(count));
                        }
                    });
                }
            }, 1000, 1000);
            // Grid child tabid - 1 is the cell for question tabid; its text becomes Que_id and the
            // cell gets the current style.
            vs = gri.getChildAt(Integer.parseInt(tabid) - 1);
            textb = vs.findViewById(R.id.textView);
            Que_id = textb.getText().toString();
            li = vs.findViewById(R.id.li);
            li.setBackgroundResource(R.drawable.current);
            // For example, cell text "5" gives index 4 in Answersheet.
            int i = Integer.parseInt(Que_id) - 1;
            JSONArray jsonArray = jsonObject.getJSONArray("Answersheet");
            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
            String topic = jsonObject1.getString("sub");
            subject.setText(topic);
            final SharedPreferences dd = getSharedPreferences(SkillAns, MODE_PRIVATE);
            String imgAns = jsonObject1.getString("imgAns");
            String imgQue = jsonObject1.getString("imgQue");
            // Both flags "false": a text question with text options, shown on the engcard layout.
            if (imgAns.equals("false") && imgQue.equals("false")) {
                final String id = jsonObject1.getString("Qid");
                String ques = jsonObject1.getString("ques");
                logcard.setVisibility(View.GONE);
                noncard.setVisibility(View.GONE);
                engcard.setVisibility(View.VISIBLE);
                imageQueAnscard.setVisibility(View.GONE);
                // e_id shows i + 1, the same number as Que_id.
                e_id.setText("" + (i + 1));
                e_ques.setText("Q." + Que_id + " : " + ques);
                // Old sub-question rows are removed first, so rows from the previous question do
                // not pile up.
                engsubqlist.removeAllViews();
                JSONArray array = jsonObject1.getJSONArray("subquestions");
                for (int k = 0; k < array.length(); k++) {
                    JSONObject jsonObject2 = array.getJSONObject(k);
                    String a = jsonObject2.getString("subquestion");
                    TextView rowTextView = new TextView(this);
                    rowTextView.setText(a);
                    rowTextView.setTextColor(Color.BLACK);
                    rowTextView.setTypeface(Typeface.SERIF, Typeface.BOLD_ITALIC);
                    rowTextView.setPadding(5, 5, 0, 5);
                    engsubqlist.addView(rowTextView);
                }
                // D is made visible again before the option count is checked, because a 3-option
                // question hides it and a later 4- or 5-option question needs it back.
                e_d.setVisibility(View.VISIBLE);
                engopt4.setVisibility(View.VISIBLE);
                JSONArray array1 = jsonObject1.getJSONArray("textjsonarry");
                for (int k = 0; k < array1.length(); k++) {
                    JSONObject jsonObject2 = array1.getJSONObject(k);
                    String a = jsonObject2.getString("Textopt");
                    int arlen = array1.length();
                    // With 3 options D and E are hidden, with 4 only E, and with 5 both are shown.
                    // The checks run on every pass with the same result, and options fill A to E
                    // by position in the array.
                    if (arlen == 3) {
                        e_e.setVisibility(View.GONE);
                        engopt5.setVisibility(View.GONE);
                        e_d.setVisibility(View.GONE);
                        engopt4.setVisibility(View.GONE);
                    }
                    if (arlen == 4) {
                        e_e.setVisibility(View.GONE);
                        engopt5.setVisibility(View.GONE);
                    }
                    if (arlen == 5) {
                        e_e.setVisibility(View.VISIBLE);
                        engopt5.setVisibility(View.VISIBLE);
                    }
                    if (k == 0) {
                        e_a.setText(a);
                    }
                    if (k == 1) {
                        e_b.setText(a);
                    }
                    if (k == 2) {
                        e_c.setText(a);
                    }
                    if (k == 3) {
                        e_d.setText(a);
                    }
                    if (k == 4) {
                        e_e.setText(a);
                    }
                }
                // Every box is cleared before the stored letter is restored further down, so no
                // box keeps the previous question's state.
                e_a.setChecked(false);
                e_b.setChecked(false);
                e_c.setChecked(false);
                e_d.setChecked(false);
                e_e.setChecked(false);
                scrollView.smoothScrollTo(0, 0);
                // When onClick runs the box has already toggled. Unchecking stores "" for the
                // question; checking stores its letter and unchecks the others, so at most one
                // letter is saved. Both paths rewrite the question's Qid and topic and clear its
                // mark. tabid is read at click time, while id and topic belong to the question
                // rendered when the listener was set.
                e_a.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!e_a.isChecked()) {
                            SharedPreferences.Editor qd = dd.edit();
                            qd.putString(tabid, "");
                            qd.putString(tabid + "Ans", id);
                            qd.putString(tabid + "Top", topic);
                            qd.putString(tabid + "Mark", "");
                            qd.commit();
                            e_a.setChecked(false);
                        } else if (e_a.isChecked()) {
                            SharedPreferences.Editor qd = dd.edit();
                            qd.putString(tabid, "a");
                            qd.putString(tabid + "Ans", id);
                            qd.putString(tabid + "Top", topic);
                            qd.putString(tabid + "Mark", "");
                            qd.commit();
                            e_a.setChecked(true);
                            e_b.setChecked(false);
                            e_c.setChecked(false);
                            e_d.setChecked(false);
                            e_e.setChecked(false);
                        }
                    }
                });
                // Same handling as A, storing "b".
                e_b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!e_b.isChecked()) {
                            SharedPreferences.Editor qd = dd.edit();
                            qd.putString(tabid, "");
                            qd.putString(tabid + "Ans", id);
                            qd.putString(tabid + "Top", topic);
                            qd.putString(tabid + "Mark", "");
                            qd.commit();
                            e_b.setChecked(false);
                        } else if (e_b.isChecked()) {
                            SharedPreferences.Editor qd = dd.edit();
                            qd.putString(tabid, "b");
                            qd.putString(tabid + "Ans", id);
                            qd.putString(tabid + "Top", topic);
                            qd.putString(tabid + "Mark", "");
                            qd.commit();
                            e_a.setChecked(false);
                            e_b.setChecked(true);
                            e_c.setChecked(false);
                            e_d.setChecked(false);
                            e_e.setChecked(false);
                        }
                    }
                });
                // Same handling as A, storing "c".
                e_c.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!e_c.isChecked()) {
                            SharedPreferences.Editor qd = dd.edit();
                            qd.putString(tabid, "");
                            qd.putString(tabid + "Ans", id);
                            qd.putString(tabid + "Top", topic);
                            qd.putString(tabid + "Mark", "");
                            qd.commit();
                            e_c.setChecked(false);
                        } else if (e_c.isChecked()) {
                            SharedPreferences.Editor qd = dd.edit();
                            qd.putString(tabid, "c");
                            qd.putString(tabid + "Ans", id);
                            qd.putString(tabid + "Top", topic);
                            qd.putString(tabid + "Mark", "");
                            qd.commit();
                            e_a.setChecked(false);
                            e_b.setChecked(false);
                            e_c.setChecked(true);
                            e_d.setChecked(false);
                            e_e.setChecked(false);
                        }
                    }
                });
                // Same handling as A, storing "d".
                e_d.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!e_d.isChecked()) {
                            SharedPreferences.Editor qd = dd.edit();
                            qd.putString(tabid, "");
                            qd.putString(tabid + "Ans", id);
                            qd.putString(tabid + "Top", topic);
                            qd.putString(tabid + "Mark", "");
                            qd.commit();
                            e_d.setChecked(false);
                        } else if (e_d.isChecked()) {
                            SharedPreferences.Editor qd = dd.edit();
                            qd.putString(tabid, "d");
                            qd.putString(tabid + "Ans", id);
                            qd.putString(tabid + "Top", topic);
                            qd.putString(tabid + "Mark", "");
                            qd.commit();
                            e_a.setChecked(false);
                            e_b.setChecked(false);
                            e_c.setChecked(false);
                            e_d.setChecked(true);
                            e_e.setChecked(false);
                        }
                    }
                });
                // Same handling as A, storing "e".
                e_e.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!e_e.isChecked()) {
                            SharedPreferences.Editor qd = dd.edit();
                            qd.putString(tabid, "");
                            qd.putString(tabid + "Ans", id);
                            qd.putString(tabid + "Top", topic);
                            qd.putString(tabid + "Mark", "");
                            qd.commit();
                            e_e.setChecked(false);
                        } else if (e_e.isChecked()) {
                            SharedPreferences.Editor qd = dd.edit();
                            qd.putString(tabid, "e");
                            qd.putString(tabid + "Ans", id);
                            qd.putString(tabid + "Top", topic);
                            qd.putString(tabid + "Mark", "");
                            qd.commit();
                            e_a.setChecked(false);
                            e_b.setChecked(false);
                            e_c.setChecked(false);
                            e_d.setChecked(false);
                            e_e.setChecked(true);
                        }
                    }
                });
                // Parsing and re-formatting drops leading zeros or a plus sign, e.g. "07" becomes
                // "7", so the string comparisons with "1" and num below match.
                tabid = String.valueOf(Integer.parseInt(tabid));
                // Previous is hidden on question 1 and Next on the last question, num. Every other
                // question shows both buttons.
                if (tabid.equals("1")) {
                    previous.setVisibility(View.GONE);
                }
                if (tabid.equals(String.valueOf(num))) {
                    next.setVisibility(View.GONE);

                }
                if (!tabid.equals("1")) {
                    previous.setVisibility(View.VISIBLE);
                }
                if (!tabid.equals(String.valueOf(num))) {
                    next.setVisibility(View.VISIBLE);
                }
                // The stored letter and mark of this question are read back, and its cell is given
                // the current style again.
                ansid = dd.getString(tabid, "");
                String mar = dd.getString(tabid + "Mark", "");
                vs = gri.getChildAt(Integer.parseInt(tabid) - 1);
                textb = vs.findViewById(R.id.textView);
                li = vs.findViewById(R.id.li);
                li.setBackgroundResource(R.drawable.current);
                // For example, a stored "c" checks C and leaves the other boxes as cleared above.
                if (ansid.equals("a")) {
                    e_a.setChecked(true);
                }
                if (ansid.equals("b")) {
                    e_b.setChecked(true);
                }
                if (ansid.equals("c")) {
                    e_c.setChecked(true);
                }
                if (ansid.equals("d")) {
                    e_d.setChecked(true);
                }
                if (ansid.equals("e")) {
                    e_e.setChecked(true);
                }
                // When a question that is answered and marked is shown again, its mark is dropped,
                // so from then on the answer decides its cell style.
                if ((e_a.isChecked() || e_b.isChecked() || e_c.isChecked() || e_d.isChecked() || e_e.isChecked()) && mar.equals("Marked")) {
                    SharedPreferences.Editor qd2 = dd.edit();
                    qd2.putString(tabid + "Mark", "");
                    qd2.commit();
                }
            }
            // imgQue "true" with imgAns "false": a question image with text options, shown on the
            // logcard layout. queImg holds Base64 image bytes decoded into the bitmap, and quesimg
            // is the question text.
            if (imgAns.equals("false") && imgQue.equals("true")) {
                String ques = jsonObject1.getString("quesimg");
                final String id = jsonObject1.getString("Qid");
                String ques1 = jsonObject1.getString("queImg");
                byte[] imageBytes = Base64.decode(ques1, Base64.DEFAULT);
                Bitmap theImage = BitmapFactory.decodeStream(new ByteArrayInputStream(imageBytes));
                logimageView2.setImageBitmap(theImage);
                logsubquelist.removeAllViews();
                JSONArray array = jsonObject1.getJSONArray("subquestions");
                for (int k = 0; k < array.length(); k++) {
                    JSONObject jsonObject2 = array.getJSONObject(k);
                    String a = jsonObject2.getString("subquestion");
                    TextView rowTextView = new TextView(this);
                    rowTextView.setText(a);
                    rowTextView.setTextColor(Color.BLACK);
                    rowTextView.setTypeface(Typeface.SERIF, Typeface.BOLD_ITALIC);
                    rowTextView.setPadding(5, 5, 0, 5);
                    logsubquelist.addView(rowTextView);
                }
                // A to D are made visible before the option-count rules run; E's visibility is set
                // only by those rules.
                l_a.setVisibility(View.VISIBLE);
                l_b.setVisibility(View.VISIBLE);
                l_c.setVisibility(View.VISIBLE);
                l_d.setVisibility(View.VISIBLE);
                l_opt4.setVisibility(View.VISIBLE);
                JSONArray array1 = jsonObject1.getJSONArray("textjsonarry");
                // An empty option array hides all five boxes for this question.
                if (array1 != null && array1.length() > 0) {
                    for (int k = 0; k < array1.length(); k++) {
                        JSONObject jsonObject2 = array1.getJSONObject(k);
                        String a = jsonObject2.getString("Textopt");
                        int arlen = array1.length();
                        if (arlen == 3) {
                            l_e.setVisibility(View.GONE);
                            l_opt5.setVisibility(View.GONE);
                            l_d.setVisibility(View.GONE);
                            l_opt4.setVisibility(View.GONE);
                        }
                        if (arlen == 4) {
                            l_e.setVisibility(View.GONE);
                            l_opt5.setVisibility(View.GONE);
                        }
                        if (arlen == 5) {
                            l_e.setVisibility(View.VISIBLE);
                            l_opt5.setVisibility(View.VISIBLE);
                        }
                        if (k == 0) {
                            l_a.setText(a);
                        }
                        if (k == 1) {
                            l_b.setText(a);
                        }
                        if (k == 2) {
                            l_c.setText(a);
                        }
                        if (k == 3) {
                            l_d.setText(a);
                        }
                        if (k == 4) {
                            l_e.setText(a);
                        }
                    }
                } else {
                    l_a.setVisibility(View.GONE);
                    l_b.setVisibility(View.GONE);
                    l_c.setVisibility(View.GONE);
                    l_d.setVisibility(View.GONE);
                    l_e.setVisibility(View.GONE);
                }
                // Only logcard is shown; the other three cards are hidden.
                logcard.setVisibility(View.VISIBLE);
                noncard.setVisibility(View.GONE);
                engcard.setVisibility(View.GONE);
                imageQueAnscard.setVisibility(View.GONE);
                logid.setText("" + (i + 1));
                logques.setText("Q." + Que_id + " : " + ques);
                l_a.setChecked(false);
                l_b.setChecked(false);
                l_c.setChecked(false);
                l_d.setChecked(false);
                l_e.setChecked(false);
                scrollView.smoothScrollTo(0, 0);
                // The five listeners below follow the same toggling rules as the text card, on the
                // l_ boxes.
                l_a.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!l_a.isChecked()) {
                            SharedPreferences.Editor qd = dd.edit();
                            qd.putString(tabid, "");
                            qd.putString(tabid + "Ans", id);
                            qd.putString(tabid + "Top", topic);
                            qd.putString(tabid + "Mark", "");
                            qd.commit();
                            l_a.setChecked(false);
                        } else if (l_a.isChecked()) {
                            SharedPreferences.Editor qd = dd.edit();
                            qd.putString(tabid, "a");
                            qd.putString(tabid + "Ans", id);
                            qd.putString(tabid + "Top", topic);
                            qd.putString(tabid + "Mark", "");
                            qd.commit();
                            l_a.setChecked(true);
                            l_b.setChecked(false);
                            l_c.setChecked(false);
                            l_d.setChecked(false);
                            l_e.setChecked(false);
                        }
                    }
                });
                l_b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!l_b.isChecked()) {
                            SharedPreferences.Editor qd = dd.edit();
                            qd.putString(tabid, "");
                            qd.putString(tabid + "Ans", id);
                            qd.putString(tabid + "Top", topic);
                            qd.putString(tabid + "Mark", "");
                            qd.commit();
                            l_b.setChecked(false);
                        } else if (l_b.isChecked()) {
                            SharedPreferences.Editor qd = dd.edit();
                            qd.putString(tabid, "b");
                            qd.putString(tabid + "Ans", id);
                            qd.putString(tabid + "Top", topic);
                            qd.putString(tabid + "Mark", "");
                            qd.commit();
                            l_a.setChecked(false);
                            l_b.setChecked(true);
                            l_c.setChecked(false);
                            l_d.setChecked(false);
                            l_e.setChecked(false);
                        }
                    }
                });
                l_c.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!l_c.isChecked()) {
                            SharedPreferences.Editor qd = dd.edit();
                            qd.putString(tabid, "");
                            qd.putString(tabid + "Ans", id);
                            qd.putString(tabid + "Top", topic);
                            qd.putString(tabid + "Mark", "");
                            qd.commit();
                            l_c.setChecked(false);
                        } else if (l_c.isChecked()) {
                            SharedPreferences.Editor qd = dd.edit();
                            qd.putString(tabid, "c");
                            qd.putString(tabid + "Ans", id);
                            qd.putString(tabid + "Top", topic);
                            qd.putString(tabid + "Mark", "");
                            qd.commit();
                            l_a.setChecked(false);
                            l_b.setChecked(false);
                            l_c.setChecked(true);
                            l_d.setChecked(false);
                            l_e.setChecked(false);
                        }
                    }
                });
                l_d.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!l_d.isChecked()) {
                            SharedPreferences.Editor qd = dd.edit();
                            qd.putString(tabid, "");
                            qd.putString(tabid + "Ans", id);
                            qd.putString(tabid + "Top", topic);
                            qd.putString(tabid + "Mark", "");
                            qd.commit();
                            l_d.setChecked(false);
                        } else if (l_d.isChecked()) {
                            SharedPreferences.Editor qd = dd.edit();
                            qd.putString(tabid, "d");
                            qd.putString(tabid + "Ans", id);
                            qd.putString(tabid + "Top", topic);
                            qd.putString(tabid + "Mark", "");
                            qd.commit();
                            l_a.setChecked(false);
                            l_b.setChecked(false);
                            l_c.setChecked(false);
                            l_d.setChecked(true);
                            l_e.setChecked(false);
                        }
                    }
                });
                l_e.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!l_e.isChecked()) {
                            SharedPreferences.Editor qd = dd.edit();
                            qd.putString(tabid, "");
                            qd.putString(tabid + "Ans", id);
                            qd.putString(tabid + "Top", topic);
                            qd.putString(tabid + "Mark", "");
                            qd.commit();
                            l_e.setChecked(false);
                        } else if (l_e.isChecked()) {
                            SharedPreferences.Editor qd = dd.edit();
                            qd.putString(tabid, "e");
                            qd.putString(tabid + "Ans", id);
                            qd.putString(tabid + "Top", topic);
                            qd.putString(tabid + "Mark", "");
                            qd.commit();
                            l_a.setChecked(false);
                            l_b.setChecked(false);
                            l_c.setChecked(false);
                            l_d.setChecked(false);
                            l_e.setChecked(true);
                        }
                    }
                });
                // Previous and Next visibility follow the same rules as the text card.
                tabid = String.valueOf(Integer.parseInt(tabid));
                if (tabid.equals("1")) {
                    previous.setVisibility(View.GONE);
                }
                if (tabid.equals(String.valueOf(num))) {
                    next.setVisibility(View.GONE);

                }
                if (!tabid.equals("1")) {
                    previous.setVisibility(View.VISIBLE);
                }
                if (!tabid.equals(String.valueOf(num))) {
                    next.setVisibility(View.VISIBLE);
                }
                // The choice is restored as in the text card, and an answered question's mark is
                // cleared.
                ansid = dd.getString(tabid, "");
                String mar = dd.getString(tabid + "Mark", "");
                vs = gri.getChildAt(Integer.parseInt(tabid) - 1);
                textb = vs.findViewById(R.id.textView);
                li = vs.findViewById(R.id.li);
                li.setBackgroundResource(R.drawable.current);
                if (ansid.equals("a")) {
                    l_a.setChecked(true);
                }
                if (ansid.equals("b")) {
                    l_b.setChecked(true);
                }
                if (ansid.equals("c")) {
                    l_c.setChecked(true);
                }
                if (ansid.equals("d")) {
                    l_d.setChecked(true);
                }
                if (ansid.equals("e")) {
                    l_e.setChecked(true);
                }
                if ((l_a.isChecked() || l_b.isChecked() || l_c.isChecked() || l_d.isChecked() || l_e.isChecked()) && mar.equals("Marked")) {
                    SharedPreferences.Editor qd2 = dd.edit();
                    qd2.putString(tabid + "Mark", "");
                    qd2.commit();
                }
            }
            // Both flags "true": a question image with image options, shown on the imageQueAnscard
            // layout with four boxes, A to D. Array entries past the fourth are decoded but not
            // shown.
            if (imgAns.equals("true") && imgQue.equals("true")) {
                String ques = jsonObject1.getString("quesimg");
                final String id = jsonObject1.getString("Qid");
                String ques1 = jsonObject1.getString("queImg");
                byte[] imageBytes = Base64.decode(ques1, Base64.DEFAULT);
                Bitmap theImage = BitmapFactory.decodeStream(new ByteArrayInputStream(imageBytes));
                imlogimageView2.setImageBitmap(theImage);
                nonlogsubqueslist.removeAllViews();
                JSONArray array = jsonObject1.getJSONArray("subquestions");
                for (int k = 0; k < array.length(); k++) {
                    JSONObject jsonObject2 = array.getJSONObject(k);
                    String a = jsonObject2.getString("subquestion");
                    TextView rowTextView = new TextView(this);
                    rowTextView.setText(a);
                    rowTextView.setTextColor(Color.BLACK);
                    rowTextView.setTypeface(Typeface.SERIF, Typeface.BOLD_ITALIC);
                    rowTextView.setPadding(5, 5, 0, 5);
                    nonlogsubqueslist.addView(rowTextView);
                }
                JSONArray js = jsonObject1.getJSONArray("imagejsonarry");
                for (int k = 0; k < js.length(); k++) {
                    JSONObject object = js.getJSONObject(k);
                    String im = object.getString("imgopt");
                    byte[] imageBytes1 = Base64.decode(im, Base64.DEFAULT);
                    Bitmap theImage1 = BitmapFactory.decodeStream(new ByteArrayInputStream(imageBytes1));
                    if (k == 0) {
                        imagea.setImageBitmap(theImage1);
                    }
                    if (k == 1) {
                        imageb.setImageBitmap(theImage1);
                    }
                    if (k == 2) {
                        imagec.setImageBitmap(theImage1);
                    }
                    if (k == 3) {
                        imaged.setImageBitmap(theImage1);
                    }
                }
                logcard.setVisibility(View.GONE);
                imageQueAnscard.setVisibility(View.VISIBLE);
                noncard.setVisibility(View.GONE);
                engcard.setVisibility(View.GONE);
                imlogid.setText("" + (i + 1));
                imlogques.setText("Q." + Que_id + " : " + ques);
                i_a.setChecked(false);
                i_b.setChecked(false);
                i_c.setChecked(false);
                i_d.setChecked(false);
                scrollView.smoothScrollTo(0, 0);
                // Four-box version of the same toggling rules; no letter "e" can be stored for
                // this layout.
                i_a.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!i_a.isChecked()) {
                            SharedPreferences.Editor qd = dd.edit();
                            qd.putString(tabid, "");
                            qd.putString(tabid + "Ans", id);
                            qd.putString(tabid + "Top", topic);
                            qd.putString(tabid + "Mark", "");
                            qd.commit();
                            i_a.setChecked(false);
                        } else if (i_a.isChecked()) {
                            SharedPreferences.Editor qd = dd.edit();
                            qd.putString(tabid, "a");
                            qd.putString(tabid + "Ans", id);
                            qd.putString(tabid + "Top", topic);
                            qd.putString(tabid + "Mark", "");
                            qd.commit();
                            i_a.setChecked(true);
                            i_b.setChecked(false);
                            i_c.setChecked(false);
                            i_d.setChecked(false);
                        }
                    }
                });
                i_b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!i_b.isChecked()) {
                            SharedPreferences.Editor qd = dd.edit();
                            qd.putString(tabid, "");
                            qd.putString(tabid + "Ans", id);
                            qd.putString(tabid + "Top", topic);
                            qd.putString(tabid + "Mark", "");
                            qd.commit();
                            i_b.setChecked(false);
                        } else if (i_b.isChecked()) {
                            SharedPreferences.Editor qd = dd.edit();
                            qd.putString(tabid, "b");
                            qd.putString(tabid + "Ans", id);
                            qd.putString(tabid + "Top", topic);
                            qd.putString(tabid + "Mark", "");
                            qd.commit();
                            i_a.setChecked(false);
                            i_b.setChecked(true);
                            i_c.setChecked(false);
                            i_d.setChecked(false);
                        }
                    }
                });
                // C works like the others and also shows a toast with its new state.
                i_c.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!i_c.isChecked()) {
                            SharedPreferences.Editor qd = dd.edit();
                            qd.putString(tabid, "");
                            qd.putString(tabid + "Ans", id);
                            qd.putString(tabid + "Top", topic);
                            qd.putString(tabid + "Mark", "");
                            qd.commit();
                            i_c.setChecked(false);
                            Toast.makeText(getApplicationContext(), "unchecked", Toast.LENGTH_LONG).show();
                        } else if (i_c.isChecked()) {
                            Toast.makeText(getApplicationContext(), "checked", Toast.LENGTH_LONG).show();
                            SharedPreferences.Editor qd = dd.edit();
                            qd.putString(tabid, "c");
                            qd.putString(tabid + "Ans", id);
                            qd.putString(tabid + "Top", topic);
                            qd.putString(tabid + "Mark", "");
                            qd.commit();
                            i_a.setChecked(false);
                            i_b.setChecked(false);
                            i_c.setChecked(true);
                            i_d.setChecked(false);
                        }
                    }
                });
                i_d.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!i_d.isChecked()) {
                            SharedPreferences.Editor qd = dd.edit();
                            qd.putString(tabid, "");
                            qd.putString(tabid + "Ans", id);
                            qd.putString(tabid + "Top", topic);
                            qd.putString(tabid + "Mark", "");
                            qd.commit();
                            i_d.setChecked(false);
                        } else if (i_d.isChecked()) {
                            SharedPreferences.Editor qd = dd.edit();
                            qd.putString(tabid, "d");
                            qd.putString(tabid + "Ans", id);
                            qd.putString(tabid + "Top", topic);
                            qd.putString(tabid + "Mark", "");
                            qd.commit();
                            i_a.setChecked(false);
                            i_b.setChecked(false);
                            i_c.setChecked(false);
                            i_d.setChecked(true);
                        }
                    }
                });
                // Previous and Next visibility follow the same rules as the other cards.
                tabid = String.valueOf(Integer.parseInt(tabid));
                if (tabid.equals("1")) {
                    previous.setVisibility(View.GONE);
                }
                if (tabid.equals(String.valueOf(num))) {
                    next.setVisibility(View.GONE);
                }
                if (!tabid.equals("1")) {
                    previous.setVisibility(View.VISIBLE);
                }
                if (!tabid.equals(String.valueOf(num))) {
                    next.setVisibility(View.VISIBLE);
                }
                // The stored letter is restored into A to D, and an answered question's mark is
                // cleared.
                ansid = dd.getString(tabid, "");
                String mar = dd.getString(tabid + "Mark", "");
                vs = gri.getChildAt(Integer.parseInt(tabid) - 1);
                textb = vs.findViewById(R.id.textView);
                li = vs.findViewById(R.id.li);
                li.setBackgroundResource(R.drawable.current);
                if (ansid.equals("a")) {
                    i_a.setChecked(true);
                }
                if (ansid.equals("b")) {
                    i_b.setChecked(true);
                }
                if (ansid.equals("c")) {
                    i_c.setChecked(true);
                }
                if (ansid.equals("d")) {
                    i_d.setChecked(true);
                }
                if ((i_a.isChecked() || i_b.isChecked() || i_c.isChecked() || i_d.isChecked()) && mar.equals("Marked")) {
                    SharedPreferences.Editor qd2 = dd.edit();
                    qd2.putString(tabid + "Mark", "");
                    qd2.commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paints the cell of question tabid from the mark and answer stored for pre_tabid. Callers
     * that set the two fields equal beforehand paint a question with its own state. A "Marked"
     * value gives the marked style; an empty Mark with a letter gives the answered style; any
     * other Mark value leaves the cell as it is. It also leaves pre_tabid's letter in ansid.
     */
    public void maping() {
        SharedPreferences dd = getSharedPreferences(SkillAns, MODE_PRIVATE);
        // Parsing and formatting again turns a value like "07" into "7", so it matches the
        // preference keys.
        tabid = String.valueOf(Integer.parseInt(tabid));
        ansid = dd.getString(pre_tabid, "");
        String mar = dd.getString(pre_tabid + "Mark", "");
        if (mar.equals("Marked")) {
            View vs = gri.getChildAt(Integer.parseInt(tabid) - 1);
            LinearLayout li = vs.findViewById(R.id.li);
            li.setBackgroundResource(R.drawable.marked);
        } else if (ansid.equals("") && ansid == "") {
            View vs = gri.getChildAt(Integer.parseInt(tabid) - 1);
            final LinearLayout li = vs.findViewById(R.id.li);
            li.setBackgroundResource(R.drawable.circle);
        } else if (mar.equals("")) {
            View vs = gri.getChildAt(Integer.parseInt(tabid) - 1);
            final LinearLayout li = vs.findViewById(R.id.li);
            li.setBackgroundResource(R.drawable.circleans);
        }
    }
    /**
     * Sets Previous and Next visibility for tabid and paints that cell from its own stored state.
     * The topic list and grid clicks call it before changing tabid, so the cell being left loses
     * its current style.
     */
    public void tracking() {
        SharedPreferences dd = getSharedPreferences(SkillAns, MODE_PRIVATE);
        tabid = String.valueOf(Integer.parseInt(tabid));
        if (tabid.equals("1")) {
            previous.setVisibility(View.GONE);
        }
        if (tabid.equals(String.valueOf(num))) {
            next.setVisibility(View.GONE);
        }
        if (!tabid.equals("1")) {
            previous.setVisibility(View.VISIBLE);
        }
        if (!tabid.equals(String.valueOf(num))) {
            next.setVisibility(View.VISIBLE);
        }
        ansid = dd.getString(tabid, "");
        if (dd.getString(tabid+ "Mark", "").equals("Marked")) {
            View vs = gri.getChildAt(Integer.parseInt(tabid) - 1);
            LinearLayout li = vs.findViewById(R.id.li);
            li.setBackgroundResource(R.drawable.marked);
        } else if (ansid.equals("") && ansid == "") {
            View vs = gri.getChildAt(Integer.parseInt(tabid) - 1);
            final LinearLayout li = vs.findViewById(R.id.li);
            li.setBackgroundResource(R.drawable.circle);
        } else {
            View vs = gri.getChildAt(Integer.parseInt(tabid) - 1);
            final LinearLayout li = vs.findViewById(R.id.li);
            li.setBackgroundResource(R.drawable.circleans);
        }
    }
    /**
     * Renders question tabid; Init uses it for the first render.
     */
    public void showCurrentQuestion() {
        getnewData();

    }

    /**
     * Posts params, which hold the SkillAnswerData field filled by SendAnswerData, with a
     * 30-second timeout. The handler runs on the main thread, so it can change views and start
     * activities directly.
     */
    public void makeHTTPCallforlog() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(30000);
        client.post(ServerConfig.base() + "/Testing.jsp", params, new AsyncHttpResponseHandler() {
            public void onSuccess(String response) {
                // Both files are cleared and committed before they are deleted. The cleared
                // in-memory copies would otherwise still hold the old answers and questions the
                // next time they are requested in this process.
                File prefsdir = new File(getApplicationInfo().dataDir, "shared_prefs");
                SharedPreferences ss = getSharedPreferences(SkillAns, MODE_PRIVATE);
                SharedPreferences.Editor editor = ss.edit();
                editor.clear();
                editor.commit();
                final SharedPreferences skillshare = getSharedPreferences(Skill, MODE_PRIVATE);
                SharedPreferences.Editor skeditor = skillshare.edit();
                skeditor.clear();
                skeditor.commit();
                new File(prefsdir, SkillAns + ".xml").delete();
                new File(prefsdir, Skill + ".xml").delete();
                // editors is committed only in the first branch below, so giventest is written
                // only there.
                SharedPreferences s1 = getSharedPreferences("username", MODE_PRIVATE);
                SharedPreferences.Editor editors = s1.edit();
                Snackbar.make(findViewById(android.R.id.content), "Success", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
                // The dialog is shown again while the next screen opens.
                progressDialog.show();
                // The "Both" assessment, or any of the three named tests, marks giventest as
                // completed and returns to StartTest; every other case goes to Exit. The flags
                // clear the task, so Back cannot return to this test.
                if (assesment.equals("Both") || test.equals("Employability Test") || test.equals("Employability Test Counselling") || test.equals("Employability Guidance Program")) {
                    editors.putString("giventest", "completed");
                    editors.commit();
                    Intent intent = new Intent(Skill_Test_Start.this, StartTest.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Skill_Test_Start.this, Exit.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }

            public void onFailure(int statusCode, Throwable error, String content) {
                // Only 404 and 500 lead to HM. For any other failure the stored answers stay and
                // the progress dialog goes, so End can send them again.
                if (statusCode == 404) {
                    Snackbar.make(findViewById(android.R.id.content), "Requested resource not found", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
                    Intent intent = new Intent(Skill_Test_Start.this, Home_M.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (statusCode == 500) {
                    Snackbar.make(findViewById(android.R.id.content), "Something went wrong at server end", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
                    Intent intent = new Intent(Skill_Test_Start.this, Home_M.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    progressDialog.dismiss();
                    Snackbar.make(findViewById(android.R.id.content), "oops !! Something went wrong", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
                }
            }
        });
    }

    /**
     * Checks that every question from 1 to num has a stored letter. If any is empty it only shows
     * a toast; otherwise it submits. With num 0 nothing is checked and the answers are sent.
     */
    public void CheckExam() {
        endexam = false;
        for (int i = 1; i <= num; i++) {
            SharedPreferences ss = getSharedPreferences(SkillAns, MODE_PRIVATE);
            if (ss.getString(String.valueOf(i), "").equals("")) {
                endexam = true;
            }
        }
        if (endexam) {
            Toast.makeText(getApplicationContext(), "Please attempt all question", Toast.LENGTH_LONG).show();
        }
        if (!endexam) {
            SendAnswerData();
        }
    }

    /**
     * Submits the test. It credits the seconds on the question being shown, stops both timers and
     * builds one JSON object per question from the answers file. It then wraps the array with the
     * user id and posts it through makeHTTPCallforlog. The metadata comes from what Init stored,
     * so only preferences are read here, not json.
     */
    public void SendAnswerData() {
        SharedPreferences dt = getSharedPreferences(SkillAns, MODE_PRIVATE);
        progressDialog.show();
        SharedPreferences.Editor qd = dt.edit();
        // The question on screen is credited here, because no later getnewData will credit it.
        int counttime = dt.getInt(tabid + "timespent", 0);
        count = count + counttime;
        qd.putInt(tabid + "timespent", count);
        qd.commit();
        if (T != null) {
            T.cancel();
            T = null;
        }
        // Cancelling the countdown stops a later onFinish from submitting a second time.
        countDownTimer.cancel();
        mainobject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        SharedPreferences ss = getSharedPreferences(SkillAns, MODE_PRIVATE);
        // Question i supplies its Qid as "Q", the chosen letter as "A", the sub topic as "T", the
        // "top" value as "Top", the other fields Init copied, and its seconds as the integer
        // "timespent". An unanswered question is sent with "A" as "".
        for (int i = 1; i <= num; i++) {
            String ans = ss.getString(String.valueOf(i), "");
            String queid = ss.getString(String.valueOf(i) + "Ans", "");
            String top = ss.getString(String.valueOf(i) + "Top", "");
            String image = ss.getString(String.valueOf(i) + "imgQue", "");
            String topic = ss.getString(String.valueOf(i) + "Topic", "");
            String atte = ss.getString(String.valueOf(i) + "atte", "");
            String lat = ss.getString(String.valueOf(i) + "lat", "");
            String time = ss.getString(String.valueOf(i) + "time", "");
            String comp = ss.getString(String.valueOf(i) + "comp", "");
            String comm = ss.getString(String.valueOf(i) + "comm", "");
            String situ = ss.getString(String.valueOf(i) + "situ", "");
            String prob = ss.getString(String.valueOf(i) + "prob", "");
            String qdid = ss.getString(String.valueOf(i) + "qdid", "");
            int ct = ss.getInt(String.valueOf(i) + "timespent", 0);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Q", queid);
                jsonObject.put("qdid", qdid);
                jsonObject.put("A", ans);
                jsonObject.put("T", top);
                jsonObject.put("Image", image);
                jsonObject.put("Atte", atte);
                jsonObject.put("Lat", lat);
                jsonObject.put("Top", topic);
                jsonObject.put("comp", comp);
                jsonObject.put("comm",comm);
                jsonObject.put("situ",situ);
                jsonObject.put("prob", prob);
                jsonObject.put("timem", time);
                jsonObject.put("timespent", ct);
                jsonArray.put(jsonObject);
                Log.d("", jsonArray.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            mainobject.put("UserId", userId);
            mainobject.put("AnswerData", jsonArray);
            // The whole payload travels as one string in the SkillAnswerData form field.
            params.put("SkillAnswerData", mainobject.toString());
            makeHTTPCallforlog();
        } catch (Exception e) {
        }
        Log.d("", jsonArray.toString());
    }

    /**
     * Recolors cells 1 to num from storage, where marked beats answered and answered beats
     * unanswered. It overwrites the ansid field; tabid, the question on screen, is kept. The
     * current style is not applied here.
     */
    public void recolorGrid() {
        SharedPreferences ss = getSharedPreferences(SkillAns, MODE_PRIVATE);
        for (int i = 1; i <= num; i++) {
            String tabid = String.valueOf(i);
            ansid = ss.getString(tabid, "");
            if (ss.getString(tabid + "Mark", "").equals("Marked")) {
                View vs = gri.getChildAt(Integer.parseInt(tabid) - 1);
                final LinearLayout li = vs.findViewById(R.id.li);
                li.setBackgroundResource(R.drawable.marked);
            } else if (ansid.equals("") && ansid == "") {
                View vs = gri.getChildAt(Integer.parseInt(tabid) - 1);
                final LinearLayout li = vs.findViewById(R.id.li);
                li.setBackgroundResource(R.drawable.circle);
            } else {
                View vs = gri.getChildAt(Integer.parseInt(tabid) - 1);
                final LinearLayout li = vs.findViewById(R.id.li);
                li.setBackgroundResource(R.drawable.circleans);
            }
        }
    }

    /**
     * Reads each question's "sub" into mylist and adds the values not yet seen to mylistshow,
     * keeping their first-seen order. For example, subs A, B, A, C give mylistshow A, B, C.
     * Neither list is cleared first, so each call appends again.
     */
    public void getlist() {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("Answersheet");
            for (int k = 0; k < jsonArray.length(); k++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(k);
                final String id = jsonObject1.getString("Qid");
                String topic = jsonObject1.getString("sub");
                mylist.add(topic);
            }
            ArrayList<String> arrayList = new ArrayList<>(mylist);
            // keep each topic once, in first-seen order
            Set<String> store = new HashSet<>();
            for (String name : arrayList) {
                if (!store.contains(name)) {
                    store.add(name);
                    mylistshow.add(name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

        }
    }

    public void onload() {
        recolorGrid();
    }

    /**
     * Every touch that reaches the activity goes to the pinch detector and is reported as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleGDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Pinch handler that scales both question image views by the same running factor; it accepts
     * every gesture and ignores its end.
     */
    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector sgd) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector sgd) {
        }

        @Override
        public boolean onScale(ScaleGestureDetector sgd) {
            // The factor compounds: pinches of 1.2 and then 1.5 leave the scale at 1.8.
            scale *= sgd.getScaleFactor();
            imlogimageView2.setScaleX(scale);
            logimageView2.setScaleX(scale);
            imlogimageView2.setScaleY(scale);
            logimageView2.setScaleY(scale);
            Log.i("Main", String.valueOf(scale));
            return true;
        }
    }

    /**
     * Builds the screen from json. It wires the topic list, stores per-question metadata and sets
     * num, then fills the grid. It also queues a grid recolor, sets up the drawer toggle, fills
     * the topic list, starts the countdown from the remaining time and queues the first render.
     * Each JSON failure is caught and printed, so with bad data the grid can stay empty while the
     * countdown still starts.
     */
    private void Init() {
        scaleGDetector = new ScaleGestureDetector(this, new ScaleListener());
        // drawer is assigned here; onNavigationItemSelected relies on it.
        drawer = findViewById(R.id.drawer_layout);
        arrayAdapter = new ArrayAdapter<String>(this, R.layout.monthyear, R.id.monthyear, mylistshow);
        list.setAdapter(arrayAdapter);
        // Choosing a topic jumps to the first question whose sub equals the chosen text.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                String data = parent.getItemAtPosition(position).toString();
                // The cell being left is repainted from its own state before tabid changes.
                tracking();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray jsonArray = jsonObject.getJSONArray("Answersheet");
                    // jump to the first question of the chosen topic
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        final String id1 = jsonObject1.getString("Qid");
                        String topic = jsonObject1.getString("sub");
                        if (topic.equals(data)) {
                            // For example, if the topic first appears at index 6, datainter
                            // becomes "7". If no question has the topic, datainter keeps its
                            // earlier value.
                            datainter = String.valueOf(i + 1);
                            break;
                        }
                    }
                } catch (Exception e) {

                }
                pre_tabid = tabid;
                tabid = datainter;
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
                // The destination cell gets the current style before rendering; getnewData applies
                // it again.
                View vs =gri.getChildAt(Integer.parseInt(tabid) - 1);
                LinearLayout li = vs.findViewById(R.id.li);
                li.setBackgroundResource(R.drawable.current);
                getnewData();
            }
        });
        try {
            JSONObject jsonObject = new JSONObject(json);
            List<String> names = new ArrayList<String>();
            SharedPreferences dd = getSharedPreferences(SkillAns, MODE_PRIVATE);
            JSONArray jsonArray = jsonObject.getJSONArray("Answersheet");
            // num is taken from Answersheet here; every later loop over questions and every
            // Previous/Next visibility check uses it.
            num = jsonArray.length();
            for (int i = 0; i < jsonArray.length(); i++) {
                QuestionNumber questionNumber = new QuestionNumber(String.valueOf(i + 1));
                JSONObject object = jsonArray.getJSONObject(i);
                String topi = object.getString("sub");
                names.add(topi);
                final String id = object.getString("Qid");
                String topic = object.getString("sub");
                String qdid=object.getString("id");
                String top = object.getString("top");
                String imgAns = object.getString("imgQue");
                String atte = object.getString("atte");
                String lat = object.getString("lat");
                String timem=object.getString("time");
                String comp = object.getString("comp");
                String comm = object.getString("comm");
                String situ=object.getString("situ");
                String prob = object.getString("prob");
                // Each question's metadata is copied under its 1-based number, e.g. question 1's
                // Qid as "1Ans", so SendAnswerData can rebuild the payload from preferences alone.
                // Letters, marks and times are not touched, so earlier answers stay.
                SharedPreferences.Editor qd = dd.edit();
                qd.putString(String.valueOf(i + 1) + "Ans", id);
                qd.putString(String.valueOf(i + 1) + "qdid",qdid);
                qd.putString(String.valueOf(i + 1) + "Top", topic);
                qd.putString(String.valueOf(i + 1) + "Topic", top);
                qd.putString(String.valueOf(i + 1) + "imgQue", imgAns);
                qd.putString(String.valueOf(i + 1) + "atte", atte);
                qd.putString(String.valueOf(i + 1) + "lat", lat);
                qd.putString(String.valueOf(i + 1) + "time",timem);
                qd.putString(String.valueOf(i + 1) + "comp",comp);
                qd.putString(String.valueOf(i + 1) + "comm", comm);
                qd.putString(String.valueOf(i + 1) + "situ", situ);
                qd.putString(String.valueOf(i + 1) + "prob", prob);
                qd.commit();
                questionNumbers.add(questionNumber);
            }
            // tempNames keeps each topic once, in first-seen order, and each topic's count in
            // names is printed.
            for (String name : names) {
                if (!tempNames.contains(name)) {
                    tempNames.add(name);
                }
            }
            for (String name : tempNames) {
                System.out.println(name + " found in " + Collections.frequency(names, name) + " times");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The grid is filled from questionNumbers; its children exist only after layout, which the
        // delayed recolor below waits for.
        MyAdaptera myAdaptera = new MyAdaptera(Skill_Test_Start.this, questionNumbers);
        gri.setAdapter(myAdaptera);
        Handler handler = new Handler();
        // Three seconds later stored answers and marks are painted onto the grid. Child i is the
        // cell of question i + 1, so key i + 1 is read for it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SharedPreferences ss = getSharedPreferences(SkillAns, MODE_PRIVATE);
                for (int i = 1; i <= num; i++) {
                    String ans = ss.getString(String.valueOf(i + 1), "");
                    String mar = ss.getString(String.valueOf(i + 1) + "Mark", "");
                    if (ans.equals("") && ans == "") {
                        if (mar.equals("Marked")) {
                            View vs = gri.getChildAt(i);
                            LinearLayout li = vs.findViewById(R.id.li);
                            li.setBackgroundResource(R.drawable.marked);
                        }
                    } else {
                        View vs = gri.getChildAt(i);
                        LinearLayout li = vs.findViewById(R.id.li);
                        li.setBackgroundResource(R.drawable.circleans);
                    }
                }
            }
        }, 3000);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        // getlist fills mylistshow, the same list the topic adapter above wraps.
        getlist();
        final SharedPreferences dd = getSharedPreferences(SkillAns, MODE_PRIVATE);
        // one hour in total, minus the seconds already spent
        Spent_time = dd.getInt("TimeSpent", 0);
        // For example, 600 seconds already spent gives 3,600,000 - 600,000 = 3,000,000 ms, which
        // is fifty minutes.
        int total = (60 * 60 * 1000) - (Spent_time * 1000);
        final Long Timing = (Long.valueOf(total));
        // One tick per second. Each tick adds one to Spent_time and saves it, so opening this
        // screen again resumes with the time that remains.
        countDownTimer = new CountDownTimer(Timing, 1000) {
            // The menu comes from onCreateOptionsMenu; the R.id.met item shows the remaining time.
            MenuItem bedMenuItem = menu.findItem(R.id.met);

            @Override
            public void onTick(long millisUntilFinished) {
                mill = millisUntilFinished;
                // Hours and whole minutes are not reduced modulo: 2,999,000 ms gives 0 hours, 49
                // minutes and 2999 - 2940 = 59 seconds, shown as 00:49:59. A value of an hour or
                // more shows the total minutes.
                bedMenuItem.setTitle("" + String.format("%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                time.setText("" + String.format("%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                Spent_time++;
                SharedPreferences.Editor ed = dd.edit();
                ed.putInt("TimeSpent", Spent_time);
                ed.commit();
            }

            @Override
            public void onFinish() {
                // When time runs out, whatever is stored is submitted, answered or not.
                Toast.makeText(getApplicationContext(), "Time up", Toast.LENGTH_LONG).show();
                setTitle("" + String.format("%02d:%02d:%02d", 0, 0, 0));
                time.setText("" + String.format("%02d:%02d:%02d", 0, 0, 0));
                SendAnswerData();
            }
        }.start();
        // The first question, tabid "1", is rendered one second after Init.
        Handler handler2 = new Handler();
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                showCurrentQuestion();
            }
        }, 1000);
    }

    /**
     * Keeps the inflated menu so the countdown can update its timer item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dashh, menu);
        this.menu = menu;
        return true;
    }

    /**
     * Sends mainobject's JSON with a POST in the request URL and keeps the full reply in rs.
     * onPostExecute parses rs and, when its "message" is "success", clears the answers file and
     * routes on the assessment type alone: "Both" goes to StartTest, anything else to Exit.
     */
    public class Answerdata extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String res = mainobject.toString();
                Log.d("", res);
                String ur = "http://192.168.1.37:8080/MET/saveskilldataOfApp?skill=" + res;
                String s = "http://10.0.2.2:8083/MET/getCompetenceAnswer?Ansdata=" + res;
                URL u = new URL(ur);
                urlConnection = (HttpURLConnection) u.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.connect();
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                // Reads the reply line by line until the end of the stream; the line breaks are
                // dropped.
                while (true) {
                    String data = br.readLine();
                    if (data == null) {
                        break;
                    }
                    sb.append(data);
                }
                rs = sb.toString();
                Log.d("", rs);
            } catch (Exception e) {
                e.printStackTrace();
                System.out.print(e.fillInStackTrace());
            }
            return rs;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // A reply that is not JSON or has no "message" throws here and is ignored, so
                // nothing is cleared and the screen stays.
                if (new JSONObject(rs).getString("message").equals("success")) {
                    SharedPreferences ss = getSharedPreferences(SkillAns, MODE_PRIVATE);
                    SharedPreferences.Editor editor = ss.edit();
                    editor.clear();
                    editor.commit();
                    SharedPreferences s1 = getSharedPreferences("username", MODE_PRIVATE);
                    SharedPreferences.Editor editors = s1.edit();
                    Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_LONG).show();
                    if (assesment.equals("Both")) {
                        editors.putString("giventest", "completed");
                        editors.commit();
                        Intent intent = new Intent(Skill_Test_Start.this, StartTest.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(Skill_Test_Start.this, Exit.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * Inflates a new cell on every getView call. The cell shows the 1-based number held by QuestionNumber.
     */
    public class MyAdaptera extends ArrayAdapter<QuestionNumber> {
        /**
         * The activity whose inflater builds each cell.
         */
        private final Activity context;
        boolean checkAll_flag = false;
        boolean checkItem_flag = false;
        private final List<QuestionNumber> list;


        public MyAdaptera(Activity context, List<QuestionNumber> list) {
            super(context, R.layout.layouts, list);
            this.context = context;
            this.list = list;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView = context.getLayoutInflater().inflate(R.layout.layouts, null);
            final TextView textas = convertView.findViewById(R.id.textView);
            final LinearLayout li = convertView.findViewById(R.id.li);
            // A cell click acts only while the drawer is open. It repaints the cell being left,
            // styles this one as current, closes the drawer and makes this question the current
            // one before rendering.
            li.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DrawerLayout drawer = findViewById(R.id.drawer_layout);
                    if (drawer.isDrawerOpen(GravityCompat.START)) {
                        tracking();
                        li.setBackgroundResource(R.drawable.current);
                        drawer.closeDrawer(GravityCompat.START);
                        pre_tabid = tabid;
                        // For example, position 4 makes tabid "5".
                        tabid = String.valueOf(position + 1);
                        Que_id = textas.getText().toString();
                        // With tabid already changed, maping paints this cell from the state of
                        // the question just left; getnewData then sets it back to current.
                        maping();
                        getnewData();
                    }
                }
            });
            // The label is the 1-based number Init gave this entry; getnewData reads it back as
            // Que_id.
            textas.setText(list.get(position).getNo());
            return convertView;
        }
    }

    /**
     * Holds the number shown in one grid cell, as text.
     */
    public class QuestionNumber {
        String no;

        public QuestionNumber(String no) {
            this.no = no;
        }

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }
    }

}

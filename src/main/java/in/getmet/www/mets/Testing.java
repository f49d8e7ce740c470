/*
 * Runs a timed multiple-choice assessment for the stored user, with up to ten questions on a page.
 * onCreate reads the question JSON and any saved answers from per-user SharedPreferences files.
 * After a short delay it either shows the first page or lets checkprevious resume at the first
 * page with no saved answers, and both paths start the countdown. Each Next click checks that
 * every shown row has an option picked, writes that page's answers to the answer file keyed by
 * question number, and then either loads the next page through addquestion or, once every question
 * is saved, posts all answers with makeHTTPCallforvivaans. The fields k and j carry the current
 * page range between these methods, and a successful post wipes both preference files and opens
 * Exit.
 */
package in.getmet.www.mets;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class Testing extends AppCompatActivity {
    /**
     * Built once in onCreate with the time-up message and a single OK button; onFinish creates and
     * shows a new dialog from it each time a countdown ends.
     */
    AlertDialog.Builder alertDialogBuilder;
    /**
     * Replaced by every startTimer call; it is cancelled when the final submit starts and in
     * onDestroy.
     */
    CountDownTimer countDownTimer;
    private Menu menu;
    ListView li;
    ScrollView scroll;
    Button next,end;
    ArrayList<GetQuestion> getQuestions=new ArrayList<>();
    private ProgressDialog mProgressDialog;
    /**
     * Seconds counted by the timer, one per tick, and saved as "TimeSpent" in the answer file so a
     * reopened test subtracts them from the allowance.
     */
    int Spent_time = 0;
    Long millisUntilF;
    /**
     * Set once, when the final submit begins; from then on Next only resends the prepared request.
     */
    boolean next_question = false;
    boolean All_right   = false;
    /**
     * Set by the validation pass when any shown row has no option checked; while it is true that
     * click neither saves nor pages.
     */
    boolean anschek     = false;
    boolean nextclicked = false;
    int back            = 0;
    String userid       = "";
    String first,
            second,
            third,
            fourth;
    /**
     * Number of questions in the stored JSON array; paging and the final submit both compare k
     * against it.
     */
    int count;
    int i;
    String total;
    /**
     * Names of the per-user preference files. The first holds the question JSON under "ComData".
     * The second holds answers keyed "1" to count, with "I", "Q" and "T" companion keys, plus
     * "TimeSpent".
     */
    String Compentence, CompentenceAns;

    public static final String KEY_NAME="username";
    String encodedImage;
    /**
     * Zero-based index of the first question on the current page; after a page is saved it equals
     * the number of answers stored so far.
     */
    int k = 0;

    /**
     * Filled with "CompetenceAnswer" only when the final submit is prepared; resends reuse the
     * same contents.
     */
    RequestParams params = new RequestParams();
    HttpURLConnection urlConnection;

   /**
    * Milliseconds for the next countdown: 2700000 ms is 45 minutes. onCreate lowers it by the
    * saved seconds, and the time-up dialog sets it to 180000 ms (3 minutes).
    */
   long time = 2700000 ;
    String questions;
    /**
     * Inclusive zero-based index of the last question on the current page. From k to j is ten
     * questions, except on the last page, where j is count-1.
     */
    int j=9;

    String answerdata="";

    JSONObject jsonObject1,jsonObject2,jsonObject3,jsonObject4;
    JSONArray jsonArray,jsonArray1,jsonArray2,jsonArray3,jsonArray4;

    /**
     * jsonArray is created here and receives one object per question at the final submit; that
     * branch runs only once because next_question is set first.
     */
    public Testing() {
        jsonObject1=new JSONObject();
        jsonObject2=new JSONObject();
        jsonObject3=new JSONObject();
        jsonObject4=new JSONObject();
        jsonArray=new JSONArray();
        jsonArray1=new JSONArray();
        jsonArray2=new JSONArray();
        jsonArray3=new JSONArray();
        jsonArray4=new JSONArray();
    }

    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_personality__test);


        setTitle("");

        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setIcon(R.drawable.rsm);


        li=findViewById(R.id.li);
        next=findViewById(R.id.button);
        end=findViewById(R.id.end);

        scroll=findViewById(R.id.activity_main);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Please wait a moment");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);

        alertDialogBuilder  = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);

        mProgressDialog.show();


        // The user id from the "username" file becomes part of both file names below, so each user
        // id on the device gets its own questions and answers.
        SharedPreferences userPrefs=getSharedPreferences("username", MODE_PRIVATE);
        userid=userPrefs.getString("UserId", "");

        alertDialogBuilder.setMessage("Time alloted for this assessment is over. Please click ok button to continue taking the assessment");

        // Each expiry grants another 180000 ms (3 minutes) and starts a fresh timer; the dialog is
        // not cancelable, so OK is the only way to close it.
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override

            public void onClick(DialogInterface arg0, int arg1) {

                    time = 180000;
                    startTimer();

            }
        });


        Compentence = "Comquestion"+userid;
        CompentenceAns = "Comanswer"+userid;


        SharedPreferences ser = getSharedPreferences(Compentence, Context.MODE_PRIVATE);
        SharedPreferences serAns =  getSharedPreferences(CompentenceAns, Context.MODE_PRIVATE);
        questions           =   ser.getString("ComData", "");
        // The saved answer to question 1. If it is non-empty, at least one page was stored
        // earlier, so the test resumes through checkprevious instead of starting at question 1.
        final String data   =   serAns.getString("1", "");
        Spent_time          =   serAns.getInt("TimeSpent", 0);
        // Example: 600 saved seconds give 2700000 - 600000 = 2100000 ms, so the timer starts at
        // 00:35:00.
        time = 2700000 - (Spent_time * 1000);

        Handler handler = new Handler();
        // startTimer reads the menu field, which onCreateOptionsMenu sets. Running the page load
        // and timer start 2000 ms later, instead of directly in onCreate, lets the menu exist
        // first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if(data.equalsIgnoreCase("")){
                    k = 0;
                    j = 9;

                    try {
                        JSONArray jsonArray = new JSONArray(questions);
                        count =jsonArray.length();

                        Log.d("",jsonArray.toString());

                        // The first page holds questions 0 to 9 (k to j, inclusive). A paper with
                        // fewer than 10 questions is a single last page that ends at count-1, as in
                        // checkprevious.
                        if (count < 10) {
                            j = count - 1;
                            next.setText("End Exam");
                            next.setBackgroundResource(R.drawable.btnclick);
                        }
                        for (int i = k; i <= j ; i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);

                            String id = obj.getString("id").trim();
                            String Qid =obj.getString("Qid").trim();
                            String Quest= obj.getString("ques").trim();
                            String topid= obj.getString("top").trim();
                            String a = obj.getString("opt1").trim();
                            String b = obj.getString("opt2").trim();
                            String c = obj.getString("opt3").trim();

                            GetQuestion question = new GetQuestion(i + 1, Quest,a,b,c,Qid,topid);
                            getQuestions.add(question);
                            Log.d("",id +" "+Qid+" "+Quest);
                            System.out.print(id +" "+Qid+" "+Quest);

                        }
                        // The timer starts only after the first page is on screen and the progress
                        // dialog is gone.
                        li.setAdapter(new MyAdaptera(Testing.this, getQuestions));
                        scroll.smoothScrollTo(0, 0);
                        li.smoothScrollToPosition(0);
                        mProgressDialog.dismiss();
                        startTimer();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    checkprevious();
                }


            }
        },2000);
        // Next disables itself and shows the progress dialog at once. Every path that ends without
        // submitting enables it again: failed validation, addquestion, or a failed post.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    mProgressDialog.show();

                anschek = false;
                next.setEnabled(false);

                boolean check=false;


                All_right = false;
                int height=0;
                // tt is a ninth of the current scroll offset. An unanswered row i scrolls to tt*i
                // + 20*i; for example, scrollY 900 gives tt 100, so row 3 scrolls to 360.
                int h = scroll.getScrollY();
                int tt= h/9;

                // Once the final submit has started, next_question skips validation and saving, so
                // later clicks cannot write answers again; they send the saved answers again.
                if(!next_question){
                    // Only rows the ListView currently holds as child views are checked and saved,
                    // and their radio buttons are read directly rather than from the GetQuestion
                    // list.
                    int itemsCount = li.getChildCount();

                    for ( i = 0; i < itemsCount; i++) {
                        View view 	=  li.getChildAt(i);
                        RadioButton a  		=  view.findViewById(R.id.radioa);
                        RadioButton b  		=  view.findViewById(R.id.radiob);
                        RadioButton c  		=  view.findViewById(R.id.radioc);

                        if(!a.isChecked() && !b.isChecked() && !c.isChecked())
                        {
                            view.setBackgroundResource(R.drawable.errorboundries);

                            if(i==0){

                                height =  tt*i;
                            }
                            if(i==1){
                                height =  tt*i;
                                height = height+20;
                            }
                            if(i==2){
                                height =  tt*i;
                                height = height+40;
                            }
                            if(i==3){
                                height =  tt*i;
                                height = height+60;
                            }
                            if(i==4){
                                height =  tt*i;
                                height = height+80;
                            }
                            if(i==5){
                                height =  tt*i;
                                height = height+100;
                            }
                            if(i==6){
                                height =  tt*i;
                                height = height+120;
                            }
                            if(i==7){
                                height =  tt*i;
                                height = height+140;
                            }
                            if(i==8){
                                height =  tt*i;
                                height = height+160;
                            }
                            if(i==9){
                                height =  tt*i;
                                height = height+180;
                            }

                        // Only the first unanswered row is scrolled to; later unanswered rows
                        // still get the error background.
                        if(!check) {
                            scroll.scrollTo(0, height);
                            check=true;
                        }

                           next.setEnabled(true);
                            anschek = true;
                            mProgressDialog.dismiss();


                        }

                    }

                    // Reached only when every shown row has an option checked, so each row below
                    // yields an answer.
                    if (!anschek) {
                        for ( i = 0; i < itemsCount; i++) {
                            JSONObject jsonObject5 = new JSONObject();
                            View view = li.getChildAt(i);
                            RadioButton a = view.findViewById(R.id.radioa);
                            RadioButton b = view.findViewById(R.id.radiob);
                            RadioButton c = view.findViewById(R.id.radioc);
                            TextView qid = view.findViewById(R.id.qid);
                            TextView topicid = view.findViewById(R.id.topicid);
                            String Que_id = qid.getText().toString();
                            String Top_id = topicid.getText().toString();
                            String ans = "";

                            // The codes 0, 1 and 2 are the option positions. The adapter's click
                            // listeners keep at most one option checked per row.
                            if (a.isChecked()) {
                                    ans = "0";
                                }
                           if (b.isChecked()) {
                                    ans = "1";
                                }
                               if (c.isChecked()) {
                                    ans = "2";
                                }
                            // s is the 1-based question number k+1, and k advances once per row,
                            // so the rows of a page map to consecutive numbers. commit writes
                            // synchronously, so the page is stored before the next page loads and
                            // survives a restart.
                            String s = String.valueOf(k+1);
                                SharedPreferences sharedPreferences = getSharedPreferences(CompentenceAns, Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString(s, ans);
                                editor.putString(s + "I", s);
                                editor.putString(s + "Q", Que_id);
                                editor.putString(s + "T", Top_id);
                                editor.commit();
                                k++;
                            System.out.print(k);

                        }
                    }
                    if (!anschek) {
                        Log.d("", answerdata);

                        // Example with count 25: ss is 20. The first save gives k 10 and j 19. The
                        // second gives k 20 == ss, so j becomes 24 and the button reads End Exam.
                        // The third gives k 25 == count, which takes the submit branch.
                        if (k != count) {

                            j = j + 10;
                            // ss is count rounded down to a multiple of ten, which is the start
                            // index of the last page.
                            int ss =count / 10;
                             ss=ss*10;

                            if (k == ss) {
                                j =count-1;
                                next.setText("End Exam");
                                next.setBackgroundResource(R.drawable.btnclick);
                            }

                            addquestion();

                        } else {
                            // Set before anything is sent, so a later click after a failure skips
                            // straight to resending.
                            next_question = true;

                            try {
                                // Stopping the timer ends the "TimeSpent" writes and prevents a
                                // time-up dialog during submission.
                                countDownTimer.cancel();

                                JSONObject object = new JSONObject();
                                SharedPreferences serAns = getSharedPreferences(CompentenceAns, Context.MODE_PRIVATE);

                                // Every question from 1 to count is read back from the answer
                                // file, not just this page, so pages saved in earlier sessions are
                                // included. A missing answer defaults to "0".
                                for (int i=1;i<=count; i++) {
                                    JSONObject o=new JSONObject();
                                    String id = String.valueOf(i);
                                    String ans = serAns.getString(id, "0");
                                    String Que_id = serAns.getString(id + "Q", "");
                                    String Id = serAns.getString(id + "I", "");
                                    String Top = serAns.getString(id + "T", "");
                                    o.put("ID", Id);
                                    o.put("A", ans);
                                    o.put("Q", Que_id);
                                    o.put("T", Top);
                                    jsonArray.put(o);
                                }

                                object.put("Userid", userid);
                                object.put("Answer", jsonArray);
                                // The whole payload is sent as one form field, "CompetenceAnswer",
                                // holding the JSON text.
                                params.put("CompetenceAnswer", object.toString());
                                makeHTTPCallforvivaans();

                            } catch (Exception e){

                            }
                        }
                    } else if (anschek) {
                        Toast.makeText(getApplicationContext(), "Please answer all question",Toast.LENGTH_LONG).show();
                    }



            } else {
                // Resends the params prepared by the first submit attempt.
                makeHTTPCallforvivaans();
            }

                }
        });


    }


     @Override

    protected void onResume() {
        super.onResume();



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer would otherwise keep writing "TimeSpent" and raise the time-up dialog after the
        // screen is gone, for example when it is recreated.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

       /**
        * Loads the page k..j after a 1000 ms delay behind the progress dialog. The Next handler
        * calls it after advancing k and setting j, so it must not run before both are updated.
        */
       public void addquestion(){

        mProgressDialog.show();
           Handler handler=new Handler();
           handler .postDelayed(new Runnable() {
               @Override
               public void run() {

        // Clearing first makes the new adapter show only the new page's questions.
        getQuestions.clear();

        try {
            JSONArray jsonArray = new JSONArray(questions);


            for (int i = k; i <= j ; i++) {
                JSONObject obj = jsonArray.getJSONObject(i);

                String id = obj.getString("id").trim();
                String Qid =obj.getString("Qid").trim();
                String Quest= obj.getString("ques").trim();
                String topid= obj.getString("top").trim();
                String a = obj.getString("opt1").trim();
                String b = obj.getString("opt2").trim();
                String c = obj.getString("opt3").trim();


                GetQuestion question = new GetQuestion(i + 1, Quest,a,b,c,Qid,topid);
                getQuestions.add(question);

                Log.d("",id +" "+Qid+" "+Quest);
                System.out.print(id +" "+Qid+" "+Quest);

            }




            li.setAdapter(new MyAdaptera(Testing.this, getQuestions));

                   int index = li.getFirstVisiblePosition();
                   View v = li.getChildAt(0);
                   int top = (v == null) ? 0 : v.getTop();
                   li.setSelectionFromTop(index, top);

                   scroll.smoothScrollTo(0, 0);
                   li.smoothScrollToPosition(0);

                   // On the paging path this is the only place Next is enabled again after the
                   // click disabled it.
                   next.setEnabled(true);
                   mProgressDialog.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }
               }
           },1000);
    }


    /**
     * Precondition: menu must already be set by onCreateOptionsMenu, because timerItem is looked
     * up when the timer object is created. The countdown length is the current value of time.
     */
    public void startTimer(){

        final SharedPreferences serAns = getSharedPreferences(CompentenceAns, Context.MODE_PRIVATE);
        countDownTimer = new CountDownTimer(time, 1000)
        {
            MenuItem timerItem = menu.findItem(R.id.met);
            @Override
            public void onTick(long millisUntilFinished){

                // The middle field is total minutes, not minutes past the hour, and the seconds
                // field is what remains after the whole minutes. Example: 125000 ms shows
                // 00:02:05.
                timerItem.setTitle("" + String.format("%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));

                // Counted once per tick and committed each time, so a restart loses at most the
                // current second.
                Spent_time++;

                SharedPreferences.Editor ed = serAns.edit();
                ed.putInt("TimeSpent", Spent_time);
                ed.commit();

                millisUntilF =millisUntilFinished;

                // toSeconds truncates, so this matches a tick where between 10000 and 10999 ms
                // remain.
                if(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) == 10) {
                    Toast.makeText(getApplicationContext(), "Hurry Up", Toast.LENGTH_LONG).show();
                }

            }
            @Override
            public void onFinish()
            {
                Toast.makeText(getApplicationContext(), "Time up" ,Toast.LENGTH_LONG).show();

                // The title is forced to zero because no tick is delivered at exactly zero
                // remaining.
                timerItem.setTitle("" + String.format("%02d:%02d:%02d", 0, 0, 0));

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        }.start();
    }

 @Override
    public boolean onCreateOptionsMenu(Menu menu) {
     getMenuInflater().inflate(R.menu.dashh, menu);
     // Kept so startTimer can find the timer item R.id.met; returning true shows the menu.
     this.menu=menu;
     return true;
   }

    /**
     * Posts params to the Testing.jsp path under ServerConfig.base() with a 30000 ms timeout. The
     * caller must fill params first, as the Next handler does before its first call.
     */
    public void makeHTTPCallforvivaans() {

        AsyncHttpClient client = new AsyncHttpClient();

        client.setTimeout(30000);

        client.post(ServerConfig.base() + "/Testing.jsp", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String response){
                        // On success both preference files are cleared and their XML files in
                        // shared_prefs are deleted. A later start then finds no questions and no
                        // answer for question 1.
                        File prefsdir = new File(getApplicationInfo().dataDir, "shared_prefs");


                        SharedPreferences ss=getSharedPreferences(CompentenceAns, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor=ss.edit();
                        editor.clear();
                        editor.commit();

                        SharedPreferences skillshare=getSharedPreferences(Compentence, Context.MODE_PRIVATE);
                        SharedPreferences.Editor skeditor=skillshare.edit();
                        skeditor.clear();
                        skeditor.commit();

                        new File(prefsdir, CompentenceAns + ".xml").delete();
                        new File(prefsdir, Compentence + ".xml").delete();

                        Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_LONG).show();


                        Intent intent = new Intent(Testing.this, Exit.class);
                        startActivity(intent);

                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error,
                                          String content) {
                        // On failure the progress dialog is dismissed and Next is enabled again to
                        // resend. The stored answers are kept, so nothing is lost.
                        next.setEnabled(true);
                        if (statusCode == 404) {
                            mProgressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
                        } else if (statusCode == 500) {
                            Toast.makeText(getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                            mProgressDialog.dismiss();
                        } else {
                            mProgressDialog.dismiss();
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {


    }

    /**
     * Chooses the page to resume. It looks for the first question number with no saved answer,
     * sets k and j to that page, shows it and starts the timer. Its caller has already found an
     * answer for question 1.
     */
    public void checkprevious() {

       SharedPreferences serAns =  getSharedPreferences(CompentenceAns, Context.MODE_PRIVATE);

        try {

            JSONArray jsonArray = new JSONArray(questions);
            Log.d("", jsonArray.toString());
            // If the question JSON fails to parse, count keeps its old value and the page loop
            // below fails inside its own try.
            count = jsonArray.length();
        } catch (Exception e){

        }
        boolean check =false;
                         for(int i=1;i<=count;i++) {
                             String  id = String.valueOf(i);
                             String ans = serAns.getString(id, "");
                             int s;
                             Log.d("",ans);

                             if(!ans.equalsIgnoreCase("")){
                                continue;
                             } else {
                                     // Pages are saved whole, so the first missing number is one
                                     // past a multiple of ten, and i/10 gives its page. Example:
                                     // answers 1 to 20 saved with count 25 give i 21, s 2, k 20, j
                                     // 29; ss is 20, so j becomes 24.
                                     s=i/10;
                                 System.out.print(s);
                                 k = s*10;
                                 j = k + 9;
                                 int ss=count/10;
                                 ss=ss*10;
                                 check =true;
                                 if(k==ss){
                                     j=count-1;
                                     next.setText("End Exam");
                                     next.setBackgroundResource(R.drawable.btnclick);
                                 }
                                 System.out.print(j);
                                 break;
                             }



                         }
                    // Every answer is saved, so the last page is shown again. With count 25 that
                    // is k 20 and j 24; its Next then saves and submits.
                    if(!check){
                        int ss=count/10;
                        ss=ss*10;
                        k = ss;
                        j = count-1;
                        next.setText("End Exam");
                        next.setBackgroundResource(R.drawable.btnclick);
                    }

            try {
                for (int i = k; i <= j ; i++) {
                    JSONArray jsonArray = new JSONArray(questions);
                    JSONObject obj = jsonArray.getJSONObject(i);


                    String id = obj.getString("id").trim();
                    String Qid =obj.getString("Qid").trim();
                    String Quest= obj.getString("ques").trim();
                    String topid= obj.getString("top").trim();
                    String a = obj.getString("opt1").trim();
                    String b = obj.getString("opt2").trim();
                    String c = obj.getString("opt3").trim();

                    GetQuestion question = new GetQuestion(i + 1, Quest,a,b,c,Qid,topid);
                    getQuestions.add(question);


                    Log.d("",id +" "+Qid+" "+Quest);
                    System.out.print(id +" "+Qid+" "+Quest);

                }



                li.setAdapter(new MyAdaptera(Testing.this, getQuestions));

                scroll.smoothScrollTo(0, 0);
                li.smoothScrollToPosition(0);
                mProgressDialog.dismiss();
                // Uses the time computed in onCreate from the saved seconds, so the resumed
                // countdown continues from where it stopped.
                startTimer();

            } catch (Exception e) {
                e.printStackTrace();
            }

    }

    /**
     * Shows one question per row with three options. It keeps each row's choice in its
     * GetQuestion, and the row views are what Next reads.
     */
    public class MyAdaptera extends ArrayAdapter<GetQuestion> {
        private final Activity context;
        private final List<GetQuestion> list;
        boolean checkAll_flag=false;
        boolean checkItem_flag=false;


        public MyAdaptera(Activity context, List<GetQuestion> list) {
            super(context, R.layout.pr_qlist, list);

            this.context	= context;
            this.list 		= list;
        }

        @Override
        public View getView(final int position, View convertVie, ViewGroup parent) {
            // A new row view is inflated on every call and the recycled view is ignored, so
            // listeners from an earlier row never act on this one.
            final View convertView = context.getLayoutInflater().inflate(R.layout.pr_qlist,null);

            final TextView text  	    = convertView.findViewById(R.id.qustion);
            TextView id  	   		    = convertView.findViewById(R.id.id);
            final TextView qid  	    = convertView.findViewById(R.id.qid);
            final TextView topid  	    = convertView.findViewById(R.id.topicid);
            final RadioButton a  		= convertView.findViewById(R.id.radioa);
            final RadioButton b  		= convertView.findViewById(R.id.radiob);
            final RadioButton c  		= convertView.findViewById(R.id.radioc);

            // Clicking an option unchecks the other two and sets the row background to white,
            // which removes the error background that Next sets.
            a.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (a.isChecked()) {
                        b.setChecked(false);
                        convertView.setBackgroundColor(Color.WHITE);
                        c.setChecked(false);

                    }
                }
            });

            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (b.isChecked()) {
                        a.setChecked(false);
                        c.setChecked(false);
                        convertView.setBackgroundColor(Color.WHITE);
                    }
                }

            });

            c.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    c.setChecked(true);
                    if (c.isChecked()) {
                        b.setChecked(false);
                        a.setChecked(false);
                        convertView.setBackgroundColor(Color.WHITE);
                    }
                }

            });
            // RadioButton Checked and  RadioButton DeChecked Listener
            a.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {

                    // The tag is the row's position in list, set below, so the choice is stored in
                    // the GetQuestion shown in this row.
                    int row = (Integer) buttonView.getTag();
                    list.get(row).setSelecteda(buttonView.isChecked());

                }
            });

            b.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {

                    int row = (Integer) buttonView.getTag();
                    list.get(row).setSelectedb(buttonView.isChecked());

                }
            });
            c.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {

                    int row = (Integer) buttonView.getTag();
                    list.get(row).setSelectedc(buttonView.isChecked());

                }
            });

            // The tags must be set before the setChecked calls below, because a state change there
            // fires onCheckedChanged, which unboxes getTag; with no tag it would throw.
            a.setTag(position);
            b.setTag(position);
            c.setTag(position);

            // Set values for current object
            String ids=String.valueOf(list.get(position).getId());
            id.setText(ids);
            id.setVisibility(View.GONE);
            String question=list.get(position).getQue();
            text.setText("Q:"+ids+") "+question);
            a.setText(list.get(position).getA());
            b.setText(list.get(position).getB());
            c.setText(list.get(position).getC());
            qid.setText(list.get(position).getQid());
            topid.setText(list.get(position).getTopid());
            // Restores the stored choice, so a row that is drawn again keeps its answer.
            a.setChecked(list.get(position).isSelecteda());
            b.setChecked(list.get(position).isSelectedb());
            c.setChecked(list.get(position).isSelectedc());

            return convertView;
        }

        class ViewHolder {
            protected TextView text;
            protected RadioButton radioButton2;
            protected RadioButton checkbox;
        }

    }
}

/*
 * The screen shown before the competence questions. The user must tick a checkbox; the start
 * button then either opens Testing after a short delay, using a per-user copy cached in
 * SharedPreferences, or downloads the questions first. getquestions runs that download off the
 * main thread, stores the returned array as text under ComData in the file Comquestion plus the
 * user id, and then opens Testing. The user id is read once in onCreate from the username
 * preferences file.
 */
package in.getmet.www.mets;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompetenceInstructions extends AppCompatActivity {
    Button start;
    CheckBox terms;
    ProgressDialog progressDialog;
    HttpURLConnection urlConnection;
    String questions;
    String userId;
    String CompentenceAns="ComAnswer";
    /**
     * This is a preference file name. It is reassigned to Comquestion followed by the user id
     * before every read or write, so this initial value is never the one used.
     */
    String Compentence="Comquestion";

    public static final String KEY_NAME = "username";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competence_instructions);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.rsm);
        setTitle("");

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait a moment");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        start=findViewById(R.id.button4);
        terms=findViewById(R.id.terms);
        SharedPreferences userPrefs= getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);

        // Defaults to an empty string. In that case the cache file is plain Comquestion, and every
        // user without an id shares it.
        userId = userPrefs.getString("UserId", "");
        terms.setChecked(false);
        terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!terms.isChecked())
                {
                    terms.setChecked(false);
                }
                else if (terms.isChecked())
                {
                    terms.setChecked(true);
                }
            }
        });
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (terms.isChecked()) {
                    Compentence="Comquestion"+userId;
                    SharedPreferences questionPrefs = getSharedPreferences(Compentence, Context.MODE_PRIVATE);
                    String QuesSheet = questionPrefs.getString("ComData", "");
                    // Download the questions only when none are cached for this user
                    if (QuesSheet.equals(""))
                    {
                        new getquestions().execute();
                    }
                    else {

                        // On the cached path no dialog is shown, and Testing starts after a fixed
                        // 2000 ms delay posted to the main thread.
                        Handler handler=new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent i = new Intent(CompetenceInstructions.this, Testing.class);
                                startActivity(i);
                            }
                        },2000);

                    }

                }
                else {
                        // If the box is unticked, the only response is a dialog whose OK button
                        // just closes it.
                        AlertDialog.Builder builder = new AlertDialog.Builder(CompetenceInstructions.this);
                        builder.setTitle("MET says");
                        builder.setMessage("Please tick the checkbox to continue.");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.show();

            }
        }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu)  ;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the home icon in the action bar, goes back; the super call
        // then supplies the return value.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the question sheet. onPreExecute and onPostExecute run on the main thread and
     * doInBackground on a worker thread; the body travels back through the rs field as well as the
     * return value.
     */
    public class getquestions extends AsyncTask<String,Void,String>
    {
        String rs;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try
            {
                // This is a plain GET with no query parameters or body. The user id is not sent;
                // it only names the cache file.
                String urlive=ServerConfig.base() + "/startComptenceJson";

                URL u=new URL(urlive);
                urlConnection= (HttpURLConnection) u.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                BufferedReader br=new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder sb=new StringBuilder();
                String data;
                // readLine strips line breaks, so a multi-line body is joined into one line, which
                // does not change how the JSON parses.
                while ((data=br.readLine())!=null)
                {
                    sb.append(data);
                }
                br.close();
                rs=sb.toString();
                Log.d("",rs);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                // urlConnection is a field of the activity. The null check covers a failure before
                // any connection has been assigned.
                if (urlConnection != null) urlConnection.disconnect();
            }
            // rs stays null when the request throws; onPostExecute then shows the failure.
            return rs;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.d("",String.valueOf(rs));
            try
            {
                // Reads the rs field, which holds the same value as s. A null or malformed body, a
                // missing userId successful key, or a value that is not a JSON array all throw and
                // end in the catch below.
                JSONObject jsonObject = new JSONObject(rs);
                // The server sends the array as text under this key, and that text is what gets
                // cached.
                questions = jsonObject.getString("userId successful");
                Log.d("",questions);
                // Make sure the payload is a JSON array before caching it
                JSONArray jsonArray=new JSONArray(questions);

                Compentence="Comquestion"+userId;
                SharedPreferences se = getSharedPreferences(Compentence, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = se.edit();
                editor.putString("ComData",questions);

                // commit writes synchronously, so the sheet is on disk before Testing starts 3000
                // ms later; the dialog stays up during that wait.
                editor.commit();

                Handler handler=new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Intent i=new Intent(CompetenceInstructions.this,Testing.class);
                        startActivity(i);
                    }
                },3000);

            }

            catch (Exception e)
            {
                e.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), " oops !! Something went wrong", Toast.LENGTH_LONG).show();
            }

        }
    }


}

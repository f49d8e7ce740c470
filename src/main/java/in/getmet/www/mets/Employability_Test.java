/*
 * The instruction screen for the skill test. Once the terms box is ticked, the button trims old
 * cached preference files. It then either opens Skill_Test_Start straight away from this user's
 * cached sheet or downloads the sheet first. check_users scans the app's shared_prefs directory to
 * cap how many question and answer files pile up. getquestions requests the sheet for this user,
 * wraps the returned array as {"Answersheet": [...]}, saves it under SkillData in the file
 * question plus the user id, and then opens Skill_Test_Start. progressDialog is shown by the click
 * handler and dismissed by whichever path finishes.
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
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Employability_Test extends AppCompatActivity {
    public static final String KEY_NAME = "username";
    CheckBox terms;
    HttpURLConnection urlConnection;
    String userId;
    Button button;
    ProgressDialog progressDialog;

    /**
     * Full file names, with their .xml extension, of the question and answer preference files
     * found by check_users; the click handler clears them before each scan.
     */
    ArrayList<String> que=new ArrayList<>();
    ArrayList<String> ans=new ArrayList<>();

    String Skill="question";
    /**
     * The same names with the last four characters removed, which is the form getSharedPreferences
     * expects.
     */
    ArrayList<String > AnsData=new ArrayList<>();
    ArrayList<String> QuesData=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employability__test);

        button=findViewById(R.id.button6);

        SharedPreferences userPrefs = getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait a moment");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.rsm);
        setTitle("");

        userId = userPrefs.getString("UserId", "");
        terms=findViewById(R.id.checkBox3);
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
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (terms.isChecked()) {
                    progressDialog.show();
                    ans.clear();
                    que.clear();
                    // This runs before the cache lookup. If the first question file listed is this
                    // user's, it is emptied here and the sheet is downloaded again.
                    check_users();

                Skill="question"+userId;
                SharedPreferences questionPrefs = getSharedPreferences(Skill, Context.MODE_PRIVATE);
                String QuesSheet = questionPrefs.getString("SkillData", "");
                    if (QuesSheet.equals(""))
                    {
                        new getquestions().execute();
                    }
                    else {
                        // On the cached path the dialog closes and Skill_Test_Start opens without
                        // the 3000 ms delay used after a download.
                        progressDialog.dismiss();
                        Intent i = new Intent(Employability_Test.this, Skill_Test_Start.class);
                        startActivity(i);

                    }

            }
            else {
                AlertDialog.Builder builder = new AlertDialog.Builder(Employability_Test.this);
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

    // Removes the first cached question/answer preference file once more than five are stored
    public void check_users()
    {



        File SrcDir=new File(this.getApplicationInfo().dataDir, "shared_prefs");
        if (SrcDir.exists() && SrcDir.isDirectory())
        {
            // File.list gives no guaranteed order, so which entry counts as first depends on the
            // file system.
            String[] list = SrcDir.list();
            AnsData.clear();
            QuesData.clear();
            for (int i = 0; i < list.length; i++)
            {
                String key = list[i];
                // Compares fixed-length prefixes: eight characters against question and six
                // against Answer.
                String sub=key.substring(0,8);
                String sub2=key.substring(0,6);

                Log.d("",sub);
                if (sub.equals("question"))
                {
                    // Drops the .xml extension, so question42.xml becomes question42, the name
                    // under which getSharedPreferences reaches that file.
                    String ss=key.substring(0,key.length()-4);
                    QuesData.add(ss);
                    que.add(key);

                }

                if (sub2.equals("Answer"))
                {
                    String ss=key.substring(0,key.length()-4);
                    AnsData.add(ss);
                    ans.add(key);

                }


            }

            // At six or more, only the first listed file is removed per call, so a larger backlog
            // shrinks by one each time the button is pressed.
            if (AnsData.size()>5)
            {
                String Anskey=AnsData.get(0);

                SharedPreferences ShAnskey=getSharedPreferences(Anskey,MODE_PRIVATE);
                SharedPreferences.Editor editorAns=ShAnskey.edit();
                // Clearing through the editor also empties the in-memory copy held by
                // getSharedPreferences, so later reads in this process see no data even though the
                // file is deleted afterwards.
                editorAns.clear();
                editorAns.commit();
                editorAns.apply();
                new File(SrcDir,ans.get(0)).delete();
            }
            if (QuesData.size()>5)
            {
                String Quekey=QuesData.get(0);

                SharedPreferences ShQuekey=getSharedPreferences(Quekey,MODE_PRIVATE);
                SharedPreferences.Editor editorQue=ShQuekey.edit();
                editorQue.clear();
                editorQue.commit();
                editorQue.apply();
                new File(SrcDir,que.get(0)).delete();
            }

        }

    }




    public class getquestions extends AsyncTask<String,Void,String>
    {
        String rs;
        @Override
        protected void onPreExecute() {
            // Adds nothing, because the dialog is already shown by the click handler.
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try
            {

                // The user id is sent as a JSON object in the skill query parameter and appended
                // as is, e.g. skill={"Userid":"42"}.
                JSONObject jobj=new JSONObject();

                jobj.put("Userid",userId);

                String result = jobj.toString();

                String urlive=ServerConfig.base() + "/startSkillExamJsonforandroid?skill="+result;

                URL u=new URL(urlive);
                urlConnection= (HttpURLConnection) u.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                BufferedReader br=new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder sb=new StringBuilder();
                String data;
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
                if (urlConnection != null) urlConnection.disconnect();
            }

            return rs;
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            Log.d("",String.valueOf(rs));
            try
            {
                JSONObject jsonObject = new JSONObject(rs);
                // The response has the same shape as the competence download: a JSON array carried
                // as text under this key. Parsing it next throws if it is not an array.
                String questions = jsonObject.getString("userId successful");

               JSONObject jb=new JSONObject();
                JSONArray jsonArray=new JSONArray(questions);

                // Unlike the competence sheet, the array is stored wrapped in an object under
                // Answersheet, so readers of SkillData get that object.
                jb.put("Answersheet",jsonArray);

                Skill="question"+userId;
                SharedPreferences se = getSharedPreferences(Skill, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = se.edit();
                editor.putString("SkillData",jb.toString());

                // A synchronous write, so the sheet is on disk before Skill_Test_Start opens 3000
                // ms later.
                editor.commit();
                Log.d("",jb.toString());

                Handler handler=new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Intent i=new Intent(Employability_Test.this,Skill_Test_Start.class);
                        startActivity(i);
                    }
                },3000);

            }

            catch (Exception e)
            {
                e.printStackTrace();
                // Any failure, including a null rs after a failed request, closes the dialog and
                // shows a toast; nothing is cached.
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), " oops !! Something went wrong", Toast.LENGTH_LONG).show();
            }


        }
    }





}

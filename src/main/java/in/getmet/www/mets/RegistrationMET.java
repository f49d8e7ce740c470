/*
 * Registration activity. onCreate binds the five input fields and reads the Test and Price stored
 * earlier. The register button checks every field, then checks that the two passwords match and
 * that a network is available, and only then runs the register task. The task sends the form
 * together with Test and Price as escaped JSON in a GET query. On success it stores UserId,
 * Useremail and Uername. When the server reports an existing email, it shows that message instead.
 */
package in.getmet.www.mets;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Registration form. It sends the new user with the chosen Test and Price, stores the new id and
 * email in the "username" preferences and opens PayGetway.
 */
public class RegistrationMET extends AppCompatActivity {

    HttpURLConnection httpURLConnection;
    public static final String KEY_NAME = "username";
    /**
     * The u-prefixed strings are snapshots of the fields taken on each click. JsonDta keeps the
     * last reply and is read again in onPostExecute.
     */
    String uname, uemail, unum, upass, uconpass, test, price, JsonDta = "";
    EditText etname, etemail, etnum, etpass, etconpass;
    Button register;
    TextView error;
    /**
     * Written on the background thread and read in onPostExecute. It is reset in onPreExecute for
     * each run.
     */
    boolean errorcheck = false;
    private ProgressDialog mProgressDialog;

    public boolean isconnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_met);

        etname = findViewById(R.id.etname);
        etemail = findViewById(R.id.etemail);
        etnum = findViewById(R.id.etnum);
        etpass = findViewById(R.id.etpass);
        etconpass = findViewById(R.id.etconpass);
        register = findViewById(R.id.register);
        error = findViewById(R.id.errors);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.rsm);
        setTitle("");

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Please wait a moment");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);

        // SelectPack and TakeTestFregment stored the chosen pack here.
        SharedPreferences ser = getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        test = ser.getString("Test", "");
        price = ser.getString("Price", "");

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uname = etname.getText().toString();
                uemail = etemail.getText().toString();
                unum = etnum.getText().toString();
                upass = etpass.getText().toString();
                uconpass = etconpass.getText().toString();
                // Every field is checked before deciding, so one click marks all of the empty
                // fields at once, not just the first.
                boolean empty = false;

                // trim means a field holding only spaces counts as empty.
                if (uname.trim().length() == 0) {
                    empty = true;
                    etname.setError("Plz Enter Name");
                }
                if (uemail.trim().length() == 0) {
                    empty = true;
                    etemail.setError("Plz Enter Email");
                }
                if (unum.trim().length() == 0) {
                    empty = true;
                    etnum.setError("Plz Enter Mobile Number");
                }
                if (upass.trim().length() == 0) {
                    empty = true;
                    etpass.setError("Plz Enter Password");
                }
                if (uconpass.trim().length() == 0) {
                    empty = true;
                    etconpass.setError("Plz Confirm Password");
                }

                if (empty) {
                    Snackbar.make(findViewById(android.R.id.content), "Oops !! Please fill all the fields", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
                } else if (!upass.equals(uconpass)) {
                    etconpass.setError("Password does not match");
                    Snackbar.make(findViewById(android.R.id.content), "Oops !! Password does not match", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
                } else if (isconnected()) {
                    // The network is checked last, so the offline message appears only for a form
                    // that is otherwise valid.
                    new register().execute();
                } else {
                    Snackbar.make(findViewById(android.R.id.content), "oops !!! internet not connected", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
                }
            }
        });
    }

    public class register extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            errorcheck = false;
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Name", uname);
                jsonObject.put("EmailId", uemail);
                jsonObject.put("Mobile", unum);
                jsonObject.put("Password", upass);
                jsonObject.put("Test", test);
                // Test and Price come from preferences, not from the form. They are "" if no pack
                // was chosen earlier.
                jsonObject.put("Price", price);

                // The JSON travels in the query string, so spaces, & and # are escaped.
                String result = jsonObject.toString();
                // This is the same escaping as in Honor_Multiple. A password "pass word" goes out
                // as pass%20word.
                result = result.replaceAll(" ", "%20");
                result = result.replaceAll("&", "%26");
                result = result.replaceAll("#", "%23");

                // The whole registration, including the password, is carried in the RegData query
                // parameter of a GET.
                URL authurl = new URL(ServerConfig.base() + "/registerUser?RegData=" + result);
                httpURLConnection = (HttpURLConnection) authurl.openConnection();
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.connect();

                BufferedReader bf = new BufferedReader(new InputStreamReader(
                        httpURLConnection.getInputStream()));
                StringBuilder st = new StringBuilder();

                String data = null;
                while ((data = bf.readLine()) != null) {
                    st.append(data);
                }
                JsonDta = st.toString();
                Log.d("", JsonDta);
            } catch (Exception e) {
                errorcheck = true;
                e.printStackTrace();
            }
            // If the request fails, the value from the last successful run, or "", is returned,
            // and errorcheck keeps it from being parsed.
            return JsonDta;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            mProgressDialog.dismiss();
            try {
                if (!errorcheck) {
                    // JsonDta is parsed here, not the parameter s. Both hold the same reply.
                    JSONObject object = new JSONObject(JsonDta);
                    // UserData is either a plain message or a JSON object encoded as a string. The
                    // message is detected by exact match, and everything else is parsed as a user.
                    String data = object.getString("UserData");

                    if (data.equals("The email is already registered")) {
                        error.setVisibility(View.VISIBLE);
                        error.setText(data);
                        Snackbar.make(findViewById(android.R.id.content), data, Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
                    } else {
                        // If UserData is any other non-JSON text, this throws and the catch below
                        // only logs it.
                        JSONObject jsonObject = new JSONObject(data);

                        // Stored under the keys Login uses, for PayGetway and the screens after it.
                        SharedPreferences ser1 = getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editorr2 = ser1.edit();
                        editorr2.putString("UserId", jsonObject.getString("id"));
                        editorr2.putString("Useremail", jsonObject.getString("email"));
                        editorr2.putString("Uername", jsonObject.getString("name"));
                        // commit writes synchronously, so the values are stored before PayGetway
                        // starts and reads UserId.
                        editorr2.commit();

                        error.setVisibility(View.GONE);
                        Intent i = new Intent(getApplicationContext(), PayGetway.class);
                        startActivity(i);
                    }
                } else {
                    // Only a failed request reaches this branch. A reply that cannot be parsed
                    // goes to the catch instead.
                    Snackbar.make(findViewById(android.R.id.content), "Server not found", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

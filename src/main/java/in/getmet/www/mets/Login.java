/*
 * Signs a user in by a typed username and password, by Google Sign-In or by Facebook Login, stores
 * the profile the server sends back, and opens the next screen. The typed route starts
 * getdatatesting after a 3-second delay. The social routes first set LoginWith and an email field,
 * then start loginwithsocial. Both tasks fill the shared JsonDta field on a background thread and
 * parse it in onPostExecute, copying the profile into the KEY_NAME preferences file. The
 * destination is then chosen by payment, gender and assessment state, in that order. Remembered
 * credentials live in the LOGIN_PREFS file and are reloaded into the fields on every resume.
 */
package in.getmet.www.mets;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.Connection;

import org.json.JSONObject;

import static android.Manifest.permission.ACCESS_NETWORK_STATE;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.CHANGE_NETWORK_STATE;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * The activity implements the connection-failure listener because enableAutoManage in onCreate
 * registers it as the handler for Google client failures. That callback is left empty, so such
 * failures produce no message.
 */
public class Login extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener{

    /**
     * The connections are kept in fields so each task's finally block can disconnect its own:
     * getdatatesting uses httpURLConnection and loginwithsocial uses urlConnection.
     */
    HttpURLConnection httpURLConnection, urlConnection;
    /**
     * KEY_NAME's value is used as the name of the preferences file that holds the server profile
     * and the Goback navigation flags, not as a key inside a file. LOGIN_PREFS names the separate
     * file for remembered credentials.
     */
    public static final String KEY_NAME = "username";
    public static final String LOGIN_PREFS = "login";
    /**
     * JsonDta holds the raw body of the latest server response. It is written on a background
     * thread and read back in the same task's onPostExecute, and it starts as "". AssesmentTaken
     * also starts as "", while the other profile fields stay null until a response is parsed.
     */
    String uconpass,eng_special,JsonDta="",AssesmentTaken="",
            sch_name=null,sch_year_passing=null,sch_percent=null,coll_name,coll_percentage,coll_year_passing,grad_highest_qualification,
            grad_desired_domain,grad_year,grad_month,grad_cuurent_year,grad_special,grad_coll_name;
    String uemail;
    String unum;
    String uname;
    String upass;
    /**
     * gender and payment come from the parsed profile and select the next screen. They stay null
     * until a login response has been parsed, and show() reads them.
     */
    String gender;
    String price;
    String payment;
    String test;
    String result;
    String upic="";
    String stream;
    String User_id;
    /**
     * handleSignInResult sets this to "G" and the Facebook Graph callback sets it to "F", before
     * loginwithsocial runs. It selects which email and which provider word that task sends.
     */
    String LoginWith;
    String UserId,User_name;

    /**
     * These are filled from the Google account or the Facebook profile. Only gmailmail and fbemail
     * are sent to the server; the names are read but not sent.
     */
    String gmailuser,gmailmail,fbusre,fbemail,city="",username;

    EditText etuser, etpass;
    Button take, sign, fbsign;
    TextView error;
    Connection connect;
    private ProgressDialog mProgressDialog;
    private LoginButton loginButton;

    private SignInButton signInButton;
    GoogleApiClient mGoogleApiClient;
    /**
     * The request code passed to startActivityForResult in signIn. onActivityResult uses it to
     * pick out the Google result and sends every other code to the Facebook callback manager.
     */
    private static final int RC_SIGN_IN = 7;
    private CallbackManager callbackManager;

    /**
     * The error flag for loginwithsocial, which has no flag of its own. getdatatesting declares
     * its own errorcheck that hides this one, so the two tasks never share a flag.
     */
    boolean errorcheck = false;
    int i = 0;

    /**
     * The request code for the five runtime permissions; onRequestPermissionsResult acts only on
     * this code.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Returns true only when an active network exists and reports itself connected. With no
     * network at all getActiveNetworkInfo gives null and the result is false. It is checked once
     * at start-up and again by the Google and typed-login buttons.
     */
    public boolean isconnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        return isConnected;
    }
    /**
     * Wires all three sign-in routes. The Google client must be built here before the sign button
     * is used, because signIn builds its intent from mGoogleApiClient. enableAutoManage ties that
     * client's connection to this activity's lifecycle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newlogin);


        setTitle("");
        etuser = findViewById(R.id.etuser);
        etpass = findViewById(R.id.etpass);
        take = findViewById(R.id.button);
        error = findViewById(R.id.errors);
        loginButton = findViewById(R.id.login_button);
        signInButton = findViewById(R.id.sign_in_button);

        sign = findViewById(R.id.buttond);
        fbsign = findViewById(R.id.buttonfb);
        setTitle("");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.rsm);



        // Asks Google Sign-In to include the account email, which handleSignInResult reads.
        // Without requestEmail, getEmail returns null.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();


        // A single non-cancellable spinner is shared by the typed and Google routes. Validation
        // failures, Google's failure branch and both tasks' onPostExecute dismiss it. Because
        // setCancelable is false, the back key cannot close it while a request runs.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Authenticating...");
        mProgressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);

        callbackManager = CallbackManager.Factory.create();
        // Only the email permission is requested. The Graph request below then asks for id, name
        // and email, and onCompleted reads email and name.
        loginButton.setReadPermissions("email");
        // The fbsign button forwards its click to the SDK LoginButton, so the SDK login flow and
        // the callback registered below are reused from a separate button.
        fbsign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginButton.performClick();
            }
        });

        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {

                Log.d("", loginResult.toString());
                // A successful Facebook login does not give the email directly. A Graph "me"
                // request is sent with the access token, and the server login starts only in its
                // callback, once email and name have been read.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(final JSONObject object, GraphResponse response) {
                        Log.d("", response.toString());
                        Log.d("", object.toString());

                        // getString throws if email or name is missing from the Graph object. The
                        // empty catch then ends this route with no server request and no message.
                        try {
                            fbemail = object.getString("email");
                            fbusre = object.getString("name");

                            LoginWith = "F";
                            // Logging out of the SDK right after reading the profile makes the
                            // next press of the button start a new login instead of reusing this
                            // session; onResume does the same.
                            LoginManager.getInstance().logOut();
                            new loginwithsocial().execute();

                        } catch (Exception e) {
                        }

                    }
                });
                // Limits the Graph response to the three fields named, so the object holds only
                // id, name and email.
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                Snackbar.make(findViewById(android.R.id.content), "Cancel", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();

            }

            @Override
            public void onError(FacebookException exception) {
                Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
            }
        });

        // At start-up this only warns. The Google and typed-login buttons check connectivity again
        // before sending anything.
        if(isconnected()==false)
        {
            Snackbar.make(findViewById(android.R.id.content), "oops !!! internet not connected", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
        }

        // Asks for all five permissions whenever any one of them is missing. The answer comes back
        // in onRequestPermissionsResult.
        if (checkpermission()) {

        }
        else {

            requestpermission();
        }

        sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner is shown before the app leaves for the Google account picker. It is
                // dismissed by handleSignInResult on failure, or by loginwithsocial.onPostExecute
                // after a successful sign-in.
                if (isconnected()) {
                    mProgressDialog.show();
                    signIn();
                }
                else
                {
                    mProgressDialog.dismiss();
                    Snackbar.make(view, "Oops !!!  Chek Your Internet Connection", Snackbar.LENGTH_LONG).show();
                }
            }
        });

        take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is shown first, and each failed check below dismisses it again.
                mProgressDialog.show();
                uname = etuser.getText().toString();
                upass = etpass.getText().toString();

                // The two blank checks are separate ifs, so when both fields are blank both errors
                // appear. The request starts only when both are non-blank. For example, with
                // username "" and password "x", the first block reports the username, and the
                // else-if below fails the same length test, so nothing is sent.
                if (uname.trim().length() == 0) {
                    mProgressDialog.dismiss();
                    etuser.setError("Plz Enter UserName/Email");
                    Snackbar.make(findViewById(android.R.id.content), "Plz Enter UserName/Email", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
                }

                if (upass.trim().length() == 0) {
                    mProgressDialog.dismiss();
                    etpass.setError("Plz Enter Password");
                    Snackbar.make(findViewById(android.R.id.content), "Oops !! You Not Entered Password", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
                } else if (uname.trim().length() != 0) {
                    if(isconnected()) {

                        // The task starts 3000 ms later from a Handler made on the UI thread, so
                        // the AsyncTask is executed on that thread. The spinner stays up during
                        // the wait, and the task then sends the uname and upass set just above.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                new getdatatesting().execute();
                            }
                        }, 3000);
                    }
                    else
                    {
                        mProgressDialog.dismiss();
                        Snackbar.make(findViewById(android.R.id.content), "oops !!! internet not connected", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();

                    }
                }



            }
        });


    }

    /**
     * Opens the Google account chooser. Its outcome arrives in onActivityResult under RC_SIGN_IN.
     */
    private void signIn() {

        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);

    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
    /**
     * On success it copies the account name and email, marks the route as "G" and sends the email
     * to the server through loginwithsocial. clearDefaultAccountAndReconnect then drops this
     * account as the default, so the next sign-in asks again which account to use. Any non-success
     * result, including backing out of the chooser, dismisses the spinner and shows a generic
     * toast.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d("", "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            gmailuser = acct.getDisplayName().toString();
            gmailmail = acct.getEmail().toString();
            LoginWith = "G";
            new loginwithsocial().execute();

            mGoogleApiClient.clearDefaultAccountAndReconnect();

        } else {
            mProgressDialog.dismiss();
            Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Facebook's LoginButton also reports through this method, so every code other than RC_SIGN_IN
     * goes to callbackManager. Without that forwarding, the FacebookCallback registered in
     * onCreate would never fire.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

            handleSignInResult(result);
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Runs on every return to this screen. It reconnects the Google client, refills both fields
     * from the remembered credentials and logs out of Facebook, so no earlier session is reused.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
        loadPreferences();

        LoginManager.getInstance().logOut();
    }

    /**
     * Saves the current field text, not the uname and upass fields, under the Username and
     * Password keys of the LOGIN_PREFS file. commit writes synchronously before show() goes on to
     * navigate. Only the "yes" button in show() calls this.
     */
    private void savePreferences() {
        SharedPreferences settings = getSharedPreferences(LOGIN_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        System.out.println("onPause save name: " + uname);
        editor.putString(Username, etuser.getText().toString());
        editor.putString(Password, etpass.getText().toString());
        editor.commit();
    }

    // Load the previous saved dated into the EditText - if they exist
    private void loadPreferences() {
        // Stored values win, and the in-memory uname and upass serve only as defaults. Before
        // anything is remembered, the fields get the last typed values; on the first resume these
        // are null, which the EditText shows as empty.
        SharedPreferences settings = getSharedPreferences(LOGIN_PREFS, Context.MODE_PRIVATE);
        uname = settings.getString(Username,uname);
        upass = settings.getString(Password,upass);

        // Set the pervious login name
        etuser.setText(uname);

        // Set the previous password
        etpass.setText(upass);
    }

    /**
     * Returns true only when all five permissions are granted. These are the same five that
     * requestpermission asks for.
     */
    private boolean checkpermission() {

        int result = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);
        int result4 = ContextCompat.checkSelfPermission(getApplicationContext(), CHANGE_NETWORK_STATE);
        int result5 = ContextCompat.checkSelfPermission(getApplicationContext(), ACCESS_NETWORK_STATE);
        int result6 = ContextCompat.checkSelfPermission(getApplicationContext(), READ_EXTERNAL_STORAGE);
        int result8 = ContextCompat.checkSelfPermission(getApplicationContext(), CAMERA);
        return result == PackageManager.PERMISSION_GRANTED && result4 == PackageManager.PERMISSION_GRANTED && result5 == PackageManager.PERMISSION_GRANTED
                && result6 == PackageManager.PERMISSION_GRANTED
                && result8 == PackageManager.PERMISSION_GRANTED;
    }

    private void requestpermission() {

        // The order of this array matters, because onRequestPermissionsResult reads grantResults
        // by position 0 to 4 in this same order.
        ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE, CHANGE_NETWORK_STATE, ACCESS_NETWORK_STATE, READ_EXTERNAL_STORAGE, CAMERA}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[]
            permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // The empty branch is taken only when all five results are granted, checked by
                // position in the order requested. Otherwise, on Android 6.0 and later, the
                // rationale dialog appears only if the system reports that a rationale is due for
                // external-storage writing. Its OK button asks for all five permissions again.
                if (
                        grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                                && grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED
                                && grantResults.length > 0 && grantResults[2] == PackageManager.PERMISSION_GRANTED
                                && grantResults.length > 0 && grantResults[3] == PackageManager.PERMISSION_GRANTED

                                && grantResults.length > 0 && grantResults[4] == PackageManager.PERMISSION_GRANTED


                        ) {
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
                        showMessageOKCancel("You need to allow access to both the permissions",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE, CHANGE_NETWORK_STATE, ACCESS_NETWORK_STATE, READ_EXTERNAL_STORAGE, CAMERA},
                                                    PERMISSION_REQUEST_CODE);
                                        }
                                    }
                                });
                        // Returning here skips the super call. super therefore runs only when
                        // everything was granted, when no rationale is due, or below Android 6.0.
                        return;
                    }
                }
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

                break;


        }
    }

    /**
     * OK runs the given listener. Cancel has no listener, so it only closes the dialog and leaves
     * the permissions unchanged.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * These are keys inside the LOGIN_PREFS file. savePreferences writes them; loadPreferences and
     * getdatatesting read them.
     */
    private static final String Username = "Username";
    private static final String Password = "Password";


    /**
     * getdatatesting offers this dialog when the typed username differs from the remembered one.
     * Both buttons route the same way, but only "yes" saves the credentials first. After "yes" the
     * names match, so the next typed login skips the dialog; "Never" keeps the old values, so the
     * dialog returns.
     */
    public void show() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Remember username and password");
        alertDialogBuilder.setPositiveButton("yes",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        savePreferences();
                        SharedPreferences ser1 = Login.this.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editorr2 = ser1.edit();

                        // The routing order matters: payment is checked first, then gender, then
                        // the assessment flag. For example, payment "Pending" with gender "NA"
                        // goes to PayGetway, not ProceedFurther. Each detour commits a Goback flag
                        // of "1" to the KEY_NAME file before starting its screen, and only the
                        // dashboard receives intent extras.
                        if (payment.equals("") || payment.equals("pending")) {

                            editorr2.putString("Gobackpayment", "1");
                            editorr2.commit();
                            Intent i = new Intent(getApplicationContext(), PayGetway.class);
                            startActivity(i);
                        } else if (payment.equals("Pending")) {
                            editorr2.putString("Gobackpayment", "1");
                            editorr2.commit();
                            Intent i = new Intent(getApplicationContext(), PayGetway.class);
                            startActivity(i);
                        } else if (gender.equals("") || gender.equals("NA")) {
                            editorr2.putString("Gobackfurther", "1");
                            editorr2.commit();
                            Intent i = new Intent(getApplicationContext(), ProceedFurther.class);
                            startActivity(i);
                        } else if (!AssesmentTaken.equals("yes")) {
                            editorr2.putString("Gobackassesment", "1");
                            editorr2.commit();
                            Intent i = new Intent(getApplicationContext(), StartTest.class);
                            startActivity(i);
                        } else {
                            Intent i = new Intent(getApplicationContext(), DashBoard.class);
                            i.putExtra("Type", "Login");
                            i.putExtra("User", User_name);
                            // The email comes from Useremail, which getdatatesting committed to
                            // the same file just before this dialog was shown.
                            i.putExtra("Email", ser1.getString("Useremail", ""));
                            i.putExtra("UserID", User_id);
                            i.putExtra("Stream", stream);
                            i.putExtra("AssessmentTaken", AssesmentTaken);
                            startActivity(i);
                        }
                    }
                });
        alertDialogBuilder.setNegativeButton("Never", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences ser1 = Login.this.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editorr2 = ser1.edit();

                // Routes the same way as the "yes" button but never saves the credentials.
                if (payment.equals("") || payment.equals("pending")) {

                    editorr2.putString("Gobackpayment", "1");
                    editorr2.commit();
                    Intent i = new Intent(getApplicationContext(), PayGetway.class);
                    startActivity(i);
                } else if (payment.equals("Pending")) {
                    editorr2.putString("Gobackpayment", "1");
                    editorr2.commit();
                    Intent i = new Intent(getApplicationContext(), PayGetway.class);
                    startActivity(i);
                } else if (gender.equals("") || gender.equals("NA")) {
                    editorr2.putString("Gobackfurther", "1");
                    editorr2.commit();
                    Intent i = new Intent(getApplicationContext(), ProceedFurther.class);
                    startActivity(i);
                } else if (!AssesmentTaken.equals("yes")) {
                    editorr2.putString("Gobackassesment", "1");
                    editorr2.commit();
                    Intent i = new Intent(getApplicationContext(), StartTest.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(getApplicationContext(), DashBoard.class);
                    i.putExtra("Type", "Login");
                    i.putExtra("User", User_name);
                    i.putExtra("Email", ser1.getString("Useremail", ""));
                    i.putExtra("UserID", User_id);
                    i.putExtra("Stream", stream);
                    i.putExtra("AssessmentTaken", AssesmentTaken);
                    startActivity(i);
                }
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Every menu item, including the action-bar icon, leads to backpressed, after which super
     * still runs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        backpressed();

        return super.onOptionsItemSelected(item);
    }

    /**
     * The back key does not reach super here; it opens Home_M instead.
     */
    @Override
    public void onBackPressed() {
        backpressed();
    }

    /**
     * Starts Home_M with CLEAR_TASK and CLEAR_TOP. If a Home_M instance is already in the task,
     * the activities above it, this one included, are closed.
     */
    public void backpressed() {
        Intent i = new Intent(this, Home_M.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    /**
     * The server login for the Google and Facebook routes. doInBackground sends only the email and
     * a fixed provider word. onPostExecute reads MSG either as a status word or as a nested JSON
     * profile string, which it then stores and uses for routing.
     */
    public class loginwithsocial extends AsyncTask<String, Void, String> {
        String result;

        @Override
        protected String doInBackground(String... strings) {

            try {
                // Reset so that an error from an earlier run cannot block this result. This
                // errorcheck is the outer Login field.
                errorcheck = false;


                URL authurl;


                JSONObject jb = new JSONObject();
                // Any value other than "G" is treated as Facebook.
                if (LoginWith.equals("G")) {
                    jb.put("UserEmail", gmailmail);
                    jb.put("password", "google");


                } else {
                    jb.put("UserEmail", fbemail);
                    jb.put("password", "facebook");
                }

                // The JSON goes in the Social query parameter, not in the body. URLEncoder uses
                // form encoding with + for spaces, and replacing + with %20 keeps spaces from
                // arriving as plus signs. A literal + in the JSON is already encoded as %2B, so
                // the replace leaves it alone.
                String urlive=ServerConfig.base() + "/LoginWithSocialForAndroid?Social=" + URLEncoder.encode(jb.toString(), "UTF-8").replace("+", "%20");


                authurl = new URL(urlive);
                urlConnection =
                        (HttpURLConnection) authurl.openConnection();
                urlConnection.setRequestMethod("POST");
                // The connect timeout is 150000 ms, which is 150 seconds.
                urlConnection.setConnectTimeout(150000);
                urlConnection.connect();


                BufferedReader bf = new BufferedReader(new InputStreamReader(
                        urlConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();

                String data = null;
                // readLine drops line breaks, so a multi-line response is joined into a single
                // line.
                while ((data = bf.readLine()) != null) {
                    sb.append(data);
                }
                bf.close();
                Log.d("", sb.toString());


                // On any exception this assignment is skipped, and JsonDta keeps whatever the
                // previous request left. onPostExecute therefore relies on errorcheck, not
                // JsonDta, to detect the failure.
                JsonDta = sb.toString();

            } catch (Exception e) {
                errorcheck = true;
                e.printStackTrace();
                System.out.print(e.fillInStackTrace());
            } finally {
                if (urlConnection != null) urlConnection.disconnect();
            }
            // onPostExecute reads JsonDta directly rather than the value returned here.
            return JsonDta;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The spinner is dismissed before parsing, so every outcome below, including an
            // exception, leaves it closed.
            mProgressDialog.dismiss();
            try {
                if (!errorcheck) {
                    if (JsonDta.trim().length() != 0) {
                        System.out.print("RESULT" + JsonDta);
                        JSONObject object = new JSONObject(JsonDta);
                        // MSG is either a status word or a JSON object encoded as a string, such
                        // as {"MSG":"{\"payment\":...}"}, which is why it is parsed a second time
                        // below.
                        String data = object.getString("MSG");
                        // Each of the three status words gets its own message. Any other MSG value
                        // is taken to be the profile.
                        if (data.equals("Not Exit")) {
                            Snackbar.make(findViewById(android.R.id.content), "Please Register First", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
                        } else {
                            if (data.equals("facebook")) {
                                Snackbar.make(findViewById(android.R.id.content), "Please Login With Facebook", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
                            } else {
                                if (data.equals("google")) {
                                    Snackbar.make(findViewById(android.R.id.content), "Please Login With Google", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
                                } else {


                                    // Every getString runs before the first preference write, and
                                    // getString throws when a key is missing. A profile missing
                                    // any one field is therefore rejected whole by the catch, and
                                    // nothing is stored.
                                    JSONObject jsonObject = new JSONObject(data);
                                    payment = jsonObject.getString("payment");
                                    gender = jsonObject.getString("gender");
                                    upic = jsonObject.getString("image");
                                    User_id = jsonObject.getString("id");
                                    User_name = jsonObject.getString("fullname");
                                    stream = jsonObject.getString("stream");
                                    sch_name = jsonObject.getString("SchoolName");
                                    sch_year_passing = jsonObject.getString("SchoolYearPassing");
                                    sch_percent = jsonObject.getString("SchoolPercentage");
                                    coll_name = jsonObject.getString("CollegeName");
                                    coll_percentage = jsonObject.getString("CollegePercentage");
                                    coll_year_passing = jsonObject.getString("CollegeYearPassing");

                                    grad_coll_name = jsonObject.getString("GraCollegeName");
                                    grad_special = jsonObject.getString("Specialization");
                                    grad_cuurent_year = jsonObject.getString("CurrentSemester");
                                    grad_month = jsonObject.getString("Month");
                                    grad_year = jsonObject.getString("Year");
                                    grad_desired_domain = jsonObject.getString("Domain");
                                    grad_highest_qualification = jsonObject.getString("HighestQualification");
                                    eng_special = jsonObject.getString("stream");
                                    String reporttype_gett = jsonObject.getString("reporttype");
                                    String Address = jsonObject.getString("Address");
                                    String Pin_gett = jsonObject.getString("Pin");
                                    String City = jsonObject.getString("City");
                                    String State = jsonObject.getString("State");
                                    String Interest = jsonObject.getString("Interest");
                                    String month = jsonObject.getString("Month");
                                    String year = jsonObject.getString("Year");
                                    String assesment_gett = jsonObject.getString("assesment");
                                    String price = jsonObject.getString("price");
                                    String test_gett = jsonObject.getString("test");
                                    String username = jsonObject.getString("name");
                                    String useremail = jsonObject.getString("email");
                                    String giventest = jsonObject.getString("giventest");


                                    String psydate = jsonObject.getString("psydate");
                                    AssesmentTaken = jsonObject.getString("AssessmentTaken");
                                    String passtype = jsonObject.getString("passtype");
                                    String passno = jsonObject.getString("passno");
                                    String passmonth = jsonObject.getString("passmonth");
                                    String passyear = jsonObject.getString("passyear");
                                    String Skilldate = jsonObject.getString("Skilldate");

                                    // Double quotes are removed from the display name and the
                                    // picture value before they are stored or passed on.
                                    User_name = User_name.replaceAll("[\"]", "");
                                    upic = upic.replaceAll("[\"]", "");


                                    // The profile is written to the KEY_NAME file, and ModPack is
                                    // reset to "". The editor is reused below, and after this
                                    // commit each later commit writes only its single Goback flag.
                                    SharedPreferences.Editor editorr2 = Login.this.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE).edit();
                                    editorr2.putString("AssessmentTaken", AssesmentTaken);

                                    editorr2.putString("passtype", passtype);
                                    editorr2.putString("passno", passno);
                                    editorr2.putString("passmonth", passmonth);
                                    editorr2.putString("passyear", passyear);
                                    editorr2.putString("psydate", psydate);
                                    editorr2.putString("Skilldate", Skilldate);

                                    editorr2.putString("Uername", username);
                                    editorr2.putString("giventest", giventest);
                                    editorr2.putString("Price", price);
                                    editorr2.putString("Useremail", useremail);
                                    editorr2.putString("Test", test_gett);
                                    editorr2.putString("Assesment", assesment_gett);
                                    editorr2.putString("Type", stream);
                                    editorr2.putString("Address", Address);
                                    editorr2.putString("Pin", Pin_gett);
                                    editorr2.putString("City", City);
                                    editorr2.putString("State", State);
                                    editorr2.putString("Interest", Interest);
                                    editorr2.putString("UserId", User_id);
                                    editorr2.putString("Month", month);
                                    editorr2.putString("Year", year);
                                    editorr2.putString("Reporttype", reporttype_gett);
                                    editorr2.putString("School_name", sch_name);
                                    editorr2.putString("School_y_passing", sch_year_passing);
                                    editorr2.putString("School_percentage", sch_percent);
                                    editorr2.putString("College_name", coll_name);
                                    editorr2.putString("College_y_passing", coll_year_passing);
                                    editorr2.putString("College_percentage", coll_percentage);
                                    editorr2.putString("Garduation_name", grad_coll_name);
                                    editorr2.putString("Grad_special", grad_special);
                                    editorr2.putString("Grad_cuurent_year", grad_cuurent_year);
                                    editorr2.putString("Desired_domain", grad_desired_domain);
                                    editorr2.putString("Highest_qualification", grad_highest_qualification);
                                    editorr2.putString("UserImage", upic);
                                    editorr2.putString("ModPack","");
                                    editorr2.commit();

                                    // Routes in the same order as show(), but the dashboard email
                                    // comes straight from this response.
                                    if (payment.equals("") || payment.equals("pending")) {

                                        editorr2.putString("Gobackpayment", "1");
                                        editorr2.commit();
                                        Intent i = new Intent(getApplicationContext(), PayGetway.class);
                                        startActivity(i);
                                    } else if (payment.equals("Pending")) {
                                        editorr2.putString("Gobackpayment", "1");
                                        editorr2.commit();
                                        Intent i = new Intent(getApplicationContext(), PayGetway.class);
                                        startActivity(i);
                                    } else if (gender.equals("") || gender.equals("NA")) {
                                        editorr2.putString("Gobackfurther", "1");
                                        editorr2.commit();
                                        Intent i = new Intent(getApplicationContext(), ProceedFurther.class);
                                        startActivity(i);
                                    } else if (!AssesmentTaken.equals("yes")) {
                                        editorr2.putString("Gobackassesment", "1");
                                        editorr2.commit();
                                        Intent i = new Intent(getApplicationContext(), StartTest.class);
                                        startActivity(i);
                                    } else {
                                        Intent i = new Intent(getApplicationContext(), DashBoard.class);
                                        i.putExtra("Type", "Login");
                                        i.putExtra("User", User_name);
                                        i.putExtra("Email", useremail);
                                        i.putExtra("UserID", User_id);
                                        i.putExtra("Stream", stream);
                                        i.putExtra("AssessmentTaken", AssesmentTaken);
                                        startActivity(i);
                                    }


                                }
                            }

                        }
                    }





                }
            } catch (Exception e) {
                // Catches JSON errors from either parse, including a MSG that is neither a status
                // word nor valid JSON.
                Snackbar.make(findViewById(android.R.id.content), "oops !! Something went wrong", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
            }
        }
    }


    /**
     * The server login for typed credentials. Each attempt creates a new instance whose own
     * errorcheck starts false. onPostExecute parses UserData the way loginwithsocial parses MSG,
     * then decides whether to offer to remember the credentials.
     */
    public class getdatatesting extends AsyncTask<String, Void, String> {
        boolean errorcheck = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            URL authurl;


            try {

                JSONObject jsonObject = new JSONObject();

                // The username field is sent as EmailId, whether the user typed a name or an
                // email.
                jsonObject.put("EmailId", uname);
                jsonObject.put("Password", upass);


                String credentials = jsonObject.toString();

                // The credentials go in the POST body, form-encoded, not in the address.
                String urlive = ServerConfig.base() + "/getUserPassword";



                authurl = new URL(urlive);
                httpURLConnection =
                        (HttpURLConnection) authurl.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                httpURLConnection.connect();
                // The body is the single form field EmailId holding the whole URL-encoded JSON,
                // for example EmailId=%7B%22EmailId%22... The output stream is usable after
                // connect only because setDoOutput(true) was set before it.
                httpURLConnection.getOutputStream().write(("EmailId=" + URLEncoder.encode(credentials, "UTF-8")).getBytes("UTF-8"));
                // getResponseCode waits for the status. For a 404 a message is posted to the UI
                // thread, and getInputStream then throws for that status. The catch therefore also
                // sets errorcheck, and onPostExecute shows its own message as well.
                if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Snackbar.make(findViewById(android.R.id.content), "Server Not Found", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
                        }
                    });
                }

                BufferedReader bf = new BufferedReader(new InputStreamReader(
                        httpURLConnection.getInputStream()));
                StringBuilder st = new StringBuilder();

                String data = null;
                while ((data = bf.readLine()) != null) {
                    st.append(data);
                }
                bf.close();
                // As in loginwithsocial, a failure leaves JsonDta holding the previous response,
                // so onPostExecute trusts the error flag instead.
                JsonDta = st.toString();
                System.out.print("RESULT" + JsonDta);
                Log.d("", JsonDta);
            } catch (Exception e) {
                errorcheck = true;
                e.printStackTrace();
                Log.d("", e.toString());
                Log.d("", JsonDta);

            } finally {
                if (httpURLConnection != null) httpURLConnection.disconnect();
            }
            return JsonDta;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // Dismissing first closes the spinner on every path, including the parse errors
                // caught at the end.
                mProgressDialog.dismiss();
                if (!errorcheck) {
                    if (JsonDta.trim().length() != 0) {

                        System.out.print("RESULT" + JsonDta);
                        JSONObject object = new JSONObject(JsonDta);
                        // UserData holds either the fixed invalid-credentials sentence or the
                        // profile as a JSON string, which is parsed a second time below.
                        String data = object.getString("UserData");

                        if (data.equals("The userid or password is invalid")) {

                            error.setVisibility(View.VISIBLE);
                            Snackbar.make(findViewById(android.R.id.content), "oops !! you  entered email/username or password is wrong", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();


                        } else {


                            // As in loginwithsocial, all keys are read before any write, so a
                            // profile missing one key is dropped by the catch with nothing stored.
                            JSONObject jsonObject = new JSONObject(data);

                            payment = jsonObject.getString("payment");
                            gender = jsonObject.getString("gender");
                            upic = jsonObject.getString("image");
                            User_id = jsonObject.getString("id");
                            User_name = jsonObject.getString("fullname");
                            stream = jsonObject.getString("stream");
                            sch_name = jsonObject.getString("SchoolName");
                            sch_year_passing = jsonObject.getString("SchoolYearPassing");
                            sch_percent = jsonObject.getString("SchoolPercentage");
                            coll_name = jsonObject.getString("CollegeName");
                            coll_percentage = jsonObject.getString("CollegePercentage");
                            coll_year_passing = jsonObject.getString("CollegeYearPassing");

                            grad_coll_name = jsonObject.getString("GraCollegeName");
                            grad_special = jsonObject.getString("Specialization");
                            grad_cuurent_year = jsonObject.getString("CurrentSemester");
                            grad_month = jsonObject.getString("Month");
                            grad_year = jsonObject.getString("Year");
                            grad_desired_domain = jsonObject.getString("Domain");
                            grad_highest_qualification = jsonObject.getString("HighestQualification");
                            eng_special = jsonObject.getString("stream");
                            String reporttype_gett = jsonObject.getString("reporttype");
                            String Address = jsonObject.getString("Address");
                            String Pin_gett = jsonObject.getString("Pin");
                            String City = jsonObject.getString("City");
                            String State = jsonObject.getString("State");
                            String Interest = jsonObject.getString("Interest");
                            String month = jsonObject.getString("Month");
                            String year = jsonObject.getString("Year");
                            String assesment_gett = jsonObject.getString("assesment");
                            String price = jsonObject.getString("price");
                            String test_gett = jsonObject.getString("test");
                            String username = jsonObject.getString("name");
                            String useremail = jsonObject.getString("email");
                            String giventest = jsonObject.getString("giventest");
                            String psydate = jsonObject.getString("psydate");
                            String passtype = jsonObject.getString("passtype");
                            String passno = jsonObject.getString("passno");
                            String passmonth = jsonObject.getString("passmonth");
                            String passyear = jsonObject.getString("passyear");
                            String Skilldate = jsonObject.getString("Skilldate");
                            AssesmentTaken = jsonObject.getString("AssessmentTaken");

                            User_name = User_name.replaceAll("[\"]", "");
                            upic = upic.replaceAll("[\"]", "");


                            // This reads the remembered credentials into uname and upass,
                            // replacing what was typed. When nothing is remembered, both become
                            // "".
                            SharedPreferences settings = getSharedPreferences(LOGIN_PREFS, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editorr2 = Login.this.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE).edit();
                            uname = settings.getString(Username, "");
                            upass = settings.getString(Password, "");

                            editorr2.putString("passtype", passtype);
                            editorr2.putString("passno", passno);
                            editorr2.putString("passmonth", passmonth);
                            editorr2.putString("passyear", passyear);
                            editorr2.putString("AssessmentTaken", AssesmentTaken);
                            editorr2.putString("psydate", psydate);
                            editorr2.putString("Skilldate", Skilldate);

                            editorr2.putString("Uername", username);
                            editorr2.putString("giventest", giventest);
                            editorr2.putString("Price", price);
                            editorr2.putString("Useremail", useremail);
                            editorr2.putString("Test", test_gett);
                            editorr2.putString("Assesment", assesment_gett);
                            editorr2.putString("Type", stream);
                            editorr2.putString("Address", Address);
                            editorr2.putString("Pin", Pin_gett);
                            editorr2.putString("City", City);
                            editorr2.putString("State", State);
                            editorr2.putString("Interest", Interest);
                            editorr2.putString("UserId", User_id);
                            editorr2.putString("Month", month);
                            editorr2.putString("Year", year);
                            editorr2.putString("Reporttype", reporttype_gett);
                            editorr2.putString("School_name", sch_name);
                            editorr2.putString("School_y_passing", sch_year_passing);
                            editorr2.putString("School_percentage", sch_percent);
                            editorr2.putString("College_name", coll_name);
                            editorr2.putString("College_y_passing", coll_year_passing);
                            editorr2.putString("College_percentage", coll_percentage);
                            editorr2.putString("Garduation_name", grad_coll_name);
                            editorr2.putString("Grad_special", grad_special);
                            editorr2.putString("Grad_cuurent_year", grad_cuurent_year);
                            editorr2.putString("Desired_domain", grad_desired_domain);
                            editorr2.putString("Highest_qualification", grad_highest_qualification);
                            editorr2.putString("UserImage", upic);
                            editorr2.putString("ModPack","");

                            editorr2.commit();

                            if (!uname.equals(etuser.getText().toString())) {
                                show();
                            } else {


                                // Uses the same payment, gender and assessment order as show().
                                if (payment.equals("") || payment.equals("pending")) {

                                    editorr2.putString("Gobackpayment", "1");
                                    editorr2.commit();
                                    Intent i = new Intent(getApplicationContext(), PayGetway.class);
                                    startActivity(i);
                                } else if (payment.equals("Pending")) {
                                    editorr2.putString("Gobackpayment", "1");
                                    editorr2.commit();
                                    Intent i = new Intent(getApplicationContext(), PayGetway.class);
                                    startActivity(i);
                                } else if (gender.equals("") || gender.equals("NA")) {
                                    editorr2.putString("Gobackfurther", "1");
                                    editorr2.commit();
                                    Intent i = new Intent(getApplicationContext(), ProceedFurther.class);
                                    startActivity(i);
                                } else if (!AssesmentTaken.equals("yes")) {
                                    editorr2.putString("Gobackassesment", "1");
                                    editorr2.commit();
                                    Intent i = new Intent(getApplicationContext(), StartTest.class);
                                    startActivity(i);
                                } else {
                                    Intent i = new Intent(getApplicationContext(), DashBoard.class);
                                    i.putExtra("Type", "Login");
                                    i.putExtra("User", User_name);
                                    i.putExtra("Email", useremail);
                                    i.putExtra("UserID", User_id);
                                    i.putExtra("Stream", stream);
                                    i.putExtra("AssessmentTaken", AssesmentTaken);
                                    startActivity(i);
                                }
                            }
                            // The error label is hidden on both success paths, including while the
                            // remember dialog is still open.
                            error.setVisibility(View.GONE);


                        }
                    } else {
                        // An empty response body is treated like wrong credentials.
                        error.setVisibility(View.VISIBLE);

                        Snackbar.make(findViewById(android.R.id.content), "oops !! you  entered email/username or password is wrong", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
                    }
                } else {
                    // Any exception in doInBackground, such as a refused connection or an error
                    // status, leads to this same message.
                    Snackbar.make(findViewById(android.R.id.content), "Server not found", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
                }
            } catch (Exception e) {
                // Parse errors here are only printed, since the spinner has already been dismissed
                // above.
                e.printStackTrace();
            }

        }
    }

}

/*
 * Provides the sign-in screen as a fragment, with three routes to one server account:
 * username/password, Google and Facebook. Google and Facebook results arrive through
 * onActivityResult, which hands the Google request code to handleSignInResult and every other code
 * to the Facebook callback manager; both routes then fill the shared email/name fields and the
 * LoginWith flag before running loginwithsocial. The password route validates the fields, waits
 * three seconds and runs getdatatesting. Both tasks write the response into the shared JsonDta
 * field, copy the parsed user record into the "username" preferences file, and pick the next
 * screen by the same order of checks on payment, gender and assessment state. The password route
 * may first ask, through show(), whether to remember the credentials in the "login" preferences
 * file, which onResume reads back into the input fields.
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
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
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
 * Implements OnConnectionFailedListener because enableAutoManage in onCreate needs a listener for
 * unresolved Google connection failures; the handler below is empty.
 */
public class SignIn extends Fragment implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * Built once in onCreate and bound to the hosting activity through enableAutoManage; onStart
     * and onResume connect it, onStop and onDestroy release and disconnect it.
     */
    GoogleApiClient mGoogleApiClient;
    Connection connect;
    HttpURLConnection httpURLConnection;
    /**
     * Name of the preferences file that holds the remembered Username and Password;
     * savePreferences and loadPreferences use the same literal "login", so all three refer to one
     * file.
     */
    public static final String LOGIN_PREFS= "login";
    /**
     * Used as a preferences file name, not a key: the user profile copied from the server and the
     * Goback* flags are stored in the file called "username".
     */
    public static final String KEY_NAME= "username";
    /**
     * Error flag for loginwithsocial, reset at the start of each run; getdatatesting declares its
     * own field of the same name, which hides this one inside that task.
     */
    boolean errorcheck = false;


    /**
     * One dialog reused by both login routes; it is made non-cancelable in onActivityCreated, so
     * every path that shows it has to dismiss it.
     */
    private ProgressDialog mProgressDialog;

    //For google signin
    private static final int RC_SIGN_IN = 7;
    /**
     * Profile fields filled from the server's user record by either task's onPostExecute and then
     * written to the KEY_NAME preferences file.
     */
    String coll_name;
    String coll_percentage;
    String coll_year_passing;
    String grad_coll_name;
    String grad_special;
    String grad_cuurent_year;
    String grad_month;
    String grad_year;
    String grad_desired_domain;
    String grad_highest_qualification;
    String sch_name;
    String sch_year_passing;
    String sch_percent;
    String eng_special;
    /**
     * Set by handleSignInResult from the Google account; gmailmail is the email loginwithsocial
     * sends when LoginWith is "G".
     */
    String gmailuser;
    String gmailmail;
    /**
     * Set from the Facebook Graph response; fbemail is the email loginwithsocial sends for any
     * LoginWith other than "G".
     */
    String fbusre;
    String fbemail;
    /**
     * Selects the provider for loginwithsocial: "G" for Google, "F" for Facebook.
     */
    String LoginWith;

    //For facebook signin
    Button fbsign;
    /**
     * Created in onActivityCreated before registerCallback; onActivityResult forwards every
     * non-Google result to it, so the Facebook callback can fire.
     */
    private CallbackManager callbackManager;
    private LoginButton loginButton;

    //For Simple Login
    EditText etuser,etpass;
    Button sign, take;
    /**
     * payment, together with gender and AssesmentTaken, decides the next screen after a login;
     * payment and gender are null until a server record has been parsed.
     */
    String UserId, result, test, price, payment;
    String city="";
    /**
     * Request code shared by the first permission request and the repeated one from the rationale
     * dialog.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    String uemail;
    TextView error;
    /**
     * uname and upass hold the typed credentials, but getdatatesting overwrites them with the
     * remembered ones after a successful login so it can compare them with the field.
     */
    String upass, upic="",uname,unum,username,uconpass;


    String User_id,User_name,stream;
    String AssesmentTaken="",gender;
    /**
     * Response text shared by both tasks; a failed request leaves the previous value in place, so
     * each task checks its error flag before reading it.
     */
    String JsonDta = "";
    /**
     * Connection used by loginwithsocial; getdatatesting uses httpURLConnection instead.
     */
    HttpURLConnection urlConnection;
    private SignInButton signInButton;
    int i=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestEmail is what makes getEmail on the signed-in account return the address that
        // loginwithsocial sends.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        // enableAutoManage ties the client's connection to the hosting activity's lifecycle and
        // reports unresolved failures to onConnectionFailed; stopAutoManage in onStop and
        // onDestroy releases that binding.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity()).enableAutoManage(getActivity(), this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
    }

    @Override
    public void onStart() {
        super.onStart();
        if(mGoogleApiClient != null) {
            // onResume connects as well, so a connect is requested on both start and resume.
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Releases the enableAutoManage binding before disconnecting; onDestroy repeats both
        // calls.
        mGoogleApiClient.stopAutoManage(getActivity());
        mGoogleApiClient.disconnect();

    }

    /**
     * Returns true only when an active network exists and reports connected; a null NetworkInfo,
     * as when no network is active, gives false.
     */
    public boolean isconnected()
    {
        ConnectivityManager cm=(ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info=cm.getActiveNetworkInfo();
        if(info!=null)
        {
            if(info.isConnected())
            {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mGoogleApiClient.stopAutoManage(getActivity());
        mGoogleApiClient.disconnect();

    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        // Inflates the layout and binds the views; listeners are attached later, in
        // onActivityCreated.
        View v = inflater.inflate(R.layout.newlogin,container,false);

        etuser=v.findViewById(R.id.etuser);
        etpass=v.findViewById(R.id.etpass);
        take=v.findViewById(R.id.button);
        error=v.findViewById(R.id.errors);
        // loginButton is the Facebook SDK button, clicked from fbsign; Google sign-in is started
        // from the sign button, not from signInButton.
        loginButton = v.findViewById(R.id.login_button);
        signInButton = v.findViewById(R.id.sign_in_button);
        sign=v.findViewById(R.id.buttond);
        fbsign=v.findViewById(R.id.buttonfb);


        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A spinner the user cannot dismiss by Back or an outside tap, so it stays until a
        // validation branch or a task's onPostExecute calls dismiss.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("Authenticating...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);


         //...............for Facebook Login................
        callbackManager = CallbackManager.Factory.create();
        // Asks Facebook for the email permission; without it the Graph response lacks the email
        // key and the getString below throws.
        loginButton.setReadPermissions("email");
        // Makes the SDK start its login from this fragment, so the result comes to this fragment's
        // onActivityResult and reaches callbackManager there.
        loginButton.setFragment(this);

        fbsign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delegates to the SDK button, so the custom fbsign button runs the same login
                // flow.
                loginButton.performClick();
            }
        });

        // Registering on callbackManager ties this callback to the results forwarded from
        // onActivityResult.
        loginButton.registerCallback(callbackManager,new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.d("",loginResult.toString());
                        // The login result carries only an access token; this Graph "me" request
                        // uses that token to fetch the profile.
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),

                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted( JSONObject object,GraphResponse response) {
                                        Log.d("",response.toString());
                                        Log.d("",String.valueOf(object));

                                        // Any failure here, such as a missing email key or a null
                                        // object, is caught and ignored: no social login starts
                                        // and no message is shown.
                                        try {
                                             fbemail =  object.getString("email");
                                            fbusre=object.getString("name");
                                            LoginWith="F";
                                                // Reached only after both fbemail and fbusre are
                                                // set; if either getString throws, this line is
                                                // skipped.
                                                new loginwithsocial().execute();


                                        } catch (Exception e) {
                                        }





                    }
                                });

                        Bundle parameters = new Bundle();
                        // Limits the Graph fields to id, name and email; name and email are the
                        // two read above.
                        parameters.putString("fields", "id,name,email");
                        request.setParameters(parameters);
                        // Sends the request asynchronously; onCompleted runs once the response
                        // arrives.
                        request.executeAsync();



                    }

                    @Override
                    public void onCancel() {
                        // Shows a Snackbar on the activity content view; nothing else changes on
                        // cancel.
                        View view = getActivity().findViewById(android.R.id.content);
                        Snackbar.make(view, "Cancel", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();

                    }

                    @Override
                    public void onError(FacebookException exception) {

                        // Uses the SDK's application context, so the toast does not depend on the
                        // fragment's activity.
                        Toast.makeText(FacebookSdk.getApplicationContext(), "Error", Toast.LENGTH_LONG).show();

                    }
        });


        // Only warns at start-up; the password and Google buttons check connectivity again on each
        // tap.
        if(!isconnected())
        {
            View view = getActivity().findViewById(android.R.id.content);
            Snackbar.make(view, "oops !!! internet not connected", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();

        }


        // Requests all five permissions if any one is missing; this request goes through
        // ActivityCompat on the activity.
        if(!checkpermission())
        {
            requestpermission();
        }


//...............for Google and Email Login......................


        sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Google sign-in starts only with a network; otherwise a Snackbar on the tapped
                // view explains why.
                if(isconnected()) {
                    signIn();
                }
                else {
                    Snackbar.make(view, "Oops !!!  Chek Your Internet Connection", Snackbar.LENGTH_LONG).show();
                }
            }


        });



        take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The dialog is shown before validation, so each failing branch below dismisses it
                // again.
                mProgressDialog.show();
                uname=etuser.getText().toString();
                upass=etpass.getText().toString();
                // trim() makes input of only spaces count as empty, but the untrimmed uname and
                // upass are what get sent.
                if(uname.trim().length()==0)
                {
                    mProgressDialog.dismiss();
                    etuser.setError("Plz Enter UserName/Email");
                    View views = getActivity().findViewById(android.R.id.content);
                    Snackbar.make(views, "Plz Enter UserName/Email", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();


                }else if(upass.trim().length()==0) {

                    mProgressDialog.dismiss();
                    etpass.setError("Plz Enter Password");

                    View views = getActivity().findViewById(android.R.id.content);
                    Snackbar.make(views, "Oops !! You Not Entered Password", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();



                }
               else if(!isconnected())
                {
                    mProgressDialog.dismiss();
                    View views = getActivity().findViewById(android.R.id.content);
                    Snackbar.make(views, "oops !!! internet not connected", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();


                }
                else
                {
                    // Starts getdatatesting three seconds later on the main thread; the modal
                    // dialog stays up during the wait.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new getdatatesting().execute();
                        }
                    }, 3000);



                }


            }
        });

    }

    //..............................For Google...............


    private void signIn() {
        // Builds the Google account-picker intent from the client; its result returns to
        // onActivityResult under RC_SIGN_IN, which is 7.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Acts only on success; a failed or cancelled Google sign-in does nothing and shows no
     * message.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d("", "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            // Signed in successfully, log in to the server with the Google account.
            GoogleSignInAccount acct = result.getSignInAccount();
             // Stores the name and email that loginwithsocial uses, then marks the route as Google
             // before the task starts.
             gmailuser=acct.getDisplayName().toString();
             gmailmail=acct.getEmail().toString();
            LoginWith="G";
            new loginwithsocial().execute();


        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // 7 is this fragment's Google code; every other request code, including the Facebook
        // login's, goes to callbackManager.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if(mGoogleApiClient !=null)
        {
            mGoogleApiClient .connect();

        }
         // Refills the fields from the remembered credentials whenever the fragment comes back to
         // the front.
         loadPreferences();
        // Ends any Facebook session on each resume, so the next Facebook tap starts a new login
        // rather than reusing one.
        LoginManager.getInstance().logOut();

    }


    //.............For Email signin..........


    private void savePreferences() {
        // Same file as LOGIN_PREFS; commit writes synchronously before returning.
        SharedPreferences settings = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        // Edit and commit
        System.out.println("onPause save name: " +uname);

        // Saves what the fields hold now, not uname/upass, which getdatatesting replaces with the
        // previously remembered values.
        editor.putString("Username", etuser.getText().toString());
        editor.putString("Password", etpass.getText().toString());
        editor.commit();
    }
    private void loadPreferences() {
        // Get from the SharedPreferences
        SharedPreferences settings = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
        // The defaults are the current uname and upass, so when nothing is remembered the fields
        // are set to whatever those fields already hold.
        uname = settings.getString("Username",uname);
        upass = settings.getString("Password",upass);

        etuser.setText(uname);
        etpass.setText(upass);



    }

//...........for permission.....

    private boolean checkpermission()
    {
        // Checks each of the five permissions; the result below is true only when all five are
        // granted, and one denial makes onActivityCreated request the whole set.
        int result1 = ContextCompat.checkSelfPermission(getActivity(), WRITE_EXTERNAL_STORAGE);

        int result2 = ContextCompat.checkSelfPermission(getActivity(), CHANGE_NETWORK_STATE);

        int result3 = ContextCompat.checkSelfPermission(getActivity(), ACCESS_NETWORK_STATE);

        int result4 = ContextCompat.checkSelfPermission(getActivity(), READ_EXTERNAL_STORAGE);

        int result5 =ContextCompat.checkSelfPermission(getActivity(), CAMERA);


        return result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED&&result3 == PackageManager.PERMISSION_GRANTED&&result4 == PackageManager.PERMISSION_GRANTED&&result5 == PackageManager.PERMISSION_GRANTED;
    }

    private void requestpermission()
    {

        // ActivityCompat delivers this result to the activity's callback; the fragment's own
        // requestPermissions, used from the rationale dialog, delivers it to this fragment.
        ActivityCompat.requestPermissions(getActivity(), new String[]{WRITE_EXTERNAL_STORAGE,CHANGE_NETWORK_STATE,ACCESS_NETWORK_STATE,READ_EXTERNAL_STORAGE,CAMERA}, PERMISSION_REQUEST_CODE);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // && binds tighter than ||, so the test reads: all five results granted, or the
                // device is below API level M (23), or no rationale should be shown for
                // WRITE_EXTERNAL_STORAGE. Any of those passes the result to super; otherwise the
                // dialog offers to ask again. Example: on API 23 after one plain denial of
                // storage, the grants fail and the rationale flag is true, so the dialog appears.
                if (grantResults.length > 0
                        && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED&&grantResults.length > 0
                        && grantResults[1]
                        == PackageManager.PERMISSION_GRANTED&&grantResults.length > 0
                        && grantResults[2]
                        == PackageManager.PERMISSION_GRANTED&&grantResults.length > 0
                        && grantResults[3]
                        == PackageManager.PERMISSION_GRANTED&&grantResults.length > 0
                        && grantResults[4]
                        == PackageManager.PERMISSION_GRANTED
                        || Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                        || !shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                else {
                    // OK asks again for the same five permissions through the fragment; Cancel
                    // only closes the dialog.
                    showMessageOKCancel("You need to allow access to both the permissions",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Asks again only on API level M (23) and up; below that, OK
                                    // just closes the dialog.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE,CHANGE_NETWORK_STATE,ACCESS_NETWORK_STATE,READ_EXTERNAL_STORAGE,CAMERA},
                                                PERMISSION_REQUEST_CODE);
                                    }
                                }
                            });
                }

                break;
        }
    }
    /**
     * Cancel has a null listener, so it only dismisses the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

/**
 * Asks whether to remember the credentials, then on either answer routes onward by the same checks
 * as the login tasks; only "yes" calls savePreferences first. Called only from getdatatesting
 * after a record has been parsed, so payment, gender and AssesmentTaken are already set.
 */
public void show()
{
    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

    alertDialogBuilder.setMessage("Remember username and password");
    alertDialogBuilder.setPositiveButton("yes",
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    // Saves before routing, so the remembered values are the ones that just logged
                    // in.
                    savePreferences();
                    SharedPreferences ser1=getActivity().getSharedPreferences(KEY_NAME,Context.MODE_PRIVATE);
                    SharedPreferences.Editor editorr2=ser1.edit();
                    // Routing order: payment empty, "pending" or "Pending" goes to PayGetway;
                    // otherwise gender empty or "NA" goes to ProceedFurther; otherwise an
                    // AssesmentTaken other than "yes" goes to StartTest; otherwise DashBoard.
                    // equals is case-sensitive, hence a branch for each spelling of pending.
                    // Example: payment "done" with gender "NA" gives ProceedFurther.
                    if(payment.equals("")||payment.equals("pending"))
                {
                    // Each detour stores its own Goback* flag as "1" in the KEY_NAME file before
                    // starting the screen.
                    editorr2.putString("Gobackpayment","1");

                    editorr2.commit();
                    Intent i=new Intent(getActivity(),PayGetway.class);
                    startActivity(i);
                }
                else if(payment.equals("Pending"))
                {
                    editorr2.putString("Gobackpayment","1");
                    editorr2.commit();
                    Intent i=new Intent(getActivity(),PayGetway.class);
                    startActivity(i);

                }
                else if(gender.equals("")||gender.equals("NA"))
                {

                    editorr2.putString("Gobackfurther","1");
                    editorr2.commit();
                    Intent i=new Intent(getActivity(),ProceedFurther.class);
                    startActivity(i);
                }
                else if(!AssesmentTaken.equals("yes"))
                {
                    editorr2.putString("Gobackassesment","1");
                    editorr2.commit();
                    Intent i=new Intent(getActivity(),StartTest.class);
                    startActivity(i);
                }
                else
                {
                    Intent i=new Intent(getActivity(),DashBoard.class);
                    i.putExtra("Type","Login");
                    i.putExtra("User",User_name);
                    // The email comes from the profile getdatatesting stored under Useremail,
                    // because show() holds no local copy of it.
                    i.putExtra("Email",ser1.getString("Useremail", ""));
                    i.putExtra("UserID",User_id);
                    i.putExtra("Stream",stream);
                    i.putExtra("AssessmentTaken",AssesmentTaken);
                    startActivity(i);
                }
                }
            });

    // Same routing as the "yes" branch without saving; nothing records the refusal, so the
    // question comes back at the next password login.
    alertDialogBuilder.setNegativeButton("Never",new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            SharedPreferences ser1=getActivity().getSharedPreferences(KEY_NAME,Context.MODE_PRIVATE);
            SharedPreferences.Editor editorr2=ser1.edit();
            if(payment.equals("")||payment.equals("pending"))
            {
                editorr2.putString("Gobackpayment","1");

                editorr2.commit();
                Intent i=new Intent(getActivity(),PayGetway.class);
                startActivity(i);
            }
            else if(payment.equals("Pending"))
            {
                editorr2.putString("Gobackpayment","1");
                editorr2.commit();
                Intent i=new Intent(getActivity(),PayGetway.class);
                startActivity(i);

            }
            else if(gender.equals("")||gender.equals("NA"))
            {

                editorr2.putString("Gobackfurther","1");
                editorr2.commit();
                Intent i=new Intent(getActivity(),ProceedFurther.class);
                startActivity(i);
            }
            else if(!AssesmentTaken.equals("yes"))
            {
                editorr2.putString("Gobackassesment","1");
                editorr2.commit();
                Intent i=new Intent(getActivity(),StartTest.class);
                startActivity(i);
            }
            else
            {
                Intent i=new Intent(getActivity(),DashBoard.class);
                i.putExtra("Type","Login");
                i.putExtra("User",User_name);
                i.putExtra("Email",ser1.getString("Useremail", ""));
                i.putExtra("UserID",User_id);
                i.putExtra("Stream",stream);
                i.putExtra("AssessmentTaken",AssesmentTaken);
                startActivity(i);
            }
        }
    });
    // The dialog has no explicit cancel setting, so dismissing it without a choice routes nowhere.
    AlertDialog alertDialog = alertDialogBuilder.create();
    alertDialog.show();
}

    //....................Login with social network
    public class loginwithsocial extends AsyncTask<String, Void, String>
    {

        String result;


        @Override
        protected String doInBackground(String... params) {

            try {
                // Cleared at the start of every run, so an earlier failure does not block this
                // one.
                errorcheck = false;

                JSONObject jb=new JSONObject();
                // The password field carries the provider name, "google" or "facebook"; LoginWith
                // picks which email goes with it.
                if(LoginWith.equals("G")) {

                    jb.put("UserEmail", gmailmail);
                    jb.put("password", "google");
                }
                else {
                    jb.put("UserEmail", fbemail);
                    jb.put("password", "facebook");
                }

                // The JSON travels as the Social query parameter. URLEncoder writes a space as
                // "+", and the replace turns that into "%20" so it still reads as a space; a
                // literal "+" is already "%2B" and is untouched. Example: a b becomes a+b, then
                // a%20b.
                String urs = ServerConfig.base() + "/LoginWithSocialForAndroid?Social="+URLEncoder.encode(jb.toString(), "UTF-8").replace("+", "%20");

                URL url = new URL(urs);
                urlConnection = (HttpURLConnection) url.openConnection();
                // POST with no body: all input is in the address.
                urlConnection.setRequestMethod("POST");

                // 150 * 1000 ms gives a 150-second connect timeout; no read timeout is set.
                urlConnection.setConnectTimeout(150 * 1000);
                urlConnection.connect();

                BufferedReader bf = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String data=null;

                // readLine drops line breaks, so a multi-line response is joined into one line
                // before parsing.
                while((data=bf.readLine())!=null)
                {
                    sb.append(data);
                }
                bf.close();
                Log.d("",sb.toString());

                // Result goes to the shared field; on an exception the field keeps whatever an
                // earlier request left there.
                JsonDta=sb.toString();

            }catch (Exception e)
            {
                errorcheck = true;
                e.printStackTrace();
                System.out.print(e.fillInStackTrace());
            } finally {
                // Disconnects after success and failure alike.
                if (urlConnection != null) urlConnection.disconnect();
            }
            return JsonDta;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Dismissed outside the try, so the dialog closes even when parsing fails.
            mProgressDialog.dismiss();
            try {
                // A failed request shows nothing, and an empty response is skipped without a
                // message.
                if (!errorcheck) {
                    if(JsonDta.trim().length()!=0) {

                        System.out.print("RESULT" + JsonDta);

                         JSONObject object = new JSONObject(JsonDta);
                        String data = object.getString("MSG");
                        // MSG is either a status word or the user record itself as a JSON string:
                        // "Not Exit" means no account, "facebook" or "google" makes a Snackbar ask
                        // the user to log in that way, and anything else is parsed as the record.
                        if(!data.equals("Not Exit")) {
                            if(data.equals("facebook"))
                            {
                                View views = getActivity().findViewById(android.R.id.content);
                                Snackbar.make(views, "Please Login With Facebook", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
                            }
                            else if(data.equals("google"))
                            {
                                View views = getActivity().findViewById(android.R.id.content);
                                Snackbar.make(views, "Please Login With Google", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
                            }
                            else {
                                // Every key below is required: getString throws on a missing key,
                                // the catch shows the generic error, and nothing from this record
                                // is committed.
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
                                // eng_special takes the same stream value as stream.
                                eng_special = jsonObject.getString("stream");
                                String reporttype = jsonObject.getString("reporttype");
                                String Address = jsonObject.getString("Address");
                                String Pin = jsonObject.getString("Pin");
                                String City = jsonObject.getString("City");
                                String State = jsonObject.getString("State");
                                String Interest = jsonObject.getString("Interest");
                                String month = jsonObject.getString("Month");
                                String year = jsonObject.getString("Year");
                                String assesment = jsonObject.getString("assesment");
                                String price = jsonObject.getString("price");
                                String test = jsonObject.getString("test");
                                String username = jsonObject.getString("name");
                                String useremail = jsonObject.getString("email");
                                String giventest= jsonObject.getString("giventest");
                                AssesmentTaken=jsonObject.getString("AssessmentTaken");

                                // Removes every double quote from the name and the image path
                                // before they are stored or passed on.
                                User_name = User_name.replaceAll("[\"]", "");

                                upic = upic.replaceAll("[\"]", "");

                                // Keys such as "Uername" and "Garduation_name" are stored exactly
                                // as written; any reader of this file must use the same spelling.
                                SharedPreferences.Editor editorr2 = getActivity().getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE).edit();
                                editorr2.putString("AssessmentTaken",AssesmentTaken);
                                editorr2.putString("Uername", username);
                                editorr2.putString("giventest",giventest);
                                editorr2.putString("Price", price);
                                editorr2.putString("Useremail", useremail);
                                editorr2.putString("Test", test);
                                editorr2.putString("Assesment", assesment);
                                editorr2.putString("Type", stream);
                                editorr2.putString("Address", Address);
                                editorr2.putString("Pin", Pin);
                                editorr2.putString("City", City);
                                editorr2.putString("State", State);

                                editorr2.putString("Interest", Interest);
                                editorr2.putString("UserId", User_id);
                                editorr2.putString("Month", month);
                                editorr2.putString("Year", year);
                                editorr2.putString("Reporttype", reporttype);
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
                                // ModPack is reset to an empty string on each login.
                                editorr2.putString("ModPack","");
                                // The profile is committed before routing; the editor is then
                                // reused to add one Goback* flag and commit again.
                                editorr2.commit();

                                // Same routing order as show(); here the DashBoard email comes
                                // straight from the response.
                                if (payment.equals("") || payment.equals("pending")) {
                                    editorr2.putString("Gobackpayment", "1");

                                    editorr2.commit();
                                    Intent i = new Intent(getActivity(), PayGetway.class);
                                    startActivity(i);
                                } else if (payment.equals("Pending")) {
                                    editorr2.putString("Gobackpayment", "1");
                                    editorr2.commit();
                                    Intent i = new Intent(getActivity(), PayGetway.class);
                                    startActivity(i);

                                } else if (gender.equals("") || gender.equals("NA")) {

                                    editorr2.putString("Gobackfurther", "1");
                                    editorr2.commit();
                                    Intent i = new Intent(getActivity(), ProceedFurther.class);
                                    startActivity(i);
                                } else if (!AssesmentTaken.equals("yes")) {
                                    editorr2.putString("Gobackassesment", "1");
                                    editorr2.commit();
                                    Intent i = new Intent(getActivity(), StartTest.class);
                                    startActivity(i);
                                } else {
                                    Intent i = new Intent(getActivity(), DashBoard.class);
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
                        else
                        {
                            // The server sent "Not Exit": no account exists for this email.
                            View views = getActivity().findViewById(android.R.id.content);
                            Snackbar.make(views, "Please Register First", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
                        }

                    }
                }
            } catch (Exception e) {
                // Any parse error or missing key ends here with a generic message.
                Snackbar.make(getActivity().findViewById(android.R.id.content), "oops !! Something went wrong", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
            }

        }
    }

    /**
     * Password login: posts the typed credentials, stores the returned profile, and either routes
     * straight on or first asks through show() whether to remember the credentials. Started by the
     * take button after its three-second delay.
     */
    public class getdatatesting extends AsyncTask<String, Void, String> {
        /**
         * Hides the outer errorcheck; this task's onPostExecute reads this one.
         */
        boolean errorcheck = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The take button already showed the dialog; this keeps it up for the request.
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {


            try {
                JSONObject jb = new JSONObject();

                // uname and upass are the untrimmed field values read when the button was tapped.
                jb.put("EmailId", uname);
                jb.put("Password", upass);

                String credentials = jb.toString();
                // The credentials go in the POST body, form-encoded, not in the address.
                String urs = ServerConfig.base() + "/getUserPassword";


                URL url = new URL(urs);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                httpURLConnection.connect();
                // The body is form-encoded with one EmailId field whose value is the whole JSON,
                // so Password travels inside it. Example: {"EmailId":"a","Password":"b"} is sent
                // as EmailId= followed by that JSON URL-encoded.
                httpURLConnection.getOutputStream().write(("EmailId=" + URLEncoder.encode(credentials, "UTF-8")).getBytes("UTF-8"));

                // getResponseCode sends the body and waits for the status. On 404 the Snackbar is
                // posted to the view because this runs off the main thread; getInputStream then
                // throws, so onPostExecute also reports the failure.
                if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                    final View view = getActivity().findViewById(android.R.id.content);
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            Snackbar.make(view, "Server Not Found", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
                        }
                    });

                }
                // For any status of 400 or above, getInputStream throws, which lands in the catch.
                BufferedReader bf = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                String data = null;
                StringBuilder st = new StringBuilder();
                while ((data = bf.readLine()) != null) {
                    st.append(data);


                }
                bf.close();
                JsonDta=st.toString();

                System.out.print("RESULT" + JsonDta);
                Log.d("",JsonDta);
            } catch (Exception e) {
                errorcheck = true;
                e.printStackTrace();
                Log.d("",e.toString());
                Log.d("",JsonDta);
            } finally {
                // Disconnects the shared connection field on every path.
                if (httpURLConnection != null) httpURLConnection.disconnect();
            }
            return JsonDta;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);



            try {
                // Dismissed first inside the try, so every outcome below, including an exception,
                // leaves the dialog closed.
                mProgressDialog.dismiss();

                if (!errorcheck) {
                    if(JsonDta.trim().length()!=0) {

                        System.out.print("RESULT" + JsonDta);

                         JSONObject object = new JSONObject(JsonDta);
                        // UserData is either the fixed invalid-credentials text or the user record
                        // as a JSON string.
                        String data = object.getString("UserData");

                        if (!data.equals("The userid or password is invalid"))
                        {
                            // Any missing key throws; the catch only prints it, so the user gets
                            // no message and stays on this screen.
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
                            String reporttype=jsonObject.getString("reporttype");
                            String Address=jsonObject.getString("Address");
                            String Pin=jsonObject.getString("Pin");
                            String City=jsonObject.getString("City");
                            String State=jsonObject.getString("State");
                            String Interest=jsonObject.getString("Interest");
                            String month=jsonObject.getString("Month");
                            String year=jsonObject.getString("Year");
                            String assesment=jsonObject.getString("assesment");
                            String price=jsonObject.getString("price");
                            String test = jsonObject.getString("test");
                            String username = jsonObject.getString("name");
                            String useremail = jsonObject.getString("email");
                            String giventest= jsonObject.getString("giventest");
                            AssesmentTaken=jsonObject.getString("AssessmentTaken");

                            User_name = User_name.replaceAll("[\"]","");

                            upic = upic.replaceAll("[\"]","");

                            // Reads the remembered credentials into uname and upass, replacing the
                            // typed values; uname is then compared with the field below.
                            SharedPreferences settings=getActivity().getSharedPreferences(LOGIN_PREFS, Context.MODE_PRIVATE);
                            SharedPreferences.Editor ser1= getActivity().getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE).edit();
                            uname = settings.getString("Username","");
                            upass = settings.getString("Password","");

                            ser1.putString("AssessmentTaken",AssesmentTaken);
                            ser1.putString("Uername", username);
                            ser1.putString("giventest",giventest);
                            ser1.putString("Price", price);
                            ser1.putString("Useremail", useremail);
                            ser1.putString("Test", test);
                            ser1.putString("Assesment", assesment);
                            ser1.putString("Type",stream);
                            ser1.putString("Address", Address);
                            ser1.putString("Pin", Pin);
                            ser1.putString("City", City);
                            ser1.putString("State", State);

                            ser1.putString("Interest", Interest);
                            ser1.putString("UserId",User_id);
                            ser1.putString("Month", month);
                            ser1.putString("Year", year);
                            ser1.putString("Reporttype", reporttype);
                            ser1.putString("School_name", sch_name);
                            ser1.putString("School_y_passing", sch_year_passing);
                            ser1.putString("School_percentage",sch_percent);
                            ser1.putString("College_name", coll_name);
                            ser1.putString("College_y_passing", coll_year_passing);
                            ser1.putString("College_percentage", coll_percentage);
                            ser1.putString("Garduation_name", grad_coll_name);
                            ser1.putString("Grad_special", grad_special);
                            ser1.putString("Grad_cuurent_year", grad_cuurent_year);
                            ser1.putString("Desired_domain", grad_desired_domain);
                            ser1.putString("Highest_qualification", grad_highest_qualification);
                            ser1.putString("UserImage",upic);
                            ser1.putString("ModPack","");

                            ser1.commit();
                            if (!uname.equals(etuser.getText().toString())) {

                                show();
                            } else {
                                // Same routing order as show().
                                if (payment.equals("") || payment.equals("pending")) {
                                    ser1.putString("Gobackpayment", "1");

                                    ser1.commit();
                                    Intent i = new Intent(getActivity(), PayGetway.class);
                                    startActivity(i);
                                } else if (payment.equals("Pending")) {
                                    ser1.putString("Gobackpayment", "1");
                                    ser1.commit();
                                    Intent i = new Intent(getActivity(), PayGetway.class);
                                    startActivity(i);

                                } else if (gender.equals("") || gender.equals("NA")) {

                                    ser1.putString("Gobackfurther", "1");
                                    ser1.commit();
                                    Intent i = new Intent(getActivity(), ProceedFurther.class);
                                    startActivity(i);
                                } else if (!AssesmentTaken.equals("yes")) {
                                    ser1.putString("Gobackassesment", "1");
                                    ser1.commit();
                                    Intent i = new Intent(getActivity(), StartTest.class);
                                    startActivity(i);
                                } else {
                                    Intent i = new Intent(getActivity(), DashBoard.class);
                                    i.putExtra("Type", "Login");
                                    i.putExtra("User", User_name);
                                    i.putExtra("Email", useremail);
                                    i.putExtra("UserID", User_id);
                                    i.putExtra("Stream", stream);
                                    i.putExtra("AssessmentTaken", AssesmentTaken);
                                    startActivity(i);
                                }
                            }
                            // Hides the error label after a successful parse, whichever branch
                            // ran.
                            error.setVisibility(View.GONE);
                        }
                        else {
                            // The server's invalid-credentials text shows the error label and a
                            // Snackbar.
                            error.setVisibility(View.VISIBLE);
                            View view = getActivity().findViewById(android.R.id.content);
                            Snackbar.make(view, "oops !! you  entered email/username or password is wrong", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();

                        }
                    }
                    else
                    {
                        // An empty response is treated the same as wrong credentials.
                        error.setVisibility(View.VISIBLE);
                        View view = getActivity().findViewById(android.R.id.content);
                        Snackbar.make(view, "oops !! you  entered email/username or password is wrong", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();

                    }
                } else {
                    // Any exception in doInBackground, a 404 included, ends up here.
                    View view = getActivity().findViewById(android.R.id.content);
                    Snackbar.make(view, "Server not found", Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();


                }
            } catch (Exception e) {
                // Errors here are only printed; no message reaches the user.
                e.printStackTrace();
            }
        }
    }

}

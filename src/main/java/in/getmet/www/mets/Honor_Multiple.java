/*
 * Form fragment for one honor entry. onCreateView binds the award and description fields, the save
 * and cancel buttons and the social icons. onActivityCreated builds the progress dialog, reads the
 * stored user id and wires the buttons. Save copies both fields into hn_award and hn_desc and
 * starts Send_Json. Send_Json reads those fields on a background thread, sends them as escaped
 * JSON in the query string, and on the UI thread clears the form when the server's reply carries
 * the same user id.
 */
package in.getmet.www.mets;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Sends one honor or award and its description together with the stored user id.
 */
public class Honor_Multiple extends Fragment {
    /**
     * Input widgets. They are read on the UI thread, and their text is copied into hn_award and
     * hn_desc before the task starts.
     */
    EditText award, discrip;
    Button save, cancel;
    ImageView fb,tweet,google,lin;
    String userid;
    /**
     * Assigned inside doInBackground, so only the latest request's connection is held here.
     */
    HttpURLConnection urlConnection;
    /**
     * Holds the escaped JSON of the last request. Cancel and a successful save reset it to "".
     */
    String result;
    /**
     * Snapshots of the form taken at the moment save is pressed. The background thread reads these
     * instead of the EditTexts.
     */
    String hn_award = "", hn_desc = "";

    /**
     * Name of the preferences file that Login and RegistrationMET write the user id into.
     */
    public static final String KEY_NAME = "username";
    private ProgressDialog mProgressDialog;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.honor, container, false);
        award = v.findViewById(R.id.hn_award);
        discrip = v.findViewById(R.id.hn_descrip);
        fb = v.findViewById(R.id.fb);
        tweet = v.findViewById(R.id.tweet);
        google = v.findViewById(R.id.goog);
        lin = v.findViewById(R.id.lin);
        save = v.findViewById(R.id.hn_save);
        cancel = v.findViewById(R.id.hn_cancel);
        return v;
    }

    /**
     * True only when an active network exists and reports itself connected. With no network,
     * getActiveNetworkInfo gives null and the method returns false.
     */
    public boolean isconnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("Please wait a moment");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);

        // Read once here. If no id is stored, it is "", and that "" is what gets sent.
        userid = getActivity().getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE).getString("UserId", "");

        save.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The connection is checked before the fields are read, so when offline
                        // the user only sees the toast.
                        if (isconnected()) {
                            hn_award = award.getText().toString();
                            hn_desc = discrip.getText().toString();

                            // As in Skill, sending is refused only when both fields are blank.
                            if (hn_award.trim().length() == 0 && hn_desc.trim().length() == 0) {
                                award.setError("Award Required");
                            } else {
                                // A new task is needed for each click, because an AsyncTask can
                                // run only once.
                                new Send_Json().execute();
                            }
                        } else {
                            Toast.makeText(getActivity(), "oops !!! internet not connected", Toast.LENGTH_LONG).show();
                        }
                    }
                }
        );
        // Cancel clears both the stored copies and the visible fields, so the next save starts
        // from empty text.
        cancel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hn_award = "";
                        hn_desc = "";
                        result = "";
                        award.setText("");
                        discrip.setText("");
                    }
                }
        );
        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getActivity(),Social.class);
                i.putExtra("Url","https://www.facebook.com/example.page");
                startActivity(i);
            }
        });
        lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getActivity(),Social.class);
                i.putExtra("Url","https://www.linkedin.com/company/example-company");
                startActivity(i);
            }
        });
        tweet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getActivity(),Social.class);
                i.putExtra("Url","https://twitter.com/examplecompany");
                startActivity(i);
            }
        });
    }

    /**
     * Three steps: onPreExecute shows the dialog, doInBackground sends the request and returns the
     * raw reply, and onPostExecute checks it. The task is an inner class, so it uses the
     * fragment's fields and getActivity.
     */
    public class Send_Json extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it blocks input until onPostExecute dismisses it.
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            String rs = "";

            try {
                JSONObject jsonObject = new JSONObject();
                // The keys UserId, award and description are the field names this request sends.
                jsonObject.put("UserId", userid);
                jsonObject.put("award", hn_award);
                jsonObject.put("description", hn_desc);
                // The JSON travels in the query string, so spaces, & and # are escaped.
                result = jsonObject.toString();
                // Spaces, & and # are replaced one by one. For example, an award "A & B" goes out
                // as A%20%26%20B. Replacing spaces first does no harm, because "%20" contains
                // neither & nor #.
                result = result.replaceAll(" ", "%20");
                result = result.replaceAll("&", "%26");
                result = result.replaceAll("#", "%23");

                // Produces an address of the form base + "/getHonorDetails?honordetails=" followed
                // by the escaped JSON.
                URL u = new URL(ServerConfig.base() + "/getHonorDetails?honordetails=" + result);

                urlConnection = (HttpURLConnection) u.openConnection();
                // The request uses POST, but no body is written: all of the data is in the query
                // string.
                urlConnection.setRequestMethod("POST");
                urlConnection.connect();

                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String data = null;
                while ((data = br.readLine()) != null) {
                    sb.append(data);
                }
                // Reply lines are joined without separators, so a multi-line JSON reply is still
                // parsed as one string.
                rs = sb.toString();

            } catch (Exception e) {
                e.printStackTrace();
                // doInBackground runs off the UI thread, so the toast has to be posted back to it.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "oops !! Something went wrong", Toast.LENGTH_LONG).show();
                    }
                });
            }
            // On failure this is still "". new JSONObject("") then throws in onPostExecute, and
            // that exception is only logged.
            return rs;
        }

        @Override
        protected void onPostExecute(String s) {

            super.onPostExecute(s);
            mProgressDialog.dismiss();
            try {
                // The reply must be a JSON object with the key "userId successful". If the key is
                // missing, getString throws and nothing is shown.
                JSONObject json = new JSONObject(s);

                String success = json.getString("userId successful");
                // Saved only when the server echoes the local user id. The fields are then
                // cleared for the next entry.
                if (success.equals(userid)) {
                    Toast.makeText(getActivity(), "Saved Successfully", Toast.LENGTH_LONG).show();
                    hn_award = "";
                    hn_desc = "";
                    result = "";
                    award.setText("");
                    discrip.setText("");

                } else {
                    Toast.makeText(getActivity(), "oops !! Something went wrong", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

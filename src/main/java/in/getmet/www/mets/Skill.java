/*
 * Lets the user build a comma-separated list of skills and send it to the server. The add icon
 * moves each typed skill into the description field. The save button checks connectivity and input
 * before it starts Send_Json. That task shows a blocking spinner and posts the list, together with
 * the stored UserId, as a URL-encoded JSON query value. Back on the main thread, it clears the
 * form when the reply echoes the same user id. The fields sk_experties, sk_desc and result are
 * shared between the click handlers and the task, and onActivityCreated must run after
 * onCreateView because it uses the views bound there.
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
import android.text.Editable;
import android.text.TextWatcher;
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
import java.net.URLEncoder;

import org.json.JSONObject;

public class Skill extends Fragment {
    EditText  expert, discrip;
    Button save, cancel;
    ImageView add,fb,tweet,google,lin;
    String userid;
    /**
     * Kept as a field so the finally block in doInBackground can disconnect it whichever way the
     * request ended.
     */
    HttpURLConnection urlConnection;
    String result;
    String sk_experties = "", sk_desc = "";

    public static final String KEY_NAME = "username";
    private ProgressDialog mProgressDialog;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.skill, container, false);
        expert = v.findViewById(R.id.sk_edt_expert);
        discrip = v.findViewById(R.id.sk_descrip);
        add = v.findViewById(R.id.imageView4);
        fb = v.findViewById(R.id.fb);
        tweet = v.findViewById(R.id.tweet);
        google = v.findViewById(R.id.goog);
        lin = v.findViewById(R.id.lin);
        save = v.findViewById(R.id.sk_save);
        cancel = v.findViewById(R.id.sk_cancel);
        return v;
    }

    /**
     * Returns true only when there is an active network and it reports being connected.
     * getActiveNetworkInfo returns null when no network is active, which leaves the result false.
     */
    public boolean isconnected() {
        boolean isconnect = false;
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            if (info.isConnected()) {
                isconnect = true;
            }
        }
        return isconnect;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog is built once each time the activity is created. It cannot be dismissed by
        // back or by touching outside, so it stays up until onPostExecute dismisses it.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("Please wait a moment");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);

        userid = getActivity().getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE).getString("UserId", "");

        expert.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        add.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Appends the typed skill to the description and then empties the input.
                        // For example, description "Java" and input "SQL" give "Java,SQL", and an
                        // empty description with input "SQL" gives just "SQL". An empty input is
                        // appended too, so "Java" becomes "Java,".
                        sk_experties = expert.getText().toString();
                        sk_desc = discrip.getText().toString();

                        if (discrip.getText().length() == 0) {
                            sk_desc =  sk_experties;
                            discrip.setText(sk_desc);
                            expert.setText("");

                        } else {
                            sk_desc = sk_desc + "," + sk_experties;
                            discrip.setText(sk_desc);
                            expert.setText("");

                        }
                    }
                }
        );

        save.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (isconnected()) {

                            boolean check = false;
                            sk_experties = expert.getText().toString();
                            sk_desc = discrip.getText().toString();

                            // The save is refused only when both fields are blank after trimming;
                            // if either one has text, the request goes ahead.
                            if (sk_desc.trim().length() == 0 && sk_experties.trim().length()==0) {
                                check = true;

                                expert.setError("Skill Required");
                            }


                            if (!check) {

                                 // A skill typed but not added yet is sent too, appended as the
                                 // add icon would append it.
                                 if (sk_experties.trim().length() != 0) {
                                     sk_desc = sk_desc.length() == 0 ? sk_experties : sk_desc + "," + sk_experties;
                                 }
                                 // The task takes no execute arguments and reads sk_desc and
                                 // userid straight from the fragment's fields.
                                 new Send_Json().execute();


                            }
                        } else {
                            Toast.makeText(getActivity(), "oops !!! internet not connected", Toast.LENGTH_LONG).show();
                        }


                    }
                }

        );
        cancel.setOnClickListener(

                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sk_experties = "";
                        sk_desc ="";
                        result = "";
                        expert.setText("");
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
     * onPreExecute and onPostExecute run on the main thread, and doInBackground runs on a worker
     * thread. As a non-static inner class, the task reaches the fragment's fields and views
     * directly.
     */
    public class Send_Json extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            String rs = "";

            try {
                // Each of ; : / } becomes a space. For example, "C++ / Java" becomes "C++   Java".
                sk_desc = sk_desc.replaceAll("[;:/}]", " ");

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("UserId", userid);
                jsonObject.put("skilldetail", sk_desc);
                // result keeps the JSON text. That text, URL-encoded, becomes the query value in
                // the address used below.
                result = jsonObject.toString();
                System.out.print(result);

                // URLEncoder uses form encoding, which turns a space into "+" and a literal "+"
                // into "%2B". The replace therefore changes only the encoded spaces to "%20". For
                // example, the text C++ Java encodes as C%2B%2B+Java and then becomes
                // C%2B%2B%20Java.
                String ur = ServerConfig.base() + "/getSkillDetails?skilldetails=" + URLEncoder.encode(result, "UTF-8").replace("+", "%20");
                // The data travels in the query string, and the POST has no body.
                URL u = new URL(ur);

                urlConnection = (HttpURLConnection) u.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.connect();

                // An error HTTP status makes getInputStream throw, so the catch runs and rs stays
                // empty.
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String data = null;
                // readLine drops line breaks, so a reply spread over several lines is joined into
                // one string.
                while ((data = br.readLine()) != null) {
                    sb.append(data);
                }
                rs = sb.toString();
                br.close();


            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (urlConnection != null) urlConnection.disconnect();
            }
            // Returns "" whenever the request failed; onPostExecute then shows the failure toast.
            return rs;
        }

        @Override
        protected void onPostExecute(String s) {

            super.onPostExecute(s);
            // The user left the screen while the request ran.
            if (getActivity() == null) return;

            System.out.println(s);
            mProgressDialog.dismiss();
            try {
                // An empty response (a failed request) makes this constructor throw, and the
                // catch below shows the failure toast.
                JSONObject reply = new JSONObject(s);

                // getString throws when the key is absent, which also leads to the failure toast
                // in the catch. The save counts as successful only when that value equals the
                // stored id. For example, userid "42" needs a reply of {"userId successful":"42"}.
                String success = reply.getString("userId successful");
                if (success.equals(userid)) {
                    Toast.makeText(getActivity(), "Saved Successfully", Toast.LENGTH_LONG).show();
                    // Resetting the shared fields and both inputs readies the form for a fresh
                    // entry.
                    sk_experties  = "";
                    sk_desc = "";
                    result = "";
                    expert.setText("");
                    discrip.setText("");

                } else {
                    Toast.makeText(getActivity(), "oops !! Something went wrong", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "oops !! Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }
}

/*
 * Shows a form for a user's address, city, state, pin code and interest, with an optional passport
 * section (number plus expiry month and year) that opens only when the "yes" radio is chosen.
 * Saved values are restored from the "username" SharedPreferences file whenever the fragment
 * resumes. Save checks connectivity, validates the fields and then starts Send_Json, which sends
 * every field as one JSON query parameter. Only when the server's reply echoes back the user id
 * are the values written back to SharedPreferences, so the stored copy changes only after a
 * confirmed server save.
 */
package in.getmet.www.mets;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class Persondetails extends Fragment {
    Button save,cancel;
    EditText edit_add,edit_pin,edit_city,edit_state,edit_interest,edit_passprt_num;
    TextView error_add,error_pass,error_city,error_inter,error_pin,error_state,title;
    RadioButton yes,no;
    /**
     * Set by Send_Json on the background thread when the request throws, then read in
     * onPostExecute to choose the "server not found" message over parsing the reply.
     */
    boolean errorcheck = false;
    Calendar myCalendar = Calendar.getInstance();
    /**
     * True only while the "yes" radio is selected; the save handler uses it to decide whether the
     * passport number, month and year must also be filled in.
     */
    boolean checked = false;
    ArrayAdapter<String> yearadapter;
    ArrayAdapter<String> monthadapter;
    /**
     * Starts with the "YY" placeholder, followed by the current year and the next ten, filled once
     * in onActivityCreated and shared by both places that build the year adapter.
     */
    ArrayList<String>yearslist = new ArrayList<>();
    ImageView fb,tweet,lin,google;
    Spinner sp,spy;
    LinearLayout linpass;
    public static final String KEY_NAME = "username";
    /**
     * Form values cached as strings; month and year stay "" until a spinner reports a selection,
     * and passtype is "yes" or "no" depending on the radio last chosen.
     */
    String userid,result,passport,address,city,state,pincode,interest,passtype ="no",month = "",year = "";
    HttpURLConnection urlConnection;
    private ProgressDialog mProgressDialog;
    int thisYear;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only binds the views here; every listener is attached in onActivityCreated, where
        // getActivity() is available for adapters, dialogs and preferences.
        View v = inflater.inflate(R.layout.per_details,container,false);
        edit_add = v.findViewById(R.id.pdetext_add);
        edit_city = v.findViewById(R.id.pdetext_city);
        edit_state = v.findViewById(R.id.pdetext_state);
        edit_pin = v.findViewById(R.id.pdetext_pin);
        edit_interest = v.findViewById(R.id.pdetext_interest);
        edit_passprt_num = v.findViewById(R.id.pdetext_pass_num);
        sp = v.findViewById(R.id.sp_month);
        spy = v.findViewById(R.id.sp_year);
        error_add = v.findViewById(R.id.error_add);
        error_city = v.findViewById(R.id.error_city);
        error_pin = v.findViewById(R.id.error_pin);
        error_state = v.findViewById(R.id.error_state);
        error_inter = v.findViewById(R.id.error_inter);
        error_pass = v.findViewById(R.id.error_pass);
        yes = v.findViewById(R.id.pd_yes);
        no = v.findViewById(R.id.pd_no);
        title = v.findViewById(R.id.tit);
        save = v.findViewById(R.id.btn_pdsave);
        cancel = v.findViewById(R.id.btn_pdcancel);
        fb = v.findViewById(R.id.fb);
        tweet = v.findViewById(R.id.tweet);
        google = v.findViewById(R.id.goog);
        lin = v.findViewById(R.id.lind);
        linpass = v.findViewById(R.id.lin);

        return v;
    }
    /**
     * Returns true only when there is an active network and it reports connected; with no active
     * network getActiveNetworkInfo gives null and the result is false.
     */
    public boolean isconnected(){
        ConnectivityManager cm =
                (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog cannot be cancelled by back or by touching outside, so it stays up for the
        // whole request until onPostExecute dismisses it.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("Please wait a moment");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        SharedPreferences settings = getActivity().getSharedPreferences(KEY_NAME,Context.MODE_PRIVATE);
        // Restores saved fields before the radio defaults below are applied; onResume calls
        // loadPreferences again after this, so the saved passport choice is what the user finally
        // sees.
        loadPreferences();
        userid = settings.getString("UserId","");
        // Forces the "no" state after the restore above; because yearslist is still empty at this
        // point, the year selection is restored only by the later onResume call.
        no.setChecked(true);
        checked = false;
        no.setChecked(true);
        yes.setChecked(false);
        thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // Builds an inclusive range, so for a current year Y the list becomes "YY", Y, Y+1 … Y+10,
        // which is twelve entries in all.
        int j = thisYear+10;
        yearslist.add("YY");
        for (int i=thisYear;i<=j;i++){
            yearslist.add(Integer.toString(i));
        }
        // Each social icon opens the Social activity and passes the page to show in the "Url"
        // extra.
        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(),Social.class);
                i.putExtra("Url","https://www.facebook.com/sampleorg");
                startActivity(i);
            }
        });
        lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(),Social.class);
                i.putExtra("Url","https://www.linkedin.com/company/sampleorg");
                startActivity(i);
            }
        });
        tweet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(),Social.class);
                i.putExtra("Url", "https://twitter.com/sampleorg");
                startActivity(i);
            }
        });
        // Choosing "yes" shows the passport views and calls getmonthyear, which installs fresh
        // adapters; each spinner then reports its first entry ("MM" or "YY"), so month and year
        // count as unselected until the user picks values.
        yes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                checked = true;
                yes.setChecked(true);
                passtype = "yes";
                no.setChecked(false);
                title.setVisibility(View.VISIBLE);
                linpass.setVisibility(View.VISIBLE);
                sp.setVisibility(View.VISIBLE);
                spy.setVisibility(View.VISIBLE);
                edit_passprt_num.setVisibility(View.VISIBLE);
                error_pass.setVisibility(View.VISIBLE);
                getmonthyear();
            }
        });
        // Choosing "no" clears the cached passport number, month and year, so the next save sends
        // empty values for them along with passtype "no".
        no.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                checked = false;
                no.setChecked(true);
                yes.setChecked(false);
                passtype = "no";
                edit_passprt_num.setText("");
                error_pass.setVisibility(View.GONE);
                passport = "";
                month = "";
                year = "";
                title.setVisibility(View.GONE);
                sp.setVisibility(View.GONE);
                spy.setVisibility(View.GONE);
                linpass.setVisibility(View.GONE);
                edit_passprt_num.setVisibility(View.GONE);
            }
        });
        edit_pin.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
        edit_add.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
        edit_city.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
        edit_state.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });
        edit_interest.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable s) {
            }



            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });
        edit_passprt_num.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs only when online; offline, nothing is read or sent and only a
                // toast is shown.
                if(isconnected()) {
                    boolean hasError = false;
                    boolean noMonth = false, noYear = false;

                    // The cached strings are refreshed from the inputs on every save attempt, and
                    // Send_Json later sends exactly these values.
                    address = edit_add.getText().toString();
                    city = edit_city.getText().toString();
                    state = edit_state.getText().toString();
                    pincode = edit_pin.getText().toString();
                    interest = edit_interest.getText().toString();
                    passport = edit_passprt_num.getText().toString();
                    // With the passport section open, the passport number also becomes required,
                    // and month or year is rejected while it still holds a placeholder
                    // ("MM"/"Month", "YY"/"Year") or is still "".
                    if (checked) {
                        if (address.trim().length() == 0) {
                            edit_add.setError("Address Required");
                            hasError = true;
                        }
                        if (city.trim().length() == 0) {
                            edit_city.setError("City Required");
                            hasError = true;
                        }
                        if (state.trim().length() == 0) {
                            edit_state.setError("State Required");
                            hasError = true;
                        }
                        if (pincode.trim().length() == 0) {
                            edit_pin.setError("Pin-Code Required");
                            hasError = true;
                        }
                        if (interest.trim().length() == 0) {
                            edit_interest.setError("Interest Required");
                            hasError = true;
                        }
                        if (passport.trim().length() == 0) {
                            edit_passprt_num.setError("Passport Number Required");
                            hasError = true;
                        }
                        // Example: "yes" is chosen but the month spinner is left on "MM", so
                        // noMonth becomes true, a "select month" toast appears and the final check
                        // below blocks the request.
                        if (month.equals("MM") || month.equals("Month") || month.equals("")) {
                            noMonth = true;
                            Toast.makeText(getActivity(), "select month", Toast.LENGTH_LONG).show();
                        }
                        if ((year.equals("YY")) || year.equals("Year") || year.equals("")) {
                            noYear = true;
                            Toast.makeText(getActivity(), "select Year", Toast.LENGTH_LONG).show();
                        }
                    }
                    // These five fields are required whether or not a passport is given; setError
                    // marks each blank input, and a value made only of spaces counts as blank
                    // because of trim().
                    if (address.trim().length() == 0) {
                        edit_add.setError("Address Required");
                        hasError = true;
                    }
                    if (city.trim().length() == 0) {
                        edit_city.setError("City Required");
                        hasError = true;
                    }
                    if (state.trim().length() == 0) {
                        edit_state.setError("State Required");
                        hasError = true;
                    }
                    if (pincode.trim().length() == 0) {
                        edit_pin.setError("Pin-Code Required");
                        hasError = true;
                    }
                    if (interest.trim().length() == 0) {
                        edit_interest.setError("Interest Required");
                        hasError = true;
                    }
                    // The request starts only when no field error and no missing month or year was
                    // found; otherwise one combined toast is shown and nothing is sent.
                    if (!hasError && !noMonth && !noYear) {
                        new Send_Json().execute();
                    } else {
                        Toast.makeText(getActivity(), "All information required", Toast.LENGTH_LONG).show();
                    }
                }else {
                    Toast.makeText(getActivity(), "oops !!! internet not connected", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Cancel resets the form to the no-passport state and empties both the inputs and the
        // cached strings, but does not touch SharedPreferences, so the next loadPreferences brings
        // the saved values back.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checked = false;
                no.setChecked(true);
                yes.setChecked(false);
                passtype = "no";
                edit_passprt_num.setText("");
                edit_passprt_num.setError("");
                passport = "";
                month = "";
                year = "";
                title.setVisibility(View.GONE);
                sp.setVisibility(View.GONE);
                spy.setVisibility(View.GONE);
                edit_passprt_num.setVisibility(View.GONE);
                address = "";
                city = "";
                state = "";
                pincode = "";
                interest = "";

                edit_add.setText("");
                edit_city.setText("");
                edit_state.setText("");
                edit_pin.setText("");
                edit_interest.setText("");
                edit_passprt_num.setText("");
            }
        });
    }
    /**
     * Builds new month and year adapters each time the "yes" radio is pressed; index 0 of each
     * list is a placeholder that the save check treats as "not selected".
     */
    public void getmonthyear(){
        String[] SPINNERLIST = new String[]{"MM","January", "February", "March", "April",
                "May", "June", "July","August","September","October","November","December"};
        monthadapter = new ArrayAdapter<>(getActivity(),R.layout.monthyear,R.id.monthyear,SPINNERLIST);
        sp.setAdapter(monthadapter);

        yearadapter = new ArrayAdapter<>(getActivity(),R.layout.monthyear,R.id.monthyear,yearslist);
        spy.setAdapter(yearadapter);

        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Stores the visible text such as "March" rather than the index, and
                // loadPreferences later finds the entry again by that same text.
                month = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Year is likewise kept as its text, for example "YY" or a four-digit year taken
                // from yearslist.
                year = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    @Override
    public void onResume() {
        // Reloading on every resume puts the stored values back into the form, including after the
        // user pressed cancel and left the screen.
        super.onResume();
        loadPreferences();
    }
    /**
     * Called only after the server confirms the save; commit() writes synchronously, and when
     * passtype is "no" the three passport keys are stored as empty strings rather than any values
     * still cached.
     */
    private void savePreferences() {
        SharedPreferences settings = getActivity().getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Turns any "%20" sequences in the address back into spaces before storing, matching the
        // same replacement applied when values are loaded.
        address = address.replaceAll("%20", " ");
        editor.putString("Address", address);
        editor.putString("City", city);
        editor.putString("State", state);
        editor.putString("Pin", pincode);
        editor.putString("Interest", interest);
        editor.putString("passtype",passtype);
        if (passtype.equals("no")) {
            editor.putString("passno", "");
            editor.putString("passmonth", "");
            editor.putString("passyear", "");
        } else {
            editor.putString("passno", passport);
            editor.putString("passmonth", month);
            editor.putString("passyear", year);
        }
        editor.commit();
    }
    /**
     * Reads every saved key with "" as the default, so a first run leaves all inputs empty and the
     * radios on "no"; the passport section and its spinners are only set up when the stored
     * passtype is "yes".
     */
    private void loadPreferences() {
        SharedPreferences settings = getActivity().getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        String[] SPINNERLIST = new String[]{"MM","January", "February", "March", "April",
                "May", "June", "July","August","September","October","November","December"};
        monthadapter = new ArrayAdapter<>(getActivity(),R.layout.monthyear,R.id.monthyear,SPINNERLIST);
        String address_s = settings.getString("Address", "");
        String city_S = settings.getString("City","");
        String state_S = settings.getString("State","");
        String pincode_s = settings.getString("Pin","");
        String interest_S = settings.getString("Interest","");
        String month_s = settings.getString("passmonth","");
        String year_s = settings.getString("passyear","");
        String passport_S = settings.getString("passno","");
        String type = settings.getString("passtype","");
        if (type.equals("yes")){{
            yes.setChecked(true);
            no.setChecked(false);
            checked = true;
            yes.setChecked(true);
            passtype = "yes";
            no.setChecked(false);
            title.setVisibility(View.VISIBLE);
            linpass.setVisibility(View.VISIBLE);
            sp.setVisibility(View.VISIBLE);
            spy.setVisibility(View.VISIBLE);
            edit_passprt_num.setVisibility(View.VISIBLE);
            error_pass.setVisibility(View.VISIBLE);
            // Both spinners get fresh adapters and are positioned at the entry whose text matches
            // the saved month or year, found with ArrayAdapter.getPosition.
            sp.setAdapter(monthadapter);
            sp.setSelection(monthadapter.getPosition(month_s));
            yearadapter = new ArrayAdapter<>(getActivity(),R.layout.monthyear,R.id.monthyear,yearslist);
            spy.setAdapter(yearadapter);
            spy.setSelection(yearadapter.getPosition(year_s));
            // These listeners replace any set by getmonthyear and keep month and year in step with
            // the spinner that is showing.
            sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    month = parent.getItemAtPosition(position).toString();



                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            spy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    year = parent.getItemAtPosition(position).toString();


                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
        } else {
            // Any stored passtype other than "yes", including the "" default, shows the "no"
            // radio; the passport views are left as they are.
            no.setChecked(true);
            yes.setChecked(false);
        }
        // "%20" sequences in the stored address and passport number are shown as spaces.
        address_s = address_s.replaceAll("%20"," ");
        edit_add.setText(address_s);
        edit_city.setText(city_S);
        edit_state.setText(state_S);
        edit_pin.setText(pincode_s);
        edit_interest.setText(interest_S);
        passport_S = passport_S.replaceAll("%20"," ");
        edit_passprt_num.setText(passport_S);
    }
    /**
     * Fills only the five address and interest inputs from preferences; the passport number and
     * the radio choice are not changed.
     */
    public void getdata(){
        SharedPreferences shp = getActivity().getSharedPreferences(KEY_NAME,Context.MODE_PRIVATE);
        String add = shp.getString("Address","");
        String Pin = shp.getString("Pin","");
        String City = shp.getString("City","");
        String State = shp.getString("State","");
        String Interest = shp.getString("Interest","");

        edit_add.setText(add);
        edit_pin.setText(Pin);
        edit_city.setText(City);
        edit_state.setText(State);
        edit_interest.setText(Interest);
    }
    /**
     * Runs one save request: onPreExecute clears the error flag and shows the dialog,
     * doInBackground sends the fields and returns the reply text, and onPostExecute, back on the
     * UI thread, checks that reply and saves preferences only on success.
     */
    public class Send_Json extends AsyncTask<String,Void,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            errorcheck = false;
            mProgressDialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
             // Stays "" when any step throws, and onPostExecute then uses errorcheck rather than
             // this value to report the failure.
             String ss= "";
            try {
                // Key names here ("passportno", "pincode") differ from the SharedPreferences keys
                // ("passno", "Pin"); both sets must be kept as they are.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("UserId", userid);
                jsonObject.put("address", address);
                jsonObject.put("city", city);
                jsonObject.put("state", state);
                jsonObject.put("interest", interest);
                jsonObject.put("passtype", passtype);
                jsonObject.put("passmonth", month);
                jsonObject.put("passyear", year);
                jsonObject.put("pincode", pincode);
                jsonObject.put("passportno", passport);
                result = jsonObject.toString();
                // spaces are sent as %20 in the query string
                String encodedResult = URLEncoder.encode(result, "UTF-8").replace("+", "%20");
                // The whole JSON travels in the query string under "personaldetails"; for example
                // an address "12 Main St" appears as 12%20Main%20St inside the encoded value.
                String urlive = ServerConfig.base() + "/getPersoanlDetails?personaldetails="+encodedResult;
                URL u = new URL(urlive);
                urlConnection = (HttpURLConnection)u.openConnection();
                // The request uses POST but writes no body, so the server gets all data from the
                // URL; getInputStream throws for an error status, which sends control to the catch
                // below.
                urlConnection.setRequestMethod("POST");
                urlConnection.connect();
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                // Reads the reply line by line and joins the lines without newlines, which does
                // not change a JSON reply.
                while(true){
                    String data = br.readLine();
                    if(data==null){
                        break;
                    }
                    sb.append(data);
                }
                br.close();
                ss = sb.toString();
            } catch (Exception e) {
                // Any failure (URL, connection, status or read) marks the request as failed.
                errorcheck = true;
                e.printStackTrace();
                // the error message is shown in onPostExecute
                System.out.print(e.fillInStackTrace());
            } finally {
                // Runs on both the success and the failure path so the connection is always
                // released.
                if (urlConnection != null) urlConnection.disconnect();
            }
            return ss;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Stops when the fragment is no longer attached, because the toasts and
            // savePreferences below all need getActivity().
            if (getActivity() == null) return;
            System.out.println(s);
            mProgressDialog.dismiss();
            // errorcheck separates a request that never finished from a reply that arrived but did
            // not confirm the save.
            if (!errorcheck) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The save counts as successful only when the server's "userId successful"
                    // value equals this userid. A missing key throws and lands in the catch below,
                    // which shows the failure message.
                    String success = jsonObject.getString("userId successful");
                    if (success.equals(userid)) {
                        Toast.makeText(getActivity(), "Saved Successfully", Toast.LENGTH_LONG).show();
                        // Preferences are written only on this path, so the locally stored copy
                        // changes only after the server has echoed the matching user id.
                        savePreferences();
                    } else {
                        Toast.makeText(getActivity(), " oops !! Something went wrong", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), " oops !! Something went wrong", Toast.LENGTH_LONG).show();
                }
            } else {
                // Shown whenever doInBackground hit an exception, whatever its cause.
                Toast.makeText(getActivity(), " oops !! Server not found...", Toast.LENGTH_LONG).show();
            }

        }
    }
}

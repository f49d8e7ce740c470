/*
 * Shows and saves a student's education form, laid out one of two ways by the "Type" value in the
 * "username" preferences file. For "Engineering" the form uses stream and semester spinners; for
 * any other value it uses a typed specialization, a highest-qualification spinner and a
 * current-year spinner. onActivityCreated fills the form from stored values through
 * loadPreferences, then wires spinner listeners that copy each pick into a String field and grey
 * its label once a real item is chosen. Save checks the network and every field, then runs
 * Send_Json, which builds a JSON object, sends it inside the request URL and, once the server
 * echoes this user id back, writes the form back to preferences through savePreferences. onResume
 * calls loadPreferences again each time the fragment comes back into view.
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;


/**
 * Holds two kinds of state: widget references bound once in onCreateView, and String copies of the
 * form that the listeners and Save write and Send_Json reads and rewrites on its worker thread.
 */
public class Edudetails extends Fragment{


    /**
     * Built in onActivityCreated, shown in Send_Json.onPreExecute and dismissed in onPostExecute;
     * being neither cancelable nor closed by outside touches, it holds the form until the request
     * ends.
     */
    private ProgressDialog mProgressDialog;


    /**
     * Text boxes bound in onCreateView; Save copies them into the String fields below and
     * loadPreferences fills them from stored values.
     */
    EditText edt_sch_name,edt_sch_year_of_passing,edt_sch_percent,edt_coll_name,edt_coll_year_of_passing,
            edt_coll_percent,edt_gra_coll_name,edt_specil;

    /**
     * sp_eng and sp_sem are filled and shown only for the Engineering stream, sph_qualific and
     * spcuurent_year only for the others; the rest serve both.
     */
    Spinner sp_desired_domain,spcuurent_year,spmonth,spyear,sph_qualific,sp_eng,sp_sem;
    /**
     * Labels beside the spinners: a listener turns one grey when a real item is picked, and Save
     * turns it dark red, rgb(178,7,1), when it still shows its placeholder.
     */
    TextView txtstream,txtcurr_sem,txthql,txtspecial,txtcurr_yr,txtmon_year,txtdesired;

    Button save,cancel;

    /**
     * Icons whose click listeners open the Social activity with a page address in the "Url" extra.
     */
    ImageView fb,tweet,google,lin;

    /**
     * Snapshots of the text boxes taken on each Save; Send_Json then percent-encodes some of them
     * in place, so after a send they no longer match the widgets.
     */
    String sch_name,sch_year_passing,sch_percent,coll_name,coll_percentage,
            coll_year_passing,grad_coll_name,grad_special;

    /**
     * grad_cuurent_year holds the current-year pick for graduates and the semester pick for
     * Engineering, so one placeholder check on Save covers both spinners.
     */
    String grad_cuurent_year,grad_month;

    /**
     * For Engineering, grad_highest_qualification is set to "" in onActivityCreated,
     * loadPreferences and Cancel, so Save's "Highest Qualification" check cannot flag that stream.
     */
    String grad_year,grad_desired_domain,grad_highest_qualification;

    /**
     * Set only by the sp_eng listener, which exists only in the Engineering branch.
     */
    String eng_special;

    /**
     * Holds the JSON text of the last request that Send_Json built.
     */
    String result;

    String jsondata;

    /**
     * New adapters are built both in onActivityCreated and in loadPreferences; each setAdapter
     * replaces the previous one on its spinner while the listeners stay attached.
     */
    ArrayAdapter<String> desireadapter,monthadapter,cur_yearadapter,yearadapter,h_Qual_dapter,engadapter,semadapter;

    /**
     * Rebuilt as "YY" followed by eleven years, from five before the current year to five after,
     * so it always holds twelve entries.
     */
    ArrayList<String> yearslist=new ArrayList<String>();
    ArrayList<String> pyearslist=new ArrayList<String>();

    /**
     * Opened in Send_Json.doInBackground and disconnected in its finally block.
     */
    HttpURLConnection urlConnection;

    int thisYear;

    /**
     * Reset in onPreExecute and set by any exception in doInBackground; onPostExecute reads it to
     * choose between the parse path and the "Server not found" message.
     */
    boolean errorcheck=false;


    /**
     * Used as the name of the preferences file, not as a key inside it.
     */
    public static final String KEY_NAME = "username";

    /**
     * Read from "UserId" and "Type" with "" as default, so a missing Type falls to the
     * non-Engineering layout.
     */
    String userid,stream;

    Calendar myCalendar = Calendar.getInstance();


    /**
     * Index 0 is the placeholder that Save rejects; the stored choice is found again by its exact
     * text through getPosition.
     */
    String[] desird = { "Desired Domain",
            "IT",
            "Sales",
            "Marketing",
            "Finance & Account",
            "Customer Service/BPO/KPO",
            "Oil & Gas",
            "HR",
            "Admin/Secretrial",
            "Production & Engineering",
            "Legal",
            "Purchase & supply Chain",
            "Advertising & media",
            "Banking & Financial Services",
            "Construction",
            "Education/Teaching",
            "Export/Import",
            "Health Care",
            "Hotels & Restaurants",
            "Pharma & Biotechnology"

    };
    /**
     * "None" counts as a valid answer; Save rejects only the "Current Year" placeholder.
     */
    String[] current_year = { "Current Year",
            "First Year",
            "Second Year",
            "Third Year",
            "None"

    };
    /**
     * "MM" at index 0 is the placeholder; a month is stored as its full name and restored by
     * matching that name.
     */
    String[] months = { "MM",
            "January",
            "February",
            "March",
            "April",
            "May",
            "June",
            "July",
            "August",
            "September",
            "October",
            "November",
            "December"

    };
    /**
     * Used only for the non-Engineering stream; index 0 is the placeholder Save rejects.
     */
    String[] highest_qual = { "Highest Qualification",
            "B.sc",
            "B.Com",
            "BMM",
            "BMS",
            "BAF",
            "BFM",
            "BBI",
            "B.A",
            "CA",
            "BCA",
            "Other"

    };

    /**
     * Only inflates the layout and binds views; adapters, listeners and stored values come later
     * in onActivityCreated, which depends on these references already being set.
     */
    @Nullable

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.edudetails, container, false);
        //calling forms
        edt_sch_name=v.findViewById(R.id.edtextschool);
        edt_sch_year_of_passing=v.findViewById(R.id.edtext_sch_year_passing);
        edt_sch_percent=v.findViewById(R.id.edtextsch_percent);
        edt_coll_name=v.findViewById(R.id.edtextcollege);
        edt_coll_year_of_passing=v.findViewById(R.id.edtext_coll_year_passing);
        edt_coll_percent=v.findViewById(R.id.edtext_coll_percent);
        edt_gra_coll_name=v.findViewById(R.id.edtext_gradu_college);
        edt_specil=v.findViewById(R.id.edtext_special);

        spmonth=v.findViewById(R.id.sp_month);
        spyear=v.findViewById(R.id.sp_year);
        sph_qualific=v.findViewById(R.id.sp_hq);
        spcuurent_year=v.findViewById(R.id.spc_year);
        sp_desired_domain=v.findViewById(R.id.sp_desier_domain);
        sp_eng=v.findViewById(R.id.sp_eng);
        sp_sem=v.findViewById(R.id.spc_sem);

        txtstream=v.findViewById(R.id.txtstream);
        txtcurr_sem=v.findViewById(R.id.txtcurr_sem);
        txthql=v.findViewById(R.id.txthql);
        txtspecial=v.findViewById(R.id.txtspecial);
        txtcurr_yr=v.findViewById(R.id.txtcurr_yr);
        txtmon_year=v.findViewById(R.id.my);
        txtdesired=v.findViewById(R.id.txt_des);

        //calling buttons

        save=v.findViewById(R.id.edsave);
        cancel=v.findViewById(R.id.edcancel);

        //social calling
        fb=v.findViewById((R.id.fb));
        tweet=v.findViewById((R.id.tweet));
        google=v.findViewById((R.id.goog));
        lin=v.findViewById((R.id.lin));

        return v;
    }

    //network checking method

    public boolean isconnected(){
        // Returns true only when an active network exists and reports itself connected; no active
        // network gives a null NetworkInfo and so false. Save calls this before any validation.
        ConnectivityManager cm=(ConnectivityManager)getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo=cm.getActiveNetworkInfo();
        if (networkInfo!=null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Runs after onCreateView, so every view field is bound. Order matters: the dialog and the
     * user id come first, then loadPreferences restores values, then the adapters below replace
     * the ones loadPreferences set, which puts those spinners back at position 0. onResume, which
     * follows, runs loadPreferences again and restores the stored picks.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Indeterminate spinner dialog created once here and reused by every Send_Json run.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("Please wait a moment");

        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);


        // Same file as KEY_NAME names; userid is later compared with the server reply, and stream
        // picks both the layout and the JSON shape.
        SharedPreferences settings = getActivity().getSharedPreferences(KEY_NAME,Context.MODE_PRIVATE);
        userid = settings.getString("UserId","");
        stream=settings.getString("Type","");

        // Called before any listener is attached, so the text it sets and the spinners it
        // positions do not yet update the cached String fields.
        loadPreferences();

        // Engineering swaps the graduate views for the stream and semester spinners;
        // loadPreferences applies the same visibility, so both places must change together.
        if(stream.equals("Engineering")){

            //for descarding grad fields
            sph_qualific.setVisibility(View.GONE);
            txthql.setVisibility(View.GONE);
            edt_specil.setVisibility(View.GONE);
            txtspecial.setVisibility(View.GONE);

            //engineering fields visiable
            sp_eng.setVisibility(View.VISIBLE);
            sp_sem.setVisibility(View.VISIBLE);
            txtstream.setVisibility(View.VISIBLE);
            txtcurr_sem.setVisibility(View.VISIBLE);

            // current year for grads hidden
            spcuurent_year.setVisibility(View.GONE);
            txtcurr_yr.setVisibility(View.GONE);

            // Keeps the qualification empty for this stream, because sph_qualific gets no listener
            // here and Save compares this field with its placeholder.
            grad_highest_qualification="";

            //for engineering

            String[] specil = { "Stream / Specialization",
                    "Acoustic",
                    "Aeronautical",
                    "Aerospace",
                    "Agricultural",
                    "Automobile",
                    "Bio-Medical",
                    "Chemical",
                    "Civil",
                    "Computer",
                    "Electrical",
                    "Electronics",
                    "Electronics & TeleCommunication",
                    "Environmental",
                    "I.T",
                    "Industrial",
                    "Instrumentation",
                    "Marine",
                    "Materials",
                    "Mechanical",
                    "Metallurgical",
                    "Mining",
                    "Naval Architecture",
                    "Nuclear",
                    "Ocean",
                    "Petroleum",
                    "Production",
                    "Textile & Tech",
                    "Transportation",
                    "Applied Electronics and instrumentation"

            };
            // Each item is drawn with the monthyear layout, its text going into the R.id.monthyear
            // view; every spinner in this form uses the same pair.
            engadapter=new ArrayAdapter<String>(getActivity(),R.layout.monthyear,R.id.monthyear,specil);
            sp_eng.setAdapter(engadapter);
            sp_eng.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The listener also fires for the placeholder at index 0, so eng_special holds
                    // "Stream / Specialization" until a real stream is picked, which Save then
                    // rejects.
                    eng_special=parent.getItemAtPosition(position).toString();
                    if (!eng_special.equals("Stream / Specialization")) {
                        // Only greys the label; turning it red again is left to Save.
                        txtstream.setTextColor(Color.GRAY);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            String[] sem = { "Current semester",
                    "Semester 1",
                    "Semester 2",
                    "Semester 3",
                    "Semester 4",
                    "Semester 5",
                    "Semester 6",
                    "Semester 7",
                    "Semester 8",
                    "None"

            };
            semadapter=new ArrayAdapter<String>(getActivity(),R.layout.monthyear,R.id.monthyear,sem);
            sp_sem.setAdapter(semadapter);
            sp_sem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Writes to the same field as the current-year spinner; with that spinner
                    // hidden here, the semester text is what Save checks and Send_Json sends as
                    // "sem".
                    grad_cuurent_year=parent.getItemAtPosition(position).toString();
                    if (!grad_cuurent_year.equals("Current semester")) {
                        txtcurr_sem.setTextColor(Color.GRAY);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }
        else{
            edt_specil.addTextChangedListener(new TextWatcher() {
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

            // For Graduate

            // Highest qualification

            h_Qual_dapter=new ArrayAdapter<String>(getActivity(),R.layout.monthyear,R.id.monthyear,highest_qual);
            // Graduate branch: the qualification and current-year spinners get their adapters and
            // listeners only here, so in the Engineering layout they stay without adapters.
            sph_qualific.setAdapter(h_Qual_dapter);

            sph_qualific.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Holds the placeholder text until a real qualification is picked; Save looks
                    // for exactly that text.
                    grad_highest_qualification=parent.getItemAtPosition(position).toString();
                    if (!grad_highest_qualification.equals("Highest Qualification")) {
                        txthql.setTextColor(Color.GRAY);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Current Year

            cur_yearadapter=new ArrayAdapter<String>(getActivity(),R.layout.monthyear,R.id.monthyear,current_year);
            spcuurent_year.setAdapter(cur_yearadapter);
            spcuurent_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // "None" passes Save's check, as only the "Current Year" placeholder is
                    // rejected.
                    grad_cuurent_year=parent.getItemAtPosition(position).toString();
                    if (!grad_cuurent_year.equals("Current Year")) {
                        txtcurr_yr.setTextColor(Color.GRAY);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }


        //Year spinner
        DateFormat dateFormat = new SimpleDateFormat("yyyy");
        // Cleared first so that building the list again does not add a second set of years.
        yearslist.clear();
        yearslist.add("YY");
        // Runs from -5 to 5 inclusive, eleven passes, each on a fresh Calendar; if the current
        // year is Y, the list reads YY, Y-5, ..., Y, ..., Y+5.
        for(int i=-5;i<=5;i++) {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.YEAR, i);
            yearslist.add(dateFormat.format(cal.getTime()));

        }
        // The adapter is given yearslist itself; loadPreferences clears and refills this same list
        // before giving it a new adapter.
        yearadapter=new ArrayAdapter<String>(getActivity(),R.layout.monthyear,R.id.monthyear,yearslist);
        spyear.setAdapter(yearadapter);

        //Month spinner
        monthadapter=new ArrayAdapter<String>(getActivity(),R.layout.monthyear,R.id.monthyear,months);
        spmonth.setAdapter(monthadapter);

        //desired domain spinner
        desireadapter=new ArrayAdapter<String>(getActivity(),R.layout.monthyear,R.id.monthyear,desird);
        sp_desired_domain.setAdapter(desireadapter);

        //month spinner setOnItemSelected

        spmonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Month and year share the txtmon_year label, so a real pick on either one greys
                // it even while the other still shows its placeholder.
                grad_month=parent.getItemAtPosition(position).toString();
                if (!grad_month.equals("MM")) {
                    txtmon_year.setTextColor(Color.GRAY);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // year spinner setOnItemSelected

        spyear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Holds the four-digit year text, or "YY" for the placeholder; Send_Json sends it
                // as "yoc".
                grad_year=parent.getItemAtPosition(position).toString();
                if (!grad_year.equals("YY")) {
                    txtmon_year.setTextColor(Color.GRAY);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // desired domain spinner setOnItemSelected

        sp_desired_domain.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The domain text is sent as "desireddomain" after spaces and apostrophes are
                // encoded.
                grad_desired_domain=parent.getItemAtPosition(position).toString();
                if (!grad_desired_domain.equals("Desired Domain")) {
                    txtdesired.setTextColor(Color.GRAY);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        //school

        edt_sch_name.addTextChangedListener(new TextWatcher() {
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
        edt_sch_year_of_passing.addTextChangedListener(new TextWatcher() {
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
        edt_sch_percent.addTextChangedListener(new TextWatcher() {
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
        //college

        edt_coll_name.addTextChangedListener(new TextWatcher() {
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
        edt_coll_year_of_passing.addTextChangedListener(new TextWatcher() {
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
        edt_coll_percent.addTextChangedListener(new TextWatcher() {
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

        // Graduate college

        edt_gra_coll_name.addTextChangedListener(new TextWatcher() {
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

        //save button codes
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a network, only a message is shown and no field is checked or copied.
                if(isconnected()) {

                    // Every rule below runs even after an earlier one fails, so all missing fields
                    // are marked in one pass; check only decides whether Send_Json starts.
                    boolean check=false;

                    // school
                    sch_name=edt_sch_name.getText().toString();
                    // The fields are refreshed from the widgets on every Save, which also replaces
                    // any values Send_Json encoded on an earlier send.
                    sch_year_passing=edt_sch_year_of_passing.getText().toString();
                    sch_percent=edt_sch_percent.getText().toString();

                    // college
                    coll_name=edt_coll_name.getText().toString();
                    coll_percentage=edt_coll_percent.getText().toString();
                    coll_year_passing=edt_coll_year_of_passing.getText().toString();

                    //graduation

                    grad_coll_name=edt_gra_coll_name.getText().toString();
                    grad_special=edt_specil.getText().toString();

                    // Trimming makes a box holding only spaces count as empty, while the untrimmed
                    // text is what gets sent.
                    if (sch_name.trim().length() == 0){
                        edt_sch_name.setError("School Name Required");
                        check=true;


                    }
                    if (sch_year_passing.trim().length() == 0){
                        edt_sch_year_of_passing.setError("Year of Passing Required");
                        check=true;
                    }
                    if (sch_percent.trim().length() == 0){
                        edt_sch_percent.setError("School Percentage Required");
                        check=true;
                    }
                    if (coll_name.trim().length() == 0){
                        edt_coll_name.setError("College Name Required");
                        check=true;
                    }
                    if (coll_year_passing.trim().length() == 0){
                        edt_coll_year_of_passing.setError("Year of Passing Required");
                        check=true;
                    }
                    if (coll_percentage.trim().length() == 0){
                        edt_coll_percent.setError("College Percentage Required");
                        check=true;
                    }
                    if (grad_coll_name.trim().length() == 0){
                        edt_gra_coll_name.setError("College Name Required");
                        check=true;
                    }
                    // The specialization box is hidden for Engineering, so it is required only for
                    // the other stream.
                    if (!stream.equals("Engineering") && grad_special.trim().length() == 0){
                        edt_specil.setError("Specialization Required");
                        check=true;
                    }
                    // Spinners cannot show setError, so a missing pick is shown by turning its
                    // label red.
                    if(stream.equals("Engineering") && eng_special.equals("Stream / Specialization")){
                        check=true;
                        txtstream.setTextColor(Color.rgb(178,7,1));
                    }
                    // Covers both layouts because either placeholder ends up in grad_cuurent_year;
                    // the semester label exists only for Engineering, hence the inner stream
                    // check.
                    if(grad_cuurent_year.equals("Current Year") ||grad_cuurent_year.equals("Current semester")){
                        Toast.makeText(getActivity(),"Plz Select Current Year",Toast.LENGTH_LONG).show();
                        if(stream.equals("Engineering")){
                            txtcurr_sem.setTextColor(Color.rgb(178,7,1));
                        }
                        txtcurr_yr.setTextColor(Color.rgb(178,7,1));
                        check=true;
                    }
                    // Always false for Engineering, where this field holds "".
                    if(grad_highest_qualification.equals("Highest Qualification")){
                        txthql.setTextColor(Color.rgb(178,7,1));
                        check=true;
                    }
                    // The labels turn red and a toast shows for each missing pick, so several
                    // toasts may queue one after another.
                    if(grad_month.equals("MM") || grad_month.equals("Month")){
                        Toast.makeText(getActivity(),"Plz Select Month",Toast.LENGTH_LONG).show();
                        txtmon_year.setTextColor(Color.rgb(178,7,1));
                        check=true;
                    }
                    if(grad_year.equals("YY") || grad_year.equals("Year")){
                        Toast.makeText(getActivity(),"Plz Select Year",Toast.LENGTH_LONG).show();
                        txtmon_year.setTextColor(Color.rgb(178,7,1));
                        check=true;
                    }
                    if(grad_desired_domain.equals("Desired Domain")){
                        Toast.makeText(getActivity(),"Plz Select Desired Domain",Toast.LENGTH_LONG).show();
                        txtdesired.setTextColor(Color.rgb(178,7,1));
                        check=true;
                    }
                    // Sends only when no rule set check; otherwise a single summary toast follows
                    // the per-field marks.
                    if(!check){
                        // A new task each time, since one AsyncTask instance can be executed only
                        // once.
                        new Send_Json().execute();

                    }
                    else {
                        Toast.makeText(getActivity(),"All information required",Toast.LENGTH_LONG).show();
                    }

                }

                else{
                    Toast.makeText(getActivity(),"oops !!! internet not connected",Toast.LENGTH_LONG).show();
                }


            }
        });

        //cancel button
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the text boxes and the cached values, and puts the shared spinners
                // and the semester spinner back on their placeholder at position 0. The cached
                // values take the placeholders too, as a spinner already at 0 reports no selection.
                edt_sch_name.setText("");
                edt_sch_year_of_passing.setText("");
                edt_sch_percent.setText("");
                edt_coll_name.setText("");
                edt_coll_year_of_passing.setText("");
                edt_coll_percent.setText("");
                edt_gra_coll_name.setText("");
                edt_specil.setText("");

                // school
                sch_name="";
                sch_year_passing="";
                sch_percent="";

                // college
                coll_name="";
                coll_percentage="";
                coll_year_passing="";

                //graduation

                grad_coll_name="";
                grad_special="";
                grad_cuurent_year="Current Year";
                grad_month="MM";
                grad_year="YY";
                grad_desired_domain="Desired Domain";
                // Keeps the Engineering invariant that the qualification field is "", so Save's
                // placeholder check still cannot flag that stream.
                grad_highest_qualification=stream.equals("Engineering")?"":"Highest Qualification";
                sp_desired_domain.setSelection(0);
                sph_qualific.setSelection(0);
                spcuurent_year.setSelection(0);
                sp_sem.setSelection(0);
                spyear.setSelection(0);
                spmonth.setSelection(0);
            }
        });

        //social integration

        // Facebook
        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each icon opens the same Social activity, differing only in the address passed
                // under "Url".
                Intent i = new Intent(getActivity(), Social.class);
                i.putExtra("Url","https://www.facebook.com/examplepage");
                startActivity(i);
            }
        });

        // linkdin
        lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), Social.class);
                i.putExtra("Url","https://www.linkedin.com/company/example-company");
                startActivity(i);
            }
        });

        // tweet
        tweet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), Social.class);
                i.putExtra("Url","https://twitter.com/exampleaccount");
                startActivity(i);
            }
        });


    }

    /**
     * Reloads the stored values whenever the fragment returns to view, so after coming back from
     * another screen such as Social, the form shows the last saved copy, not text typed but not
     * yet saved.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadPreferences();
    }

    /**
     * Writes the form to the same preferences file that holds User and Stream. Both streams use
     * the Grad_special, Grad_cuurent_year and Highest_qualification keys that Login stores;
     * Engineering blanks the qualification, which it does not use.
     */
    private void savePreferences(){
        // we need an Editor object to make preference changes.
        SharedPreferences settings = getActivity().getSharedPreferences(KEY_NAME,Context.MODE_PRIVATE);
        // Called from onPostExecute only after the server confirms the save, so the stored copy
        // follows what the server accepted.
        SharedPreferences.Editor editor = settings.edit();


        //school details
        editor.putString("School_name",edt_sch_name.getText().toString());
        // Reads from the widgets rather than the String fields, because Send_Json has already
        // percent-encoded some of those fields.
        editor.putString("School_y_passing",edt_sch_year_of_passing.getText().toString());
        editor.putString("School_percentage",edt_sch_percent.getText().toString());

        //college details
        editor.putString("College_name",edt_coll_name.getText().toString());
        editor.putString("College_y_passing",edt_coll_year_of_passing.getText().toString());
        editor.putString("College_percentage",edt_coll_percent.getText().toString());

        //graduate

        editor.putString("Garduation_name",edt_gra_coll_name.getText().toString());
        // Spinner picks are stored as their display text; loadPreferences finds them again by
        // matching that exact text.
        editor.putString("Month",spmonth.getSelectedItem().toString());
        editor.putString("Year",spyear.getSelectedItem().toString());
        editor.putString("Desired_domain",sp_desired_domain.getSelectedItem().toString());

        //for engineering stream
        if(stream.equals("Engineering")){
            // The Engineering stream name and semester go under the same keys that graduates use
            // for their typed specialization and current year.
            editor.putString("Edu_Type","Engineering");
            editor.putString("Grad_special",sp_eng.getSelectedItem().toString());
            editor.putString("Grad_cuurent_year",sp_sem.getSelectedItem().toString());
            editor.putString("Highest_qualification","");
        }
        else{
            editor.putString("Edu_Type","Graduation");

            editor.putString("Grad_special",edt_specil.getText().toString());
            editor.putString("Highest_qualification",sph_qualific.getSelectedItem().toString());
            editor.putString("Grad_cuurent_year",spcuurent_year.getSelectedItem().toString());
        }

        // Commit the edits!
        editor.commit();

    }
    /**
     * Reads every key with "" as default and matches spinner values by text. It needs the views
     * bound, so it runs only from onActivityCreated and onResume. Each call builds fresh adapters
     * for the spinners it fills.
     */
    private void loadPreferences(){
        SharedPreferences settings = getActivity().getSharedPreferences(KEY_NAME,Context.MODE_PRIVATE);

        //Retrive school details

        String sch_name_s=settings.getString("School_name","");
        // An empty stored value leaves its text box empty.
        String sch_year_passing_s=settings.getString("School_y_passing","");
        String sch_percent_s=settings.getString("School_percentage","");

        // college
        String grad_coll_name_s=settings.getString("Garduation_name","");
        String coll_name_s=settings.getString("College_name","");
        String coll_year_passing_s=settings.getString("College_y_passing","");
        String coll_percentage_s=settings.getString("College_percentage","");

        // Month, Year and Desired_domain are shared by both streams.
        String grad_month_s=settings.getString("Month","");
        String grad_year_s=settings.getString("Year","");
        String desired_domain=settings.getString("Desired_domain","");

        // Grad_special and Grad_cuurent_year mean different things per stream: the Engineering
        // stream and semester, or the typed specialization and current year.
        String grad_special_s=settings.getString("Grad_special","");
        String grad_cuurent_year_s=settings.getString("Grad_cuurent_year","");


        //set school details
        edt_sch_name.setText(sch_name_s);
        edt_sch_year_of_passing.setText(sch_year_passing_s);
        edt_sch_percent.setText(sch_percent_s);

        //set college

        edt_coll_name.setText(coll_name_s);
        edt_coll_year_of_passing.setText(coll_year_passing_s);
        edt_coll_percent.setText(coll_percentage_s);

        //set graduate

        // graduate college

        edt_gra_coll_name.setText(grad_coll_name_s);

        //month spinner
        monthadapter=new ArrayAdapter<String>(getActivity(),R.layout.monthyear,R.id.monthyear,months);
        spmonth.setAdapter(monthadapter);
        // getPosition compares whole strings, so a month is restored only when the stored text
        // equals one of the months entries exactly, as savePreferences writes it.
        spmonth.setSelection(monthadapter.getPosition(grad_month_s));

        //desired domain

        desireadapter=new ArrayAdapter<String>(getActivity(),R.layout.monthyear,R.id.monthyear,desird);
        sp_desired_domain.setAdapter(desireadapter);
        sp_desired_domain.setSelection(desireadapter.getPosition(desired_domain));

        //year spinner

        DateFormat dateFormat = new SimpleDateFormat("yyyy");
        // The year list is rebuilt from the current year, so a stored year is found only while it
        // lies within five years of the current one.
        yearslist.clear();
        yearslist.add("YY");
        for(int i=-5;i<=5;i++) {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.YEAR, i);
            yearslist.add(dateFormat.format(cal.getTime()));

        }
        yearadapter=new ArrayAdapter<String>(getActivity(),R.layout.monthyear,R.id.monthyear,yearslist);

        spyear.setAdapter(yearadapter);

        // The "YY" placeholder is itself an entry, so a stored "YY" restores to position 0.
        spyear.setSelection(yearadapter.getPosition(grad_year_s));

        //check engineering or graduate
        String type=settings.getString("Type","");
        // Reads Type again instead of using the stream field; both come from the same key, so the
        // two agree.
        if(type.equals("Engineering")){
            //for descarding grad fields
            sph_qualific.setVisibility(View.GONE);
            txthql.setVisibility(View.GONE);
            edt_specil.setVisibility(View.GONE);
            txtspecial.setVisibility(View.GONE);

            //engineering fields visiable
            sp_eng.setVisibility(View.VISIBLE);
            sp_sem.setVisibility(View.VISIBLE);
            txtstream.setVisibility(View.VISIBLE);
            txtcurr_sem.setVisibility(View.VISIBLE);

            // current year for grads hidden
            spcuurent_year.setVisibility(View.GONE);
            txtcurr_yr.setVisibility(View.GONE);

            // Same reset as in onActivityCreated, so a reload during onResume keeps the
            // qualification check off for Engineering.
            grad_highest_qualification="";

            //for engineering

            String[] specil = { "Stream / Specialization",
                    "Acoustic",
                    "Aeronautical",
                    "Aerospace",
                    "Agricultural",
                    "Automobile",
                    "Bio-Medical",
                    "Chemical",
                    "Civil",
                    "Computer",
                    "Electrical",
                    "Electronics",
                    "Electronics & TeleCommunication",
                    "Environmental",
                    "I.T",
                    "Industrial",
                    "Instrumentation",
                    "Marine",
                    "Materials",
                    "Mechanical",
                    "Metallurgical",
                    "Mining",
                    "Naval Architecture",
                    "Nuclear",
                    "Ocean",
                    "Petroleum",
                    "Production",
                    "Textile & Tech",
                    "Transportation",
                    "Applied Electronics and instrumentation"

            };
            engadapter=new ArrayAdapter<String>(getActivity(),R.layout.monthyear,R.id.monthyear,specil);
            sp_eng.setAdapter(engadapter);
            // For this stream Grad_special holds a stream name from specil, which is what
            // savePreferences writes from sp_eng.
            sp_eng.setSelection(engadapter.getPosition(grad_special_s));

            String[] sem = { "Current semester",
                    "Semester 1",
                    "Semester 2",
                    "Semester 3",
                    "Semester 4",
                    "Semester 5",
                    "Semester 6",
                    "Semester 7",
                    "Semester 8",
                    "None"

            };
            semadapter=new ArrayAdapter<String>(getActivity(),R.layout.monthyear,R.id.monthyear,sem);
            sp_sem.setAdapter(semadapter);
            // Grad_cuurent_year holds a semester entry here, such as "Semester 3".
            sp_sem.setSelection(semadapter.getPosition(grad_cuurent_year_s));


        }
        // Both streams use grad_special_s and grad_cuurent_year_s, read above; graduates also read
        // Highest_qualification. savePreferences writes these keys and Login stores them from the
        // server's record.
        if(!type.equals("Engineering")){
            // Read only for graduates; Engineering stores "" under this key.
            String grad_highest_qual=settings.getString("Highest_qualification","");

            // The typed specialization goes back into its text box, not into a spinner.
            edt_specil.setText(grad_special_s);

            //highest qualification adapter
            h_Qual_dapter=new ArrayAdapter<String>(getActivity(),R.layout.monthyear,R.id.monthyear,highest_qual);
            sph_qualific.setAdapter(h_Qual_dapter);
            sph_qualific.setSelection(h_Qual_dapter.getPosition(grad_highest_qual));

            //current year

            cur_yearadapter=new ArrayAdapter<String>(getActivity(),R.layout.monthyear,R.id.monthyear,current_year);
            spcuurent_year.setAdapter(cur_yearadapter);
            // A stored "None" is found like any other entry of current_year.
            spcuurent_year.setSelection(cur_yearadapter.getPosition(grad_cuurent_year_s));

        }

    }

    //SEND JSON OBJECT

    public class Send_Json extends AsyncTask<String, Void, String> {

        /**
         * Runs on the main thread before doInBackground: clearing errorcheck keeps a failure from
         * an earlier run from showing again.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            errorcheck=false;
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // Stays "" when the request throws, in which case onPostExecute shows the error
            // instead of parsing.
            String rst="";

            try{
                // replaceAll takes a regular expression, but an apostrophe and a space have no
                // special meaning there. Only these two characters are encoded, e.g. "St John's
                // School" becomes "St%20John%27s%20School"; other characters are sent as typed.
                sch_name=sch_name.replaceAll("'","%27");
                sch_name=sch_name.replaceAll(" ","%20");

                coll_name=coll_name.replaceAll("'","%27");
                coll_name=coll_name.replaceAll(" ","%20");

                grad_coll_name=grad_coll_name.replaceAll("'","%27");
                grad_coll_name=grad_coll_name.replaceAll(" ","%20");

                grad_cuurent_year=grad_cuurent_year.replaceAll("'","%27");
                // The encoded value is written back to the field, which only a spinner selection
                // refreshes. Because only apostrophes and spaces are replaced, sending again is
                // harmless: "First Year" becomes "First%20Year", which has no space left, so a second
                // send with the same selection leaves it unchanged.
                grad_cuurent_year=grad_cuurent_year.replaceAll(" ","%20");

                // The month and year come from fixed lists without apostrophes or spaces, so these
                // calls leave them unchanged.
                grad_month=grad_month.replaceAll("'","%27");
                grad_month=grad_month.replaceAll(" ","%20");

                grad_year=grad_year.replaceAll("'","%27");
                grad_year=grad_year.replaceAll(" ","%20");

                // Domains with spaces change, e.g. "Health Care" becomes "Health%20Care"; "&" is
                // left as it is.
                grad_desired_domain=grad_desired_domain.replaceAll("'","%27");
                grad_desired_domain=grad_desired_domain.replaceAll(" ","%20");

                // Year-of-passing and percentage values go into the object exactly as typed,
                // without this encoding.
                JSONObject jsonObject=new JSONObject();

                jsonObject.put("UserId",userid);

                jsonObject.put("schoolname",sch_name);
                jsonObject.put("yr10",sch_year_passing);
                jsonObject.put("per10",sch_percent);

                jsonObject.put("collname12",coll_name);
                jsonObject.put("yr12",coll_year_passing);
                jsonObject.put("per12",coll_percentage);

                jsonObject.put("collegename",grad_coll_name);


                if(stream.equals("Engineering")){
                    // Only spaces are replaced, e.g. "Electronics & TeleCommunication" becomes
                    // "Electronics%20&%20TeleCommunication".
                    eng_special=eng_special.replaceAll(" ","%20");

                    // For Engineering the literal "Engineering" is sent as the qualification,
                    // since that stream has no qualification spinner.
                    jsonObject.put("highestqualification","Engineering");
                    jsonObject.put("spec",eng_special);
                }
                else {
                    grad_highest_qualification=grad_highest_qualification.replaceAll(" ","%20");

                    grad_special=grad_special.replaceAll(" ","%20");

                    jsonObject.put("highestqualification",grad_highest_qualification);
                    jsonObject.put("spec",grad_special);
                }

                // Carries the semester for Engineering and the current year for graduates, both
                // held in grad_cuurent_year.
                jsonObject.put("sem",grad_cuurent_year);
                jsonObject.put("mon",grad_month);
                jsonObject.put("yoc",grad_year);
                jsonObject.put("desireddomain",grad_desired_domain);

                result=jsonObject.toString();

                System.out.print(result);

                // The whole JSON text, with the escapes added above, becomes the query value of
                // academicdetails; the POST carries no body.
                String ur = ServerConfig.base() + "/getAcademicDetails?academicdetails=" + result;

                URL u=new URL(ur);

                urlConnection=(HttpURLConnection) u.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.connect();

                // HttpURLConnection throws from getInputStream when the server answers with an
                // error status, so such replies go to the catch block as well.
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String data;
                // readLine drops line breaks, so a reply split over several lines is joined into
                // one string before parsing.
                while ((data = br.readLine()) != null) {
                    sb.append(data);
                }
                br.close();
                 rst=sb.toString();
            }
            catch (Exception e){
                // the error message is shown in onPostExecute
                errorcheck=true;
                e.printStackTrace();
                System.out.print(e.fillInStackTrace());

            }
            finally {
                // Runs after success and after failure, so each connection that was opened is
                // released.
                if (urlConnection != null) urlConnection.disconnect();
            }

            return rst;
        }

        /**
         * Runs on the main thread with the text doInBackground returned.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The fragment has left its activity (the screen was rotated or closed), and the dialog
            // went with that activity: nothing to show.
            if (getActivity() == null) return;
            mProgressDialog.dismiss();
            // errorcheck covers failures in connecting or reading; a reply that arrives but cannot
            // be read as expected is handled by the catch below.
            if(!errorcheck) {
                try {
                    JSONObject j_data = new JSONObject(s);
                    // A save counts as accepted only when the reply holds "userId successful"
                    // equal to this userid. A reply without that key throws JSONException, which
                    // is caught below and shown as a failure.
                    String success = j_data.getString("userId successful");
                    if (success.equals(userid)) {
                        Toast.makeText(getActivity(),"Saved Successfully",Toast.LENGTH_LONG).show();
                        // Stored locally only after the server accepted the data, so a failed save
                        // leaves the stored copy as it was.
                        savePreferences();
                    }
                    else {
                        Toast.makeText(getActivity()," oops !! Something went wrong",Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity()," oops !! Something went wrong",Toast.LENGTH_LONG).show();
                }
            }
            else {
                // Shown for any exception in doInBackground, including a bad URL or a server error
                // status, not only an unreachable host.
                Toast.makeText(getActivity()," oops !! Server not found...",Toast.LENGTH_LONG).show();
            }

        }

    }
}

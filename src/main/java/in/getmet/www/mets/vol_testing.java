/*
 * Shows one or more volunteer-experience entry rows in a container, checks them and sends each row
 * to a server endpoint. onCreateView inflates the layout and binds the container and buttons;
 * onActivityCreated then builds the progress dialog, reads the stored user id, fills the year
 * list, adds the first row through addLayout and wires the click handlers. Save waits one second,
 * checks every row for a blank organisation, role or description, then sends one JSON record per
 * row and compares the id in each reply with the stored one. The *_m view fields are shared
 * scratch references that addLayout and every loop reassign to one row at a time. makeHTTPCall
 * separately posts the user id and the last JSON text that save built.
 */
package in.getmet.www.mets;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

public class vol_testing extends Fragment {
    /**
     * Holds one inflated row per entry; every loop walks its children by index, and its child
     * count decides which row counts as the last.
     */
    private ViewGroup mLinearLayout;
    TextInputLayout error_org;
    TextInputLayout error_role;
    EditText org,role,descrip;
    EditText org_m,role_m,descrip_m;
    Spinner sp_frm_month,sp_frm_year,sp_frm_monthd;
    Spinner sp_to_month,sp_to_year;
    Spinner sp_frm_month_m,sp_frm_year_m;
    Spinner sp_to_month_m,sp_to_year_m;
    CheckBox vol_chek;
    CheckBox vol_chek_m;
    ArrayAdapter<String> yearadapter;
    ArrayAdapter<String> monthadapter,monthadapterd;
    ImageView btn,google,tweet,fb,lin;
    Button cancel,save;
    /**
     * Set when building or sending a row's request throws; the send loop clears it again before
     * each row.
     */
    boolean errorcheck=false;
    /**
     * JSON text of the most recently built row; makeHTTPCall reads it later as its image value.
     */
    String result;
    public static final String KEY_NAME = "username";
    private ProgressDialog mProgressDialog;
    /**
     * Becomes true once any required field in any row is blank; each save click resets it before
     * checking.
     */
    boolean chk =false;
    /**
     * Created once with the fragment and reused by every makeHTTPCall call.
     */
    RequestParams params = new RequestParams();
    String userid;
    /**
     * Filled in onActivityCreated and wrapped by the year spinners' adapter, so it must hold the
     * years before addLayout binds that adapter.
     */
    ArrayList<String> yearslist = new ArrayList<String>();
    ArrayList<String> monthlist = new ArrayList<String>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.testing,container,false);
        mLinearLayout =v.findViewById(R.id.dd);
        fb=v.findViewById(R.id.fb);
        tweet=v.findViewById(R.id.tweet);
        google=v.findViewById(R.id.goog);
        lin=v.findViewById(R.id.lin);
        cancel=v.findViewById(R.id.sk_cancel);
        save=v.findViewById(R.id.sk_save);
        return v;
    }
    /**
     * Returns true only when an active network exists and reports itself connected; a null active
     * network gives false.
     */
    public boolean isconnected(){
        ConnectivityManager cm= (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activenet=cm.getActiveNetworkInfo();
        if(activenet != null && activenet.isConnected()){
            return true;
        }else{
            return false;
        }
    }
    /**
     * Assigned inside the worker thread for each row's request and disconnected in that request's
     * finally block.
     */
    HttpURLConnection urlConnection;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog cannot be cancelled by the back key or by touching outside it, so only a
        // dismiss call in the save handler closes it.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("Please wait a moment");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // With no stored "UserId" entry the id is an empty string, and that is what every request
        // then carries.
        SharedPreferences settings = getActivity().getSharedPreferences("username", Context.MODE_PRIVATE);
        userid = settings.getString("UserId","");
        // The "yyyy" pattern yields just the four-digit year of each computed date.
        DateFormat dateFormat = new SimpleDateFormat("yyyy");
        // Offsets run from -6 to 4, giving eleven years, oldest first: if the current year is Y,
        // the list runs from Y-6 through Y+4.
        for (int i = -6; i <=4; i++) {
            // A fresh Calendar on each pass makes every offset relative to now rather than adding
            // onto the previous offset.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.YEAR, i);
            yearslist.add(dateFormat.format(cal.getTime()));
        }
        // Runs after the year list is filled, because the row it adds binds its year spinners to
        // that list.
        addLayout();
        // Each social icon opens the Social activity and passes the page address under the "Url"
        // extra.
        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(),Social.class);
                i.putExtra("Url","https://www.facebook.com/appvendor");
                startActivity(i);
            }
        });
        lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(),Social.class);
                i.putExtra("Url","https://www.linkedin.com/company/appvendor");
                startActivity(i);
            }
        });
        tweet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(),Social.class);
                i.putExtra("Url","https://twitter.com/appvendor");
                startActivity(i);
            }
        });
        // Clears the text fields and checkbox of every row; the rows stay in place and their
        // spinner selections are kept.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no rows there is nothing to clear.
                if (mLinearLayout.getChildCount() == 0)
                    return;
                for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
                    View child = mLinearLayout.getChildAt(i);
                    org_m = child.findViewById(R.id.voletext_orgniser);
                    role_m = child.findViewById(R.id.voletext_role);
                    descrip_m = child.findViewById(R.id.voletext_descrip);
                    sp_frm_month_m = child.findViewById(R.id.volspfrm_month);
                    sp_frm_year_m = child.findViewById(R.id.volspfrm_year);
                    sp_to_month_m = child.findViewById(R.id.volspto_month);
                    sp_to_year_m = child.findViewById(R.id.volspto_year);
                    vol_chek_m=child.findViewById(R.id.vol_checkBox);
                    org_m.setText("");
                    role_m.setText("");
                    descrip_m.setText("");
                    vol_chek_m.setChecked(false);
                }
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are reset so that the outcome of an earlier click does not carry into
                // this one.
                chk = false;
                errorcheck = false;
                mProgressDialog.show();
                // A Handler made with no arguments posts to the current thread, here the main
                // thread, so the row work runs there one second after the dialog is shown.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mLinearLayout.getChildCount() == 0)
                            return;
                        // This first pass checks every row before anything is sent. Because trim()
                        // is applied, a field holding only spaces, such as "   ", counts as blank,
                        // and setError marks each blank field so that all rows show their errors
                        // at once.
                        for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
                            View child = mLinearLayout.getChildAt(i);
                            org_m = child.findViewById(R.id.voletext_orgniser);
                            role_m = child.findViewById(R.id.voletext_role);
                            descrip_m = child.findViewById(R.id.voletext_descrip);
                            sp_frm_month_m = child.findViewById(R.id.volspfrm_month);
                            sp_frm_year_m = child.findViewById(R.id.volspfrm_year);
                            sp_to_month_m = child.findViewById(R.id.volspto_month);
                            sp_to_year_m = child.findViewById(R.id.volspto_year);
                            vol_chek_m=child.findViewById(R.id.vol_checkBox);
                            if (vol_chek_m.isChecked()) {
                                vol_chekbox = "True";
                            }
                            String vol_orgm = org_m.getText().toString();
                            String vol_rolem = role_m.getText().toString();
                            String vol_descrm = descrip_m.getText().toString();
                            if (vol_orgm.trim().length() == 0)
                            {
                                chk = true;
                                org_m.setError("Organization Required");
                            }
                            if (vol_rolem.trim().length() == 0)
                            {
                                chk = true;
                                role_m.setError("Role Required");
                            }
                            if (vol_descrm.trim().length() == 0)
                            {
                                chk = true;
                                descrip_m.setError("Description Required");
                            }
                        }
                        // Rows are sent only when the first pass found no blank field; otherwise
                        // the else branch closes the dialog and asks for all information.
                        if(!chk) {
                            if (mLinearLayout.getChildCount() == 0);
                            else {
                                // Set once any row fails, so the last row's success then neither
                                // reports the save as done nor clears the unsaved rows.
                                boolean rowfailed = false;

                                // Rows are sent one at a time, in the order they sit in the
                                // container, each waiting for its reply before the next.
                                for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
                                    // Each row's request starts without the previous row's error.
                                    errorcheck = false;
                                    try {
                                        // The checkbox travels as the text "false" or "True".
                                        String vol_chekboxm = "false";
                                        String rs="";
                                        JSONObject jsonObject = new JSONObject();
                                        View child = mLinearLayout.getChildAt(i);
                                        org_m = child.findViewById(R.id.voletext_orgniser);
                                        role_m = child.findViewById(R.id.voletext_role);
                                        descrip_m = child.findViewById(R.id.voletext_descrip);
                                        sp_frm_month_m = child.findViewById(R.id.volspfrm_month);
                                        sp_frm_year_m = child.findViewById(R.id.volspfrm_year);
                                        sp_to_month_m = child.findViewById(R.id.volspto_month);
                                        sp_to_year_m = child.findViewById(R.id.volspto_year);
                                        vol_chek_m=child.findViewById(R.id.vol_checkBox);
                                        if (vol_chek_m.isChecked()) {
                                            vol_chekboxm = "True";
                                        }
                                        String vol_orgm = org_m.getText().toString();
                                        String vol_rolem = role_m.getText().toString();
                                        String vol_descrm = descrip_m.getText().toString();
                                        // The spinners return the visible month name and year
                                        // text, so these strings are sent exactly as displayed.
                                        String vol_frm_monthm = sp_frm_month_m.getSelectedItem().toString();
                                        String vol_frm_yearm = sp_frm_year_m.getSelectedItem().toString();
                                        String vol_to_monthm = sp_to_month_m.getSelectedItem().toString();
                                        String vol_to_yearm = sp_to_year_m.getSelectedItem().toString();

                                        if (vol_orgm.trim().length() == 0)
                                        {
                                            chk = true;
                                            org_m.setError("Organization Required");
                                        }
                                        if (vol_rolem.trim().length() == 0)
                                        {
                                            chk = true;
                                            role_m.setError("Role Required");
                                        }
                                        if (vol_descrm.trim().length() == 0)
                                        {
                                            chk = true;
                                            descrip_m.setError("Description Required");
                                        }
                                        try {
                                            // The values go into the JSON text as typed; the whole
                                            // text is URL-encoded when the address is built below.
                                            // The keys here are the field names sent for each row,
                                            // spelled as they stand.
                                            jsonObject.put("UserId",userid);
                                            jsonObject.put("orgnisation",vol_orgm);
                                            jsonObject.put("volrole",vol_rolem);
                                            jsonObject.put("volfrommon",vol_frm_monthm);
                                            jsonObject.put("volfromyear",vol_frm_yearm);
                                            jsonObject.put("volmon",vol_to_monthm);
                                            jsonObject.put("volyear",vol_to_yearm);
                                            jsonObject.put("volcheck",vol_chekboxm);
                                            jsonObject.put("voldescription",vol_descrm);
                                            result=jsonObject.toString();
                                            System.out.print(result);
                                            Log.d("",result);
                                            // The whole record travels, URL-encoded, as the value of
                                            // the volunteerdetails query parameter. Nothing is written
                                            // to the request body even though the method is POST.
                                            String ur=ServerConfig.base() + "/getVolunteerDetails?volunteerdetails="+URLEncoder.encode(result, "UTF-8").replace("+", "%20");
                                            // A new address is built for each row, because the
                                            // row's data lives in its query string.
                                            final URL u = new URL(ur);
                                            // Android refuses network calls on the main thread, so the
                                            // request runs on a worker thread and this loop waits
                                            // for its reply.
                                            FutureTask<String> request = new FutureTask<String>(new Callable<String>() {
                                                @Override
                                                public String call() throws Exception {
                                                    // For HttpURLConnection, getInputStream throws on an
                                                    // error status such as 404 or 500. That failure
                                                    // leaves call(), reaches get() and ends in the catch
                                                    // that reports the server as not found.
                                                    urlConnection = (HttpURLConnection) u.openConnection();
                                                    try {
                                                        urlConnection.setRequestMethod("POST");
                                                        urlConnection.connect();
                                                        BufferedReader br =new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                                                        StringBuilder sb = new StringBuilder();
                                                        // The reply is read line by line and the lines are
                                                        // joined with no separator, so a reply split over
                                                        // several lines arrives as one string.
                                                        String data = br.readLine();
                                                        while (data != null)
                                                        {
                                                            sb .append(data);
                                                            data = br.readLine();
                                                        }
                                                        br.close();
                                                        return sb.toString();
                                                    } finally {
                                                        urlConnection.disconnect();
                                                    }
                                                }
                                            });
                                            // Each row's request gets its own new thread.
                                            new Thread(request).start();
                                            // get() blocks until call() finishes and rethrows any
                                            // failure from it wrapped in an ExecutionException.
                                            rs = request.get();
                                        } catch (Exception e){
                                            errorcheck=true;
                                        }
                                        // The reply is parsed only when the request itself
                                        // succeeded.
                                        if(!errorcheck) {
                                            try {
                                                JSONObject json = new JSONObject(rs);
                                                // The reply must be a JSON object whose "userId
                                                // successful" value equals the stored user id. Any
                                                // other value shows the generic error. A missing key
                                                // or a reply that is not JSON throws into the catch
                                                // below, which shows the same error.
                                                String success = json.getString("userId successful");
                                                if(success.equals(userid)) {
                                                    // The dialog is dismissed on every successful row,
                                                    // even while later rows are still to be sent.
                                                    mProgressDialog.dismiss();
                                                    // Only the last row's success shows the toast and
                                                    // clears every row, so with three rows the fields
                                                    // are cleared only after the request for the row at
                                                    // index 2 succeeds, and only when no earlier row
                                                    // failed.
                                                    if(i==mLinearLayout.getChildCount()-1 && !rowfailed){
                                                        Toast.makeText(getActivity(), "Saved Successfully", Toast.LENGTH_LONG).show();
                                                        if (mLinearLayout.getChildCount() == 0);
                                                        else {
                                                            for (int j=0;j<mLinearLayout.getChildCount();j++) {
                                                                child = mLinearLayout.getChildAt(j);
                                                                org_m = child.findViewById(R.id.voletext_orgniser);
                                                                role_m = child.findViewById(R.id.voletext_role);
                                                                descrip_m = child.findViewById(R.id.voletext_descrip);
                                                                sp_frm_month_m = child.findViewById(R.id.volspfrm_month);
                                                                sp_frm_year_m = child.findViewById(R.id.volspfrm_year);
                                                                sp_to_month_m = child.findViewById(R.id.volspto_month);
                                                                sp_to_year_m = child.findViewById(R.id.volspto_year);
                                                                vol_chek_m = child.findViewById(R.id.vol_checkBox);
                                                                org_m.setText("");
                                                                role_m.setText("");
                                                                descrip_m.setText("");
                                                                vol_chek_m.setChecked(false);
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    // Each failing row shows its own toast, so two
                                                    // failed rows give two messages.
                                                    rowfailed = true;
                                                    Toast.makeText(getActivity(), "oops !! Something went wrong", Toast.LENGTH_LONG).show();
                                                    mProgressDialog.dismiss();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                rowfailed = true;
                                                Toast.makeText(getActivity(), "oops !! Something went wrong", Toast.LENGTH_LONG).show();
                                                mProgressDialog.dismiss();
                                            }
                                        } else {
                                            // Reached when the request could not be built or sent,
                                            // or the server answered with an error status.
                                            rowfailed = true;
                                            Toast.makeText(getActivity(), "oops !! Server not found..", Toast.LENGTH_LONG).show();
                                            mProgressDialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            // A blank field in any row stops the save before any request is made.
                            mProgressDialog.dismiss();
                            Toast.makeText(getActivity(), "All information required", Toast.LENGTH_LONG).show();
                        }
                    }
                },1000);
            }
        });
    }


    /**
     * Nothing in the shown code assigns this index, so it stays 0 and addLayout always reads the
     * container's first row through it.
     */
    int i = 0;
    String vol_org,vol_role,vol_frm_month,vol_frm_year,vol_to_month,vol_to_year,vol_descr;
    /**
     * Only the first checking pass writes this field, setting it to "True" when a row is checked.
     */
    String vol_chekbox="false";
    /**
     * Inflates one entry row without attaching it, then adds it to the container and gives its
     * spinners the shared year and month lists. The first row's icon becomes an add button that
     * calls addLayout again, so every further row is appended through that icon, and each later
     * row's icon removes that row.
     */
    private void addLayout() {
        final View layout2 = LayoutInflater.from(getActivity()).inflate(R.layout.vol_multiple, mLinearLayout, false);
        org_m = layout2.findViewById(R.id.voletext_orgniser);
        role_m = layout2.findViewById(R.id.voletext_role);
        descrip_m = layout2.findViewById(R.id.voletext_descrip);
        sp_frm_month_m = layout2.findViewById(R.id.volspfrm_month);
        sp_frm_year_m = layout2.findViewById(R.id.volspfrm_year);
        sp_to_month_m = layout2.findViewById(R.id.volspto_month);
        sp_to_year_m = layout2.findViewById(R.id.volspto_year);
        vol_chek_m=layout2.findViewById(R.id.vol_checkBoxd);
        mLinearLayout.addView(layout2);
        // Every row gets new adapters, but they all wrap the same year list and month array, so
        // all rows offer identical choices.
        yearadapter = new ArrayAdapter<String>(getActivity(), R.layout.monthyear, R.id.monthyear, yearslist);
        sp_frm_year_m.setAdapter(yearadapter);
        sp_to_year_m.setAdapter(yearadapter);
        // The months array is a field initializer, so it is already set when the constructor
        // finishes, before any call to addLayout.
        monthadapter = new ArrayAdapter<String>(getActivity(), R.layout.monthyear, R.id.monthyear, months);
        sp_frm_month_m.setAdapter(monthadapter);
        sp_to_month_m.setAdapter(monthadapter);
        // Because the index stays 0, this is always the first row, which on the first call is the
        // row just added.
        View child1 = mLinearLayout.getChildAt(i);

        // Only rows added after the first get a remove handler; a removed row leaves the
        // container, so the cancel and save loops no longer see it.
        if (mLinearLayout.getChildCount() > 1) {
            ImageView remove = layout2.findViewById(R.id.remove);
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View namebar = layout2.findViewById(R.id.rel);
                    ((ViewGroup) namebar.getParent()).removeView(namebar);
                    mLinearLayout.removeView(layout2);
                }
            });
        }
        // True only on the initial call, when the container holds just the new row; its icon is
        // swapped to the add image and wired to append another row.
        if (mLinearLayout.getChildCount() == 1) {
            ImageView remove = child1.findViewById(R.id.remove);
            remove.setImageResource(R.drawable.add);
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addLayout();
                }
            });
        }
    }
    /**
     * These names fill both month spinners and are the month values sent with each row.
     */
    String[] months = {"January", "February", "March", "April", "May", "June", "July","August", "September", "October", "November", "December"};

    /**
     * Only delegates to makeHTTPCall.
     */
    public void triggerImageUpload() {
        makeHTTPCall();
    }

    // Posts the user id and the last built result to the image save endpoint
    public void makeHTTPCall() {
        AsyncHttpClient client = new AsyncHttpClient();
        params.put("UserId",userid);
        // Holds the JSON of the last row built by save, or null if save has not built one yet.
        params.put("image",result);
        // The request is asynchronous, so this method returns at once and the outcome arrives in
        // one of the two callbacks below.
        client.post(ServerConfig.base() + "/SaveImage",params ,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                // The server's reply text is shown to the user exactly as received.
                Toast.makeText(getActivity(), response, Toast.LENGTH_LONG).show();
            }
            @Override
            public void onFailure(int statusCode, Throwable error,
                                  String content) {
                // Status 404 and status 500 get their own messages; any other failure status shows
                // a general checklist with the status code appended.
                if (statusCode == 404) {
                    Toast.makeText(getActivity(), "Requested resource not found", Toast.LENGTH_LONG).show();
                } else if (statusCode == 500) {
                    Toast.makeText(getActivity(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(
                            getActivity(),
                            "Error Occured \n Most Common Error: \n1. Device not connected to Internet\n2. Web App is not deployed in App server\n3. App server is not running\n HTTP Status code : "
                                    + statusCode, Toast.LENGTH_LONG)
                            .show();
                }
            }
        });
    }
}

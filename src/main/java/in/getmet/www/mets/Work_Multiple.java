/*
 * Builds a work-experience form in which the user can stack any number of entry blocks, each with
 * organization, role, description, from and to month and year spinners, and a current-work
 * checkbox, then clears or saves them all. addLayout inflates each block into one container, and
 * the first block's icon adds further blocks while later blocks' icons remove themselves. Save
 * first checks every block for blank text, then sends each block in turn as URL-encoded JSON to
 * the server's getWorkDetails endpoint on the main thread. Handlers share the _m view fields and
 * urlConnection, reassigning them to whichever block is being handled.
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
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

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

import org.json.JSONObject;

public class Work_Multiple extends Fragment {

    /**
     * Container that holds every entry block; the cancel and save handlers walk its children in
     * order, so index j is the jth block on screen.
     */
    private ViewGroup mLinearLayout;
    Button save,cancel;
    /**
     * The _m fields are overwritten by each lookup loop and by addLayout, so between calls they
     * point at whichever block was looked up last.
     */
    EditText descrip,org,role,descrip_m,org_m,role_m;
    Spinner sp_frm_month,sp_frm_monthd,sp_to_month,sp_frm_year,sp_to_year,sp_frm_month_m,sp_to_month_m,sp_frm_year_m,sp_to_year_m;
    ArrayAdapter<String> monthadapter,monthadapterd,yearadapter;
    String vol_org,vol_role,vol_descr,vol_frm_year,vol_to_year,userid,vol_frm_month,vol_to_month;
    /**
     * chk is set when any block has a blank required field, and errorcheck when a request throws.
     * Save resets both at the start of every tap, and errorcheck again before each block's request.
     */
    boolean errorcheck = false,chk=false;
    RequestParams params = new RequestParams();
    public static final String KEY_NAME = "username";
    private ProgressDialog mProgressDialog;
    /**
     * Filled once in onActivityCreated with eleven year strings and shared by every block's year
     * spinners through a new adapter in addLayout.
     */
    ArrayList<String> yearslist = new ArrayList<String>();
    ArrayList<String> monthlist = new ArrayList<String>();
    LinearLayout landscape;
    ImageView fb,tweet,lin,google,btn;
    /**
     * Shared by every block's request; each request reassigns it before use and disconnects it in
     * its finally step.
     */
    HttpURLConnection urlConnection ;
    /**
     * Holds the JSON text of the block most recently sent.
     */
    String result;
    TextInputLayout error_org,error_role;
    CheckBox vol_chek,work_chek_m;
    String vol_chekbox ="false";
    /**
     * Read only by addLayout, where getChildAt(i) with this value of zero picks the first block.
     */
    int i=0;
    /**
     * Backing array for every month spinner, so a selected month is sent as its English name, such
     * as "March".
     */
    String months[] = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.work_mult_default, container, false);
        mLinearLayout = v.findViewById(R.id.dd);
        fb = v.findViewById(R.id.fb);
        tweet = v.findViewById(R.id.tweet);
        google = v.findViewById(R.id.goog);
        lin = v.findViewById(R.id.lin);
        landscape = v.findViewById(R.id.landscape);
        cancel =v.findViewById(R.id.sk_cancel);
        save =v.findViewById(R.id.sk_save);
        return  v;
    }

    /**
     * Returns true only when there is an active network and it reports itself connected; a null
     * NetworkInfo, meaning no active network, gives false.
     */
    public boolean isconnected(){
        ConnectivityManager connectivity = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null)
            if (info.isConnected())
                return true;
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The save handler performs its network request on the main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The dialog cannot be cancelled by the user, so it closes only through the dismiss calls
        // in the save runnable.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("Please wait a moment");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        SharedPreferences settings = getActivity().getSharedPreferences("username", Context.MODE_PRIVATE);
        // Empty string when no user was stored under "UserId"; it is sent unchanged as UserId.
        userid = settings.getString("UserId", "");
        // With i running from -6 to 4, the list holds eleven four-digit years; if the current year
        // is Y, the entries run Y-6, Y-5, up to Y+4.
        DateFormat dateFormat = new SimpleDateFormat("yyyy");
        for(int i=-6;i<=4;i++) {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.YEAR, i);
            yearslist.add(dateFormat.format(cal.getTime()));
        }
        // Must run after yearslist is filled, because addLayout hands yearslist to the first
        // block's year adapter.
        addLayout();

        // Each social icon opens the Social activity and passes the page to show in its "Url"
        // extra.
        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(),Social.class);
                i.putExtra("Url","https://www.facebook.com/examplecompany");
                startActivity(i);
            }
        });
        lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(),Social.class);
                i.putExtra("Url","https://www.linkedin.com/company/examplecompany");
                startActivity(i);
            }
        });
        tweet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(),Social.class);
                i.putExtra("Url","https://twitter.com/examplecompany");
                startActivity(i);
            }
        });

        // Clears text fields and the checkbox of every block; spinner selections and the number of
        // blocks stay as they are.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mLinearLayout.getChildCount() != 0) {
                    for (int j = 0; j < mLinearLayout.getChildCount(); j++) {
                        View child = mLinearLayout.getChildAt(j);
                        // Errors set earlier on these fields by save are not cleared here.
                        org_m = child.findViewById(R.id.worketext_orgniser);
                        role_m = child.findViewById(R.id.worketext_role);
                        descrip_m = child.findViewById(R.id.worketext_descrip);
                        sp_frm_month_m = child.findViewById(R.id.workspfrm_month);
                        sp_frm_year_m = child.findViewById(R.id.workspfrm_year);
                        sp_to_month_m = child.findViewById(R.id.workspto_month);
                        sp_to_year_m = child.findViewById(R.id.workspto_year);
                        work_chek_m = child.findViewById(R.id.work_checkBox);


                        org_m.setText("");
                        role_m.setText("");
                        descrip_m.setText("");
                        work_chek_m.setChecked(false);

                    }
                }


            }
        });

        // Save runs in two passes over the blocks: a blank check across all of them, then one
        // request per block, only if none was blank.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting here stops a blank or failed request on an earlier tap from blocking
                // or skewing this one.
                chk = false;
                errorcheck = false;
                mProgressDialog.show();
                // The Handler is made on the main thread, so the runnable also runs there, 1000 ms
                // later; the dialog shown just above is drawn before the blocking work starts.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if(mLinearLayout.getChildCount() != 0) {
                            String work_chekbox = "false";

                            int j;
                            // Every block is checked rather than stopping at the first blank one,
                            // so each blank field in every block gets its own error message.
                            for (j = 0; j < mLinearLayout.getChildCount(); j++) {
                                View child = mLinearLayout.getChildAt(j);
                                org_m = child.findViewById(R.id.worketext_orgniser);
                                role_m = child.findViewById(R.id.worketext_role);
                                descrip_m = child.findViewById(R.id.worketext_descrip);
                                sp_frm_month_m = child.findViewById(R.id.workspfrm_month);
                                sp_frm_year_m = child.findViewById(R.id.workspfrm_year);
                                sp_to_month_m = child.findViewById(R.id.workspto_month);
                                sp_to_year_m = child.findViewById(R.id.workspto_year);
                                work_chek_m = child.findViewById(R.id.work_checkBox);

                                if (work_chek_m.isChecked()) {
                                    work_chekbox = "True";
                                }
                                String  work_org = org_m.getText().toString();
                                String  work_role = role_m.getText().toString();
                                String  work_descr = descrip_m.getText().toString();

                                // Trimming makes a field of only spaces count as blank, so "   "
                                // fails while " Acme " passes and is sent with its spaces.
                                if (work_org.trim().length() == 0) {
                                    chk = true;
                                    org_m.setError("Organization Required");
                                }
                                if (work_role.trim().length() == 0) {
                                    chk = true;
                                    role_m.setError("Role Required");
                                }
                                if (work_descr.trim().length() == 0) {
                                    chk = true;
                                    descrip_m.setError("Description Required");
                                }
                            }
                            // One blank field anywhere stops every request, so no block is sent.
                            if (!chk) {

                                if (mLinearLayout.getChildCount() != 0) {

                                    // Set once any block fails, so the last block's success
                                    // then neither reports the save as done nor clears the
                                    // unsaved blocks.
                                    boolean blockfailed = false;
                                    // Blocks are sent one at a time in on-screen order; each waits
                                    // for the previous response, since the whole loop runs on the
                                    // main thread.
                                    for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
                                        // Each block's request starts without the previous
                                        // block's error.
                                        errorcheck = false;
                                        try {
                                            String rs = "";
                                            JSONObject jsonObject = new JSONObject();
                                            View child = mLinearLayout.getChildAt(i);
                                            org_m = child.findViewById(R.id.worketext_orgniser);
                                            role_m = child.findViewById(R.id.worketext_role);
                                            descrip_m = child.findViewById(R.id.worketext_descrip);
                                            sp_frm_month_m = child.findViewById(R.id.workspfrm_month);
                                            sp_frm_year_m = child.findViewById(R.id.workspfrm_year);
                                            sp_to_month_m = child.findViewById(R.id.workspto_month);
                                            sp_to_year_m = child.findViewById(R.id.workspto_year);
                                            work_chek_m = child.findViewById(R.id.work_checkBox);

                                            // Set fresh for each block, so the value sent is
                                            // "True" or "false" according to that block's own
                                            // checkbox.
                                            if (work_chek_m.isChecked()) {
                                                work_chekbox = "True";
                                            } else {
                                                work_chekbox = "false";
                                            }
                                            String  work_org = org_m.getText().toString();
                                            String  work_role = role_m.getText().toString();
                                            String  work_descr = descrip_m.getText().toString();
                                            // getSelectedItem returns the shown string from the
                                            // block's adapter, since addLayout gives every block's
                                            // spinners an adapter before they are shown.
                                            String  work_frm_month = sp_frm_month_m.getSelectedItem().toString();
                                            String  work_frm_year = sp_frm_year_m.getSelectedItem().toString();
                                            String  work_to_month = sp_to_month_m.getSelectedItem().toString();
                                            String  work_to_year = sp_to_year_m.getSelectedItem().toString();


                                            if (work_org.trim().length() == 0) {
                                                chk = true;
                                                org_m.setError("Organization Required");
                                            }
                                            if (work_role.trim().length() == 0) {
                                                chk = true;
                                                role_m.setError("Role Required");
                                            }
                                            if (work_descr.trim().length() == 0) {
                                                chk = true;
                                                descrip_m.setError("Description Required");
                                            }

                                            try {

                                                // The values go into the JSON as typed; the whole
                                                // JSON text is URL-encoded when the address is
                                                // built below.


                                                    jsonObject.put("UserId", userid);
                                                    jsonObject.put("workorganization", work_org);
                                                    jsonObject.put("workrole", work_role);
                                                    jsonObject.put("workfrommon", work_frm_month);
                                                    jsonObject.put("workfromyoc", work_frm_year);
                                                    jsonObject.put("worktomon", work_to_month);
                                                    jsonObject.put("worktoyoc", work_to_year);
                                                    jsonObject.put("workcheck", work_chekbox);
                                                    jsonObject.put("workdescription", work_descr);

                                                // The JSON text, with the keys set above, is both
                                                // printed to standard output and used as the query
                                                // value.
                                                result = jsonObject.toString();
                                                System.out.print(result);

                                                // The whole JSON text is sent, URL-encoded, in the
                                                // query string. The method is POST but no body is
                                                // written.
                                                String ur = ServerConfig.base() + "/getWorkDetails?workdetails="+ URLEncoder.encode(result, "UTF-8").replace("+", "%20");
                                                URL u = new URL(ur);
                                                urlConnection =  (HttpURLConnection) u.openConnection();
                                                urlConnection.setRequestMethod("POST");
                                                // getInputStream throws for an HTTP error status
                                                // such as 404 or 500, which lands in the catch below
                                                // and is reported as server not found.
                                                urlConnection.connect();
                                                BufferedReader br=new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                                                StringBuilder sb = new StringBuilder();
                                                String data = null;
                                                // Lines are joined without separators, so a
                                                // multi-line response body becomes one string before
                                                // it is parsed.
                                                while((data = br.readLine()) != null)
                                                    sb.append(data);
                                                rs = sb.toString();
                                                br.close();


                                            }
                                            catch (Exception e){
                                                errorcheck = true;
                                            }
                                            finally {
                                                // Runs on success and failure alike, so each block's
                                                // connection is closed before the next block opens
                                                // its own.
                                                if (urlConnection != null) urlConnection.disconnect();
                                            }
                                            // errorcheck here reflects only this block's request,
                                            // because it was reset at the top of this iteration.
                                            if(!errorcheck) {
                                                try {
                                                    // Success means the response JSON has a "userId
                                                    // successful" key whose value equals userid. An
                                                    // unparsable body or a missing key throws into the
                                                    // catch below, which shows the failure toast.
                                                    JSONObject json = new JSONObject(rs);
                                                    // For example, with a stored userid of "42", a
                                                    // response of {"userId successful":"42"} counts as
                                                    // saved, while any other value takes the else
                                                    // branch.
                                                    String success = json.getString("userId successful");
                                                    if (success.equals(userid)) {
                                                        // The dialog closes after the first block that
                                                        // succeeds. The success toast and the clearing of
                                                        // fields wait until the last block succeeds, and
                                                        // happen only when no earlier block failed.
                                                        mProgressDialog.dismiss();
                                                        // With three blocks where block 1 fails and blocks 0
                                                        // and 2 succeed, block 2 is last but blockfailed is
                                                        // true, so no success toast appears and no fields
                                                        // are cleared.
                                                        if (i == mLinearLayout.getChildCount() - 1 && !blockfailed) {
                                                            Toast.makeText(getActivity(), "Saved Successfully", Toast.LENGTH_LONG).show();
                                                            if (mLinearLayout.getChildCount() != 0) {
                                                                // Reuses j from the validation pass; spinner
                                                                // selections are kept while the text fields and
                                                                // checkbox of every block are cleared.
                                                                for ( j = 0; j < mLinearLayout.getChildCount(); j++) {
                                                                    child = mLinearLayout.getChildAt(j);
                                                                    org_m = child.findViewById(R.id.worketext_orgniser);
                                                                    role_m = child.findViewById(R.id.worketext_role);
                                                                    descrip_m = child.findViewById(R.id.worketext_descrip);
                                                                    sp_frm_month_m = child.findViewById(R.id.workspfrm_month);
                                                                    sp_frm_year_m = child.findViewById(R.id.workspfrm_year);
                                                                    sp_to_month_m = child.findViewById(R.id.workspto_month);
                                                                    sp_to_year_m = child.findViewById(R.id.workspto_year);
                                                                    work_chek_m = child.findViewById(R.id.work_checkBox);
                                                                    org_m.setText("");
                                                                    role_m.setText("");
                                                                    descrip_m.setText("");
                                                                    work_chek_m.setChecked(false);
                                                                }
                                                            }

                                                        }
                                                    } else {
                                                        // Marking the failure keeps the last block's
                                                        // success, if it comes later, from reporting the
                                                        // whole save as done.
                                                        blockfailed = true;
                                                        Toast.makeText(getActivity(), "oops !! Something went wrong", Toast.LENGTH_LONG).show();
                                                        mProgressDialog.dismiss();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    blockfailed = true;
                                                    Toast.makeText(getActivity(), "oops !! Something went wrong", Toast.LENGTH_LONG).show();
                                                    mProgressDialog.dismiss();
                                                }
                                            }
                                            else {
                                                // Any exception from the request, not only an
                                                // unreachable server, leads here.
                                                blockfailed = true;
                                                Toast.makeText(getActivity(), "oops !! Server not found...", Toast.LENGTH_LONG).show();
                                                mProgressDialog.dismiss();
                                            }
                                        }
                                        catch (Exception e){
                                            // An exception outside the inner handlers only prints
                                            // its trace; the loop goes on with the next block.
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            } else {
                                // Shown once, however many blocks are blank; the per-field errors
                                // set in the check pass point to the fields that need text.
                                Toast.makeText(getActivity(), "All information required", Toast.LENGTH_LONG).show();
                                mProgressDialog.dismiss();
                            }

                    }
                    }}, 1000);

            }
        });
}

    /**
     * Appends one new entry block to mLinearLayout and sets up its spinners and its add or remove
     * icon. It is called once when the fragment is set up and again on each tap of the first
     * block's icon.
     */
    private void addLayout() {

        // Inflating with attachToRoot false lets the container's layout params apply while the
        // view is added explicitly just below.
        final View layout2 = LayoutInflater.from(getActivity()).inflate(R.layout.work_m,mLinearLayout,false);
        org_m = layout2.findViewById(R.id.worketext_orgniser);
        role_m = layout2.findViewById(R.id.worketext_role);
        descrip_m = layout2.findViewById(R.id.worketext_descrip);
        sp_frm_month_m = layout2.findViewById(R.id.workspfrm_month);
        sp_frm_year_m = layout2.findViewById(R.id.workspfrm_year);
        sp_to_month_m = layout2.findViewById(R.id.workspto_month);
        sp_to_year_m = layout2.findViewById(R.id.workspto_year);
        work_chek_m = layout2.findViewById(R.id.work_checkBox);
        mLinearLayout.addView(layout2);
        // A new adapter pair is made on each call, but the year adapters all read the same
        // yearslist and the month adapters the same months array.
        yearadapter = new ArrayAdapter<String>(getActivity(), R.layout.monthyear, R.id.monthyear, yearslist);
        sp_frm_year_m.setAdapter(yearadapter);
        sp_to_year_m.setAdapter(yearadapter);
        monthadapter = new ArrayAdapter<String>(getActivity(), R.layout.monthyear, R.id.monthyear, months);
        sp_frm_month_m.setAdapter(monthadapter);
        sp_to_month_m.setAdapter(monthadapter);
        // With i at zero this is always the first block, whichever block was just added.
        final View child = mLinearLayout.getChildAt(i);
        // A block added when others already exist keeps its icon as a remove button, and a tap
        // removes only that block.
        if (mLinearLayout.getChildCount() > 1) {

            ImageView remove = layout2.findViewById(R.id.remove);
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view with id rel is detached from its own parent before the whole block
                    // is removed from the container.
                    View namebar = layout2.findViewById(R.id.rel);
                    ((ViewGroup) namebar.getParent()).removeView(namebar);
                    mLinearLayout.removeView(layout2);
                }
            });
        }
        // True only on the first call, so the first block's icon becomes the add image, and it has
        // no remove action, leaving at least one block on screen.
        if (mLinearLayout.getChildCount() == 1) {
            ImageView remove = child.findViewById(R.id.remove);
            remove.setImageResource(R.drawable.add);
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addLayout();
                }
            });
        }
    }
}

/*
 * Shows a screen of four paid test offers, each price label with a drawable drawn over its first
 * character, plus social-link icons and a login button, and pops a login dialog when the host
 * activity is created. Tapping a test writes the test name and price into a private preferences
 * file, then opens either the payment screen or the registration screen. Which one depends on the
 * "ModPack" value read from that same file when the fragment sets up. Views are looked up in
 * onCreateView, and onActivityCreated fills them and attaches the listeners, so it relies on those
 * fields already being set.
 */
package in.getmet.www.mets;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class TakeTestFregment extends Fragment{

    Button PT;
    Button ET;
    Button ETC;
    Button EPG;
    Button login;
    ImageView fb, tweet, google, lin;
    /**
     * ModPack is filled once in onActivityCreated and read by every test button's listener. A
     * later change to the stored value is not seen until this setup runs again.
     */
    String uname = "",uemail= "",UserId= "",ModPack= "";

    TextView TPT, TET, TETC, TEPG;
    /**
     * This is the name of the preferences file, not a key inside it.
     */
    public static final String KEY_NAME = "username";

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because the fragment manager adds the
        // returned view to the container itself.
        View v = inflater.inflate(R.layout.taketest, container, false);
        fb = v.findViewById(R.id.fb);
        tweet = v.findViewById(R.id.tweet);
        google = v.findViewById(R.id.goog);
        lin = v.findViewById(R.id.lin);
        login = v.findViewById(R.id.confbtn);
        PT = v.findViewById(R.id.btnpt);
        ET = v.findViewById(R.id.btnet);
        ETC = v.findViewById(R.id.btnect);
        EPG = v.findViewById(R.id.btnecct);

        TPT = v.findViewById(R.id.pt);
        TET = v.findViewById(R.id.et);
        TETC = v.findViewById(R.id.etc);
        TEPG = v.findViewById(R.id.etg);

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Preferences file named by KEY_NAME ("username"). Every click listener below
        // writes through this one editor.
        final SharedPreferences ser = getActivity().getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = ser.edit();

        // An ImageSpan draws a drawable in place of the characters it covers. The first span is
        // shared by three labels and the second is used only for the ETC label.
        ImageSpan im = new ImageSpan(getContext(), R.drawable.rs);
        final ImageSpan imw = new ImageSpan(getContext(), R.drawable.wrsb);

        // The span covers index 0 to 1, so the image replaces the leading "0" and the label reads
        // as the image followed by "999". This matches the "999" price stored for this test.
        SpannableString spannableString = new SpannableString("0999");
        spannableString.setSpan(im, 0, 1, 0);
        TPT.setText(spannableString);

        // Here the leading space is the character covered by the image, so the digits "1999" stay
        // visible after it.
        SpannableString spannableSet =new SpannableString(" 1999");
        spannableSet.setSpan(im,0,1,0);
        TET.setText(spannableSet);

        SpannableString spannableetc =new SpannableString(" 2999");
        spannableetc.setSpan(imw,0,1,0);
        TETC.setText(spannableetc);

        SpannableString spannableetg =new SpannableString(" 4999");
        spannableetg.setSpan(im,0,1,0);
        TEPG.setText(spannableetg);


        // The popup is shown on every call to onActivityCreated, so the user sees it again each
        // time the host activity is created.
        showLoginPopup();
        // "ModPack" with an empty default means a missing entry always takes the registration
        // branch below.
        ModPack = ser.getString("ModPack", "");

        // This is the fragment's own confbtn. It opens Login directly, with no dialog.
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), Login.class);
                startActivity(i);
            }
        });


        // The Social screen gets the page to show through the "Url" extra. The tweet and lin
        // listeners follow the same pattern.
        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent i = new Intent(getActivity(), Social.class);
                i.putExtra("Url", "https://www.facebook.com/examplecompany");
                startActivity(i);


            }
        });

        lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(getActivity(), Social.class);
                i.putExtra("Url", "https://www.linkedin.com/company/examplecompany");
                startActivity(i);
            }
        });

        tweet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(getActivity(), Social.class);
                i.putExtra("Url", "https://twitter.com/examplecompany");
                startActivity(i);
            }
        });

        // Each of the four test buttons writes the same two keys, "Test" and "Price", overwriting
        // whatever an earlier tap stored. Only the chosen destination differs.
        PT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The destination is chosen by exact string match. For example, a stored value of
                // "ModPack" opens PayGetway, while "" or any other text opens RegistrationMET.
                if(ModPack.equals("ModPack")){
                    edit.putString("Test", "Personality Test");
                    edit.putString("Price", "999");
                    // commit() writes synchronously before the next activity starts, so anything
                    // reading the file after launch sees the new test and price.
                    edit.commit();
                    Intent i = new Intent(getActivity(), PayGetway.class);
                    startActivity(i);
                }
                else {

                    edit.putString("Test", "Personality Test");
                    edit.putString("Price", "999");
                    edit.commit();
                    Intent i = new Intent(getActivity(), RegistrationMET.class);
                    startActivity(i);
                }
            }
        });

        ET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if(ModPack.equals("ModPack")){

                    edit.putString("Test", "Employability Test");
                    edit.putString("Price", "1999");
                    edit.commit();
                    Intent i = new Intent(getActivity(), PayGetway.class);
                    startActivity(i);
                }
                else {

                    edit.putString("Test", "Employability Test");
                    edit.putString("Price", "1999");
                    edit.commit();
                    Intent i = new Intent(getActivity(), RegistrationMET.class);
                    startActivity(i);
                }

            }
        });

        // This button alone has a label drawn with the imw drawable. Its stored price is "2999".
        ETC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if(ModPack.equals("ModPack")){
                    edit.putString("Test", "Employability Test Counselling");
                    edit.putString("Price", "2999");
                    edit.commit();
                    Intent i = new Intent(getActivity(), PayGetway.class);
                    startActivity(i);
                }
                else {

                    edit.putString("Test", "Employability Test Counselling");
                    edit.putString("Price", "2999");
                    edit.commit();
                    Intent i = new Intent(getActivity(), RegistrationMET.class);
                    startActivity(i);
                }
            }
        });

        // The last offer stores "4999", matching the digits shown in the TEPG label.
        EPG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if(ModPack.equals("ModPack")){
                    edit.putString("Test", "Employability Guidance Program");
                    edit.putString("Price", "4999");
                    edit.commit();
                    Intent i = new Intent(getActivity(), PayGetway.class);
                    startActivity(i);
                }
                else {

                    edit.putString("Test", "Employability Guidance Program");
                    edit.putString("Price", "4999");
                    edit.commit();
                    Intent i = new Intent(getActivity(), RegistrationMET.class);
                    startActivity(i);
                }



            }
        });

    }
    /**
     * Builds and shows a modal-style login prompt whose only wired action dismisses the dialog and
     * opens Login.
     */
    public void showLoginPopup(){

        // The view is inflated with no parent because the AlertDialog supplies its own container
        // through setView.
        View logdislog = LayoutInflater.from(getActivity()).inflate(R.layout.loginpoppup, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(logdislog);
        // This confbtn is looked up in the popup's own view, not the fragment's view. It is a
        // different button from `login`.
        Button conf = logdislog.findViewById(R.id.confbtn);
        // The dialog is created before the listener is attached, so the click handler can capture
        // it as a final reference and dismiss it.
        final AlertDialog alertDialog = builder.create();
        conf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent i = new Intent(getActivity(), Login.class);
                startActivity(i);
            }
        });
        alertDialog.show();



    }
}

/*
 * Lets the user pick one of four paid test packages. onCreate shows each package's price as text
 * whose first character is drawn as an image, then wires the buttons. A package click writes the
 * chosen test name and its price into the shared "username" preferences and starts either
 * PayGetway or RegistrationMET. The choice depends on whether the "ModPack" entry read at startup
 * holds the text "ModPack". Later screens can read the choice back from those preferences, and the
 * social icons just open Social with a page address.
 */
package in.getmet.www.mets;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class SelectPack extends AppCompatActivity {

    /**
     * Each button pairs with the price label below it (PT/TPT, ET/TET, ETC/TETC, EPG/TEPG); the
     * label's price matches the price the button stores.
     */
    Button PT, ET, ETC, EPG;
    TextView TPT, TET, TETC, TEPG;
    String uname = "";
    String uemail = "";
    String UserId="";
    /**
     * Read once in onCreate, so a later change to the stored entry is not seen until the activity
     * is created again.
     */
    String ModPack="";

     public static final String KEY_NAME = "username";
    ImageView fb,tweet,google,lin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pack);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.rsm);
        setTitle("");
        fb = findViewById(R.id.fb);
        tweet = findViewById(R.id.tweet);
        google = findViewById(R.id.goog);
        lin = findViewById(R.id.lin);

        PT = findViewById(R.id.btnpt);
        ET = findViewById(R.id.btnet);
        ETC = findViewById(R.id.btnect);
        EPG = findViewById(R.id.btnecct);

        TPT = findViewById(R.id.pt);
        TET = findViewById(R.id.et);
        TETC = findViewById(R.id.etc);
        TEPG = findViewById(R.id.etg);

        // An ImageSpan draws its drawable in place of the characters it covers. Each price string
        // begins with one placeholder character, and setSpan(..., 0, 1, 0) covers exactly that
        // character. For example, " 1999" displays as the image followed by 1999. The same im span
        // object is set on three of the strings.
        ImageSpan im = new ImageSpan(getApplicationContext(), R.drawable.rs);
        ImageSpan imw = new ImageSpan(getApplicationContext(), R.drawable.wrsb);
        SpannableString spannableString = new SpannableString("0999");
        spannableString.setSpan(im, 0, 1, 0);
        TPT.setText(spannableString);

        SpannableString spannableSet = new SpannableString(" 1999");
        spannableSet.setSpan(im, 0, 1, 0);
        TET.setText(spannableSet);

        SpannableString spannableetc = new SpannableString(" 2999");
        // This label alone uses the imw drawable instead of im.
        spannableetc.setSpan(imw, 0, 1, 0);
        TETC.setText(spannableetc);

        SpannableString spannableetg = new SpannableString(" 4999");
        spannableetg.setSpan(im, 0, 1, 0);
        TEPG.setText(spannableetg);

       


       // This is the same "username" preferences file the other screens read UserId from. The
       // editor is final so the anonymous click handlers below can share it.
       final SharedPreferences ser= getApplication().getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit=ser.edit();
  // Empty when the entry was never stored, which sends every package click down the
  // RegistrationMET branch.
  ModPack=ser.getString("ModPack","");

        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getApplicationContext(), Social.class);
                i.putExtra("Url","https://www.facebook.com/example.page");
                startActivity(i);
            }
        });
        lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getApplicationContext(),Social.class);
                i.putExtra("Url","https://www.linkedin.com/company/example-company");
                startActivity(i);
            }
        });
        tweet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getApplicationContext(),Social.class);
                i.putExtra("Url","https://twitter.com/examplecompany");
                startActivity(i);
            }
        });



        PT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches store the same two entries, and only the next screen differs. The
                // stored value "ModPack" routes straight to PayGetway, and any other value routes
                // to RegistrationMET.
                if(ModPack.equals("ModPack"))
                {edit.putString("Test","Personality Test");
                    edit.putString("Price","999");
                    // commit() writes synchronously before returning, so the values are saved
                    // before the next activity starts and reads them. apply() would write in the
                    // background instead.
                    edit.commit();
                    Intent i=new Intent(SelectPack.this, PayGetway.class);
                    startActivity(i);

                }else{
                    edit.putString("Test","Personality Test");
                    edit.putString("Price","999");
                    edit.commit();
                Intent i = new Intent(getApplicationContext(), RegistrationMET.class);
                startActivity(i);
            }}
        });

        ET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ModPack.equals("ModPack"))
                {edit.putString("Test","Employability Test");
                    edit.putString("Price","1999");
                    edit.commit();
                    Intent i=new Intent(SelectPack.this, PayGetway.class);
                    startActivity(i);

                }else {
                    edit.putString("Test", "Employability Test");
                    edit.putString("Price", "1999");
                    edit.commit();
                    Intent i = new Intent(getApplicationContext(), RegistrationMET.class);
                    startActivity(i);
                }
            }
        });

        ETC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ModPack.equals("ModPack"))
                {edit.putString("Test","Employability Test Counselling");
                    edit.putString("Price","2999");
                    edit.commit();
                    Intent i=new Intent(SelectPack.this, PayGetway.class);
                    startActivity(i);

                }else {
                    edit.putString("Test", "Employability Test Counselling");
                    edit.putString("Price", "2999");
                    edit.commit();
                    Intent i = new Intent(getApplicationContext(), RegistrationMET.class);
                    startActivity(i);
                }
            }
        });

        EPG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prices are stored as plain digit strings, such as "4999" here, without the
                // placeholder character that the label uses for its image.
                if(ModPack.equals("ModPack"))
                {edit.putString("Test","Employability Guidance Program");
                    edit.putString("Price","4999");
                    edit.commit();

                    Intent i=new Intent(SelectPack.this, PayGetway.class);
                    startActivity(i);

                }else{
                    edit.putString("Test","Employability Guidance Program");
                    edit.putString("Price","4999");
                    edit.commit();
                Intent i = new Intent(getApplicationContext(), RegistrationMET.class);
                startActivity(i);
            }}
        });


    }


}

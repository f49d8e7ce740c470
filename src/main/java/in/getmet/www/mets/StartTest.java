/*
 * Shows the test-start screen and decides, from stored preferences, which test the user may open
 * next. onCreate reads the chosen package, completion marks and user name from the "username"
 * preferences. It hides cards for a personality-only package and marks the skill card done once
 * "giventest" is "completed". The skill card opens Employability_Test until that mark is set. The
 * personality card opens CompetenceInstructions only after the skill test is done, or when the
 * package or the assessment entry is "Personality Test". Leaving through back or the menu goes to
 * Home_M unless "Gobackassesment" is "0".
 */
package in.getmet.www.mets;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

public class StartTest extends AppCompatActivity {
    /**
     * All five strings are read from preferences in onCreate and are empty when an entry is
     * absent. Empty values fail every equals check below, which gives the default skill-first
     * flow.
     */
    String user, Giventest, assesment, Test, goback;
    public static final String KEY_NAME = "username";
    CardView skill, persnol, pers, both, alt;
    TextView t1, t2, alert;
    int back = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_test);
        skill = findViewById(R.id.sk);
        alt = findViewById(R.id.alt);
        pers = findViewById(R.id.prs);
        persnol = findViewById(R.id.linforpersonalc);
        t1 = findViewById(R.id.textView55);
        t2 = findViewById(R.id.textView57);
        both = findViewById(R.id.both);
        alert = findViewById(R.id.alert);

        SharedPreferences ser1 = getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.rsm);
        setTitle("");
        Giventest = ser1.getString("giventest", "");
        assesment = ser1.getString("Assesment", "");
        Test = ser1.getString("Test", "");
        user = ser1.getString("Uername", "");
        goback = ser1.getString("Gobackassesment", "");

        // For the "Personality Test" package, only the linforpersonalc card group is shown, and
        // the skill and both cards are hidden.
        if (Test.equals("Personality Test")) {

            skill.setVisibility(View.GONE);
            persnol.setVisibility(View.VISIBLE);
            both.setVisibility(View.GONE);
        }
        // This check is independent of the one above, so both can apply. With an empty user entry,
        // the greeting reads "Congratulations , You have...".
        if (Giventest.equals("completed")) {
            alert.setVisibility(View.VISIBLE);
            alt.setVisibility(View.VISIBLE);

            alert.setText("Congratulations " + user + ", You have completed 1 of 2 tests.");
            skill.setCardBackgroundColor(Color.rgb(22, 181, 148));
            t1.setVisibility(View.INVISIBLE);
            t2.setText("completed");
            t2.setTypeface(null, Typeface.BOLD);
            Snackbar.make(findViewById(android.R.id.content), "Skill Test completed",
                    Snackbar.LENGTH_LONG)
                    .setActionTextColor(Color.RED)
                    .show();

        }

        skill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Once the skill test is done, the dialog's OK button only closes it, and no
                // activity is started.
                if (Giventest.equals("completed")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(StartTest.this);
                    builder.setTitle("MET");
                    builder.setMessage("You have completed the skill Test. So please click on Personality Test.");


                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {


                        }
                    });
                    builder.show();
                } else {
                    Intent i = new Intent(StartTest.this, Employability_Test.class);
                    startActivity(i);
                }

            }
        });

        pers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entry is granted on any of three conditions: the skill test is completed, the
                // package is "Personality Test", or the "Assesment" entry is "Personality Test".
                // Otherwise the user is told to take the skill assessment first.
                if (Giventest.equals("completed") || Test.equals("Personality Test")) {
                    Intent i = new Intent(StartTest.this, CompetenceInstructions.class);
                    startActivity(i);
                } else if (assesment.equals("Personality Test")) {
                    Intent i = new Intent(StartTest.this, CompetenceInstructions.class);
                    startActivity(i);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(StartTest.this);
                    builder.setTitle("MET");
                    builder.setMessage("First take Skill Assessment.");

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                }

            }
        });


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.back, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // The back menu item always goes home and reports the item as handled. Every other item,
        // including the action bar's home icon, also goes home unless goback is "0", but it
        // returns false so the item is not marked as handled here.
        switch (item.getItemId()) {
            case R.id.back:
                openHome();
                handled = true;
                break;
            default:
                if (goback.equals("0")) { } else {
                    openHome();
                }
                handled = false;
        }
        return handled;
    }

    public void openHome() {
        Intent i = new Intent(StartTest.this, Home_M.class);
        startActivity(i);

    }


    @Override
    public void onBackPressed() {
        // When goback is "0", the press is consumed and nothing happens, because
        // super.onBackPressed is never called. Otherwise Home_M is started on top, and this
        // activity is not finished.
        if (goback.equals("0")) {

        } else {
            openHome();
        }

    }

}

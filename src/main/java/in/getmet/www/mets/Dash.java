/*
 * A dashboard fragment. onCreateView finds the views, then onActivityCreated fills them from the
 * username preferences file and wires the social icons. The psychometric date is reformatted for
 * display, while the skill date is shown as stored. The emtest card is hidden when the saved test
 * is the personality test. The Facebook, LinkedIn and Twitter icons each open Social with their
 * page address in the Url extra.
 */
package in.getmet.www.mets;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Dash extends Fragment
{
    ImageView fb, tweet, google, lin;
    public static final String KEY_NAME = "username";
    String assesment;
    String psydate;
    String Skilldate;
    String userid;
    String user;
    String Test;
    CardView emtest;
    TextView txtskildate;
    TextView txtpsydate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are only bound here; their contents are set in onActivityCreated, which runs after
        // this.
        View view = inflater.inflate(R.layout.dashlayout, container, false);

        fb = view.findViewById(R.id.fb);
        tweet = view.findViewById(R.id.tweet);
        google = view.findViewById(R.id.goog);
        lin = view.findViewById(R.id.lin);
        emtest=view.findViewById(R.id.emtest);
        txtskildate=view.findViewById(R.id.skildate);

        txtpsydate=view.findViewById(R.id.psydate);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every value defaults to an empty string, so a missing key leaves the matching view blank
        // or unchanged.
        SharedPreferences ser1 = getActivity().getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        assesment = ser1.getString("Assesment", "");
        Test=ser1.getString("Test","");
        Skilldate=ser1.getString("Skilldate","");
        psydate=ser1.getString("psydate","");

        txtskildate.setText(Skilldate);
        if (!psydate.equals(""))
        {
            try
            {
             
                // Keeps only the day, month and year. hh is the 12-hour field, but with
                // SimpleDateFormat's default lenient parsing an hour such as 15 is still accepted.
                String inputPattern = "yyyy-MM-dd hh:mm:ss";
                String outputPattern = "dd-MM-yyyy";
                SimpleDateFormat dt = new SimpleDateFormat(inputPattern);
                Date date = dt.parse(psydate);
                SimpleDateFormat dt1 = new SimpleDateFormat(outputPattern);
                psydate=dt1.format(date);
                txtpsydate.setText(psydate);
            }
            catch(Exception e)
            {

            }
        }
        // This is an exact, case-sensitive match; any other value, including empty, leaves the
        // card visible.
        if (Test.equals("Personality Test"))
        {
            emtest.setVisibility(View.GONE);
        }
        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getActivity(), Social.class);
                i.putExtra("Url", "https://www.facebook.com/assessment.portal");
                startActivity(i);
            }
        });

        lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getActivity(), Social.class);
                i.putExtra("Url", "https://www.linkedin.com/company/assessment-portal");
                startActivity(i);
            }
        });
        tweet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getActivity(), Social.class);
                i.putExtra("Url", "https://twitter.com/assessmentportal");
                startActivity(i);
            }
        });


    }

    }

/*
 * Inflates the contact layout and keeps its four icon views in fields. After the view exists,
 * onActivityCreated gives three of them click listeners. Each listener opens Social with a fixed
 * page address in the "Url" extra.
 */
package in.getmet.www.mets;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Fragment with the social icons. Each icon opens Social on its page.
 */
public class Contact_us extends Fragment
{
    /**
     * These are set in onCreateView and read in onActivityCreated, so the listeners rely on the
     * view having been inflated first.
     */
    ImageView fb,tweet,google,lin;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Passing false for attachToRoot returns the view unattached, because the fragment manager
        // adds it to the container itself.
        View v = inflater.inflate(R.layout.contact_us,container,false);

        fb = v.findViewById(R.id.fb);
        tweet = v.findViewById(R.id.tweet);
        google = v.findViewById(R.id.goog);
        lin = v.findViewById(R.id.lin);

        return  v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Social receives the page address through the "Url" extra.
        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new Intent, so pressing an icon twice starts two Social
                // screens.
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
}

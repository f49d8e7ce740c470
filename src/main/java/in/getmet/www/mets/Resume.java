/*
 * Shows the resume screen as a fragment. onCreateView inflates the resume2 layout and binds six
 * cards and four icons to fields, and onActivityCreated then attaches the click handlers. Each
 * section card opens UserDetails with a "Frag" extra naming one section, and three of the icons
 * open Social with a "Url" extra holding a page address. The listeners are set in
 * onActivityCreated, so that method relies on onCreateView having run first and filled the fields;
 * otherwise each setOnClickListener call would hit a null field.
 */
package in.getmet.www.mets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class Resume extends Fragment{

    /**
     * Six section cards, each bound in onCreateView and given a listener in onActivityCreated.
     */
    CardView pd,ed,vd,hd,wd,sd;
    ImageView fb,tweet,google,lin;
    public static final String KEY_NAME = "username";
    String userid;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; passing container still lets the layout root's parameters apply.
        View view=inflater.inflate(R.layout.resume2,container,false);
        pd= view.findViewById(R.id.cardpd);
        ed=view.findViewById(R.id.carded);
        sd=view.findViewById(R.id.cardsd);
        vd=view.findViewById(R.id.cardvolen);
        hd=view.findViewById(R.id.cardhon);
        wd=view.findViewById(R.id.cardwork);

        fb = view.findViewById(R.id.fb);
        tweet = view.findViewById(R.id.tweet);
        google = view.findViewById(R.id.goog);
        lin = view.findViewById(R.id.lin);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read from the shared "username" preferences file. This is an empty string when no "UserId"
        // entry has been stored.
        userid=getActivity().getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE).getString("UserId", "");
        // Each of the six card handlers below builds the same Intent for UserDetails and differs
        // only in the "Frag" text it passes, so that text is all that tells the sections apart.
        pd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getActivity(),UserDetails.class);
                i.putExtra("Frag","Personal Details");
                startActivity(i);
            }
        });
        ed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getActivity(),UserDetails.class);
                i.putExtra("Frag","Academic Details");
                startActivity(i);
            }
        });
        sd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getActivity(),UserDetails.class);
                i.putExtra("Frag","Skill");
                startActivity(i);
            }
        });
        vd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getActivity(),UserDetails.class);
                i.putExtra("Frag","Volunteering Experience Details");
                startActivity(i);
            }
        });
        hd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getActivity(),UserDetails.class);
                i.putExtra("Frag","Honors and Awards Details");
                startActivity(i);
            }
        });
        wd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getActivity(),UserDetails.class);
                i.putExtra("Frag","Work Experience Details");
                startActivity(i);
            }
        });
        // Each icon handler opens the Social activity and passes the page address as the "Url"
        // extra.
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
}

/*
 * A fragment that inflates the aboutus layout, keeps its two text views, and fills them with fixed
 * vision and mission statements each time it resumes.
 */
package in.getmet.www.mets;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class About_us extends Fragment

{
    /**
     * Both are bound in onCreateView and written in onResume, so onResume relies on onCreateView
     * having run first.
     */
    TextView vision,mission;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.aboutus,container,false);

        vision=v.findViewById(R.id.textView114);
        mission=v.findViewById(R.id.textView116);

        return  v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Setting the text here rather than in onCreateView rebuilds it on every resume.
        super.onResume();

        String vis="We aspire to create a high potential Human Resource community where Youth succeed, Partnerships prosper and Performance excels.";
        // Html.fromHtml renders the label bold, underlined and black, while the statement after it
        // keeps the view's default style.
        String sourcevis = "<b><u><font color=#000000>Vision :</font></u></b> " +vis;
        vision.setText(Html.fromHtml(sourcevis));

        String miss="Our aim is to connect individuals with careers through assessments that consider both skills as well as personality in order to achieve professional and personal satisfaction.";
        String sourcemiss = "<b><u><font color=#000000>Mission :</font></u></b> " +miss;
        mission.setText(Html.fromHtml(sourcemiss));
    }
}

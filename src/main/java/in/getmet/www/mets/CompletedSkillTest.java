/*
 * Shows the completed skill test layout and nothing else; this screen has no behaviour of its own.
 */
package in.getmet.www.mets;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class CompletedSkillTest extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed_skill_test);
    }
}

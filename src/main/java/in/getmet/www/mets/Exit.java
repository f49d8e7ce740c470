/*
 * The final screen. Opening it empties the username preferences file at once; its button empties
 * the file again and starts Home_M. The back key does nothing here.
 */
package in.getmet.www.mets;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class Exit extends AppCompatActivity {
    Button exit;

    public static final String KEY_NAME = "username";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.rsm);
        setTitle("");

        exit=findViewById(R.id.exit);
        SharedPreferences ser1 = getApplication().getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = ser1.edit();
        // Clears every key in the file, including UserId. The per-user question and answer files
        // are separate files and stay.
        ed.clear();
        ed.commit();
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences ser1 = getApplication().getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor ed = ser1.edit();
                ed.clear();
                ed.commit();
                Intent intent = new Intent(Exit.this,Home_M.class);
                startActivity(intent);

            }
        });

    }

    /**
     * The body is empty and has no super call, so back presses are swallowed and the button is the
     * only way out.
     */
    @Override
    public void onBackPressed() {

    }
}

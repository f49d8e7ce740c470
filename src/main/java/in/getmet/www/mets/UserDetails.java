/*
 * Hosts one of six profile-editing fragments inside content_frame and lets the user switch among
 * them from a navigation drawer. onCreate wires the toolbar, drawer list and toggle, and picks the
 * first fragment from the launching intent's "Frag" extra. Later drawer taps go through display(),
 * which swaps the fragment and records the chosen label in mMenu. The toggle's close callback
 * reads mMenu back as the toolbar title, so display() and the toggle share that field.
 */
package in.getmet.www.mets;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class UserDetails extends AppCompatActivity {
    Toolbar toolbar;
    ActionBarDrawerToggle mDrawerToggle=null;
    DrawerLayout drawar;
    ListView li,Li;

    /**
     * Title shown each time the drawer closes. It reads "Menu" until display() replaces it with a
     * tapped label, so a section opened only from the intent extra leaves the closed-drawer title
     * at "Menu".
     */
    String mMenu = "Menu";
    String us;String id1;String frg;String type;int i=0;
    int[] image;
    String[] itemname;
    public static final String KEY_NAME = "username";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_details);


        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        drawar =findViewById(R.id.drawerLayout);
        li = findViewById(R.id.navList);
        frg = getIntent().getStringExtra("Frag");
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The order of these labels is the contract for display(). Index 0 to 5 must match its
        // switch cases, because mMenu takes its title from itemname[position].
        itemname=new String[]{"Add Personal Details","Add Education Details","Add Skill Details","Add Volunteering Experience","Add Honors and Awards","Add Work Experience"};
        // ArrayAdapter places each label into the view with id list inside the menulist row
        // layout, so that layout must contain a TextView with that id.
        ArrayAdapter<String>arrayAdapter=new ArrayAdapter<String>(getApplicationContext(),R.layout.menulist,R.id.list, itemname);
        li.setAdapter(arrayAdapter);

        // The launching intent must carry a "Frag" extra, or frg is null and this call throws.
        // Each label must match exactly. A value that matches none of these branches adds no
        // fragment. On recreate the fragment manager restores the section shown last instead.
        if (savedInstanceState == null) {
        if(frg.equals("Personal Details"))
        {
            FragmentManager fm=getSupportFragmentManager();
            fm.beginTransaction().replace(R.id.content_frame,new Persondetails()).commit();
            // Only the first two branches mark a drawer row as checked. The other sections open
            // with no highlighted row until the user taps one.
            li.setItemChecked(0,true);

        }
        if(frg.equals("Academic Details"))
        {
            FragmentManager fm=getSupportFragmentManager();
            fm.beginTransaction().replace(R.id.content_frame,new Edudetails()).commit();
            li.setItemChecked(1, true);

        }
        if(frg.equals("Skill"))
        {
            FragmentManager fm=getSupportFragmentManager();
            fm.beginTransaction().replace(R.id.content_frame,new Skill()).commit();
        }
        if(frg.equals("Volunteering Experience Details"))
        {
            FragmentManager fm=getSupportFragmentManager();
            fm.beginTransaction().replace(R.id.content_frame,new vol_testing()).commit();
        }
        if(frg.equals("Honors and Awards Details"))
        {
            FragmentManager fm=getSupportFragmentManager();
            fm.beginTransaction().replace(R.id.content_frame,new Honor_Multiple()).commit();
        }
        if(frg.equals("Work Experience Details"))
        {
            FragmentManager fm=getSupportFragmentManager();
            fm.beginTransaction().replace(R.id.content_frame,new Work_Multiple()).commit();
        }
        }

        // Opening the drawer sets the title to the fixed word "Menu". Closing it restores whatever
        // mMenu holds at that moment, which is how the selected section's label comes back.
        mDrawerToggle=new ActionBarDrawerToggle(this,drawar,toolbar,R.string.open,R.string.close){
            public void onDrawerClosed(View view){
                getSupportActionBar().setTitle(mMenu);

            }
            public void onDrawerOpened(View drawerView){
                getSupportActionBar().setTitle("Menu");

            }
        };
        // Registering the toggle as the drawer listener is what makes the two callbacks above run.
        // syncState then matches the toolbar icon to the drawer's current open or closed state.
        drawar.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();


        li.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                display(position);
            }
        });
    }
    /**
     * Maps a drawer row to its fragment, replacing whatever occupies content_frame, then checks
     * and scrolls to the row, closes the drawer and stores the label for the title. For example,
     * tapping the third row gives position 2, shows Skill and sets mMenu to "Add Skill Details".
     * closeDrawer animates, so onDrawerClosed runs after mMenu is assigned and picks up the new
     * title. Positions outside 0 to 5 reach default and change nothing.
     */
    private void display(int position) {

        switch (position) {

            case 0:
                FragmentManager fm=getSupportFragmentManager();
                fm.beginTransaction().replace(R.id.content_frame,new Persondetails()).commit();

                li.setItemChecked(position, true);
                drawar.closeDrawer(Gravity.START);
                // setSelection scrolls the list so the checked row stays visible the next time the
                // drawer opens.
                li.setSelection(position);
                mMenu = itemname[position];
                break;
            case 1:

                FragmentManager fm1=getSupportFragmentManager();
                fm1.beginTransaction().replace(R.id.content_frame,new Edudetails()).commit();

                li.setItemChecked(position, true);
                drawar.closeDrawer(Gravity.START);
                li.setSelection(position);
                mMenu = itemname[position];
                break;
            case 2:

                FragmentManager fm2=getSupportFragmentManager();
                fm2.beginTransaction().replace(R.id.content_frame,new Skill()).commit();

                li.setItemChecked(position, true);
                drawar.closeDrawer(Gravity.START);
                li.setSelection(position);
                mMenu = itemname[position];
                break;
            case 3:

                FragmentManager fm3=getSupportFragmentManager();
                fm3.beginTransaction().replace(R.id.content_frame,new vol_testing()).commit();

                li.setItemChecked(position, true);
                drawar.closeDrawer(Gravity.START);
                li.setSelection(position);
                mMenu = itemname[position];
                break;
            case 4:

                FragmentManager fm4=getSupportFragmentManager();
                fm4.beginTransaction().replace(R.id.content_frame, new Honor_Multiple()).commit();

                li.setItemChecked(position, true);
                drawar.closeDrawer(Gravity.START);
                li.setSelection(position);
                mMenu = itemname[position];
                break;
            case 5:

                FragmentManager fm5=getSupportFragmentManager();
                fm5.beginTransaction().replace(R.id.content_frame, new Work_Multiple()).commit();

                li.setItemChecked(position, true);
                drawar.closeDrawer(Gravity.START);
                li.setSelection(position);
                mMenu = itemname[position];
                break;

            default:
                break;

        }



    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the home menu, which supplies the logg item handled in onOptionsItemSelected.
        MenuInflater menuInflater=getMenuInflater();
        menuInflater.inflate(R.menu.home,menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No fragment transaction in this class is added to the back stack, so onBackPressed on
        // the logg item finishes the activity instead of returning to an earlier section. Other
        // items return false so default handling can proceed.
        switch(item.getItemId())
        {
            case R.id.logg:onBackPressed();
                return true;

            default:
                return false;

        }

    }
}

/*
 * Runs the app's home screen: a navigation drawer with four rows, a "take test" button and an
 * options menu around one content frame. On each creation it empties the "username" preferences
 * and shows TakeTestFregment in the content frame. Drawer taps go through display(), which either
 * swaps the fragment in that frame or starts Login. The button opens SelectPack, and the menu can
 * open Login or close the app. mMenu is shared between display() and the drawer toggle so the
 * toolbar title follows the last drawer choice.
 */
package in.getmet.www.mets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

@SuppressWarnings("ALL")
public class Home_M extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * Used as the name of the SharedPreferences file that onCreate wipes, not as a key inside it.
     */
    public static final String KEY_NAME = "username";

    ListView Li;
    private GoogleApiClient mGoogleApiClient;

    String id1,us,frg;
    Toolbar toolbar;
    ListView li;
    DrawerLayout drawar;
    String[] itemname;
    Button taketest;
    ActionBarDrawerToggle mDrawerToggle;
    String type;
    int[] image;
    /**
     * display() writes this and onDrawerClosed reads it. Starting at "Home" means closing the
     * drawer before any choice still shows a matching title.
     */
    String mMenu="Home";
    int i=0;
    int back=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_home__m);

        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        drawar = findViewById(R.id.drawerLayout);
        li = findViewById(R.id.navList);
        taketest = findViewById(R.id.tktest);

        frg=getIntent().getStringExtra("Frag");

        // Both calls need an action bar to exist, either the toolbar set just above or one
        // supplied by the theme.
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Item names and icons are parallel arrays: index n of each describes drawer row n, and
        // display() maps the same indexes 0 to 3 to their screens.
        itemname=new String[]{"Home", "About Us", "Contact Us", "Sign In"};
        image = new int[]{R.drawable.hom, R.drawable.abts, R.drawable.notcon, R.drawable.uln};
        ListAdapter add=new ListAdapter(this,itemname,image);
        li.setAdapter(add);
        // clear() followed by commit() removes every entry in the "username" file synchronously,
        // so each new creation of this screen starts with that file empty.
        SharedPreferences ser1=getApplication().getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed=ser1.edit();
        ed.clear();
        ed.commit();

        FragmentManager fm=getSupportFragmentManager();
        // Shows the same fragment that drawer row 0 shows, so the first screen agrees with the row
        // selected next.
        fm.beginTransaction().replace(R.id.content_frame,new TakeTestFregment()).commit();
        li.setSelection(0);

        taketest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Home_M.this, SelectPack.class);
                Home_M.this.startActivity(intent);

            }
        });

        // Links the drawer to the toolbar's navigation icon. The two string resources are the open
        // and close descriptions the toggle needs.
        mDrawerToggle = new ActionBarDrawerToggle(this, drawar, toolbar, R.string.open, R.string. close){
            public void onDrawerOpened(View drawerView) {
                getSupportActionBar().setTitle("Home");
            }
            public void onDrawerClosed(View drawerView) {
                // Set the title on the action when drawer exit
                getSupportActionBar().setTitle(mMenu);
            }
        };

        // The toggle must receive drawer events to animate its icon, and syncState() makes the
        // icon match the drawer's current open or closed state.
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
     * position is the tapped drawer row. Rows 0 to 2 replace whatever is in content_frame. Row 3
     * opens Login as a new activity. Each case checks the row, closes the drawer and stores the
     * row name for the title. For example, tapping row 1 puts About_us in the frame, and the title
     * reads "About Us" once the drawer closes. Any other position does nothing.
     */
    private void display(int position) {
        switch (position){
            case 0:
                FragmentManager fm=getSupportFragmentManager();
                fm.beginTransaction().replace(R.id.content_frame,new TakeTestFregment()).commit();
                li.setItemChecked(position, true);
                drawar.closeDrawer(Gravity.START);
                li.setSelection(position);
                mMenu = itemname[position];
                break;

            case 1:
                FragmentManager fm1=getSupportFragmentManager();
                fm1.beginTransaction().replace(R.id.content_frame,new About_us()).commit();
                li.setItemChecked(position, true);
                drawar.closeDrawer(Gravity.START);
                li.setSelection(position);
                mMenu = itemname[position];
                break;

            case 2:
                FragmentManager fmd=getSupportFragmentManager();
                fmd.beginTransaction().replace(R.id.content_frame,new Contact_us()).commit();
                li.setItemChecked(position, true);
                drawar.closeDrawer(Gravity.START);
                li.setSelection(position);
                mMenu = itemname[position];
                break;

            case 3:
                // Row 3 leaves the current fragment in place but still sets mMenu to "Sign In", so
                // that title stays on this screen after returning from Login.
                Intent i=new Intent(this,Login.class);
                startActivity(i);
                li.setItemChecked(position, true);
                drawar.closeDrawer(Gravity.START);
                li.setSelection(position);
                mMenu = itemname[position];
                break;
            default: break;

        }
    }


    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.hm, menu);
        return super
                .onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        // Returning true marks the item as handled. Unknown ids return false so other handlers can
        // take them.
        switch (item.getItemId()) {

            case R.id.in:
                Intent i=new Intent(this,Login.class);
                startActivity(i);
                return true;

            case R.id.back:
                exitApp();
                return true;

            default:
                return false;
        }
    }

    /**
     * Runs only from the "back" menu item. finishAffinity() closes this activity and every
     * activity below it in the task that shares its affinity.
     */
    public void exitApp()
    {
        finishAffinity();
    }

    /**
     * Builds each drawer row from the mylist layout, taking the text and icon at the same index.
     * image must be at least as long as itemname, or getView throws for the extra rows.
     */
    public class ListAdapter extends ArrayAdapter<String> {

        private final Activity context;
        private final String[] itemname;
        private final int[] image;
        public ListAdapter(Activity context, String[] itemname,int[] image ) {
            super(context, R.layout.mylist,itemname);

            this.context=context;
            this.itemname=itemname;
            this.image=image;
        }

        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater inflater = context.getLayoutInflater();
            // A new row is inflated on every call and the recycled view is not reused. With a null
            // parent, attachToRoot has no effect.
            View rowView = inflater.inflate(R.layout.mylist, null, true);

            TextView txtTitle = rowView.findViewById(R.id.item);
            ImageView imageView = rowView.findViewById(R.id.icon);

            txtTitle.setText(itemname[position]);
            imageView.setImageResource(image[position]);

            return rowView;
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
    /**
     * Back does not return to an earlier screen. Like the "back" menu item, it closes this
     * activity and the ones below it that share its affinity.
     */
    @Override
    public void onBackPressed() {
        finishAffinity();
    }
}

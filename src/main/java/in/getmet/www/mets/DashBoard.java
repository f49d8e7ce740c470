/*
 * Drawer-based home screen. onCreate loads the toolbar and the four-item drawer list, shows Dash
 * in content_frame and ties an ActionBarDrawerToggle to the toolbar. A tap on a list item goes to
 * display, which either swaps the fragment in content_frame or starts another activity. mMenu
 * carries the label of the last fragment shown, so the title can be restored when the drawer
 * closes.
 */
package in.getmet.www.mets;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Home of a user whose assessment is taken. The drawer shows Dash and Resume here and opens
 * Testimonials and Exit.
 */
public class DashBoard extends AppCompatActivity {
    Toolbar toolbar;
    /**
     * Created in onCreate and registered as the drawer listener. It switches the toolbar title
     * between "Menu" and mMenu.
     */
    ActionBarDrawerToggle mDrawerToggle=null;
    DrawerLayout drawar;
    ListView li;

    /**
     * Toolbar title shown after the drawer closes.
     */
    String mMenu = "Dashboard";
    String[] itemname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);

        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        drawar =findViewById(R.id.drawerLayout);
        li = findViewById(R.id.navList);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The order of these labels is the contract for display().
        itemname=new String[]{"Dashboard","Resume","Testimonials","Logout"};
        // Each row is inflated from menulist, and its label is placed in the TextView whose id is
        // list.
        ArrayAdapter<String>arrayAdapter=new ArrayAdapter<String>(getApplicationContext(),R.layout.menulist,R.id.list, itemname);
        li.setAdapter(arrayAdapter);

        FragmentManager fm=getSupportFragmentManager();
        // Dash is shown first and row 0 is checked to match, the same state display(0) would
        // produce.
        fm.beginTransaction().replace(R.id.content_frame,new Dash()).commit();
        li.setItemChecked(0,true);

        mDrawerToggle=new ActionBarDrawerToggle(this,drawar,toolbar,R.string.open,R.string.close){
            public void onDrawerClosed(View view){
                // mMenu is updated only for fragment rows, so after Testimonials or Logout the
                // title goes back to the last fragment's label.
                getSupportActionBar().setTitle(mMenu);
            }
            public void onDrawerOpened(View drawerView){
                getSupportActionBar().setTitle("Menu");
            }
        };
        drawar.setDrawerListener(mDrawerToggle);
        // syncState makes the toolbar's hamburger icon match the drawer's current open or closed
        // state.
        mDrawerToggle.syncState();

        li.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                display(position);
            }
        });
    }

    /**
     * The position is the row index into itemname, so 0 and 1 replace content_frame with Dash and
     * Resume, while 2 and 3 launch an activity and keep the current fragment. Any other index does
     * nothing.
     */
    private void display(int position) {

        switch (position) {

            case 0:
                FragmentManager fm=getSupportFragmentManager();
                fm.beginTransaction().replace(R.id.content_frame,new Dash()).commit();

                // The tapped row stays checked and its label becomes the title once the drawer
                // closes. For example, after tapping Resume the title reads "Resume".
                li.setItemChecked(position, true);
                drawar.closeDrawer(Gravity.START);
                mMenu = itemname[position];
                break;
            case 1:
                FragmentManager fm1=getSupportFragmentManager();
                fm1.beginTransaction().replace(R.id.content_frame,new Resume()).commit();

                li.setItemChecked(position, true);
                drawar.closeDrawer(Gravity.START);
                mMenu = itemname[position];
                break;
            // Testimonials and Logout open their own activities.
            case 2:
                Intent i=new Intent(this,Testimonials.class);
                startActivity(i);
                // Row 2 is not checked and mMenu is not changed, so the list still highlights the
                // fragment that is showing.
                drawar.closeDrawer(Gravity.START);
                break;
            case 3:
                Intent e=new Intent(this,Exit.class);
                startActivity(e);
                drawar.closeDrawer(Gravity.START);
                break;

            default:
                break;
        }
    }
}

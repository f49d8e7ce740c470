/*
 * Shows a list of video testimonials played from raw resources bundled in the app. onCreate wraps
 * each resource id in a Getvideo holder, and ListAdapter turns each holder into a row holding a
 * VideoView with playback controls. Only one resource id is listed at present, so the list shows a
 * single row.
 */
package in.getmet.www.mets;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.ArrayList;

public class Testimonials extends AppCompatActivity {

    ListView li;
    ArrayList<Getvideo> list = new ArrayList<>();
    String dd;
    int image[];
    String itemname[];


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testimonials);
        li = findViewById(R.id.li);

        // To add another video, enlarge this array and add its resource id. The loop below creates
        // one Getvideo per entry.
        int[] SURFACE_RES_IDS = new int[1];
        SURFACE_RES_IDS[0] = R.raw.v1;

        for (int i = 0; i < SURFACE_RES_IDS.length; i++) {

            int id = SURFACE_RES_IDS[i];
            Getvideo getvideo = new Getvideo();
            getvideo.setVideoid(id);
            list.add(getvideo);
        }

        ListAdapter listAdapter = new ListAdapter(this, list);
        li.setAdapter(listAdapter);

    }

    /**
     * The adapter keeps its own reference to the list passed in, and getView indexes that list by
     * position.
     */
    public class ListAdapter extends ArrayAdapter<Getvideo> {
        Activity activity;
        ArrayList<Getvideo> getvideos;

        public ListAdapter(Activity activity, ArrayList<Getvideo> getvideos) {
            super(activity, R.layout.videopalyer, getvideos);
            this.activity = activity;
            this.getvideos = getvideos;

        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            // A new row is inflated on every call, ignoring the recycled view argument, so each
            // call also creates a fresh VideoView and MediaController.
            View rowView = activity.getLayoutInflater().inflate(R.layout.videopalyer, null, true);

            VideoView vView = rowView.findViewById(R.id.videoView2);
            MediaController mediaController = new MediaController(getContext());
            vView.setMediaController(mediaController);


            int videoId = getvideos.get(position).getVideoid();
            // An android.resource URI of the form package name plus numeric resource id points the
            // VideoView at the bundled raw file.
            vView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" +  videoId));
            // Playback starts as soon as the row is built, without waiting for a tap.
            vView.start();

            return rowView;
        }
    }

    /**
     * Holds just the raw resource id of one video. It is an inner class, so each instance is tied
     * to the enclosing activity.
     */
    public class Getvideo {

        int videoid;

        public int getVideoid() {
            return videoid;
        }

        public void setVideoid(int videoid) {
            this.videoid = videoid;
        }
    }

}

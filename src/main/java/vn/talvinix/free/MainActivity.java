/*
 * Shows the home screen. It reads the stored user id and wires cards that open the
 * outgoing-request, incoming-list and add-friend screens or Play Store pages. It fills in the
 * saved profile name and picture when both exist. DataStore holds per-user values under keys made
 * of the user id plus a suffix such as "name" or "dp", and the literal string "null" marks a
 * missing value. Tapping the header opens the profile page through a LinkOpener.
 */
package vn.talvinix.free;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import helpers.DataStore;
import helpers.LinkOpener;

import vn.friend.request.manager.free.R;

public class MainActivity extends AppCompatActivity {
    public static final int DEFAULT_TYPE = 0;
    public DataStore dataStore;
    public RelativeLayout profileLayout;
    public CircleImageView profileImage;
    public TextView nameText;
    public String userId;
    public LinkOpener profileOpener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_menu);
        dataStore=new DataStore(this);
        profileOpener=new LinkOpener(this);
        // Only the first element of the stored user pair is used, and it prefixes every per-user
        // key read below.
        userId=dataStore.getUser().first;
        nameText=findViewById(R.id.nameTv);
        profileImage=findViewById(R.id.dp);
        profileLayout = findViewById(R.id.relativeLayout);


        CardView outgoing = findViewById(R.id.out_card);
        outgoing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The outgoing card opens the web-view screen that cancels sent requests, not the
                // native OutGoingList.
                Intent intent = new Intent(getApplicationContext(), cancel_request.class);

                startActivity(intent);

            }
        });



        CardView incoming = findViewById(R.id.in_card);
        incoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), IncomigList.class);
                startActivity(intent);
            }
        });

        CardView addfriend = findViewById(R.id.add_fr);
        addfriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getApplicationContext(), AddFriendActivity.class);
                startActivity(intent);
            }
        });

        CardView rate = findViewById(R.id.rate);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                    // Builds a market: URI from this app's own package name, so the store opens on
                    // this app's listing.
                    String url = "market://details?id=" + MainActivity.this.getApplication().getPackageName() ;
                    i.setData(Uri.parse(url));
                    startActivity(i);
            }
        });
        CardView adfree=findViewById(R.id.ad);
        adfree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A market search URI limited to one publisher, opened with ACTION_VIEW.
                String url="market://search?q=pub:SamplePublisher";
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
            }
        });
        // Both values must differ from the "null" marker before the header is filled; if either is
        // missing, the layout's default name and image stay.
        if(!dataStore.getValue(userId+"name").equals("null")&&!dataStore.getValue(userId+"dp").equals("null")){
            nameText.setText(dataStore.getValue(userId+"name"));
            Glide.with(MainActivity.this).load(dataStore.getValue(userId+"dp")).into(profileImage);

            profileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    profileOpener.open("https://m.facebook.com/profile.php");
                }
            });
        }

        // This listener is set whatever data is stored, so tapping the header always opens the
        // profile page.
        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                profileOpener.open("https://m.facebook.com/profile.php");
            }
        });
    }
}

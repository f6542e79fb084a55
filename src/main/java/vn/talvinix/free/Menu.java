/*
 * Builds the grid menu screen. It loads a banner ad, hides the gp card and fills a three-column
 * RecyclerView with nine labelled entries numbered 0 to 8 in list order. MenuAdapter receives the
 * list and this activity, so it decides what each tile does from its entry. MobileAds
 * initialization starts last, with an empty completion callback.
 */
package vn.talvinix.free;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import helpers.MenuAdapter;
import helpers.MenuEntry;
import helpers.Prefs;

import java.util.ArrayList;

import vn.friend.request.manager.free.R;

public class Menu extends AppCompatActivity {

    public static final int DEFAULT_TYPE = 0;

    public CardView gpCard;
    public MenuAdapter menuAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        gpCard = findViewById(R.id.gp);
        Prefs.getInstance(this).preferences.getString("ua", "");
        Prefs.getInstance(this);
        getSharedPreferences(getString(R.string.app_name),MODE_PRIVATE).edit();
        // The banner request is built with default options and loaded at once, before
        // MobileAds.initialize is called further down.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        mAdView.loadAd(adRequest);
        // The card is hidden, so the listener attached to it later only matters if it is made
        // visible again.
        gpCard.setVisibility(View.GONE);

        // Each entry pairs a label with an index, and the grid shows the entries in insertion
        // order, three per row, which gives three full rows.
        ArrayList<MenuEntry> menuList = new ArrayList<>();
        menuList.add(new MenuEntry("Friend Request", 0));
        menuList.add(new MenuEntry("Rate Us", 1));
        menuList.add(new MenuEntry("Who Unfriended Me", 2));
        menuList.add(new MenuEntry("Delete Messenger Messages", 3));
        menuList.add(new MenuEntry("Ranking Friends", 4));
        menuList.add(new MenuEntry("Profile Picture Guard", 5));
        menuList.add(new MenuEntry("Share this app", 6));
        menuList.add(new MenuEntry("Auto Group poster", 7));
        menuList.add(new MenuEntry("Story Downloader", 8));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        menuAdapter = new MenuAdapter(menuList, Menu.this);
        recyclerView.setLayoutManager(new GridLayoutManager(Menu.this, 3));
        recyclerView.setAdapter(menuAdapter);
        // MenuClickListener has an empty onClick, so tapping this card does nothing.
        gpCard.setOnClickListener(new MenuClickListener());
      MobileAds.initialize(this, new OnInitializationCompleteListener() {
          @Override
          public void onInitializationComplete(InitializationStatus initializationStatus) {

          }
      });
    }

}

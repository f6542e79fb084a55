package vn.talvinix.free;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import core.ActionTracker;
import helpers.ActionGuard;
import helpers.DataStore;
import helpers.FetchTask;
import helpers.Friend;
import helpers.FriendAdapter;
import helpers.FriendFetcher;
import helpers.FriendListListener;
import helpers.LinkOpener;
import helpers.MutualAscendingComparator;
import helpers.MutualDescendingComparator;
import helpers.OldestFirstComparator;
import helpers.ProgressPopup;
import helpers.RecentFirstComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import vn.friend.request.manager.free.R;

/**
 * Lists incoming requests, lets the user sort, filter and select them, and hands the selection to
 * Main to accept (type 1) or delete (type 2).
 */
@SuppressWarnings("all")
public class IncomigList extends AppCompatActivity implements FriendListListener {
    public TextView notFoundText,nameText,friendsCountText;
    public RecyclerView recyclerView;
    public ActionGuard actionHandler;
    public LinkOpener profileOpener;
    public Spinner filterSpinner,sortSpinner;
    public CheckBox selectAllBox;
    public Handler handler;
    public List<Friend> friends;
    public ArrayList<Friend> filtered;
    public Button acceptButton,deleteButton;
    public LinearLayout updateLayout,profileLayout;
    public DataStore store;
    public String[] filterOptions   = new String[]{"All", "Female", "Male"};
    public String[] sortOptions   = new String[]{"Mutual ↑","Mutual ↓", "Old","Recent"};
    public FriendFetcher loader;
    public FriendAdapter adapter;
    public int sortCount=0;
    public Dialog loadingDialog;
    public int filterIndex=0;
    public Boolean running = true ;
    public ProgressPopup progressDialog;
    public IncomigList listActivity;
    public ActionTracker clickLogger;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incomig_list);
        AdView adView = findViewById(R.id.adView);
        if (ConsentHelper.getInstance(this).canRequestAds()) {
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequest = builder.build();
            adView.loadAd(adRequest);
        }

        clickLogger = new ActionTracker();
        clickLogger.start(this);
        updateLayout        = findViewById(R.id.update_btn);
        profileOpener       = new LinkOpener(this);
        sortSpinner         = findViewById(R.id.spinner);
        filterSpinner       = findViewById(R.id.spinner1);
        store               = new DataStore(this);
        recyclerView        = findViewById(R.id.recyclerView);
        profileLayout       = findViewById(R.id.profile_layout);
        friendsCountText    = findViewById(R.id.friendsCountTv);
        nameText            = findViewById(R.id.nameTv);
        selectAllBox        = findViewById(R.id.checkbox);
        deleteButton        = findViewById(R.id.delete);
        acceptButton        = findViewById(R.id.accept);
        notFoundText        = findViewById(R.id.notFound);
        friends             = new ArrayList<Friend>();
        filtered            = new ArrayList<Friend>();
        listActivity        = this;
        handler             = new Handler(getMainLooper());
        progressDialog      = new ProgressPopup(this);
        loader              = new FriendFetcher(listActivity);
        adapter             = new FriendAdapter(null, listActivity,0);
        actionHandler       = new ActionGuard(listActivity);
        loadingDialog       = new Dialog(IncomigList.this);
        loadingDialog.setContentView(R.layout.loadingview);
        store.getUser();
        nameText.setText("Manage incoming requests");

        ArrayAdapter<String> sortAdapter  = new ArrayAdapter<String>(this, R.layout.spinner_item, sortOptions);
        sortAdapter.setDropDownViewResource(R.layout.s_i);
        sortSpinner.setAdapter(sortAdapter);

        ArrayAdapter<String> filterAdapter  = new ArrayAdapter<String>(this, R.layout.spinner_item, filterOptions);
        filterAdapter.setDropDownViewResource(R.layout.s_i);
        filterSpinner.setAdapter(filterAdapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                sortCount += 1;

                // Spinner fires this callback once for the initial selection and again after
                // setSelection(2). So from the third call on, the call comes from the user.
                if( sortCount > 2) {
                    listActivity.showProgress(90, "Sorting List...");

                    // Sorts friends in place; showFriends then reapplies the current gender filter
                    // to the sorted list.
                    if( position == 0) { Collections.sort(friends, new MutualAscendingComparator()); }
                    else if( position == 1) { Collections.sort(friends, new MutualDescendingComparator()); }
                    else if( position == 2) { Collections.sort(friends, new OldestFirstComparator()); }
                    else if( position == 3) { Collections.sort(friends, new RecentFirstComparator()); }
                    Log.i("sort","default");
                    listActivity.showFriends(friends);
                }
                else {
                    // The first two selections only preset the spinner to "Old"
                    sortSpinner.setSelection(2);
                }
                Log.i("onItemSelected","onItemSelected");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                filterIndex = position;
                // Skips the callbacks fired while the spinners are first set up; filtering waits
                // until sortCount has passed them.
                if( sortCount > 1) {
                    applyFilter(friends);
                }
                Log.i("onItemSelected","onItemSelected");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // The cached list is stored under the profile's first value followed by "fr_list_data1".
        String incoming_data    = store.getValue(store.getUser().first + "fr_list_data1");
        Log.i("List_data",incoming_data);
        // A missing value, the text "null" or an empty JSON array all count as no cache, and a
        // fresh fetch starts on a worker thread.
        if (incoming_data != null && !incoming_data.equals("null") && !incoming_data.equals("[]")  ) {
            loader.loadCached(1);
        } else {
            new Thread(new FetchTask(loader, new HashSet<String>())).start();
        }

        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickLogger.record();
                if (selectAllBox.isChecked())
                    adapter.selectAll();
                else {
                    // adapter here is whichever adapter applyFilter installed last, so clearing
                    // affects only the list currently shown.
                    adapter.selectedItems.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        });

        updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickLogger.record();
                new Thread(new FetchTask(loader, new HashSet<String>())).start();
            }
        });

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickLogger.record();
                if ( actionHandler.isBlocked()) {
                    actionHandler.showBlockedNotice();
                }
                else if ( adapter.selectedItems.size() == 0)
                    Toast.makeText(listActivity, "No one is selected", Toast.LENGTH_SHORT).show();
                else
                {
                    Intent i  = new Intent(IncomigList.this, Main.class);
                    i.putExtra("sList", adapter.selectedItems);
                    i.putExtra("type", 1);
                    startActivity(i);
                    // Clears the flag the onResume loop polls.
                    running = false;
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickLogger.record();
                loadingDialog.show();
                if ( actionHandler.isBlocked()) { actionHandler.showBlockedNotice(); }
                else if ( adapter.selectedItems.size() == 0)
                    Toast.makeText(listActivity, "No one is selected", Toast.LENGTH_SHORT).show();
                else
                {
                    Intent i  = new Intent(IncomigList.this, Main.class);
                    i.putExtra("sList", adapter.selectedItems);
                    i.putExtra("type", 2);
                    startActivity(i);
                    running = false;
                }
                loadingDialog.dismiss();
            }
        });

        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profileOpener.open("https://m.facebook.com/profile.php");
            }
        });
    }

    /**
     * filterIndex follows filterOptions: 0 keeps all, 1 keeps gender "FEMALE", 2 keeps "MALE",
     * matched exactly. Any other index leaves the list empty.
     */
    public void applyFilter(List <Friend>  p) {
        filtered.clear();

        if( filterIndex == 0) {
            Log.i("getSelectedItemPosition","0");

            for (int i = 0; i < p.size(); i++)
                filtered.add(p.get(i));
        }
        else if( filterIndex == 1) {
            Log.i("getSelectedItemPosition","1");

            for (int i = 0; i < p.size(); i++)
                if ( p.get(i).gender.equals("FEMALE"))
                    filtered.add(p.get(i));
        }
        else if( filterIndex == 2) {
            Log.i("getSelectedItemPosition", "2");

            for (int i = 0; i < p.size(); i++)
                if ( p.get(i).gender.equals("MALE"))
                    filtered.add(p.get(i));
        }
        // Each call installs a new adapter, so the select-all box and the buttons always read the
        // adapter field, never a saved reference.
        adapter = new FriendAdapter(filtered, listActivity,1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Overwrites the "Friends : n" text set by showFriends with the filtered count.
        friendsCountText.setText("Count : " + filtered.size() );
    }

    @Override
    public void showFriends(List <Friend> friendList) {
        friends = friendList;
        handler.post(new Runnable() {
            @Override
            public void run() {

                friendsCountText.setText("Friends : "+friendList.size());

                // An empty list hides the RecyclerView and skips applyFilter, so the previous
                // adapter and count text stay in place underneath.
                if (friendList.size() == 0) {
                    notFoundText.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

                else {
                    notFoundText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    applyFilter(friendList);
                }

                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // The progress dialog closes one second after the list is shown, on
                            // the main thread.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Failures are ignored because the dialog may not be showing
                                    // at this point.
                                    progressDialog.dialog.dismiss();
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                }).start();
            }
        });
    }

    @Override
    public void showProgress(int progressValue,String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressDialog.show();
                progressDialog.messageText.setText(text);
                progressDialog.progressBar.setProgress(progressValue);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        running = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        new Thread(new Runnable() {
            @Override
            public void run() {

                while (running) {
                    try {
                        Thread.sleep(60000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    running.booleanValue();
                }
            }
        }).start();
    }
}

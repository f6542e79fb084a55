/*
 * Lists outgoing friend requests and lets the user pick some to act on. On start it either loads
 * the cached list through FriendFetcher or runs a FetchTask on a background thread. The fetcher
 * reports back through showProgress and showFriends, which post their UI work to the main-thread
 * handler. The spinner sorts the shared friendList in place and redraws it. The checkbox selects
 * every row, and the unfriend button passes the selected items to Main with type 0 and closes this
 * screen.
 */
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
 * Implements FriendListListener so that FriendFetcher, built with this activity, can push progress
 * and results back to it.
 */
public class OutGoingList extends AppCompatActivity implements FriendListListener {
    public LinearLayout updateButtonLayout;
    public LinkOpener profileOpener;
    public RecyclerView recyclerView;
    public Spinner sortSpinner;
    public DataStore dataStore;
    public TextView friendsCountText;
    public TextView nameText;
    public LinearLayout profileLayout;
    public FriendAdapter adapter;
    public List<Friend> friendList;
    /**
     * Spinner labels; positions 0 to 3 match the sort branches in onItemSelected, and position 2
     * is forced during setup.
     */
    public String[] sortOptions = {"Mutual ↑", "Mutual ↓", "Recent", "Old"};

    public OutGoingList self;

    public FriendFetcher fetcher;
    public Handler mainHandler;

    public ProgressPopup progressDialog;

    public Button unfriendButton;

    public CheckBox selectAllCheckBox;

    public TextView notFoundText;

    public Dialog loadingDialog;
    public ActionGuard stateHelper;
    /**
     * Cleared when the screen pauses or hands off to Main; the thread started in onResume loops
     * only while this is true.
     */
    public Boolean running=true;
    /**
     * Counts spinner selection events so that the first two, fired while the spinner is set up, do
     * not trigger a sort.
     */
    public int sortCount = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_outgoig_list);
        updateButtonLayout=findViewById(R.id.update_btn);
        profileOpener=new LinkOpener(this);
        sortSpinner=findViewById(R.id.spinner);
        dataStore=new DataStore(this);
        recyclerView=findViewById(R.id.recyclerView);
        profileLayout=findViewById(R.id.profile_layout);
        friendsCountText=findViewById(R.id.friendsCountTv);
        nameText=findViewById(R.id.nameTv);
        selectAllCheckBox=findViewById(R.id.checkbox);
        unfriendButton=findViewById(R.id.unfriend_btn);
        notFoundText=findViewById(R.id.notFound);

        friendList=new ArrayList<>();
        self=this;
        mainHandler=new Handler(getMainLooper());
        progressDialog=new ProgressPopup(this);
        fetcher=new FriendFetcher(this);
        // A placeholder adapter with a null list, so the RecyclerView has an adapter before data
        // arrives; showFriends replaces it.
        adapter=new FriendAdapter(null,this,0);
        stateHelper=new ActionGuard(this);
        loadingDialog=new Dialog(this);
        loadingDialog.setContentView(R.layout.loadingview);
       dataStore.getUser();

        nameText.setText("Manage outgoing requests");

        ArrayAdapter<String> spinnerAdapter=new ArrayAdapter<String>(this,R.layout.spinner_item,sortOptions);
        spinnerAdapter.setDropDownViewResource(R.layout.s_i);
        sortSpinner.setAdapter(spinnerAdapter);


        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                sortCount++;

                // The first selection events come from setting up the spinner
                if(sortCount>2){
                    // Shows the popup at 90 before sorting; showFriends dismisses it about a
                    // second after redrawing.
                    self.showProgress(90,"Sorting List...");
                    // friendList is the list last passed to showFriends, so sorting it in place
                    // and passing it back redraws it in the new order.
                    if(i==0){
                        Collections.sort(friendList, new MutualAscendingComparator());
                    }
                    else if (i==1){
                        Collections.sort(friendList, new MutualDescendingComparator());
                    }
                    else if (i==2){
                        Collections.sort(friendList, new RecentFirstComparator());
                    }
                    else if(i==3){
                        Collections.sort(friendList, new OldestFirstComparator());
                    }
                    Log.i("sort","default");
                    self.showFriends(friendList);

                }
                else {
                    // For the first two events the spinner is set to position 2, labelled Recent,
                    // instead of sorting. From the third event on, each selection sorts.
                    sortSpinner.setSelection(2);
                }
                Log.i("onItemSelected", "onItemSelected");

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The cache key joins the user id, "fr_list_data" and the type 0 as text; for example,
        // user "123" gives "123fr_list_data0".
        String fr_list_data=dataStore.getValue(dataStore.getUser().first+"fr_list_data"+0);
        Log.i("fr_List_data",fr_list_data);
        // Both the "null" marker and the text "[]" count as no cache, so an empty saved list leads
        // to a fresh fetch.
        if(!fr_list_data.equals("null")&&!fr_list_data.equals("[]")){
            fetcher.loadCached(0);
        }
        else {
            // The fetch runs off the main thread with an empty set, and its results come back
            // through showFriends.
            new Thread(new FetchTask(fetcher, new HashSet<String>())).start();
        }
        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The checkbox state after the click decides what happens: checked selects every
                // row, and unchecked empties selectedItems.
                if(selectAllCheckBox.isChecked()){
                    adapter.selectAll();
                }
                else
                {
                    // selectedItems is cleared directly, so notifyDataSetChanged is called to
                    // redraw the rows without their checks.
                    adapter.selectedItems.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        });

        updateButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a new FetchTask on each tap, without the cache check that onCreate makes.
                new Thread(new FetchTask(fetcher, new HashSet<String>())).start();

            }
        });

        unfriendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading dialog is shown before the checks and dismissed at the end on every
                // branch.
                loadingDialog.show();
                // When ActionGuard blocks, a notice is shown and nothing is sent.
                if (stateHelper.isBlocked()) {
                    stateHelper.showBlockedNotice();
                }
                else {
                    if(adapter.selectedItems.size()==0){
                        Toast.makeText(self, "No one is selected", Toast.LENGTH_SHORT).show();
                    }
                    else {

                        // The selection goes to Main as the "sList" extra with type 0. running is
                        // cleared so the onResume loop ends before this screen finishes.
                        Intent intent=new Intent(OutGoingList.this,Main.class);
                        intent.putExtra("sList",adapter.selectedItems);
                        intent.putExtra("type",0);
                        startActivity(intent);
                        running=false;
                        finish();

                    }

                }
                loadingDialog.dismiss();
            }
        });

        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                profileOpener.open("https://m.facebook.com/profile.php");
            }
        });


    }

    @Override
    public final void showFriends(final List<Friend> friends) {
        // friendList is replaced before the post, so the spinner sorts the newest list even if the
        // UI update has not run yet.
        friendList = friends;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A new FriendAdapter and layout manager are set for each list rather than
                // updating the old adapter.
                adapter = new FriendAdapter(friends, self, 0);
                recyclerView.setLayoutManager(new LinearLayoutManager(self, LinearLayoutManager.VERTICAL, false));
                recyclerView.setAdapter(adapter);
                nameText.setText("Manage outgoing requests");
                friendsCountText.setText("Friends : " + friends.size());
                if (friends.size() == 0) {
                    notFoundText.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    notFoundText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }


                // A background thread waits one second and then posts the dismissal to the main
                // thread, so the popup stays briefly after the list appears. Any exception from
                // dismiss is swallowed.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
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
    public final void showProgress(final int progress, final String message) {
        // May be called from the fetch thread; the popup is shown and updated on the main thread
        // with the given values, for example 90 while sorting.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                progressDialog.show();
                progressDialog.messageText.setText(message);
                progressDialog.progressBar.setProgress(progress);
            }
        });
    }


    @Override
    public final void onPause() {
        super.onPause();
        running=false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Starts a thread that sleeps in 60-second steps and exits at the first wake-up where
        // running is false, such as after onPause.
        new Thread(new Runnable() {
            @Override
            public void run() {

                while(running){
                    try {
                        Thread.sleep(60000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if(running) {
                    }
                }
            }
        })
                .start();
    }
}

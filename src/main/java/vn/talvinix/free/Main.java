/*
 * Works through a list of Friend entries passed in the intent and sends one GraphQL mutation per
 * entry. The "type" extra picks the mutation: 0 cancels an outgoing request, 1 accepts an incoming
 * one and 2 deletes an incoming one. ProcessTask runs the list on a background thread. For each
 * entry it submits the matching Callable to a one-thread executor and blocks for its Boolean. It
 * then posts log lines, the stats update and the DataStore update to mainHandler and sleeps before
 * the next entry. The Callables share the cookies and headers built in onCreate and the fbDtsg
 * token fetched when the run starts. The stop button and the back key clear running, and the loop
 * checks it before each entry.
 */
package vn.talvinix.free;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import androidx.appcompat.app.AppCompatActivity;

import helper.StatsTracker;
import helper.StopController;
import helpers.DataStore;
import helpers.Friend;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

import vn.friend.request.manager.free.R;

public class Main extends AppCompatActivity {

  /**
   * The values 0, 1 and 2 select a Callable. With any other value, for example the default 4, no
   * task is submitted and future.get() throws a NullPointerException, which is logged and counted
   * as not done.
   */
  public int requestType;

  public Button stopButton;
  public TextView logView;
  public List<Friend> friendList;
  public Handler mainHandler;
  public DataStore sessionStore;
  public StatsTracker statsTracker;
  /**
   * Checked at the top of each iteration. A request already in flight still finishes before the
   * loop sees the change.
   */
  public Boolean running = true;
  /**
   * Set once at the start of doInBackground, before any Callable is submitted, and read by every
   * Callable.
   */
  public String fbDtsg;
  public int pending = 1;
  public String userId, xsToken;
  public HashMap<String, String> headers = new HashMap<>();
  /**
   * Holds the newest line first, because appendLog prepends, and the whole text is pushed into
   * logView on every append.
   */
  public String logBuffer = "";
  /**
   * Sent with every request as c_user and xs, taken from the stored user pair.
   */
  public HashMap<String, String> cookies = new HashMap<>();
  public StopController stopController;

  @Override
  public final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.a_main);
    AdView adView = findViewById(R.id.adView);

    ConsentHelper consentHelper = ConsentHelper.getInstance(this);
    if (consentHelper.canRequestAds()) {
      AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
      adView.loadAd(adRequestBuilder.build());
    }
    stopController = new StopController();
    stopController.attach(this);
    sessionStore = new DataStore(this);
    mainHandler = new Handler(getMainLooper());
    // The cookies are read once here and shared by every request built later; the token is
    // fetched once, off the main thread, when the run starts.
    userId = sessionStore.getUser().first;
    xsToken = sessionStore.getUser().second;
    headers.put("accept",
        "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3;q=0.9");
    headers.put("accept-language", "en-IN,en-US;q=0.9,en;q=0.8");
    headers.put("cache-control", "max-age=0");
    headers.put("content-type", "application/x-www-form-urlencoded");
    headers.put("origin", "https://www.facebook.com");
    headers.put("sec-fetch-dest", "document");
    headers.put("sec-fetch-mode", "navigate");
    headers.put("sec-fetch-site", "same-origin");
    headers.put("sec-fetch-user", "?1");
    headers.put("upgrade-insecure-requests", "1");
    headers.put("user-agent",
        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/80.0.3987.149 Safari/537.36");
    cookies.put("c_user", userId);
    cookies.put("xs", xsToken);
    Intent intent = getIntent();
    // With no extra the value is 4, which matches no request type.
    requestType = intent.getIntExtra("type", 4);
    Log.i("type_s", requestType + "");
    getIntent().getExtras();

    friendList = (List<Friend>) intent.getSerializableExtra("sList");

    stopButton = findViewById(R.id.stop);
    logView = findViewById(R.id.log);
    statsTracker = new StatsTracker(this);

    stopButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        // Halts the stop controller and clears running, then opens OutGoingList for type 0 and
        // IncomigList for any other type, finishing this activity.
        stopController.stop();
        if (pending == 1) {
          pending = 0;
        }
        running = false;
        Intent intent;

        if (requestType == 0) {
          intent = new Intent(getApplicationContext(), OutGoingList.class);
        } else {
          intent = new Intent(getApplicationContext(), IncomigList.class);
        }
        startActivity(intent);
        finish();
      }
    });

    // Started last, after every field the task reads has been set.
    new Main.ProcessTask().execute();
  }

  public final class ProcessTask extends AsyncTask {

    @Override
    public final void onPreExecute() {
      // Runs on the main thread before doInBackground, so writing to the view is allowed here.
      appendLog("You selected " + friendList.size() + " people");
      super.onPreExecute();
    }

    @Override
    public final Object doInBackground(final Object[] objects) {
      // Fetched on the background thread, once for the whole run.
      fbDtsg = sessionStore.fetchDtsg();
      int finishedCount = 0;
      for (final Friend friend : friendList) {
        boolean done = false;
        // Once running is false, the else branch shows "Stopped" and leaves the loop.
        if (running) {
          mainHandler.post(new Runnable() {
            @Override
            public void run() {
              appendLog(buildStatusMessage(0, friend.name));
            }
          });

          // Run the request for the selected list type on a worker thread and wait for it
          Future future = null;
          // A new single-thread executor is made for each entry and shut down after its result
          // arrives.
          ExecutorService executorService = Executors.newSingleThreadExecutor();
          if (requestType == 0) {
            future = executorService.submit(new Main.CancelRequestCall(friend.id));
          } else if (requestType == 2) {
            Log.i("type_s", "DeleteIncomigRequest");
            future = executorService.submit(new Main.DeleteRequestCall(friend.id));
          } else if (requestType == 1) {
            future = executorService.submit(new Main.AcceptRequestCall(friend.id));
          }
          try {
            // get() blocks this background thread. A call prints its own exception and gives
            // false; any other failure is logged here. Both count as not done.
            done = (Boolean) future.get();
          } catch (Exception e) {
            appendLog(e.toString());
            e.printStackTrace();
            done = false;
          }
          executorService.shutdown();

          if (done) {
            mainHandler.post(new Runnable() {
              @Override
              public void run() {
                statsTracker.record();
                appendLog(buildStatusMessage(1, friend.name));
                try {
                  // Type 2 is recorded as 1, so deleted and accepted incoming requests are stored
                  // alike, while type 0 stays 0. This runs on the main thread after the post.
                  sessionStore.markHandled(friend.id, requestType != 2 ? requestType : 1);
                } catch (JSONException e) {
                  e.printStackTrace();
                }
              }
            });
          } else {
            mainHandler.post(new Runnable() {
              @Override
              public void run() {
                try {
                  appendLog(buildStatusMessage(2, friend.name));
                } catch (Exception e) {
                }
              }
            });
          }
          try {
            // Pause between the outcome line and the remaining-count line.
            Thread.sleep(700);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
          // With 3 people the messages read "2 left", "1 left", then the finished message.
          final int remaining = friendList.size() - finishedCount - 1;
          mainHandler.post(new Runnable() {
            @Override
            public void run() {
              if (remaining == 0) {
                appendLog("Well done! your job is finished\n");
                stopButton.setText("Go To Home");
              } else {
                appendLog(remaining + " left\n");
              }
            }
          });
          // Counts every entry processed, whether it succeeded or not, and drives both the
          // remaining count and the rest pause.
          finishedCount++;
          try {
            Thread.sleep(1000);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
          // finishedCount is at least 1 here, so this pause comes after the 10th, 20th and later people,
          // adding about 11 s each time.
          if (finishedCount >= 4 && finishedCount % 10 == 0) {
            mainHandler.post(new Runnable() {
              @Override
              public void run() {
                appendLog(
                    "\nTaking a rest. Otherwise " + "Facebook will block your account" + "\n" + "Until then, watch an ad\n");
              }
            });

            try {
              Thread.sleep(1000);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            // RestBreak does nothing when run, so the 10-second sleep that follows is the actual
            // rest.
            mainHandler.post(new RestBreak());
            try {
              Thread.sleep(10000);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          }
        } else {
          mainHandler.post(new Runnable() {
            @Override
            public void run() {
              Toast.makeText(Main.this, "Stopped", Toast.LENGTH_SHORT).show();
            }
          });
          // Entries after this point are left unprocessed.
          break;
        }
      }
      return null;
    }
  }

  /**
   * Status 0 means starting, 1 success and 2 error. For example, type 2 with status 1 gives
   * "Friend request of <name> is successfully deleted". Any other status or type gives an empty
   * string.
   */
  public final String buildStatusMessage(int status, String fName) {
    if (requestType == 0) {
      if (status == 0) {
        return "Canceling friend request of " + fName;
      } else if (status == 1) {
        return "Friend request of " + fName + " is successfully canceled";
      } else if (status == 2) {
        return "Error while removing Friend request of " + fName;
      } else {
        return "";
      }
    } else if (requestType == 1) {
      if (status == 0) {
        return "Accepting friend request of " + fName;
      } else if (status == 1) {
        return "Friend request of " + fName + " is successfully accepted";
      } else if (status == 2) {
        return "Error while accepting Friend request of " + fName;
      } else {
        return "";
      }
    } else if (requestType == 2) {
      if (status == 0) {
        return "Deleting friend request of " + fName;
      } else if (status == 1) {
        return "Friend request of " + fName + " is successfully deleted";
      } else if (status == 2) {
        return "Error while deleting Friend request of " + fName;
      } else {
        return "";
      }
    }
    return "";
  }

  public final void appendLog(String newLine) {
    // Each line gets its own newline before it is put in front of the earlier text.
    logBuffer = (newLine + "\n") + logBuffer;
    // A failing setText is swallowed, but the buffer keeps the new line.
    try {
      logView.setText(logBuffer);
    } catch (Exception e) {
    }
  }

  @Override
  public final void onBackPressed() {
    // Unlike the stop button, this does not call the stop controller; it only clears running, so
    // the loop halts before its next entry.
    super.onBackPressed();
    if (pending == 1) {
      pending = 0;
    }
    running = false;
  }

  /**
   * Returns true once the POST completes without an exception, whatever the response body says.
   */
  public final class CancelRequestCall implements Callable {

    public String friendId;

    public CancelRequestCall(String friendId) {
      this.friendId = friendId;
    }

    @Override
    public final Object call() {
      HashMap<String, String> postData = new HashMap<>();
      postData.put("fb_dtsg", fbDtsg);
      postData.put("av", userId);
      postData.put("fb_api_caller_class", "RelayModern");
      postData.put("fb_api_req_friendly_name", "FriendingCometFriendRequestCancelMutation");
      // The JSON is built by concatenation, with the friend id as requestee and the user id as
      // actor.
      postData.put("variables",
          "{\"input\":{\"cancelled_friend_requestee_id\":\"" + friendId + "\",\"source\":" + "\"manage_outgoing_requests\",\"actor_id\":\"" + userId
              + "\",\"client_mutation_id\":\"4\"},\"scale\":1}");
      postData.put("server_timestamps", "true");
      postData.put("fb_api_analytics_tags", "[\"qpl_active_flow_ids=30605361\"]");
      postData.put("doc_id", "3226051994092510");
      Boolean status = false;
      try {
        Connection request =
            Jsoup
                .connect(DataStore.url("https://www.facebook.com/api/graphql/"));
        request.userAgent(
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.142 Safari/537.36 OPR/62.0.3331.116");
        request.data(postData);
        request.cookies(cookies);
        request.headers(headers);
        request.method(Connection.Method.POST);
        // jsoup's execute() throws on a non-success HTTP status by default, so such a response
        // leaves status false.
        Log.i("post_data", request.execute().body());
        status = true;
      } catch (Exception e) {
        e.printStackTrace();
      }
      return status;
    }
  }


  /**
   * Works like CancelRequestCall, but the friend id goes in as requester, with a different
   * mutation name and doc_id.
   */
  public final class DeleteRequestCall implements Callable {

    public String friendId;

    public DeleteRequestCall(String friendId) {
      this.friendId = friendId;
    }

    @Override
    public final Object call() {
      HashMap<String, String> postData = new HashMap<>();
      postData.put("fb_dtsg", fbDtsg);
      postData.put("av", userId);
      postData.put("fb_api_caller_class", "RelayModern");
      postData.put("fb_api_req_friendly_name", "FriendingCometFriendRequestDeleteMutation");
      postData.put("variables", "{\"input\":{\"friend_requester_id\":\"" + friendId + "\",\"source\":" + "\"friends_tab\",\"actor_id\":\"" + userId
          + "\",\"client_mutation_id\":\"5\"},\"scale\":1,\"refresh_num\":0}");
      postData.put("server_timestamps", "true");
      postData.put("fb_api_analytics_tags", "[\"qpl_active_flow_ids=30605361\"]");
      postData.put("doc_id", "4037584816286780");
      Boolean status = false;
      try {
        Connection request =
            Jsoup
                .connect(DataStore.url("https://www.facebook.com/api/graphql/"));
        request.userAgent(
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.142 Safari/537.36 OPR/62.0.3331.116");
        request.data(postData);
        request.cookies(cookies);
        request.headers(headers);
        request.method(Connection.Method.POST);
        Log.i("post_data", request.execute().body());
        status = true;
      } catch (Exception e) {
        e.printStackTrace();
      }
      return status;
    }
  }

  /**
   * Works like the other two Callables, but sends no fb_api_caller_class, server_timestamps or
   * analytics tags.
   */
  public final class AcceptRequestCall implements Callable {

    public String friendId;

    public AcceptRequestCall(String friendId) {
      this.friendId = friendId;
    }

    @Override
    public final Object call() {
      HashMap<String, String> postData = new HashMap<>();
      postData.put("fb_dtsg", fbDtsg);
      postData.put("av", userId);
      postData.put("fb_api_req_friendly_name", "FriendingCometFriendRequestConfirmMutation");
      postData.put("variables",
          "{\"input\":{\"friend_requester_id\":\"" + friendId + "\",\"source\":\"friends_tab\",\"actor_id\":\"" + userId
              + "\",\"client_mutation_id\":\"30\"},\"scale\":3,\"refresh_num\":0}");
      postData.put("doc_id", "3147613905362928");
      Boolean status = false;
      try {
        Connection request =
            Jsoup
                .connect(DataStore.url("https://www.facebook.com/api/graphql/"));
        request.userAgent(
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.142 Safari/537.36 OPR/62.0.3331.116");
        request.data(postData);
        request.cookies(cookies);
        request.headers(headers);
        request.method(Connection.Method.POST);
        Log.i("post_data", request.execute().body());
        status = true;
      } catch (Exception e) {
        e.printStackTrace();
      }
      return status;
    }
  }
}

/*
 * Decides at start-up whether the stored session can be used or the user must log in through an
 * in-app browser. onCreate binds the views through LoginActivity_ViewBinding, asks for a consent
 * information update, creates the DataStore and starts CheckAccountTask. That task probes the
 * network in the background and then reads the account token from the DataStore. onPostExecute
 * either moves on to Menu through onLoginSuccess or shows the login button. login(), reached from
 * that button or from a token that reports a locked account, builds a full-screen dialog with a
 * WebView and starts LoginCheckRunnable on its own thread.
 */
package vn.talvinix.free;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentRequestParameters;

import helper.BrowserLogin;
import helper.ConsentFailureListener;
import helper.ConsentSuccessListener;
import helper.LoginChromeClient;
import helper.LoginCheckRunnable;
import helper.LoginListener;
import helper.NoConnectionRunnable;
import helpers.DataStore;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.jsoup.Jsoup;

import vn.friend.request.manager.free.R;

public class LoginActivity extends AppCompatActivity implements LoginListener {

  public static final int INITIAL_STATE = 0;

  /**
   * progressBar and loginBtn stay null until the binding constructor in onCreate assigns them, so
   * nothing may touch them before that call.
   */
  @BindView(R.id.progress_circular)
  public ProgressBar progressBar;
  @BindView(R.id.login_btn)
  public CardView loginBtn;

  /**
   * Created on the first login() call and reused afterwards; each call replaces its handler,
   * dialog and web view.
   */
  public BrowserLogin browserLogin;
  /**
   * doInBackground reads this, so onCreate must assign it before the task is executed.
   */
  public DataStore accountHelper;

  public final class CheckAccountTask extends AsyncTask {

    @Override
    public final Object doInBackground(final Object[] objects) {
      // Stays null when the probe fails or fetchDtsg throws NumberFormatException, and
      // onPostExecute then shows the login button.
      String account = null;
      boolean connected;
      // Probe the network before asking the session store for the account token
      try {
        // Only an IOException counts as offline; any other exception from the probe escapes
        // doInBackground.
        Jsoup.connect(DataStore.url("https://google.com")).get();
        connected = true;
      } catch (IOException e) {
        e.printStackTrace();
        connected = false;
      }
      if (connected) {
        try {
          account = accountHelper.fetchDtsg();
        } catch (NumberFormatException ignored) {
        }
      } else {
        // doInBackground runs off the main thread, so the no-connection UI work is handed to the
        // UI thread.
        runOnUiThread(new NoConnectionRunnable(LoginActivity.this));
      }
      return account;
    }

    @Override
    public final void onPostExecute(final Object result) {
      // Null or empty shows the login button; text containing "Account locked" shows the button
      // and opens the login dialog at once; any other text is taken as a valid session.
      String checkedResult = (String) result;
      if (checkedResult != null && !checkedResult.isEmpty()) {
        if (checkedResult.contains("Account locked")) {
          progressBar.setVisibility(View.GONE);
          loginBtn.setVisibility(View.VISIBLE);
          login();
        } else {
          onLoginSuccess();
        }
      } else {
        progressBar.setVisibility(View.GONE);
        loginBtn.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public final void onLoginSuccess() {
    // Swaps the button for the spinner and clears the flag that onCreate set before starting Menu;
    // finish() keeps this screen off the back stack.
    loginBtn.setVisibility(View.GONE);
    progressBar.setVisibility(View.VISIBLE);
    ((App) getApplication()).appData.loginScreenShown = false;
    startActivity(new Intent(getApplicationContext(), Menu.class));
    finish();
  }

  @Override
  public final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    // Bind the views and click handler through the generated view binding
    View decorView = getWindow().getDecorView();
    // Takes the first public constructor of the binding class, which is its only one, taking
    // (LoginActivity, View).
    Constructor constructor = LoginActivity_ViewBinding.class.getConstructors()[0];
    if (constructor != null) {
      try {
        constructor.newInstance(this, decorView);
      } catch (IllegalAccessException e) {
        throw new RuntimeException("Unable to invoke " + constructor, e);
      } catch (InstantiationException e) {
        throw new RuntimeException("Unable to invoke " + constructor, e);
      } catch (InvocationTargetException e) {
        // The constructor's own failure, such as a required view that is missing, arrives wrapped;
        // runtime exceptions and errors are rethrown unchanged, and checked causes are wrapped.
        Throwable cause = e.getCause();
        if (cause instanceof RuntimeException) {
          throw (RuntimeException) cause;
        }
        if (cause instanceof Error) {
          throw (Error) cause;
        }
        throw new RuntimeException("Unable to create binding instance.", cause);
      }
    }
    Log.d("appdev01", "initGoogleConsent");
    ConsentHelper consentHelper = ConsentHelper.getInstance(getApplicationContext());
    ConsentDebugSettings.Builder debugSettings = new ConsentDebugSettings.Builder(this);
    debugSettings.setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA);
    debugSettings.addTestDeviceHashedId("A8B23FEF34E51DDFA13BE0EE7C668254");
    debugSettings.addTestDeviceHashedId("9C07B3846495155C7FD88780608D1294");
    debugSettings.build();
    // Marks the user as not under the age of consent; the update finishes asynchronously through
    // ConsentSuccessListener or ConsentFailureListener.
    ConsentRequestParameters.Builder paramsBuilder = new ConsentRequestParameters.Builder();
    paramsBuilder.setTagForUnderAgeOfConsent(false);
    ConsentRequestParameters params = paramsBuilder.build();
    consentHelper.consentInfo.requestConsentInfoUpdate(this, params,
        new ConsentSuccessListener(this),
        new ConsentFailureListener());
    ((App) getApplication()).appData.loginScreenShown = true;
    accountHelper = new DataStore(this);
    // The check runs asynchronously, so onCreate returns with only the spinner state from the
    // layout until onPostExecute runs.
    new LoginActivity.CheckAccountTask().execute();
  }

  @OnClick(R.id.login_btn)
  public void login() {
    if (browserLogin == null) {
      browserLogin = new BrowserLogin(this);
    }
    BrowserLogin login = browserLogin;
    // Work posted to this handler runs on the UI thread.
    login.handler = new Handler(Looper.getMainLooper());
    // Each call builds a new dialog and overwrites the reference to the previous one.
    Dialog dialog = new Dialog(login.context);
    login.dialog = dialog;
    dialog.setCancelable(true);
    login.dialog.setContentView(R.layout.login_browser);
    (login.webView = login.dialog.findViewById(R.id.webview)).getSettings().setJavaScriptEnabled(true);
    login.webView.setWebViewClient(new BrowserLogin.LoginWebViewClient());
    login.webView.loadUrl("https://m.facebook.com");
    // A new checker thread starts on every login() call, before the dialog is shown.
    new Thread(new LoginCheckRunnable(login)).start();
    login.webView.setWebChromeClient(new LoginChromeClient(login));
    login.dialog.show();
    // Stretch the login dialog over the whole screen
    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    // Copying the current attributes after show() keeps every other window setting and changes
    // only the size.
    params.copyFrom(dialog.getWindow().getAttributes());
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.MATCH_PARENT;
    dialog.getWindow().setAttributes(params);
  }
}

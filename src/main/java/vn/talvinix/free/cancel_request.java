/*
 * Shows the mobile outgoing-requests page in a WebView and runs one of two injected scripts on
 * button presses. The load script scrolls to the bottom of the page, and the cancel script clicks
 * every element labelled Cancel. Both scripts report through console.log, and the chrome client
 * turns matching console messages into toasts. Cancelling goes through ActionGuard, which can
 * block it and records each run. The toolbar menu offers back, forward and reload for the WebView.
 */
package vn.talvinix.free;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import helpers.ActionGuard;
import helpers.ScriptHelper;
import helpers.ScriptResultCallback;

import vn.friend.request.manager.free.R;

public class cancel_request extends AppCompatActivity {
    public ScriptHelper scriptHelper;
    public ActionGuard  stateHelper;
    public WebView webView;
    /**
     * Clicks run only when the URL contains the outgoing-requests path; on other pages the script
     * tells the user to press Home. The logged count is taken before clicking, so 4 buttons give
     * "4 sent requests are canceled".
     */
    public String cancelScript="btn=document.querySelectorAll('[aria-label=\"Cancel\"]');\n" +
            "\n" +
            "if(window. location. href.includes(\"https://m.facebook.com/friends/center/requests/outgoing\")){\n" +
            "   if(btn.length==0){console.log(\"No more request left\")}\n" +
            "   else{for(var i=0;i<btn.length;i++){ btn[i].click(); }  \n" +
            "        console.log(btn.length+\" sent requests are canceled\");}}\n" +
            "\n" +
            "\n" +
            "else{(console.log(\"Press 'Home' button in app bar to go request page\"))}\n" +
            "\n" +
            "\n";
    /**
     * Checks for the path with a trailing slash, then scrolls to the bottom of the page; the
     * logged count is the Cancel buttons present before the scroll.
     */
    public String loadScript="i=document.querySelectorAll('[aria-label=\"Cancel\"]');\n" +
            "\n" +
            "if(window. location. href.includes(\"https://m.facebook.com/friends/center/requests/outgoing/\")){\n" +
            "   if(i.length==0){console.log(\"No more request left\")}\n" +
            "   else{window.scrollTo(0,document.body.scrollHeight); \n" +
            "        console.log(i.length+\" friends are loaded\");}}\n" +
            "\n" +
            "\n" +
            "else{(console.log(\"Press 'Home' button in app bar to go request page\"))}\n" +
            "\n";
    public Button cancelButton,loadButton;
    public Toolbar toolbar;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_request);
        // ScriptHelper is attached to this activity before either button can call prepare on it.
        scriptHelper=new ScriptHelper();
        scriptHelper.attach(this);
        stateHelper=new ActionGuard(this);
        loadButton=findViewById(R.id.load_cancel_request);
        cancelButton=findViewById(R.id.cancelbtn);
        webView=findViewById(R.id.cancel_request);

        webView.setWebViewClient(new InAppWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // Remote debugging of the page is on only in debuggable builds, taken from the
        // FLAG_DEBUGGABLE bit of the application flags.
        webView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webView.loadUrl("https://m.facebook.com/friends/center/requests/outgoing/");
        toolbar=findViewById(R.id.toolbard);
        toolbar.setTitle("Cancel request");
        setSupportActionBar(toolbar);
        // Shows the up arrow; pressing it arrives as android.R.id.home in onOptionsItemSelected
        // and closes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        webView.setWebChromeClient(new WebChromeClient(){
            @Override

            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Only messages containing one of these phrases become toasts, and other console
                // output is ignored. Most phrases match log lines in the two scripts, so rewording
                // a script's message needs the same change here.
                if(consoleMessage.message().contains("friends are loaded")||consoleMessage.message().contains("No cancel button found")||consoleMessage.message().contains("Press 'Home' button in app bar to go request page")||consoleMessage.message().contains("sent requests are canceled")||consoleMessage.message().contains("No more request left")){
                    if(consoleMessage.message()=="0 friends are invited"){
                        Toast.makeText(cancel_request.this,"No invite button find",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(cancel_request.this,consoleMessage.message(),Toast.LENGTH_SHORT).show();
                    }
                }
                return super.onConsoleMessage(consoleMessage);
            }
        });

         loadButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // The helper is prepared before the script runs; no result is needed, so no
                 // callback is passed.
                 scriptHelper.prepare();
                 scriptHelper.prepareLoad();

                 webView.evaluateJavascript(loadScript, null);
             }
         });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When ActionGuard blocks, a notice appears and the script is neither run nor
                // recorded.
                if (stateHelper.isBlocked()) {
                    stateHelper.showBlockedNotice();
                }
                else {
                    scriptHelper.prepare();
                    // The page reloads once the script has pressed every Cancel button.
                    webView.evaluateJavascript(cancelScript, new ScriptResultCallback(webView));
                    // evaluateJavascript returns before the script finishes, so the action is
                    // recorded even if nothing was clicked.
                    stateHelper.recordAction();
                }
            }
        });


    }

    @Override
    public final void onBackPressed() {
        // Back first walks the WebView history and leaves the screen only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    public final class InAppWebViewClient extends WebViewClient {
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link loads inside this WebView rather than in an outside browser.
            view.loadUrl(url);
            return true;
        }

    }

    @Override
    public final boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.tool_menu, menu);
        return true;
    }
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.back:
                // The back and forward items show a toast only when there is no history in that
                // direction.
                if (!webView.canGoBack()){
                    Toast.makeText(this,"Can not go back",Toast.LENGTH_SHORT).show();
                }

                else{
                    webView.goBack();
                }

                break;
            case R.id.forward:
                if (!webView.canGoForward()){
                    Toast.makeText(this,"Can not go forward",Toast.LENGTH_SHORT).show();
                }
                else {
                    webView.goForward();
                }


                break;
            case R.id.refresh:
                // Refresh loads the outgoing-requests page rather than reloading the current URL,
                // so it also returns from other pages.
                webView.loadUrl("https://m.facebook.com/friends/center/requests/outgoing/");
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}

package vn.talvinix.free;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import core.ActionTracker;

import vn.friend.request.manager.free.R;

/**
 * Loads the mobile friend-suggestions page in a WebView and drives it with injected scripts. The
 * scripts report back only through console messages, which the chrome client matches by text.
 */
public class AddFriendActivity extends AppCompatActivity {
    public WebView webView;
    public Button addButton, loadButton, stopButton;
    public TextView countText, gapText;
    public ActionTracker helper;
    public Toolbar toolbar;
    /**
     * Acts only on the suggestions URL. Each tick clicks the next matched button and logs "N of M
     * requests are sent", which the console handler shows in countText. The interval is drawn once
     * per run, between 400 and 1099 ms, and is never cleared; only a page reload ends it.
     */
    public String addScript = "if( (window.location.href).includes(\"friends/?target_pivot_link=suggestions\")){\n"+
            "\n"+
            "  var a =   document.querySelectorAll('.fl.ac .native-text span.f2') \n"+
            "  if (a.length == 0) {\n"+
            "  \tconsole.log(\"Please change your Facebook language into English\")\n"+
            "  } else {\n"+
            "  \t  console.log(\"start\");\n"+
            "\n"+
            "  \t  var i=0,l;  l=a.length;\n"+
            "\n"+
            "  \t  function sendreq(){ if(i<l ){ a[i].click(); i++; }console.log(i+\" of \"+l+\" requests are sent\");} \n"+
            "  \t  setInterval(sendreq,Math.floor((Math.random() * 700) + 400));\n"+
            "  }    \n"+
            "  \n"+
            "}\n"+
            "else{(console.log(\"Press 'Home' button in app bar to go add friends page\"))}\n";
    /**
     * Counts the matched buttons before scrolling to the bottom, so the count logged is the one
     * from before the scroll. It assigns the page-global i without var, the same global the add
     * script uses as its counter.
     */
    public String countScript =    "i = document.querySelectorAll('.fl.ac .native-text span.f2');\n" +
            "\n" +
            "if ((window.location.href).includes(\"friends/?target_pivot_link=suggestions\")) {\n" +
            "    if (i.length == 0) {\n" +
            "        console.log(\"No add button found\")\n" +
            "    } else {\n" +
            "        window.scrollTo(0, document.body.scrollHeight);\n" +
            "        console.log(i.length + \" friends are loaded\");\n" +
            "    }\n" +
            "} else {\n" +
            "    (console.log(\"Press 'Home' button in app bar to go add friends page\"))\n" +
            "}";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friends);
        helper = new ActionTracker();
        helper.start(this);
        addButton = findViewById(R.id.add_btn);
        loadButton = findViewById(R.id.load_add);
        stopButton = findViewById(R.id.stop_add);
        countText = findViewById(R.id.count_add);
        gapText = findViewById(R.id.gap_add);
        toolbar = findViewById(R.id.toolbara);
        toolbar.setTitle("Add Friends");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        webView = findViewById(R.id.add);
        webView.setWebViewClient(new AddFriendWebClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // The same start URL is loaded again by the refresh menu item, so both must stay in step.
        webView.loadUrl("https://m.facebook.com/friends/center/suggestions/?mff_nav=1");
        // The result callback is null; outcomes arrive only as console messages handled below.
        addButton.setOnClickListener(view -> webView.evaluateJavascript(addScript, null));
        loadButton.setOnClickListener(view -> webView.evaluateJavascript(countScript, null));
        // Reloading the page discards its timers, which is what stops a running add loop. The
        // buttons then go back to the idle layout.
        stopButton.setOnClickListener(view -> {
            webView.reload();
            countText.setVisibility(View.GONE);
            stopButton.setVisibility(View.GONE);
            loadButton.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);
            gapText.setVisibility(View.VISIBLE);
            helper.record();
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                Log.d("WebView", cm.message() + " -- From line "
                        + cm.lineNumber() + " of "
                        + cm.sourceId());
                // These substrings must match the literal texts in addScript and countScript;
                // changing either side silently stops the UI updates. Anything else the page logs
                // is ignored.
                if ( cm.message().contains("friends are loaded") || cm.message().contains("No add button found")
                        || cm.message().contains("Press 'Home' button in app bar to go add friends page")
                || cm.message().contains("requests are sent") || cm.message().contains("start") || cm.message().contains("Facebook language")){
                    // Any message containing "start" switches to the running layout, not only the
                    // one addScript logs.
                    if ( cm.message().contains("start"))
                    {
                        stopButton.setVisibility(View.VISIBLE);
                        countText.setVisibility(View.VISIBLE);
                        loadButton.setVisibility(View.GONE);
                        addButton.setVisibility(View.GONE);
                        gapText.setVisibility(View.GONE);
                    }
                    // Progress lines go to countText instead of a toast, so per-tick updates don't
                    // stack toasts. The "start" line also falls through to the toast.
                    if ( cm.message().contains("requests are sent"))
                        countText.setText(cm.message());
                    else
                        Toast.makeText(AddFriendActivity.this,cm.message(), Toast.LENGTH_SHORT).show();
                }

                return super.onConsoleMessage(cm);
            }
        });
    }

    /**
     * Returning true after loading the URL keeps link navigation inside this WebView instead of
     * passing it to another app.
     */
    public final class AddFriendWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Steps back through the page history first and closes the screen only when the history is
     * empty.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.tool_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.back:
                if (webView.canGoBack())
                    webView.goBack();
                else
                    Toast.makeText(this, "Can not go back", Toast.LENGTH_SHORT).show();
                break;
            case R.id.forward:
                if (webView.canGoForward())
                    webView.goForward();
                else
                    Toast.makeText(this, "Can not go forward", Toast.LENGTH_SHORT).show();
                break;
            case R.id.refresh:
                // Loads the start page again rather than reloading, so refresh always returns to
                // the suggestions list.
                webView.loadUrl("https://m.facebook.com/friends/center/suggestions/?mff_nav=1");
                break;
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

}

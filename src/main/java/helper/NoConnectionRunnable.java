package helper;

import android.content.Context;
import android.widget.Toast;

/**
 * Tells the user that there is no connection.
 */
public class NoConnectionRunnable implements Runnable {
    public final Context context;

    public NoConnectionRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Toast.makeText(context, "No internet connection", Toast.LENGTH_LONG).show();
    }
}

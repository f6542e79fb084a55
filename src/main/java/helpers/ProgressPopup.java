package helpers;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import vn.friend.request.manager.free.R;

/**
 * A dialog with a message and a progress bar.
 */
public class ProgressPopup {
    public final Dialog dialog;
    public final TextView messageText;
    public final ProgressBar progressBar;

    public ProgressPopup(Context context) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.progress_popup);
        messageText = dialog.findViewById(R.id.message);
        progressBar = dialog.findViewById(R.id.progress);
    }

    public void show() {
        dialog.show();
    }
}

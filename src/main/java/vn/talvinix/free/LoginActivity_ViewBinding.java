/*
 * Fills LoginActivity's progressBar and loginBtn from the root view and attaches a ClickListener
 * to the login button. unbind() detaches that listener.
 */
package vn.talvinix.free;

import android.view.View;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import vn.friend.request.manager.free.R;

public class LoginActivity_ViewBinding implements Unbinder {

  public View loginButtonView;

  public LoginActivity_ViewBinding(final LoginActivity activity, final View rootView) {
    // findRequiredView fails with the given description when the id is absent, and castView does
    // the same when the view has the wrong type.
    activity.progressBar =
        Utils.castView(Utils.findRequiredView(rootView, R.id.progress_circular, "field 'progressBar'"), R.id.progress_circular, "field 'progressBar'",
            ProgressBar.class);
    // One lookup serves both the loginBtn field and the click handler.
    View view = Utils.findRequiredView(rootView, R.id.login_btn, "field 'loginBtn' and method 'login'");
    activity.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", CardView.class);
    // Kept so that unbind() can remove the listener. It is null after unbind(), so a second call
    // would throw.
    loginButtonView = view;
    view.setOnClickListener(new ClickListener(activity));
  }

  @Override
  public void unbind() {
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}

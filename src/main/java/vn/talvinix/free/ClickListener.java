/*
 * Forwards a debounced click on the login button to LoginActivity.login(), which opens the
 * full-screen browser login dialog.
 */
package vn.talvinix.free;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ClickListener extends DebouncingOnClickListener {

  public final LoginActivity activity;

  public ClickListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View v) {
    activity.login();
  }
}

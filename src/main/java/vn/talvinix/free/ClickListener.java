package vn.talvinix.free;

import c2.b_2;

/**
 * Holds the LoginActivity whose login button it is attached to. It is created by the view binding.
 */
public final class ClickListener extends b_2 {

  public final LoginActivity activity;

  public ClickListener(LoginActivity activity) {
    this.activity = activity;
  }
}

/*
 * A click listener whose onClick does nothing when a view is tapped.
 */
package vn.talvinix.free;

import android.view.View;

public final class MenuClickListener implements View.OnClickListener {
    public MenuClickListener() {
    }

    @Override
    public final void onClick(View v) {
    }
}

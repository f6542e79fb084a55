package helpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import vn.friend.request.manager.free.R;
import vn.talvinix.free.MainActivity;

/**
 * The menu grid. By position: 0 opens MainActivity, 1 rates the app, 6 shares its store link and
 * the others open the publisher page.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.Cell> {
    public final List<MenuEntry> entries;
    public final Activity activity;

    public MenuAdapter(List<MenuEntry> entries, Activity activity) {
        this.entries = entries;
        this.activity = activity;
    }

    public static class Cell extends RecyclerView.ViewHolder {
        public Cell(View view) {
            super(view);
        }
    }

    @NonNull
    @Override
    public Cell onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Cell(LayoutInflater.from(activity).inflate(R.layout.item_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Cell cell, int index) {
        final MenuEntry entry = entries.get(index);
        ((TextView) cell.itemView).setText(entry.title);
        cell.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String packageName = activity.getPackageName();
                Intent intent;
                if (entry.position == 0) {
                    intent = new Intent(activity, MainActivity.class);
                } else if (entry.position == 1) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                } else if (entry.position == 6) {
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + packageName);
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:SamplePublisher"));
                }
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }
}

package helpers;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import vn.friend.request.manager.free.R;

/**
 * A row a person: picture, name and mutual friends. A tap selects or unselects the person.
 */
public class FriendAdapter extends RecyclerView.Adapter<FriendAdapter.Row> {
    public final List<Friend> friends;
    public final Activity activity;
    public final ArrayList<Friend> selectedItems = new ArrayList<>();

    /** A null list shows nothing. */
    public FriendAdapter(List<Friend> friends, Activity activity, int type) {
        this.friends = friends == null ? new ArrayList<Friend>() : friends;
        this.activity = activity;
    }

    public static class Row extends RecyclerView.ViewHolder {
        public final ImageView picture;
        public final TextView name, mutual;

        public Row(View view) {
            super(view);
            picture = view.findViewById(R.id.picture);
            name = view.findViewById(R.id.name);
            mutual = view.findViewById(R.id.mutual);
        }
    }

    @NonNull
    @Override
    public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Row(LayoutInflater.from(activity).inflate(R.layout.item_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Row row, int position) {
        final Friend friend = friends.get(position);
        Glide.with(activity).load(friend.picture).into(row.picture);
        row.name.setText(friend.name);
        row.mutual.setText(friend.mutual + " mutual friends");
        row.itemView.setBackgroundColor(selectedItems.contains(friend)
                ? activity.getResources().getColor(R.color.selected) : Color.TRANSPARENT);
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selectedItems.remove(friend)) {
                    selectedItems.add(friend);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    public void selectAll() {
        selectedItems.clear();
        selectedItems.addAll(friends);
        notifyDataSetChanged();
    }
}

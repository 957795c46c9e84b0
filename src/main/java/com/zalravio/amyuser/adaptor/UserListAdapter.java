/*
 * Fills a ListView with one row per user, reusing recycled rows and setting the name and status
 * again on each call. getItem returns the User and getItemId returns its position, so ids change
 * when the list is reordered.
 */
package com.zalravio.amyuser.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalravio.amyuser.R;
import com.zalravio.amyuser.model.User;

import java.util.List;

/**
 * A row per user: the name and "Active" (status 0) or "Inactive".
 */
public class UserListAdapter extends BaseAdapter {
    Context context;
    List<User> user_list;
    LayoutInflater inflater;

    public UserListAdapter(Context context, List<User> user_list) {
        this.context = context;
        this.user_list = user_list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return user_list.size();
    }

    @Override
    public Object getItem(int position) {
        return user_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as it is; only new rows are inflated.
        if (view == null) {
            view = inflater.inflate(R.layout.item_user_list, parent, false);
        }
        TextView name = (TextView) view.findViewById(R.id.userName);
        TextView status = (TextView) view.findViewById(R.id.userStatus);
        User user = user_list.get(position);
        name.setText(user.getName());
        // Only status 0 counts as active; any other number, such as 1 or -1, shows "Inactive" in
        // red. Both branches set the colour, so a reused row never keeps the other one.
        if (user.getStatus() == 0) {
            status.setText("Active");
            status.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            status.setText("Inactive");
            status.setTextColor(context.getResources().getColor(R.color.alertRed));
        }
        return view;
    }
}

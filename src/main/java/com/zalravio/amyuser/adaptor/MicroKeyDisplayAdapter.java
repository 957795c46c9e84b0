/*
 * The check state lives on each MicroKeyDisplayData rather than on the view, so rows keep their
 * marks when recycled. keyList() is the hook a subclass overrides to fill another shared list. The
 * context passed in must implement CheckedListener, because each click casts it to one.
 */
package com.zalravio.amyuser.adaptor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.zalravio.amyuser.R;
import com.zalravio.amyuser.interfaceclass.CheckedListener;
import com.zalravio.amyuser.model.MicroKeyDisplayData;
import com.zalravio.amyuser.view.PostAdvActivity;

import java.util.List;

/**
 * A check box row per micro key in the title picker. A toggle marks the key, adds or removes its
 * name in PostAdvActivity.headerkeyList and tells the host how many keys are now checked.
 */
public class MicroKeyDisplayAdapter extends RecyclerView.Adapter<MicroKeyDisplayAdapter.MyViewHolder> {
    Context context;
    List<MicroKeyDisplayData> mkList;

    public MicroKeyDisplayAdapter(Context context, List<MicroKeyDisplayData> mkList) {
        this.context = context;
        this.mkList = mkList;
    }

    /**
     * The list of picked names this picker fills.
     */
    protected List<String> keyList() {
        return PostAdvActivity.headerkeyList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.micro_key_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final MicroKeyDisplayData microKeyDisplayData = mkList.get(position);
        holder.mkCheckBox.setText(microKeyDisplayData.getMkName());
        // The state is set from the model before the listener is attached; setChecked does not
        // fire an OnClickListener, so rebinding never changes the key list.
        holder.mkCheckBox.setChecked(microKeyDisplayData.isCheck());
        // A new listener on each bind captures this position's item and replaces the one left from
        // the view's previous item.
        holder.mkCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox checkBox = (CheckBox) view;
                microKeyDisplayData.setCheck(checkBox.isChecked());
                if (checkBox.isChecked()) {
                    // Names are matched by value: a name already present is added again, and
                    // remove drops only its first occurrence.
                    keyList().add(microKeyDisplayData.getMkName());
                } else {
                    keyList().remove(microKeyDisplayData.getMkName());
                }
                // The count runs over all items, not only the visible rows; with three of five
                // keys ticked, the host gets 3.
                int total = 0;
                for (MicroKeyDisplayData data : mkList) {
                    if (data.isCheck()) {
                        total++;
                    }
                }
                ((CheckedListener) context).onCheckBoxClick(total);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mkList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CheckBox mkCheckBox;

        public MyViewHolder(View view) {
            super(view);
            mkCheckBox = (CheckBox) view.findViewById(R.id.mkCheckBox);
        }
    }
}

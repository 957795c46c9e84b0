package com.zalravio.amyuser.adaptor;

import android.content.Context;

import com.zalravio.amyuser.model.MicroKeyDisplayData;
import com.zalravio.amyuser.view.PostAdvActivity;

import java.util.List;

/**
 * The micro key picker for the description: the same rows, filling
 * PostAdvActivity.discriptionKeyList.
 */
public class MicroKeyDisplayForDiscriptionAdapter extends MicroKeyDisplayAdapter {

    public MicroKeyDisplayForDiscriptionAdapter(Context context, List<MicroKeyDisplayData> mkList) {
        super(context, mkList);
    }

    @Override
    protected List<String> keyList() {
        return PostAdvActivity.discriptionKeyList;
    }
}

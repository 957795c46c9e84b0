/*
 * Builds a page fragment for a position and shows the string at that index in R.array.slide_pages.
 * The position travels in the arguments bundle, which the framework keeps when it recreates the
 * fragment, so create is the way to make one.
 */
package com.zalravio.amyuser.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalravio.amyuser.R;

/**
 * One page of ScreenSlideActivity: the text of its position from R.array.slide_pages.
 */
public class ScreenSlidePageFragment extends Fragment {
    private static final String ARG_PAGE = "page";

    public static ScreenSlidePageFragment create(int pageNumber) {
        ScreenSlidePageFragment fragment = new ScreenSlidePageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_screen_slide_page, container, false);
        TextView pageText = (TextView) view.findViewById(R.id.pageText);
        // The position must run from 0 to the array length minus one, or the lookup throws.
        pageText.setText(getResources().getStringArray(R.array.slide_pages)[getArguments().getInt(ARG_PAGE)]);
        return view;
    }
}

/*
 * Runs a five-page slide show in a ViewPager, each page a fragment built from its index, with text
 * buttons to step back and forward. A click moves the pager by one page. The page-change listener
 * then sets the previous button's visibility and the next button's label for the new position, and
 * attaches fresh click handlers. A press of next on the last page closes the activity.
 */
package com.zalravio.amyuser.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.zalravio.amyuser.R;
import com.zalravio.amyuser.fragment.ScreenSlidePageFragment;

public class ScreenSlideActivity extends AppCompatActivity {

    /**
     * Sets the adapter's page count, so the last index, where next shows the finish label and
     * closes the screen, is NUM_PAGES - 1, here 4.
     */
    private final static int NUM_PAGES = 5;
    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    TextView txtViewPrev, txtViewNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_slide);
        txtViewPrev = (TextView) findViewById(R.id.action_previous);
        txtViewNext = (TextView) findViewById(R.id.action_next);
        // These handlers read mPager and mPagerAdapter, which are assigned only further down in
        // onCreate. That works because no click can arrive before onCreate returns; moving the
        // pager setup out of onCreate would leave them null when a handler runs.
        txtViewPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pressing previous on page 1 lands on page 0, so the button is hidden there; the
                // page change shows it again on the later pages. On page 0, setCurrentItem(-1) is
                // clamped to 0 by ViewPager.
                if(mPager.getCurrentItem() == 1)
                {
                    txtViewPrev.setVisibility(View.GONE);
                }else
                {
                    txtViewPrev.setVisibility(View.VISIBLE);
                }
                if(mPager.getCurrentItem()>0)
                {
                    txtViewPrev.setEnabled(true);
                }
                mPager.setCurrentItem(mPager.getCurrentItem() - 1);
            }
        });

        txtViewNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page change sets the label: "finish" on the last page (index 4), where a
                // press ends the onboarding; setCurrentItem(5) is clamped to 4.
                if (mPager.getCurrentItem() == mPagerAdapter.getCount() - 1) {
                    txtViewNext.setText(R.string.action_finish);
                    // finish() does not return early, so the setCurrentItem call below still runs
                    // on this last press.
                    finish();
                } else {
                    txtViewNext.setText(R.string.action_next);
                }
                mPager.setCurrentItem(mPager.getCurrentItem() + 1);
            }
        });


        // Instantiate a ViewPager and a PagerAdapter.
        mPager = (ViewPager) findViewById(R.id.pager);
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // The listener is registered after setAdapter, so the first page 0 gets no onPageSelected
        // call here; the buttons' first state comes from the layout.
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every page selection, by a click or a swipe, shows the buttons for the new page
                // and replaces both click listeners with handlers identical to the ones set above.
                txtViewPrev.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                // Worked case: with five pages, position 4 gets the finish label and positions 0
                // to 3 get the next label.
                txtViewNext.setText(position == mPagerAdapter.getCount() - 1 ? R.string.action_finish : R.string.action_next);
                txtViewPrev.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Copy of the previous-button handler from onCreate. A change to either
                        // copy must be made to both, or the buttons will behave differently before
                        // and after the first page change.
                        if(mPager.getCurrentItem() == 1)
                        {
                            txtViewPrev.setVisibility(View.GONE);
                        }else
                        {
                            txtViewPrev.setVisibility(View.VISIBLE);
                        }
                        if(mPager.getCurrentItem()>0)
                        {
                            txtViewPrev.setEnabled(true);
                        }
                        mPager.setCurrentItem(mPager.getCurrentItem() - 1);
                    }
                });

                txtViewNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPager.getCurrentItem() == mPagerAdapter.getCount() - 1) {
                            txtViewNext.setText(R.string.action_finish);
                            finish();
                        } else {
                            txtViewNext.setText(R.string.action_next);
                        }
                        mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                    }
                });
            }
        });
    }

    /**
     * Builds each page fragment from its index. FragmentStatePagerAdapter keeps only pages near
     * the current one and saves the state of those it removes, so getItem may be called again for
     * an index already shown.
     */
    private class  ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return ScreenSlidePageFragment.create(position);
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }

}

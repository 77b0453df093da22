/*
 * Hosts the three PBL pages in a ViewPager and keeps their shared state in static fields, which
 * outlive any one activity and which the pages read and write directly. Every onCreate builds a
 * new pager adapter that creates the timing, list or stats page by position. It uses the same
 * layout and menu resources as the OBL trainer, and the allowABFs item's check mark is kept in
 * step with this class's own static flag.
 */
package com.zenvolia.cubegym;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * The PBL trainer: page 0 times the current case, page 1 lists the cases, page 2 shows the
 * current case's stats. Its static state is shared with those pages.
 */
public class PBLTrainer extends AppCompatActivity {
    public static int index = 0;
    public static ArrayList<String> pblAlgs = new ArrayList<>();
    /**
     * Static, so it lasts as long as the process; the tests set it back to false to start as a new
     * process would.
     */
    public static boolean hasRead = false;
    public static ArrayList<String> currentCases = new ArrayList<>();
    public static boolean allowABFs = false;
    /**
     * Reassigned on every onCreate, so it points at the newest activity's pager; the tests use it
     * to change pages.
     */
    public static ViewPager viewPager;
    public static FragmentPagerAdapter pageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trainer);
        viewPager = findViewById(R.id.trainerViewPager);
        pageAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return PBLFragment.newInstance();
                }
                // Any position other than 0 and 1 gets the stats page, and getCount keeps
                // positions within 0 to 2.
                return position == 1 ? new PBLListFragment() : PBLStatsFragment.newInstance();
            }

            @Override
            public int getCount() {
                return 3;
            }
        };
        viewPager.setAdapter(pageAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.trainer, menu);
        menu.findItem(R.id.allowABFs).setChecked(allowABFs);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The new value is the opposite of the item's current mark, and onCreateOptionsMenu
        // restores the mark from it when the menu is rebuilt.
        allowABFs = !item.isChecked();
        item.setChecked(allowABFs);
        return true;
    }
}

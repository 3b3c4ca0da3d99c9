/*
 * Hosts two pages, a profit list and a gold list, in a ViewPager tied to a TabLayout under a
 * title. initViews builds both fragments and puts them in fragmentList in the same order as
 * mTitles. It then wraps that list in a FragmentPagerAdapter that takes its page count from the
 * list and its titles from the array. Paging in a ViewPager does not hide or show fragments, so
 * selecting a tab calls onHiddenChanged(false) on that page's fragment, and the first page gets
 * the same call during setup.
 */
package com.eldadex.mall.main.tab1.bonusPools;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.eldadex.mall.R;
import com.eldadex.mall.main.tab1.bonusPools.gold.GoldFragment;
import com.eldadex.mall.main.tab1.bonusPools.profit.ProfitFragment;
import com.eldadex.mall.mvp.BaseMVPActivity;

import java.util.ArrayList;
import java.util.List;

public class BonusPoolsActivity extends BaseMVPActivity implements View.OnClickListener {

    public ProfitFragment profitFragment;
    private GoldFragment goldFragment;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragmentList;
    private FragmentPagerAdapter pageAdapter;
    /**
     * Tab titles, indexed by the same position as fragmentList; getPageTitle and the label loop
     * below assume both hold two entries.
     */
    private final String[] mTitles = { "利润", "金币" };

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab1bonus_pools);
    }

    @Override
    public void initViews() {
        ((TextView) getView(R.id.mTvTitle)).setText("奖金池");

        tabLayout = getView(R.id.tabLayout);
        viewPager = getView(R.id.viewPager);

        fragmentList = new ArrayList<>();

        if (profitFragment == null)
            profitFragment = new ProfitFragment();

        if (goldFragment == null) {
            goldFragment = new GoldFragment();
        }

        fragmentList.add(profitFragment);
        fragmentList.add(goldFragment);

        pageAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        };
        viewPager.setAdapter(pageAdapter);
        // A limit equal to the page count keeps every page alive, so swiping back does not rebuild
        // a fragment.
        viewPager.setOffscreenPageLimit(mTitles.length);

        tabLayout.setupWithViewPager(viewPager);

        // getTabAt returns null past the last tab, so this loop relies on setupWithViewPager
        // having made one tab per title.
        for (int i = 0; i < mTitles.length; i++)
            tabLayout.getTabAt(i).setText(mTitles[i]);

        fragmentList.get(0).onHiddenChanged(false);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                fragmentList.get(tab.getPosition()).onHiddenChanged(false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow in the title bar closes the screen.
            case R.id.mIvTitleBack:
                finish();
                break;
        }
    }
}

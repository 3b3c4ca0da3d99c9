/*
 * Shows the user's orders as six swipeable tabs: five ProductOrderFragment pages, each given an
 * order status code, followed by one AfterSaleFragment page. initViews builds the fragments, the
 * pager adapter and the tab strip, and initData then selects the tab that the launching intent
 * asks for. Selecting a tab calls onHiddenChanged(false) on the chosen page. getNewData asks every
 * page to reload, and AfterSaleFragment calls it when an order detail screen returns RESULT_OK.
 */
package com.eldadex.mall.main.tab4.order;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.eldadex.mall.R;
import com.eldadex.mall.main.tab4.order.afterSale.AfterSaleFragment;
import com.eldadex.mall.main.tab4.order.product.ProductOrderFragment;
import com.eldadex.mall.mvp.BaseMVPActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单 --所有订单
 */
public class OrderActivity extends BaseMVPActivity implements View.OnClickListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Pages in tab order: positions 0 to 4 hold ProductOrderFragment and position 5 holds the
     * after-sale page. getItem, getCount and both cast loops rely on this layout.
     */
    private List<Fragment> fragmentList1;
    public ProductOrderFragment oneProFragment, twoProFragment, threeProFragment, fourProFragment, fiveProFragment;
    private AfterSaleFragment sixProFragment;//售后页面
    private FragmentPagerAdapter pageAdapter1;
    /**
     * One title per page. Its length (6) also sets the offscreen page limit and the bound of the
     * tab text loop.
     */
    private String[] mNumberTitles = {"全部", "待支付", "待发货", "待收货", "已完成", "售后"};
    /**
     * Status codes for the first five pages only, matched by index: page 0 gets "0", page 3 gets
     * "3", page 4 gets "5". Because it has five entries, the cast loops never reach the after-sale
     * page at index 5.
     */
    private String[] numberStatusTypes = {"0", "1", "2", "3", "5"};

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab4_order);
    }

    @Override
    public void initViews() {
        ((TextView) getView(R.id.mTvTitle)).setText("我的订单");
        tabLayout = getView(R.id.tabLayout);
        viewPager = getView(R.id.viewPager);
        fragmentList1 = new ArrayList<>();

        if (null == oneProFragment) {
            oneProFragment = new ProductOrderFragment();
        }
        if (null == twoProFragment) {
            twoProFragment = new ProductOrderFragment();
        }
        if (null == threeProFragment) {
            threeProFragment = new ProductOrderFragment();
        }

        if (null == fourProFragment) {
            fourProFragment = new ProductOrderFragment();
        }
        if (null == fiveProFragment) {
            fiveProFragment = new ProductOrderFragment();
        }
        if (null == sixProFragment) {
            sixProFragment = new AfterSaleFragment();
        }

        fragmentList1.add(oneProFragment);
        fragmentList1.add(twoProFragment);
        fragmentList1.add(threeProFragment);
        fragmentList1.add(fourProFragment);
        fragmentList1.add(fiveProFragment);
        fragmentList1.add(sixProFragment);
        for (int i = 0; i < numberStatusTypes.length; i++) {
            ((ProductOrderFragment) fragmentList1.get(i)).setStatus_type(numberStatusTypes[i]);
        }

        pageAdapter1 = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList1.get(position);
            }


            @Override
            public int getCount() {
                return fragmentList1.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mNumberTitles[position];
            }
        };
        viewPager.setAdapter(pageAdapter1);
        // With a limit of 6, all six pages stay attached, so switching tabs does not destroy and
        // rebuild their views.
        viewPager.setOffscreenPageLimit(mNumberTitles.length);
        // setupWithViewPager creates one tab per adapter page, so getTabAt(i) in the loop below
        // exists for i from 0 to 5.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < mNumberTitles.length; i++) {
            tabLayout.getTabAt(i).setText(mNumberTitles[i]);

        }
        // The first page is on screen before any tab event fires, so it gets the visible signal
        // directly. The other pages get it from onTabSelected.
        fragmentList1.get(0).onHiddenChanged(false);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                fragmentList1.get(tab.getPosition()).onHiddenChanged(false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
        // The "index" extra picks the starting tab and defaults to 0. It must be a tab position
        // from 0 to 5 for getTabAt to return a tab.
        final int index = getIntent().getIntExtra("index", 0);
        // Posting runs the switch on a later pass of the UI thread, after the tab strip built in
        // initViews is in place.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(index);
                tabLayout.getTabAt(index).select();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvTitleBack:
                finish();
                break;
        }
    }

    /**
     * Reloads every page: initData on the five order pages, then on the after-sale page. initViews
     * must have run first, because it fills fragmentList1 and sixProFragment.
     */
    public void getNewData() {
        for (int i = 0; i < numberStatusTypes.length; i++) {
            ((ProductOrderFragment) fragmentList1.get(i)).initData();
        }
        sixProFragment.initData();
    }

}

/*
 * Shows a three-page welcome pager and, on the last page, a button that opens MainActivity and
 * closes this screen. initData inflates the page views, wires the page listener and adapter, and
 * records a device identifier, a trial end time and a count of 1000 in ConfigurationVariable. The
 * inner adapter and listener work on the activity's mViews, mip and guide_btn.
 */
package com.velsato.yuejia.demo.tyocrfanyi;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.velsato.yuejia.demo.tyocrfanyi.base.BaseActivity;
import com.velsato.yuejia.demo.tyocrfanyi.util.ConfigurationVariable;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity {

    private ViewPager mViewPager;
    private ArrayList<View> mViews;
    private Button guide_btn;

    /**
     * These are page images indexed by page position. The array's length must match the number of
     * views in mViews, or instantiateItem would index past its end.
     */
    private int[] mip = new int[]{
            R.mipmap.icon_guide01,
            R.mipmap.icon_guide02,
            R.mipmap.icon_guide03
    };


    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guide);
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.guide_pager);
        guide_btn = findViewById(R.id.guide_btn);
        mViews = new ArrayList<>();
    }

    @Override
    protected void initData() {
        mViewPager.setCurrentItem(0);
        // The same layout is inflated three times to get three separate view objects.
        // instantiateItem casts each root to ImageView, so the layout's root must be an ImageView.
        mViews.add(getLayoutInflater().inflate(R.layout.guide_view01, null));
        mViews.add(getLayoutInflater().inflate(R.layout.guide_view01, null));
        mViews.add(getLayoutInflater().inflate(R.layout.guide_view01, null));
        mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
        mViewPager.setAdapter(new MyPagerAdapter());
        guide_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuideActivity.this.openActivity(MainActivity.class);
                GuideActivity.this.finish();
            }
        });
        //获取唯一标识
        ConfigurationVariable.setIdentification(Utils.getDevice(GuideActivity.this));
        //试用截止时间：当前时间加三天
        day = System.currentTimeMillis();
        // 259200000 ms is 3 × 24 × 3600 × 1000, so a start time t gives a deadline of t plus
        // exactly three days.
        day = day + 259200000L;
        ConfigurationVariable.setPayTime(day);
        ConfigurationVariable.setUserCount(1000);
    }

    @Override
    public void releaseMemory() {

    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }


    /**
     * Holds the trial deadline computed in initData; it starts at 0 and is overwritten each time
     * initData runs.
     */
    private long day = 0;

    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Index 2 is the last of the three pages, so the button appears only there and hides
            // again if the user swipes back.
            if (position == 2) {
                guide_btn.setVisibility(View.VISIBLE);
            } else {
                guide_btn.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private class MyPagerAdapter extends PagerAdapter {

        /**
         * Detaches the page's view from the pager; mViews keeps it, so instantiateItem can add the
         * same view again later.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mViews.get(position));
        }

        /**
         * 获得item的数量
         */
        @Override
        public int getCount() {
            return mViews.size();
        }

        /**
         * 此方法用来判断显示的是否是同一张图片，这里我们将两个参数相比较返回即可
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        //这个方法返回一个对象，这个对象表明了PagerAdapter适配器选择哪个对象放在当前的ViewPager中,这里我们返回当前的View即可
        @Override
        public Object instantiateItem(View container, int position) {
            ((ImageView) mViews.get(position)).setImageResource(mip[position]);
            ((ViewPager) container).addView(mViews.get(position));
            // Returning the view itself as the page key is what lets isViewFromObject match pages
            // by identity.
            return mViews.get(position);
        }
    }
}

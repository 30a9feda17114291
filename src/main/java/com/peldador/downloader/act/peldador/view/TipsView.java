/*
 * Pairs a ViewPager of caller-supplied pages with a row of indicator dots in dotLayout. The
 * two-argument constructor inflates the layout and finds both views, so setPagerViews has to run
 * after construction. setPagerViews installs a ViewPagerAdapter, adds one dot per page with the
 * first marked selected, and registers a page listener that re-marks the dot matching the selected
 * page.
 */
package com.peldador.downloader.act.peldador.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import common.ColorResUtil;
import display.DensityUtil;

import com.peldador.downloader.sing.downloader.forsmule.R;

import java.util.ArrayList;
import java.util.List;

public class TipsView extends LinearLayout {
    public ViewPager pager;
    public LinearLayout dotLayout;

    public TipsView(Context context) {
        this(context,null);
    }

    public void setPagerViews(ArrayList<View> pagerViews) {
        ViewPagerAdapter adapter =  new ViewPagerAdapter(pagerViews);
        pager.setAdapter(adapter);
        // Each dot is an 8dp by 4dp View with a 14dp start margin. Dots are appended to whatever
        // dotLayout already holds, so a second call adds a second set of dots and another
        // listener.
        for(int i=0;i< pagerViews.size();i++){
            View view = new View(getContext());
            if(i == 0){
                view.setBackground(ColorResUtil.getDrawable(R.drawable.home_dial_guide_select_dot));
            } else {
                view.setBackground(ColorResUtil.getDrawable(R.drawable.home_dial_guide_unselect_dot));
            }
            LayoutParams layoutParams = new LayoutParams(DensityUtil.dp2px(8.0f), DensityUtil.dp2px(4.0f));
            layoutParams.setMarginStart(DensityUtil.dp2px(14.0f));
            dotLayout.addView(view,layoutParams);
        }

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every dot is reset, so the previous selection is cleared without tracking it;
                // dot i matches page i because the dots were added in page order.
                for(int i = 0; i< dotLayout.getChildCount(); i++){
                    View view = dotLayout.getChildAt(i);
                    if(i == position){
                        view.setBackgroundResource(R.drawable.home_dial_guide_select_dot);
                    } else {
                        view.setBackgroundResource(R.drawable.home_dial_guide_unselect_dot);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Serves the given View list as pages and never creates views of its own.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        public List<View> views;
        public ViewPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same View objects are reused, so destroyItem must detach a page before it is
            // added again, since a View can have only one parent.
            View v = views.get(position);
            container.addView(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            return v;
        }

        @Override
        public float getPageWidth(int position) {
            // Each page takes 80% of the pager width, leaving part of the next page visible.
            return 0.8f;
        }
    }
    public TipsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_tips_view,this);
        pager = findViewById(R.id.guide_view_pager);
        dotLayout = findViewById(R.id.guide_dot_layout);
    }
}

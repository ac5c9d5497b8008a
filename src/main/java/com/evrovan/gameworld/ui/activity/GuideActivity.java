/*
 * Shows three full-screen guide images in a pager and then opens MainActivity. The user leaves
 * either by tapping the last page or by overscrolling past it. The overscroll is detected through
 * the pager's private right edge effect, read by reflection. GuidePagerAdapter serves prebuilt
 * page views, attaching them to the pager and detaching them from it.
 */
package com.evrovan.gameworld.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EdgeEffect;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.config.ActionReporter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseFragmentActivity {

    LayoutInflater inflater;
    List<View> pages;
    ViewPager viewPager;
    GuidePagerAdapter pagerAdapter;

    EdgeEffect leftEdgeEffect;
    EdgeEffect rightEdgeEffect;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_activity);

        inflater = getLayoutInflater();
        pages = new ArrayList<>();

        pages.add(createPage(R.drawable.guide1));
        pages.add(createPage(R.drawable.guide2));
        pages.add(createPage(R.drawable.guide3));

        // Only the last page gets a click listener.
        RelativeLayout lastPage = (RelativeLayout) pages.get(pages.size() - 1);
        lastPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMain();
            }
        });

        pagerAdapter = new GuidePagerAdapter(pages);
        viewPager = (ViewPager) findViewById(R.id.welcome_page);
        // With three pages and a limit of 2, every page stays attached from any position once it
        // has been created.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);

        // Read the pager's private edge effects so overscrolling past the last page can be detected
        try {
            // getDeclaredField looks only at the exact runtime class. If the layout uses a
            // ViewPager subclass, it throws, the catch runs, and both effects stay null.
            Field leftEdgeField = viewPager.getClass().getDeclaredField("mLeftEdge");
            Field rightEdgeField = viewPager.getClass().getDeclaredField("mRightEdge");
            if (leftEdgeField != null && rightEdgeField != null) {
                leftEdgeField.setAccessible(true);
                rightEdgeField.setAccessible(true);
                leftEdgeEffect = (EdgeEffect) leftEdgeField.get(viewPager);
                rightEdgeEffect = (EdgeEffect) rightEdgeField.get(viewPager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // The swipe exit works only when the reflection above succeeded. Otherwise only
                // the tap on the last page leaves. The glow keeps scrolling after the first exit,
                // which must not start the main screen again.
                if (rightEdgeEffect != null && !rightEdgeEffect.isFinished() && !isFinishing()) {
                    gotoMain();
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });

    }


    /**
     * Inflates a guide page showing the given image.
     */
    private View createPage(int imageResource) {
        // Inflating with a null parent ignores the root's layout params from the XML.
        RelativeLayout page = (RelativeLayout) inflater.inflate(R.layout.guide_page, null);
        ImageView image = (ImageView) page.findViewById(R.id.guide_image);
        image.setBackgroundResource(imageResource);
        return page;
    }


    private static class GuidePagerAdapter extends PagerAdapter {

        private List<View> pages;

        public GuidePagerAdapter(List<View> pages) {
            this.pages = pages;
        }


        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return pages == null ? 0 : pages.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pages.get(position), 0);
            return pages.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pages.get(position));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

    /**
     * To Main Activity
     */
    private void gotoMain() {
        ActionReporter.report(381);
        Intent intent = new Intent();
        // With CLEAR_TOP, a MainActivity already in the task is brought forward and the activities
        // above it are cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

}

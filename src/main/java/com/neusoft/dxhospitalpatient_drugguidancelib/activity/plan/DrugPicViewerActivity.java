/*
 * Shows a swipeable gallery of pictures. The picture URI strings come from the launching intent
 * under "pic", and the starting page comes from "pos". initDatas first parses the strings into
 * urlList, then attaches a ViewPager whose adapter builds one DrugPictureSlideFragment per Uri. It
 * also keeps a "current/total" indicator in step with paging. The parsing must happen before the
 * adapter is set, because getCount and getItem read urlList directly.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.activity.plan;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.neusoft.dxhospitalpatient_drugguidancelib.R;
import com.neusoft.dxhospitalpatient_drugguidancelib.fragment.plan.DrugPictureSlideFragment;
import com.niox.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DrugPicViewerActivity extends BaseActivity {


    private TextView tv_indicator;
    private TextView tv_back;
    private ViewPager viewPager;
    private ArrayList<String> uriStringList;
    /**
     * Parsed picture list that the adapter reads; it stays empty when the "pic" extra is missing
     * or empty, so the pager shows no pages and the indicator reads "1/0" with the default
     * position.
     */
    private List<Uri> urlList;
    private int curIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_drug_pic_viewer;
    }

    @Override
    public void initDatas() {
        urlList = new ArrayList<>();
        uriStringList = getIntent().getStringArrayListExtra("pic");
        // Index of the page shown first, defaulting to 0 when the intent carries no "pos".
        curIndex = getIntent().getIntExtra("pos", 0);

        if (uriStringList != null && uriStringList.size() > 0) {

            getStringToUri();
        }

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tv_indicator = (TextView) findViewById(R.id.tv_indicator);
        tv_back = (TextView) findViewById(R.id.tv_back);
        viewPager.setAdapter(new PictureSlidePagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Indicator is 1-based, so position 2 with 5 pictures shows "3/5".
                tv_indicator.setText(String.valueOf(position + 1) + "/" + urlList.size());
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setCurrentItem(curIndex);
        // Sets the indicator once directly for the starting page, e.g. pos 0 with 4 pictures gives
        // "1/4".
        tv_indicator.setText(String.valueOf(curIndex + 1) + "/" + urlList.size());
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Parses each string with Uri.parse and appends it in order, so page i shows picture i of the
     * extra.
     */
    private void getStringToUri() {
        for (int i = 0; i < uriStringList.size(); i++) {
            Uri imgUri = Uri.parse(uriStringList.get(i));
            urlList.add(imgUri);
        }
    }

    /**
     * FragmentStatePagerAdapter creates page fragments on demand and may destroy off-screen ones,
     * so getItem must be able to rebuild any page from urlList alone.
     */
    private class PictureSlidePagerAdapter extends FragmentStatePagerAdapter {
        public PictureSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return DrugPictureSlideFragment.newInstance(urlList.get(position));
        }

        @Override
        public int getCount() {
            return urlList.size();
        }
    }
}

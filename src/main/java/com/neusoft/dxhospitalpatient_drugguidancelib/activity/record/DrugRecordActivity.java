/*
 * Shows medication records in three swipeable tabs (by calendar, by date, by drug) under a
 * segmented header bar. initDatas fills the fragment list, attaches it to the ViewPager and
 * selects the tab held in currentTag. After that, header taps and page swipes both go through
 * setSelected, which is the one place that repaints the bar and moves the pager. The fragment list
 * order must match the DRUG_BY_* constants, because those constants are used directly as page
 * positions.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.activity.record;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.neusoft.dxhospitalpatient_drugguidancelib.R;
import com.neusoft.dxhospitalpatient_drugguidancelib.adapter.record.DrugViewPagerAdapter;
import com.neusoft.dxhospitalpatient_drugguidancelib.fragment.record.DrugByCalendarFragment;
import com.neusoft.dxhospitalpatient_drugguidancelib.fragment.record.DrugByDateFragment;
import com.neusoft.dxhospitalpatient_drugguidancelib.fragment.record.DrugByDrugFragment;
import com.niox.base.BaseFragmentActivity;

import java.util.ArrayList;

public class DrugRecordActivity extends BaseFragmentActivity {

    @BindView(R.id.tv_by_calendar)
    TextView tvByCalendar;

    @BindView(R.id.tv_by_date)
    TextView tvByDate;

    @BindView(R.id.tv_by_drug)
    TextView tvByDrug;

    @BindView(R.id.vp_content)
    ViewPager mViewpager;

    @BindView(R.id.lly_bar)
    LinearLayout llyBar;

    @BindView(R.id.tv_common_head)
    TextView tvCommonHead;

    @BindView(R.id.lly_back)
    LinearLayout llyBack;

    /**
     * Page list handed to the pager adapter; index i holds the fragment for tab constant i.
     */
    private ArrayList<Fragment> viewContainter = new ArrayList<Fragment>();

    /**
     * Tab indices shared by the header labels and the ViewPager positions; they must stay 0, 1, 2
     * in the same order that initFragment adds the fragments.
     */
    public static final int DRUG_BY_CALENDAR = 0;
    public static final int DRUG_BY_DATE = 1;
    public static final int DRUG_BY_DRUG = 2;

    /**
     * Currently selected tab; as an int field it starts at 0, so the calendar page opens first.
     */
    private int currentTag;

    @Override
    public int getLayoutId() {
        return R.layout.activity_drug_record;
    }

    @Override
    public void initDatas() {
        tvCommonHead.setText(getString(R.string.drug_record));

        // Must run before the adapter is created, because the adapter is given this same list.
        initFragment();

        mViewpager.setAdapter(new DrugViewPagerAdapter(getSupportFragmentManager(), viewContainter));
        // With three pages and a limit of 3 on each side, no page ever falls outside the limit:
        // from page 0, pages 1 and 2 are both in range, so all three fragments stay alive while
        // swiping.
        mViewpager.setOffscreenPageLimit(3);

        mViewpager.setCurrentItem(currentTag);
        setSelected(currentTag);

        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the header in step with swipes; setSelected then asks for the page already
                // shown, which selects no new page, so this does not loop.
                setSelected(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void initFragment() {
        Fragment mDrugByCalendarFragment = new DrugByCalendarFragment();
        Fragment mDrugByDateFragment = new DrugByDateFragment();
        Fragment mDrugByDrugFragment = new DrugByDrugFragment();

        viewContainter.add(mDrugByCalendarFragment);
        viewContainter.add(mDrugByDateFragment);
        viewContainter.add(mDrugByDrugFragment);
    }

    @OnClick({R.id.tv_by_calendar, R.id.tv_by_date, R.id.tv_by_drug, R.id.lly_back})
    public void onViewClicked(View view) {
        // Back leaves the screen; each tab label maps to its constant, and setSelected both
        // restyles the bar and switches the page.
        int viewId = view.getId();
        if (viewId == R.id.lly_back) {
            onBackPressed();
        } else if (viewId == R.id.tv_by_calendar) {
            setSelected(DRUG_BY_CALENDAR);
        } else if (viewId == R.id.tv_by_date) {
            setSelected(DRUG_BY_DATE);
        } else if (viewId == R.id.tv_by_drug) {
            setSelected(DRUG_BY_DRUG);
        }
    }

    /**
     * Records the index, swaps the bar background for the matching segment drawable, colours the
     * chosen label white and the other two in the primary colour, then moves the pager. An index
     * other than 0, 1 or 2 only updates currentTag and changes nothing on screen.
     */
    private void setSelected(int selectIndex) {
        currentTag = selectIndex;
        switch (selectIndex) {
            case DRUG_BY_CALENDAR:
                llyBar.setBackgroundResource(R.drawable.drug_segmented_control);

                tvByCalendar.setTextColor(getResources().getColor(R.color.white));
                tvByDate.setTextColor(getResources().getColor(R.color.primary_color));
                tvByDrug.setTextColor(getResources().getColor(R.color.primary_color));

                mViewpager.setCurrentItem(currentTag);

                break;

            case DRUG_BY_DATE:
                llyBar.setBackgroundResource(R.drawable.drug_segmented_control2);

                tvByCalendar.setTextColor(getResources().getColor(R.color.primary_color));
                tvByDate.setTextColor(getResources().getColor(R.color.white));
                tvByDrug.setTextColor(getResources().getColor(R.color.primary_color));

                mViewpager.setCurrentItem(currentTag);
                break;

            case DRUG_BY_DRUG:
                llyBar.setBackgroundResource(R.drawable.drug_segmented_control3);

                tvByCalendar.setTextColor(getResources().getColor(R.color.primary_color));
                tvByDate.setTextColor(getResources().getColor(R.color.primary_color));
                tvByDrug.setTextColor(getResources().getColor(R.color.white));

                mViewpager.setCurrentItem(currentTag);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binds the @BindView fields and the @OnClick handler to this activity's views.
        ButterKnife.bind(this);

    }

}

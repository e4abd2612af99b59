/*
 * Runs a medication-guidance home screen with two lists, today's medication reminders and health
 * news, each filled by a presenter that calls back into this activity through its contract View
 * interface. initDatas reads the hospital id from the launching intent, attaches both presenters
 * to this activity, builds each adapter around a list the activity owns, and sends both requests;
 * onRestart sends them again. Each success callback clears and refills its list, notifies its
 * adapter, and shows or hides its section depending on whether any items came back. Clicks on the
 * header rows are routed by view id to other screens, and hospitalId is passed to the screens that
 * take it.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.neusoft.dxhospitalpatient_drugguidancelib.R;
import com.neusoft.dxhospitalpatient_drugguidancelib.activity.news.DrugNewsActivity;
import com.neusoft.dxhospitalpatient_drugguidancelib.activity.news.DrugNewsDetailActivity;
import com.neusoft.dxhospitalpatient_drugguidancelib.activity.plan.DrugPlanActivity;
import com.neusoft.dxhospitalpatient_drugguidancelib.activity.record.DrugRecordActivity;
import com.neusoft.dxhospitalpatient_drugguidancelib.activity.remind.DrugRemindListActivity;
import com.neusoft.dxhospitalpatient_drugguidancelib.adapter.news.DrugNewsAdapter;
import com.neusoft.dxhospitalpatient_drugguidancelib.adapter.remind.DrugRemindTodayAdapter;
import com.neusoft.dxhospitalpatient_drugguidancelib.contract.GetNewsContract;
import com.neusoft.dxhospitalpatient_drugguidancelib.contract.GetPharmacyNoticeContract;
import com.neusoft.dxhospitalpatient_drugguidancelib.presenter.GetNewsPresenter;
import com.neusoft.dxhospitalpatient_drugguidancelib.presenter.GetPharmacyNoticePresenter;
import com.niox.api1.tf.resp.GetNewsResp;
import com.niox.api1.tf.resp.GetPharmacyNoticeResp;
import com.niox.api1.tf.resp.NewsDto;
import com.niox.api1.tf.resp.PharmacyNoticesDto;
import com.niox.base.BaseActivity;
import com.niox.db.utils.cache.NXThriftPrefUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DrugGuidanceActivity extends BaseActivity implements GetPharmacyNoticeContract.View, GetNewsContract.View {

    @BindView(R.id.lly_drug_remind)
    LinearLayout llyDrugRemind;
    @BindView(R.id.lly_drug_plan)
    LinearLayout llyDrugPlan;
    @BindView(R.id.lly_drug_record)
    LinearLayout llyDrugRecord;
    @BindView(R.id.lly_back)
    LinearLayout llyBack;
    @BindView(R.id.tv_common_head)
    TextView tvCommonHead;
    @BindView(R.id.lly_more_news)
    LinearLayout llyMoreNews;
    @BindView(R.id.rcv_today_drug)
    RecyclerView rcvTodayDrug;
    @BindView(R.id.rcv_news)
    RecyclerView rcvNews;
    @BindView(R.id.lly_today_drug)
    LinearLayout llyTodayDrug;
    @BindView(R.id.tv_today)
    TextView tvToday;
    @BindView(R.id.lly_news)
    LinearLayout llyNews;


    /**
     * 今日用药提醒
     */
    private ArrayList<PharmacyNoticesDto> mTodayDrugDatas;
    /**
     * Holds the latest notice response as received, including one with a non-zero status; it is
     * only written in this class, never read.
     */
    private GetPharmacyNoticeResp mResp;
    GetPharmacyNoticePresenter getPharmacyNoticePresenter;
    private DrugRemindTodayAdapter todayDrugAdapter;

    /**
     * 获取健康资讯
     */
    private ArrayList<NewsDto> mNewsDatas;
    private GetNewsResp mNewsResp;
    GetNewsPresenter getNewsPresenter;
    private DrugNewsAdapter newsAdapter;


    /**
     * Forwarded to the news request, the news detail screen, the plan screen and the news list
     * screen.
     */
    private int hospitalId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_drug_guidance;
    }

    @Override
    public void initDatas() {

        // If the launching intent has no "hospitalId" extra, the id defaults to 0, and that 0 is
        // what gets forwarded everywhere.
        hospitalId = getIntent().getIntExtra("hospitalId", 0);

        //今日用药提醒
        getPharmacyNoticePresenter = new GetPharmacyNoticePresenter();
        getPharmacyNoticePresenter.setViewListener(this);

        //新闻资讯
        getNewsPresenter = new GetNewsPresenter();
        getNewsPresenter.setViewListener(this);

        tvCommonHead.setText(getString(R.string.drug_guide));

        mNewsDatas = new ArrayList<>();
        // The callbacks only clear and refill this list object and never reassign it. The item
        // click below also indexes into it by the adapter position.
        newsAdapter = new DrugNewsAdapter(this, mNewsDatas, 0);
        newsAdapter.setRecycleItemClickListener(new DrugNewsAdapter.RecycleItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                //跳转至药品资讯详情
                Intent intent = new Intent(DrugGuidanceActivity.this, DrugNewsDetailActivity.class);
                intent.putExtra("hospitalId", hospitalId);
                // The detail screen receives only the tapped item's news URL and the hospital id,
                // and pos must be a valid index into mNewsDatas.
                intent.putExtra("url", mNewsDatas.get(pos).getNewsUrl());
                startActivity(intent);
            }
        });

        mTodayDrugDatas = new ArrayList<>();
        todayDrugAdapter = new DrugRemindTodayAdapter(this, mTodayDrugDatas);
        todayDrugAdapter.setRecycleItemClickListener(new DrugRemindTodayAdapter.RecycleItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Every row leads to the same full reminder list; which reminder was tapped is not
                // passed on.
                Intent intent = new Intent(DrugGuidanceActivity.this, DrugRemindListActivity.class);
                startActivity(intent);
            }
        });

        // Vertical scrolling is turned off for both lists, so neither RecyclerView scrolls its own
        // content up or down.
        LinearLayoutManager newsLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        LinearLayoutManager tdrugLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        rcvNews.setLayoutManager(newsLayoutManager);
        rcvNews.setAdapter(newsAdapter);

        rcvTodayDrug.setLayoutManager(tdrugLayoutManager);
        rcvTodayDrug.setAdapter(todayDrugAdapter);

        // One loading indicator covers two requests. Each success or error callback calls
        // hideLoading, so the first answer to arrive hides it.
        showLoading();
        //加载今日可服用的药品
        getPharmacyNoticePresenter.getPharmacyNotice(this);
        //加载健康资讯
        getNewsPresenter.getNews(this, hospitalId, "17", null);

    }

    /**
     * Six ids share this handler, and the branches below choose the target by comparing view ids.
     * The reminder row and the today section both open the reminder list.
     */
    @OnClick({R.id.lly_back, R.id.lly_drug_remind, R.id.lly_drug_plan, R.id.lly_drug_record, R.id.lly_today_drug, R.id.lly_more_news})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.lly_back) {
            onBackPressed();
        } else if (view.getId() == R.id.lly_drug_remind || view.getId() == R.id.lly_today_drug) {
            Intent intent = new Intent(this, DrugRemindListActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.lly_drug_plan) { //用药计划
            // The plan screen needs a stored token. If it is missing (the default "" is empty),
            // the user is sent to the login route instead, and the plan screen does not open until
            // they tap again.
            if (TextUtils.isEmpty(NXThriftPrefUtils.getToken(this,""))){
                ARouter.getInstance().build("/main/login").navigation();
            }else{
                Intent intent = new Intent(this, DrugPlanActivity.class);
                intent.putExtra("hospitalId", hospitalId);
                startActivity(intent);

            }

        } else if (view.getId() == R.id.lly_drug_record) {
            Intent intent = new Intent(this, DrugRecordActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.lly_more_news) {
            Intent intent = new Intent(this, DrugNewsActivity.class);
            intent.putExtra("hospitalId", hospitalId);
            startActivity(intent);
        }
    }

    /**
     * An error from either presenter hides the loading indicator and shows its message; completion
     * leaves the screen unchanged.
     */
    @Override
    public void showError(String error) {
        hideLoading();
        // Because of the string concatenation, a null message shows as the text "null" instead of
        // failing.
        Toast.makeText(this, "" + error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Nothing happens here; the loading indicator is hidden in the success and error callbacks
     * instead.
     */
    @Override
    public void complete() {

    }

    @Override
    public void onGetNewsSuccess(GetNewsResp resp) {
        hideLoading();
        mNewsResp = resp;

        // Only a header status of 0 counts as success. Any other status shows the header message
        // and leaves the current news items untouched.
        if (resp != null && resp.getHeader().getStatus() == 0) {

            mNewsDatas.clear();
            // When the response carries no news list at all, the section is hidden, the same as
            // when the list is empty.
            if (resp.getNewsDtos() != null) {
                mNewsDatas.addAll(resp.getNewsDtos());
                newsAdapter.notifyDataSetChanged();
                if (mNewsDatas.size() > 0) {
                    llyNews.setVisibility(View.VISIBLE);
                } else {
                    llyNews.setVisibility(View.GONE);
                }
            } else {
                llyNews.setVisibility(View.GONE);
            }

        } else {
            Toast.makeText(this, "" + resp.getHeader().getMsg(), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onGetPharmacyNoticeSuccess(GetPharmacyNoticeResp resp) {
        hideLoading();
        mResp = resp;
        if (resp != null && resp.getHeader().getStatus() == 0) {

            mTodayDrugDatas.clear();
            // The notice list replaces any earlier items, so refreshing in onRestart does not
            // duplicate rows.
            mTodayDrugDatas.addAll(resp.getPharmacyNotices());
            todayDrugAdapter.notifyDataSetChanged();
            if (mTodayDrugDatas.size() > 0) {
                llyTodayDrug.setVisibility(View.VISIBLE);
                //显示今天的日期
                long time = System.currentTimeMillis();
                Date date = new Date(time);
                // The date comes from the device clock, not from the response. It is formatted as
                // year-month-day followed by the full weekday name in the default locale.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd EEEE");
                tvToday.setText(""+ dateFormat.format(date));
            } else {
                llyTodayDrug.setVisibility(View.GONE);
            }

        } else {
            Toast.makeText(this, "" + resp.getHeader().getMsg(), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound fields stay null until this bind call finishes, so code that reads them relies
        // on it having already run.
        ButterKnife.bind(this);
    }


    @Override
    protected void onRestart() {
        // Runs when the user returns from a screen opened here, such as the reminder list or plan
        // screen, so both sections are reloaded to show any changes made there.
        super.onRestart();

        showLoading();
        //加载今日可服用的药品
        getPharmacyNoticePresenter.getPharmacyNotice(this);
        //加载健康资讯
        getNewsPresenter.getNews(this, hospitalId, "17", null);
    }
}

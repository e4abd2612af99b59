/*
 * Shows a list of news items fetched by a presenter for the hospital id passed in the launching
 * intent, and opens a detail screen with an item's url when the item is tapped. initDatas
 * registers this activity as the presenter's view, builds the adapter over mDatas and attaches it,
 * and only then starts the request. onGetNewsSuccess refills mDatas in place and notifies the
 * adapter. The click handler reads from that same list by position.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.activity.news;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.neusoft.dxhospitalpatient_drugguidancelib.R;
import com.neusoft.dxhospitalpatient_drugguidancelib.R2;
import com.neusoft.dxhospitalpatient_drugguidancelib.adapter.news.DrugNewsAdapter;
import com.neusoft.dxhospitalpatient_drugguidancelib.contract.GetNewsContract;
import com.neusoft.dxhospitalpatient_drugguidancelib.presenter.GetNewsPresenter;
import com.niox.api1.tf.resp.GetNewsResp;
import com.niox.api1.tf.resp.NewsDto;
import com.niox.base.BaseActivity;

import java.util.ArrayList;

public class DrugNewsActivity extends BaseActivity implements GetNewsContract.View {


    @BindView(R2.id.lly_back)
    LinearLayout llyBack;
    @BindView(R2.id.tv_common_head)
    TextView tvCommonHead;
    @BindView(R2.id.rcv_drug_new)
    RecyclerView rcvDrugNew;
    /**
     * Set from the "hospitalId" extra and falls back to 0 when the intent lacks it.
     */
    private int hospitalId;
    GetNewsPresenter getNewsPresenter;
    private ArrayList<NewsDto> mDatas;
    private DrugNewsAdapter mAdapter;
    private GetNewsResp mNewsResp;

    @Override
    public int getLayoutId() {
        return R.layout.activity_drug_news;
    }

    @Override
    public void initDatas() {
        getNewsPresenter = new GetNewsPresenter();
        // Registered before getNews so the success and error callbacks reach this activity.
        getNewsPresenter.setViewListener(this);
        hospitalId = getIntent().getIntExtra("hospitalId", 0);
        tvCommonHead.setText(getString(R.string.drug_news));

        mDatas = new ArrayList<NewsDto>();
        // mDatas is cleared and refilled rather than replaced, so the instance handed to the
        // adapter here stays the one the click handler indexes.
        mAdapter = new DrugNewsAdapter(this,mDatas,1);
        //为Adapter设置点击监听
        mAdapter.setRecycleItemClickListener(new DrugNewsAdapter.RecycleItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                Intent intent = new Intent(DrugNewsActivity.this,DrugNewsDetailActivity.class);
                // pos indexes mDatas directly, so adapter positions must follow the list's order.
                intent.putExtra("url",mDatas.get(pos).getNewsUrl());
                startActivity(intent);
            }
        });
        //设置线性管理器
        rcvDrugNew.setLayoutManager(new LinearLayoutManager(this));
        rcvDrugNew.setAdapter(mAdapter);
        // Issued after the adapter is attached, so a reply can fill the visible list.
        getNewsPresenter.getNews(this,hospitalId,"17",null);
    }

    @OnClick(R2.id.lly_back)
    public void onViewClicked() {
        onBackPressed();
    }



    @Override
    public void onGetNewsSuccess(GetNewsResp result) {
        hideLoading();
        mNewsResp = result;
        // Status 0 means success. Any other status shows the header's message, and a null result
        // changes nothing.
        if(result != null && result.getHeader().getStatus() == 0){
            mDatas.clear();
            mDatas.addAll(result.getNewsDtos());
            mAdapter.notifyDataSetChanged();
        }else if (result != null) {
            // Prefixing "" turns a null message into the text "null" instead of passing null to
            // the toast.
            Toast.makeText(this, ""+result.getHeader().getMsg(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void showError(String errorMsg) {
        Toast.makeText(this, "" + errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void complete() {

    }
}

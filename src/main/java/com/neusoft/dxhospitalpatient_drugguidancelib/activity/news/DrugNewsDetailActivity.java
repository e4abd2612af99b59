package com.neusoft.dxhospitalpatient_drugguidancelib.activity.news;

import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.neusoft.dxhospitalpatient_drugguidancelib.R;
import com.neusoft.dxhospitalpatient_drugguidancelib.R2;
import com.niox.base.BaseActivity;

/**
 * 药品资讯详情: shows the news page given under "url".
 */
public class DrugNewsDetailActivity extends BaseActivity {

    @BindView(R2.id.lly_back)
    LinearLayout llyBack;
    @BindView(R2.id.tv_common_head)
    TextView tvCommonHead;
    @BindView(R2.id.wv_detail)
    WebView mWebView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_drug_news_detail;
    }

    @Override
    public void initDatas() {
        tvCommonHead.setText(getString(R.string.drug_news));
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @OnClick(R2.id.lly_back)
    public void onViewClicked() {
        onBackPressed();
    }
}

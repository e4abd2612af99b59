/*
 * Shows a month calendar of medication plan entries with a list for the selected day. Moving to a
 * month asks GetPharmacyPlanRecordsPresenter for that month's records; the response fills
 * mCalendarDatas, redraws the coloured day markers and refilters the list for mSelectDay. Tapping
 * an entry's state or confirming a note in RoundCornerDialog sends an update through
 * UpdPharmacyNoticePresenter, and updType, mPosition and reMarkCache carry what the response needs
 * to patch the local entry. Views are bound by ButterKnife in onCreateView, so initDatas must run
 * after that.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.fragment.record;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.neusoft.dxhospitalpatient_drugguidancelib.R;
import com.neusoft.dxhospitalpatient_drugguidancelib.adapter.record.DrugCalendarItemAdapter;
import com.neusoft.dxhospitalpatient_drugguidancelib.contract.GetPharmacyPlanRecordsContract;
import com.neusoft.dxhospitalpatient_drugguidancelib.contract.UpdPharmacyNoticeContract;
import com.neusoft.dxhospitalpatient_drugguidancelib.presenter.GetPharmacyPlanRecordsPresenter;
import com.neusoft.dxhospitalpatient_drugguidancelib.presenter.UpdPharmacyNoticePresenter;
import com.niox.api1.tf.resp.GetPharmacyPlanRecordsResp;
import com.niox.api1.tf.resp.PharmacyPlanByCalendarDto;
import com.niox.api1.tf.resp.PharmacyPlanExtDto;
import com.niox.api1.tf.resp.UpdPharmacyNoticeResp;
import com.niox.base.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both presenters' view interfaces, so showError and complete serve failures from
 * either request.
 */
public class DrugByCalendarFragment extends BaseFragment implements GetPharmacyPlanRecordsContract.View, UpdPharmacyNoticeContract.View {
    @BindView(R.id.iv_advance)
    ImageView ivAdvance;
    @BindView(R.id.calendarLayout)
    CalendarLayout calendarLayout;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.calendarView)
    CalendarView calendarView;
    /**
     * Formats today as yyyyMMdd, the same shape as mSelectDay and planDate, so they can be
     * compared as strings.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyyMMdd");
    /**
     * Today's yyyyMMdd string, set once in initDatas; only the day equal to it gets the edit
     * button.
     */
    private String currentDate;
    @BindView(R.id.rcv_plan)
    RecyclerView rcvPlan;
    private DrugCalendarItemAdapter mAdapter;
    /**
     * The list the adapter was constructed with; it is cleared and refilled in place, never
     * reassigned, so the adapter keeps seeing it. Its items are the same objects held in
     * mCalendarDatas.
     */
    private ArrayList<PharmacyPlanExtDto> mDatas;
    /**
     * Per-day records of the month last loaded; replaced wholesale by each successful records
     * response.
     */
    private ArrayList<PharmacyPlanByCalendarDto> mCalendarDatas;
    Unbinder unbinder;
    private String dateStr;
    /**
     * Selected day as yyyyMMdd, matched against each planDate with contains.
     */
    private String mSelectDay;
    /**
     * Static formatter used by the two month-boundary helpers at the end of the class.
     */
    static SimpleDateFormat dateFormater = new SimpleDateFormat("yyyyMMdd");
    GetPharmacyPlanRecordsPresenter getPharmacyPlanRecordsPresenter;
    /**
     * First and last day of the month currently shown, sent as the records query range.
     */
    private String mStartTime;
    private String mEndTime;
    private GetPharmacyPlanRecordsResp mResp;
    UpdPharmacyNoticePresenter updPharmacyNoticePresenter;
    /**
     * Index into mDatas of the entry whose update is in flight; read back when the response
     * arrives.
     */
    private int mPosition;
    /**
     * 0 marks a taken-state update, 1 a note update; onUpdPharmacyNoticeSuccess branches on it. A
     * second request sent before the first answers overwrites this, mPosition and reMarkCache.
     */
    private int updType;
    /**
     * Trimmed note text of the pending note update, copied into the entry only after the server
     * reports success.
     */
    private String reMarkCache;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_drug_by_calendar;
    }

    @Override
    public void initDatas() {
        currentDate = mSimpleDateFormat.format(new Date());
        getPharmacyPlanRecordsPresenter = new GetPharmacyPlanRecordsPresenter();
        getPharmacyPlanRecordsPresenter.setViewListener(this);
        updPharmacyNoticePresenter = new UpdPharmacyNoticePresenter();
        updPharmacyNoticePresenter.setViewListener(this);
        mDatas = new ArrayList<>();
        mCalendarDatas = new ArrayList<>();
        mAdapter = new DrugCalendarItemAdapter(getActivity(), mDatas);
        mAdapter.setRecycleItemClickListener(new DrugCalendarItemAdapter.RecycleItemClickListener() {
            @Override
            public void onStateClick(int pos) {
                // 服药
                showLoading();
                // Set before the request so the response handler marks the entry taken instead of
                // storing a note; the remark is sent empty.
                updType = 0;
                mPosition = pos;
                updPharmacyNoticePresenter.updPharmacyNotice(getActivity(),mDatas.get(pos).getPlanExtId(),"");
            }

            @Override
            public void onNotesClick(int pos) {
                // Remembered so the dialog's confirm button knows which entry the note belongs to.
                mPosition = pos;
                new RoundCornerDialog(getActivity()).show();
            }
        });

        rcvPlan.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcvPlan.setAdapter(mAdapter);
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // Passes true only when the selected day's string form equals today's yyyyMMdd
                // string, so entries can be acted on only for today.
                mAdapter.setEditBtn(currentDate.equals(calendar.toString()));
                String month;
                // Zero-pads month and day so mSelectDay follows yyyyMMdd; month 3 and day 7 become
                // 03 and 07.
                if (calendar.getMonth() < 10) {
                    month = "0" + calendar.getMonth();
                } else {
                    month = "" + calendar.getMonth();
                }
                String day;
                if (calendar.getDay() < 10) {
                    day = "0" + calendar.getDay();
                } else {
                    day = "" + calendar.getDay();
                }
                // The header shows only year and month; mSelectDay adds the day for filtering.
                dateStr = calendar.getYear() + "年" + month + "月";
                mSelectDay = calendar.getYear() + month + day;
                tvDate.setText(dateStr);


                // Rebuilds the visible list from the cached month instead of querying again; a day
                // with no cached record leaves the list empty.
                mDatas.clear();
                for (PharmacyPlanByCalendarDto dto : mCalendarDatas) {
                    if (dto.getPlanDate().contains(mSelectDay)) {
                        mDatas.addAll(dto.getPharmacyPlanExtDtos());
                    }
                }
                mAdapter.notifyDataSetChanged();


            }
        });
        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                // Each month change reloads that month's records with plan status 0 and no page;
                // the list and markers refresh when the response arrives.
                mStartTime = getSupportBeginDayofMonth(year, month);
                mEndTime = getSupportEndDayofMonth(year, month);
                showLoading();
                getPharmacyPlanRecordsPresenter.getPharmacyPlanRecords(getActivity(), 0, mStartTime, mEndTime, null);
            }
        });
    }

    /**
     * Rebuilds every day marker from mCalendarDatas. An entry matching both planId and extId
     * counts as taken and its cached status is set to 1; other entries add red for status 0, green
     * for 1 and yellow for 2, and any other status adds nothing.
     */
    private void initCalendarData(long planId, long extId) {
        Map<String, Calendar> map = new HashMap<>();

        for (PharmacyPlanByCalendarDto model : mCalendarDatas) {
            // planDate must start with eight digits in yyyyMMdd order; a shorter or non-numeric
            // value throws here.
            int year = Integer.parseInt(model.getPlanDate().substring(0, 4));
            int month = Integer.parseInt(model.getPlanDate().substring(4, 6));
            int day = Integer.parseInt(model.getPlanDate().substring(6, 8));
            List<Calendar.Scheme> schemes = new ArrayList<>();
            String hasRed = "false";
            String hasYellow = "false";
            String hasGreen = "false";

            for (PharmacyPlanExtDto dto : model.getPharmacyPlanExtDtos()) {
                if (dto.getPlanId() == planId && dto.getPlanExtId() == extId) {
                    hasGreen = "true";
                    dto.setPlanStatus(1);
                } else {
                    if (dto.getPlanStatus() == 0) {
                        hasRed = "true";
                    } else if (dto.getPlanStatus() == 1) {
                        hasGreen = "true";
                    } else if (dto.getPlanStatus() == 2) {
                        hasYellow = "true";
                    }
                }
            }
            // Three schemes are always added in the fixed order red, yellow, green, each holding
            // the string true or false; one status-0 and one status-1 entry give true, false,
            // true.
            Calendar.Scheme scheme1 = new Calendar.Scheme();
            scheme1.setScheme(hasRed);
            Calendar.Scheme scheme2 = new Calendar.Scheme();
            scheme2.setScheme(hasYellow);
            Calendar.Scheme scheme3 = new Calendar.Scheme();
            scheme3.setScheme(hasGreen);
            schemes.add(scheme1);
            schemes.add(scheme2);
            schemes.add(scheme3);
            // Keyed by the string form of a scheme-less Calendar for the same day, with the
            // scheme-bearing Calendar as the value.
            map.put(getSchemeCalendar(year, month, day).toString(), getSchemeCalendar(year, month, day, schemes));
        }
        // Replaces the calendar's marker map with this rebuilt one.
        calendarView.setSchemeDate(map);
    }

    /**
     * Same day filter as in onCalendarSelect, run after new records arrive so the list matches
     * mSelectDay without a new selection.
     */
    private void refrashListData() {
        mDatas.clear();

        for (PharmacyPlanByCalendarDto dto : mCalendarDatas) {
            if (dto.getPlanDate().contains(mSelectDay)) {
                mDatas.addAll(dto.getPharmacyPlanExtDtos());
            }
        }
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Bare Calendar used only to produce the map key for a day.
     */
    private Calendar getSchemeCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    private Calendar getSchemeCalendar(int year, int month, int day, List<Calendar.Scheme> schemes) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemes(schemes);
        return calendar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated fields to the inflated root; the Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.iv_advance, R.id.iv_next})
    public void onViewClicked(View view) {
        int i = view.getId();
        // iv_advance scrolls to the current month and iv_next to the following one; any resulting
        // month change goes through onMonthChange and reloads.
        if (i == R.id.iv_advance) {
            calendarView.scrollToCurrent();
        } else if (i == R.id.iv_next) {
            calendarView.scrollToNext();
        }
    }

    @Override
    public void onGetPharmacyPlanRecordsSuccess(GetPharmacyPlanRecordsResp resp) {
        hideLoading();
        // A null response only hides the loading indicator; a non-zero header status shows the
        // server message and keeps the old data.
        if (resp == null || resp.getHeader().getStatus() != 0) {
            if (resp != null) {
                Toast.makeText(getActivity(), "" + resp.getHeader().getMsg(), Toast.LENGTH_SHORT).show();
            }
        } else {
            //获取数据成功
            mCalendarDatas.clear();
            mCalendarDatas.addAll(resp.getPharmacyPlanByCalendarDtos());
            // Zeros for both ids force no entry to taken unless one has planId and planExtId both
            // 0, so markers follow the statuses as sent.
            initCalendarData(0, 0);
            refrashListData();
        }
    }

    @Override
    public void showError(String message) {
        hideLoading();
        Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void complete() {

    }

    @Override
    public void onUpdPharmacyNoticeSuccess(UpdPharmacyNoticeResp resp) {
        hideLoading();
        if (resp == null || resp.getHeader().getStatus() != 0) {
            if (resp != null) {
                Toast.makeText(getActivity(), "" + resp.getHeader().getMsg(), Toast.LENGTH_SHORT).show();
            }
        } else {
            if (updType == 0) {
                // initCalendarData flips the cached entry to status 1 and redraws its day green;
                // because mDatas holds the same objects, setPlanStatus repeats that on the list
                // item before the list is redrawn.
                initCalendarData(mDatas.get(mPosition).getPlanId(), mDatas.get(mPosition).getPlanExtId());
                mDatas.get(mPosition).setPlanStatus(1);
                mAdapter.notifyDataSetChanged();
            } else if (updType == 1) {
                // Stores the note locally only now that the server has accepted it.
                mDatas.get(mPosition).setRemark(reMarkCache);
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Note-entry dialog for the entry at mPosition; the fragment's fields carry its request state
     * to onUpdPharmacyNoticeSuccess.
     */
    class RoundCornerDialog extends Dialog implements View.OnClickListener {

        private ImageView ivClose;
        private EditText etNotes;
        private Button btnConfirm;

        public RoundCornerDialog(@NonNull Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_drug_remind_notes);
            Window window = getWindow();
            // Transparent window background, so only the dialog layout's own drawing shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setCanceledOnTouchOutside(false);//外部点击不取消

            ivClose = findViewById(R.id.iv_drug_close);
            etNotes = findViewById(R.id.et_drug_notes);
            btnConfirm = findViewById(R.id.btn_confirm);

            ivClose.setOnClickListener(this);
            btnConfirm.setOnClickListener(this);
            WindowManager.LayoutParams params = getWindow().getAttributes();

            getWindow().setAttributes(params);
        }

        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.btn_confirm) {
                // An empty or whitespace-only note is refused with a toast, but the dialog still
                // closes below and nothing is sent.
                if (TextUtils.isEmpty(etNotes.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "请输入用药笔记", Toast.LENGTH_SHORT).show();
                } else {
                    showLoading();
                    updType = 1;
                    // The cached trimmed text is what gets written into the entry on success; the
                    // same trimmed text is sent.
                    reMarkCache = etNotes.getText().toString().trim();
                    updPharmacyNoticePresenter.updPharmacyNotice(getActivity(),mDatas.get(mPosition).getPlanExtId(),etNotes.getText().toString().trim());
                }
                dismiss();
            } else if (i == R.id.iv_drug_close) {
                dismiss();
            }
        }
    }

    // monthOfYear is 1-based; returns the first day of that month as yyyyMMdd
    public static String getSupportBeginDayofMonth(int year, int monthOfYear) {
        // Calendar.MONTH is zero-based, so the one-based monthOfYear lands on the following month;
        // day 1 minus one day is the requested month's last day, and setting day 1 again gives its
        // first day. For monthOfYear 12, MONTH 12 rolls into January of the next year, and the
        // steps return December 1 of year.
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.set(java.util.Calendar.YEAR, year);
        cal.set(java.util.Calendar.MONTH, monthOfYear);
        cal.set(java.util.Calendar.DAY_OF_MONTH, 1);
        cal.set(java.util.Calendar.HOUR_OF_DAY, 00);
        cal.set(java.util.Calendar.MINUTE, 00);
        cal.set(java.util.Calendar.SECOND, 00);
        cal.add(java.util.Calendar.DAY_OF_MONTH, -1);
        cal.set(java.util.Calendar.DAY_OF_MONTH, 1);
        String firstDate = dateFormater.format(cal.getTime());
        return firstDate;
    }

    // monthOfYear is 1-based; returns the last day of that month as yyyyMMdd
    public static String getSupportEndDayofMonth(int year, int monthOfYear) {
        // Same zero-based shift: day 1 of the following month at 23:59:59 minus one day is the
        // requested month's last day, so monthOfYear 2 gives the 28th or 29th depending on the
        // year; the time never reaches the yyyyMMdd output.
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.set(java.util.Calendar.YEAR, year);
        cal.set(java.util.Calendar.MONTH, monthOfYear);
        cal.set(java.util.Calendar.DAY_OF_MONTH, 1);
        cal.set(java.util.Calendar.HOUR_OF_DAY, 23);
        cal.set(java.util.Calendar.MINUTE, 59);
        cal.set(java.util.Calendar.SECOND, 59);
        cal.add(java.util.Calendar.DAY_OF_MONTH, -1);
        String lastDate = dateFormater.format(cal.getTime());
        cal.set(java.util.Calendar.DAY_OF_MONTH, 1);
        return lastDate;
    }
}

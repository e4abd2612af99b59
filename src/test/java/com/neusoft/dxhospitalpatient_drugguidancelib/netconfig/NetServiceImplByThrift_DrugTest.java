/*
 * Calls NetServiceImplByThrift_Drug and a presenter against the running server. The first test
 * sends one plan's status update twice and reads the notice count after each call. It sees 0 after
 * the first call and 1 after the second. The second test stops the server and expects the
 * presenter's showError to receive the server network error text.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.netconfig;

import static org.junit.Assert.assertEquals;

import com.neusoft.dxhospital.patient.AppTestBase;
import com.neusoft.dxhospitalpatient_drugguidancelib.contract.GetPharmacyNoticeContract;
import com.neusoft.dxhospitalpatient_drugguidancelib.presenter.GetPharmacyNoticePresenter;
import com.niox.api1.tf.req.GetPharmacyNoticeReq;
import com.niox.api1.tf.req.UpdPharmacyStatusReq;
import com.niox.api1.tf.resp.GetPharmacyNoticeResp;

import org.junit.Test;

public class NetServiceImplByThrift_DrugTest extends AppTestBase {

    @Test
    public void updPharmacyStatusStopsAndRestartsAPlan() {
        signIn();
        UpdPharmacyStatusReq req = new UpdPharmacyStatusReq().setPlanId(addPlan(101, "阿司匹林", "08:00"));
        NetServiceImplByThrift_Drug api = NetServiceImplByThrift_Drug.getInstance(app);
        // The same request is sent twice; the first answers status 0 and empties the notice list.
        assertEquals(0, api.updPharmacyStatus(req, true).getHeader().getStatus());
        assertEquals(0, api.getPharmacyNotice(new GetPharmacyNoticeReq(), true).getPharmacyNoticesSize());
        api.updPharmacyStatus(req, true);
        // The repeated update brings the plan's one notice back.
        assertEquals(1, api.getPharmacyNotice(new GetPharmacyNoticeReq(), true).getPharmacyNoticesSize());
    }

    @Test
    public void transportFailureReachesThePresentersOnError() throws Exception {
        stopServer();
        // A one-element array lets the anonymous view store the message while the local itself
        // stays effectively final.
        final String[] error = new String[1];
        GetPharmacyNoticePresenter presenter = new GetPharmacyNoticePresenter();
        presenter.setViewListener(new GetPharmacyNoticeContract.View() {
            public void onGetPharmacyNoticeSuccess(GetPharmacyNoticeResp resp) {
            }

            public void showError(String msg) {
                error[0] = msg;
            }

            public void complete() {
            }
        });
        presenter.getPharmacyNotice(app);
        // The message arrives on another thread, so the test polls for it instead of reading it
        // right after the call.
        waitFor(() -> "服务器网络错误".equals(error[0]));
    }
}

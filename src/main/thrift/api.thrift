namespace java com.niox.api1.tf

include "req.thrift"
include "resp.thrift"

// the hospital API: one method per call of NetServiceImplByThrift(_Drug)
service NioxApi {
  resp.SignInResp signIn(1: req.SignInReq req),
  resp.GetPatientsResp getPatients(1: req.GetPatientsReq req),
  resp.AddPatientResp addPatient(1: req.AddPatientReq req),
  resp.AddPharmacyPlanResp addPharmacyPlan(1: req.AddPharmacyPlanReq req),
  resp.UpdPharmacyPlanResp updPharmacyPlan(1: req.UpdPharmacyPlanReq req),
  resp.DelPharmacyPlanResp delPharmacyPlan(1: req.DelPharmacyPlanReq req),
  resp.GetPharmacyPlanResp getPharmacyPlan(1: req.GetPharmacyPlanReq req),
  resp.GetPharmacyPlansResp getPharmacyPlans(1: req.GetPharmacyPlansReq req),
  resp.UpdPharmacyStatusResp updPharmacyStatus(1: req.UpdPharmacyStatusReq req),
  resp.GetRecentlyPharmacyResp getRecentlyPharmacy(1: req.GetRecentlyPharmacyReq req),
  resp.GetPharmacyNoticeResp getPharmacyNotice(1: req.GetPharmacyNoticeReq req),
  resp.UpdPharmacyNoticeResp updPharmacyNotice(1: req.UpdPharmacyNoticeReq req),
  resp.GetPharmacyPlanRecordsResp getPharmacyPlanRecords(1: req.GetPharmacyPlanRecordsReq req),
  resp.GetNewsResp getNews(1: req.GetNewsReq req),
}

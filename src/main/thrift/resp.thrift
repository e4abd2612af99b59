namespace java com.niox.api1.tf.resp

include "base.thrift"
include "req.thrift"

struct SignInResp {
  1: base.RespHeader header,
  2: string token,
  3: string signingKey,
  4: i64 userId,
  5: string phoneNo,
  6: string accountName,
  7: string patientId,
  8: string patientHead,
  9: string gender,
}

// gender: "0" female, "1" male; bornDate: yyyy-MM-dd
struct PatientDto {
  1: string patientId,
  2: string name,
  3: string gender,
  4: string bornDate,
  5: string cardNo,
  6: string patientHead,
}

struct GetPatientsResp {
  1: base.RespHeader header,
  2: list<PatientDto> patients,
}

struct AddPatientResp {
  1: base.RespHeader header,
  2: string patientId,
}

// pic: the URL of the plan's picture; status: 1 active, 0 stopped
struct PharmacyPlansDto {
  1: i64 planId,
  2: i64 patientId,
  3: string patientName,
  4: string drugName,
  5: string dose,
  6: string doseUnit,
  7: string frequency,
  8: string startDate,
  9: string endDate,
  10: string remark,
  11: list<req.PlanPushTimeDto> planPushTimeDtos,
  12: string pic,
  13: i32 status,
}

struct AddPharmacyPlanResp {
  1: base.RespHeader header,
  2: i64 planId,
}

struct UpdPharmacyPlanResp {
  1: base.RespHeader header,
}

struct DelPharmacyPlanResp {
  1: base.RespHeader header,
}

struct GetPharmacyPlanResp {
  1: base.RespHeader header,
  2: PharmacyPlansDto pharmacyPlan,
}

struct GetPharmacyPlansResp {
  1: base.RespHeader header,
  2: list<PharmacyPlansDto> pharmacyPlans,
}

struct UpdPharmacyStatusResp {
  1: base.RespHeader header,
}

struct GetRecentlyPharmacyResp {
  1: base.RespHeader header,
  2: PharmacyPlansDto pharmacyPlan,
}

// one dose of today; planStatus 0 not taken, 1 taken; isOutTime 1 when overdue
struct PharmacyNoticesDto {
  1: i64 extPlanId,
  2: i64 planId,
  3: string patientName,
  4: string drugName,
  5: string dose,
  6: string doseUnit,
  7: string planTime,
  8: i32 planStatus,
  9: i32 isOutTime,
  10: string factTime,
  11: string remark,
  12: string extRemark,
  13: string pic,
}

struct GetPharmacyNoticeResp {
  1: base.RespHeader header,
  2: list<PharmacyNoticesDto> pharmacyNotices,
}

struct UpdPharmacyNoticeResp {
  1: base.RespHeader header,
}

// one dose; planStatus 1 taken, 0 missed, 2 pending
struct PharmacyPlanExtDto {
  1: i64 planExtId,
  2: i64 planId,
  3: string patientName,
  4: string drugName,
  5: string drugDose,
  6: string drugUnit,
  7: string takeTime,
  8: i32 planStatus,
  9: string remark,
}

// planDate: yyyyMMdd
struct PharmacyPlanByCalendarDto {
  1: string planDate,
  2: list<PharmacyPlanExtDto> pharmacyPlanExtDtos,
}

struct PharmacyPlanByDrugUserDto {
  1: string drugName,
  2: list<PharmacyPlanExtDto> pharmacyPlanExtDtos,
}

struct GetPharmacyPlanRecordsResp {
  1: base.RespHeader header,
  2: list<PharmacyPlanByCalendarDto> pharmacyPlanByCalendarDtos,
  3: list<PharmacyPlanByDrugUserDto> pharmacyPlanByDrugUserDtos,
}

struct NewsDto {
  1: i64 newsId,
  2: string title,
  3: string publishDate,
  4: i32 readAmount,
  5: i32 stick,
  6: string newsImgeUrl,
  7: string newsUrl,
}

struct GetNewsResp {
  1: base.RespHeader header,
  2: list<NewsDto> newsDtos,
}

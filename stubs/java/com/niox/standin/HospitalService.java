// Stand-in for the hospital API server (not the real one): the rules of every NioxApi call, answered
// from in-memory state that starts from /hospital-seed.txt (accounts, patients, drug news) and is
// changed only by the calls. One hospital: hospital ids filter nothing.
package com.niox.standin;

import com.niox.api1.tf.NioxApi;
import com.niox.api1.tf.base.Page;
import com.niox.api1.tf.base.ReqHeader;
import com.niox.api1.tf.base.RespHeader;
import com.niox.api1.tf.req.*;
import com.niox.api1.tf.resp.*;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.*;

public class HospitalService implements NioxApi.Iface {

    /** Thrown inside a call to answer with this status (1 refused, 2 no valid token) and message. */
    static final class Answer extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Answer(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private static final long TOKEN_LIFE_MS = 7L * 24 * 3600 * 1000;
    private static final DateTimeFormatter TIME =
            DateTimeFormatter.ofPattern("uuuuMMddHHmmss").withResolverStyle(ResolverStyle.STRICT);
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("uuuuMMdd");
    private static final DateTimeFormatter HM_IN = DateTimeFormatter.ofPattern("H:mm");
    private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");

    static final class Account {
        final long id;
        final String phone, password, name;
        final List<Patient> patients = new ArrayList<>();
        final List<Plan> plans = new ArrayList<>(); // oldest first

        Account(long id, String[] f) { this.id = id; phone = f[1]; password = f[2]; name = f[3]; }
    }

    static final class Patient {
        final long id;
        final String name, gender, bornDate, cardNo;

        Patient(long id, String name, String gender, String bornDate, String cardNo) {
            this.id = id; this.name = name; this.gender = gender; this.bornDate = bornDate; this.cardNo = cardNo;
        }
    }

    static final class Plan {
        long id, patientId, picId; // picId 0: no picture
        String patientName, drugName, dose, doseUnit, frequency, remark, startDate, endDate;
        List<String> pushTimes; // HH:mm, sorted
        int status = 1;         // 1 active, 0 stopped
        List<Dose> doses;       // by time
    }

    /** One dose of a plan (an "ext plan"); taken null: not taken. */
    static final class Dose {
        final long id;
        final LocalDateTime time;
        Plan plan;
        LocalDateTime taken;
        String note = "";

        Dose(long id, LocalDateTime time) { this.id = id; this.time = time; }
    }

    static final class News {
        final long id;
        final String title, date, type, body;
        final int reads, stick;

        News(long id, String[] f) {
            this.id = id; title = f[1]; date = f[2]; reads = Integer.parseInt(f[3]); stick = Integer.parseInt(f[4]);
            type = f[5]; body = f[6];
        }
    }

    private final String baseUrl;
    private final List<Account> accounts = new ArrayList<>();
    private final List<News> news = new ArrayList<>();
    private final Map<String, Account> tokenAccounts = new HashMap<>();
    private final Map<String, Long> tokenExpiry = new HashMap<>();
    private final Map<Long, byte[]> pictures = new HashMap<>();
    private long nextPatient = 101, nextPlan = 1, nextDose = 1, nextPic = 1;

    /** A fresh state from the seed; URLs handed out point at http://localhost:port. */
    public HospitalService(int port) throws IOException {
        baseUrl = "http://localhost:" + port;
        InputStream in = HospitalService.class.getResourceAsStream("/hospital-seed.txt");
        if (in == null) throw new IOException("hospital-seed.txt is not on the class path");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            Account account = null;
            for (String line; (line = r.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\\|", -1);
                for (int i = 0; i < f.length; i++) f[i] = f[i].trim();
                if (f[0].equals("account") && f.length == 4) {
                    accounts.add(account = new Account(accounts.size() + 1, f));
                } else if (f[0].equals("patient") && f.length == 5 && account != null) {
                    addPatientTo(account, f[1], f[2], f[3], f[4]);
                } else if (f[0].equals("news") && f.length == 7) {
                    news.add(new News(news.size() + 1, f));
                } else {
                    throw new IOException("bad line in hospital-seed.txt: " + line);
                }
            }
        }
    }

    @Override
    public synchronized SignInResp signIn(SignInReq req) {
        if (empty(req.getPhoneNo()) || empty(req.getPassword())) throw refused("请输入手机号和密码");
        for (Account a : accounts) {
            if (a.phone.equals(req.getPhoneNo().trim()) && a.password.equals(req.getPassword())) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokenAccounts.put(token, a);
                tokenExpiry.put(token, System.currentTimeMillis() + TOKEN_LIFE_MS);
                Patient first = a.patients.isEmpty() ? null : a.patients.get(0);
                return new SignInResp().setHeader(ok()).setToken(token)
                        .setSigningKey(UUID.randomUUID().toString().replace("-", ""))
                        .setUserId(a.id).setPhoneNo(a.phone).setAccountName(a.name)
                        .setPatientId(first == null ? "" : String.valueOf(first.id))
                        .setPatientHead("").setGender(first == null ? "" : first.gender);
            }
        }
        throw refused("手机号或密码错误");
    }

    @Override
    public synchronized GetPatientsResp getPatients(GetPatientsReq req) {
        Account a = reader(req.getHeader());
        List<PatientDto> list = new ArrayList<>();
        if (a != null && (empty(req.getPhoneNo()) || req.getPhoneNo().trim().equals(a.phone))) {
            for (Patient p : a.patients) {
                if ((req.getPatientId() <= 0 || p.id == req.getPatientId())
                        && (empty(req.getName()) || p.name.equals(req.getName().trim()))) {
                    list.add(new PatientDto().setPatientId(String.valueOf(p.id)).setName(p.name)
                            .setGender(p.gender).setBornDate(p.bornDate).setCardNo(p.cardNo).setPatientHead(""));
                }
            }
        }
        return new GetPatientsResp().setHeader(ok()).setPatients(list);
    }

    @Override
    public synchronized AddPatientResp addPatient(AddPatientReq req) {
        Account a = writer(req.getHeader());
        if (empty(req.getName())) throw refused("请输入就诊人姓名");
        Patient p = addPatientTo(a, req.getName().trim(), text(req.getGender()), text(req.getBornDate()), text(req.getCardNo()));
        return new AddPatientResp().setHeader(ok()).setPatientId(String.valueOf(p.id));
    }

    @Override
    public synchronized AddPharmacyPlanResp addPharmacyPlan(AddPharmacyPlanReq req) {
        Account a = writer(req.getHeader());
        Plan p = readPlan(a, req.getPatientId(), req.getStartDate(), req.getEndDate(), req.getDrugName(),
                req.getDose(), req.getDoseUnit(), req.getFrequency(), req.getRemark(), req.getPlanPushTimeDtos());
        p.id = nextPlan++;
        p.picId = storePic(req.getPic(), 0);
        p.doses = makeDoses(p, Collections.<Dose>emptyList());
        a.plans.add(p);
        return new AddPharmacyPlanResp().setHeader(ok()).setPlanId(p.id);
    }

    @Override
    public synchronized UpdPharmacyPlanResp updPharmacyPlan(UpdPharmacyPlanReq req) {
        Account a = writer(req.getHeader());
        Plan old = plan(a, req.getPlanId());
        Plan p = readPlan(a, req.getPatientId(), req.getStartDate(), req.getEndDate(), req.getDrugName(),
                req.getDose(), req.getDoseUnit(), req.getFrequency(), req.getRemark(), req.getPlanPushTimeDtos());
        p.id = old.id;
        p.status = old.status;
        p.picId = storePic(req.getPic(), old.picId); // no new picture: keep the old one
        p.doses = makeDoses(p, old.doses);
        a.plans.set(a.plans.indexOf(old), p);
        return new UpdPharmacyPlanResp().setHeader(ok());
    }

    @Override
    public synchronized DelPharmacyPlanResp delPharmacyPlan(DelPharmacyPlanReq req) {
        Account a = writer(req.getHeader());
        Plan p = plan(a, req.getPlanId());
        a.plans.remove(p);
        pictures.remove(p.picId);
        return new DelPharmacyPlanResp().setHeader(ok());
    }

    @Override
    public synchronized GetPharmacyPlanResp getPharmacyPlan(GetPharmacyPlanReq req) {
        Account a = reader(req.getHeader());
        GetPharmacyPlanResp resp = new GetPharmacyPlanResp().setHeader(ok());
        return a == null ? resp : resp.setPharmacyPlan(planDto(plan(a, req.getPlanId())));
    }

    @Override
    public synchronized GetPharmacyPlansResp getPharmacyPlans(GetPharmacyPlansReq req) {
        Account a = reader(req.getHeader());
        List<PharmacyPlansDto> list = new ArrayList<>();
        if (a != null) {
            for (int i = a.plans.size() - 1; i >= 0; i--) list.add(planDto(a.plans.get(i)));
        }
        return new GetPharmacyPlansResp().setHeader(ok()).setPharmacyPlans(list);
    }

    @Override
    public synchronized UpdPharmacyStatusResp updPharmacyStatus(UpdPharmacyStatusReq req) {
        Plan p = plan(writer(req.getHeader()), req.getPlanId());
        p.status = p.status == 1 ? 0 : 1;
        return new UpdPharmacyStatusResp().setHeader(ok());
    }

    @Override
    public synchronized GetRecentlyPharmacyResp getRecentlyPharmacy(GetRecentlyPharmacyReq req) {
        Account a = reader(req.getHeader());
        GetRecentlyPharmacyResp resp = new GetRecentlyPharmacyResp().setHeader(ok());
        if (a != null) {
            for (int i = a.plans.size() - 1; i >= 0; i--) {
                Plan p = a.plans.get(i);
                if (req.getPatientId() <= 0 || p.patientId == req.getPatientId()) return resp.setPharmacyPlan(planDto(p));
            }
        }
        return resp;
    }

    @Override
    public synchronized GetPharmacyNoticeResp getPharmacyNotice(GetPharmacyNoticeReq req) {
        Account a = reader(req.getHeader());
        List<PharmacyNoticesDto> list = new ArrayList<>();
        if (a != null) {
            LocalDateTime now = LocalDateTime.now();
            for (Dose d : doses(a, true)) {
                if (!d.time.toLocalDate().equals(now.toLocalDate())) continue;
                Plan p = d.plan;
                list.add(new PharmacyNoticesDto().setExtPlanId(d.id).setPlanId(p.id).setPatientName(p.patientName)
                        .setDrugName(p.drugName).setDose(p.dose).setDoseUnit(p.doseUnit).setPlanTime(d.time.format(TIME))
                        .setPlanStatus(d.taken != null ? 1 : 0)
                        .setIsOutTime(d.taken == null && d.time.isBefore(now) ? 1 : 0)
                        .setFactTime(d.taken == null ? "" : d.taken.format(TIME))
                        .setRemark(p.remark).setExtRemark(d.note).setPic(picUrl(p)));
            }
        }
        return new GetPharmacyNoticeResp().setHeader(ok()).setPharmacyNotices(list);
    }

    @Override
    public synchronized UpdPharmacyNoticeResp updPharmacyNotice(UpdPharmacyNoticeReq req) {
        Account a = writer(req.getHeader());
        for (Dose d : doses(a, false)) {
            if (d.id != req.getExtPlanId()) continue;
            if (empty(req.getRemark())) d.taken = LocalDateTime.now().withNano(0);
            else d.note = req.getRemark().trim();
            return new UpdPharmacyNoticeResp().setHeader(ok());
        }
        throw refused("用药提醒不存在");
    }

    @Override
    public synchronized GetPharmacyPlanRecordsResp getPharmacyPlanRecords(GetPharmacyPlanRecordsReq req) {
        Account a = reader(req.getHeader());
        List<PharmacyPlanByCalendarDto> days = new ArrayList<>();
        List<PharmacyPlanByDrugUserDto> drugs = new ArrayList<>();
        GetPharmacyPlanRecordsResp resp = new GetPharmacyPlanRecordsResp().setHeader(ok())
                .setPharmacyPlanByCalendarDtos(days).setPharmacyPlanByDrugUserDtos(drugs);
        if (a == null) return resp;
        LocalDateTime now = LocalDateTime.now();
        List<Dose> all = doses(a, false); // stopped plans too: they are history
        if (req.getSearchType() == 0) {
            LocalDate from = time(req.getStartDate(), "请给出开始日期").toLocalDate();
            days.addAll(byDay(all, from, time(req.getEndDate(), "请给出结束日期").toLocalDate(), now));
        } else if (req.getSearchType() == 1) {
            List<PharmacyPlanByCalendarDto> list = byDay(all, null, now.toLocalDate(), now);
            Collections.reverse(list);
            days.addAll(page(list, req.getPage()));
        } else if (req.getSearchType() == 2) {
            // one group per drug and patient, in the order of their first dose
            Map<String, PharmacyPlanByDrugUserDto> groups = new LinkedHashMap<>();
            for (Dose d : all) {
                if (d.time.toLocalDate().isAfter(now.toLocalDate())) continue;
                groups.computeIfAbsent(d.plan.drugName + "\n" + d.plan.patientId, k -> new PharmacyPlanByDrugUserDto()
                        .setDrugName(d.plan.drugName).setPharmacyPlanExtDtos(new ArrayList<>()))
                        .getPharmacyPlanExtDtos().add(extDto(d, now));
            }
            drugs.addAll(groups.values());
        } else {
            throw refused("查询类型无效");
        }
        return resp;
    }

    @Override
    public synchronized GetNewsResp getNews(GetNewsReq req) {
        List<News> list = new ArrayList<>();
        for (News n : news) if (empty(req.getNewsType()) || n.type.equals(req.getNewsType().trim())) list.add(n);
        // stick ones first, then newest first
        list.sort((x, y) -> x.stick != y.stick ? y.stick - x.stick : y.date.compareTo(x.date));
        List<NewsDto> dtos = new ArrayList<>();
        for (News n : page(list, req.getPage())) {
            dtos.add(new NewsDto().setNewsId(n.id).setTitle(n.title).setPublishDate(n.date).setReadAmount(n.reads)
                    .setStick(n.stick).setNewsImgeUrl(baseUrl + "/img/news.png").setNewsUrl(baseUrl + "/news/" + n.id));
        }
        return new GetNewsResp().setHeader(ok()).setNewsDtos(dtos);
    }

    /** The stored picture with this id, or null. */
    synchronized byte[] picture(long id) {
        return pictures.get(id);
    }

    /** A small UTF-8 HTML page of the news with this id, or null. */
    synchronized String newsPage(long id) {
        for (News n : news) {
            if (n.id == id) {
                return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(n.title) + "</title></head>"
                        + "<body><h2>" + html(n.title) + "</h2><p>" + n.date + "</p><p>" + html(n.body) + "</p></body></html>";
            }
        }
        return null;
    }

    /** The account of the header's token; null when none is sent; status 2 when unknown or expired. */
    private Account reader(ReqHeader h) {
        String token = h == null ? null : h.getToken();
        if (empty(token)) return null;
        Long expiry = tokenExpiry.get(token);
        if (expiry == null || expiry < System.currentTimeMillis()) {
            tokenAccounts.remove(token);
            tokenExpiry.remove(token);
            throw new Answer(2, "登录已失效，请重新登录");
        }
        return tokenAccounts.get(token);
    }

    /** Like reader, but a write needs a token: none is status 2 too. */
    private Account writer(ReqHeader h) {
        Account a = reader(h);
        if (a == null) throw new Answer(2, "请先登录");
        return a;
    }

    private Patient addPatientTo(Account a, String name, String gender, String bornDate, String cardNo) {
        Patient p = new Patient(nextPatient++, name, gender, bornDate, cardNo);
        a.patients.add(p);
        return p;
    }

    private Plan plan(Account a, long planId) {
        for (Plan p : a.plans) if (p.id == planId) return p;
        throw refused("用药计划不存在");
    }

    /** A new plan from the request's fields, refused (status 1) when one is missing or bad. */
    private Plan readPlan(Account a, long patientId, String start, String end, String drugName, String dose,
                          String doseUnit, String frequency, String remark, List<PlanPushTimeDto> pushTimes) {
        Patient patient = null;
        for (Patient x : a.patients) if (x.id == patientId) patient = x;
        if (patient == null) throw refused("请选择就诊人");
        if (empty(drugName)) throw refused("请输入药品名称");
        LocalDateTime from = time(start, "开始日期无效"), to = time(end, "结束日期无效");
        if (to.toLocalDate().isBefore(from.toLocalDate())) throw refused("结束日期不能早于开始日期");
        TreeSet<String> times = new TreeSet<>();
        if (pushTimes != null) {
            for (PlanPushTimeDto t : pushTimes) {
                try {
                    times.add(LocalTime.parse(t.getPushTime().trim(), HM_IN).format(HM));
                } catch (RuntimeException e) {
                    throw refused("提醒时间无效");
                }
            }
        }
        if (times.isEmpty()) throw refused("请设置提醒时间");
        Plan p = new Plan();
        p.patientId = patient.id;
        p.patientName = patient.name;
        p.drugName = drugName.trim();
        p.dose = text(dose);
        p.doseUnit = text(doseUnit);
        p.frequency = text(frequency);
        p.remark = text(remark);
        p.startDate = from.format(TIME);
        p.endDate = to.format(TIME);
        p.pushTimes = new ArrayList<>(times);
        return p;
    }

    /** One dose per day (start to end, inclusive) per push time; a dose at the same time as an old one keeps it. */
    private List<Dose> makeDoses(Plan p, List<Dose> old) {
        Map<LocalDateTime, Dose> kept = new HashMap<>();
        for (Dose d : old) kept.put(d.time, d);
        List<Dose> doses = new ArrayList<>();
        LocalDate last = LocalDateTime.parse(p.endDate, TIME).toLocalDate();
        for (LocalDate day = LocalDateTime.parse(p.startDate, TIME).toLocalDate(); !day.isAfter(last); day = day.plusDays(1)) {
            for (String t : p.pushTimes) {
                LocalDateTime time = day.atTime(LocalTime.parse(t, HM));
                Dose d = kept.containsKey(time) ? kept.get(time) : new Dose(nextDose++, time);
                d.plan = p;
                doses.add(d);
            }
        }
        return doses;
    }

    /** The doses of the account's plans (only active ones when activeOnly), by time. */
    private static List<Dose> doses(Account a, boolean activeOnly) {
        List<Dose> list = new ArrayList<>();
        for (Plan p : a.plans) if (!activeOnly || p.status == 1) list.addAll(p.doses);
        list.sort((x, y) -> x.time.equals(y.time) ? Long.compare(x.plan.id, y.plan.id) : x.time.compareTo(y.time));
        return list;
    }

    /** The doses of the days in [from (null: no limit), to], one entry per day that has doses, oldest first. */
    private static List<PharmacyPlanByCalendarDto> byDay(List<Dose> doses, LocalDate from, LocalDate to, LocalDateTime now) {
        TreeMap<String, List<PharmacyPlanExtDto>> map = new TreeMap<>();
        for (Dose d : doses) {
            LocalDate day = d.time.toLocalDate();
            if ((from != null && day.isBefore(from)) || day.isAfter(to)) continue;
            map.computeIfAbsent(day.format(DAY), k -> new ArrayList<>()).add(extDto(d, now));
        }
        List<PharmacyPlanByCalendarDto> result = new ArrayList<>();
        for (Map.Entry<String, List<PharmacyPlanExtDto>> e : map.entrySet()) {
            result.add(new PharmacyPlanByCalendarDto().setPlanDate(e.getKey()).setPharmacyPlanExtDtos(e.getValue()));
        }
        return result;
    }

    private static PharmacyPlanExtDto extDto(Dose d, LocalDateTime now) {
        Plan p = d.plan;
        return new PharmacyPlanExtDto().setPlanExtId(d.id).setPlanId(p.id).setPatientName(p.patientName)
                .setDrugName(p.drugName).setDrugDose(p.dose).setDrugUnit(p.doseUnit).setTakeTime(d.time.format(TIME))
                .setPlanStatus(d.taken != null ? 1 : d.time.isBefore(now) ? 0 : 2).setRemark(d.note);
    }

    private PharmacyPlansDto planDto(Plan p) {
        List<PlanPushTimeDto> times = new ArrayList<>();
        for (String t : p.pushTimes) times.add(new PlanPushTimeDto().setPushTime(t));
        return new PharmacyPlansDto().setPlanId(p.id).setPatientId(p.patientId).setPatientName(p.patientName)
                .setDrugName(p.drugName).setDose(p.dose).setDoseUnit(p.doseUnit).setFrequency(p.frequency)
                .setStartDate(p.startDate).setEndDate(p.endDate).setRemark(p.remark).setPlanPushTimeDtos(times)
                .setPic(picUrl(p)).setStatus(p.status);
    }

    /** Stores new picture bytes under a new id (so the URL changes too); none: keeps the old id. */
    private long storePic(byte[] pic, long oldId) {
        if (pic == null || pic.length == 0) return oldId;
        pictures.remove(oldId);
        pictures.put(nextPic, pic);
        return nextPic++;
    }

    private String picUrl(Plan p) {
        return p.picId == 0 ? "" : baseUrl + "/pic/" + p.picId;
    }

    /** The page's slice of the list (pageNo from 1); no page or no page size: the whole list. */
    private static <T> List<T> page(List<T> list, Page page) {
        if (page == null || page.getPageSize() <= 0) return list;
        long start = (Math.max(page.getPageNo(), 1) - 1L) * page.getPageSize();
        int from = (int) Math.min(start, list.size());
        return list.subList(from, (int) Math.min(start + page.getPageSize(), list.size()));
    }

    private static LocalDateTime time(String v, String msgWhenBad) {
        if (empty(v)) throw refused(msgWhenBad);
        try {
            return LocalDateTime.parse(v.trim(), TIME);
        } catch (RuntimeException e) {
            throw refused(msgWhenBad);
        }
    }

    private static RespHeader ok() {
        return new RespHeader().setStatus(0).setMsg("成功");
    }

    private static Answer refused(String msg) {
        return new Answer(1, msg);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String text(String s) {
        return s == null ? "" : s.trim();
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

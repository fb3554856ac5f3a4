// Stand-in for the app's API server (https://api.exam-service.example/, see repository/api/InterfaceApi.java), which
// cannot be had here: a small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver + Gson). Form-encoded POSTs in,
// {"status":"1","msg":...,"data":...} out. Seed data (users, classes, exams, practices, notices, sentences, agreement)
// comes from exam-seed.json on the class path; accounts, tokens, attempts, answer sheets, scores, item statistics and
// wrong-question collections are kept and computed in memory. Registration codes are printed as "[sms] <mobile> <code>".
package examserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class ExamServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Exam status codes as the app's ExamPagerFragment reads them: label and colour per code. */
    private static final String[][] LABELS = {{"已关闭", "#9E9E9E"}, {"未开始", "#9E9E9E"}, {"已结束", "#F44336"},
            {"进行中", "#4CAF50"}, {"作答中", "#FF9800"}, {"已完成", "#2196F3"}};

    static class Seed { String default_avatar; List<User> users; Map<String, List<Integer>> examtypes; List<Clazz> classes;
        List<Paper> exams, practices; List<Notice> notices; List<String> soups; Notice agreement; }
    static class User { int id; String account, realname, nickname, mobile, avatar, home = "";
        List<Integer> classes = new ArrayList<>(), sync_classes = new ArrayList<>(); }
    static class Clazz { int id; String title, teacher, remark, create_time; }
    static class Paper { int id, class_id, duration, reexam, strict; long start_minutes, end_minutes; List<Group> groups;
        String title, subject_title, category_title, remark = "", explain_before = "", explain_after = "";
        transient boolean practice; transient List<Item> all = new ArrayList<>(); }
    static class Group { int id; String title, description; List<Question> questions; }
    static class Question { int id; String description; List<Item> items; }
    static class Item { int id; String question, correct, stress, analysis; LinkedHashMap<String, String> options;
        transient Group group; transient Question q; transient Paper paper; transient int index; }
    static class Notice { int id, type; String title, description, content, push_time, update_time; }
    static class Rec { int id, userId, paperId, corrects, total, score; boolean practice, submitted; long started, submittedAt;
        JsonObject scantron = new JsonObject(); }
    static class Mistake { int id, userId, itemId; String selected = ""; }
    static class Fail extends RuntimeException { final String status;
        Fail(String status, String msg) { super(msg); this.status = status; } }

    private final Seed seed;
    private final long t0 = System.currentTimeMillis() / 60000 * 60000;
    private final Map<Integer, Paper> papers = new HashMap<>();
    private final Map<Integer, Item> items = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<Rec> recs = new ArrayList<>();
    private final List<Mistake> mistakes = new ArrayList<>();
    /** "itemId" (everyone) or "userId:itemId" -> {answers, correct answers}. */
    private final Map<String, int[]> stats = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1, nextMistakeId = 1;
    private String msg;
    private final HttpServer http;
    private final ExecutorService pool;

    private ExamServer(int port) throws IOException {
        try (Reader r = new InputStreamReader(ExamServer.class.getResourceAsStream("/exam-seed.json"), StandardCharsets.UTF_8)) {
            seed = GSON.fromJson(r, Seed.class);
        }
        seed.practices.forEach(p -> p.practice = true);
        List<Paper> all = new ArrayList<>(seed.exams);
        all.addAll(seed.practices);
        for (Paper p : all) {
            papers.put(p.id, p);
            for (Group g : p.groups) for (Question q : g.questions) for (Item it : q.items) {
                it.group = g; it.q = q; it.paper = p; p.all.add(it); it.index = p.all.size(); items.put(it.id, it);
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "exam-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
    }

    public static ExamServer start(int port) {
        try { return new ExamServer(port); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public synchronized String lastCode(String mobile) { return codes.get(mobile); }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, String> f = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Map<String, Object> out = new LinkedHashMap<>();
        int code = 200;
        synchronized (this) {
            try {
                User u = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7).trim()) : null;
                if (u == null && !path.startsWith("Publics/")) throw new Fail("100401", "登录已失效，请重新登录");
                msg = "success";
                Object data = route(path, f, u, System.currentTimeMillis());
                out.put("status", "1"); out.put("msg", msg); out.put("data", data);
            } catch (Fail e) {
                out.put("status", e.status); out.put("msg", e.getMessage());
                if (e.status.equals("404")) code = 404;
            } catch (RuntimeException e) {
                out.put("status", "500"); out.put("msg", "服务器错误: " + e);
                code = 500;
            }
        }
        byte[] b = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    private Object route(String path, Map<String, String> f, User u, long now) {
        switch (path) {
            case "Publics/login": {
                for (User x : seed.users)
                    if (x.account.equals(f.get("account")) && x.realname.equals(f.get("realname"))) return m("account", x.account, "token", token(x));
                // LoginFragment judges a login by a non-empty token and shows its own "login failed" text.
                msg = "账号或姓名错误";
                return m("account", f.getOrDefault("account", ""), "token", "");
            }
            case "Publics/sendCode": {
                String mobile = f.getOrDefault("mobile", "");
                if (!mobile.matches("\\d{11}")) throw new Fail("100101", "请输入 11 位手机号");
                if ("regist".equals(f.get("type")) && byMobile(mobile) != null) throw new Fail("100102", "该手机号已注册");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile, code);
                System.out.println("[sms] " + mobile + " " + code);
                return m("time", 60);
            }
            case "Publics/regist": {
                String mobile = f.getOrDefault("mobile", ""), realname = f.getOrDefault("realname", "").trim();
                if (codes.get(mobile) == null || !codes.get(mobile).equals(f.get("code"))) throw new Fail("100103", "验证码错误");
                if (byMobile(mobile) != null) throw new Fail("100102", "该手机号已注册");
                if (realname.isEmpty()) throw new Fail("100104", "请填写真实姓名");
                if (!"1".equals(f.get("agreement"))) throw new Fail("100105", "请先同意用户协议");
                User x = new User();
                x.id = seed.users.stream().mapToInt(y -> y.id).max().orElse(0) + 1;
                x.account = mobile; x.mobile = mobile; x.realname = realname; x.nickname = realname; x.avatar = seed.default_avatar;
                x.sync_classes = new ArrayList<>(seed.examtypes.getOrDefault(f.get("examtype"), new ArrayList<>()));
                seed.users.add(x);
                return m("account", x.account, "token", token(x), "url", "");
            }
            case "Publics/registAgreement":
                return m("title", seed.agreement.title, "content", seed.agreement.content, "description", seed.agreement.description,
                        "push_time", seed.agreement.push_time);
            case "User/Info":
                return m("avatar", u.avatar, "nickname", u.nickname, "realname", u.realname, "mobile", u.mobile, "home", u.home);
            case "User/update":
                if (!"nickname".equals(f.get("field"))) throw new Fail("100600", "不支持修改该字段");
                u.nickname = f.getOrDefault("value", "");
                return null;
            case "User/updateClass":
                if (u.sync_classes.isEmpty()) throw new Fail("100301", "<p>暂无可同步的班级，请联系老师。</p>");
                u.classes = new ArrayList<>(u.sync_classes);
                return null;
            case "Myclass/list": {
                List<Object> rows = new ArrayList<>();
                for (int id : u.classes) {
                    Clazz c = clazz(u, id);
                    rows.add(m("id", c.id, "title", c.title, "create_time", c.create_time,
                            "exams", papersOf(id, false).size(), "practices", papersOf(id, true).size()));
                }
                return page(rows, f);
            }
            case "Other/soup":
                return m("content", seed.soups.get(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % seed.soups.size()));
            case "Article/list": {
                List<Notice> list = new ArrayList<>(seed.notices);
                list.sort((a, b) -> b.push_time.compareTo(a.push_time));
                return page(list, f);
            }
            case "Article/page": {
                int id = i(f, "id");
                return seed.notices.stream().filter(n -> n.id == id).findFirst().orElseThrow(() -> new Fail("100601", "公告不存在"));
            }
            case "Myclass/info": {
                Clazz c = clazz(u, i(f, "class_id"));
                int exams = 0, records = 0, missed = 0, sum = 0;
                for (Paper p : papersOf(c.id, false)) {
                    exams++;
                    Rec d = done(u, p);
                    if (d != null) { records++; sum += d.score; } else if (now > end(p)) missed++;
                }
                return m("id", c.id, "average", records == 0 ? 0f : Math.round(sum * 10f / records) / 10f, "exams", exams, "missed", missed,
                        "occupy", exams == 0 ? 0 : records * 100 / exams, "records", records, "remark", c.remark, "teacher", c.teacher, "title", c.title);
            }
            case "Myclass/exams": {
                Clazz c = clazz(u, i(f, "class_id"));
                int tab = i(f, "status");
                List<Object> rows = new ArrayList<>();
                for (Paper p : seed.exams) {
                    int s = status(u, p, now);
                    // tabs: 0 all, 1 unfinished (not open, open, in progress), 2 finished, 3 ended without a record
                    if (p.class_id != c.id || !titled(f, p) || tab == 1 && s != 1 && s != 3 && s != 4 || tab == 2 && s != 5 || tab == 3 && s != 2) continue;
                    Rec o = open(u, p), d = done(u, p);
                    rows.add(m("id", p.id, "color", LABELS[s][1], "correct", d == null ? "" : d.score + "%", "status", s,
                            "text", s == 5 ? LABELS[s][0] + " " + d.score + "分" : LABELS[s][0], "url", "",
                            "record_time", d == null ? "" : fmt(d.submittedAt), "record_id", s == 4 ? o.id : d != null ? d.id : 0,
                            "record_status", s == 4 ? 1 : d != null ? 2 : 0, "solution", d != null ? 1 : 0,
                            "progress", s == 4 ? percent(answered(o.scantron, p), p.all.size()) : d != null ? 100f : 0f, "title", p.title,
                            "errors", d == null ? 0 : d.total - d.corrects, "ranking_exam_time", fmt(end(p)),
                            "start_time", fmt(start(p)), "end_time", fmt(end(p))));
                }
                return page(rows, f);
            }
            case "Exam/info": {
                Paper p = paper(u, i(f, "exam_id"), false);
                int s = status(u, p, now);
                Rec o = open(u, p), d = done(u, p);
                return m("id", p.id, "subject_id", 0, "category_id", 0, "class_id", p.class_id, "record_id", o != null ? o.id : d != null ? d.id : 0,
                        "duration", p.duration, "item_quantity", p.all.size(), "question_quantity", p.groups.stream().mapToInt(g -> g.questions.size()).sum(),
                        "ready", now >= start(p) && now <= end(p) ? 1 : 0, "reexam", p.reexam, "submit", d != null ? 1 : 0,
                        "wait", now < start(p) ? (int) ((start(p) - now) / 60000) : 0,
                        "count", (int) recs.stream().filter(r -> r.userId == u.id && r.paperId == p.id && r.submitted).count(),
                        "category_title", p.category_title, "explain_before", p.explain_before, "subject_title", p.subject_title,
                        "class_title", clazz(u, p.class_id).title, "start_time", fmt(start(p)), "end_time", fmt(end(p)), "remark", p.remark,
                        "title", p.title, "status", m("color", LABELS[s][1], "text", LABELS[s][0]));
            }
            case "Exam/params": {
                Paper p = paper(u, i(f, "exam_id"), false);
                Rec r = open(u, p);
                if (r == null && done(u, p) != null && !(p.reexam == 1 && i(f, "reexam") == 1)) throw new Fail("100705", "已交卷，不能重复作答");
                if (r == null && now < start(p)) throw new Fail("100602", "考试尚未开始");
                if (now > end(p)) throw new Fail("100702", "考试已结束");
                if (r == null) r = newRec(u, p, now);
                // seconds left: the exam's duration from the attempt's start, at most until the window closes
                long left = Math.max(0, Math.min(p.duration * 60L - (now - r.started) / 1000, (end(p) - now) / 1000));
                Map<String, Object> d = sheet(p, it -> itemQ(u, it, null));
                d.put("info", info(p, r, left, status(u, p, now)));
                d.put("record", withGroups(r.scantron, p));
                return d;
            }
            case "Exam/update":
            case "Exam/submit": {
                Rec r = rec(u, i(f, "id"), false);
                if (r.submitted) throw new Fail("100705", "已交卷，不能修改");
                r.scantron = scantron(f);
                if (path.equals("Exam/update")) return null;
                Paper p = papers.get(r.paperId);
                r.submitted = true;
                r.submittedAt = now;
                for (Item it : p.all) {
                    boolean ok = it.correct.equals(v(r.scantron, it));
                    answer(u, it, ok);
                    if (ok) r.corrects++;
                }
                r.total = p.all.size();
                r.score = Math.round(r.corrects * 100f / r.total);
                return m("record_id", r.id, "score", r.score);
            }
            case "Exam/score": {
                Rec r = rec(u, i(f, "record_id"), false);
                if (!r.submitted) throw new Fail("100601", "尚未交卷");
                Paper p = papers.get(r.paperId);
                int ranked = 1, count = 0;
                for (User x : seed.users) {
                    Rec d = done(x, p);
                    if (d != null) { count++; if (d.score > r.score) ranked++; }
                }
                long used = (r.submittedAt - r.started) / 1000;
                return m("id", r.id, "exam_id", p.id, "record_id", r.id, "subject_id", 0, "exam_status", "已交卷，答对 " + r.corrects + "/" + r.total + " 题",
                        "category_id", 0, "class_id", p.class_id, "duration", p.duration, "item_quantity", p.all.size(),
                        "question_quantity", p.groups.stream().mapToInt(g -> g.questions.size()).sum(), "ready", 1, "reexam", p.reexam, "submit", 1,
                        "correct", r.score + "%", "ranked", ranked, "score", r.score, "ranking_exam", ranked + "/" + count, "ranking_paper", ranked + "/" + count,
                        "ranking_exam_time", fmt(end(p)), "category_title", p.category_title, "exam_title", p.title, "explain_after", p.explain_after,
                        "subject_title", p.subject_title, "class_title", clazz(u, p.class_id).title, "start_time", fmt(start(p)),
                        "starttime", fmt(r.started), "submittime", fmt(r.submittedAt), "end_time", fmt(end(p)), "remark", p.remark,
                        "consum", used / 60 + "分" + used % 60 + "秒", "title", p.title, "status", 2);
            }
            case "Record/params": {
                Rec r = rec(u, i(f, "record_id"), false);
                if (!r.submitted) throw new Fail("100601", "尚未交卷");
                Paper p = papers.get(r.paperId);
                Map<String, Object> d = sheet(p, it -> m("question", it.question, "options", it.options, "files", new ArrayList<>(),
                        "correct", it.correct, "analysis", it.analysis));
                d.put("info", info(p, r, p.duration * 60L, 5));
                d.put("record", m("analysis", 1, "correct", r.corrects, "exam_id", p.id, "id", r.id, "reexam", p.reexam,
                        "submit_time", fmt(r.submittedAt), "title", p.title));
                d.put("scantron", withGroups(r.scantron, p));
                return d;
            }
            case "Myclass/records_app": {
                Clazz c = clazz(u, i(f, "class_id"));
                List<Object> rows = new ArrayList<>();
                for (int k = recs.size() - 1; k >= 0; k--) {
                    Rec r = recs.get(k);
                    Paper p = papers.get(r.paperId);
                    if (r.userId != u.id || r.practice || !r.submitted || p.class_id != c.id || !from(f, r.id) || !titled(f, p)) continue;
                    rows.add(stroke(r.id, p, r, r.score + "分", 5, "正确率 " + r.score + "%", "#2196F3", 100f));
                }
                return limit(rows, f);
            }
            case "Myclass/practices_app": {
                Clazz c = clazz(u, i(f, "class_id"));
                List<Object> rows = new ArrayList<>();
                for (Paper p : papersOf(c.id, true)) {
                    if (!from(f, p.id) || !titled(f, p)) continue;
                    Rec r = open(u, p);
                    int a = r == null ? 0 : answered(r.scantron, p), s = r == null ? 0 : a == p.all.size() ? 2 : 1;
                    rows.add(stroke(p.id, p, r, "练习", s, "已答 " + a + "/" + p.all.size(), s == 2 ? "#4CAF50" : "#FF9800", percent(a, p.all.size())));
                }
                return limit(rows, f);
            }
            case "Practice/params": {
                Paper p = paper(u, i(f, "practice_id"), true);
                Rec r = open(u, p);
                if (r == null) r = newRec(u, p, now);
                Map<String, Object> d = sheet(p, it -> itemQ(u, it, null));
                d.put("info", info(p, r, 0, 3));
                d.put("record", withGroups(r.scantron, p));
                return d;
            }
            case "Practice/submit": {
                Rec r = rec(u, i(f, "record_id"), true);
                Item it = items.get(i(f, "item_id"));
                if (it == null || it.paper.id != r.paperId) throw new Fail("100601", "题目不存在");
                r.scantron = scantron(f);
                return answer(u, it, it.correct.equals(f.get("value")));
            }
            case "Myclass/gathers_app": {
                Clazz c = clazz(u, i(f, "class_id"));
                List<Object> rows = new ArrayList<>();
                for (Paper p : papersOf(c.id, null)) {
                    long n = mistakes.stream().filter(k -> k.userId == u.id && items.get(k.itemId).paper == p).count();
                    if (n > 0 && from(f, p.id)) rows.add(stroke(p.id, p, null, p.practice ? "练习" : "考试", 0, "" + n, "#F44336", 0f));
                }
                return limit(rows, f);
            }
            case "Gather/params": {
                Paper p = paper(u, i(f, "exam_id"), null);
                Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
                for (Item it : p.all) {
                    Mistake k = mistake(u, it);
                    if (k == null) continue;
                    List<Map<String, Object>> qs = cast(groups.computeIfAbsent("" + it.group.id, g -> m("id", it.group.id, "title", it.group.title,
                            "description", it.group.description, "questions", new ArrayList<>())).get("questions"));
                    if (qs.isEmpty() || !qs.get(qs.size() - 1).get("id").equals(it.q.id))
                        qs.add(m("id", it.q.id, "description", it.q.description, "items", new ArrayList<>()));
                    List<Object> list = cast(qs.get(qs.size() - 1).get("items"));
                    list.add(itemQ(u, it, k));
                }
                return m("info", m("id", p.id, "title", p.title), "exam", groups);
            }
            case "Gather/submit": {
                Mistake k = mistakeById(u, i(f, "id"));
                Item it = items.get(k.itemId);
                k.selected = f.getOrDefault("value", "");
                return answer(u, it, it.correct.equals(k.selected));
            }
            case "Gather/ignore":
                mistakes.remove(mistakeById(u, i(f, "id")));
                return null;
            case "Gather/clear": {
                Paper p = paper(u, i(f, "id"), null);
                mistakes.stream().filter(k -> k.userId == u.id && items.get(k.itemId).paper == p).forEach(k -> k.selected = "");
                return null;
            }
            default:
                throw new Fail("404", "没有这个接口: " + path);
        }
    }

    // ---- users, classes, papers, records ----

    private String token(User x) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, x);
        return t;
    }

    private User byMobile(String mobile) {
        return seed.users.stream().filter(x -> mobile.equals(x.mobile) || mobile.equals(x.account)).findFirst().orElse(null);
    }

    private Clazz clazz(User u, int id) {
        if (!u.classes.contains(id)) throw new Fail("100601", "班级不存在");
        return seed.classes.stream().filter(c -> c.id == id).findFirst().orElseThrow(() -> new Fail("100601", "班级不存在"));
    }

    /** practice: true practices only, false exams only, null either. */
    private Paper paper(User u, int id, Boolean practice) {
        Paper p = papers.get(id);
        if (p == null || practice != null && p.practice != practice || !u.classes.contains(p.class_id)) throw new Fail("100601", "试卷不存在");
        return p;
    }

    /** The class's papers, newest id first (the order the *_app lists page by). */
    private List<Paper> papersOf(int classId, Boolean practice) {
        List<Paper> list = new ArrayList<>();
        for (Paper p : papers.values()) if (p.class_id == classId && (practice == null || p.practice == practice)) list.add(p);
        list.sort((a, b) -> b.id - a.id);
        return list;
    }

    private long start(Paper p) { return t0 + p.start_minutes * 60000; }

    private long end(Paper p) { return t0 + p.end_minutes * 60000; }

    /** 1 not open yet, 2 ended without a record, 3 open, 4 in progress, 5 has a submitted record. */
    private int status(User u, Paper p, long now) {
        if (open(u, p) != null && now <= end(p)) return 4;
        if (done(u, p) != null) return 5;
        return now < start(p) ? 1 : now > end(p) ? 2 : 3;
    }

    private Rec open(User u, Paper p) {
        return recs.stream().filter(r -> r.userId == u.id && r.paperId == p.id && !r.submitted).findFirst().orElse(null);
    }

    private Rec done(User u, Paper p) {
        Rec last = null;
        for (Rec r : recs) if (r.userId == u.id && r.paperId == p.id && r.submitted) last = r;
        return last;
    }

    private Rec rec(User u, int id, boolean practice) {
        return recs.stream().filter(r -> r.id == id && r.userId == u.id && r.practice == practice).findFirst()
                .orElseThrow(() -> new Fail("100601", "记录不存在"));
    }

    private Rec newRec(User u, Paper p, long now) {
        Rec r = new Rec();
        r.id = nextId++; r.userId = u.id; r.paperId = p.id; r.practice = p.practice; r.started = now;
        recs.add(r);
        return r;
    }

    private Mistake mistake(User u, Item it) {
        return mistakes.stream().filter(k -> k.userId == u.id && k.itemId == it.id).findFirst().orElse(null);
    }

    private Mistake mistakeById(User u, int id) {
        return mistakes.stream().filter(k -> k.userId == u.id && k.id == id).findFirst().orElseThrow(() -> new Fail("100601", "错题不存在"));
    }

    private int[] stat(String key) { return stats.computeIfAbsent(key, k -> new int[2]); }

    /** Counts one answer in the item's statistics; a wrong one joins the user's wrong-question collection. */
    private Map<String, Object> answer(User u, Item it, boolean ok) {
        int[] all = stat("" + it.id), me = stat(u.id + ":" + it.id);
        all[0]++; me[0]++;
        if (ok) { all[1]++; me[1]++; }
        if (!ok && mistake(u, it) == null) {
            Mistake k = new Mistake();
            k.id = nextMistakeId++; k.userId = u.id; k.itemId = it.id;
            mistakes.add(k);
        }
        return m("all_correct_scale", percent(all[1], all[0]), "all_corrects", all[1], "all_times", all[0],
                "examinee_all", me[0], "examinee_correct_scale", percent(me[1], me[0]), "examinee_corrects", me[1], "result", ok);
    }

    // ---- answer sheets ----

    private static JsonObject scantron(Map<String, String> f) {
        try {
            return JsonParser.parseString(f.get("scantron")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail("100600", "答题卡格式错误");
        }
    }

    /** The chosen option of an item in a sheet {"typeId": {"itemId": {"v": "A", "d": 0}}}, "" if none. */
    private static String v(JsonObject sc, Item it) {
        JsonElement g = sc.get("" + it.group.id);
        JsonElement e = g != null && g.isJsonObject() ? g.getAsJsonObject().get("" + it.id) : null;
        JsonElement v = e != null && e.isJsonObject() ? e.getAsJsonObject().get("v") : null;
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static int answered(JsonObject sc, Paper p) {
        return (int) p.all.stream().filter(it -> !v(sc, it).isEmpty()).count();
    }

    /** The saved sheet with every group present, so the app's answer card keeps each group's items. */
    private static JsonObject withGroups(JsonObject sc, Paper p) {
        JsonObject copy = sc.deepCopy();
        for (Group g : p.groups) if (!copy.has("" + g.id)) copy.add("" + g.id, new JsonObject());
        return copy;
    }

    /** "exam" (groups with numbered questions) and "items" {"typeId": {"itemId": item}} of a paper. */
    private static Map<String, Object> sheet(Paper p, Function<Item, Object> item) {
        List<Object> exam = new ArrayList<>();
        Map<String, Object> all = new LinkedHashMap<>();
        int n = 0;
        for (Group g : p.groups) {
            List<Object> qs = new ArrayList<>();
            Map<String, Object> byId = new LinkedHashMap<>();
            int first = n + 1;
            for (Question q : g.questions) {
                List<Object> refs = new ArrayList<>();
                for (Item it : q.items) {
                    n++;
                    refs.add(m("type_id", g.id, "item_id", it.id));
                    byId.put("" + it.id, item.apply(it));
                }
                qs.add(m("id", q.id, "description", q.description, "files", new ArrayList<>(), "items", refs));
            }
            exam.add(m("id", g.id, "title", g.title, "description", g.description, "questions", qs, "start", first, "end", n));
            all.put("" + g.id, byId);
        }
        return m("exam", exam, "items", all);
    }

    private Map<String, Object> info(Paper p, Rec r, long seconds, int status) {
        return m("id", p.id, "title", p.title, "start_time", fmt(start(p)), "end_time", fmt(end(p)), "strict", p.strict,
                "submit", r.submitted ? 1 : 0, "duration", seconds, "status", status, "record_id", r.id, "reexam", p.reexam);
    }

    private Map<String, Object> itemQ(User u, Item it, Mistake k) {
        int[] all = stat("" + it.id), me = stat(u.id + ":" + it.id);
        List<Object> options = new ArrayList<>();
        it.options.forEach((key, value) -> options.add(m("key", key, "value", value)));
        return m("question", it.question, "question_id", it.q.id, "id", it.id, "correct", it.correct, "stress", it.stress,
                "analysis", it.analysis, "all_times", all[0], "all_errors", all[0] - all[1], "times", me[0], "errors", me[0] - me[1],
                "mistake_id", k == null ? 0 : k.id, "item_index", it.index, "selected", k == null ? "" : k.selected,
                "files", new ArrayList<>(), "options", options);
    }

    /** One row of the *_app lists (ExamDataWithStroke.Data). */
    private Map<String, Object> stroke(int id, Paper p, Rec r, String badge, int code, String text, String color, float progress) {
        return m("id", id, "title", m("text", p.title, "color", "#333333", "bold", false),
                "exam", m("start_time", fmt(start(p)), "end_time", fmt(end(p)), "ranking_exam_time", fmt(end(p))),
                "record", m("id", r == null ? 0 : r.id, "status", r == null ? 0 : r.submitted ? 2 : 1,
                        "correct", r != null && r.submitted ? r.score + "%" : "", "time", r == null ? "" : fmt(r.submitted ? r.submittedAt : r.started),
                        "progress", progress),
                "box", m("border", m("color", color), "bg", m("type", "color", "color", "#FFFFFF", "image", ""),
                        "top", m("text", badge, "textBold", true, "fontColor", "#FFFFFF", "bgColor", color)),
                "status", m("code", code, "text", text, "color", color, "bold", false));
    }

    // ---- requests and small helpers ----

    private static Map<String, String> form(String body) {
        Map<String, String> f = new HashMap<>();
        for (String kv : body.split("&")) {
            if (kv.isEmpty()) continue;
            int e = kv.indexOf('=');
            f.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), StandardCharsets.UTF_8),
                    e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
        }
        return f;
    }

    private static int i(Map<String, String> f, String key) {
        try {
            return Integer.parseInt(f.get(key).trim());
        } catch (RuntimeException e) {
            throw new Fail("100600", "参数 " + key + " 无效");
        }
    }

    /** page (1-based) and length. */
    private static <T> List<T> page(List<T> rows, Map<String, String> f) {
        int length = Math.max(1, i(f, "length")), from = Math.max(0, i(f, "page") - 1) * length;
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + length, rows.size())));
    }

    /** Cursor paging over rows ordered by id, newest first: belowId (older), beforeId (newer), beginId (from that id on). */
    private static boolean from(Map<String, String> f, int id) {
        int below = f.containsKey("belowId") ? i(f, "belowId") : 0, before = f.containsKey("beforeId") ? i(f, "beforeId") : 0,
                begin = f.containsKey("beginId") ? i(f, "beginId") : 0;
        return (below <= 0 || id < below) && (before <= 0 || id > before) && (begin <= 0 || id <= begin);
    }

    private static List<Object> limit(List<Object> rows, Map<String, String> f) {
        int nums = f.containsKey("nums") ? i(f, "nums") : 10;
        return new ArrayList<>(rows.subList(0, Math.min(Math.max(nums, 0), rows.size())));
    }

    private static boolean titled(Map<String, String> f, Paper p) {
        return p.title.toLowerCase().contains(f.getOrDefault("title", "").trim().toLowerCase());
    }

    private static float percent(int part, int whole) { return whole == 0 ? 0f : Math.round(part * 10000f / whole) / 100f; }

    private static String fmt(long ms) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms)); }

    @SuppressWarnings("unchecked")
    private static <T> T cast(Object o) { return (T) o; }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) map.put((String) kv[k], kv[k + 1]);
        return map;
    }
}

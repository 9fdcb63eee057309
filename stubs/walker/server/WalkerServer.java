// Stand-in for the app's server, which can't be had here: in memory, on this machine (see the class comment).
package walker.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jallenia.base.data.bean.ClockInInfoBean;
import com.jallenia.base.data.bean.EarnGoldBean;
import com.jallenia.base.data.bean.GetGuaGuaBean;
import com.jallenia.base.data.bean.GuaGuaBean;
import com.jallenia.base.data.bean.RaceBean;
import com.jallenia.base.data.bean.RandomDataBean;
import com.jallenia.base.data.bean.UserInfoBean;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import unnamed.EncryptUtil;
import unnamed.RewardCalculator;

/**
 * Stands in for the app's server, which can't be had here. GETs under /h5/ answer the web pages
 * (a heading each). Otherwise form POSTs, the session token in the "token" header; every answer
 * is {"code","msg","data"} plus "user" (the caller's user info) on an authenticated call; code != 0
 * carries a Chinese msg. State lives in memory, per user, and every answer is computed from the
 * request and that state. Dates and hours are the server's (clock).
 */
public final class WalkerServer {
    /** The server's time; tests may fix it. */
    public static Clock clock = Clock.systemDefaultZone();
    /** Where the server's log goes (the SMS codes among it). */
    public static Consumer<String> log = System.out::println;
    /** The config switches /app/config answers. */
    public static boolean redBag = true, adEnabled = true;

    static final int[] STORM = {600, 1000, 2000, 3000, 5000, 7000, 10000};
    static final int[] SIGN = {666, 888, 1888, 2888, 3888, 5888, 8888};
    /** A race target's personal reward, as the race tab shows it. */
    static final Map<Integer, Integer> RACE_REWARD = Map.of(1000, 5000, 3000, 6000, 8000, 7000);
    static final long[] NEWBIE = {2000, 1000, 1000, 1500};
    static final int[] SPORT_SECONDS = {60, 300, 180, 180, 30};
    static final int[] FISH = {50, 100, 300, 600, 1000, 2000}, FISH_WEIGHT = {40, 25, 15, 10, 7, 3};
    static final int VIDEO_TOTAL = 10, SPORT_TOTAL = 3, INVITE_TOTAL = 10, CARDS = 3, CARD_SETS = 3, LOTTERY = 5;
    static final long VIDEO_POINT = 300, INVITE_POINT = 5000, SPORT_POINT = 200, WITHDRAW_POINT = 3000;

    private static final Gson gson = new Gson();
    private static final Random random = new Random();
    private static HttpServer http;
    private static Map<String, Account> tokens, byMobile, byOpenid, byInvite;
    private static Map<String, String> codes;
    private static List<Account> accounts;

    static final class Account {
        final UserInfoBean user = new UserInfoBean();
        Account parent;
        long doubleUntil;
        int clockIns;
        String signDate, signSecret;
        int signDays;
        GetGuaGuaBean pending;
        final RandomDataBean[] bubbles = {bubble(0), bubble(1), bubble(2), bubble(3)};
        /** Once-only payments and other marks, e.g. "newbie1", "race:2024-05-01:1000". */
        final Set<String> marks = new HashSet<>();
        /** Counters and times; per-day ones keyed "yyyy-MM-dd:name". */
        final Map<String, Long> values = new HashMap<>();
    }

    static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
    }

    /** Starts on 127.0.0.1:port with empty state. */
    public static synchronized void start(int port) throws IOException {
        stop();
        tokens = new HashMap<>();
        byMobile = new HashMap<>();
        byOpenid = new HashMap<>();
        byInvite = new HashMap<>();
        codes = new HashMap<>();
        accounts = new ArrayList<>();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", WalkerServer::handle);
        http.start();
        log.accept("walker server on port " + port);
    }

    public static synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    /** The web pages' headings, by their folder under /h5/. */
    static final Map<String, String> PAGES = Map.of("privacy", "隐私政策", "service", "用户协议", "lung", "肺活量测试");

    private static void handle(HttpExchange exchange) throws IOException {
        String[] h5 = exchange.getRequestURI().getPath().split("/");
        if (h5.length > 2 && h5[1].equals("h5") && PAGES.containsKey(h5[2])) {
            String title = PAGES.get(h5[2]);
            reply(exchange, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head><body><h1>" + title + "</h1></body></html>");
            return;
        }
        Map<String, String> p = params(exchange);
        String token = exchange.getRequestHeaders().getFirst("token");
        JsonObject out = new JsonObject();
        try {
            Account a = token == null ? null : tokens.get(token);
            if (a != null) a.user.setStartDoublePoint(now() < a.doubleUntil ? 1 : 0);
            Object data = route(exchange.getRequestURI().getPath(), p, a, token);
            out.addProperty("code", 0);
            out.addProperty("msg", "ok");
            out.add("data", gson.toJsonTree(data));
            if (a != null && tokens.get(token) == a) out.add("user", gson.toJsonTree(a.user));
        } catch (Refusal r) {
            out.addProperty("code", r.code);
            out.addProperty("msg", r.getMessage());
        } catch (RuntimeException e) {
            out.addProperty("code", 400);
            out.addProperty("msg", "参数错误");
        }
        reply(exchange, "application/json", out.toString());
    }

    private static void reply(HttpExchange exchange, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static Object route(String path, Map<String, String> p, Account a, String token) {
        switch (path) {
            case "/app/config": return Map.of("redBag", redBag, "adEnabled", adEnabled);
            case "/user/sendCode": {
                String mobile = p.getOrDefault("mobile", "");
                if (!mobile.matches("1\\d{10}")) throw no("请输入正确的手机号");
                String code = String.format("%04d", random.nextInt(10000));
                codes.put(mobile, code);
                // The code only goes to this log, which is what TestSupport reads it from; no SMS
                // is sent, unlike the phone login the app's presenter is built for, where the user
                // receives the code by SMS.
                log.accept("SMS code for " + mobile + ": " + code);
                return null;
            }
            case "/user/login": {
                checkCode(p);
                Account acc = byMobile.computeIfAbsent(p.get("mobile"), m -> newAccount("用户" + m.substring(7)));
                acc.user.setMobile(p.get("mobile"));
                acc.user.setBindMobile(1);
                return session(acc);
            }
            case "/user/wechatLogin": {
                Account acc = byOpenid.computeIfAbsent(openid(p), o -> newAccount("微信用户"));
                acc.user.setBindWechat(1);
                return session(acc);
            }
            case "/user/logout": {
                tokens.remove(token);
                return null;
            }
            default:
        }
        if (a == null) throw new Refusal(401, "请先登录");
        UserInfoBean u = a.user;
        switch (path) {
            case "/user/info": return u;
            case "/user/bindMobile": {
                checkCode(p);
                if (byMobile.getOrDefault(p.get("mobile"), a) != a) throw no("该手机号已绑定其他账号");
                byMobile.put(p.get("mobile"), a);
                u.setMobile(p.get("mobile"));
                u.setBindMobile(1);
                return u;
            }
            case "/user/bindWechat": {
                if (byOpenid.getOrDefault(openid(p), a) != a) throw no("该微信已绑定其他账号");
                byOpenid.put(openid(p), a);
                u.setBindWechat(1);
                return u;
            }
            case "/walk/home": {
                for (int i = 0; i < 4; i++) a.bubbles[i].setStatus(now() < value(a, "bubble" + i) ? 1 : 0);
                return Map.of("stormIndex", day(a, "storm"), "bubbles", a.bubbles,
                        "doubleSeconds", Math.max(0, (a.doubleUntil - now()) / 1000), "earnGold", earn(a));
            }
            case "/walk/exchange": {
                long today = num(p, "todaySteps"), paid = Math.min(num(p, "steps"), today - day(a, "exchanged"));
                if (paid <= 0) throw no("今日步数已兑换");
                setDay(a, "exchanged", today);
                return Map.of("gold", pay(a, paid / 2));
            }
            case "/walk/storm": {
                int level = (int) day(a, "storm");
                if (level >= STORM.length) throw no("今日关卡已全部领取");
                if (num(p, "steps") < STORM[level]) throw no("步数未达到");
                pay(a, STORM[level]);
                setDay(a, "storm", level + 1);
                return Map.of("stormIndex", level + 1);
            }
            case "/walk/bubble": {
                int i = (int) num(p, "index");
                if (now() < value(a, "bubble" + i)) throw no("金币还在路上，稍后再来");
                if (a.bubbles[i].getRandomType() == 1) pay(a, a.bubbles[i].getPoint());
                a.values.put("bubble" + i, now() + (i <= 1 ? 30_000 : 60_000));
                a.bubbles[i] = bubble(i);
                a.bubbles[i].setStatus(1);
                return a.bubbles[i];
            }
            case "/walk/double": {
                if (now() < a.doubleUntil) throw no("双倍金币进行中");
                a.doubleUntil = now() + 600_000;
                u.setStartDoublePoint(1);
                return Map.of("seconds", 600);
            }
            case "/earn/data": return earn(a);
            case "/earn/doubleSign": {
                if (!today().equals(a.signDate) || !a.signSecret.equals(p.get("secret"))) throw no("签到已过期，请刷新");
                once(a, "sign:" + a.signDate, "今日已领取");
                return Map.of("gold", pay(a, SIGN[a.signDays - 1]));
            }
            case "/point/receiveVideoPoint": {
                if (day(a, "video") >= VIDEO_TOTAL) throw no("今日视频任务已完成");
                setDay(a, "video", day(a, "video") + 1);
                return Map.of("gold", pay(a, VIDEO_POINT));
            }
            case "/point/receiveOtherWithdrawPoint": {
                long gold = 0;
                for (Account c : accounts) {
                    if (c.parent == a && c.user.getHasWithdraw() == 1 && a.marks.add("invite:" + c.user.getUserId())) gold += pay(a, INVITE_POINT);
                }
                if (gold == 0) throw no("好友提现后才能领取");
                return Map.of("gold", gold);
            }
            case "/point/receiveWithdrawPoint": return newbie(a, 1, u.getHasWithdraw(), "请先完成首次提现");
            case "/point/receiveBindMobilePoint": return newbie(a, 2, u.getBindMobile(), "请先绑定手机号");
            case "/point/receiveBindWechatPoint": return newbie(a, 3, u.getBindWechat(), "请先绑定微信");
            case "/point/receiveBindParentPoint": {
                Account parent = byInvite.get(p.getOrDefault("inviteCode", "").trim().toUpperCase());
                if (parent == null) throw no("邀请码不存在");
                if (parent == a) throw no("不能填自己的邀请码");
                if (u.getBindInviteCode() == 1) throw no("已填写过邀请码");
                a.parent = parent;
                u.setBindInviteCode(1);
                return newbie(a, 4, 1, "");
            }
            case "/point/startSportPoint": {
                int type = sport(p);
                if (day(a, "sport" + type) >= SPORT_TOTAL) throw no("今日次数已用完");
                if (a.values.containsKey("sportStart" + type)) throw no("运动进行中");
                a.values.put("sportStart" + type, now());
                return null;
            }
            case "/point/receiveSportPoint": {
                int type = sport(p);
                Long start = a.values.get("sportStart" + type);
                if (start == null) throw no("请先开始运动");
                if (now() - start < SPORT_SECONDS[type - 1] * 1000L) throw no("运动时间未到");
                a.values.remove("sportStart" + type);
                setDay(a, "sport" + type, day(a, "sport" + type) + 1);
                return Map.of("gold", pay(a, SPORT_POINT));
            }
            case "/race/info": {
                int target = target(p.get("stepNumber"));
                RaceBean race = new RaceBean();
                String yesterday = date(-1) + ":" + target;
                race.setYesterdayStatus(!a.marks.contains("race:" + yesterday) ? 0 : a.marks.contains("raced:" + yesterday) ? 2 : 1);
                race.setTodayStatus(a.marks.contains("race:" + date(0) + ":" + target) ? 1 : 0);
                race.setTomorrowStatus(a.marks.contains("race:" + date(1) + ":" + target) ? 1 : 0);
                return race;
            }
            case "/race/join": {
                once(a, "race:" + date(1) + ":" + target(p.get("stepNumber")), "已报名");
                return null;
            }
            case "/race/reward": {
                int target = target(p.get("targetStepNumber"));
                String yesterday = date(-1) + ":" + target;
                if (!a.marks.contains("race:" + yesterday)) throw no("昨日未报名");
                if (Long.parseLong(EncryptUtil.decrypt(p.get("stepData"), u.getStepSalt()).trim()) < target) throw no("步数未达标");
                once(a, "raced:" + yesterday, "奖励已领取");
                return Map.of("gold", pay(a, RACE_REWARD.get(target)));
            }
            case "/clockin/info": return clockIn(a);
            case "/clockin/claim": {
                ClockInInfoBean info = clockIn(a);
                if (info.getAccess() != 1) throw no("本时段已打卡");
                a.marks.add(window());
                a.clockIns++;
                return Map.of("gold", pay(a, info.getPoint()));
            }
            case "/guagua/info": return cards(a);
            case "/guagua/draw": {
                GuaGuaBean cards = cards(a);
                if (cards.getRemainNumber() > 0 || cards.getTodayComplete()) throw no("暂不能领取刮刮卡");
                if (cards.getTimeSlot() > 0) throw no("领取时间未到");
                setDay(a, "cardSets", day(a, "cardSets") + 1);
                setDay(a, "cards", CARDS);
                return cards(a);
            }
            case "/guagua/scratch": {
                if (cards(a).getRemainNumber() <= 0) throw no("没有刮刮卡了");
                setDay(a, "cards", day(a, "cards") - 1);
                if (day(a, "cards") == 0) a.values.put("cardsAt", now() + 300_000);
                int fish = 0;
                for (int roll = random.nextInt(100); roll >= FISH_WEIGHT[fish]; fish++) roll -= FISH_WEIGHT[fish];
                a.pending = new GetGuaGuaBean();
                a.pending.setFishNum(fish);
                a.pending.setPoint(FISH[fish]);
                a.pending.setReceivePoint(RewardCalculator.calculateReward(u.getPoint(), u.getStartDoublePoint(), FISH[fish]));
                a.pending.setMoney((fish + 1) / 100.0);
                return a.pending;
            }
            case "/guagua/receive": {
                GetGuaGuaBean prize = a.pending;
                if (prize == null || prize.getReceivePoint() != num(p, "receivePoint")) throw no("没有可领取的奖励");
                a.pending = null;
                u.setPoint(u.getPoint() + prize.getReceivePoint());
                u.setMoney(Math.round((u.getMoney() + prize.getMoney()) * 100) / 100.0);
                return prize;
            }
            case "/lottery/info": return Map.of("chances", LOTTERY - day(a, "lottery"));
            case "/lottery/draw": {
                if (day(a, "lottery") >= LOTTERY) throw no("今日抽奖次数已用完");
                setDay(a, "lottery", day(a, "lottery") + 1);
                int[] prizes = {0, 0, 100, 200, 500, 1000};
                int prize = prizes[random.nextInt(prizes.length)];
                return Map.of("point", prize == 0 ? 0 : pay(a, prize), "chances", LOTTERY - day(a, "lottery"));
            }
            case "/withdraw/apply": {
                if (!"0.3".equals(p.get("amount"))) throw no("仅支持提现0.3元");
                if (u.getHasWithdraw() == 1) throw no("已提现过");
                if (u.getBindWechat() != 1) throw no("提现需要绑定微信哦");
                if (u.getPoint() < WITHDRAW_POINT) throw no("所需金币不足");
                u.setPoint(u.getPoint() - WITHDRAW_POINT);
                u.setHasWithdraw(1);
                return u;
            }
            default: throw new Refusal(404, "接口不存在");
        }
    }

    private static Account newAccount(String nickname) {
        Account a = new Account();
        String invite;
        do invite = randomText("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 6); while (byInvite.containsKey(invite));
        a.user.setUserId(String.valueOf(100001 + accounts.size()));
        a.user.setNickname(nickname);
        a.user.setInviteCode(invite);
        a.user.setStepSalt(randomText("abcdefghijklmnopqrstuvwxyz0123456789", 8));
        a.user.setValid(1);
        accounts.add(a);
        byInvite.put(invite, a);
        return a;
    }

    private static Map<String, Object> session(Account a) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, a);
        return Map.of("token", token, "user", a.user);
    }

    private static void checkCode(Map<String, String> p) {
        String code = codes.get(p.getOrDefault("mobile", ""));
        if (code == null || !code.equals(p.get("code"))) throw no("验证码错误");
        codes.remove(p.get("mobile"));
    }

    /** The stand-in's WeChat: the auth code stands for the user's openid. */
    private static String openid(Map<String, String> p) {
        String code = p.getOrDefault("code", "");
        if (code.isEmpty()) throw no("微信授权失败");
        return "openid-" + code;
    }

    /** Today's sign-in (counted and paid on the first load of the day) and the tasks' states. */
    private static EarnGoldBean earn(Account a) {
        if (!today().equals(a.signDate)) {
            a.signDays = date(-1).equals(a.signDate) ? a.signDays % 7 + 1 : 1;
            a.signDate = today();
            a.signSecret = UUID.randomUUID().toString();
            pay(a, SIGN[a.signDays - 1]);
        }
        EarnGoldBean e = new EarnGoldBean();
        e.setContinuityDays(a.signDays);
        e.setDoubleSigned(a.marks.contains("sign:" + a.signDate) ? 1 : 0);
        e.setDoubleSignedSecret(a.signSecret);
        UserInfoBean u = a.user;
        int[] done = {u.getHasWithdraw(), u.getBindMobile(), u.getBindWechat(), 0};
        for (int type = 1; type <= 4; type++) {
            EarnGoldBean.NewbieTaskList t = new EarnGoldBean.NewbieTaskList();
            t.setType(type);
            t.setPoint(NEWBIE[type - 1]);
            t.setIsComplete(a.marks.contains("newbie" + type) ? -1 : done[type - 1] == 1 ? 1 : 0);
            e.getNewbieTaskList().add(t);
        }
        EarnGoldBean.PointDailyTaskList video = new EarnGoldBean.PointDailyTaskList(), invite = new EarnGoldBean.PointDailyTaskList();
        video.setType(2);
        video.setCompleteNumber((int) day(a, "video"));
        video.setTotal(VIDEO_TOTAL);
        video.setPoint(VIDEO_POINT);
        invite.setType(3);
        invite.setCompleteNumber((int) a.marks.stream().filter(m -> m.startsWith("invite:")).count());
        invite.setTotal(INVITE_TOTAL);
        invite.setPoint(INVITE_POINT);
        invite.setAccess(accounts.stream().anyMatch(c -> c.parent == a && c.user.getHasWithdraw() == 1
                && !a.marks.contains("invite:" + c.user.getUserId())) ? 1 : 0);
        e.getPointDailyTaskList().add(video);
        e.getPointDailyTaskList().add(invite);
        for (int type = 1; type <= 5; type++) {
            EarnGoldBean.SportsClockInList s = new EarnGoldBean.SportsClockInList();
            Long start = a.values.get("sportStart" + type);
            long left = start == null ? 0 : start + SPORT_SECONDS[type - 1] * 1000L - now();
            s.setId("sport" + type);
            s.setType(type);
            s.setStatus(start == null ? 0 : left > 0 ? 1 : 2);
            s.setTimeSlot((int) Math.max(0, (left + 999) / 1000));
            s.setIntervalSeconds(SPORT_SECONDS[type - 1]);
            s.setCompleteNumber((int) day(a, "sport" + type));
            s.setTotal(SPORT_TOTAL);
            s.setPoint(SPORT_POINT);
            e.getSportsClockInList().add(s);
        }
        return e;
    }

    /** Pays a newbie task once, when its action is done. */
    private static Object newbie(Account a, int type, int done, String notDone) {
        if (done != 1) throw no(notDone);
        once(a, "newbie" + type, "奖励已领取");
        return Map.of("gold", pay(a, NEWBIE[type - 1]));
    }

    /**
     * Clock-in windows: type 1 from 6:00 (on time to 9:00, make-up to 20:00), type 2 from 20:00 (on
     * time to 23:00, make-up to 6:00); one claim per window.
     */
    private static ClockInInfoBean clockIn(Account a) {
        LocalDateTime now = LocalDateTime.now(clock);
        int hour = now.getHour(), type = hour >= 6 && hour < 20 ? 1 : 2;
        LocalDateTime next = now.toLocalDate().atTime(type == 1 ? 20 : 6, 0);
        if (!next.isAfter(now)) next = next.plusDays(1);
        ClockInInfoBean info = new ClockInInfoBean();
        info.setCurrentClockInType(type);
        info.setIsOvertime(type == 1 ? (hour >= 9 ? 1 : 0) : (hour >= 23 || hour < 6 ? 1 : 0));
        info.setAccess(a.marks.contains(window()) ? 0 : 1);
        info.setTimeSlot((int) Duration.between(now, next).getSeconds());
        info.setPoint(info.getIsOvertime() == 0 ? 500 : 200);
        info.setCount(a.clockIns);
        return info;
    }

    /** The current clock-in window's mark: its type and the date it started. */
    private static String window() {
        int hour = LocalDateTime.now(clock).getHour();
        return hour >= 6 && hour < 20 ? "clock1:" + date(0) : "clock2:" + date(hour < 6 ? -1 : 0);
    }

    /**
     * Scratch cards: the first set of CARDS comes with the day; once a set is used up, a new set can
     * be drawn 300 s later, up to CARD_SETS sets a day. timeSlot: the seconds that wait has left, -1
     * when no wait runs.
     */
    private static GuaGuaBean cards(Account a) {
        if (day(a, "cardSets") == 0) {
            setDay(a, "cardSets", 1);
            setDay(a, "cards", CARDS);
        }
        GuaGuaBean g = new GuaGuaBean();
        int left = (int) day(a, "cards");
        g.setRemainNumber(left);
        g.setTodayComplete(left == 0 && day(a, "cardSets") >= CARD_SETS);
        long wait = (value(a, "cardsAt") - now() + 999) / 1000;
        g.setTimeSlot(left == 0 && !g.getTodayComplete() && wait > 0 ? (int) wait : -1);
        return g;
    }

    private static long pay(Account a, long base) {
        long gold = RewardCalculator.calculateReward(a.user.getPoint(), a.user.getStartDoublePoint(), base);
        a.user.setPoint(a.user.getPoint() + gold);
        return gold;
    }

    private static void once(Account a, String mark, String refusal) {
        if (!a.marks.add(mark)) throw no(refusal);
    }

    private static long value(Account a, String key) {
        return a.values.getOrDefault(key, 0L);
    }

    private static long day(Account a, String key) {
        return value(a, today() + ":" + key);
    }

    private static void setDay(Account a, String key, long v) {
        a.values.put(today() + ":" + key, v);
    }

    private static int target(String stepNumber) {
        int target = Integer.parseInt(stepNumber);
        if (target != 1000 && target != 3000 && target != 8000) throw no("没有这个达标赛");
        return target;
    }

    private static int sport(Map<String, String> p) {
        int type = (int) num(p, "type");
        if (type < 1 || type > 5) throw no("没有这个运动");
        return type;
    }

    /** A new top bubble: slots 0-2 gold of 50..300, slot 3 the clock-in or scratch-card entry. */
    private static RandomDataBean bubble(int slot) {
        RandomDataBean b = new RandomDataBean();
        b.setRandomType(slot < 3 ? 1 : 3);
        b.setPoint(slot < 3 ? 50 * (1 + random.nextInt(6)) : 0);
        b.setH5Type(slot < 3 ? 0 : 5 + random.nextInt(2));
        return b;
    }

    private static long num(Map<String, String> p, String key) {
        return Long.parseLong(p.get(key));
    }

    private static long now() {
        return clock.millis();
    }

    private static String today() {
        return date(0);
    }

    private static String date(int offset) {
        return LocalDate.now(clock).plusDays(offset).toString();
    }

    private static String randomText(String chars, int length) {
        StringBuilder text = new StringBuilder();
        while (text.length() < length) text.append(chars.charAt(random.nextInt(chars.length())));
        return text.toString();
    }

    private static Refusal no(String msg) {
        return new Refusal(1, msg);
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> p = new HashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return p;
    }
}

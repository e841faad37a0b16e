package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import stubserver.AppServer.ApiException;
import stubserver.AppServer.Req;

/**
 * Part of the replacement server for the messages tab and the distributor tools: notice/*, distributor/*, bank/*.
 * <p>
 * A distributor's members are the "fans" rows it owns; its agents are the users who used its invite codes.
 * It earns a commission on its members' purchases (level 1) and a smaller one on its agents' members'
 * purchases (level 2). A commission is booked for 15 days after the purchase, then it may be withdrawn.
 * Each code of an experience store is used once; its "code_quota" is how many may be used in all.
 */
class ManagerActions {
    private static final BigDecimal[] RATES = {new BigDecimal("0.10"), new BigDecimal("0.05")};
    private static final int BOOK_DAYS = 15;
    private static final int PAGE = 5;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final AppServer server;

    ManagerActions(AppServer server) {
        this.server = server;
        server.action("notice/typeList", req -> typeList());
        server.action("notice/noticeList", req -> notices(req, null));
        server.action("notice/search", req -> notices(req, req.need("keywords").trim()));
        server.action("distributor/info", this::distributorInfo);
        server.action("distributor/modify", this::modify);
        server.action("distributor/getChart", this::chart);
        server.action("distributor/withdraw", this::withdraw);
        server.action("distributor/fans", this::fans);
        server.action("distributor/fansList", this::fansList);
        server.action("distributor/statistics", req -> info("info", statistics(distributor(req))));
        server.action("distributor/list", this::agentList);
        server.action("distributor/getCode", this::getCode);
        server.action("distributor/getCodeNum", req -> info("info", info("code_num", String.valueOf(codesLeft(distributor(req))))));
        server.action("bank/info", req -> info("info", server.find("bank_cards", "uid", req.user().getString("uid"))));
        server.action("bank/add", this::addCard);
        server.action("bank/remove", this::removeCard);
        server.page("notice", this::noticePage);
        server.page("invite", this::invitePage);
    }

    private static JSONObject info(String key, Object value) {
        JSONObject data = new JSONObject();
        data.put(key, value);
        return data;
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private List<JSONObject> rows(String list, String field, String value) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object row : server.list(list)) {
            if (value == null || value.equals(((JSONObject) row).getString(field))) {
                rows.add((JSONObject) row);
            }
        }
        return rows;
    }

    /** One page of rows from the cursor last_value (the index of the next row; "" = first page). */
    private static JSONObject page(String key, List<JSONObject> rows, String lastValue, int size) {
        int from = lastValue == null || lastValue.isEmpty() ? 0 : Math.min(rows.size(), Integer.parseInt(lastValue));
        int to = Math.min(rows.size(), from + size);
        JSONObject paging = new JSONObject();
        paging.put("more", to < rows.size());
        paging.put("last_value", to < rows.size() ? String.valueOf(to) : "");
        JSONObject data = info(key, new JSONArray(new ArrayList<Object>(rows.subList(from, to))));
        data.put("paging", paging);
        return data;
    }

    // ---- notices ----

    private JSONObject typeList() {
        JSONArray types = new JSONArray();
        for (JSONObject type : rows("notice_types", null, null)) {
            JSONObject copy = (JSONObject) type.clone();
            String maxdate = "";
            for (JSONObject notice : rows("notices", "type_id", type.getString("type_id"))) {
                if (notice.getString("pubdate").compareTo(maxdate) > 0) {
                    maxdate = notice.getString("pubdate");
                }
            }
            copy.put("maxdate", maxdate);
            copy.put("icon", server.fileUrl(type.getString("icon")));
            types.add(copy);
        }
        JSONObject data = info("type_list", types);
        data.put("keywords_template", server.list("notice_keywords"));
        return data;
    }

    /** The notices of a type, or those whose title or summary holds the keywords; newest first, paged. */
    private JSONObject notices(Req req, String keywords) throws ApiException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject notice : rows("notices", "type_id", keywords == null ? req.need("type_id") : null)) {
            if (keywords == null || notice.getString("title").contains(keywords) || notice.getString("summary").contains(keywords)) {
                JSONObject copy = (JSONObject) notice.clone();
                copy.put("img", server.fileUrl(notice.getString("img")));
                copy.put("url", server.htmlUrl() + "notice/" + notice.getString("nid"));
                found.add(copy);
            }
        }
        found.sort(Comparator.comparing((JSONObject notice) -> notice.getString("pubdate")).reversed());
        String limit = req.get("limit");
        return page("notice_list", found, req.get("last_value"), limit == null || limit.isEmpty() ? PAGE : Integer.parseInt(limit));
    }

    private String noticePage(String nid) {
        JSONObject notice = server.find("notices", "nid", nid);
        return notice == null ? null : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>消息详情</title></head><body><h3>"
                + notice.getString("title") + "</h3><p>" + notice.getString("pubdate") + "</p><p>" + notice.getString("summary") + "</p></body></html>";
    }

    /** html/invite/<fans|distributor>/<uid>: the page a shared invitation opens; html/invite/rule-<fans|distributor>: the rules. */
    private String invitePage(String path) {
        String[] parts = path.split("/");
        if (parts[0].startsWith("rule-")) {
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>规则</title></head><body><p>" + (parts[0].equals("rule-fans")
                    ? "通过代理商分享的链接关注公众号即成为该代理商的会员，会员消费后代理商获得消费金额10%的收入。"
                    : "使用体验馆邀请码注册的代理商为其下线，下线代理商的会员消费后体验馆获得消费金额5%的收入。每个邀请码只能使用一次。")
                    + "</p></body></html>";
        }
        JSONObject user = parts.length < 2 ? null : server.find("users", "uid", parts[1]);
        return user == null ? null : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>邀请</title></head><body><p>" + user.getString("username")
                + (parts[0].equals("fans") ? "邀您成为会员" : "邀您加入代理") + "</p></body></html>";
    }

    // ---- distributor ----

    private JSONObject distributor(Req req) throws ApiException {
        JSONObject user = req.user();
        if (!user.getBooleanValue("distributor")) {
            throw new ApiException("1010", "您还不是代理商");
        }
        return user;
    }

    private JSONObject account(String uid) {
        JSONObject account = server.find("distributors", "uid", uid);
        if (account == null) {
            account = new JSONObject();
            account.put("uid", uid);
            account.put("address", "");
            account.put("code_quota", "0");
            server.list("distributors").add(account);
        }
        return account;
    }

    /** The users who used the distributor's invite codes. */
    private List<JSONObject> agents(String uid) {
        List<JSONObject> agents = new ArrayList<>();
        for (JSONObject code : rows("invite_codes", "owner", uid)) {
            JSONObject agent = server.find("users", "uid", code.getString("used_by"));
            if (agent != null) {
                agents.add(agent);
            }
        }
        return agents;
    }

    /** The members of the distributor (level 1) or of its agents (level 2). */
    private List<JSONObject> members(String uid, int level) {
        if (level == 1) {
            return rows("fans", "distributor", uid);
        }
        List<JSONObject> members = new ArrayList<>();
        for (JSONObject agent : agents(uid)) {
            members.addAll(rows("fans", "distributor", agent.getString("uid")));
        }
        return members;
    }

    private List<JSONObject> sales(List<JSONObject> members) {
        Set<String> mobiles = new HashSet<>();
        for (JSONObject member : members) {
            mobiles.add(member.getString("mobile"));
        }
        List<JSONObject> sales = new ArrayList<>();
        for (JSONObject sale : rows("sales", null, null)) {
            if (mobiles.contains(sale.getString("mobile"))) {
                sales.add(sale);
            }
        }
        return sales;
    }

    private static BigDecimal sum(List<JSONObject> rows) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject row : rows) {
            sum = sum.add(new BigDecimal(row.getString("money")));
        }
        return sum;
    }

    private BigDecimal withdrawals(String uid, String state) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : rows("withdrawals", "uid", uid)) {
            if (state.equals(row.getString("state"))) {
                rows.add(row);
            }
        }
        return sum(rows);
    }

    /** all: accumulated, current, book, money (withdrawable), examine_money, withdraw_money; current_month. */
    private JSONObject income(String uid) {
        LocalDateTime now = LocalDateTime.now();
        String month = now.format(TIME).substring(0, 7);
        String booked = now.minusDays(BOOK_DAYS).format(TIME);
        BigDecimal book = BigDecimal.ZERO, ripe = BigDecimal.ZERO, monthIncome = BigDecimal.ZERO;
        BigDecimal[] monthSales = {BigDecimal.ZERO, BigDecimal.ZERO};
        for (int level = 1; level <= 2; level++) {
            for (JSONObject sale : sales(members(uid, level))) {
                BigDecimal commission = new BigDecimal(sale.getString("money")).multiply(RATES[level - 1]);
                if (sale.getString("date").compareTo(booked) > 0) {
                    book = book.add(commission);
                } else {
                    ripe = ripe.add(commission);
                }
                if (sale.getString("date").startsWith(month)) {
                    monthIncome = monthIncome.add(commission);
                    monthSales[level - 1] = monthSales[level - 1].add(new BigDecimal(sale.getString("money")));
                }
            }
        }
        BigDecimal examine = withdrawals(uid, "examine"), withdrawn = withdrawals(uid, "done");
        BigDecimal money = ripe.subtract(examine).subtract(withdrawn);
        JSONObject all = info("accumulated", money(book.add(ripe)));
        all.put("current", money(book.add(money)));
        all.put("book", money(book));
        all.put("money", money(money));
        all.put("examine_money", money(examine));
        all.put("withdraw_money", money(withdrawn));
        JSONObject current = info("accumulated", money(monthIncome));
        current.put("one_level", money(monthSales[0]));
        current.put("two_level", money(monthSales[1]));
        JSONObject income = info("all", all);
        income.put("current_month", current);
        return income;
    }

    private JSONObject distributorInfo(Req req) throws ApiException {
        JSONObject user = distributor(req);
        String uid = user.getString("uid");
        JSONObject info = info("id", uid);
        info.put("username", user.getString("username"));
        info.put("mobile", user.getString("mobile"));
        info.put("address", account(uid).getString("address"));
        info.put("avatar", server.fileUrl(user.getString("avatar")));
        JSONObject invite = info("fans", server.htmlUrl() + "invite/fans/" + uid);
        invite.put("distributor", server.htmlUrl() + "invite/distributor/" + uid);
        JSONObject rule = info("fans", server.htmlUrl() + "invite/rule-fans");
        rule.put("distributor", server.htmlUrl() + "invite/rule-distributor");
        JSONObject link = info("invite", invite);
        link.put("rule", rule);
        JSONObject data = info("info", info);
        data.put("income", income(uid));
        data.put("link", link);
        return data;
    }

    /** Changes the name, address and avatar (an uploaded file) that are sent. */
    private JSONObject modify(Req req) throws ApiException {
        JSONObject user = distributor(req);
        String username = req.get("username");
        if (username != null) {
            if (username.trim().isEmpty()) {
                throw new ApiException("1001", "请输入姓名");
            }
            user.put("username", username.trim());
        }
        if (req.get("address") != null) {
            account(user.getString("uid")).put("address", req.get("address").trim());
        }
        String avatar = req.get("avatar");
        if (avatar != null && avatar.startsWith(server.url() + "files/")) {
            user.put("avatar", avatar.substring((server.url() + "files/").length()));
        }
        return null;
    }

    /** option 1 all / 2 direct / 3 indirect sales, summed per month (type 1), season (2) or year (3). */
    private JSONObject chart(Req req) throws ApiException {
        String uid = distributor(req).getString("uid");
        String option = req.need("option");
        String type = req.need("type");
        List<JSONObject> sales = new ArrayList<>();
        if (!option.equals("3")) {
            sales.addAll(sales(members(uid, 1)));
        }
        if (!option.equals("2")) {
            sales.addAll(sales(members(uid, 2)));
        }
        Map<String, BigDecimal> periods = new TreeMap<>();
        for (JSONObject sale : sales) {
            String year = sale.getString("date").substring(0, 4);
            int month = Integer.parseInt(sale.getString("date").substring(5, 7));
            String period = type.equals("1") ? year + "年" + String.format("%02d", month) + "月"
                    : type.equals("2") ? year + "年第" + ((month + 2) / 3) + "季度" : year + "年";
            periods.merge(period, new BigDecimal(sale.getString("money")), BigDecimal::add);
        }
        JSONArray labels = new JSONArray();
        JSONArray values = new JSONArray();
        for (Map.Entry<String, BigDecimal> period : periods.entrySet()) {
            labels.add(period.getKey());
            values.add(period.getValue().setScale(2, RoundingMode.HALF_UP));
        }
        JSONObject series = info("labels", labels);
        series.put("values", values);
        return info("info", series);
    }

    /** Asks to withdraw money (not above the withdrawable money) to the card sent; the money waits for review. */
    private JSONObject withdraw(Req req) throws ApiException {
        String uid = distributor(req).getString("uid");
        BigDecimal amount;
        try {
            amount = new BigDecimal(req.need("money"));
        } catch (NumberFormatException e) {
            throw new ApiException("1001", "提现金额格式不正确");
        }
        if (amount.signum() <= 0) {
            throw new ApiException("1011", "提现金额不能为0");
        }
        if (amount.compareTo(new BigDecimal(income(uid).getJSONObject("all").getString("money"))) > 0) {
            throw new ApiException("1011", "提现金额大于可提现金额");
        }
        JSONObject row = info("uid", uid);
        row.put("money", money(amount));
        row.put("state", "examine");
        row.put("bank", req.need("bank"));
        row.put("account", req.need("account"));
        row.put("name", req.need("name"));
        row.put("date", LocalDateTime.now().format(TIME));
        server.list("withdrawals").add(row);
        req.message = "提现申请已提交，请等待审核";
        return null;
    }

    /** Count, spending and the commission earned, of the direct, indirect and all members. */
    private JSONObject fans(Req req) throws ApiException {
        String uid = distributor(req).getString("uid");
        JSONObject fans = new JSONObject();
        int count = 0;
        BigDecimal cost = BigDecimal.ZERO, money = BigDecimal.ZERO;
        for (int level = 1; level <= 2; level++) {
            List<JSONObject> members = members(uid, level);
            BigDecimal spent = sum(sales(members));
            JSONObject row = info("count", String.valueOf(members.size()));
            row.put("cost", money(spent));
            row.put("money", money(spent.multiply(RATES[level - 1])));
            fans.put(level == 1 ? "one_level" : "two_level", row);
            count += members.size();
            cost = cost.add(spent);
            money = money.add(spent.multiply(RATES[level - 1]));
        }
        JSONObject all = info("count", String.valueOf(count));
        all.put("cost", money(cost));
        all.put("money", money(money));
        fans.put("all", all);
        return info("fans", fans);
    }

    /** The direct members with what each spent, paged. */
    private JSONObject fansList(Req req) throws ApiException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject member : members(distributor(req).getString("uid"), 1)) {
            JSONObject row = info("name", member.getString("name"));
            row.put("mobile", member.getString("mobile"));
            row.put("avatar", server.fileUrl(member.getString("avatar")));
            row.put("cost", money(sum(sales(Collections.singletonList(member)))));
            list.add(row);
        }
        return page("list", list, req.get("last_value"), PAGE);
    }

    /** The agents with their members' count and purchases, paged. */
    private JSONObject agentList(Req req) throws ApiException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject agent : agents(distributor(req).getString("uid"))) {
            List<JSONObject> members = members(agent.getString("uid"), 1);
            JSONObject row = info("name", agent.getString("username"));
            row.put("mobile", agent.getString("mobile"));
            row.put("avatar", server.fileUrl(agent.getString("avatar")));
            row.put("count", String.valueOf(members.size()));
            row.put("money", money(sum(sales(members))));
            list.add(row);
        }
        return page("list", list, req.get("last_value"), PAGE);
    }

    /** count of agents, money = their members' purchases, code_num = invite codes left. */
    private JSONObject statistics(JSONObject user) {
        String uid = user.getString("uid");
        JSONObject info = info("count", String.valueOf(agents(uid).size()));
        info.put("money", money(sum(sales(members(uid, 2)))));
        info.put("code_num", String.valueOf(codesLeft(user)));
        return info;
    }

    private int codesLeft(JSONObject user) {
        int used = 0;
        for (JSONObject code : rows("invite_codes", "owner", user.getString("uid"))) {
            if (!code.getString("used_by").isEmpty()) {
                used++;
            }
        }
        return Math.max(0, account(user.getString("uid")).getIntValue("code_quota") - used);
    }

    /** The store's code not used yet, or a new one while codes are left. */
    private JSONObject getCode(Req req) throws ApiException {
        JSONObject user = distributor(req);
        if (!"1".equals(user.getString("is_store"))) {
            throw new ApiException("1013", "很抱歉，您还不是体验馆，无权限使用");
        }
        if (codesLeft(user) == 0) {
            throw new ApiException("1012", "很抱歉，你没有剩余邀请码");
        }
        JSONObject code = null;
        for (JSONObject row : rows("invite_codes", "owner", user.getString("uid"))) {
            if (row.getString("used_by").isEmpty()) {
                code = row;
            }
        }
        if (code == null) {
            Random random = new Random();
            String text;
            do {
                text = "PX" + (100000 + random.nextInt(900000));
            } while (server.find("invite_codes", "code", text) != null);
            code = info("code", text);
            code.put("owner", user.getString("uid"));
            code.put("used_by", "");
            server.list("invite_codes").add(code);
        }
        JSONObject info = info("invite_code", code.getString("code"));
        info.put("code_num", String.valueOf(codesLeft(user)));
        return info("info", info);
    }

    // ---- bank card: one per user ----

    private JSONObject addCard(Req req) throws ApiException {
        String uid = req.user().getString("uid");
        String account = req.need("account").replace(" ", "");
        if (!account.matches("\\d{16,19}")) {
            throw new ApiException("1001", "银行卡号不正确");
        }
        JSONObject card = info("uid", uid);
        card.put("bank", req.need("bank"));
        card.put("account", account);
        card.put("name", req.need("name"));
        server.list("bank_cards").remove(server.find("bank_cards", "uid", uid));
        server.list("bank_cards").add(card);
        req.message = "银行卡保存成功";
        return null;
    }

    private JSONObject removeCard(Req req) throws ApiException {
        JSONObject card = server.find("bank_cards", "uid", req.user().getString("uid"));
        if (card != null) {
            server.list("bank_cards").remove(card);
        }
        req.message = card == null ? "没有绑定银行卡" : "银行卡已删除";
        return null;
    }
}

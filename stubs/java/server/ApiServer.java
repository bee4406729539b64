// Stand-in for the association's server (203.0.113.10): a loopback JDK HttpServer answering api.php, the web pages and /files/ from /server/data.json.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads the JSON database once per start and answers every request by its path: api.php picks a
 * handler by the map parameter and replies with a JSON envelope holding ec and either data or em,
 * item paths and a few fixed paths get generated HTML, and /files/ sends class-path resources.
 * Each route runs under one lock on the instance, so only one request at a time touches the
 * session map, the per-member read and joined sets, the counter, or passwords written back into
 * the loaded JSON. A login must come first. It hands out a session_id that later calls pass back
 * to reach member-only answers, and logout only drops that id. Any runtime exception becomes a 200
 * reply carrying ec 500, not an HTTP error status.
 */
public class ApiServer {

	private static final String BASE = "http://203.0.113.10";
	private static final int PAGE_SIZE = 10;
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final Pattern ITEM_PAGE = Pattern.compile(
			"^/(project/getInfo|businessman/businessman|brand|news|notice)/id/([^/]+)/?$");

	private final HttpServer http;
	private final JsonObject db;
	/** session_id -> member id */
	private final Map<String, String> sessions = new HashMap<>();
	/** member id -> ids of the notices the member has read / joined */
	private final Map<String, Set<String>> done = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private int counter;

	private ApiServer(HttpServer http, JsonObject db) {
		this.http = http;
		this.db = db;
	}

	/** Binds 127.0.0.1 on a free port with a fresh copy of the data and starts serving. */
	public static ApiServer start() {
		try (InputStream in = ApiServer.class.getResourceAsStream("/server/data.json")) {
			if (in == null) {
				throw new IllegalStateException("/server/data.json not on the class path");
			}
			JsonObject db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
			HttpServer http = HttpServer.create(
					new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), 0), 0);
			ApiServer server = new ApiServer(http, db);
			http.createContext("/", server::handle);
			http.start();
			return server;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** start(), then routes the JVM's plain-HTTP traffic (203.0.113.10, apply.example) through it. */
	public static ApiServer startAsProxy() {
		ApiServer server = start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		return server;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** Stops serving; the proxy properties stay, so the app's requests now fail on this machine. */
	public void stop() {
		http.stop(0);
	}

	// ---------------------------------------------------------------- http plumbing

	private static final class Reply {
		final int code;
		final String type;
		final byte[] body;

		Reply(int code, String type, byte[] body) {
			this.code = code;
			this.type = type;
			this.body = body;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
			synchronized (this) {
				reply = route(path == null ? "/" : path, q);
			}
		} catch (RuntimeException e) {
			reply = json(obj("ec", "500", "em", "服务器错误: " + e));
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply.body);
		}
	}

	/** URL-decodes (UTF-8); a repeated key keeps its last value; a bare key maps to "". */
	static Map<String, String> parseQuery(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw == null || raw.isEmpty()) {
			return q;
		}
		for (String part : raw.split("&")) {
			if (part.isEmpty()) {
				continue;
			}
			int eq = part.indexOf('=');
			String key = eq < 0 ? part : part.substring(0, eq);
			String value = eq < 0 ? "" : part.substring(eq + 1);
			q.put(decode(key), decode(value));
		}
		return q;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private static Reply json(Object o) {
		return new Reply(200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
	}

	private static Reply html(int code, String doc) {
		return new Reply(code, "text/html; charset=utf-8", doc.getBytes(StandardCharsets.UTF_8));
	}

	private static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private static Map<String, Object> ok(Object data) {
		return obj("ec", "200", "data", data);
	}

	private static Map<String, Object> err(String ec, String em) {
		return obj("ec", ec, "em", em);
	}

	private static final Map<String, Object> NOT_LOGGED_IN = err("401", "请先登录");

	// ---------------------------------------------------------------- routing

	private Reply route(String path, Map<String, String> q) {
		if ("/api.php".equals(path)) {
			Object answer = api(q.getOrDefault("map", ""), q);
			return answer instanceof Reply ? (Reply) answer : json(answer);
		}
		if (path.startsWith("/files/")) {
			return file(path.substring("/files/".length()));
		}
		Matcher m = ITEM_PAGE.matcher(path);
		if (m.matches()) {
			return itemPage(m.group(1), m.group(2));
		}
		switch (path.endsWith("/") && path.length() > 1 ? path.substring(0, path.length() - 1) : path) {
		case "/supply":
			return html(200, supplyPage());
		case "/supply/kind":
			return html(200, supplyKindPage());
		case "/expose":
			return html(200, exposePage());
		case "/member/apply":
			return html(200, applyPage());
		default:
			return html(404, page("页面不存在", "<p>您访问的页面不存在。</p>"));
		}
	}

	private Object api(String map, Map<String, String> q) {
		JsonObject me = member(q.get("session_id"));
		switch (map) {
		case "api_setting_client": {
			JsonObject c = db.getAsJsonObject("client");
			return ok(obj("picture", fileUrl(s(c, "picture")), "version", s(c, "version"),
					"download", fileUrl(s(c, "download"))));
		}
		case "api_index_slide": {
			List<Object> out = new ArrayList<>();
			for (JsonObject o : list("slides")) {
				out.add(slide(o));
			}
			return ok(out);
		}
		case "api_member_service":
			return me == null ? NOT_LOGGED_IN : ok(obj("token", "tok-" + q.get("session_id")));
		case "api_index_businessman":
			return paged(list("elites"), q, this::elite);
		case "api_index_brand":
			return paged(list("brands"), q, this::brand);
		case "api_index_project":
			return paged(list("projects"), q, this::project);
		case "api_index_goods":
			return paged(list("goods"), q, this::goods);
		case "api_index_news":
			return paged(list("news"), q, this::news);
		case "api_member_visit_notice": {
			List<JsonObject> of = new ArrayList<>();
			for (JsonObject n : list("notices")) {
				if (s(n, "type").equals(q.getOrDefault("type", ""))) {
					of.add(n);
				}
			}
			return paged(of, q, n -> obj("id", s(n, "id"), "title", s(n, "title"), "brief", s(n, "brief"),
					"create_time", s(n, "create_time"), "image", numbered("pic", n)));
		}
		case "api_user_trade":
			return me == null ? NOT_LOGGED_IN : ok(named("industries", ids(me, "industries")));
		case "api_user_commerce":
			return me == null ? NOT_LOGGED_IN : ok(named("chambers", ids(me, "chambers")));
		case "api_user_member":
			return me == null ? NOT_LOGGED_IN : ok(groupedMembers(q));
		case "api_user_search_member":
			return search(q);
		case "api_setting_page": {
			JsonObject p = db.getAsJsonObject("pages").getAsJsonObject(q.getOrDefault("type", ""));
			return p == null ? err("404", "页面不存在") : ok(page(s(p, "title"), paragraphs(s(p, "body"))));
		}
		case "api_member_detail":
			return memberDetail(me, q.getOrDefault("id", ""));
		case "api_info_show": {
			String doc = infoDoc(q.getOrDefault("type", ""), q.getOrDefault("id", ""));
			return doc == null ? err("404", "信息不存在") : ok(doc);
		}
		case "api_member_info":
			return memberInfo(me, q.getOrDefault("id", ""));
		case "api_member_join_read":
			return joinRead(me, q.getOrDefault("id", ""));
		case "api_member_pwd":
			return changePassword(me, q.getOrDefault("pwd", ""), q.getOrDefault("npwd", ""));
		case "api_member_login":
			return login(q.getOrDefault("name", ""), q.getOrDefault("pwd", ""));
		case "api_member_logout":
			sessions.remove(q.getOrDefault("session_id", ""));
			return obj("ec", "200");
		default:
			return err("404", "未知接口: " + map);
		}
	}

	// ---------------------------------------------------------------- data helpers

	private List<JsonObject> list(String key) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : db.getAsJsonArray(key)) {
			out.add(e.getAsJsonObject());
		}
		return out;
	}

	private JsonObject find(String key, String id) {
		for (JsonObject o : list(key)) {
			if (s(o, "id").equals(id)) {
				return o;
			}
		}
		return null;
	}

	private static String s(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static List<String> ids(JsonObject o, String key) {
		List<String> out = new ArrayList<>();
		for (JsonElement e : o.getAsJsonArray(key)) {
			out.add(e.getAsString());
		}
		return out;
	}

	/** The {id, name} rows of industries / chambers with these ids. */
	private List<Object> named(String key, List<String> wanted) {
		List<Object> out = new ArrayList<>();
		for (JsonObject o : list(key)) {
			if (wanted.contains(s(o, "id"))) {
				out.add(obj("id", s(o, "id"), "name", s(o, "name")));
			}
		}
		return out;
	}

	private String names(String key, List<String> wanted) {
		StringBuilder sb = new StringBuilder();
		for (Object o : named(key, wanted)) {
			sb.append(sb.length() == 0 ? "" : "、").append(((Map<?, ?>) o).get("name"));
		}
		return sb.toString();
	}

	private static String fileUrl(String name) {
		return BASE + "/files/" + name;
	}

	/** Image of an item without its own: prefix1..3.png by id. */
	private static String numbered(String prefix, JsonObject o) {
		int id;
		try {
			id = Integer.parseInt(s(o, "id"));
		} catch (NumberFormatException e) {
			id = 1;
		}
		return fileUrl(prefix + ((Math.max(id, 1) - 1) % 3 + 1) + ".png");
	}

	private static Map<String, Object> share(String content, String title, String url, String img) {
		return obj("content", content, "title", title, "url", url, "imgPath", img);
	}

	private Map<String, Object> paged(List<JsonObject> all, Map<String, String> q, Function<JsonObject, Object> f) {
		int page;
		try {
			page = Math.max(0, Integer.parseInt(q.getOrDefault("page", "0").trim()));
		} catch (NumberFormatException e) {
			page = 0;
		}
		List<Object> data = new ArrayList<>();
		for (int i = page * PAGE_SIZE; i < all.size() && i < (page + 1) * PAGE_SIZE; i++) {
			data.add(f.apply(all.get(i)));
		}
		return obj("ec", "200", "data", data,
				"page", obj("total_page", String.valueOf((all.size() + PAGE_SIZE - 1) / PAGE_SIZE)));
	}

	// ---------------------------------------------------------------- list items

	private Object slide(JsonObject o) {
		String type = s(o, "type");
		String target = s(o, "extratype");
		String url = "3".equals(type) ? BASE + "/brand/id/" + target
				: "4".equals(type) ? BASE + "/businessman/businessman/id/" + target
				: BASE + "/notice/id/" + target;
		String image = fileUrl(s(o, "image"));
		return obj("image", image, "title", s(o, "title"), "type", type, "extratype", target,
				"shareStruct", share(s(o, "title"), s(o, "title"), url, image));
	}

	private Object elite(JsonObject o) {
		String avatar = numbered("avatar", o);
		return obj("uid", s(o, "id"), "name", s(o, "name"), "post", s(o, "post"), "avatar", avatar,
				"company", s(o, "company"), "shareStruct", share(s(o, "company") + " " + s(o, "post"),
						s(o, "name"), BASE + "/businessman/businessman/id/" + s(o, "id"), avatar));
	}

	private Object brand(JsonObject o) {
		String logo = numbered("logo", o);
		String link = BASE + "/brand/id/" + s(o, "id");
		return obj("id", s(o, "id"), "name", s(o, "name"), "brief", s(o, "brief"), "logo", logo,
				"share_link", link, "shareStruct", share(s(o, "brief"), s(o, "name"), link, logo));
	}

	private Object project(JsonObject o) {
		String logo = numbered("logo", o);
		return obj("id", s(o, "id"), "name", s(o, "name"), "brief", s(o, "brief"), "logo", logo,
				"shareStruct", share(s(o, "brief"), s(o, "name"), BASE + "/project/getInfo/id/" + s(o, "id"), logo));
	}

	private Object goods(JsonObject o) {
		return obj("id", s(o, "id"), "name", s(o, "name"), "brief", s(o, "brief"), "image", numbered("pic", o));
	}

	private Object news(JsonObject o) {
		return obj("id", s(o, "id"), "title", s(o, "title"), "brief", s(o, "brief"),
				"share_link", BASE + "/news/id/" + s(o, "id"), "image", numbered("pic", o));
	}

	private Object mail(JsonObject m) {
		return obj("id", s(m, "id"), "name", s(m, "name"), "post", s(m, "post"), "company", s(m, "company"),
				"avatar", fileUrl(s(m, "avatar")));
	}

	// ---------------------------------------------------------------- members and sessions

	private JsonObject member(String sessionId) {
		String id = sessionId == null ? null : sessions.get(sessionId);
		return id == null ? null : find("members", id);
	}

	private Object login(String name, String pwd) {
		for (JsonObject m : list("members")) {
			if (!name.isEmpty() && s(m, "login").equals(name) && s(m, "pwd").equals(pwd)) {
				String sid = String.format("%d%08x", ++counter, random.nextInt());
				sessions.put(sid, s(m, "id"));
				Map<String, String> tag = new LinkedHashMap<>();
				tag.put("c_tag", "chamber_" + ids(m, "chambers").get(0));
				tag.put("r_tag", "industry_" + ids(m, "industries").get(0));
				return ok(obj("session_id", sid, "name", s(m, "name"), "avatar", fileUrl(s(m, "avatar")),
						"post", s(m, "post"), "tag", tag));
			}
		}
		return err("400", "用户名或密码错误");
	}

	private Object changePassword(JsonObject me, String pwd, String npwd) {
		if (me == null) {
			return NOT_LOGGED_IN;
		}
		if (!s(me, "pwd").equals(pwd)) {
			return err("400", "原密码错误");
		}
		if (npwd.isEmpty()) {
			return err("400", "新密码不能为空");
		}
		me.addProperty("pwd", npwd);
		return obj("ec", "200", "data", "修改密码成功");
	}

	/** Members of industry `trade` (or chamber `commerce`), grouped under their initials in key order. */
	private Map<String, List<Object>> groupedMembers(Map<String, String> q) {
		String trade = q.getOrDefault("trade", "");
		String key = trade.isEmpty() ? "chambers" : "industries";
		String id = trade.isEmpty() ? q.getOrDefault("commerce", "") : trade;
		Map<String, List<Object>> groups = new TreeMap<>();
		for (JsonObject m : list("members")) {
			if (ids(m, key).contains(id)) {
				groups.computeIfAbsent(s(m, "initial"), k -> new ArrayList<>()).add(mail(m));
			}
		}
		return groups;
	}

	private Object search(Map<String, String> q) {
		String name = q.getOrDefault("name", "").trim();
		String trade = q.getOrDefault("trade", "").trim();
		String commerce = q.getOrDefault("commerce", "").trim();
		List<JsonObject> hits = new ArrayList<>();
		for (JsonObject m : list("members")) {
			if (s(m, "name").contains(name)
					&& (trade.isEmpty() || names("industries", ids(m, "industries")).contains(trade))
					&& (commerce.isEmpty() || names("chambers", ids(m, "chambers")).contains(commerce))) {
				hits.add(m);
			}
		}
		Map<String, Object> out = paged(hits, q, m -> obj("id", s(m, "id"), "name", s(m, "name"),
				"post", s(m, "post"), "company", s(m, "company"),
				"commerce", names("chambers", ids(m, "chambers")), "avatar", fileUrl(s(m, "avatar"))));
		out.remove("page");
		return out;
	}

	private Reply memberDetail(JsonObject me, String id) {
		JsonObject m = id.isEmpty() ? me : find("members", id);
		if (m == null) {
			return html(200, page(id.isEmpty() ? "请先登录" : "会员不存在",
					"<p>" + (id.isEmpty() ? "请先登录后查看会员资料。" : "该会员不存在。") + "</p>"));
		}
		return html(200, page(s(m, "name") + " - 会员资料", "<img src=\"" + fileUrl(s(m, "avatar")) + "\"/>"
				+ "<p>职务：" + esc(s(m, "post")) + "</p><p>单位：" + esc(s(m, "company")) + "</p>"
				+ "<p>行业：" + esc(names("industries", ids(m, "industries"))) + "</p>"
				+ "<p>所属商会：" + esc(names("chambers", ids(m, "chambers"))) + "</p>"));
	}

	// ---------------------------------------------------------------- notices

	/** 20/21 for announcements; 12 not started, 13 ended, 111 joined, 110 open for exercises. */
	private String status(JsonObject me, JsonObject n) {
		boolean did = done.getOrDefault(s(me, "id"), Set.of()).contains(s(n, "id"));
		if ("2".equals(s(n, "type"))) {
			return did ? "21" : "20";
		}
		switch (s(n, "state")) {
		case "not_started":
			return "12";
		case "ended":
			return "13";
		default:
			return did ? "111" : "110";
		}
	}

	private Object memberInfo(JsonObject me, String id) {
		JsonObject n = find("notices", id);
		if (n == null) {
			return err("404", "信息不存在");
		}
		String status = me == null ? "0" : status(me, n);
		return obj("ec", "200", "data", noticeDoc(n),
				"is_join_read", "21".equals(status) || "111".equals(status) ? "1" : "0", "status", status);
	}

	private Object joinRead(JsonObject me, String id) {
		if (me == null) {
			return NOT_LOGGED_IN;
		}
		JsonObject n = find("notices", id);
		if (n == null) {
			return err("404", "信息不存在");
		}
		String st = s(n, "state");
		if (!"not_started".equals(st) && !"ended".equals(st)) {
			done.computeIfAbsent(s(me, "id"), k -> new HashSet<>()).add(id);
		}
		return obj("ec", "200");
	}

	// ---------------------------------------------------------------- html

	private static String esc(String t) {
		return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String paragraphs(String text) {
		StringBuilder sb = new StringBuilder();
		for (String line : text.split("\n")) {
			sb.append("<p>").append(esc(line)).append("</p>");
		}
		return sb.toString();
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/>"
				+ "<meta name=\"viewport\" content=\"width=device-width\"/><title>" + esc(title) + "</title></head>"
				+ "<body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
	}

	private static String article(String title, String image, String brief, String more) {
		return page(title, "<img src=\"" + image + "\"/><p>" + esc(brief) + "</p>" + more);
	}

	private String noticeDoc(JsonObject n) {
		return article(s(n, "title"), numbered("pic", n), s(n, "brief"),
				"<p>发布时间：" + esc(s(n, "create_time")) + "</p>");
	}

	/** Html of api_info_show: 3 news, 7 goods, 8 brand, 1/2 notices; null if unknown. */
	private String infoDoc(String type, String id) {
		JsonObject o;
		switch (type) {
		case "3":
			o = find("news", id);
			return o == null ? null : article(s(o, "title"), numbered("pic", o), s(o, "brief"), "<p>来源：商会秘书处</p>");
		case "7":
			o = find("goods", id);
			return o == null ? null : article(s(o, "name"), numbered("pic", o), s(o, "brief"), "<p>会员商城热销商品</p>");
		case "8":
			o = find("brands", id);
			return o == null ? null : article(s(o, "name"), numbered("logo", o), s(o, "brief"), "<p>商会品牌推荐</p>");
		case "1":
		case "2":
			o = find("notices", id);
			return o == null ? null : noticeDoc(o);
		default:
			return null;
		}
	}

	private Reply itemPage(String kind, String id) {
		String doc;
		if ("businessman/businessman".equals(kind)) {
			JsonObject o = find("elites", id);
			doc = o == null ? null : article(s(o, "name"), numbered("avatar", o), s(o, "company") + " " + s(o, "post"),
					"<p>豫商精英</p>");
		} else if ("project/getInfo".equals(kind)) {
			JsonObject o = find("projects", id);
			doc = o == null ? null : article(s(o, "name"), numbered("logo", o), s(o, "brief"), "<p>招商项目</p>");
		} else {
			doc = infoDoc("brand".equals(kind) ? "8" : "news".equals(kind) ? "3" : "2", id);
		}
		return doc == null ? html(404, page("信息不存在", "<p>该信息不存在。</p>")) : html(200, doc);
	}

	private String supplyPage() {
		StringBuilder sb = new StringBuilder("<h2>招商项目</h2><ul>");
		for (JsonObject p : list("projects")) {
			sb.append("<li><a href=\"").append(BASE).append("/project/getInfo/id/").append(s(p, "id")).append("\">")
					.append(esc(s(p, "name"))).append("</a> ").append(esc(s(p, "brief"))).append("</li>");
		}
		sb.append("</ul><h2>供应商品</h2><ul>");
		for (JsonObject g : list("goods")) {
			sb.append("<li>").append(esc(s(g, "name"))).append(" ").append(esc(s(g, "brief"))).append("</li>");
		}
		return page("供需信息", sb.append("</ul>").toString());
	}

	private String supplyKindPage() {
		StringBuilder sb = new StringBuilder("<ul>");
		for (JsonObject i : list("industries")) {
			sb.append("<li><a href=\"").append(BASE).append("/supply/\">").append(esc(s(i, "name"))).append("</a></li>");
		}
		return page("供需分类", sb.append("</ul>").toString());
	}

	private String exposePage() {
		StringBuilder sb = new StringBuilder();
		for (JsonObject e : list("expose")) {
			sb.append("<h2>").append(esc(s(e, "title"))).append("</h2>").append(paragraphs(s(e, "body")));
		}
		return page("曝光台", sb.toString());
	}

	private String applyPage() {
		StringBuilder sb = new StringBuilder("<p>入会请联系所在商会秘书处：</p>");
		for (JsonObject c : list("chambers")) {
			sb.append("<p>").append(esc(s(c, "name"))).append("</p>");
		}
		return page("入会申请", sb.toString());
	}

	// ---------------------------------------------------------------- files

	private static Reply file(String name) {
		if (name.isEmpty() || name.contains("/") || name.contains("..")) {
			return html(404, page("文件不存在", ""));
		}
		try (InputStream in = ApiServer.class.getResourceAsStream("/server/files/" + name)) {
			if (in == null) {
				return html(404, page("文件不存在", "<p>" + esc(name) + "</p>"));
			}
			String type = name.endsWith(".png") ? "image/png"
					: name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
					: name.endsWith(".apk") ? "application/vnd.android.package-archive"
					: "application/octet-stream";
			return new Reply(200, type, in.readAllBytes());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}

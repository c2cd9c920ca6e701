package stub.dgg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stub.dgg.DggServer.Fail;

/**
 * 我的（二）：会员等级、晒单返利、意见反馈、实名认证、邀请的好友、
 * 我的帖子、收藏、回复（表 memberLevels、opinions、inviteFriends；用到 users、orders 及其订单商品的 fanState（1 已返利）、
 * goldTransactions，圈子的 jokes、jokeComments、jokePraises、jokeCollects）
 */
public class MeActions {

	static void register(DggServer s) {
		s.on("HaniLevelAction$getVipInfo", MeActions::vipInfo);
		s.on("OrderAction$fanOrderList", MeActions::fanOrderList);
		s.on("UserInfoAction$showOrderList", (st, p) -> Store.page(rebateLines(st, UserActions.id(st, p), "0"), p));
		s.on("JokesAction$publishRebate", (st, p) -> publishRebate(s, st, p));
		s.on("OpinionAction$presentOpinion", MeActions::presentOpinion);
		s.on("UserInfoAction$identityUser", MeActions::identityUser);
		s.on("UserInfoAction$inviteFriendList", (st, p) -> invited(st, UserActions.id(st, p)));
		s.on("MyDetailsAction$myJokesV1_8", (st, p) -> posts(st, p, st.find("jokes", DggServer.obj("userId", UserActions.id(st, p)), "userId")));
		s.on("MyDetailsAction$myCollectV1_8", MeActions::myCollect);
		s.on("MyDetailsAction$myReplyV1_8", MeActions::myReply);
	}

	/** 用户邀请的好友（邀请好友列表与金币任务“邀请好友”的人数都数这张表） */
	static List<JsonObject> invited(Store st, String userId) {
		return st.find("inviteFriends", DggServer.obj("userId", userId), "userId");
	}

	/** 会员等级：成长值为已完成订单的实付金额（1元1点），上限与说明取自用户等级 */
	static Object vipInfo(Store st, JsonObject p) {
		JsonObject user = UserActions.user(st, p);
		double growth = 0;
		for (JsonObject o : st.find("orders", DggServer.obj("userId", Store.str(user, "userId"), "order_status", "40"), "userId", "order_status")) {
			growth += OrderActions.amount(Store.str(o, "payMoney"));
		}
		JsonObject level = st.first("memberLevels", "memberLevel", Store.str(user, "memberLevel"));
		if (level == null) {
			throw new Fail("会员等级不存在");
		}
		JsonObject data = level.deepCopy();
		data.addProperty("memberGrowthValue", String.valueOf((int) growth));
		return data;
	}

	/** 返利订单：已完成订单中未返利（flag 0）或已返利（flag 1）的商品，按订单分组，新的在前，分页 */
	static Object fanOrderList(Store st, JsonObject p) {
		String userId = UserActions.id(st, p);
		String flag = "1".equals(Store.str(p, "flag")) ? "1" : "0";
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject o : finished(st, userId)) {
			JsonArray lines = new JsonArray();
			for (JsonElement e : OrderActions.array(o, "orderFormDetailedList")) {
				if (flag.equals(fanState(e.getAsJsonObject()))) {
					lines.add(e.deepCopy());
				}
			}
			if (lines.size() > 0) {
				JsonObject row = o.deepCopy();
				row.add("orderFormDetailedList", lines);
				rows.add(row);
			}
		}
		return Store.page(rows, p);
	}

	/** 用户已完成订单的商品中返利状态为 flag 的 */
	static List<JsonObject> rebateLines(Store st, String userId, String flag) {
		List<JsonObject> lines = new ArrayList<JsonObject>();
		for (JsonObject o : finished(st, userId)) {
			for (JsonElement e : OrderActions.array(o, "orderFormDetailedList")) {
				if (flag.equals(fanState(e.getAsJsonObject()))) {
					lines.add(e.getAsJsonObject());
				}
			}
		}
		return lines;
	}

	private static List<JsonObject> finished(Store st, String userId) {
		return OrderActions.orders(st, userId, "40", "");
	}

	private static String fanState(JsonObject line) {
		return "1".equals(Store.str(line, "fanState")) ? "1" : "0";
	}

	/** 晒单返利：晒单作为帖子发出；orderids 为所选订单商品（itemId，逗号分隔，最多3件），每件返 rebate 金币 */
	static Object publishRebate(DggServer s, Store st, JsonObject p) {
		JsonObject user = UserActions.user(st, p);
		List<String> ids = new ArrayList<String>(Arrays.asList(Store.str(p, "orderids").split(",")));
		ids.removeIf(String::isEmpty);
		if (ids.isEmpty() || ids.size() > 3) {
			throw new Fail("请选择1到3件晒单商品");
		}
		List<JsonObject> lines = new ArrayList<JsonObject>();
		for (JsonObject line : rebateLines(st, Store.str(user, "userId"), "0")) {
			if (ids.contains(Store.str(line, "itemId"))) {
				lines.add(line);
			}
		}
		if (lines.size() != ids.size()) {
			throw new Fail("商品不存在或已返利");
		}
		CircleActions.publish(s, st, p);
		for (JsonObject line : lines) {
			line.addProperty("fanState", "1");
			UserActions.addGold(st, user, "晒单返利", rebate(line));
		}
		return "";
	}

	/** 一件商品晒单返的金币：单价的10倍 */
	static int rebate(JsonObject line) {
		return (int) (OrderActions.amount(Store.str(line, "goodsPrice")) * 10);
	}

	/** 意见反馈 */
	static Object presentOpinion(Store st, JsonObject p) {
		String userId = UserActions.id(st, p);
		if (Store.str(p, "content").trim().isEmpty()) {
			throw new Fail("请输入反馈内容");
		}
		st.insert("opinions", "opinionId", DggServer.obj("opinionId", "", "userId", userId, "content", Store.str(p, "content"),
				"type", Store.str(p, "type"), "time", OrderActions.time(new Date())));
		return "";
	}

	/** 实名认证：姓名、身份证号必填，身份证正反面图片须已上传（本次或以前） */
	static Object identityUser(Store st, JsonObject p) {
		JsonObject user = UserActions.user(st, p);
		if (Store.str(p, "trueName").isEmpty() || Store.str(p, "IDcard").isEmpty()) {
			throw new Fail("请输入真实姓名和身份证号");
		}
		String[] fields = { "trueName", "IDcard", "frontImage", "backImage" };
		for (String f : fields) {
			if (Store.str(p, f).isEmpty() && Store.str(user, f).isEmpty()) {
				throw new Fail("请上传身份证正反面图片");
			}
		}
		for (String f : fields) {
			if (!Store.str(p, f).isEmpty()) {
				user.addProperty(f, Store.str(p, f));
			}
		}
		return UserActions.open(user);
	}

	/** 我收藏的帖子 */
	static Object myCollect(Store st, JsonObject p) {
		List<JsonObject> jokes = new ArrayList<JsonObject>();
		for (JsonObject c : st.find("jokeCollects", DggServer.obj("userId", UserActions.id(st, p)), "userId")) {
			JsonObject joke = st.first("jokes", "themeId", Store.str(c, "jokesid"));
			if (joke != null) {
				jokes.add(joke);
			}
		}
		return posts(st, p, jokes);
	}

	/** 我的回复：别人回复我的帖子（kind 0）和我回复别人的帖子（kind 1），带这些回复 */
	static Object myReply(Store st, JsonObject p) {
		String userId = UserActions.id(st, p);
		List<JsonObject> jokes = new ArrayList<JsonObject>();
		Map<String, JsonArray> comments = new HashMap<String, JsonArray>();
		for (JsonObject joke : st.table("jokes")) {
			boolean own = userId.equals(Store.str(joke, "userId"));
			JsonArray list = new JsonArray();
			for (JsonObject c : st.find("jokeComments", DggServer.obj("jokesid", Store.str(joke, "themeId")), "jokesid")) {
				boolean byMe = userId.equals(Store.str(c, "userId"));
				if (own != byMe) {
					JsonObject d = DggServer.obj("nickName", Store.str(own ? c : joke, "nickName"), "content", Store.str(c, "content"),
							"releaseTime", Store.str(c, "releaseTime"), "selfphoto", Store.str(c, "selfphoto"), "parentId", Store.str(joke, "themeId"));
					d.addProperty("kind", own ? 0 : 1);
					list.add(d);
				}
			}
			if (list.size() > 0) {
				jokes.add(joke);
				comments.put(Store.str(joke, "themeId"), list);
			}
		}
		List<JsonObject> rows = posts(st, p, jokes);
		for (JsonObject row : rows) {
			row.add("comments", comments.get(Store.str(row, "id")));
		}
		return rows;
	}

	/** 帖子列表（新的在前，分页），转成 App 的 JokeBeanContent：id 为帖子ID，图片 attachmentUrl，isZan 已点赞，isLike 已收藏 */
	static List<JsonObject> posts(Store st, JsonObject p, List<JsonObject> jokes) {
		String userId = Store.str(p, "userId");
		List<JsonObject> sorted = new ArrayList<JsonObject>(jokes);
		sorted.sort(Comparator.comparing((JsonObject j) -> Store.str(j, "releaseTime")).reversed());
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject joke : Store.page(sorted, p)) {
			String id = Store.str(joke, "themeId");
			JsonObject author = st.first("users", "userId", Store.str(joke, "userId"));
			JsonObject row = DggServer.obj("id", id, "sex", Store.str(author, "sex"), "infantNickName", Store.str(author, "infantNickName"),
					"infantBirthday", Store.str(author, "infantBirthday"));
			for (String f : new String[] { "releaseTime", "replyTime", "collectNumber", "praiseNumber", "replyNumber", "shareNumber", "selfphoto",
					"nickName", "content" }) {
				row.addProperty(f, Store.str(joke, f));
			}
			row.add("attachmentUrl", OrderActions.array(joke, "list"));
			row.addProperty("isZan", CircleActions.mine(st, "jokePraises", id, userId) == null ? "0" : "1");
			row.addProperty("isLike", CircleActions.mine(st, "jokeCollects", id, userId) == null ? "0" : "1");
			rows.add(row);
		}
		return rows;
	}
}

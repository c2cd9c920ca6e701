package stub.dgg;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stub.dgg.DggServer.Fail;

/**
 * 首页：轮播与专题图、推荐与栏目特卖、专场商品、扫码、签到、金币任务、买手精选
 * （表 homeActivities、goodsCodes、coinTasks、buyerPicks；读 goods、users、goldTransactions、infoTexts）
 */
public class HomeActions {
	/** 累计签到满几天奖励一次 */
	static final int AWARD_DAYS = 10;
	static final int AWARD_GOLD = 10;
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static void register(DggServer s) {
		s.on("IndexActivityAction$getActivityList", (st, p) -> {
			JsonObject data = new JsonObject();
			List<JsonObject> banners = new ArrayList<JsonObject>();
			for (JsonObject b : place(st, "banner")) {// 圈子活动的轮播带上该活动
				JsonObject banner = b.deepCopy();
				JsonObject circle = st.first("circleActivities", "id", Store.str(b, "circleId"));
				if (circle != null) {
					banner.add("circleMessage", circle);
				}
				banners.add(banner);
			}
			data.add("BrandList", new Gson().toJsonTree(banners));
			data.add("ValueList", new Gson().toJsonTree(place(st, "tile")));
			return data;
		});
		// 首页推荐特卖与下期预告
		s.on("IndexActivityAction$getRecommendList", (st, p) -> sales(st.find("homeActivities", DggServer.obj("place", "sale", "recommend", "1"), "place", "recommend"),
				st.find("homeActivities", DggServer.obj("place", "sale", "front", "1"), "place", "front"), p));
		// 栏目（type）或推荐标签（label）下的特卖
		s.on("IndexActivityAction$getSpecialSaleList", (st, p) -> sales(st.find("homeActivities",
				DggServer.obj("place", "sale", "sellingId", Store.str(p, "type"), "label", Store.str(p, "label")), "place", "sellingId", "label"),
				new ArrayList<JsonObject>(), p));
		s.on("IndexActivityAction$getActivityDetailList", HomeActions::activityGoods);
		s.on("ItemAction$ScanCode", HomeActions::scanCode);
		s.on("SignAction$addSign", HomeActions::addSign);
		s.on("GoldTransactionAction$getTaskList", HomeActions::taskList);
		s.on("GoldTransactionAction$newTask", HomeActions::newTask);
		s.on("LabelAction$goldRuleInfo", (st, p) -> MineActions.text(st, "goldRule"));
		s.on("ActivityAction$findRecommendList", (st, p) -> Store.page(st.table("buyerPicks"), p));
		s.on("ActivityAction$userEvaluteMessage", HomeActions::replies);
	}

	/** 某位置（banner 轮播、tile 专题图）的活动，按表中顺序 */
	static List<JsonObject> place(Store st, String place) {
		return st.find("homeActivities", DggServer.obj("place", place), "place");
	}

	/** ActivityHomeListBean：分页的特卖、下期预告与系统时间 */
	static JsonObject sales(List<JsonObject> values, List<JsonObject> front, JsonObject p) {
		Gson gson = new Gson();
		JsonObject data = new JsonObject();
		data.add("ValueList", gson.toJsonTree(Store.page(values, p)));
		data.add("FrontList", gson.toJsonTree(Store.page(front, p)));
		data.addProperty("systemTime", LocalDateTime.now().format(TIME));
		return data;
	}

	/** 专场排序对应商品列表的排序 */
	static final Map<String, String> SORTS = Map.of("salesNumber", "SalenumDesc", "newest", "auto", "priceDesc", "PriceDesc", "priceAsc", "PriceAsc");

	/** 专场商品：在售商品按年龄筛选、排序后取本专场的，分页；reCommend 1 为即将开售（明天 10 点） */
	@SuppressWarnings("unchecked")
	static Object activityGoods(Store st, JsonObject p) {
		JsonObject activity = st.first("homeActivities", "id", Store.str(p, "activityId"));
		if (activity == null) {
			throw new Fail("活动不存在");
		}
		boolean next = "1".equals(Store.str(p, "reCommend"));
		String startTime = next ? LocalDate.now().plusDays(1).atTime(10, 0).format(TIME) : "";
		List<String> ids = new ArrayList<String>();
		activity.getAsJsonArray(next ? "nextGoods" : "goods").forEach(id -> ids.add(id.getAsString()));
		JsonObject query = DggServer.obj("age", Store.str(p, "categerid"), "type", SORTS.getOrDefault(Store.str(p, "sortType"), ""));
		List<JsonObject> rows = new ArrayList<JsonObject>((List<JsonObject>) ItemActions.findItemList(st, query));
		rows.removeIf(r -> !ids.contains(Store.str(r, "goodsId")));
		rows.forEach(r -> r.addProperty("startTime", startTime));
		JsonObject data = new JsonObject();
		data.add("valueList", new Gson().toJsonTree(Store.page(rows, p)));
		data.addProperty("systemTime", LocalDateTime.now().format(TIME));
		data.addProperty("startTime", startTime);
		return data;
	}

	/** 扫码：网址 web，本店商品条码 shop，其余 other */
	static Object scanCode(Store st, JsonObject p) {
		String message = Store.str(p, "message").trim();
		JsonObject code = st.first("goodsCodes", "code", message);
		String flag = message.matches("(?i)https?://.+") ? "web" : code != null ? "shop" : "other";
		return DggServer.obj("flag", flag, "itemid", code == null ? "" : Store.str(code, "goodsId"));
	}

	/** 每日签到：一天一次，+1 金币；累计满 AWARD_DAYS 天再奖 AWARD_GOLD 金币 */
	static Object addSign(Store st, JsonObject p) {
		JsonObject user = UserActions.user(st, p);
		String today = LocalDate.now().toString();
		for (JsonObject g : st.find("goldTransactions", DggServer.obj("userId", Store.str(user, "userId"), "trans_type", "每日签到"), "userId", "trans_type")) {
			if (Store.str(g, "transTime").startsWith(today)) {
				throw new Fail("今天已经签到过了");
			}
		}
		Store.add(user, "registerData", 1);
		int recordDay = Integer.parseInt(Store.str(user, "registerData"));
		UserActions.addGold(st, user, "每日签到", 1);
		JsonObject data = DggServer.obj("recordDay", String.valueOf(recordDay));
		if (recordDay % AWARD_DAYS == 0) {
			UserActions.addGold(st, user, "累计签到奖励", AWARD_GOLD);
			data.addProperty("awardGold", String.valueOf(AWARD_GOLD));
		} else {
			data.addProperty("remainderDay", String.valueOf(AWARD_DAYS - recordDay % AWARD_DAYS));
		}
		data.addProperty("gold", Store.str(user, "gold"));
		return data;
	}

	/** 金币任务：groupId 0 每日任务、1 固定任务；做过（有同名金币收支）为已完成，邀请好友带已邀请人数（表 inviteFriends） */
	static Object taskList(Store st, JsonObject p) {
		String userId = UserActions.id(st, p);
		List<JsonObject> groups = new ArrayList<JsonObject>();
		for (String group : new String[] { "0", "1" }) {
			List<JsonObject> tasks = new ArrayList<JsonObject>();
			for (JsonObject t : st.find("coinTasks", DggServer.obj("groupId", group), "groupId")) {
				JsonObject task = t.deepCopy();
				int done = "邀请好友".equals(Store.str(t, "taskName")) ? MeActions.invited(st, userId).size() : done(st, userId, Store.str(t, "taskName"));
				task.addProperty("taskStatus", done > 0 ? "1" : "0");
				task.addProperty("taskMaxcount", String.valueOf(done));
				tasks.add(task);
			}
			JsonObject g = new JsonObject();
			g.addProperty("id", Integer.parseInt(group));
			g.add("task", new Gson().toJsonTree(tasks));
			groups.add(g);
		}
		return groups;
	}

	/** 新人任务（TaskNewPeopleBean）：上传头像、完善个人资料、完善宝宝资料、参与话题 */
	static Object newTask(Store st, JsonObject p) {
		JsonObject user = UserActions.user(st, p);
		String userId = Store.str(user, "userId");
		JsonObject data = DggServer.obj("gold", Store.str(user, "gold"));
		String[] keys = { "photo", "myself", "baby", "circle" };
		for (JsonObject t : st.find("coinTasks", DggServer.obj("groupId", "2"), "groupId")) {
			String key = keys[Integer.parseInt(Store.str(t, "id"))];
			data.addProperty(key, done(st, userId, Store.str(t, "taskName")) > 0 ? "1" : "0");
			data.addProperty(key + "Gold", Store.str(t, "taskGold"));
		}
		return data;
	}

	/** 圈子消息（CircleBean）：别人在我的帖子下、time 之后的回复，新的在前 */
	static Object replies(Store st, JsonObject p) {
		String userId = UserActions.id(st, p);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject c : st.table("jokeComments")) {
			JsonObject joke = st.first("jokes", "themeId", Store.str(c, "jokesid"));
			if (joke == null || !userId.equals(Store.str(joke, "userId")) || userId.equals(Store.str(c, "userId"))
					|| Store.str(c, "releaseTime").compareTo(Store.str(p, "time")) <= 0) {
				continue;
			}
			JsonObject row = DggServer.obj("themeId", Store.str(joke, "themeId"), "circleId", Store.str(joke, "circleId"), "circleName",
					Store.str(joke, "circleName"), "nickName", Store.str(c, "nickName"), "selfphoto", Store.str(c, "selfphoto"), "content",
					Store.str(c, "content"), "replyAddtime", Store.str(c, "releaseTime"));
			row.add("list", joke.has("list") ? joke.get("list") : new JsonArray());
			rows.add(row);
		}
		rows.sort(Comparator.comparing((JsonObject r) -> Store.str(r, "replyAddtime")).reversed());
		return rows;
	}

	/** 用户做过某任务的次数（以任务名记的金币收支） */
	static int done(Store st, String userId, String taskName) {
		return st.find("goldTransactions", DggServer.obj("userId", userId, "trans_type", taskName), "userId", "trans_type").size();
	}
}

package stub.dgg;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * 圈子：活动作品（最新/最热）、帖子回复、评论、点赞、收藏、举报、分享、发帖（上传的图片压缩包解开存成图片）
 * （表 circleActivities 活动、jokes 帖子、jokeComments 回复、jokePraises 点赞、jokeCollects 收藏、jokeReports 举报）
 */
public class CircleActions {

	static void register(DggServer s) {
		s.on("ActivityAction$findActivityById", CircleActions::findActivityById);
		// 帖子的回复，最新在前，分页
		s.on("ActivityAction$findThemeById", (st, p) -> Store.page(newest(st.find("jokeComments",
				DggServer.obj("jokesid", Store.str(joke(st, Store.str(p, "themeId")), "themeId")), "jokesid"), "id"), p));
		s.on("CommentAction$comment", CircleActions::comment);
		s.on("PraiseAction$praise", (st, p) -> toggle(st, p, "jokePraises", "praiseNumber"));
		s.on("CollectAction$collect", (st, p) -> toggle(st, p, "jokeCollects", "collectNumber"));
		s.on("ReportAction$jokesReport", CircleActions::report);
		s.on("ShareAction$share", (st, p) -> {
			Store.add(joke(st, Store.str(p, "jokesid")), "shareNumber", 1);
			return "";
		});
		s.on("JokesAction$publish", (st, p) -> publish(s, st, p));
	}

	/** 活动的作品：type "1" 最热（点赞多在前），否则最新；带当前用户是否已点赞 */
	static Object findActivityById(Store st, JsonObject p) {
		JsonObject activity = st.first("circleActivities", "id", Store.str(p, "circleId"));
		if (activity == null) {
			throw new DggServer.Fail("活动不存在");
		}
		List<JsonObject> jokes = newest(st.find("jokes", DggServer.obj("circleId", Store.str(activity, "id")), "circleId"), "themeId");
		if ("1".equals(Store.str(p, "type"))) {
			jokes.sort(Comparator.comparingInt((JsonObject j) -> Integer.parseInt(Store.str(j, "praiseNumber"))).reversed());
		}
		List<JsonObject> result = new ArrayList<JsonObject>();
		for (JsonObject joke : Store.page(jokes, p)) {
			JsonObject row = joke.deepCopy();
			row.addProperty("isLike", mine(st, "jokePraises", Store.str(joke, "themeId"), Store.str(p, "userId")) == null ? "0" : "1");
			result.add(row);
		}
		return result;
	}

	/** 回复帖子：回复数加一 */
	static Object comment(Store st, JsonObject p) {
		JsonObject user = UserActions.user(st, p);
		JsonObject joke = joke(st, Store.str(p, "jokesid"));
		if (Store.str(p, "content").trim().isEmpty()) {
			throw new DggServer.Fail("请输入评论内容");
		}
		JsonObject comment = DggServer.obj("jokesid", Store.str(joke, "themeId"), "userId", Store.str(user, "userId"), "nickName", Store.str(user, "nickName"),
				"selfphoto", Store.str(user, "selfphoto"), "content", Store.str(p, "content"), "releaseTime", OrderActions.time(new Date()));
		st.insert("jokeComments", "id", comment);
		Store.add(joke, "replyNumber", 1);
		joke.addProperty("replyTime", Store.str(comment, "releaseTime"));
		return "";
	}

	/** 点赞/收藏开关：已有则取消返回 "2"，没有则加上返回 "1"，计数随之增减 */
	static Object toggle(Store st, JsonObject p, String table, String counter) {
		String userId = UserActions.id(st, p);
		JsonObject joke = joke(st, Store.str(p, "jokesid"));
		JsonObject row = mine(st, table, Store.str(joke, "themeId"), userId);
		if (row != null) {
			st.table(table).remove(row);
			Store.add(joke, counter, -1);
			return "2";
		}
		st.insert(table, null, DggServer.obj("jokesid", Store.str(joke, "themeId"), "userId", userId));
		Store.add(joke, counter, 1);
		return "1";
	}

	/** 举报：每人每帖一次 */
	static Object report(Store st, JsonObject p) {
		String userId = UserActions.id(st, p);
		JsonObject joke = joke(st, Store.str(p, "jokesid"));
		if (mine(st, "jokeReports", Store.str(joke, "themeId"), userId) != null) {
			throw new DggServer.Fail("您已举报过该帖子");
		}
		st.insert("jokeReports", null, DggServer.obj("jokesid", Store.str(joke, "themeId"), "userId", userId, "type", Store.str(p, "type")));
		return "";
	}

	/**
	 * 发帖到圈子（labelid）或进行中的活动（circleId）；attachmentid 为上传到 jokes 的图片压缩包，解开后每张图存为文件
	 */
	static JsonObject publish(DggServer s, Store st, JsonObject p) {
		JsonObject user = UserActions.user(st, p);
		String attachmentid = Store.str(p, "attachmentid");
		if (Store.str(p, "content").trim().isEmpty() && attachmentid.isEmpty()) {
			throw new DggServer.Fail("请输入内容");
		}
		JsonObject joke = DggServer.obj("circleId", Store.str(p, "circleId"), "labelid", Store.str(p, "labelid"), "userId", Store.str(user, "userId"),
				"nickName", Store.str(user, "nickName"), "selfphoto", Store.str(user, "selfphoto"), "content", Store.str(p, "content"), "taobaoString", "",
				"releaseTime", OrderActions.time(new Date()), "replyTime", OrderActions.time(new Date()),
				"praiseNumber", "0", "replyNumber", "0", "collectNumber", "0", "shareNumber", "0");
		if (!Store.str(p, "circleId").isEmpty()) {
			JsonObject activity = st.first("circleActivities", "id", Store.str(p, "circleId"));
			if (activity == null || !"1".equals(Store.str(activity, "circleStatus"))) {
				throw new DggServer.Fail("活动已结束");
			}
			joke.addProperty("circleName", Store.str(activity, "name"));
			if (st.find("jokes", DggServer.obj("circleId", Store.str(activity, "id"), "userId", Store.str(user, "userId")), "circleId", "userId").isEmpty()) {
				Store.add(activity, "addNumber", 1);// 新参与者
			}
		}
		joke.add("list", pictures(s, attachmentid));
		return st.insert("jokes", "themeId", joke);
	}

	/** 解开上传的压缩包，每张图存为文件，返回图片列表 */
	private static JsonArray pictures(DggServer s, String attachmentid) {
		JsonArray list = new JsonArray();
		if (attachmentid.isEmpty()) {
			return list;
		}
		byte[] zip = s.file("/upload/jokes/" + attachmentid);
		if (zip == null) {
			throw new DggServer.Fail("图片上传失败");
		}
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
				String path = s.putFile("jokes", e.getName(), in.readAllBytes());
				list.add(DggServer.obj("filePath", path, "filePathMax", path));
			}
		} catch (IOException e) {
			throw new DggServer.Fail("图片上传失败");
		}
		return list;
	}

	/** 按帖子ID找帖子，找不到则失败 */
	static JsonObject joke(Store st, String themeId) {
		JsonObject joke = st.first("jokes", "themeId", themeId);
		if (joke == null) {
			throw new DggServer.Fail("帖子不存在");
		}
		return joke;
	}

	/** 用户对帖子的点赞/收藏/举报记录，没有则 null */
	static JsonObject mine(Store st, String table, String jokesid, String userId) {
		List<JsonObject> rows = st.find(table, DggServer.obj("jokesid", jokesid, "userId", userId), "jokesid", "userId");
		return userId.isEmpty() || rows.isEmpty() ? null : rows.get(0);
	}

	/** 按 releaseTime 倒序，同一时刻后加的（编号大的）在前 */
	private static List<JsonObject> newest(List<JsonObject> rows, String idField) {
		rows.sort(Comparator.comparing((JsonObject r) -> Store.str(r, "releaseTime")).thenComparingLong(r -> Long.parseLong(Store.str(r, idField))).reversed());
		return rows;
	}
}

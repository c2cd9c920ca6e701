/*
 * Registers the account handlers over the Store. sendCode stores each verification code in
 * smsCodes with state 0, and code() matches the last state-0 code for the mobile. A back code is
 * set to state 1 by validationBackCode, which resetPassword requires before it changes the
 * password and sets those codes to 2. Replies that carry a user go through open, which removes the
 * password from a copy.
 */
package stub.dgg;

import java.util.Date;
import java.util.List;
import java.util.Random;

import com.google.gson.JsonObject;

import stub.dgg.DggServer.Fail;

/**
 * 用户：登录、注册、修改资料、手机验证码与密码、版本检查（表 users、smsCodes、goldTransactions、appVersion）
 */
public class UserActions {

	static void register(DggServer s) {
		s.on("LoginAction$login", UserActions::login);
		s.on("UserInfoAction$userReg", UserActions::userReg);
		s.on("UserInfoAction$modifyUserInfo", UserActions::modifyUserInfo);
		s.on("UpdateAction$update", (st, p) -> update(st, p, s.getUrl()));
		s.on("UserInfoAction$modifyUser", (st, p) -> modify(st, p, Store.str(p, "selfphoto").isEmpty() ? "完善个人资料" : "上传头像"));
		s.on("UserInfoAction$modifyBabyInfo", (st, p) -> modify(st, p, "完善宝宝资料"));
		s.on("UserInfoAction$modifyUserPhoto", (st, p) -> modify(st, p, "上传头像"));
		s.on("UserInfoAction$updatePassword", UserActions::updatePassword);
		s.on("ValidAction$getCode", (st, p) -> sendCode(st, p, "bind"));
		s.on("ValidAction$backCode", (st, p) -> sendCode(st, p, "back"));
		s.on("ValidAction$validationCode", UserActions::validationCode);
		s.on("ValidAction$validationBackCode", (st, p) -> {
			code(st, p, "back").addProperty("state", "1");
			return "";
		});
		s.on("ValidAction$resetPassword", UserActions::resetPassword);
	}

	/** 账号或手机号 + 密码 */
	static Object login(Store st, JsonObject p) {
		JsonObject user = account(st, Store.str(p, "loginname"));
		if (user == null || !Store.str(user, "password").equals(Store.str(p, "password"))) {
			throw new Fail("用户名或密码错误");
		}
		return open(user);
	}

	static Object userReg(Store st, JsonObject p) {
		String loginName = Store.str(p, "loginName");
		String mobile = Store.str(p, "mobile");
		if (loginName.isEmpty() || Store.str(p, "userPassword").isEmpty()) {
			throw new Fail("账号和密码不能为空");
		}
		if (account(st, loginName) != null) {
			throw new Fail("该账号已被注册");
		}
		if (!mobile.isEmpty() && account(st, mobile) != null) {
			throw new Fail("该手机号已被注册");
		}
		// 注册页送 "男"/"女"，用户表的性别是 0 宝爸 / 1 宝妈
		String sex = Store.str(p, "sex");
		sex = "男".equals(sex) ? "0" : "女".equals(sex) ? "1" : sex;
		return open(newUser(st, loginName, Store.str(p, "userPassword"), Store.str(p, "nickName"), mobile, sex, Store.str(p, "address")));
	}

	/** 新用户（未绑定手机：cond 1） */
	static JsonObject newUser(Store st, String loginName, String password, String nickName, String mobile, String sex, String address) {
		JsonObject user = DggServer.obj("userId", "", "loginname", loginName, "password", password,
				"nickName", nickName, "mobile", mobile, "sex", sex, "address", address,
				"sign", "", "selfphoto", "", "userStatus", "", "infantNickName", "", "infantSex", "", "infantBirthday", "",
				"childbirthDate", "", "infantAgetype", "", "location", "", "longitude", "", "latitude", "",
				"gold", "0", "backGlod", "0", "flag", "0", "cond", "1", "memberLevel", "V", "registerData", "0",
				"task_flag", "0", "voucher_flag", "0", "trueName", "", "IDcard", "", "frontImage", "", "backImage", "");
		return st.insert("users", "userId", user);
	}

	/** 改资料：只改送来的非空字段 */
	static Object modifyUserInfo(Store st, JsonObject p) {
		return open(st.update(user(st, p), p, "userId", "loginname", "password"));
	}

	/** 改资料；首次完成某项资料任务（coinTasks）时奖励金币：flag 1，backGlod 为奖励数 */
	static Object modify(Store st, JsonObject p, String task) {
		JsonObject user = st.update(user(st, p), p, "userId", "loginname", "password", "gold", "cond", "mobile");
		JsonObject reward = st.first("coinTasks", "taskName", task);
		if (reward == null || HomeActions.done(st, Store.str(user, "userId"), task) > 0) {
			return open(user);
		}
		int gold = OrderActions.number(Store.str(reward, "taskGold"));
		addGold(st, user, task, gold);
		JsonObject data = open(user);
		data.addProperty("flag", "1");
		data.addProperty("backGlod", String.valueOf(gold));
		return data;
	}

	/** 记一笔金币收支并改用户的金币数 */
	static void addGold(Store st, JsonObject user, String type, int gold) {
		user.addProperty("gold", String.valueOf(OrderActions.number(Store.str(user, "gold")) + gold));
		st.insert("goldTransactions", null, DggServer.obj("userId", Store.str(user, "userId"), "trans_type", type,
				"transTime", OrderActions.time(new Date()), "gold", String.valueOf(gold)));
	}

	static Object updatePassword(Store st, JsonObject p) {
		JsonObject user = user(st, p);
		if (!Store.str(user, "password").equals(Store.str(p, "oldPassword"))) {
			throw new Fail("原密码错误");
		}
		return password(user, p);
	}

	/** 找回密码：手机须先通过 validationBackCode */
	static Object resetPassword(Store st, JsonObject p) {
		List<JsonObject> codes = st.find("smsCodes", DggServer.obj("mobile", Store.str(p, "mobile"), "type", "back", "state", "1"), "mobile", "type", "state");
		JsonObject user = account(st, Store.str(p, "mobile"));
		if (codes.isEmpty() || Store.str(p, "mobile").isEmpty() || user == null) {
			throw new Fail("请先验证手机");
		}
		codes.forEach(c -> c.addProperty("state", "2"));
		return password(user, p);
	}

	private static Object password(JsonObject user, JsonObject p) {
		if (Store.str(p, "newPassword").isEmpty()) {
			throw new Fail("请输入新密码");
		}
		user.addProperty("password", Store.str(p, "newPassword"));
		return "";
	}

	/** 发验证码（不发短信，打印出来）；bind 绑定/注册用，back 找回密码用 */
	static Object sendCode(Store st, JsonObject p, String type) {
		String mobile = Store.str(p, "mobile");
		if (!mobile.matches("1\\d{10}")) {
			throw new Fail("请输入正确的手机号码");
		}
		JsonObject owner = st.first("users", "mobile", mobile);
		if ("bind".equals(type) && owner != null) {
			throw new Fail("该手机号已被绑定");
		}
		if ("back".equals(type) && owner == null) {
			throw new Fail("该手机号未注册");
		}
		String code = String.format("%06d", new Random().nextInt(1000000));
		st.insert("smsCodes", null, DggServer.obj("mobile", mobile, "code", code, "type", type, "state", "0"));
		System.out.println("短信验证码 " + mobile + "：" + code);
		return "";
	}

	/** 手机最后一个未用的某类验证码，须与送来的相符 */
	static JsonObject code(Store st, JsonObject p, String type) {
		List<JsonObject> codes = st.find("smsCodes", DggServer.obj("mobile", Store.str(p, "mobile"), "type", type, "state", "0"), "mobile", "type", "state");
		JsonObject last = codes.isEmpty() || Store.str(p, "mobile").isEmpty() ? null : codes.get(codes.size() - 1);
		if (last == null || !Store.str(last, "code").equals(Store.str(p, "code"))) {
			throw new Fail("验证码错误");
		}
		return last;
	}

	/** 验证码通过后：已登录则把手机绑到该用户并设密码，未登录则用手机注册 */
	static Object validationCode(Store st, JsonObject p) {
		String mobile = Store.str(p, "mobile");
		if (st.first("users", "mobile", mobile) != null) {
			throw new Fail("该手机号已被绑定");
		}
		if (Store.str(p, "userPassword").isEmpty()) {
			throw new Fail("请输入密码");
		}
		JsonObject user = Store.str(p, "userId").isEmpty() ? null : user(st, p);
		code(st, p, "bind").addProperty("state", "2");
		user = user == null ? newUser(st, mobile, "", "", "", "", "") : user;
		user.addProperty("mobile", mobile);
		user.addProperty("password", Store.str(p, "userPassword"));
		user.addProperty("cond", "0");
		return open(user);
	}

	/** need_update：1 低于最低版本须强制更新，0 可选更新；已是最新则失败。url 为完整下载地址 */
	static Object update(Store st, JsonObject p, String server) {
		JsonObject latest = st.table("appVersion").get(0);
		String app = Store.str(p, "appVersion");
		if (compare(app, Store.str(latest, "versionName")) >= 0) {
			throw new Fail("已是最新版本");
		}
		JsonObject data = DggServer.obj("url", server + Store.str(latest, "url"));
		data.addProperty("need_update", compare(app, Store.str(latest, "minVersion")) < 0 ? "1" : "0");
		return data;
	}

	/** 按 userId 找用户，找不到则失败 */
	static JsonObject user(Store st, JsonObject p) {
		JsonObject user = st.first("users", "userId", Store.str(p, "userId"));
		if (user == null || Store.str(p, "userId").isEmpty()) {
			throw new Fail("用户不存在");
		}
		return user;
	}

	/** 请求中已有用户的 userId */
	static String id(Store st, JsonObject p) {
		return Store.str(user(st, p), "userId");
	}

	/** 账号或手机号相符的用户 */
	static JsonObject account(Store st, String name) {
		if (name.isEmpty()) {
			return null;
		}
		JsonObject user = st.first("users", "loginname", name);
		return user != null ? user : st.first("users", "mobile", name);
	}

	/** 发给 App 的用户（LoginBean 的字段，去掉密码） */
	static JsonObject open(JsonObject user) {
		JsonObject copy = user.deepCopy();
		copy.remove("password");
		return copy;
	}

	/** 比较 "1.2.3" 样式的版本号 */
	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(part(x, i), part(y, i));
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int part(String[] v, int i) {
		try {
			return i < v.length ? Integer.parseInt(v[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}

package stub.dgg;

import com.google.gson.JsonObject;

import stub.dgg.DggServer.Fail;

/**
 * 用户：登录、注册、修改资料、版本检查（表 users、appVersion）
 */
public class UserActions {

	static void register(DggServer s) {
		s.on("LoginAction$login", UserActions::login);
		s.on("UserInfoAction$userReg", UserActions::userReg);
		s.on("UserInfoAction$modifyUserInfo", UserActions::modifyUserInfo);
		s.on("UpdateAction$update", (st, p) -> update(st, p, s.getUrl()));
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
		JsonObject user = DggServer.obj("userId", "", "loginname", loginName, "password", Store.str(p, "userPassword"),
				"nickName", Store.str(p, "nickName"), "mobile", mobile, "sex", sex, "address", Store.str(p, "address"),
				"sign", "", "selfphoto", "", "userStatus", "", "infantNickName", "", "infantSex", "", "infantBirthday", "",
				"childbirthDate", "", "infantAgetype", "", "location", "", "longitude", "", "latitude", "",
				"gold", "0", "backGlod", "0", "flag", "0", "cond", "1", "memberLevel", "V", "registerData", "0",
				"task_flag", "0", "voucher_flag", "0", "trueName", "", "IDcard", "", "frontImage", "", "backImage", "");
		return open(st.insert("users", "userId", user));
	}

	/** 改资料：只改送来的非空字段 */
	static Object modifyUserInfo(Store st, JsonObject p) {
		return open(st.update(user(st, p), p, "userId", "loginname", "password"));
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

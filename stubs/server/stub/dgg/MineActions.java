/*
 * Registers the profile-page handlers over the shared Store. showUserInfo counts a user's orders
 * by order_status, along with open refunds and unused vouchers. addAddress accepts a province,
 * city and district only when each one's areaParentId names the one above it. give lets each user
 * hold one copy of a voucher, and only while voucherOwnerNum is below voucherTLimitNum.
 * ownVouchers reports an unused voucher whose end date has passed as status 2.
 */
package stub.dgg;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stub.dgg.DggServer.Fail;

/**
 * 我的：计数、说明文字、收货地址与省市区、优惠券、金币明细
 * （表 infoTexts、addresses、areas、vouchers、userVouchers、goldTransactions；计数读 orders、refunds）
 */
public class MineActions {

	static void register(DggServer s) {
		s.on("UserInfoAction$showUserInfo", MineActions::showUserInfo);
		s.on("UserInfoAction$aboutHaniInfo", (st, p) -> text(st, "aboutHani"));
		s.on("UserInfoAction$haniLocalInfo", (st, p) -> text(st, "haniLocal"));
		s.on("UserInfoAction$getAddressList", (st, p) -> st.find("addresses", DggServer.obj("userId", UserActions.id(st, p)), "userId"));
		s.on("UserInfoAction$addAddress", MineActions::addAddress);
		s.on("UserInfoAction$delAddress", MineActions::delAddress);
		s.on("UserInfoAction$getAreaList", (st, p) -> st.table("areas"));
		s.on("VoucherAction$getVoucherList", MineActions::getVoucherList);
		s.on("VoucherAction$receiveVoucher", MineActions::receiveVoucher);
		s.on("VoucherAction$changeCoupons", MineActions::changeCoupons);
		s.on("VoucherAction$getOwnVoucherList", MineActions::getOwnVoucherList);
		s.on("GoldTransactionAction$GoldTransactionListByUserId", MineActions::goldList);
	}

	/** 我的页计数：各状态订单、可用优惠券、金币、返利金币 */
	static Object showUserInfo(Store st, JsonObject p) {
		JsonObject user = UserActions.user(st, p);
		String userId = Store.str(user, "userId");
		int pay = 0, send = 0, receive = 0, evaluation = 0;
		for (JsonObject o : st.find("orders", DggServer.obj("userId", userId), "userId")) {
			String status = Store.str(o, "order_status");
			pay += "10".equals(status) ? 1 : 0;
			send += "20".equals(status) ? 1 : 0;
			receive += "30".equals(status) ? 1 : 0;
			evaluation += "40".equals(status) && "0".equals(Store.str(o, "evaluationState")) ? 1 : 0;
		}
		// 返利：已返的记在金币收支里，未返的是已完成订单中未晒单商品（MeActions.rebate）
		int backGold = 0, noBackGold = 0;
		for (JsonObject g : st.find("goldTransactions", DggServer.obj("userId", userId, "trans_type", "晒单返利"), "userId", "trans_type")) {
			backGold += OrderActions.number(Store.str(g, "gold"));
		}
		for (JsonObject line : MeActions.rebateLines(st, userId, "0")) {
			noBackGold += MeActions.rebate(line);
		}
		JsonObject data = new JsonObject();
		data.addProperty("payNum", pay);
		data.addProperty("SendNum", send);
		data.addProperty("receiveNum", receive);
		data.addProperty("evaluationNum", evaluation);
		data.addProperty("serviceNum", st.find("refunds", DggServer.obj("userId", userId, "refundState", "1"), "userId", "refundState").size());
		data.addProperty("couponNum", ownVouchers(st, userId, "0").size());
		data.addProperty("memberPoints", OrderActions.number(Store.str(user, "gold")));
		data.addProperty("backGold", backGold);
		data.addProperty("noBackGold", noBackGold);
		data.addProperty("memberLevel", Store.str(user, "memberLevel"));
		return data;
	}

	/** 说明文字（原样返回） */
	static Object text(Store st, String name) {
		JsonObject row = st.first("infoTexts", "name", name);
		if (row == null) {
			throw new Fail("暂无内容");
		}
		return Store.str(row, "content");
	}

	/** 新建或修改地址：省市区须上下级相符；设为默认时取消其他默认 */
	static Object addAddress(Store st, JsonObject p) {
		String userId = UserActions.id(st, p);
		JsonObject provice = area(st, Store.str(p, "provice"), "0");
		JsonObject city = area(st, Store.str(p, "city"), Store.str(provice, "areaId"));
		JsonObject area = area(st, Store.str(p, "aero"), Store.str(city, "areaId"));
		List<JsonObject> own = st.find("addresses", DggServer.obj("userId", userId), "userId");
		JsonObject row = null;
		if (!Store.str(p, "addressId").isEmpty()) {
			row = st.find("addresses", DggServer.obj("userId", userId, "addressId", Store.str(p, "addressId")), "userId", "addressId")
					.stream().findFirst().orElseThrow(() -> new Fail("地址不存在"));
		} else {
			row = st.insert("addresses", "addressId", DggServer.obj("addressId", "", "userId", userId, "isDefault", own.isEmpty() ? "1" : "0"));
		}
		boolean isDefault = "1".equals(Store.str(p, "isselected")) || "1".equals(Store.str(row, "isDefault"));
		if (isDefault) {
			for (JsonObject a : own) {
				a.addProperty("isDefault", "0");
			}
		}
		String[][] fields = { { "trueName", "username" }, { "mobPhone", "mobile" }, { "post", "post" }, { "address", "address" } };
		for (String[] f : fields) {
			row.addProperty(f[0], Store.str(p, f[1]));
		}
		row.addProperty("provice", Store.str(provice, "areaName"));
		row.addProperty("city", Store.str(city, "areaName"));
		row.addProperty("area", Store.str(area, "areaName"));
		row.addProperty("areaInfo", Store.str(provice, "areaName") + Store.str(city, "areaName") + Store.str(area, "areaName"));
		row.addProperty("proviceId", Store.str(provice, "areaId"));
		row.addProperty("cityId", Store.str(city, "areaId"));
		row.addProperty("areaId", Store.str(area, "areaId"));
		row.addProperty("isDefault", isDefault ? "1" : "0");
		return row;
	}

	/** 某上级下的地区，不相符则失败 */
	private static JsonObject area(Store st, String areaId, String parentId) {
		JsonObject a = st.first("areas", "areaId", areaId);
		if (a == null || !Store.str(a, "areaParentId").equals(parentId)) {
			throw new Fail("请选择正确的省市区");
		}
		return a;
	}

	static Object delAddress(Store st, JsonObject p) {
		String userId = UserActions.id(st, p);
		if (!st.table("addresses").removeIf(a -> Store.str(a, "userId").equals(userId)
				&& Store.str(a, "addressId").equals(Store.str(p, "addressId")))) {
			throw new Fail("地址不存在");
		}
		return "";
	}

	/** 领券中心：发放中的券（兑换码券除外），state 1 可领 0 已领或领完 */
	static Object getVoucherList(Store st, JsonObject p) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject v : st.find("vouchers", DggServer.obj("voucherState", "1"), "voucherState")) {
			if (Store.str(v, "voucherCode").isEmpty()) {
				JsonObject copy = open(v);
				copy.addProperty("state", claimable(st, Store.str(p, "userId"), v) ? "1" : "0");
				list.add(copy);
			}
		}
		return list;
	}

	static Object receiveVoucher(Store st, JsonObject p) {
		JsonObject v = st.first("vouchers", "voucherId", Store.str(p, "voucherId"));
		if (v == null || !Store.str(v, "voucherCode").isEmpty()) {
			throw new Fail("优惠券不存在");
		}
		return give(st, UserActions.id(st, p), v);
	}

	/** 兑换码换券 */
	static Object changeCoupons(Store st, JsonObject p) {
		String code = Store.str(p, "voucherCode");
		JsonObject v = code.isEmpty() ? null : st.first("vouchers", "voucherCode", code);
		if (v == null) {
			throw new Fail("优惠券码无效");
		}
		return give(st, UserActions.id(st, p), v);
	}

	/** 发一张券给用户：每人一张，不超过发放总数 */
	private static Object give(Store st, String userId, JsonObject v) {
		if (!claimable(st, userId, v)) {
			throw new Fail(owned(st, userId, v) ? "您已领取过该优惠券" : "优惠券已领完");
		}
		Store.add(v, "voucherOwnerNum", 1);
		JsonObject own = open(v);
		own.addProperty("userId", userId);
		own.addProperty("userStatus", "0");
		return st.insert("userVouchers", null, own);
	}

	private static boolean claimable(Store st, String userId, JsonObject v) {
		return "1".equals(Store.str(v, "voucherState")) && !owned(st, userId, v)
				&& Integer.parseInt(Store.str(v, "voucherOwnerNum")) < Integer.parseInt(Store.str(v, "voucherTLimitNum"));
	}

	private static boolean owned(Store st, String userId, JsonObject v) {
		return !st.find("userVouchers", DggServer.obj("userId", userId, "voucherId", Store.str(v, "voucherId")), "userId", "voucherId").isEmpty();
	}

	/** 我的优惠券：三种状态的数量和所选状态的券 */
	static Object getOwnVoucherList(Store st, JsonObject p) {
		String userId = UserActions.id(st, p);
		JsonObject data = new JsonObject();
		data.addProperty("canUseNum", String.valueOf(ownVouchers(st, userId, "0").size()));
		data.addProperty("usedNum", String.valueOf(ownVouchers(st, userId, "1").size()));
		data.addProperty("unUseNum", String.valueOf(ownVouchers(st, userId, "2").size()));
		JsonArray list = new JsonArray();
		for (JsonObject v : ownVouchers(st, userId, Store.str(p, "userStatus").isEmpty() ? "0" : Store.str(p, "userStatus"))) {
			list.add(v);
		}
		data.add("ownVoucherList", list);
		return data;
	}

	/** 用户某状态（0 未使用 1 已使用 2 已失效：未使用而已过结束日）的券，voucherState 1 可用 2 已用 3 过期 */
	static List<JsonObject> ownVouchers(Store st, String userId, String status) {
		String today = LocalDate.now().toString();
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject v : st.find("userVouchers", DggServer.obj("userId", userId), "userId")) {
			String s = Store.str(v, "userStatus");
			if ("0".equals(s) && Store.str(v, "voucherTEndDate").compareTo(today) < 0) {
				s = "2";
			}
			if (s.equals(status)) {
				JsonObject copy = v.deepCopy();
				copy.addProperty("userStatus", s);
				copy.addProperty("voucherState", String.valueOf(Integer.parseInt(s) + 1));
				list.add(copy);
			}
		}
		return list;
	}

	/** 金币明细：总数与按时间倒序分页的收支 */
	static Object goldList(Store st, JsonObject p) {
		JsonObject user = UserActions.user(st, p);
		List<JsonObject> rows = new ArrayList<JsonObject>(st.find("goldTransactions", DggServer.obj("userId", Store.str(user, "userId")), "userId"));
		rows.sort(Comparator.comparing((JsonObject g) -> Store.str(g, "transTime")).reversed());
		JsonObject data = new JsonObject();
		data.addProperty("totalgold", OrderActions.number(Store.str(user, "gold")));
		JsonArray list = new JsonArray();
		for (JsonObject g : Store.page(rows, p)) {
			list.add(g);
		}
		data.add("puppetGoldTransactionList", list);
		return data;
	}

	/** 发给 App 的券（不带兑换码） */
	private static JsonObject open(JsonObject v) {
		JsonObject copy = v.deepCopy();
		copy.remove("voucherCode");
		return copy;
	}
}

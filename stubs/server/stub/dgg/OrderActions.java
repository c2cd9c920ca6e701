/*
 * Serves the app's cart, order, payment and after-sales requests from the Store tables alone.
 * register() binds each action name to a handler, and a handler rejects bad input by throwing
 * Fail. Nothing here contacts Alipay, WeChat Pay or a courier, so order states change only through
 * these handlers.
 */
package stub.dgg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stub.dgg.DggServer.Fail;

/**
 * 购物车与订单：购物车、运费与优惠券、下单与付款确认、订单状态、评价、退款/售后、退货快递、物流
 * （表 cart、orders、refunds、couriers、logistics；用到 userVouchers、goodsComments、goods、goodsSku、addresses；
 * 订单商品放在订单行的 orderFormDetailedList 里）
 */
public class OrderActions {

	/** 网店每单运费，满 FREE_OVER 元包邮；本地店铺到店取货不收运费 */
	static final double FREIGHT = 10, FREE_OVER = 99;

	static void register(DggServer s) {
		s.on("LocalAction$cartList", OrderActions::cartList);
		s.on("OrderAction$UpdateCartNum", OrderActions::updateCartNum);
		s.on("OrderAction$deletesCartList", OrderActions::deletesCartList);
		s.on("VoucherAction$freight", OrderActions::freight);
		s.on("VoucherAction$getCouponsByShopList", OrderActions::couponsByShop);
		s.on("OrderAction$orderFormAdd", OrderActions::orderFormAdd);
		s.on("OrderAction$submitOrder", OrderActions::submitOrder);
		s.on("OrderAction$AlipayOrderFormConfirm", OrderActions::payConfirm);
		s.on("OrderAction$findOrderFormByuserid", OrderActions::orderList);
		s.on("OrderAction$findOrderFormDetailedByofid", OrderActions::orderDetail);
		s.on("OrderAction$cancerOrder", (st, p) -> move(st, p, "10", "0"));
		s.on("OrderAction$orderFormConfirm", (st, p) -> new DggServer.Done("确认收货成功", move(st, p, "30", "40")));
		s.on("OrderAction$deleteOrder", OrderActions::deleteOrder);
		s.on("OrderAction$evaluationOrder", OrderActions::evaluationOrder);
		s.on("OrderAction$getPreSaleReturn", OrderActions::preSaleReturn);
		s.on("OrderAction$orderFormStatus", (st, p) -> new DggServer.Done("申请成功", apply(st, p, Store.str(p, "refundType"))));
		s.on("OrderAction$orderGoodsExchange", (st, p) -> apply(st, p, "4"));
		s.on("OrderAction$serviceOrderList", OrderActions::serviceOrderList);
		s.on("OrderAction$cancerRefundStatus", OrderActions::cancelRefund);
		s.on("OrderAction$getExpress", (st, p) -> st.table("couriers"));
		s.on("OrderAction$orderFormRefund", OrderActions::returnGoods);
		s.on("OrderAction$getLogistics", OrderActions::logistics);
	}

	// ---------------------------------------------------------------- 购物车

	/** 用户的购物车，按店铺分组（同一店铺、同一来源的行为一组）；库存与在售状态取商品表的 */
	static Object cartList(Store st, JsonObject p) {
		UserActions.user(st, p);
		Map<String, JsonObject> groups = new LinkedHashMap<String, JsonObject>();
		for (JsonObject line : st.find("cart", p, "userId")) {
			String fromFlag = Store.str(line, "fromFlag").isEmpty() ? "0" : Store.str(line, "fromFlag");
			String key = fromFlag + "/" + Store.str(line, "store");
			JsonObject group = groups.get(key);
			if (group == null) {
				group = DggServer.obj("storeId", Store.str(line, "store"), "storeName", Store.str(line, "storeName"),
						"fromFlag", fromFlag, "totalPrice", "0");
				group.add("cartList", new JsonArray());
				groups.put(key, group);
			}
			JsonObject item = line.deepCopy();
			JsonObject sku = sku(st, Store.str(line, "goodsId"));
			item.addProperty("goodsStorage", stock(st, line, sku) + "");
			// 商品下架后购物车里显示失效
			item.addProperty("goodsState", sku != null ? Store.str(goods(st, Store.str(sku, "id")), "goodsState") : "1");
			group.getAsJsonArray("cartList").add(item);
		}
		return new ArrayList<JsonObject>(groups.values());
	}

	/** 改一行的数量：至少 1 件，不超过库存和限购 */
	static Object updateCartNum(Store st, JsonObject p) {
		JsonObject line = st.first("cart", "id", Store.str(p, "cartId"));
		if (line == null) {
			throw new Fail("购物车中没有该商品");
		}
		int num = number(Store.str(p, "goodsNum"));
		if (num < 1) {
			throw new Fail("数量不能小于1");
		}
		if (num > stock(st, line, sku(st, Store.str(line, "goodsId")))) {
			throw new Fail("数量不能大于库存量");
		}
		String limit = Store.str(line, "limitNumber");
		if (!limit.isEmpty() && num > number(limit)) {
			throw new Fail("限购数量不能大于" + limit + "件");
		}
		line.addProperty("goodsNum", num + "");
		return "";
	}

	/** 删除用户的购物车行，cartId 为 "id" 或 "id,id," */
	static Object deletesCartList(Store st, JsonObject p) {
		return removeCart(st, UserActions.id(st, p), Store.str(p, "cartId"));
	}

	static int removeCart(Store st, String userId, String cartIds) {
		int n = 0;
		for (String id : cartIds.split(",")) {
			for (JsonObject line : new ArrayList<JsonObject>(st.table("cart"))) {
				if (!id.trim().isEmpty() && id.trim().equals(Store.str(line, "id")) && userId.equals(Store.str(line, "userId"))) {
					st.table("cart").remove(line);
					n++;
				}
			}
		}
		return n;
	}

	// ---------------------------------------------------------------- 运费、金币、优惠券

	/**
	 * 确认订单页的运费：{店铺ID: 运费, flag: 0 不需实名认证, diffPoints: 可用金币, gold: 余额, couponsBeans: [{storeid, num}]}。
	 * 金币最多抵商品额的一成（10 金币抵 1 元）
	 */
	static Object freight(Store st, JsonObject p) {
		JsonObject user = UserActions.user(st, p);
		String userId = Store.str(user, "userId");
		Map<String, double[]> stores = new LinkedHashMap<String, double[]>();
		Map<String, String> flags = new LinkedHashMap<String, String>();
		double total = 0;
		for (JsonElement e : array(p, "info")) {
			JsonObject item = e.getAsJsonObject();
			double sum = price(st, userId, Store.str(item, "itemSizeIds")) * number(Store.str(item, "saleNums"));
			double[] storeSum = stores.get(Store.str(item, "storeId"));
			stores.put(Store.str(item, "storeId"), new double[] { (storeSum == null ? 0 : storeSum[0]) + sum });
			flags.put(Store.str(item, "storeId"), Store.str(item, "shopFlag"));
			total += sum;
		}
		JsonObject data = new JsonObject();
		JsonArray coupons = new JsonArray();
		for (Map.Entry<String, double[]> e : stores.entrySet()) {
			data.addProperty(e.getKey(), money(postage(flags.get(e.getKey()), e.getValue()[0])));
			int num = fitCoupons(st, userId, e.getKey(), e.getValue()[0]).size();
			coupons.add(DggServer.obj("storeid", e.getKey(), "num", num + ""));
		}
		data.addProperty("flag", "0");
		data.addProperty("diffPoints", Math.min(number(Store.str(user, "gold")), (int) total) + "");
		data.addProperty("gold", Store.str(user, "gold"));
		data.add("couponsBeans", coupons);
		return data;
	}

	/** 一个店铺可用的优惠券 */
	static Object couponsByShop(Store st, JsonObject p) {
		UserActions.user(st, p);
		return fitCoupons(st, Store.str(p, "userId"), Store.str(p, "shopId"), amount(Store.str(p, "limitPrice")));
	}

	/** 运费：本地店铺 0，网店满额包邮，否则 FREIGHT */
	static double postage(String shopFlag, double goods) {
		return "1".equals(shopFlag) || goods >= FREE_OVER ? 0 : FREIGHT;
	}

	/** 用户未使用、未过期、适用该店铺且满足门槛的优惠券 */
	static List<JsonObject> fitCoupons(Store st, String userId, String storeId, double goods) {
		String today = day(new Date());
		List<JsonObject> fit = new ArrayList<JsonObject>();
		for (JsonObject c : st.find("userVouchers", DggServer.obj("userId", userId, "userStatus", "0"), "userId", "userStatus")) {
			String limit = Store.str(c, "voucherTShopidLimit");
			boolean store = limit.isEmpty() || "0".equals(limit)
					|| ("," + Store.str(c, "cshopId") + ",").contains("," + storeId + ",");
			if (store && Store.str(c, "voucherTEndDate").compareTo(today) >= 0 && Store.str(c, "voucherTStartDate").compareTo(today) <= 0
					&& goods >= amount(Store.str(c, "voucherTPriceLimit"))) {
				fit.add(c);
			}
		}
		return fit;
	}

	// ---------------------------------------------------------------- 下单与付款

	/**
	 * 下单：每个店铺一张订单（商品额 + 运费 - 优惠券 - 金币），选中的购物车行移出购物车，订单待付款。
	 * 返回 paySn、剩余金币 gold、网上要付的 payMoney（本地店铺的订单到店付款，不计入）
	 */
	static Object orderFormAdd(Store st, JsonObject p) {
		JsonObject user = UserActions.user(st, p);
		String userId = Store.str(user, "userId");
		JsonArray info = array(p, "info");
		if (info.size() == 0) {
			throw new Fail("请选择商品");
		}
		if (Store.str(p, "deliver_user").isEmpty() || Store.str(p, "deliver_mobile").isEmpty()) {
			throw new Fail("收货人不能为空");
		}
		int coins = number(Store.str(p, "goldMoney"));
		if (coins > number(Store.str(user, "gold"))) {
			throw new Fail("金币不足");
		}
		long id = Long.parseLong(st.nextId("orders", "id"));
		long itemId = 0;
		for (JsonObject o : st.table("orders")) {
			for (JsonElement e : array(o, "orderFormDetailedList")) {
				itemId = Math.max(itemId, number(Store.str(e.getAsJsonObject(), "itemId")));
			}
		}
		String paySn = "P" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + id;
		double online = 0;
		int left = coins;
		// 先算好所有订单，都没问题才写入
		List<JsonObject> orders = new ArrayList<JsonObject>();
		List<JsonObject> coupons = new ArrayList<JsonObject>();
		for (JsonElement e : info) {
			JsonObject part = e.getAsJsonObject();
			String storeId = Store.str(part, "storeid");
			JsonArray lines = new JsonArray();
			double goods = 0;
			int quantity = 0;
			String orderId = String.valueOf(id++);
			for (JsonElement i : array(part, "itemSize")) {
				JsonObject item = i.getAsJsonObject();
				int num = number(Store.str(item, "number"));
				if (num < 1) {
					throw new Fail("商品数量不能为0");
				}
				double price = price(st, userId, Store.str(item, "itemid"));
				goods += price * num;
				quantity += num;
				lines.add(line(st, orderId, Store.str(item, "itemid"), price, num, String.valueOf(++itemId)));
			}
			double postage = postage(Store.str(part, "orderCategory"), goods);
			double cut = 0;
			String voucherId = Store.str(part, "voucherId");
			if (!voucherId.isEmpty()) {
				JsonObject coupon = null;
				for (JsonObject c : fitCoupons(st, userId, storeId, goods)) {
					coupon = voucherId.equals(Store.str(c, "voucherId")) ? c : coupon;
				}
				if (coupon == null || coupons.contains(coupon)) {
					throw new Fail("优惠券不可用");
				}
				cut = Math.min(amount(Store.str(coupon, "voucherTPrice")), goods + postage);
				coupons.add(coupon);
			}
			double pay = goods + postage - cut;
			int used = Math.min(left, (int) Math.round(pay * 10));
			left -= used;
			pay -= used / 10.0;
			JsonObject order = DggServer.obj("id", orderId, "ordernum", "D" + paySn.substring(1) + orderId, "paySn", paySn,
					"userId", userId, "store", storeId, "storeName", Store.str(part, "storename"),
					"shopFlag", "1".equals(Store.str(part, "orderCategory")) ? "1" : "0", "order_status", "10",
					"evaluationState", "0", "sellerState", "0", "refundState", "0", "goodsState", "0", "refundId", "",
					"quantity", quantity + "", "money", money(goods + postage), "payMoney", money(pay), "postMoney", money(postage),
					"postGold", used + "", "voucherId", voucherId, "deliver_user", Store.str(p, "deliver_user"),
					"deliver_mobile", Store.str(p, "deliver_mobile"), "address", address(st, userId, Store.str(p, "address")),
					"remark", Store.str(part, "remark"), "dealtime", time(new Date()), "courierNumber", "", "expressName", "",
					"paymentCode", Store.str(p, "paymentCode"));
			order.add("orderFormDetailedList", lines);
			orders.add(order);
			online += "1".equals(Store.str(order, "shopFlag")) ? 0 : pay;
		}
		for (JsonObject order : orders) {
			st.insert("orders", "id", order);
			// 还没有门店的用户在本地店铺下单，这家店就成了他的门店
			if ("1".equals(Store.str(order, "shopFlag")) && Store.str(user, "shopId").isEmpty()) {
				user.addProperty("shopId", Store.str(order, "store"));
			}
		}
		for (JsonObject coupon : coupons) {
			coupon.addProperty("userStatus", "1");
		}
		// 金币比订单能抵的多时，多出的不扣
		user.addProperty("gold", (number(Store.str(user, "gold")) - coins + left) + "");
		removeCart(st, userId, Store.str(p, "cartIds"));
		JsonObject data = wechat(orders.get(0));
		data.addProperty("paySn", paySn);
		data.addProperty("gold", Store.str(user, "gold"));
		data.addProperty("payMoney", money(online));
		return data;
	}

	/** 重新付款：记下付款方式，返回订单与微信支付参数；付款是否成功由支付宝/微信的通知（AlipayOrderFormConfirm）确认 */
	static Object submitOrder(Store st, JsonObject p) {
		JsonObject order = state(order(st, p), "订单状态已改变，请刷新", "10");
		order.addProperty("paymentCode", Store.str(p, "paymentCode"));
		return wechat(order);
	}

	/** 付款成功的通知：ordernum 为支付单号 paySn（新下单），或 "订单编号A支付单号"（订单列表里重新付款）；订单转待发货 */
	static Object payConfirm(Store st, JsonObject p) {
		// Marks orders paid on the order number alone. The payment notifications that Alipay and
		// WeChat Pay send a merchant carry a signature, and nothing here reads one.
		String num = Store.str(p, "ordernum");
		int a = num.indexOf('A');
		List<JsonObject> orders = a > 0 ? st.find("orders", DggServer.obj("ordernum", num.substring(0, a)), "ordernum")
				: st.find("orders", DggServer.obj("paySn", num), "paySn");
		int n = 0;
		for (JsonObject order : orders) {
			if (!num.isEmpty() && "10".equals(Store.str(order, "order_status"))) {
				order.addProperty("order_status", "20");
				n++;
			}
		}
		if (n == 0) {
			throw new Fail("订单不存在或已付款");
		}
		return "";
	}

	// ---------------------------------------------------------------- 订单

	/** 用户的订单，新的在前；status 过滤状态，evStatus 过滤评价状态；分页 */
	static Object orderList(Store st, JsonObject p) {
		UserActions.user(st, p);
		return Store.page(orders(st, Store.str(p, "userId"), Store.str(p, "status"), Store.str(p, "evStatus")), p);
	}

	/** 用户的订单，新的在前；status、evStatus 非空时按订单状态、评价状态过滤 */
	static List<JsonObject> orders(Store st, String userId, String status, String evStatus) {
		JsonObject q = DggServer.obj("userId", userId, "order_status", status, "evaluationState", evStatus);
		List<JsonObject> rows = st.find("orders", q, "userId", "order_status", "evaluationState");
		rows.sort((x, y) -> Long.compare(Long.parseLong(Store.str(y, "id")), Long.parseLong(Store.str(x, "id"))));
		return rows;
	}

	static Object orderDetail(Store st, JsonObject p) {
		JsonObject order = order(st, DggServer.obj("userId", Store.str(p, "userId"), "orderFormId", Store.str(p, "orderFormid")));
		JsonObject data = new JsonObject();
		data.add("orderForm", order);
		data.add("orderFormDetailedList", order.get("orderFormDetailedList"));
		return data;
	}

	/** 取消（待付款 → 交易关闭，退回金币和优惠券）或确认收货（待收货 → 待评价） */
	static Object move(Store st, JsonObject p, String from, String to) {
		JsonObject order = state(order(st, p), "订单状态已改变，请刷新", from);
		order.addProperty("order_status", to);
		if ("0".equals(to)) {
			JsonObject user = UserActions.user(st, p);
			user.addProperty("gold", (number(Store.str(user, "gold")) + number(Store.str(order, "postGold"))) + "");
			for (JsonObject c : st.find("userVouchers", DggServer.obj("userId", Store.str(user, "userId"), "voucherId", Store.str(order,
					"voucherId")), "userId", "voucherId")) {
				c.addProperty("userStatus", "0");
			}
		}
		return "";
	}

	/** 只能删除已关闭或已完成的订单 */
	static Object deleteOrder(Store st, JsonObject p) {
		st.table("orders").remove(state(order(st, p), "该订单不能删除", "0", "40"));
		return "";
	}

	/** 评价已收货的订单：物流评分 1-5，每件商品都要有评论；评论（及上传的图片包名）记入商品评价 goodsComments */
	static Object evaluationOrder(Store st, JsonObject p) {
		JsonObject order = order(st, p);
		if (!"40".equals(Store.str(order, "order_status")) || !"0".equals(Store.str(order, "evaluationState"))) {
			throw new Fail("该订单不能评价");
		}
		int stars = number(Store.str(p, "logistics"));
		if (stars < 1 || stars > 5) {
			throw new Fail("请选择商品的满意度");
		}
		JsonArray comments = array(p, "comments");
		JsonObject user = UserActions.user(st, p);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : comments) {
			JsonObject c = e.getAsJsonObject();
			JsonObject line = line(order, Store.str(c, "itemid"));
			if (line == null || Store.str(c, "content").trim().isEmpty()) {
				throw new Fail("请对每个商品进行评论");
			}
			JsonObject row = DggServer.obj("goodsId", Store.str(line, "goodsCommonId"), "orderFormId", Store.str(order, "id"),
					"itemid", Store.str(line, "itemId"), "userId", Store.str(user, "userId"), "userName", Store.str(user, "nickName"),
					"isAnonymous", "0", "comTime", time(new Date()), "content", Store.str(c, "content"), "logistics", stars + "",
					"attachmentid", Store.str(c, "attachmentid"));
			row.add("list", new JsonArray());
			rows.add(row);
		}
		if (rows.size() != array(order, "orderFormDetailedList").size()) {
			throw new Fail("请对每个商品进行评论");
		}
		for (JsonObject row : rows) {
			st.insert("goodsComments", null, row);
		}
		order.addProperty("evaluationState", "1");
		return "";
	}

	// ---------------------------------------------------------------- 退款、换货、退货

	/** 发货前退款可退的钱和金币：先退金币（下单时用的），其余退现金 */
	static Object preSaleReturn(Store st, JsonObject p) {
		JsonObject[] found = goodsLine(st, p);
		int num = refundNum(found[1], Store.str(p, "refundNum"));
		double amount = amount(Store.str(found[1], "money")) * num;
		int coins = Math.min(number(Store.str(found[0], "postGold")), (int) Math.round(amount * 10));
		return DggServer.obj("payMoney", money(amount - coins / 10.0), "postGold", coins + "", "refundType", "3");
	}

	/**
	 * 申请：refundType 1 取消已付款未发货的整单，3 发货前退一件商品，2 收货后退款，4 换货。
	 * 记一条售后（卖家处理中），订单或商品行标为售后中
	 */
	static Object apply(Store st, JsonObject p, String type) {
		JsonObject user = UserActions.user(st, p);
		JsonObject order;
		JsonObject line = null;
		if ("1".equals(type)) {
			order = order(st, p);
			if (!"20".equals(Store.str(order, "order_status")) || !free(order)) {
				throw new Fail("该订单不能取消");
			}
		} else {
			JsonObject[] found = goodsLine(st, p);
			order = found[0];
			line = found[1];
			String status = Store.str(order, "order_status");
			boolean shipped = "30".equals(status) || "40".equals(status);
			if (!free(line) || ("3".equals(type) ? !"20".equals(status) : !shipped)) {
				throw new Fail("该商品不能申请售后");
			}
			refundNum(line, "4".equals(type) ? Store.str(p, "exchangeNum") : Store.str(p, "refundNum"));
			if (!"4".equals(type) && amount(Store.str(p, "refundAmount")) > amount(Store.str(line, "money"))
					* number(Store.str(line, "order_quantity")) + 0.001) {
				throw new Fail("退款金额超出商品金额");
			}
		}
		JsonObject refund = DggServer.obj("refundId", "", "userId", Store.str(user, "userId"), "orderFormId", Store.str(order, "id"),
				"orderGoodsId", line == null ? "0" : Store.str(line, "itemId"), "refundType", type,
				"refundNum", "1".equals(type) ? Store.str(order, "quantity") : Store.str(p, "4".equals(type) ? "exchangeNum" : "refundNum"),
				"refundAmount", Store.str(p, "refundAmount"), "refundGold", Store.str(p, "refundGold"),
				"refundReason", Store.str(p, "refundReason"), "refundMessage", Store.str(p, "4".equals(type) ? "exchangeMessage" : "refundMessage"),
				"exchangeGoodsId", Store.str(p, "exchangeGoodsId"), "exchangeAmount", Store.str(p, "exchangeAmount"),
				"exchangeGold", Store.str(p, "exchangeGold"), "refundState", "1", "sellerState", "1", "goodsState", "0",
				"expressId", "", "refundSn", "", "time", time(new Date()));
		st.insert("refunds", "refundId", refund);
		mark(line == null ? order : line, refund);
		return "";
	}

	/** 售后列表：整单取消带订单商品，单件商品的售后只带这件商品 */
	static Object serviceOrderList(Store st, JsonObject p) {
		UserActions.user(st, p);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		List<JsonObject> refunds = st.find("refunds", p, "userId");
		for (int i = refunds.size() - 1; i >= 0; i--) {
			JsonObject refund = refunds.get(i);
			JsonObject order = st.first("orders", "id", Store.str(refund, "orderFormId"));
			if (order == null) {
				continue;
			}
			JsonObject row = DggServer.obj("id", Store.str(order, "id"), "ordernum", Store.str(order, "ordernum"),
					"storeName", Store.str(order, "storeName"), "store", Store.str(order, "store"), "shopFlag", Store.str(order, "shopFlag"),
					"order_status", Store.str(order, "order_status"), "quantity", Store.str(order, "quantity"),
					"money", Store.str(order, "money"), "payMoney", Store.str(order, "payMoney"), "postMoney", Store.str(order, "postMoney"));
			for (String f : new String[] { "refundId", "refundState", "sellerState", "goodsState" }) {
				row.addProperty(f, Store.str(refund, f));
			}
			JsonObject line = line(order, Store.str(refund, "orderGoodsId"));
			if (line == null) {
				row.add("orderFormDetailedList", order.get("orderFormDetailedList").deepCopy());
			} else {
				row.add("orderFormDetailedList", new JsonArray());
				row.addProperty("goodsName", Store.str(line, "name"));
				row.addProperty("goodsImage", Store.str(line, "pic"));
				row.addProperty("goodsPrice", Store.str(line, "goodsPrice"));
				row.addProperty("goodsNum", Store.str(refund, "refundNum"));
				row.addProperty("sizeName", Store.str(line, "size"));
				row.addProperty("colorName", Store.str(line, "color"));
			}
			rows.add(row);
		}
		return Store.page(rows, p);
	}

	/** 撤销还没退款的售后申请，订单或商品行恢复正常 */
	static Object cancelRefund(Store st, JsonObject p) {
		JsonObject refund = refund(st, p);
		if (!"1".equals(Store.str(refund, "refundState")) || List.of("2", "3", "4").contains(Store.str(refund, "goodsState"))) {
			throw new Fail("已在退款中，不能取消");
		}
		st.table("refunds").remove(refund);
		JsonObject target = target(st, refund);
		if (target != null) {
			mark(target, DggServer.obj("refundId", "", "refundState", "0", "sellerState", "0", "goodsState", "0"));
		}
		return "";
	}

	/** 卖家同意退货后寄回商品：填快递公司和单号，转等待退款 */
	static Object returnGoods(Store st, JsonObject p) {
		JsonObject refund = refund(st, p);
		if (!"2".equals(Store.str(refund, "sellerState")) || !"1".equals(Store.str(refund, "goodsState"))) {
			throw new Fail("当前状态不能退货");
		}
		if (st.first("couriers", "id", Store.str(p, "expressId")) == null) {
			throw new Fail("请选择物流公司");
		}
		if (Store.str(p, "refundSn").trim().isEmpty()) {
			throw new Fail("请输入物流编号");
		}
		refund.addProperty("expressId", Store.str(p, "expressId"));
		refund.addProperty("refundSn", Store.str(p, "refundSn").trim());
		refund.addProperty("goodsState", "2");
		JsonObject target = target(st, refund);
		if (target != null) {
			target.addProperty("goodsState", "2");
		}
		return "";
	}

	/** 已发货订单的物流跟踪，新的在前 */
	static Object logistics(Store st, JsonObject p) {
		JsonObject order = state(order(st, p), "订单尚未发货", "30", "40");
		List<JsonObject> events = new ArrayList<JsonObject>();
		for (JsonObject e : st.find("logistics", DggServer.obj("orderFormId", Store.str(order, "id")), "orderFormId")) {
			events.add(DggServer.obj("time", Store.str(e, "time"), "context", Store.str(e, "context")));
		}
		events.sort((x, y) -> Store.str(y, "time").compareTo(Store.str(x, "time")));
		return events;
	}

	// ---------------------------------------------------------------- 工具

	/** 用户的一张订单（orderFormId），找不到则失败 */
	static JsonObject order(Store st, JsonObject p) {
		JsonObject order = st.first("orders", "id", Store.str(p, "orderFormId"));
		if (order == null || Store.str(p, "orderFormId").isEmpty() || !Store.str(order, "userId").equals(Store.str(p, "userId"))) {
			throw new Fail("订单不存在");
		}
		return order;
	}

	/** 订单须在这些状态之一，否则以 message 拒绝 */
	static JsonObject state(JsonObject order, String message, String... states) {
		if (!List.of(states).contains(Store.str(order, "order_status"))) {
			throw new Fail(message);
		}
		return order;
	}

	/** 用户的一条售后申请（refundId） */
	static JsonObject refund(Store st, JsonObject p) {
		JsonObject refund = st.first("refunds", "refundId", Store.str(p, "refundId"));
		if (refund == null || !Store.str(refund, "userId").equals(Store.str(p, "userId"))) {
			throw new Fail("售后申请不存在");
		}
		return refund;
	}

	/** 售后对应的商品行，整单的为订单；订单已删时为 null */
	static JsonObject target(Store st, JsonObject refund) {
		JsonObject order = st.first("orders", "id", Store.str(refund, "orderFormId"));
		JsonObject line = order == null ? null : line(order, Store.str(refund, "orderGoodsId"));
		return line != null ? line : order;
	}

	/** 订单和商品行：按 orderGoodsId（商品行的 itemId）在用户的订单里找；没带 userId（退款预算）时在 orderFormId 的订单里找 */
	static JsonObject[] goodsLine(Store st, JsonObject p) {
		boolean user = !Store.str(p, "userId").isEmpty();
		for (JsonObject order : user ? st.find("orders", p, "userId") : st.find("orders", DggServer.obj("id", Store.str(p, "orderFormId")), "id")) {
			JsonObject line = line(order, Store.str(p, "orderGoodsId"));
			if (line != null && (user || !Store.str(p, "orderFormId").isEmpty())) {
				return new JsonObject[] { order, line };
			}
		}
		throw new Fail("订单商品不存在");
	}

	static JsonObject line(JsonObject order, String itemId) {
		for (JsonElement e : array(order, "orderFormDetailedList")) {
			if (Store.str(e.getAsJsonObject(), "itemId").equals(itemId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** 售后数量：1 到购买数量 */
	static int refundNum(JsonObject line, String num) {
		int n = number(num);
		if (n < 1 || n > number(Store.str(line, "order_quantity"))) {
			throw new Fail("退货数量不能大于" + Store.str(line, "order_quantity") + "件");
		}
		return n;
	}

	/** 没有售后在进行（从未申请，或被卖家拒绝） */
	static boolean free(JsonObject o) {
		String r = Store.str(o, "refundState"), s = Store.str(o, "sellerState");
		return ("0".equals(r) || r.isEmpty()) && ("0".equals(s) || s.isEmpty()) || "3".equals(r) && "3".equals(s);
	}

	static void mark(JsonObject target, JsonObject refund) {
		for (String f : new String[] { "refundId", "refundState", "sellerState", "goodsState" }) {
			target.addProperty(f, Store.str(refund, f));
		}
	}

	/** 订单商品行（id 为订单ID，itemId 为商品行ID）：名称、图片、规格取自商品表 */
	static JsonObject line(Store st, String orderId, String skuId, double price, int num, String itemId) {
		JsonObject goods = goods(st, skuId);
		JsonObject sku = sku(st, skuId);
		return DggServer.obj("id", orderId, "itemId", itemId, "goodsCommonId", Store.str(goods, "goodsId"),
				"name", Store.str(goods, "goodsName"), "pic", Store.str(goods, "goodsImage"),
				"goodsImageMax", Store.str(goods, "goodsImageMax"), "size", Store.str(sku, "sizeName"), "color", Store.str(sku, "colorName"),
				"money", money(price), "goodsPrice", money(price), "order_quantity", num + "", "goodsBack", "0",
				"refundState", "0", "sellerState", "0", "goodsState", "0", "goodsRefundState", "0", "refundId", "");
	}

	/** 单价：购物车行的价，或按会员等级的商品售价 */
	static double price(Store st, String userId, String skuId) {
		for (JsonObject c : st.find("cart", DggServer.obj("userId", userId, "goodsId", skuId), "userId", "goodsId")) {
			return amount(Store.str(c, "goodsPrice"));
		}
		return amount(ItemActions.levelPrice(goods(st, skuId), ItemActions.level(st, userId)));
	}

	/** 规格（表 goodsSku），没有为 null */
	static JsonObject sku(Store st, String skuId) {
		return skuId.isEmpty() ? null : st.first("goodsSku", "id", skuId);
	}

	/** 规格所属的商品，没有则失败 */
	static JsonObject goods(Store st, String skuId) {
		JsonObject sku = sku(st, skuId);
		if (sku == null) {
			throw new Fail("商品不存在");
		}
		return ItemActions.goods(st, Store.str(sku, "goodsId"));
	}

	/** 库存：规格的 count，或购物车行自带的 goodsStorage */
	static int stock(Store st, JsonObject line, JsonObject sku) {
		return sku != null ? number(Store.str(sku, "count")) : number(Store.str(line, "goodsStorage"));
	}

	/** 收货地址：addressId 对应的地址簿里的地址写成文字，否则原样 */
	static String address(Store st, String userId, String address) {
		for (JsonObject a : st.find("addresses", DggServer.obj("userId", userId, "addressId", address), "userId", "addressId")) {
			if (!address.isEmpty()) {
				return Store.str(a, "provice") + Store.str(a, "city") + Store.str(a, "area") + Store.str(a, "address");
			}
		}
		return address;
	}

	/** 订单加上微信支付的参数（替身的值） */
	static JsonObject wechat(JsonObject order) {
		JsonObject data = order.deepCopy();
		// With WeChat Pay, the prepay id comes from WeChat's order service and the request has to
		// be signed. Here appId and partnerId are fixed, the id is built from paySn, and sign
		// stays empty.
		data.addProperty("appId", "YOUR_WECHAT_APP_ID");
		data.addProperty("partnerId", "1900000109");
		data.addProperty("prepayId", "wx" + Store.str(order, "paySn"));
		data.addProperty("nonceStr", Store.str(order, "ordernum"));
		data.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
		data.addProperty("packageValue", "Sign=WXPay");
		data.addProperty("sign", "");
		return data;
	}

	static JsonArray array(JsonObject o, String field) {
		JsonElement e = o == null ? null : o.get(field);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	static int number(String s) {
		try {
			return (int) Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static double amount(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 金额文字：0 写 "0"（App 据此显示免邮），其余保留一位小数 */
	static String money(double v) {
		return Math.abs(v) < 0.005 ? "0" : String.format(Locale.ROOT, "%.1f", v);
	}

	static String day(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(d);
	}

	static String time(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(d);
	}
}

/*
 * Registers the cart and shop-goods handlers over the Store. addCart adds the request to the cart
 * line for the same sku and store if one exists. It rejects the request when that line's total
 * exceeds the sku count, or when all lines of the goods plus the request exceed limitNumber. It
 * then returns cartNum's sum of goodsNum.
 */
package stub.dgg;

import com.google.gson.JsonObject;

/**
 * 加入购物车、购物车数量、门店商品详情（表 cart：ShoppingCartBean 的字段加 userId、fromFlag）
 */
public class ShopActions {

	static void register(DggServer s) {
		s.on("OrderAction$SelectCartNum", (st, p) -> cartNum(st, Store.str(p, "userId")));
		s.on("LocalAction$AddCartList", ShopActions::addCart);
		// 门店商品：须是该门店的商品，由门店出售
		s.on("LocalAction$findShopGoodsById", (st, p) -> {
			JsonObject g = ItemActions.goods(st, Store.str(p, "itemid"));
			String shopId = Store.str(p, "shopId");
			JsonObject shop = st.first("shops", "shopId", shopId);
			if (shop == null || !shopId.equals(Store.str(g, "shopId"))) {
				throw new DggServer.Fail("该门店没有此商品");
			}
			JsonObject d = ItemActions.detail(st, g, Store.str(p, "userId"));
			d.getAsJsonObject("item").addProperty("storeId", shopId);
			d.getAsJsonObject("item").addProperty("storeName", Store.str(shop, "shopName"));
			return d;
		});
	}

	/** 用户购物车里的商品总件数 */
	static String cartNum(Store st, String userId) {
		int n = 0;
		if (!userId.isEmpty()) {
			for (JsonObject line : st.find("cart", DggServer.obj("userId", userId), "userId")) {
				n += Integer.parseInt(Store.str(line, "goodsNum"));
			}
		}
		return String.valueOf(n);
	}

	/** 加入购物车：同一规格同一店铺合并数量；不能超过库存和限购；返回购物车总件数 */
	private static Object addCart(Store st, JsonObject p) {
		String userId = Store.str(p, "userId");
		if (st.first("users", "userId", userId) == null) {
			throw new DggServer.Fail("请先登录");
		}
		JsonObject g = OrderActions.goods(st, Store.str(p, "goodsId"));
		JsonObject sku = OrderActions.sku(st, Store.str(p, "goodsId"));
		if (!"1".equals(Store.str(g, "goodsState"))) {
			throw new DggServer.Fail("产品已下架");
		}
		int num = Integer.parseInt(Store.str(p, "goodsNum"));
		if (num <= 0) {
			throw new DggServer.Fail("数量不能为0");
		}
		String store = Store.str(p, "storeId").isEmpty() ? Store.str(g, "storeId") : Store.str(p, "storeId");
		JsonObject line = null;
		int sameGoods = 0;
		for (JsonObject l : st.find("cart", DggServer.obj("userId", userId), "userId")) {
			if (Store.str(l, "goodsCommomId").equals(Store.str(g, "goodsId"))) {
				sameGoods += Integer.parseInt(Store.str(l, "goodsNum"));
			}
			if (Store.str(l, "goodsId").equals(Store.str(sku, "id")) && Store.str(l, "store").equals(store)) {
				line = l;
			}
		}
		int total = num + (line == null ? 0 : Integer.parseInt(Store.str(line, "goodsNum")));
		if (total > Integer.parseInt(Store.str(sku, "count"))) {
			throw new DggServer.Fail("库存不足");
		}
		String limit = Store.str(g, "limitNumber");
		if (!limit.isEmpty() && sameGoods + num > Integer.parseInt(limit)) {
			throw new DggServer.Fail("该商品限购" + limit + "件");
		}
		if (line == null) {
			line = DggServer.obj("id", "", "userId", userId, "goodsId", Store.str(sku, "id"), "goodsCommomId", Store.str(g, "goodsId"),
					"goodsName", Store.str(g, "goodsName"), "goodsPrice", ItemActions.levelPrice(g, ItemActions.level(st, userId)),
					"goodsImage", Store.str(g, "goodsImage"), "goodsImageMax", Store.str(g, "goodsImageMax"),
					"sizeName", Store.str(sku, "sizeName"), "colorName", Store.str(sku, "colorName"), "goodsState", "1",
					"limitNumber", limit, "flag", "1", "store", store,
					"storeName", Store.str(p, "storeName").isEmpty() ? Store.str(g, "storeName") : Store.str(p, "storeName"),
					"fromFlag", "1".equals(Store.str(p, "fromFlag")) ? "1" : "0");
			st.insert("cart", "id", line);
		}
		line.addProperty("goodsNum", String.valueOf(total));
		line.addProperty("goodsStorage", Store.str(sku, "count"));
		return cartNum(st, userId);
	}
}

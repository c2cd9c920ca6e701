package stub.dgg;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * 本地门店：我的门店、附近门店、门店商品与分类（表 shops：LocalBean 的字段加 latitude、longitude；
 * users.shopId 为用户的门店；goods.shopId 为出售该商品的门店）
 */
public class LocalActions {

	static void register(DggServer s) {
		// 用户的门店及其离设备的距离；没有门店 localShopFlag 为 "0"
		s.on("LocalAction$getLocalShop", (st, p) -> {
			JsonObject user = st.first("users", "userId", Store.str(p, "userId"));
			JsonObject shop = user == null ? null : st.first("shops", "shopId", Store.str(user, "shopId"));
			JsonObject data = new JsonObject();
			data.addProperty("localShopFlag", shop == null ? "0" : "1");
			data.add("shopInfo", shop == null ? new JsonObject() : withDistance(shop, p));
			return data;
		});
		// 名称含 shopName 的门店，由近及远，分页
		s.on("LocalAction$getNearLocalShop", (st, p) -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject shop : st.table("shops")) {
				if (Store.str(shop, "shopName").contains(Store.str(p, "shopName").trim())) {
					rows.add(shop);
				}
			}
			rows.sort(Comparator.comparingDouble(r -> km(p, r)));
			List<JsonObject> page = new ArrayList<JsonObject>();
			for (JsonObject shop : Store.page(rows, p)) {
				page.add(withDistance(shop, p));
			}
			return page;
		});
		// 门店商品：按门店、末级分类、关键字查，分页
		s.on("LocalAction$getLocalShopGoodsList", ItemActions::findItemList);
		// 门店在售商品的分类：二级分类为组，组内为末级分类
		s.on("LocalAction$getGoodsType", (st, p) -> {
			Set<String> last = new HashSet<String>();
			for (JsonObject g : st.find("goods", DggServer.obj("shopId", Store.str(p, "shopId"), "goodsState", "1"), "shopId", "goodsState")) {
				last.add(Store.str(g, "lastTypeId"));
			}
			List<JsonObject> groups = new ArrayList<JsonObject>();
			for (JsonObject second : st.find("goodsClass", DggServer.obj("isDelete", "0"), "isDelete")) {
				JsonArray list = new JsonArray();
				for (JsonObject gc : ItemActions.children(st, Store.str(second, "gcId"))) {
					if (last.contains(Store.str(gc, "gcId"))) {
						list.add(gc);
					}
				}
				if (list.size() > 0) {
					JsonObject group = DggServer.obj("secondType", Store.str(second, "gcName"));
					group.add("list", list);
					groups.add(group);
				}
			}
			return groups;
		});
	}

	/** 门店（LocalBean），shopDistance 为离请求位置的距离；没有定位时为 "" */
	private static JsonObject withDistance(JsonObject shop, JsonObject p) {
		JsonObject bean = shop.deepCopy();
		double km = km(p, shop);
		bean.addProperty("shopDistance", Double.isInfinite(km) ? "" : km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.ROOT, "%.1fkm", km));
		return bean;
	}

	/** 请求位置到门店的球面距离（公里）；没有定位（0,0 或空）为无穷大 */
	private static double km(JsonObject p, JsonObject shop) {
		try {
			double lat1 = Double.parseDouble(Store.str(p, "latitude"));
			double lng1 = Double.parseDouble(Store.str(p, "longitude"));
			if (lat1 == 0 && lng1 == 0) {
				return Double.POSITIVE_INFINITY;
			}
			double lat2 = Math.toRadians(Double.parseDouble(Store.str(shop, "latitude")));
			double dLat = lat2 - Math.toRadians(lat1);
			double dLng = Math.toRadians(Double.parseDouble(Store.str(shop, "longitude")) - lng1);
			double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
			return 6371 * 2 * Math.asin(Math.sqrt(a));
		} catch (NumberFormatException e) {
			return Double.POSITIVE_INFINITY;
		}
	}
}

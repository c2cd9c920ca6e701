package stub.dgg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * 商品目录：年龄分类、首页栏目、商品分类、商品、品牌、商品详情
 * （表 ageCategories、indexNav、goodsClass、goods、goodsSku、goodsAttr、goodsComments、brands、refundImages）
 */
public class ItemActions {

	static void register(DggServer s) {
		s.on("ItemAction$categoryAge", (st, p) -> st.table("ageCategories"));
		s.on("IndexActivityAction$getIndexNavList", (st, p) -> {
			JsonObject data = new JsonObject();
			data.add("indexNavList", new Gson().toJsonTree(st.table("indexNav")));
			return data;
		});
		s.on("ItemAction$firstType", (st, p) -> st.find("goodsClass", DggServer.obj("isFirsttype", "1", "isDelete", "0"), "isFirsttype", "isDelete"));
		s.on("ItemAction$findItemListByCondition", ItemActions::findItemList);
		// 一级分类下的二级分类组，每组带其末级分类
		s.on("ItemAction$secondType", (st, p) -> {
			List<JsonObject> groups = new ArrayList<JsonObject>();
			for (JsonObject second : children(st, Store.str(p, "parentId"))) {
				JsonObject group = new JsonObject();
				group.addProperty("secondType", Store.str(second, "gcName"));
				group.add("list", new Gson().toJsonTree(children(st, Store.str(second, "gcId"))));
				groups.add(group);
			}
			return groups;
		});
		// 在售品牌按首字母分组（classId：只要有该一级分类商品的品牌）
		s.on("ItemAction$searchBrandList", (st, p) -> {
			Map<String, JsonArray> byLetter = new TreeMap<String, JsonArray>();
			for (JsonObject brand : st.table("brands")) {
				JsonObject req = DggServer.obj("brandId", Store.str(brand, "brandId"), "parentTypeId", Store.str(p, "classId"), "goodsState", "1");
				if (st.find("goods", req, "brandId", "parentTypeId", "goodsState").isEmpty()) {
					continue;
				}
				byLetter.computeIfAbsent(Store.str(brand, "firstLetter").toUpperCase(), k -> new JsonArray()).add(brand);
			}
			List<JsonObject> groups = new ArrayList<JsonObject>();
			for (Map.Entry<String, JsonArray> e : byLetter.entrySet()) {
				JsonObject group = new JsonObject();
				group.addProperty("firstLetter", e.getKey());
				group.add("brandList", e.getValue());
				groups.add(group);
			}
			return groups;
		});
		// 品牌商品所在的末级分类
		s.on("ItemAction$brandTypeList", (st, p) -> {
			Set<String> ids = new LinkedHashSet<String>();
			for (JsonObject g : st.find("goods", DggServer.obj("brandId", Store.str(p, "brandId"), "goodsState", "1"), "brandId", "goodsState")) {
				ids.add(Store.str(g, "lastTypeId"));
			}
			List<JsonObject> types = new ArrayList<JsonObject>();
			for (String id : ids) {
				JsonObject gc = st.first("goodsClass", "gcId", id);
				if (gc != null) {
					types.add(DggServer.obj("id", id, "name", Store.str(gc, "gcName")));
				}
			}
			return types;
		});
		s.on("ItemAction$findItemById", (st, p) -> detail(st, goods(st, Store.str(p, "itemid")), Store.str(p, "userId")));
		s.on("ItemAction$getRefundImages", (st, p) -> {
			JsonArray pics = new JsonArray();
			for (JsonObject row : st.table("refundImages")) {
				pics.add(Store.str(row, "pic"));
			}
			JsonObject data = new JsonObject();
			data.add("List", pics);
			return data;
		});
	}

	/** 按条件查商品：分类、品牌、门店、年龄、关键字；排序；分页 */
	static Object findItemList(Store st, JsonObject p) {
		String level = level(st, Store.str(p, "userId"));
		String age = Store.str(p, "age");
		String word = Store.str(p, "searchParam").trim();
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject g : st.find("goods", p, "parentTypeId", "secondTypeId", "lastTypeId", "brandId", "shopId")) {
			if (!"1".equals(Store.str(g, "goodsState"))) {
				continue;
			}
			if (!age.isEmpty() && !Arrays.asList(Store.str(g, "age").split(",")).contains(age)) {
				continue;
			}
			if (!Store.str(g, "goodsName").toLowerCase().contains(word.toLowerCase())) {
				continue;
			}
			rows.add(item(st, g, level));
		}
		Comparator<JsonObject> price = Comparator.comparingDouble(r -> Double.parseDouble(Store.str(r, "goodsPrice")));
		switch (Store.str(p, "type")) {
		case "SalenumDesc":
			rows.sort(Comparator.comparingInt((JsonObject r) -> Integer.parseInt(Store.str(r, "goodsSaleNum"))).reversed());
			break;
		case "auto":// 最新：编号大的在前
			rows.sort(Comparator.comparingInt((JsonObject r) -> Integer.parseInt(Store.str(r, "goodsId"))).reversed());
			break;
		case "PriceDesc":
			rows.sort(price.reversed());
			break;
		case "PriceAsc":
			rows.sort(price);
			break;
		default:
			break;
		}
		return Store.page(rows, p);
	}

	/** 某分类下未删除的子分类 */
	static List<JsonObject> children(Store st, String gcId) {
		return st.find("goodsClass", DggServer.obj("gcParentId", gcId, "isDelete", "0"), "gcParentId", "isDelete");
	}

	/** 商品行，没有就拒绝 */
	static JsonObject goods(Store st, String goodsId) {
		JsonObject g = st.first("goods", "goodsId", goodsId);
		if (g == null) {
			throw new DggServer.Fail("商品不存在");
		}
		return g;
	}

	/** 用户的会员等级（V、V1、V2），游客为 "" */
	static String level(Store st, String userId) {
		return userId.isEmpty() ? "" : Store.str(st.first("users", "userId", userId), "memberLevel");
	}

	/** 按会员等级的售价：V2 用 V2 价，V 用内部价，其余（V1、游客）用 V1 价 */
	static String levelPrice(JsonObject g, String level) {
		switch (level.toUpperCase()) {
		case "V2":
			return Store.str(g, "v2GoodsPrice");
		case "V":
			return Store.str(g, "vGoodsPrice");
		default:
			return Store.str(g, "v1GoodsPrice");
		}
	}

	/** 发给 App 的商品（ShoppingBean）：售价按等级，总库存为各规格库存之和 */
	static JsonObject item(Store st, JsonObject g, String level) {
		JsonObject item = g.deepCopy();
		item.addProperty("goodsPrice", levelPrice(g, level));
		int sum = 0;
		for (JsonObject sku : st.find("goodsSku", g, "goodsId")) {
			sum += Integer.parseInt(Store.str(sku, "count"));
		}
		item.addProperty("sumCount", String.valueOf(sum));
		return item;
	}

	/** 商品详情（ShoppingDetailBean）：颜色、尺码、各规格库存与价格、参数、评价、购物车数量 */
	static JsonObject detail(Store st, JsonObject g, String userId) {
		String level = level(st, userId);
		JsonObject item = item(st, g, level);
		Map<String, JsonObject> colors = new LinkedHashMap<String, JsonObject>();
		Map<String, JsonObject> sizes = new LinkedHashMap<String, JsonObject>();
		JsonArray ccs = new JsonArray();
		for (JsonObject sku : st.find("goodsSku", g, "goodsId")) {
			String color = Store.str(sku, "colorName");
			String size = Store.str(sku, "sizeName");
			if (!color.isEmpty()) {
				colors.putIfAbsent(color, DggServer.obj("name", color, "isNum", "0"));
			}
			if (!size.isEmpty()) {
				sizes.putIfAbsent(size, DggServer.obj("name", size, "isNum", "0"));
			}
			ccs.add(DggServer.obj("id", Store.str(sku, "id"), "colorName", color, "sizeName", size, "count", Store.str(sku, "count"),
					"price", item.get("goodsPrice").getAsString(), "image", Store.str(g, "goodsImage"), "goodsName", Store.str(g, "goodsName")));
		}
		Gson gson = new Gson();
		JsonObject d = new JsonObject();
		d.add("item", item);
		d.add("colorList", gson.toJsonTree(colors.values()));
		d.add("sizeList", gson.toJsonTree(sizes.values()));
		d.add("newItemColorList", ccs);
		d.addProperty("sumStorage", Store.str(item, "sumCount"));
		d.addProperty("limitNumber", Store.str(g, "limitNumber"));
		d.addProperty("cartNum", ShopActions.cartNum(st, userId));
		d.addProperty("memberLevel", level);
		d.addProperty("activityFlag", "0");
		if (g.has("picList")) {
			d.add("picList", g.get("picList"));
		}
		d.add("attrValueList", gson.toJsonTree(st.find("goodsAttr", g, "goodsId")));
		d.add("puppetItemCommentsList", gson.toJsonTree(st.find("goodsComments", g, "goodsId")));
		return d;
	}
}

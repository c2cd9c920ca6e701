package stub.dgg;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * 商品目录：年龄分类、首页栏目、商品分类（表 ageCategories、indexNav、goodsClass）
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
	}
}

/*
 * Keeps each table as a list of live JsonObject rows, so the rows returned by find, first and
 * insert are the stored ones, and handlers change data by editing them. The instance methods are
 * synchronized on the Store, while page returns a subList view of the list it is given.
 */
package stub.dgg;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 内存数据库：每张表是一组 JSON 对象，由 seed.json 的顶层键装入
 */
public class Store {
	private final Map<String, List<JsonObject>> tables = new LinkedHashMap<String, List<JsonObject>>();

	/** 从种子文件装入 */
	public Store(Path seed) throws IOException {
		JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
		for (Map.Entry<String, JsonElement> e : root.entrySet()) {
			List<JsonObject> rows = table(e.getKey());
			for (JsonElement row : e.getValue().getAsJsonArray()) {
				rows.add(row.getAsJsonObject());
			}
		}
	}

	/** 取表，没有就建一张空表 */
	public synchronized List<JsonObject> table(String name) {
		List<JsonObject> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<JsonObject>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** 按字段查询：请求里非空的字段须与行相等 */
	public synchronized List<JsonObject> find(String table, JsonObject req, String... fields) {
		List<JsonObject> result = new ArrayList<JsonObject>();
		for (JsonObject row : table(table)) {
			boolean match = true;
			for (String f : fields) {
				String want = str(req, f);
				if (!want.isEmpty() && !want.equals(str(row, f))) {
					match = false;
					break;
				}
			}
			if (match) {
				result.add(row);
			}
		}
		return result;
	}

	/** 第一条字段等于某值的行，没有则 null */
	public synchronized JsonObject first(String table, String field, String value) {
		for (JsonObject row : table(table)) {
			if (str(row, field).equals(value)) {
				return row;
			}
		}
		return null;
	}

	/** 插入一行；idField 为空时按 nextId 编号 */
	public synchronized JsonObject insert(String table, String idField, JsonObject row) {
		if (idField != null && str(row, idField).isEmpty()) {
			row.addProperty(idField, nextId(table, idField));
		}
		table(table).add(row);
		return row;
	}

	/** 下一个编号：表中该字段的最大数字加一 */
	public synchronized String nextId(String table, String idField) {
		long max = 0;
		for (JsonObject r : table(table)) {
			try {
				max = Math.max(max, Long.parseLong(str(r, idField)));
			} catch (NumberFormatException e) {
			}
		}
		return String.valueOf(max + 1);
	}

	/** 用请求里非空的值改行中已有的字段（除 keep 外） */
	public synchronized JsonObject update(JsonObject row, JsonObject req, String... keep) {
		for (Map.Entry<String, JsonElement> e : req.entrySet()) {
			String f = e.getKey();
			if (row.has(f) && !List.of(keep).contains(f) && !str(req, f).isEmpty()) {
				row.add(f, e.getValue().deepCopy());
			}
		}
		return row;
	}

	/** 删除字段等于某值的行，返回删除的条数 */
	public synchronized int delete(String table, String field, String value) {
		List<JsonObject> rows = table(table);
		int n = rows.size();
		rows.removeIf(r -> str(r, field).equals(value));
		return n - rows.size();
	}

	/** 分页：page 从 1 开始，count 每页条数；没给 page 就全部返回 */
	public static List<JsonObject> page(List<JsonObject> rows, JsonObject req) {
		String page = str(req, "page");
		if (page.isEmpty()) {
			return rows;
		}
		int count = str(req, "count").isEmpty() ? 10 : Integer.parseInt(str(req, "count"));
		int from = Math.max(0, (Integer.parseInt(page) - 1) * count);
		return rows.subList(Math.min(from, rows.size()), Math.min(from + count, rows.size()));
	}

	/** 计数字段加 n（没有值时从 0 算） */
	public static void add(JsonObject row, String counter, int n) {
		row.addProperty(counter, String.valueOf(Integer.parseInt(str(row, counter).isEmpty() ? "0" : str(row, counter)) + n));
	}

	/** 字段的字符串值，没有为 "" */
	public static String str(JsonObject o, String field) {
		JsonElement e = o == null ? null : o.get(field);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}
}

package stub.dgg;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * 后台服务的替身：ServiceServlet 按 "类$方法" 分派到登记的动作，数据放在内存 Store 里
 */
public class DggServer {
	/** 一个后台动作：读请求参数，返回 data（可交给 Gson 的任何对象），拒绝时抛 Fail */
	public interface Action {
		Object run(Store store, JsonObject p);
	}

	/** 业务失败：code 非 0，message 由 App 显示 */
	public static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int code;

		public Fail(String message) {
			this(1, message);
		}

		public Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** 成功并带一句话：message 随 code 0 返回，App 在成功时显示它 */
	public static class Done {
		final String message;
		final Object data;

		public Done(String message, Object data) {
			this.message = message;
			this.data = data;
		}
	}

	private final HttpServer http;
	private final Store store;
	private final Map<String, Action> actions = new HashMap<String, Action>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Gson gson = new Gson();

	public DggServer(int port) throws IOException {
		store = new Store(Paths.get("stubs/server/seed.json"));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/dgg/ServiceServlet", this::service);
		http.createContext("/dgg/UploadFilesServlet", this::upload);
		http.createContext("/dgg/", this::download);
		UserActions.register(this);
		ItemActions.register(this);
		LocalActions.register(this);
		MineActions.register(this);
		ShopActions.register(this);
		OrderActions.register(this);
		CircleActions.register(this);
		HomeActions.register(this);
		MeActions.register(this);
		// 升级接口给出的安装包地址：放一个占位文件，下载能完成
		files.put(Store.str(store.table("appVersion").get(0), "url"), "abb.apk 的占位文件（替身服务器）".getBytes(StandardCharsets.UTF_8));
	}

	/** 登记动作，name 为 "类$方法"（不带包名） */
	public void on(String name, Action action) {
		actions.put(name, action);
	}

	public void start() {
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** App 的服务器地址（系统属性 abb.server） */
	public String getUrl() {
		return "http://127.0.0.1:" + getPort() + "/dgg";
	}

	public Store store() {
		return store;
	}

	/** 发给某手机号的最后一个短信验证码，没有为 "" */
	public String lastCode(String mobile) {
		List<JsonObject> codes = store.find("smsCodes", obj("mobile", mobile), "mobile");
		return codes.isEmpty() ? "" : Store.str(codes.get(codes.size() - 1), "code");
	}

	/** 上传过的文件内容，路径即 file_id */
	public byte[] file(String path) {
		synchronized (files) {
			return files.get(path);
		}
	}

	private void service(HttpExchange ex) throws IOException {
		int code = 0;
		String message = "";
		JsonElement data = new JsonPrimitive("");
		String name = "";
		try {
			JsonObject req = request(read(ex));
			name = Store.str(req, "actionName");
			int dollar = name.indexOf('$');
			name = name.substring(name.lastIndexOf('.', dollar < 0 ? name.length() : dollar) + 1);
			Action action = actions.get(name);
			if (action == null) {
				throw new Fail("未知的请求：" + name);
			}
			JsonObject p = req.has("parameters") ? req.getAsJsonObject("parameters") : new JsonObject();
			synchronized (store) {
				Object result = action.run(store, p);
				if (result instanceof Done) {
					message = ((Done) result).message;
					result = ((Done) result).data;
				}
				data = result instanceof JsonElement ? (JsonElement) result : gson.toJsonTree(result == null ? "" : result);
			}
		} catch (Fail e) {
			code = e.code;
			message = e.getMessage();
		} catch (RuntimeException e) {
			e.printStackTrace();
			code = -1;
			message = "服务器错误：" + name;
		}
		JsonObject body = new JsonObject();
		body.add("data", data);
		answer(ex, code, message, body.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
	}

	private void upload(HttpExchange ex) throws IOException {
		String name = new String(Base64.getMimeDecoder().decode(header(ex, "fileName")), StandardCharsets.UTF_8);
		String dir = header(ex, "filePath").isEmpty() ? "files" : header(ex, "filePath");
		byte[] bytes;
		try (InputStream in = ex.getRequestBody()) {
			bytes = in.readAllBytes();
		}
		String path = putFile(dir, name, bytes);
		JsonObject body = new JsonObject();
		body.addProperty("file_id", path);
		answer(ex, 0, "", body.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
	}

	/** 存一个文件（上传的或服务端解出的），返回其路径即 file_id */
	public String putFile(String dir, String name, byte[] bytes) {
		synchronized (files) {
			String path = "/upload/" + dir + "/" + (files.size() + 1) + "_" + name.replaceAll("[/\\\\]", "_");
			files.put(path, bytes);
			return path;
		}
	}

	private void download(HttpExchange ex) throws IOException {
		byte[] bytes = file(ex.getRequestURI().getPath().substring("/dgg".length()));
		if (bytes == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		String type = URLConnection.guessContentTypeFromName(ex.getRequestURI().getPath());
		answer(ex, 0, "", bytes, type == null ? "application/octet-stream" : type);
	}

	private void answer(HttpExchange ex, int code, String message, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("code", String.valueOf(code));
		ex.getResponseHeaders().set("message", Base64.getEncoder().encodeToString(message.getBytes(StandardCharsets.UTF_8)));
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	/** 请求体须是 JSON 对象 */
	private static JsonObject request(String body) {
		try {
			return JsonParser.parseString(body).getAsJsonObject();
		} catch (RuntimeException e) {
			throw new Fail("请求格式错误");
		}
	}

	private static String read(HttpExchange ex) throws IOException {
		try (InputStream in = ex.getRequestBody()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static String header(HttpExchange ex, String name) {
		String v = ex.getRequestHeaders().getFirst(name);
		return v == null ? "" : v;
	}

	/** 由键值对拼一个 JSON 对象 */
	public static JsonObject obj(String... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			o.addProperty(kv[i], kv[i + 1]);
		}
		return o;
	}
}

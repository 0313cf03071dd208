package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the servers the app talks to, which can't be had here: the app's backend, the IM
 * provider's client-account REST API and message relay, and the cloud file API v1. One program,
 * loopback only, state in memory, every answer computed from what the clients sent. Start it with
 * {@code java -cp target/classes standin.StandInServer PORT} and point the app's "Settings"
 * preference "serverAddress" at http://127.0.0.1:PORT.
 *
 * The contract (requests and answers):
 *
 * Backend: POST /server/Servlet, a UTF-8 form with "index" and the fields named; plain-text answers.
 *   1 login (number, password): "0" logged in, "1" wrong password, "2" unknown number.
 *   2 register (number, password): "1" made (the user also gets a random key seed), "0" number taken.
 *   3 change password (number, password): "1" changed, "0" unknown number.
 *   4 number check (number): "1" registered, "0" unknown.
 *   5 key seed (number): the user's key seed, "" for an unknown number.
 *   6 users among contacts (numbers, comma separated): those registered, comma separated.
 *   7 version info: {"versionCode":N,"name":"...","url":"..."} of the newest published version,
 *     "" when none is.
 *   8 SMS code (number): sends a new six-digit code to that number and answers it.
 *   9 publish a version (versionCode, name, url): "1".
 *   12 save security question (number, question, answer): "1" saved, "0" unknown number or
 *     already set.
 *   13 query security question (number): [{"question":"...","answer":"..."}], both "" while none is
 *     set; [] for an unknown number.
 *
 * Client accounts: GET /rest/clients?mobile=M finds, POST /rest/clients?mobile=M makes (or finds)
 *   the IM client of a mobile: {"resp":{"respCode":"000000","client":{"clientNumber":"...",
 *   "clientPwd":"..."}}}; respCode "100000" when there is none.
 *
 * IM relay:
 *   POST /im/connect?client=C&pwd=P: "ok SESSION", or "err REASON" (300101 for an unknown client or
 *     wrong password). A second connect of one client forces the first session offline: its poll
 *     answers [{"type":"offline","reason":300505}].
 *   GET /im/poll?session=S: waits up to 15 s and answers the waiting events as a JSON array:
 *     {"type":"msg","from":C,"mime":N,"text":"...","name":"...","size":N,"url":"..."}.
 *   POST /im/send?session=S&to=C&mime=N&name=F&text=T, body = the attachment: "ok URL"; the
 *     message waits for C.
 *   GET /im/file/ID: the attachment.
 *
 * Cloud files: /files/v1/APPID/BUCKET/PATH, ops in the query or in a JSON body {"op":"..."}.
 *   create (PATH ends in /): {"code":0}, {"code":-178} when the folder exists.
 *   upload_slice with sha, filesize, slice_size: {"code":-4018} when the file is held already,
 *     else {"code":0,"data":{"session":S,"slice_size":N,"offset":bytes held}}.
 *   upload_slice with session, offset, body = the slice: {"code":0,"data":{"offset":offset}}, or,
 *     once the file is whole, {"code":0,"data":{"access_url":URL}}.
 *   list (GET, PATH a folder): {"code":0,"data":{"infos":[{"name","filesize","filelen","access_url"}]}},
 *     filelen the bytes held so far.
 *   delete: {"code":0}, {"code":-197} when there is no such file.
 *   GET /download/BUCKET/PATH, with Range: bytes=A-B: the bytes of the file.
 */
public class StandInServer {

	private final HttpServer server;
	private final String base;
	private final SecureRandom random = new SecureRandom();

	private final Map<String, Map<String, String>> users = new HashMap<>();
	private final Map<String, String[]> clients = new HashMap<>();
	private final Map<String, String> version = new HashMap<>();
	private final Map<String, byte[]> files = new LinkedHashMap<>();
	private final Map<String, Upload> uploads = new HashMap<>();
	private final Map<String, String> sessionClients = new HashMap<>();
	private final Map<String, String> clientSessions = new HashMap<>();
	private final Map<String, List<String>> events = new HashMap<>();
	private final Map<String, byte[]> attachments = new HashMap<>();

	private static class Upload {
		String path;
		String sha;
		byte[] data;
		int held;
	}

	public StandInServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", this::handle);
		server.start();
	}

	/** The address to put in the app's "serverAddress" setting. */
	public String address() {
		return base;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		StandInServer s = new StandInServer(Integer.parseInt(args[0]));
		System.out.println("stand-in server at " + s.address());
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
			byte[] body = readAll(ex.getRequestBody());
			if (path.equals("/server/Servlet")) {
				q.putAll(parse(new String(body, StandardCharsets.UTF_8)));
				reply(ex, 200, backend(q));
			} else if (path.equals("/rest/clients")) {
				reply(ex, 200, client(q.get("mobile"), ex.getRequestMethod().equals("POST")));
			} else if (path.startsWith("/im/")) {
				im(ex, path, q, body);
			} else if (path.startsWith("/files/v1/")) {
				Matcher op = Pattern.compile("\"op\"\\s*:\\s*\"(\\w+)\"").matcher(new String(body, StandardCharsets.UTF_8));
				if (op.find()) {
					q.put("op", op.group(1));
				}
				String rest = path.substring("/files/v1/".length());
				reply(ex, 200, cloud(q, rest.substring(rest.indexOf('/') + 1), body));
			} else if (path.startsWith("/download/")) {
				download(ex, path.substring("/download/".length()));
			} else {
				reply(ex, 404, "");
			}
		} catch (RuntimeException e) {
			reply(ex, 500, String.valueOf(e));
		}
	}

	private synchronized String backend(Map<String, String> f) {
		String number = f.get("number");
		Map<String, String> user = users.get(number);
		switch (f.getOrDefault("index", "")) {
			case "1":
				return user == null ? "2" : user.get("password").equals(f.get("password")) ? "0" : "1";
			case "2":
				if (user != null || number == null) {
					return "0";
				}
				user = new HashMap<>();
				user.put("password", f.get("password"));
				user.put("seed", token(16));
				users.put(number, user);
				return "1";
			case "3":
				if (user == null) {
					return "0";
				}
				user.put("password", f.get("password"));
				return "1";
			case "4":
				return user == null ? "0" : "1";
			case "5":
				return user == null ? "" : user.get("seed");
			case "6":
				StringBuilder found = new StringBuilder();
				for (String n : f.getOrDefault("numbers", "").split(",")) {
					if (users.containsKey(n.trim())) {
						found.append(found.length() > 0 ? "," : "").append(n.trim());
					}
				}
				return found.toString();
			case "7":
				return version.isEmpty() ? "" : "{\"versionCode\":" + version.get("versionCode") + ",\"name\":"
						+ quote(version.get("name")) + ",\"url\":" + quote(version.get("url")) + "}";
			case "8":
				return String.valueOf(100000 + random.nextInt(900000));
			case "9":
				version.put("versionCode", String.valueOf(Integer.parseInt(f.get("versionCode"))));
				version.put("name", f.get("name"));
				version.put("url", f.get("url"));
				return "1";
			case "12":
				if (user == null || user.containsKey("question")) {
					return "0";
				}
				user.put("question", f.get("question"));
				user.put("answer", f.get("answer"));
				return "1";
			case "13":
				return user == null ? "[]" : "[{\"question\":" + quote(user.getOrDefault("question", "")) + ",\"answer\":"
						+ quote(user.getOrDefault("answer", "")) + "}]";
			default:
				return "";
		}
	}

	private synchronized String client(String mobile, boolean create) {
		String[] c = clients.get(mobile);
		if (c == null && create && mobile != null) {
			c = new String[] { "c" + mobile, token(8) };
			clients.put(mobile, c);
		}
		if (c == null) {
			return "{\"resp\":{\"respCode\":\"100000\"}}";
		}
		return "{\"resp\":{\"respCode\":\"000000\",\"client\":{\"clientNumber\":" + quote(c[0]) + ",\"clientPwd\":"
				+ quote(c[1]) + "}}}";
	}

	private void im(HttpExchange ex, String path, Map<String, String> q, byte[] body) throws IOException {
		if (path.equals("/im/poll")) {
			reply(ex, 200, poll(q.get("session")));
			return;
		}
		synchronized (this) {
			if (path.equals("/im/connect")) {
				String client = q.get("client");
				boolean known = false;
				for (String[] c : clients.values()) {
					known |= c[0].equals(client) && c[1].equals(q.get("pwd"));
				}
				if (!known) {
					reply(ex, 200, "err 300101");
					return;
				}
				String old = clientSessions.get(client);
				if (old != null) {
					sessionClients.remove(old);
					queue(old).add("{\"type\":\"offline\",\"reason\":300505}");
				}
				String session = token(12);
				sessionClients.put(session, client);
				clientSessions.put(client, session);
				notifyAll();
				reply(ex, 200, "ok " + session);
			} else if (path.equals("/im/send") && sessionClients.containsKey(q.get("session"))) {
				String id = token(12);
				attachments.put(id, body);
				String url = base + "/im/file/" + id;
				queue("client:" + q.get("to")).add("{\"type\":\"msg\",\"from\":" + quote(sessionClients.get(q.get("session")))
						+ ",\"mime\":" + Integer.parseInt(q.getOrDefault("mime", "0")) + ",\"text\":" + quote(q.getOrDefault("text", ""))
						+ ",\"name\":" + quote(q.getOrDefault("name", "")) + ",\"size\":" + body.length + ",\"url\":" + quote(url) + "}");
				notifyAll();
				reply(ex, 200, "ok " + url);
			} else if (path.startsWith("/im/file/") && attachments.containsKey(path.substring(9))) {
				send(ex, 200, attachments.get(path.substring(9)));
			} else {
				reply(ex, 200, "err 300201");
			}
		}
	}

	/** Messages wait under "client:" and the client's name until it polls; offline notices under the session. */
	private List<String> queue(String key) {
		return events.computeIfAbsent(key, k -> new ArrayList<>());
	}

	private synchronized String poll(String session) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			List<String> out = new ArrayList<>(queue(session));
			queue(session).clear();
			String client = sessionClients.get(session);
			if (client != null) {
				out.addAll(queue("client:" + client));
				queue("client:" + client).clear();
			}
			long left = end - System.currentTimeMillis();
			if (!out.isEmpty() || client == null || left <= 0) {
				return "[" + String.join(",", out) + "]";
			}
			try {
				wait(left);
			} catch (InterruptedException e) {
				return "[]";
			}
		}
	}

	private synchronized String cloud(Map<String, String> q, String path, byte[] body) {
		String op = q.getOrDefault("op", "");
		if (op.equals("create")) {
			String folder = path.endsWith("/") ? path : path + "/";
			if (files.containsKey(folder)) {
				return "{\"code\":-178,\"message\":\"path exists\"}";
			}
			files.put(folder, null);
			return "{\"code\":0}";
		}
		if (op.equals("delete")) {
			return files.remove(path) == null ? "{\"code\":-197,\"message\":\"no such file\"}" : "{\"code\":0}";
		}
		if (op.equals("list")) {
			String folder = path.endsWith("/") ? path : path + "/";
			StringBuilder infos = new StringBuilder();
			Map<String, int[]> sizes = new LinkedHashMap<>();
			for (Map.Entry<String, byte[]> e : files.entrySet()) {
				if (e.getValue() != null) {
					sizes.put(e.getKey(), new int[] { e.getValue().length, e.getValue().length });
				}
			}
			for (Upload u : uploads.values()) {
				sizes.putIfAbsent(u.path, new int[] { u.data.length, u.held });
			}
			for (Map.Entry<String, int[]> e : sizes.entrySet()) {
				String name = e.getKey().startsWith(folder) ? e.getKey().substring(folder.length()) : "";
				if (!name.isEmpty() && !name.contains("/")) {
					infos.append(infos.length() > 0 ? "," : "").append("{\"name\":").append(quote(name))
							.append(",\"filesize\":").append(e.getValue()[0]).append(",\"filelen\":").append(e.getValue()[1])
							.append(",\"access_url\":").append(quote(base + "/download/" + e.getKey())).append("}");
				}
			}
			return "{\"code\":0,\"data\":{\"infos\":[" + infos + "]}}";
		}
		if (!op.equals("upload_slice")) {
			return "{\"code\":-1,\"message\":\"unknown op\"}";
		}
		if (q.containsKey("sha")) {
			String sha = q.get("sha");
			if (files.get(path) != null && sha.equalsIgnoreCase(sha1(files.get(path)))) {
				return "{\"code\":-4018,\"message\":\"file exists\"}";
			}
			String session = null;
			for (Map.Entry<String, Upload> e : uploads.entrySet()) {
				if (e.getValue().path.equals(path) && e.getValue().sha.equalsIgnoreCase(sha)) {
					session = e.getKey();
				}
			}
			if (session == null) {
				Upload u = new Upload();
				u.path = path;
				u.sha = sha;
				u.data = new byte[Integer.parseInt(q.get("filesize"))];
				session = token(12);
				uploads.put(session, u);
			}
			return "{\"code\":0,\"data\":{\"session\":" + quote(session) + ",\"slice_size\":"
					+ Integer.parseInt(q.get("slice_size")) + ",\"offset\":" + uploads.get(session).held + "}}";
		}
		Upload u = uploads.get(q.get("session"));
		int offset = Integer.parseInt(q.getOrDefault("offset", "-1"));
		if (u == null || offset != u.held || offset + body.length > u.data.length) {
			return "{\"code\":-2,\"message\":\"bad slice\"}";
		}
		System.arraycopy(body, 0, u.data, offset, body.length);
		u.held += body.length;
		if (u.held < u.data.length) {
			return "{\"code\":0,\"data\":{\"offset\":" + offset + "}}";
		}
		uploads.remove(q.get("session"));
		if (!u.sha.equalsIgnoreCase(sha1(u.data))) {
			return "{\"code\":-3,\"message\":\"sha mismatch\"}";
		}
		files.put(path, u.data);
		return "{\"code\":0,\"data\":{\"access_url\":" + quote(base + "/download/" + path) + "}}";
	}

	private void download(HttpExchange ex, String path) throws IOException {
		byte[] data;
		synchronized (this) {
			data = files.get(path);
		}
		if (data == null) {
			reply(ex, 404, "");
			return;
		}
		int from = 0;
		int to = data.length - 1;
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			String[] r = range.substring(6).split("-");
			from = Integer.parseInt(r[0]);
			if (r.length > 1 && !r[1].isEmpty()) {
				to = Math.min(to, Integer.parseInt(r[1]));
			}
		}
		byte[] part = new byte[Math.max(0, to - from + 1)];
		System.arraycopy(data, from, part, 0, part.length);
		send(ex, range == null ? 200 : 206, part);
	}

	private String token(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder s = new StringBuilder();
		for (byte x : b) {
			s.append(String.format("%02x", x));
		}
		return s.toString();
	}

	private static String sha1(byte[] data) {
		try {
			StringBuilder s = new StringBuilder();
			for (byte x : MessageDigest.getInstance("SHA-1").digest(data)) {
				s.append(String.format("%02x", x));
			}
			return s.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String quote(String s) {
		if (s == null) {
			return "null";
		}
		StringBuilder out = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				out.append('\\').append(c);
			} else if (c < 0x20) {
				out.append(String.format("\\u%04x", (int) c));
			} else {
				out.append(c);
			}
		}
		return out.append('"').toString();
	}

	private static Map<String, String> parse(String form) throws IOException {
		Map<String, String> map = new HashMap<>();
		if (form != null && !form.isEmpty()) {
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return map;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void reply(HttpExchange ex, int status, String text) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		send(ex, status, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, byte[] data) throws IOException {
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}
}

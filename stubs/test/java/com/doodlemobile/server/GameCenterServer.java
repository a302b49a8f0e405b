package com.doodlemobile.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * Stand-in for the Doodle Mobile game-center server, which cannot be had: a small HTTP server on
 * 127.0.0.1. It answers the SDK's six APIs (a form POST with "api" and a JSON "param") with
 * {"code", "data"}, keeps users by MAC address with their nicknames, head icons and best score per
 * app, and serves the game list, the feature file, the games' images and the head icons.
 */
public class GameCenterServer {
	private static final int OK = 0;
	private static final int ERROR = 1;
	private static final String[][] GAMES = { { "Solitaire", "Norvero" },
			{ "Chess Master", "Doodle Mobile" }, { "Sudoku", "Doodle Mobile" } };

	private final HttpServer mServer;
	private final Map<String, User> mUsersById = new HashMap<String, User>();
	private final Map<String, User> mUsersByMac = new HashMap<String, User>();
	private final long mFilesTimeStamp = System.currentTimeMillis();
	private long mLastHeadIconTimeStamp = 0;

	private static class User {
		String id;
		String nickname;
		byte[] headIcon;
		long headIconTimeStamp;
		Map<String, Long> bestScores = new HashMap<String, Long>();
	}

	public GameCenterServer() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/gamecenter", exchange -> {
			try {
				handle(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				send(exchange, 500, new byte[0], "text/plain");
			}
		});
		mServer.start();
	}

	/** The address of the APIs; the files lie below it. */
	public String url() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/gamecenter";
	}

	public void stop() {
		mServer.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/gamecenter".length());
		if ("POST".equals(exchange.getRequestMethod())) {
			Map<String, String> form = new HashMap<String, String>();
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String pair : body.split("&")) {
				String[] kv = pair.split("=", 2);
				form.put(URLDecoder.decode(kv[0], "utf-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "utf-8") : "");
			}
			JSONObject reply = answer(form.get("api"), (JSONObject) JSONValue.parse(form.get("param")));
			send(exchange, 200, reply.toJSONString().getBytes(StandardCharsets.UTF_8), "application/json");
		} else if (path.equals("/allgame") || path.equals("/feature")) {
			JSONArray games = new JSONArray();
			for (int i = path.equals("/feature") ? 1 : 0; i < GAMES.length; i++) {
				JSONObject game = new JSONObject();
				game.put("name", GAMES[i][0]);
				game.put("company", GAMES[i][1]);
				game.put("market", "market://details?id=com.example.game" + i);
				game.put("image", url() + "/image/" + i);
				games.add(game);
			}
			JSONObject list = new JSONObject();
			list.put("games", games);
			send(exchange, 200, list.toJSONString().getBytes(StandardCharsets.UTF_8), "application/json");
		} else if (path.startsWith("/image/")) {
			send(exchange, 200, image(Integer.parseInt(path.substring(7))), "image/png");
		} else if (path.startsWith("/headicon/")) {
			User user;
			synchronized (this) {
				user = mUsersById.get(path.substring(10));
			}
			if (user == null || user.headIcon == null) {
				send(exchange, 404, new byte[0], "text/plain");
			} else {
				send(exchange, 200, user.headIcon, "image/png");
			}
		} else {
			send(exchange, 404, new byte[0], "text/plain");
		}
	}

	private synchronized JSONObject answer(String api, JSONObject param) {
		JSONObject reply = new JSONObject();
		JSONObject data = new JSONObject();
		String mac = String.valueOf(param.get("mac-address"));
		User user = param.get("user-id") != null ? mUsersById.get(param.get("user-id")) : mUsersByMac.get(mac);
		if (user == null && ("onstartsession".equals(api) || "queryid".equals(api)
				|| param.get("user-id") == null && "submitscore".equals(api))) {
			user = new User();
			user.id = String.valueOf(mUsersById.size() + 1);
			user.nickname = "Player" + user.id;
			mUsersById.put(user.id, user);
			mUsersByMac.put(mac, user);
		}
		if (user == null) {
			reply.put("code", ERROR);
			return reply;
		}
		String appId = String.valueOf(param.get("app-id"));
		if ("changeusername".equals(api)) {
			user.nickname = (String) param.get("user-name");
		} else if ("changeuserheadicon".equals(api)) {
			user.headIcon = Base64.getUrlDecoder().decode((String) param.get("user-headicon"));
			user.headIconTimeStamp = mLastHeadIconTimeStamp = Math.max(mLastHeadIconTimeStamp + 1,
					System.currentTimeMillis());
		} else if ("submitscore".equals(api)) {
			long score = ((Number) param.get("submit-score")).longValue();
			user.bestScores.merge(appId, score, Math::max);
		} else if (!"onstartsession".equals(api) && !"queryid".equals(api) && !"queryscore".equals(api)) {
			reply.put("code", ERROR);
			return reply;
		}
		data.put("user-id", user.id);
		data.put("user-nickname", user.nickname);
		if (user.headIcon != null) {
			data.put("user-headicon-timestamp", user.headIconTimeStamp);
		}
		data.put("score", String.valueOf(user.bestScores.getOrDefault(appId, 0L)));
		data.put("feature-timestamp", mFilesTimeStamp);
		data.put("feature-filename", url() + "/feature");
		data.put("all-timestamp", mFilesTimeStamp);
		reply.put("code", OK);
		reply.put("data", data);
		return reply;
	}

	/** A game's image: a square of its own colour. */
	private static byte[] image(int game) throws IOException {
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		Color colour = Color.getHSBColor(game / (float) GAMES.length, 0.7f, 0.9f);
		for (int x = 0; x < 48; x++) {
			for (int y = 0; y < 48; y++) {
				image.setRGB(x, y, colour.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}

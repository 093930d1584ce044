// Stand-in for the publisher's game server: init, register, login and the pay page, accounts in memory.
package com.elnera.overseas.stub;

import com.sun.net.httpserver.*;
import java.io.IOException;
import java.net.*;
import java.util.*;

public class PublisherServer {

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		final Map<String, String> accounts = new HashMap<>();
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> q = new TreeMap<>();
				String raw = exchange.getRequestURI().getRawQuery();
				String[] kv = raw == null ? new String[0] : raw.split("[&=]", -1);
				for (int i = 0; i + 1 < kv.length; i += 2) {
					q.put(URLDecoder.decode(kv[i], "UTF-8"), URLDecoder.decode(kv[i + 1], "UTF-8"));
				}
				String path = exchange.getRequestURI().getPath(), name = q.getOrDefault("name", ""),
						password = q.getOrDefault("password", ""), body = null, msg = "Wrong name or password";
				if (path.equals("/init")) {
					msg = "Unknown game";
					if (!q.getOrDefault("gameId", "").isEmpty() && !q.getOrDefault("appKey", "").isEmpty()) {
						body = "{\"publicKey\":\"" + UUID.randomUUID() + "\"}";
					}
				} else if (path.equals("/pay")) {
					body = "<h1>Order</h1><p>" + q + "</p><p>Unpaid</p>";
				} else if (path.equals("/register") && (name.isEmpty() || accounts.putIfAbsent(name, password) != null)) {
					msg = "Name taken";
				} else if (path.matches("/login|/register") && password.equals(accounts.get(name))) {
					body = "{\"token\":\"" + UUID.randomUUID() + "\",\"email\":\"\",\"phone\":\"\"}";
				}
				byte[] bytes = (body == null ? "{\"msg\":\"" + msg + "\"}" : body).getBytes("UTF-8");
				exchange.sendResponseHeaders(body != null ? 200 : path.matches("/init|/login|/register") ? 417 : 404, bytes.length);
				exchange.getResponseBody().write(bytes);
				exchange.close();
			}
		});
		server.start();
		return server;
	}
}

/*
 * Stand-in for the alert server, which can't be had here: the tests start it on a loopback port
 * and send the app's requests to it through http.proxyHost/http.proxyPort.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlertServer {

	//each person: the posted form, its IDREG and CODIGO, and "validado" once its code is entered on the page
	public final List<Map<String, String>> persons = new ArrayList<>();

	public int start() throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::handle);
		http.start();
		return http.getAddress().getPort();
	}

	synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] field = pair.split("=", 2);
			if (field.length == 2) {
				form.put(field[0], URLDecoder.decode(field[1], StandardCharsets.UTF_8));
			}
		}
		String path = exchange.getRequestURI().getPath();
		String answer;
		if (path.equals("/appalertamsb/guardar_persona2")) {
			form.put("IDREG", String.valueOf(persons.size() + 1));
			form.put("CODIGO", String.valueOf((int) (1000 + Math.random() * 9000)));
			persons.add(form);
			answer = "[{\"IDREG\":" + form.get("IDREG") + ",\"CODIGO\":" + form.get("CODIGO") + "}]";
		} else if (path.equals("/appalertamsb/validar_estado")) {
			answer = "[{\"ERROR\":0}]";
			for (Map<String, String> person : persons) {
				if (person.get("IDREG").equals(form.get("idreg")) && person.containsKey("validado")) {
					answer = "[{\"ERROR\":1}]";
				}
			}
		} else if (path.equals("/verificar_registro_alerta/index.html")) {
			answer = "<form method=\"post\">Código: <input name=\"codigo\"> <input type=\"submit\" value=\"Validar\"></form>";
			for (Map<String, String> person : persons) {
				if (person.get("CODIGO").equals(form.get("codigo"))) {
					person.put("validado", "1");
					answer = "Código validado.";
				}
			}
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}

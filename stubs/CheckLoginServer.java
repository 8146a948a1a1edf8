// Stand-in for the sign-in server (check_login.php at costanti.URL_CHECK_LOGIN), which can't be
// had here. It answers as elaborazione_info_utente.CheckLogin reads it, from an accounts file
// with one "email,password,S|N" line per account (S: enabled).
//   java stubs/CheckLoginServer.java PORT stubs/accounts.txt
// then run the app with -Durl_check_login=http://127.0.0.1:PORT/check_login.php
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckLoginServer {

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), args[1]);
	}

	/** Starts on 127.0.0.1 at the port given (0: any free one); the caller stops it. */
	public static HttpServer start(int port, String accountsFile) throws IOException {
		List<String> accounts = Files.readAllLines(Paths.get(accountsFile));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/check_login.php", exchange -> answer(exchange, accounts));
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange, List<String> accounts) throws IOException {
		// The app posts its parameters as a form: split the body, then decode each name and value.
		Map<String, String> parameters = new HashMap<>();
		String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : form.split("&")) {
			String[] keyValue = pair.split("=", 2);
			parameters.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
					keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
		}
		boolean emailOnly = "true".equals(parameters.get("aggiornamento"));
		String esito = "non_esiste";
		for (String line : accounts) {
			String[] account = line.split(",");
			if (account.length == 3 && account[0].equals(parameters.get("email"))
					&& (emailOnly || account[1].equals(parameters.get("password"))))
				esito = account[2].equals("S") ? "abilitato" : "non_abilitato";
		}
		byte[] body = ("{\"CHECK\":[{\"esito\":\"" + esito + "\"}]}").getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}

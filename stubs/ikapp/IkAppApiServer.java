// Stand-in for the maker's enroll API server, which can't be reached here. It takes what
// EnrollActivity.RegisterUser posts to /us/ikapp/ikAppApi.php: apitype=ADDUSER registers the user,
// anything else is refused. JDK only, on loopback: java stubs/ikapp/IkAppApiServer.java PORT
package ikapp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class IkAppApiServer {
	public static final String PATH = "/us/ikapp/ikAppApi.php";
	/** Every form registered so far: apiver, apitype, name, email and devid. */
	public final List<Map<String, String>> users = new CopyOnWriteArrayList<Map<String, String>>();
	private final HttpServer server;

	public IkAppApiServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PATH, this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(),
				StandardCharsets.UTF_8).split("&")) {
			String[] nameValue = pair.split("=", 2);
			if (nameValue.length == 2) {
				form.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
						URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
			}
		}
		int status = 400;
		if (!exchange.getRequestMethod().equals("POST")) {
			status = 405;
		} else if ("ADDUSER".equals(form.get("apitype"))) {
			users.add(form);
			System.out.println("ADDUSER name=" + form.get("name") + " email="
					+ form.get("email") + " devid=" + form.get("devid"));
			status = 200;
		}
		exchange.sendResponseHeaders(status, -1);
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		IkAppApiServer server = new IkAppApiServer(Integer.parseInt(args[0]));
		System.out.println("Listening on http://127.0.0.1:" + server.getPort() + PATH);
	}
}

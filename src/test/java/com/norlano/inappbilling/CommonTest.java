/*
 * Checks Common.callServer against a local HTTP server with three endpoints. The test expects a
 * JSON body to be parsed as it is, a body that is not JSON to come back as an object with result
 * -1, and an HTTP 500 to give null.
 */
package com.norlano.inappbilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {

	static void reply(HttpServer server, String path, int status, String body) {
		server.createContext(path, exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// -1 tells the server that there is no body, so the empty 500 reply is sent without
			// content.
			exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
	}

	@Test
	public void callServerReadsJsonMarksOtherBodiesAndGivesUpOnFailures() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		reply(server, "/json", 200, "{\"result\":1}");
		reply(server, "/text", 200, "not json");
		reply(server, "/fail", 500, "");
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			assertEquals(1, Common.callServer(base + "/json").getInt("result"));
			assertEquals(-1, Common.callServer(base + "/text").getInt("result"));
			assertNull(Common.callServer(base + "/fail"));
		} finally {
			// Stopped in finally, so a failed assertion does not leave the port bound.
			server.stop(0);
		}
	}
}

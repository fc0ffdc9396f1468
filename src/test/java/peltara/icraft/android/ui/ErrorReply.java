/*
 * Runs an HTTPS server on the loopback address that answers every path with one fixed JSON body,
 * and points the app's HTTPS port system property at it while open. The constructor loads the
 * PKCS12 key store named by the stub.keystore property, builds a TLS context from it, starts the
 * server on a free port and only then swaps the property. close puts the earlier port back, or
 * clears the property if none was set, and then stops the server.
 */
package peltara.icraft.android.ui;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import peltara.icraft.android.utill.Funcs;

/**
 * Test set-up, not a test: while open, the app's HTTPS port points at a server on 127.0.0.1 that
 * answers every request with the given code and any further members (the stand-in's key, which
 * the JVM trusts).
 */
class ErrorReply implements AutoCloseable {
	private final HttpsServer mServer;
	/**
	 * Field initialisers run before the constructor body, so this holds the port that was set
	 * before the constructor changed it.
	 */
	private final String mPort = System.getProperty(Funcs.PROP_HTTPS_PORT);

	ErrorReply(int code, String msg) throws Exception {
		this(code, msg, "");
	}

	ErrorReply(int code, String msg, String members) throws Exception {
		// Built once and sent for every request. msg and members go in as raw text, so a non-empty
		// members must start with a comma, as in ,"authResult":2000, for the body to stay valid
		// JSON.
		byte[] body = ("{\"result\":{\"code\":" + code + ",\"msg\":\"" + msg + "\"}" + members + "}").getBytes(StandardCharsets.UTF_8);
		char[] password = "changeit".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
			keys.load(in, password);
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		// No trust managers or random source are passed, so the defaults are used; only the
		// server's own key is needed.
		ssl.init(factory.getKeyManagers(), null, null);

		// Port 0 lets the system pick a free port, which is read back after start; a backlog of 0
		// takes the system default.
		mServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
		mServer.createContext("/", exchange -> {
			exchange.getRequestBody().readAllBytes();
			// The HTTP status is always 200, so the error is carried only by the code inside the
			// JSON.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		mServer.start();
		// Set last, so the app is sent to the server only once it is listening.
		System.setProperty(Funcs.PROP_HTTPS_PORT, String.valueOf(mServer.getAddress().getPort()));
	}

	@Override
	public void close() {
		if (mPort != null) {
			System.setProperty(Funcs.PROP_HTTPS_PORT, mPort);
		} else {
			System.clearProperty(Funcs.PROP_HTTPS_PORT);
		}
		// Stops at once, without waiting for open exchanges.
		mServer.stop(0);
	}
}

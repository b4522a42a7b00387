/*
 * Serves a scannerinfo page from an HttpServer on a free loopback port and points
 * ImageServer.isValidScanner at it, using a ProfileModel's post URL and family check. A listed
 * family is accepted and its id is stored statically. Any other family is rejected, and Scan's
 * private result code is read by reflection.
 */
package com.dranotia.unix.drivers.jscan.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** Scanner identification as Scan.isValidScanner runs it, against a listener on loopback. */
public class ImageServerTest {

	private HttpServer scanner;

	private String startScanner(final String infoBody) throws Exception {
		// Port 0 lets the system choose a free port, and a backlog of 0 uses the default.
		scanner = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		scanner.createContext("/", exchange -> {
			// Only /cgi-bin/scannerinfo answers 200 with the given body; every other path gets an
			// empty 404.
			boolean info = exchange.getRequestURI().getPath().equals("/cgi-bin/scannerinfo");
			byte[] body = (info ? infoBody : "").getBytes();
			exchange.getResponseHeaders().set("Content-Type", "text/plain");
			// A length of -1 tells HttpServer there is no body, which is needed for the empty 404
			// reply.
			exchange.sendResponseHeaders(info ? 200 : 404, body.length == 0 ? -1 : body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		scanner.start();
		// Returns host:port, the form isValidScanner takes as its address.
		return "127.0.0.1:" + scanner.getAddress().getPort();
	}

	@After
	public void stopScanner() {
		scanner.stop(0);
	}

	@Test
	public void legacyScannerOfAListedFamilyIsValid() throws Exception {
		String ip = startScanner("MODEL=test\nFAMILY=21\n");
		ProfileModel model = new ProfileModel();
		Scan scan = new Scan();
		assertTrue(new ImageServer().isValidScanner(ip, model.getPostUrl(), model.verifyFamily(), scan));
		// The family number comes from the FAMILY=21 line served above.
		assertEquals(21, ImageServer.getFamilyId());
	}

	@Test
	public void scannerOfAnotherFamilyIsNotCompatible() throws Exception {
		String ip = startScanner("FAMILY=7\n");
		ProfileModel model = new ProfileModel();
		Scan scan = new Scan();
		assertFalse(new ImageServer().isValidScanner(ip, model.getPostUrl(), model.verifyFamily(), scan));
		// rtn_checkScanner is private, so reflection is needed to read the code left for a family
		// outside the list.
		java.lang.reflect.Field msg = Scan.class.getDeclaredField("rtn_checkScanner");
		msg.setAccessible(true);
		assertEquals(102, msg.getInt(scan));
	}
}

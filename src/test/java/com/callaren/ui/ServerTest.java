/*
 * Base class for the screen tests. A fresh ApiServer from startAsProxy starts before each test and
 * is stopped afterwards, along with any replacement server. Static helpers open activities with
 * string extras, pop started intents, read toasts and log in. Network answers reach the app on the
 * main looper, so await idles it repeatedly until a condition holds or 15 s of wall time pass, and
 * later advances the looper clock for posted delays. serve swaps in a local server whose answers
 * each test chooses.
 */
package com.callaren.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/** Starts the server replacement for each test and waits for the app's answers on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	protected ApiServer server;
	protected HttpServer other;

	@Before
	public void startServer() {
		server = ApiServer.startAsProxy();
	}

	@After
	public void stopServer() {
		server.stop();
		if (other != null) {
			other.stop(0);
		}
	}

	/**
	 * Another server in the replacement's place: each request gets answer(its query) with 200, or 404
	 * where that is null. Returns the count of requests answered.
	 */
	protected AtomicInteger serve(Function<String, String> answer) throws IOException {
		server.stop();
		AtomicInteger answered = new AtomicInteger();
		// Port 0 takes any free port on the loopback address.
		other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		other.createContext("/", ex -> {
			// A request with no query passes the text "null" to answer.
			String body = answer.apply(String.valueOf(ex.getRequestURI().getRawQuery()));
			byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
			// A length of -1 sends no body, which covers a 404 for a null answer and an empty 200.
			ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
			ex.getResponseBody().write(bytes);
			ex.close();
			// The count is incremented on the server's own thread after the exchange closes, hence
			// the atomic counter.
			answered.incrementAndGet();
		});
		other.start();
		// Points the standard http.proxyPort property at the new port, so HTTP requests that use
		// the proxy settings reach this server.
		System.setProperty("http.proxyPort", String.valueOf(other.getAddress().getPort()));
		return answered;
	}

	/** Runs the main looper until the condition holds (the app's requests answer on it). */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idles before checking so that tasks posted by finished background requests run. The
			// sleep between passes gives those requests wall time to finish.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static void later(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		return controller.setup().get();
	}

	public static <T extends Activity> T open(Class<T> type, String... extras) {
		Intent intent = new Intent();
		// Keys and values alternate; a trailing key without a value is ignored.
		for (int i = 0; i + 1 < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return open(type, intent);
	}

	public static Intent next(Activity activity) {
		// Pops the intent, so each call returns the next started activity, or null when there are
		// no more.
		return shadowOf(activity).getNextStartedActivity();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs in through the app's own login screen. */
	public static void login(String name, String pwd) {
		LoginActivity login = open(LoginActivity.class);
		((EditText) login.findViewById(R.id.name)).setText(name);
		((EditText) login.findViewById(R.id.pwd)).setText(pwd);
		login.findViewById(R.id.login).performClick();
		// Returns once the login screen is finishing; if it never finishes, await fails after 15
		// s.
		await(login::isFinishing);
	}
}

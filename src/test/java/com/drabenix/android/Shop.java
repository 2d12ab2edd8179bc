package com.drabenix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drabenix.android.data.Userdata;
import com.drabenix.android.frame.JsonProcessHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Helpers of the tests: the stand-in shop server, waiting for the app's background work, customers. */
public final class Shop {
	private static int next = (int) (System.nanoTime() % 9000);

	private Shop() {
	}

	/** Starts stubs/shop/ShopServer.java as a child process unless the port already answers. */
	public static synchronized void start() throws Exception {
		if (answers())
			return;
		File java = new File(System.getProperty("java.home"), "bin/java");
		Process p = new ProcessBuilder(java.getPath(), "stubs/shop/ShopServer.java")
				.redirectErrorStream(true).redirectOutput(new File("target/shop-server.log")).start();
		Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
		long end = System.currentTimeMillis() + 60000;
		while (!answers()) {
			assertTrue("the shop server did not start", p.isAlive() && System.currentTimeMillis() < end);
			Thread.sleep(200);
		}
	}

	private static boolean answers() {
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress("127.0.0.1", 80), 300);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Runs the main looper, and the app's requests on their threads, until the condition holds. */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits until the AsyncTasks started so far (one at a time, on the serial executor) have posted their results. */
	@SuppressWarnings("deprecation")
	public static void settle() {
		AsyncTask<Void, Void, Void> after = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... v) {
				return null;
			}
		}.execute();
		waitFor("the screen's requests", () -> after.getStatus() == AsyncTask.Status.FINISHED);
	}

	/** Lets the delayed messages of the given time run. */
	public static void later(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
	}

	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent);
		return c.setup().get();
	}

	/** The intent of the activity that the given one started last, which must be of the type. */
	public static Intent started(Activity from, Class<?> type) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertTrue("nothing started", i != null);
		assertEquals(type.getName(), i.getComponent().getClassName());
		return i;
	}

	/** Opens the activity that the given one started last. */
	public static <T extends Activity> T follow(Activity from, Class<T> type) {
		return open(type, started(from, type));
	}

	/** The message of the alert dialog that is shown. */
	public static String dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue("no dialog shown", d != null && d.isShowing());
		return shadowOf(d).getMessage().toString();
	}

	/** Makes the shop server give the next request to the route this answer instead, through its test hook. */
	public static void answerNext(String route, int code, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.shop.example/index.php?route=stub/next").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("next=" + route + "&code=" + code + "&body=" + URLEncoder.encode(body, "UTF-8"))
					.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, c.getResponseCode());
	}

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	public static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	public static void click(View root, int id) {
		assertTrue(root.findViewById(id).performClick());
	}

	public static void click(Activity a, int id) {
		click(root(a), id);
	}

	public static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	public static void type(Activity a, int id, String text) {
		type(root(a), id, text);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(root(a), id);
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits until the toast shows the text. */
	public static void toast(String what) {
		waitFor("the toast " + what, () -> what.equals(toast()));
	}

	/** The texts of every TextView (buttons included) that is shown under the view. */
	public static String texts(View v) {
		StringBuilder b = new StringBuilder();
		collect(v, b);
		return b.toString();
	}

	private static void collect(View v, StringBuilder b) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView)
			b.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), b);
	}

	public static String screen(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** The last code that the shop server sent to the telephone for the type. */
	public static String code(String telephone, String type) throws Exception {
		List<String> lines = Files.readAllLines(new File("target/shop-outbox.txt").toPath(), StandardCharsets.UTF_8);
		String code = null;
		for (String l : lines)
			if (l.startsWith(telephone + "|" + type + "|"))
				code = l.substring(l.lastIndexOf('|') + 1);
		return code;
	}

	public static String newTelephone() {
		return String.format("139%08d", (System.currentTimeMillis() % 100000) * 1000 + (next++ % 1000));
	}

	/** Registers a new customer through the app's own requests and logs in as it, as LoginActivity does. */
	public static Userdata newCustomer() throws Exception {
		String tel = newTelephone();
		JsonProcessHelper.jsonProcess_getmobcode(tel, "1");
		Userdata u = JsonProcessHelper.jsonProcess_regeistdata(tel, code(tel, "1"), "secret1", "secret1");
		logIn(u);
		return u;
	}

	public static void logIn(Userdata u) {
		RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit()
				.putString("uid", u.getCustomer_id()).putString("fullname", u.getFullname())
				.putString("phone", u.getTelephone()).putString("addrid", u.getAddress_id()).commit();
	}
}

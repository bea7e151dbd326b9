package com.milelio.health.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.milelio.health.RobolectricHost;
import com.milelio.health.bean.DownloadItem;
import com.milelio.health.http.manager.RequestManager;
import com.milelio.health.logic.sync.SyncLogic;
import com.milelio.health.tools.Util;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/**
 * RequestManager's calls through Request, ConnectionTask and TaskQueue, as a screen's Handler sees them.
 */
public class RequestTest extends RobolectricHost {

	/**
	 * Filled only on the main looper, which waitFor runs from the test thread.
	 */
	private final List<Integer> replies = new ArrayList<Integer>();

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			replies.add(msg.what);
		}
	};

	private void awaitReply(long millis) {
		waitFor(millis, () -> !replies.isEmpty());
	}

	@Test
	public void callsReachTheServerWithTheirApiData() throws Exception {
		RequestManager rm = RequestManager.getInstance();
		rm.sendLoginRequest(app, handler, "13800000000", "secret1");
		awaitReply(10000);
		JSONObject login = server.lastRequest("user/login");
		assertEquals("13800000000", login.getString("phone"));
		// The password is sent as its MD5 hex, and a login request carries no user_token.
		assertEquals(Util.getMD5Code("secret1"), login.getString("password"));
		assertFalse(login.has("user_token"));

		rm.sendCoupRequest(app, handler, 2, 10, "茶");
		waitFor(() -> replies.size() == 2);
		JSONObject coup = server.lastRequest("GasKnowledge/getlist");
		assertEquals(2, coup.getInt("page"));
		assertEquals(10, coup.getInt("prepage"));
		assertEquals("茶", coup.getString("key"));
		// user_id goes out as "-1" and s_type as "2", though the call passed neither.
		assertEquals("-1", coup.getString("user_id"));
		assertEquals("2", coup.getString("s_type"));

		rm.sendWeatherRequest(handler, "116.4", "39.9", app);
		rm.sendGetcookRequest(app, handler);
		waitFor(() -> replies.size() == 4);
		assertEquals("116.4", server.lastRequest("Weater/getWeater").getString("longi"));
		// The overload without a type sends no type key at all, while the one taking 1 sends it as
		// a number.
		assertFalse(server.lastRequest("userinfo/getCookCache").has("type"));
		rm.sendGetcookRequest(app, handler, 1);
		waitFor(() -> replies.size() == 5);
		assertEquals(1, server.lastRequest("userinfo/getCookCache").getInt("type"));
		assertEquals("[300, 300, 300, 300, 300]", replies.toString());
	}

	@Test
	public void aDownloadIsWrittenToItsFileAndReportedDone() throws Exception {
		DownloadItem item = new DownloadItem();
		item.downloadUrl = server.url("cover_1.png");
		item.savePath = new File(app.getCacheDir(), "cover.png").getPath();
		item.msgHandler = handler;
		// The test treats what 3003 as completion; the saved file must match the stub's bytes
		// exactly.
		SyncLogic.getInstance().downloadTask(item, 0, null);
		waitFor(() -> replies.contains(3003));
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/cover_1.png")),
				Files.readAllBytes(Paths.get(item.savePath)));
		assertEquals(DownloadItem.STATUS_DOWNLOAD_FINISH, item.status);
	}

	@Test
	public void aRefusedConnectionReachesTheScreenAs500() throws Exception {
		// Binding port 0 and then closing the socket leaves a port nothing listens on, so the
		// connection is refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("health.api.url", "http://127.0.0.1:" + closed.getLocalPort() + "/api.php");
		RequestManager.getInstance().sendgetVersionRequest(app, handler);
		awaitReply(10000);
		assertEquals("[500]", replies.toString());
	}

	@Test
	public void aServerThatNeverAnswersReachesTheScreenAs520() throws Exception {
		final ServerSocket silent = new ServerSocket(0);
		final List<Socket> held = new ArrayList<Socket>();
		Thread acceptor = new Thread(() -> {
			try {
				while (true) {
					// Accepted sockets are kept open in held with no response, so the request
					// waits until it times out instead of failing at once.
					held.add(silent.accept());
				}
			} catch (Exception e) {
				// closed
			}
		});
		acceptor.start();
		System.setProperty("health.api.url", "http://127.0.0.1:" + silent.getLocalPort() + "/api.php");
		RequestManager.getInstance().sendgetVersionRequest(app, handler);
		// The wait is longer than the 10 s default, to leave room for the timeout.
		awaitReply(15000);
		assertEquals(520, (int) replies.get(0));
		silent.close();
	}
}

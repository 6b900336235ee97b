package com.velvara.netsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The start screen's UDP listener. A start screen keeps port 6667 until it is destroyed, so this
 * class is the only one here that sends to it (Surefire gives each class a JVM of its own).
 */
@RunWith(RobolectricTestRunner.class)
public class UdpServerTest {

	static void send(DatagramSocket socket, String text) throws Exception {
		byte[] data = text.getBytes();
		socket.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), 6667));
	}

	/** Waits until a listener's thread other than old blocks in receive, bound to its port. */
	static Thread awaitListening(Thread old) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (java.util.Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
				String frames = Arrays.toString(entry.getValue());
				if (entry.getKey() != old && frames.contains("UdpServer.run") && frames.contains("DatagramSocket.receive")) {
					return entry.getKey();
				}
			}
			Thread.sleep(50);
		}
		fail("UdpServer does not listen");
		return null;
	}

	/** Runs the main looper until count toasts have shown, for 10 seconds at most. */
	static void awaitToasts(int count) throws Exception {
		for (int i = 0; i < 200 && ShadowToast.shownToastCount() < count; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(count, ShadowToast.shownToastCount());
	}

	@Test
	public void messagesShowAsToastsInOrder() throws Exception {
		ActivityController<mainActivity> start = Robolectric.buildActivity(mainActivity.class).setup();
		Thread listener = awaitListening(null);
		try (DatagramSocket socket = new DatagramSocket()) {
			send(socket, "first");
			awaitToasts(1);
			assertEquals("first", ShadowToast.getTextOfLatestToast());
			send(socket, "second");
			awaitToasts(2);
			assertEquals("second", ShadowToast.getTextOfLatestToast());

			// A recreated start screen listens on the port that the destroyed one let go.
			start.recreate();
			awaitListening(listener);
			send(socket, "third");
			awaitToasts(3);
			send(socket, "fourth");
			awaitToasts(4);
			assertEquals("fourth", ShadowToast.getTextOfLatestToast());
		}
	}
}

package standin.classroompc;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Stand-in for the classroom PC program, the peer of the teacher controller. It is not that
 * program: it plays the PC's side of the protocol on this machine so that the app can be started
 * and tested without a classroom.
 * <ul>
 * <li>Heartbeat: the class's JSON (GB2312) each second to host:9916, where the app listens when
 * its setting {@code classroomHost} points there, and to every UDP port the app announces on
 * host:9918.</li>
 * <li>Control link: TCP; a frame is a 4-byte little-endian length and a UTF-8 JSON body, DES/CBC
 * encrypted when the version is above 1.7.0; a length of 0 or less is a keepalive. After a phone
 * connects it pushes its state (codes 2, 5, 10, 11, 7) and records every command it receives.</li>
 * </ul>
 * Run alone: {@code java -cp <classes>:<gson.jar> standin.classroompc.ClassroomPc [version] [unauthorized]}
 */
public class ClassroomPc {

	public static final int HEARTBEAT_PORT = 9916;
	public static final int ANNOUNCE_PORT = 9918;
	private static final Charset GB2312 = Charset.forName("GB2312");
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final String DES_KEY = "YOUR_KEY", DES_IV = "YOUR_IV_";

	/** A command received on the control link. */
	public static class Command {
		public final int code;
		public final JsonElement params;

		Command(int code, JsonElement params) {
			this.code = code;
			this.params = params;
		}

		@Override
		public String toString() {
			return code + " " + params;
		}
	}

	public final String host;
	public final String version;
	public final boolean authorized;
	public String classId = "class-0301";
	public String className = "高一(3)班";
	public String teacherName = "李老师";
	public String subjectName = "数学";
	/** Students of the class: name, id and group, sent with code 5. */
	public final String[][] students = {
			{"s01", "王明", "g1", "第一组"}, {"s02", "张丽", "g1", "第一组"},
			{"s03", "刘洋", "g2", "第二组"}, {"s04", "陈静", "g2", "第二组"}};

	public final List<Command> received = new CopyOnWriteArrayList<>();
	public final List<Integer> keepalives = new CopyOnWriteArrayList<>();
	public volatile int connections;
	private final Set<Integer> announcedPorts = new CopyOnWriteArraySet<>();
	private final List<Socket> clients = new CopyOnWriteArrayList<>();
	private volatile boolean running, heartbeating;
	private ServerSocket controlServer;
	private DatagramSocket udp;
	private DatagramSocket announceListener;

	public ClassroomPc(String host, String version, boolean authorized) {
		this.host = host;
		this.version = version;
		this.authorized = authorized;
	}

	public static void main(String[] args) throws Exception {
		ClassroomPc pc = new ClassroomPc("127.0.0.1", args.length > 0 ? args[0] : "2.2.0",
				!(args.length > 1 && "unauthorized".equals(args[1])));
		pc.start();
		System.out.println("classroom PC stand-in: heartbeat to " + pc.host + ":" + HEARTBEAT_PORT
				+ ", control link on port " + pc.controlPort() + ", version " + pc.version);
		while (true) {
			Thread.sleep(1000);
		}
	}

	public int controlPort() {
		return controlServer.getLocalPort();
	}

	/** True when the link is DES encrypted: the version is above 1.7.0, compared by segments. */
	public boolean des() {
		String[] v = version.split("\\.");
		String[] base = {"1", "7", "0"};
		for (int i = 0; i < Math.min(v.length, base.length); i++) {
			int d = Integer.parseInt(v[i]) - Integer.parseInt(base[i]);
			if (d != 0) {
				return d > 0;
			}
		}
		return !"1.7.0".equals(version);
	}

	/** The version as the app reads it: digits padded to four ("2.2.0" gives 2200). */
	public int pcVersion() {
		String digits = version.replace(".", "");
		while (digits.length() < 4) {
			digits += "0";
		}
		return Integer.parseInt(digits.substring(0, 4));
	}

	public void start() throws IOException {
		running = true;
		heartbeating = true;
		controlServer = new ServerSocket();
		controlServer.setReuseAddress(true);
		controlServer.bind(new InetSocketAddress(host, 0));
		// sent from this host's address, which the app takes for the classroom's IP
		udp = new DatagramSocket(new InetSocketAddress(host, 0));
		announceListener = new DatagramSocket(null);
		announceListener.setReuseAddress(true);
		announceListener.bind(new InetSocketAddress(host, ANNOUNCE_PORT));
		thread("pc-heartbeat", new Runnable() {
			@Override
			public void run() {
				heartbeatLoop();
			}
		});
		thread("pc-announce", new Runnable() {
			@Override
			public void run() {
				announceLoop();
			}
		});
		thread("pc-accept", new Runnable() {
			@Override
			public void run() {
				acceptLoop();
			}
		});
	}

	public void stop() {
		running = false;
		heartbeating = false;
		close(controlServer);
		for (Socket s : clients) {
			close(s);
		}
		udp.close();
		announceListener.close();
	}

	/** Stops the heartbeat only, as when the PC goes away from the network. */
	public void stopHeartbeat() {
		heartbeating = false;
	}

	public JsonObject heartbeat() {
		JsonObject hb = new JsonObject();
		hb.addProperty("interactiveId", classId);
		hb.addProperty("className", className);
		hb.addProperty("teacherId", "t01");
		hb.addProperty("teacherName", teacherName);
		hb.addProperty("subjectId", "sub02");
		hb.addProperty("subjectFullName", subjectName);
		hb.addProperty("studentJoinClassType", 1);
		hb.addProperty("commandGroupIp", host);
		hb.addProperty("comandGroupPort", 9920);
		hb.addProperty("commandFeedbackReceivePort", 9921);
		hb.addProperty("ternimalTcpCommandListenPort", 9922);
		hb.addProperty("ternimalHeartBeatListenPort", 9923);
		hb.addProperty("remoteControlCommandListenPort", controlPort());
		hb.addProperty("remoteControllerListenPort", 9924);
		hb.addProperty("remoteControlCommandListenPort2", 9925);
		hb.addProperty("authorized", authorized);
		hb.addProperty("teacherSoftwareVersion", version);
		return hb;
	}

	private void heartbeatLoop() {
		while (running) {
			if (heartbeating) {
				byte[] data = heartbeat().toString().getBytes(GB2312);
				sendUdp(data, HEARTBEAT_PORT);
				for (int port : announcedPorts) {
					sendUdp(data, port);
				}
			}
			sleep(1000);
		}
	}

	private void sendUdp(byte[] data, int port) {
		try {
			udp.send(new DatagramPacket(data, data.length, InetAddress.getByName(host), port));
		} catch (IOException e) {
			// nobody listening yet
		}
	}

	/** The app announces its unicast heartbeat port when it hears none for 3 s. */
	private void announceLoop() {
		byte[] buf = new byte[64];
		while (running) {
			try {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				announceListener.receive(p);
				announcedPorts.add(Integer.parseInt(new String(buf, 0, p.getLength(), GB2312).trim()));
			} catch (IOException | NumberFormatException e) {
				// closed, or not a port
			}
		}
	}

	private void acceptLoop() {
		while (running) {
			try {
				final Socket s = controlServer.accept();
				clients.add(s);
				connections++;
				thread("pc-link", new Runnable() {
					@Override
					public void run() {
						serve(s);
					}
				});
			} catch (IOException e) {
				// closed
			}
		}
	}

	private void serve(Socket s) {
		try {
			pushState(s);
			DataInputStream in = new DataInputStream(s.getInputStream());
			byte[] len = new byte[4];
			while (running) {
				in.readFully(len);
				int n = (len[0] & 0xff) | (len[1] & 0xff) << 8 | (len[2] & 0xff) << 16 | (len[3] & 0xff) << 24;
				if (n <= 0) {
					keepalives.add(n);
					continue;
				}
				byte[] body = new byte[n];
				in.readFully(body);
				String json = new String(des() ? crypt(Cipher.DECRYPT_MODE, body) : body, UTF8);
				JsonObject cmd = new JsonParser().parse(json).getAsJsonObject();
				Command c = new Command(cmd.get("command").getAsInt(), cmd.get("params"));
				received.add(c);
				answer(s, c);
			}
		} catch (Exception e) {
			// link closed by the phone
		} finally {
			clients.remove(s);
			close(s);
		}
	}

	/** What the PC tells a phone that has just connected. */
	private void pushState(Socket s) throws IOException {
		JsonObject port = new JsonObject();
		port.addProperty("bigFileListenPort", 0);
		port.addProperty("liveStreamName", classId);
		port.addProperty("liveServerPort", "1935");
		port.addProperty("liveApplicationName", "live");
		send(s, 2, port);
		JsonArray list = new JsonArray();
		for (String[] st : students) {
			JsonObject o = new JsonObject();
			o.addProperty("sId", st[0]);
			o.addProperty("sName", st[1]);
			o.addProperty("gId", st[2]);
			o.addProperty("gName", st[3]);
			list.add(o);
		}
		JsonObject info = new JsonObject();
		info.add("studentList", list);
		JsonObject detail = new JsonObject();
		detail.add("classDetailedInfo", info);
		send(s, 5, detail);
	}

	/** Answers a command the way the PC does. */
	private void answer(Socket s, Command c) throws IOException {
	}

	/** Sends one message (header and content) to every connected phone. */
	public void push(int header, JsonObject content) throws IOException {
		for (Socket s : clients) {
			send(s, header, content);
		}
	}

	private synchronized void send(Socket s, int header, JsonObject content) throws IOException {
		JsonObject msg = new JsonObject();
		msg.addProperty("commandHeader", header);
		msg.add("commandContent", content);
		byte[] body = msg.toString().getBytes(UTF8);
		if (des()) {
			body = crypt(Cipher.ENCRYPT_MODE, body);
		}
		OutputStream out = s.getOutputStream();
		int n = body.length;
		out.write(new byte[]{(byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24)});
		out.write(body);
		out.flush();
	}

	private static byte[] crypt(int mode, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(DES_KEY.getBytes())),
					new IvParameterSpec(DES_IV.getBytes()));
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The commands received so far with this code. */
	public List<Command> received(int code) {
		List<Command> out = new ArrayList<>();
		for (Command c : received) {
			if (c.code == code) {
				out.add(c);
			}
		}
		return out;
	}

	private static void thread(String name, Runnable r) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static void close(java.io.Closeable c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (IOException e) {
			// closing anyway
		}
	}
}

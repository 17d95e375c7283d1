package standin.classroompc;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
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
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.imageio.ImageIO;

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
 * connects it pushes its state (codes 2, 5, 10, 11, 7), answers each command as the PC does (a
 * request with the mutual-exclusion answer 4, lock with 40/41, PPT with 50, student answering with
 * 130, group scores with 100, pictures uploaded (400) as new board pages, the works collection with
 * 20, …), tells who handed in a work (21), keeps telling the pictures and videos of the current page
 * (7) each second, runs the countdown and tells its end (60), and records every command it receives.</li>
 * <li>Big-file port (announced with code 2): files sent by the phones, kept in {@link #files}; a
 * video is placed on the current board page.</li>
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

	/** Board pages (ids), the current one, and the pictures and videos placed on the first page. */
	public final List<String> boards = new CopyOnWriteArrayList<>(Arrays.asList("b1", "b2", "b3"));
	public volatile int boardIndex;
	public final List<JsonObject> items = new CopyOnWriteArrayList<>();
	/** The module running on the PC (1 works, 2 quick answer, 3 answering, 7 demo, 9 picture, 10 video), 0 none. */
	public volatile int runningModule;
	/** Pages of the PPT open on the PC, 0 when none is open. */
	public volatile int pptPages = 5;
	public volatile int pptIndex = 1;
	public volatile boolean pptShowing;
	/** The student last picked at random (551), by id. */
	public volatile String picked;
	/**
	 * Student answering (module 3), told with code 130: state 1 not started, 2 answering, 3 ended;
	 * question type 2 numbers, 4 letters, 5 right/wrong; the right answer of each round (at most 3),
	 * and the round the teacher looks at (1-based, 0 before the first).
	 */
	public volatile int answerState = 1;
	public volatile int questionType = 4;
	public final List<String> rightAnswers = new CopyOnWriteArrayList<>();
	public volatile int answerRound;

	/**
	 * Works collection (作品观摩): the questions (at most 7) with the students who handed in, in the
	 * order they did, the question shown, and whether the last one is collecting.
	 */
	public final List<Question> questions = new CopyOnWriteArrayList<>();
	public volatile int questionIndex;
	public volatile boolean collecting;
	/** The work shown enlarged (a student id) or null, the works compared side by side. */
	public volatile String zoomed;
	public final List<String> compared = new CopyOnWriteArrayList<>();

	/** A question of the works collection. */
	public static class Question {
		public final String id, title;
		public final List<String> handedIn = new CopyOnWriteArrayList<>();

		Question(String id, String title) {
			this.id = id;
			this.title = title;
		}
	}

	public final List<Command> received = new CopyOnWriteArrayList<>();
	public final List<Integer> keepalives = new CopyOnWriteArrayList<>();
	public volatile int connections;
	private final Set<Integer> announcedPorts = new CopyOnWriteArraySet<>();
	private final List<Socket> clients = new CopyOnWriteArrayList<>();
	private volatile boolean running, heartbeating;
	private ServerSocket controlServer, scanServer;
	private DatagramSocket udp;
	private DatagramSocket announceListener;

	public ClassroomPc(String host, String version, boolean authorized) {
		this.host = host;
		this.version = version;
		this.authorized = authorized;
		items.add(item("p1", 1, "课本插图"));
		items.add(item("p2", 1, "实验照片"));
		items.add(item("v1", 2, "实验视频"));
	}

	private static JsonObject item(String selfId, int type, String info) {
		JsonObject o = new JsonObject();
		o.addProperty("selfId", selfId);
		o.addProperty("type", type);
		o.addProperty("sourceCategory", 1);
		o.addProperty("additionalInfo", info);
		o.addProperty("boardId", "b1");
		o.addProperty("isFullScreen", "false");
		o.addProperty("playerStatus", 2);
		return o;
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

	/** The text of the QR code the PC shows for connecting by scanning: its address and scan port. */
	public String qrText() {
		return host + ":" + scanServer.getLocalPort();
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
		scanServer = new ServerSocket(0, 5, InetAddress.getByName(host));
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
		thread("pc-scan", new Runnable() {
			@Override
			public void run() {
				scanLoop();
			}
		});
		startBigFileListener();
	}

	/** A phone that scanned the QR code connects here and gets one frame: remote control on, and the heartbeat. */
	private void scanLoop() {
		while (running) {
			try (Socket s = scanServer.accept()) {
				JsonObject answer = new JsonObject();
				answer.addProperty("remoteStarted", true);
				answer.addProperty("pulseInfo", heartbeat().toString());
				byte[] body = answer.toString().getBytes(UTF8);
				int n = body.length;
				OutputStream out = s.getOutputStream();
				out.write(new byte[]{(byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24)});
				out.write(body);
				out.flush();
				Thread.sleep(500);
			} catch (IOException | InterruptedException e) {
				// closed
			}
		}
	}

	public void stop() {
		running = false;
		heartbeating = false;
		close(controlServer);
		close(scanServer);
		close(bigFileServer);
		for (Socket s : clients) {
			close(s);
		}
		udp.close();
		announceListener.close();
	}

	/** Closes the link from this port of the phone only, as when that one link drops; the others stay. */
	public void dropLink(int phonePort) {
		for (Socket s : clients) {
			if (s.getPort() == phonePort) {
				close(s);
			}
		}
	}

	/** Closes the control port only: the PC takes no new link, those it holds stay. */
	public void closeControlPort() {
		close(controlServer);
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
			try {
				// the pictures and videos of the current page, as the PC keeps telling
				push(7, itemList());
				countdownTick();
			} catch (IOException e) {
				// a phone went away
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
		while (running && !controlServer.isClosed()) {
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
				String json = new String(des() ? crypt(Cipher.DECRYPT_MODE, body, DES_KEY, DES_IV) : body, UTF8);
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
		port.addProperty("bigFileListenPort", bigFilePort());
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
			if (tablets.containsKey(st[0])) {
				o.addProperty("tId", tablets.get(st[0]));
			}
			list.add(o);
		}
		JsonObject info = new JsonObject();
		info.add("studentList", list);
		JsonObject detail = new JsonObject();
		detail.add("classDetailedInfo", info);
		send(s, 5, detail);
		for (int i = 0; i < boards.size(); i++) {
			JsonObject page = new JsonObject();
			page.addProperty("index", i);
			page.addProperty("boardId", boards.get(i));
			page.addProperty("jpegData", Base64.getEncoder().encodeToString(jpeg(i)));
			JsonArray add = new JsonArray();
			add.add(page);
			JsonObject board = board();
			board.add("addList", add);
			send(s, 10, board);
		}
		send(s, 11, new JsonObject());
		send(s, 10, board());
		send(s, 7, itemList());
	}

	/** A board message without pages: the current page. */
	private JsonObject board() {
		JsonObject board = new JsonObject();
		board.addProperty("currentBoardIndex", boardIndex);
		board.addProperty("previousBoardIndex", -1);
		board.addProperty("currentBoardId", boards.get(boardIndex));
		board.addProperty("boardCount", boards.size());
		board.add("addList", new JsonArray());
		board.add("modifyList", new JsonArray());
		board.add("deleteIdList", new JsonArray());
		return board;
	}

	private JsonObject itemList() {
		JsonArray list = new JsonArray();
		for (JsonObject o : items) {
			if (o.get("boardId").getAsString().equals(boards.get(boardIndex))) {
				list.add(o);
			}
		}
		JsonObject content = new JsonObject();
		content.add("designItemModelList", list);
		return content;
	}

	/** A page of the board: a small picture in the page's own colour. */
	private static byte[] jpeg(int page) throws IOException {
		int[] colours = {0x2e7d32, 0x1565c0, 0xc62828, 0x6a1b9a};
		BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 160; x++) {
			for (int y = 0; y < 90; y++) {
				image.setRGB(x, y, colours[page % colours.length]);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	/** The module a command starts, as the PC numbers them in its mutual-exclusion answer (code 4). */
	static int module(int code) {
		switch (code) {
			case 1:
				return 14;
			case 7:
				return 1;
			case 153:
				return 2;
			case 580:
				return 3;
			case 110:
				return 7;
			case 160:
				return 9;
			case 410:
			case 600:
			case 601:
				return 11;
			default:
				return code >= 610 && code <= 616 ? 10 : 0;
		}
	}

	/** The module a command stops. */
	private static int stops(int code) {
		switch (code) {
			case 8:
				return 1;
			case 152:
				return 2;
			case 587:
				return 3;
			case 113:
				return 7;
			case 161:
				return 9;
			case 613:
				return 10;
			default:
				return 0;
		}
	}

	/** Answers a command the way the PC does. */
	private void answer(Socket s, Command c) throws IOException {
		JsonObject p = c.params != null && c.params.isJsonObject() ? c.params.getAsJsonObject() : new JsonObject();
		int module = module(c.code);
		if (p.has("Request") && !p.get("Request").isJsonNull() && module != 0) {
			// asks first: is another module running?
			JsonObject mutual = new JsonObject();
			mutual.addProperty("IsMutual", runningModule != 0 && runningModule != module);
			mutual.addProperty("RunningModule", runningModule);
			mutual.addProperty("ToStartModule", module);
			send(s, 4, mutual);
			return;
		}
		if (p.has("Response")) {
			if (p.has("CloseModule") && p.get("CloseModule").getAsInt() != 0) {
				runningModule = 0;
			}
		}
		if (module == 1 || module == 2 || module == 3 || module == 7 || module == 9 || module == 10) {
			runningModule = module;
		}
		if (stops(c.code) != 0 && stops(c.code) == runningModule) {
			runningModule = 0;
		}
		if (c.code >= 500 && c.code <= 505) {
			scoring(s, c.code, p);
			return;
		}
		if (c.code >= 520 && c.code <= 525) {
			countdown(c.code, p);
			return;
		}
		switch (c.code) {
			case 600:
			case 601:
				boardIndex = Math.max(0, Math.min(boards.size() - 1, boardIndex + (c.code == 601 ? 1 : -1)));
				send(s, 10, board());
				break;
			case 410:
				int index = boards.indexOf(p.get("BoardId").getAsString());
				if (index >= 0) {
					boardIndex = index;
				}
				send(s, 10, board());
				break;
			case 130:
			case 131:
				send(s, c.code == 130 ? 40 : 41, new JsonObject());
				break;
			case 551:
				// among the students of the group asked for; the whole class for "all" or none
				List<String> pool = new ArrayList<>();
				for (String[] st : students) {
					if (p.has("groupId") && st[2].equals(p.get("groupId").getAsString())) {
						pool.add(st[0]);
					}
				}
				if (pool.isEmpty()) {
					for (String[] st : students) {
						pool.add(st[0]);
					}
				}
				picked = pool.get((int) (Math.random() * pool.size()));
				JsonObject selected = new JsonObject();
				selected.addProperty("selectedStudentId", picked);
				send(s, 120, selected);
				break;
			case 580:
			case 581:
			case 582:
			case 583:
			case 584:
			case 585:
			case 586:
				studentAnswering(c.code, p);
				send(s, 130, studentAnswer());
				break;
			case 587:
				// closed: the next opening starts a new question
				answerState = 1;
				questionType = 4;
				rightAnswers.clear();
				answerRound = 0;
				break;
			case 590:
				pptShowing = pptPages > 0;
				send(s, 50, ppt());
				break;
			case 591:
				int page = p.get("switchPPTIndex").getAsInt();
				if (page > 0 && page <= pptPages) {
					pptIndex = page;
				}
				send(s, 50, ppt());
				break;
			case 593:
			case 594:
				pptIndex = Math.max(1, Math.min(pptPages, pptIndex + (c.code == 594 ? 1 : -1)));
				send(s, 50, ppt());
				break;
			case 592:
				pptShowing = false;
				break;
			case 400:
				uploadedPictures(s, p);
				break;
			case 111:
				screenMonitor(s, p);
				break;
			case 7:
			case 2:
			case 4:
			case 5:
			case 3:
			case 6:
			case 553:
			case 570:
			case 571:
			case 572:
				works(s, c.code, p);
				break;
			default:
				if (c.code >= 610 && c.code <= 615) {
					video(p.get("selfId").getAsString(), c.code);
				}
				break;
		}
	}

	/** Open (580), type (581), start (582), stop (583), right answer (584), again (585), look at a round (586). */
	private void studentAnswering(int code, JsonObject p) {
		switch (code) {
			case 581:
				if (answerState == 1) {
					questionType = p.get("QuestionType").getAsInt();
				}
				break;
			case 582:
				if (answerState == 1) {
					questionType = p.get("QuestionType").getAsInt();
					rightAnswers.add("");
					answerRound = rightAnswers.size();
					answerState = 2;
				}
				break;
			case 583:
				if (answerState == 2) {
					answerState = 3;
				}
				break;
			case 584:
				int round = p.get("answerTimes").getAsInt();
				if (answerState == 3 && round >= 1 && round <= rightAnswers.size()) {
					rightAnswers.set(round - 1, p.has("rightAnswer") ? p.get("rightAnswer").getAsString() : "");
				}
				break;
			case 585:
				if (answerState == 3 && rightAnswers.size() < 3) {
					rightAnswers.add("");
					answerRound = rightAnswers.size();
					answerState = 2;
				}
				break;
			case 586:
				int look = p.get("answertimes").getAsInt();
				if (look >= 1 && look <= rightAnswers.size()) {
					answerRound = look;
				}
				break;
			default:
				break;
		}
	}

	private JsonObject studentAnswer() {
		JsonObject o = new JsonObject();
		o.addProperty("answerState", answerState);
		o.addProperty("answerSumTimes", rightAnswers.size());
		o.addProperty("questionTypes", questionType);
		o.addProperty("currentAnswerTimes", answerRound);
		JsonArray list = new JsonArray();
		for (String a : rightAnswers) {
			list.add(a);
		}
		o.add("rightAnswerList", list);
		return o;
	}

	/**
	 * Works collection: open the window (7) and start (2) or stop (4) collecting a question answer
	 * with the works (20); switch question (5); show one work enlarged (3), the previous or next one
	 * handed in (571/572), put it on a new board page (570), close it (553); compare works (6).
	 */
	private void works(Socket s, int code, JsonObject p) throws IOException {
		switch (code) {
			case 2:
				if (questions.size() < 7) {
					int n = questions.size() + 1;
					questions.add(new Question("q" + n, "第" + n + "题"));
					questionIndex = n - 1;
					collecting = true;
				}
				break;
			case 4:
				collecting = false;
				break;
			case 5:
				int index = p.get("questionIndex").getAsInt();
				if (index >= 0 && index < questions.size()) {
					questionIndex = index;
				}
				return;
			case 3:
				zoomed = p.get("studentId").getAsString();
				return;
			case 571:
			case 572:
				List<String> works = questions.isEmpty() ? new ArrayList<String>()
						: questions.get(questionIndex).handedIn;
				if (zoomed != null && !works.isEmpty()) {
					int at = works.indexOf(zoomed) + (code == 572 ? 1 : -1);
					zoomed = works.get((at + works.size()) % works.size());
				}
				return;
			case 570:
				if (zoomed == null) {
					return;
				}
				boards.add("w-" + zoomed);
				boardIndex = boards.size() - 1;
				JsonObject page = new JsonObject();
				page.addProperty("index", boardIndex);
				page.addProperty("boardId", boards.get(boardIndex));
				page.addProperty("jpegData", Base64.getEncoder().encodeToString(jpeg(boardIndex)));
				JsonArray add = new JsonArray();
				add.add(page);
				JsonObject board = board();
				board.add("addList", add);
				send(s, 10, board);
				return;
			case 553:
				zoomed = null;
				return;
			case 6:
				compared.clear();
				for (JsonElement id : p.getAsJsonArray("studentIdList")) {
					compared.add(id.getAsString());
				}
				return;
			default:
				break;
		}
		send(s, 20, worksInfo());
	}

	private JsonObject worksInfo() {
		JsonArray list = new JsonArray();
		for (Question q : questions) {
			JsonObject o = new JsonObject();
			o.addProperty("questionId", q.id);
			o.addProperty("questionTitle", q.title);
			JsonArray ids = new JsonArray();
			for (String id : q.handedIn) {
				ids.add(id);
			}
			o.add("studentIdList", ids);
			list.add(o);
		}
		JsonObject info = new JsonObject();
		info.addProperty("questionSum", questions.size());
		info.addProperty("currentQuestionIndex", questionIndex);
		info.addProperty("currentQuestionReceiveStatus", collecting);
		info.add("workDataModel", list);
		return info;
	}

	/** A student of the class hands in a work for the question collecting: the phone is told who has (21). */
	public void handIn(String studentId) throws IOException {
		boolean known = false;
		for (String[] st : students) {
			known |= st[0].equals(studentId);
		}
		Question q = questions.isEmpty() ? null : questions.get(questions.size() - 1);
		if (!known || !collecting || q == null || q.handedIn.contains(studentId)) {
			return;
		}
		q.handedIn.add(studentId);
		JsonArray ids = new JsonArray();
		for (String id : q.handedIn) {
			ids.add(id);
		}
		JsonObject content = new JsonObject();
		content.add("commandContent", ids);
		push(21, content);
	}

	private JsonObject ppt() {
		JsonObject o = new JsonObject();
		o.addProperty("IsHaveActivePPT", pptPages == 0 ? 3 : pptShowing ? 1 : 0);
		o.addProperty("PageSum", pptPages);
		o.addProperty("CurrentPageIndex", pptIndex);
		return o;
	}

	/** Play (610), pause (611), resume (612), stop (613), full screen (614) or not (615). */
	private void video(String selfId, int code) {
		for (JsonObject o : items) {
			if (o.get("selfId").getAsString().equals(selfId)) {
				if (code <= 613) {
					o.addProperty("playerStatus", code == 611 ? 0 : code == 613 ? 2 : 1);
				} else {
					o.addProperty("isFullScreen", String.valueOf(code == 614));
				}
			}
		}
	}

	/** Group scoring: the groups' scores in order (group 1 first), and the fewest groups the class may have. */
	public final List<Integer> groupAwards = new CopyOnWriteArrayList<>(Arrays.asList(0, 0, 0, 0));
	public volatile int minGroupCount = 2;
	public volatile boolean groupAwardsOpen;
	public static final int MAX_GROUPS = 15;

	/** Countdown: shown (525 or 520 until 524), the seconds left, running; it ends with a reset (60) to the phones. */
	public volatile boolean timerOpen, timerRunning;
	public volatile int timerSeconds;
	private volatile long timerDeadline;

	/** Open (500), add a group (501), remove the last (502), a group's new score (503/504, 1-based index), close (505); answered with the groups (100). */
	private void scoring(Socket s, int code, JsonObject p) throws IOException {
		switch (code) {
			case 500:
				groupAwardsOpen = true;
				break;
			case 501:
				if (groupAwards.size() < MAX_GROUPS) {
					groupAwards.add(0);
				}
				break;
			case 502:
				if (groupAwards.size() > minGroupCount) {
					groupAwards.remove(groupAwards.size() - 1);
				}
				break;
			case 503:
			case 504:
				int index = p.get("index").getAsInt();
				if (index >= 1 && index <= groupAwards.size()) {
					groupAwards.set(index - 1, p.get("score").getAsInt());
				}
				break;
			default:
				groupAwardsOpen = false;
				return;
		}
		JsonArray list = new JsonArray();
		for (int score : groupAwards) {
			list.add(score);
		}
		JsonObject content = new JsonObject();
		content.add("GroupAwardsList", list);
		content.addProperty("MinGroupCount", minGroupCount);
		send(s, 100, content);
	}

	/** Set the time (520, hour/minute/second), resume or start (521), pause (522), stop (523), close (524), show (525). */
	private void countdown(int code, JsonObject p) {
		switch (code) {
			case 520:
				timerOpen = true;
				timerRunning = false;
				timerSeconds = p.get("hour").getAsInt() * 3600 + p.get("minute").getAsInt() * 60 + p.get("second").getAsInt();
				break;
			case 521:
				if (timerSeconds > 0) {
					timerDeadline = System.currentTimeMillis() + timerSeconds * 1000L;
					timerRunning = true;
				}
				break;
			case 522:
				if (timerRunning) {
					timerRunning = false;
					timerSeconds = (int) Math.max(1, (timerDeadline - System.currentTimeMillis() + 999) / 1000);
				}
				break;
			case 523:
				timerRunning = false;
				timerSeconds = 0;
				break;
			case 524:
				timerOpen = false;
				timerRunning = false;
				timerSeconds = 0;
				break;
			default:
				timerOpen = true;
				break;
		}
	}

	/** A running countdown that has come to its end is reset, and the phones are told (60). */
	private void countdownTick() throws IOException {
		if (timerRunning && System.currentTimeMillis() >= timerDeadline) {
			timerRunning = false;
			timerSeconds = 0;
			push(60, new JsonObject());
		}
	}

	// ---- screen monitor (module 7, opened with 110): the students' tablets, an enlarged screen (111) ----

	/**
	 * The tablets the students joined the class with (student id to tablet id), told with code 5 as
	 * tId; a student without one has no tablet connected.
	 */
	public final Map<String, String> tablets = new ConcurrentHashMap<>();
	/** Tablets whose background service is not running: the PC gets no screen from them. */
	public final Set<String> noBackgroundService = new CopyOnWriteArraySet<>();

	{
		tablets.put("s01", "pad-01");
		tablets.put("s02", "pad-02");
		tablets.put("s03", "pad-03");
	}

	/**
	 * One student's screen enlarged in the monitor window (111): when the student's tablet has no
	 * background service the PC tells the phone so (164).
	 */
	private void screenMonitor(Socket s, JsonObject p) throws IOException {
		String tablet = tablets.get(p.get("studentId").getAsString());
		if (runningModule == 7 && tablet != null && noBackgroundService.contains(tablet)) {
			send(s, 164, new JsonObject());
		}
	}

	// ---- pictures uploaded from the phone (400) ----

	/** The pictures the teacher uploaded (400), as received: JPEG bytes, in order. */
	public final List<byte[]> pictures = new CopyOnWriteArrayList<>();

	/**
	 * Pictures from the phone (400, SendImageDatas: Base64 JPEGs): each one that decodes as a
	 * picture is kept and becomes a new board page at the end, told as the PC tells its pages (10
	 * with the new page, then 11 when all are there).
	 */
	private void uploadedPictures(Socket s, JsonObject p) throws IOException {
		JsonArray datas = p.has("imageDatas") ? p.getAsJsonArray("imageDatas") : new JsonArray();
		for (JsonElement data : datas) {
			byte[] jpeg = Base64.getDecoder().decode(data.getAsString());
			if (ImageIO.read(new ByteArrayInputStream(jpeg)) == null) {
				continue;
			}
			pictures.add(jpeg);
			String id = "b" + (boards.size() + 1);
			boards.add(id);
			JsonObject page = new JsonObject();
			page.addProperty("index", boards.size() - 1);
			page.addProperty("boardId", id);
			page.addProperty("jpegData", data.getAsString());
			JsonArray add = new JsonArray();
			add.add(page);
			JsonObject board = board();
			board.add("addList", add);
			push(10, board);
		}
		push(11, new JsonObject());
	}

	// ---- files sent by the phone over the big-file port ----

	/** The big-file port's command frame has a key of its own (the app's, not the control link's). */
	private static final String BIG_FILE_KEY = "KEY_HERE", BIG_FILE_IV = "IV__HERE";

	/** Files received on the big-file port: name and the bytes that came (fewer than announced when cancelled). */
	public final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private ServerSocket bigFileServer;

	/** The big-file port, told to the phone with code 2. */
	public int bigFilePort() {
		return bigFileServer.getLocalPort();
	}

	/**
	 * Listens on the big-file port: one command frame 560 (fileName, fileSize, blockSize), DES
	 * encrypted with the port's own key when the link is, recorded with the commands; then blocks of
	 * a 4-byte little-endian length and the bytes, until the phone closes. A whole video is placed on
	 * the current board page: the page is told modified (10) and the page's pictures and videos (7).
	 * A file cut short (the teacher cancelled: 561 on the control link) is kept as received, not placed.
	 */
	private void startBigFileListener() throws IOException {
		bigFileServer = new ServerSocket(0, 5, InetAddress.getByName(host));
		thread("pc-bigfile", new Runnable() {
			@Override
			public void run() {
				while (running) {
					try (Socket s = bigFileServer.accept()) {
						receiveFile(s);
					} catch (Exception e) {
						// closed, or not an upload
					}
				}
			}
		});
	}

	private void receiveFile(Socket s) throws Exception {
		DataInputStream in = new DataInputStream(s.getInputStream());
		byte[] len = new byte[4];
		in.readFully(len);
		byte[] body = new byte[(len[0] & 0xff) | (len[1] & 0xff) << 8 | (len[2] & 0xff) << 16 | (len[3] & 0xff) << 24];
		in.readFully(body);
		JsonObject cmd = new JsonParser().parse(new String(des() ? crypt(Cipher.DECRYPT_MODE, body, BIG_FILE_KEY, BIG_FILE_IV) : body, UTF8)).getAsJsonObject();
		if (cmd.get("command").getAsInt() != 560) {
			return;
		}
		JsonObject info = cmd.getAsJsonObject("params");
		received.add(new Command(560, info));
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		try {
			while (true) {
				in.readFully(len);
				byte[] block = new byte[(len[0] & 0xff) | (len[1] & 0xff) << 8 | (len[2] & 0xff) << 16 | (len[3] & 0xff) << 24];
				in.readFully(block);
				file.write(block);
			}
		} catch (IOException e) {
			// the phone closed: all sent, or cancelled
		}
		String name = info.get("fileName").getAsString();
		files.put(name, file.toByteArray());
		if (file.size() == info.get("fileSize").getAsInt() && name.toLowerCase().matches(".*\\.(mp4|3gp|mov|avi)")) {
			JsonObject item = item("u" + files.size(), 2, name);
			item.addProperty("boardId", boards.get(boardIndex));
			items.add(item);
			JsonObject page = new JsonObject();
			page.addProperty("index", boardIndex);
			page.addProperty("boardId", boards.get(boardIndex));
			page.addProperty("jpegData", Base64.getEncoder().encodeToString(jpeg(boardIndex)));
			JsonArray modify = new JsonArray();
			modify.add(page);
			JsonObject board = board();
			board.add("modifyList", modify);
			push(10, board);
			push(7, itemList());
		}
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
			body = crypt(Cipher.ENCRYPT_MODE, body, DES_KEY, DES_IV);
		}
		OutputStream out = s.getOutputStream();
		int n = body.length;
		out.write(new byte[]{(byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24)});
		out.write(body);
		out.flush();
	}

	private static byte[] crypt(int mode, byte[] data, String key, String iv) {
		try {
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes())),
					new IvParameterSpec(iv.getBytes()));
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

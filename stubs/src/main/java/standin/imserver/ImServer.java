package standin.imserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for EYU's old IM socket server (the one IMConnectorService connects to). It is not that
 * server: a TCP server on this machine speaking the app's line protocol (one JSON object per line,
 * UTF-8): a client first sends {"type":"login","personId":…}, then its messages {"type","body"}.
 * Every line received is recorded ({@link #received}); {@link #kick(String)} tells a signed-in person
 * that the account signed in elsewhere ({"type":"logout"}), as the real server does.
 * Run alone: {@code java -cp target/classes:<gson.jar> standin.imserver.ImServer [port]}
 */
public class ImServer {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** Lines received, as JSON, in order. */
    public final List<JsonObject> received = new CopyOnWriteArrayList<>();
    /** The open links by the person id they signed in with. */
    public final Map<String, Socket> online = new ConcurrentHashMap<>();
    private ServerSocket server;

    public static void main(String[] args) throws IOException {
        ImServer im = new ImServer();
        im.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("IM stand-in at 127.0.0.1:" + im.port());
    }

    public void start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket s = server.accept();
                        Thread link = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(s);
                            }
                        }, "im-link");
                        link.setDaemon(true);
                        link.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "im-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** What the app's imHost setting takes. */
    public String address() {
        return "127.0.0.1:" + port();
    }

    private void serve(Socket s) {
        String person = null;
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), UTF8));
            String line;
            while ((line = in.readLine()) != null) {
                JsonObject message = new JsonParser().parse(line).getAsJsonObject();
                received.add(message);
                if ("login".equals(type(message))) {
                    person = message.get("personId").getAsString();
                    online.put(person, s);
                }
            }
        } catch (IOException | RuntimeException e) {
            // link gone
        } finally {
            if (person != null) {
                online.remove(person, s);
            }
            try {
                s.close();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private static String type(JsonObject message) {
        return message.has("type") ? message.get("type").getAsString() : "";
    }

    /** The lines received of this type. */
    public List<JsonObject> received(String type) {
        List<JsonObject> list = new CopyOnWriteArrayList<>();
        for (JsonObject m : received) {
            if (type.equals(type(m))) {
                list.add(m);
            }
        }
        return list;
    }

    /** The person's account signed in elsewhere: tells the person's link {"type":"logout"}. */
    public void kick(String personId) throws IOException {
        Socket s = online.get(personId);
        if (s == null) {
            throw new IllegalStateException(personId + " is not online");
        }
        OutputStream out = s.getOutputStream();
        out.write("{\"type\":\"logout\"}\n".getBytes(UTF8));
        out.flush();
    }

    public void stop() throws IOException {
        server.close();
        for (Socket s : online.values()) {
            s.close();
        }
    }
}

package standin.timcloud;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for Tencent's IM service, behind the SDK stand-in in com.tencent.imsdk, in this process:
 * the groups (id, name, type, members) and the messages each conversation received. A message is
 * refused as the service refuses it: nobody logged in (6014), longer than 8 KB (80002), a group
 * that does not exist or was dissolved (10010), a sender who is not a member (10007). Answers
 * come on the main thread, as the SDK's do. Tests set up the groups and read what was sent.
 */
public class TimCloud {

    public static final int ERR_NOT_LOGGED_IN = 6014;
    public static final int ERR_TOO_LONG = 80002;
    public static final int ERR_NOT_MEMBER = 10007;
    public static final int ERR_NO_GROUP = 10010;
    private static final int MAX_BYTES = 8 * 1024;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static final Map<String, Group> groups = new LinkedHashMap<>();
    private static final Map<String, List<TIMMessage>> conversations = new LinkedHashMap<>();
    private static final AtomicLong ids = new AtomicLong();

    /** A group of the service. */
    public static class Group {
        public final String id;
        public final String name;
        public final String type;
        public final Set<String> members = new LinkedHashSet<>();
        public boolean dissolved;

        Group(String id, String name, String type) {
            this.id = id;
            this.name = name;
            this.type = type;
        }
    }

    /** Forgets every group and message. */
    public static synchronized void reset() {
        groups.clear();
        conversations.clear();
    }

    /** A new group; type "Public" (open group) or "Private" (discussion group); members are identifiers. */
    public static synchronized Group createGroup(String id, String name, String type, String... members) {
        Group group = new Group(id, name, type);
        for (String m : members) {
            group.members.add(m);
        }
        groups.put(id, group);
        return group;
    }

    public static synchronized Group group(String id) {
        return groups.get(id);
    }

    /** The messages the conversation received, oldest first. */
    public static synchronized List<TIMMessage> messages(TIMConversationType type, String peer) {
        List<TIMMessage> list = conversations.get(type + "/" + peer);
        return list == null ? new ArrayList<TIMMessage>() : new ArrayList<>(list);
    }

    /**
     * The conversations identifier took part in, the latest first, as {type, peer, number of the last
     * message}: a C2C one by the other person's identifier, a group by its id (while a member).
     */
    public static synchronized List<Object[]> conversationsOf(String identifier) {
        Map<String, Object[]> found = new LinkedHashMap<>();
        for (Map.Entry<String, List<TIMMessage>> e : conversations.entrySet()) {
            String[] key = e.getKey().split("/", 2);
            TIMConversationType type = TIMConversationType.valueOf(key[0]);
            for (TIMMessage msg : e.getValue()) {
                String other = null;
                if (type == TIMConversationType.Group) {
                    Group group = groups.get(key[1]);
                    other = group != null && !group.dissolved && group.members.contains(identifier) ? key[1] : null;
                } else if (identifier.equals(msg.getSender())) {
                    other = key[1];
                } else if (identifier.equals(key[1])) {
                    other = msg.getSender();
                }
                if (other != null) {
                    long seq = Long.parseLong(msg.getMsgId().substring("msg-".length()));
                    found.remove(type + "/" + other);
                    found.put(type + "/" + other, new Object[]{type, other, seq});
                }
            }
        }
        List<Object[]> list = new ArrayList<>(found.values());
        java.util.Collections.sort(list, new java.util.Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                return Long.compare((Long) b[2], (Long) a[2]);
            }
        });
        return list;
    }

    /** The text of a message: its text elements and custom data, in order. */
    public static String text(TIMMessage msg) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem e = msg.getElement(i);
            if (e instanceof TIMTextElem) {
                sb.append(((TIMTextElem) e).getText());
            } else if (e instanceof TIMCustomElem) {
                sb.append(new String(((TIMCustomElem) e).getData(), UTF8));
            }
        }
        return sb.toString();
    }

    /** The SDK's send: checks, keeps the message in the conversation, answers. */
    public static void send(String sender, TIMConversationType type, String peer, TIMMessage msg,
                            TIMValueCallBack<TIMMessage> callback) {
        int code = 0;
        String desc = null;
        synchronized (TimCloud.class) {
            Group group = type == TIMConversationType.Group ? groups.get(peer) : null;
            if (sender == null || sender.isEmpty()) {
                code = ERR_NOT_LOGGED_IN;
                desc = "not logged in";
            } else if (text(msg).getBytes(UTF8).length > MAX_BYTES) {
                code = ERR_TOO_LONG;
                desc = "message too long";
            } else if (type == TIMConversationType.Group && (group == null || group.dissolved)) {
                code = ERR_NO_GROUP;
                desc = "group not found or dissolved";
            } else if (group != null && !group.members.contains(sender)) {
                code = ERR_NOT_MEMBER;
                desc = "not a member of the group";
            } else {
                msg.sent(sender, "msg-" + ids.incrementAndGet(), System.currentTimeMillis() / 1000);
                String key = type + "/" + peer;
                List<TIMMessage> list = conversations.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    conversations.put(key, list);
                }
                list.add(msg);
            }
        }
        answer(callback, code, desc, msg);
    }

    /** The groups identifier is in (dissolved ones left out). */
    public static void groupsOf(String identifier, TIMValueCallBack<List<TIMGroupBaseInfo>> callback) {
        if (identifier == null || identifier.isEmpty()) {
            answer(callback, ERR_NOT_LOGGED_IN, "not logged in", null);
            return;
        }
        List<TIMGroupBaseInfo> list = new ArrayList<>();
        synchronized (TimCloud.class) {
            for (Group g : groups.values()) {
                if (!g.dissolved && g.members.contains(identifier)) {
                    list.add(new TIMGroupBaseInfo(g.id, g.name, g.type, ""));
                }
            }
        }
        answer(callback, 0, null, list);
    }

    public static void answer(final TIMCallBack callback, final int code, final String desc) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(code, desc);
                }
            }
        });
    }

    public static <T> void answer(final TIMValueCallBack<T> callback, final int code, final String desc, final T value) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    callback.onSuccess(value);
                } else {
                    callback.onError(code, desc);
                }
            }
        });
    }
}

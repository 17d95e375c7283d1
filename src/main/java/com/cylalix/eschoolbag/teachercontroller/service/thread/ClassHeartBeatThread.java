/*
 * Finds classes by listening for teacher heartbeats on a multicast group at port 9916 and caching
 * one ClassInfo per class ID. run() starts two helper threads. One receives unicast UDP on a
 * random local port. The other multicasts that port number to a second group at port 9918 whenever
 * no heartbeat has come for over three seconds. Packets from both paths go through deal(), which
 * parses the JSON (plain GB2312 first, then an XOR-decoded GBK fallback) and passes it to
 * resolveClassHeartBeat() to update the IP and class caches. To stop the thread, call
 * setRunning(false) and then releaseClassHeartBeat().
 */
package com.cylalix.eschoolbag.teachercontroller.service.thread;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.cylalix.eschoolbag.teachercontroller.service.StackMsgUtil;
import com.cylalix.eschoolbag.teachercontroller.service.model.TeacherHeartBeat;
import com.cylalix.eschoolbag.teachercontroller.service.model.command.studentList;
import com.cylalix.eschoolbag.teachercontroller.util.ClassInfo;
import com.cylalix.eschoolbag.teachercontroller.util.LogUtil;
import com.cylalix.eschoolbag.teachercontroller.util.NetUtil;
import com.cylalix.eschoolbag.teachercontroller.util.PreferencesUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class ClassHeartBeatThread extends Thread {

	/**
	 * Volatile because the main loop and both helper threads poll it. run() forces it to false in
	 * finally, so the helpers leave their loops once the main loop ends.
	 */
	private volatile boolean isClassHeartBeatThreadRunning = true;
	/**
	 * The receive thread sets this once it binds, so run()'s finally block can close it and
	 * unblock that thread's pending receive.
	 */
	private volatile DatagramSocket udpRevSocket = null;
	private MulticastSocket multicastSocket_ClassHeartBeat;
	private Context mContext;
	/**
	 * Both are created lazily in the main loop and set to null at the start and end of run().
	 * Within one run each is started at most once.
	 */
	private Thread udp_revThread = null, multicastSendThread = null;

	/**
	 * Holds the start of the current multicast wait, or the time of the last heartbeat. The send
	 * thread compares it with the clock to decide when to announce the local port.
	 */
	private long revstarttime = 0;

	private ClassInfo currentClassInfo = null;

	/**
	 * deal() replaces this only with a non-empty student list that came from the current class's
	 * IP.
	 */
	List<studentList> studentList = new ArrayList<>();

	/**
	 * resolveClassHeartBeat uses this map to notice when an IP starts reporting a different class
	 * ID.
	 */
	private ConcurrentHashMap<String, String> mClassIPMap = new ConcurrentHashMap<String, String>();// 用来缓存每个班级ip对应的Id

	/**班级（key 班级ClassID，value 班级信息）*/
	private Map<String, ClassInfo> mClassCacheMap = new ConcurrentHashMap<String, ClassInfo>();

	/** 心跳组播与端口上报组播的地址；设置 classroomHost 时两者都换成该主机（如本机的教室端替身） */
	private final String heartBeatGroup, sendBeatGroup;

	/**
	 * TextUtils.isEmpty treats null and "" the same way, so a missing preference or an empty one
	 * falls back to the default groups.
	 */
	public ClassHeartBeatThread(Context mContext) {
		super();
		this.mContext = mContext;
		String host = PreferencesUtil.getStringData(mContext, "classroomHost");
		heartBeatGroup = TextUtils.isEmpty(host) ? "238.9.1.5" : host;
		sendBeatGroup = TextUtils.isEmpty(host) ? "238.9.1.8" : host;
	}

	@Override
	public void run() {
		try {

			udp_revThread = null;
			multicastSendThread = null;
			// The loop below recreates this socket whenever it is null or closed.
			multicastSocket_ClassHeartBeat = NetUtil.initMulticast(heartBeatGroup, 9916);

			// nextInt gives 0..34999, and % 5001 folds that into 0..5000, so the port is
			// 30000..35000 inclusive. For example, 12345 % 5001 = 2343 gives port 32343.
			final int local_UdpPort = new Random().nextInt(35000) % (5001) + 30000; // 随机取30000-35000之间的数做为本机UDP监听端口
			// Both are final so the anonymous helper threads can capture them. The receiver binds
			// to this address and port, and the sender announces the same port.
			final String local_Ip = NetUtil.getLocalIpAddress(mContext);

			while (isClassHeartBeatThreadRunning) {
				// Handles the case where releaseClassHeartBeat nulled the socket or a rebuild
				// failed. The loop retries creation and skips the receive until a socket exists.
				if (multicastSocket_ClassHeartBeat == null || multicastSocket_ClassHeartBeat.isClosed()) {
					multicastSocket_ClassHeartBeat = NetUtil.initMulticast(heartBeatGroup, 9916);
					continue;
				}
				// Stamped before each wait, so the send thread's three-second limit counts from
				// the start of the current blocked receive.
				revstarttime = System.currentTimeMillis();
				if (udp_revThread == null) {
					udp_revThread = new Thread() {
						DatagramSocket rev_ds = null;
						@Override
						public void run() {
							super.run();
							// A blocked receive returns only when a packet arrives or when
							// udpRevSocket is closed in run()'s finally. The close throws a
							// SocketException, caught below, and the loop then sees the cleared
							// flag.
							while (isClassHeartBeatThreadRunning) {
								try {
									// Bound once, on the first pass. If binding throws, the
									// IOException is logged and the next pass tries again.
									if (rev_ds == null) {
										InetSocketAddress socketAddress = new InetSocketAddress(local_Ip,
												local_UdpPort);
										rev_ds = new DatagramSocket(socketAddress);
										udpRevSocket = rev_ds;
									}
									Log.i("fff", "result UDP start " + local_UdpPort);
									// 65536 bytes can hold any UDP payload, because a datagram's
									// length field is 16 bits.
									byte[] data = new byte[65536];
									DatagramPacket dp = new DatagramPacket(data, data.length);
									rev_ds.receive(dp);
									String result = new String(data, 0, dp.getLength(), "GB2312");
									Log.i("fff", "result UDP " + result);
									// Unicast packets take the same parsing path as multicast
									// heartbeats, but they never update revstarttime.
									deal(data,dp);
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							if (rev_ds != null) {
								rev_ds.close();
							}
						}
					};
					udp_revThread.start();
				}

				if(multicastSendThread==null){
					multicastSendThread=new  Thread(){
						@Override
						public void run() {
							super.run();
							// A separate socket used only for port announcements. It is rebuilt in
							// the loop, like the heartbeat socket, whenever it is null or closed.
							MulticastSocket multicastSocket_SendBeat=NetUtil.initMulticast(sendBeatGroup,9918);
							while(isClassHeartBeatThreadRunning){
								if(multicastSocket_SendBeat==null||multicastSocket_SendBeat.isClosed()){
									multicastSocket_SendBeat=NetUtil.initMulticast(sendBeatGroup,9918);
									continue;
								}
								try{
									// 超过3秒未收到组播心跳时，主动把本机UDP端口组播出去
									if(System.currentTimeMillis()-revstarttime>3000L){
										// The payload is only the decimal port. For example, 32343
										// is sent as the five GB2312 bytes "32343".
										String content = local_UdpPort+"";
										byte[] buf = content.getBytes("GB2312");
										DatagramPacket datagramPacket = new DatagramPacket(buf, buf.length);
										datagramPacket.setAddress(InetAddress.getByName(sendBeatGroup));
										datagramPacket.setPort(9918);
										multicastSocket_SendBeat.send(datagramPacket);
										Log.i("fff", "send...发送组播出去"+content);

										// Limits announcements to about one per second while
										// heartbeats stay absent.
										sleep(1000);
									}
								}catch (Exception e) {

									e.printStackTrace();
								}
							}
							if (multicastSocket_SendBeat != null) {
								multicastSocket_SendBeat.close();
							}
						}
					};


					multicastSendThread.start();
				}

				// Used only to log how long a failed receive waited.
				long starttime = System.currentTimeMillis();
				final byte[] data = new byte[65536];
				try {
					DatagramPacket dp = new DatagramPacket(data, data.length);
					Log.i("bbb","开始接收 组播。。。。"+multicastSocket_ClassHeartBeat.getReceiveBufferSize());
					// Blocks until a heartbeat arrives or the socket is closed, for example by
					// releaseClassHeartBeat. A close ends up in the catch below.
					multicastSocket_ClassHeartBeat.receive(dp);
					
				
					Log.i("bbb","心跳来自组播。。。。");
					// Restamped after each heartbeat, so the sender stays silent while heartbeats
					// keep arriving.
					revstarttime=System.currentTimeMillis();
					deal(data, dp);
				}catch (Exception e) {

					e.printStackTrace();
					Log.i("bbb", "time outime" + (System.currentTimeMillis() - starttime));
					Log.i("aaa", "udp eorr..." + StackMsgUtil.getStackMsg(e));
					// Any receive failure closes the socket and rejoins the group, so the next
					// pass waits on a fresh socket. If the field was already nulled, only the
					// rejoin runs.
					if (multicastSocket_ClassHeartBeat != null) {
						multicastSocket_ClassHeartBeat.close();
					}
					multicastSocket_ClassHeartBeat = NetUtil.initMulticast(heartBeatGroup, 9916);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.i("bbb", "*eorr........" + e.toString());

		} finally {
			Log.i("bbb", "finally........" + isClassHeartBeatThreadRunning);
			try {
				NetUtil.closeMulticast(multicastSocket_ClassHeartBeat, heartBeatGroup);
				udp_revThread = null;
				multicastSendThread = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached on normal exit and when any exception escapes the loop. Clearing the flag
			// stops both helpers, and closing udpRevSocket unblocks the receiver.
			isClassHeartBeatThreadRunning = false;
			if (udpRevSocket != null) {
				udpRevSocket.close();
			}
			udp_revThread = null;
			multicastSendThread = null;
		}
		Log.i("bbb", "ClassHeartBeatThread is over!");
	}

	/**
	 * data is the receive buffer, and dp gives the valid length and the sender. First the bytes
	 * are read as GB2312 JSON. If that throws, they are XOR-decoded, read as GBK and parsed again.
	 * Whenever teacherHeartBeat ends up null, the later getStudentList or resolveClassHeartBeat
	 * call throws, and the outer catch logs it.
	 */
	public void deal(byte[] data, DatagramPacket dp) {

		try {

			Gson gson = new Gson();
			String result = "";
			TeacherHeartBeat teacherHeartBeat = null;
			Log.i("bbb", "IP。。。" + NetUtil.getServiceIPAddress(dp));
			try {
				result = new String(data, 0, dp.getLength(), "GB2312");
				Log.i("bbb", "收到数据。。。" + result);
				teacherHeartBeat = gson.fromJson(result, TeacherHeartBeat.class);

			} catch (Exception e) {
				try {
					// xor drops the last 7 bytes and flips every bit of the remaining ones. With 7
					// bytes or fewer it returns null, the String constructor throws, and the catch
					// below logs the error.
					result = new String(xor(data, dp.getLength()), "gbk");
					Log.i("bbb", data.length + "  DES..." + result);
					teacherHeartBeat = gson.fromJson(result, TeacherHeartBeat.class);

				} catch (Exception e1) {

					Log.i("bbb", "@eorr........心跳 e1 " + e1.toString() + StackMsgUtil.getStackMsg(e1));

				}
			}

			// The student list is taken only from a heartbeat whose sender matches the current
			// class IP and whose list is non-empty. An empty list keeps the previous one.
			if (currentClassInfo != null
					&& currentClassInfo.getClassIp().equals(NetUtil.getServiceIPAddress(dp))
					&& teacherHeartBeat.getStudentList() != null
					&& teacherHeartBeat.getStudentList().size() > 0) {
				studentList = teacherHeartBeat.getStudentList();
			}

			// Every decoded heartbeat updates the caches, whichever class it comes from.
			resolveClassHeartBeat(teacherHeartBeat, NetUtil.getServiceIPAddress(dp));


		} catch (Exception e) {

			e.printStackTrace();
			Log.i("bbb", "@eorr........" + StackMsgUtil.getStackMsg(e));

		}
	}

	@Override
	public void destroy() {
		super.destroy();
	}

	
	/**
	 * 解析班级心跳源数据
	 */
	private void resolveClassHeartBeat(TeacherHeartBeat result, String classIp) {
		// A null result throws a NullPointerException at the next line. That is neither of the two
		// caught types, so it propagates to deal's catch.
		try {
			String classID = result.getInteractiveId();

			try {
				String tempid = mClassIPMap.get(classIp);
				if (tempid != null && !tempid.equals(classID)) {
					/** 移除班级ip变更的班级信息 **/
					mClassCacheMap.remove(tempid);

				}
			} catch (Exception e) {
			}
			mClassIPMap.put(classIp, classID);
			ClassInfo classInfo;

			// A known class only gets its live time refreshed. Its other fields, including its IP,
			// keep the values from its first heartbeat.
			if (mClassCacheMap.containsKey(classID)) {
				classInfo = mClassCacheMap.get(classID);
				if (!classInfo.getClassIp().equals(classIp)) {

				}
				/** 更新班级最近登陆时间 **/
				classInfo.setLastLiveTime(System.currentTimeMillis());
			} else {

				// A new class copies every connection field from this heartbeat once. Later
				// heartbeats do not refresh them.
				classInfo = new ClassInfo(classIp, result.getStudentJoinClassType(), classID, result.getClassName(),
						result.getTeacherId(), result.getTeacherName(), result.getSubjectId(),
						result.getSubjectFullName(), result.getCommandGroupIp(), result.getComandGroupPort(),
						result.getCommandFeedbackReceivePort(), result.getTernimalTcpCommandListenPort(),
						result.getTernimalHeartBeatListenPort(), result.getRemoteControlCommandListenPort(),
						result.getRemoteControllerListenPort(), result.getRemoteControlCommandListenPort2(),
						result.isAuthorized(), result.getTeacherSoftwareVersion());

				// Stamped on insertion, so a new class starts with a fresh live time.
				classInfo.setLastLiveTime(System.currentTimeMillis());
				mClassCacheMap.put(classID, classInfo);
				Log.i("bbb", "新增班级 classIp " + classIp + ",classID " + classID);

			}

		} catch (ArrayIndexOutOfBoundsException e) {
			LogUtil.lsw(e.getMessage());
		} catch (NumberFormatException e) {
			LogUtil.lsw(e.getMessage());
		}
	}

	// 解密数据
	public byte[] xor(byte[] src, int sumLength) throws Exception {
		// A zero length means the whole array is used. For example, sumLength 10 yields 3 bytes,
		// each src[i] ^ 0xff, so 0x00 becomes 0xFF.
		if (sumLength == 0) {
			sumLength = src.length;
		}
		byte[] result = null;
		if (sumLength > 7) {
			// 去掉尾部7个字节，其余逐字节与0xff异或
			result = new byte[sumLength - 7];
			for (int i = 0; i < sumLength - 7; i++) {
				result[i] = (byte) (src[i] ^ 0xff);
			}
		}
		return result;

	}

	/**
	 * Each loop ends only after its current blocking call returns.
	 */
	public void setRunning(boolean flag) {
		isClassHeartBeatThreadRunning = flag;
	}

	/**
	 * Call this after setRunning(false). While the flag is still true, the main loop's catch
	 * rejoins the group and keeps listening.
	 */
	public void releaseClassHeartBeat() {
		MulticastSocket socket = multicastSocket_ClassHeartBeat;
		multicastSocket_ClassHeartBeat = null;
		// 关闭后阻塞中的receive随即返回，停止的线程不再等下一个心跳
		NetUtil.closeMulticast(socket, heartBeatGroup);
	}

	/**
	 * Returns the live map itself, not a copy, so callers see and can change the cache.
	 */
	public Map<String, ClassInfo> getClassCacheMap() {
		return mClassCacheMap;
	}

	public ConcurrentHashMap<String, String> getClassIPMap() {
		return mClassIPMap;
	}

	/**
	 * Empties only the class cache; mClassIPMap is left unchanged.
	 */
	public void releaseClassCacheMap() {
		if (mClassCacheMap != null) {
			mClassCacheMap.clear();
		}
	}
}

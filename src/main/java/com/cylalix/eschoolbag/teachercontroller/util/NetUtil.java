/*
 * Networking helpers: multicast socket setup and teardown, a Wi-Fi multicast lock, the device's
 * and a packet sender's IPv4 address, a little-endian int encoder, and a one-shot TCP send. Give
 * initMulticast and closeMulticast the same group string so that the join is undone.
 * setMulticastEnable keeps a single lock that is not reference counted in a static field, so
 * calling it repeatedly holds it only once.
 */
package com.cylalix.eschoolbag.teachercontroller.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.Socket;

/**
 * 网络工具：组播、本机ip、TCP发送、长度字节转换
 */
public class NetUtil {

	private static final String TAG = "NetUtil";

	private static WifiManager.MulticastLock multicastLock;

	/**
	 * 在port上建立组播socket并加入组播组group；group不是组播地址(如127.0.0.1)时只绑定端口。失败返回null
	 */
	public static MulticastSocket initMulticast(String group, int port) {
		MulticastSocket multicastSocket = null;
		try {
			multicastSocket = new MulticastSocket(port);
			InetAddress groupAddress = InetAddress.getByName(group);
			// A non-multicast address skips joinGroup, which leaves a socket bound to the port
			// that still receives unicast datagrams.
			if (groupAddress.isMulticastAddress()) {
				multicastSocket.joinGroup(groupAddress);
			}
		} catch (Exception e) {
			Log.i(TAG, "initMulticast " + group + ":" + port + " " + e.toString());
			// The half-built socket is closed so the port is freed before null is returned.
			if (multicastSocket != null) {
				multicastSocket.close();
			}
			multicastSocket = null;
		}
		return multicastSocket;
	}

	/**
	 * 退出组播组并关闭socket
	 */
	public static void closeMulticast(MulticastSocket multicastSocket, String group) {
		if (multicastSocket == null) {
			return;
		}
		try {
			InetAddress groupAddress = InetAddress.getByName(group);
			// Leaves the group only when it could have been joined, matching the check in
			// initMulticast.
			if (groupAddress.isMulticastAddress()) {
				multicastSocket.leaveGroup(groupAddress);
			}
		} catch (Exception e) {
			Log.i(TAG, "closeMulticast " + e.toString());
		}
		// The socket is closed even when leaving the group failed.
		multicastSocket.close();
	}

	/**
	 * 获取Wifi组播锁，否则部分手机收不到组播包
	 */
	public static void setMulticastEnable(Context context) {
		if (multicastLock == null) {
			WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			multicastLock = wifiManager.createMulticastLock("TeacherController");
			// With reference counting off, many acquire calls are undone by a single release.
			multicastLock.setReferenceCounted(false);
		}
		// Runs on every call; once the lock is held, further calls add nothing.
		multicastLock.acquire();
	}

	/**
	 * 本机Wifi ip地址
	 */
	public static String getLocalIpAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		int ip = wifiManager.getConnectionInfo().getIpAddress();
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
	}

	/**
	 * 数据包的来源ip(即PC的ip)
	 */
	public static String getServiceIPAddress(DatagramPacket datagramPacket) {
		return datagramPacket.getAddress().getHostAddress();
	}

	/**
	 * int转4字节数组，低位在前
	 */
	public static byte[] int2byteArray_spin(int num) {
		// Low byte first: 258 (0x102) becomes {2, 1, 0, 0}.
		byte[] result = new byte[4];
		result[0] = (byte) (num & 0xFF);
		result[1] = (byte) ((num >> 8) & 0xFF);
		result[2] = (byte) ((num >> 16) & 0xFF);
		result[3] = (byte) ((num >> 24) & 0xFF);
		return result;
	}

	/**
	 * 连接ip:port，发送content后断开，成功返回true
	 */
	public static boolean sendTCPAsyc(String content, String ip, int port) {
		Socket socket = null;
		try {
			// Connects and writes on the calling thread; on the main thread Android throws
			// NetworkOnMainThreadException, which is caught here and reported as false.
			socket = new Socket(ip, port);
			OutputStream ops = socket.getOutputStream();
			// getBytes uses the platform default charset, and no length prefix or terminator is
			// written, so the receiver learns the message has ended only when the socket closes.
			ops.write(content.getBytes());
			ops.flush();
			return true;
		} catch (Exception e) {
			Log.i(TAG, "sendTCPAsyc " + e.toString());
			return false;
		} finally {
			// The socket is closed on both success and failure; true is returned only after the
			// flush succeeded.
			if (socket != null) {
				try {
					socket.close();
				} catch (Exception e) {
				}
			}
		}
	}

}

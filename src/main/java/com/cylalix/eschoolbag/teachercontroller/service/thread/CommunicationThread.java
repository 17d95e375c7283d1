/*
 * Keeps one TCP connection to the classroom server and exchanges length-prefixed JSON frames over
 * it. run() opens the socket from the stored or application-wide address, retries with tips to the
 * listener on failure, and starts a RecvThread once connected. RecvThread reads a 4-byte header
 * and then the body, decrypts it when the listener reports encryption, and hands the parsed
 * RecvData to the listener. sendData writes frames on the caller's thread, and checkConnected uses
 * sendData(null) to send a header-only heartbeat. isComnConntent is shared by all the loops: it
 * must be set true with setComnConntent before start(), and cutCommunication clears it to stop
 * them.
 */
package com.cylalix.eschoolbag.teachercontroller.service.thread;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.cylalix.eschoolbag.teachercontroller.GlobalApplication;
import com.cylalix.eschoolbag.teachercontroller.newversion.data.NewVersion;
import com.cylalix.eschoolbag.teachercontroller.service.Comparison;
import com.cylalix.eschoolbag.teachercontroller.service.StackMsgUtil;
import com.cylalix.eschoolbag.teachercontroller.service.model.CommandData;
import com.cylalix.eschoolbag.teachercontroller.service.model.RecvData;
import com.cylalix.eschoolbag.teachercontroller.util.ClassInfo;
import com.cylalix.eschoolbag.teachercontroller.util.DecryptUtils;
import com.cylalix.eschoolbag.teachercontroller.util.NetUtil;
import com.cylalix.eschoolbag.teachercontroller.view.MutualHintDialog;
import com.ypy.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.LinkedList;
import java.util.Queue;

public class CommunicationThread extends Thread {
	/**
	 * Loop condition for run, RecvThread and SendThread; setting it false stops each of them at
	 * its next check.
	 */
	volatile boolean isComnConntent = false;
	public volatile Socket cmmSocket = null;
	/**
	 * Static, so every instance shares the last address passed to a constructor or copied from
	 * GlobalApplication.
	 */
	private static String ip;
	private static int port;
	InputStream ips;
	OutputStream ops;
	SendThread sendThread = null;
	RecvThread recvThread = null;
	/**
	 * Counts consecutive sendData failures and is reset by each successful send.
	 */
	private int tcp_send_exception_count = 0;

	/**
	 * Frames waiting for SendThread, which polls them and writes them in order.
	 */
	Queue<byte[]> queuedata = new LinkedList<byte[]>();

	/**
	 * Reset for each new socket so that the first encrypted heartbeat on it can send the -3
	 * header.
	 */
	boolean isFirstSend = true;
	
	private int reconnectCount = 0; 
	/**
	 * Limit for reconnectCount; because run checks it with <=, the listener gets 31 reconnect tips
	 * before onReconnectFail.
	 */
	private int reconnectNum = 30; 
	
	/**
	 * Set while a data frame is being written, so a heartbeat from sendData(null) skips its write.
	 */
	boolean isSending   = false;

	private OnCommunicationThreadListener listener; 

	public void setOnCommunicationThreadListener(OnCommunicationThreadListener l) {
		listener = l;
	}

	/**
	 * Supplies context, class and encryption state to this thread, and receives connection events
	 * and decoded commands on the connect, receive or calling thread.
	 */
	public interface OnCommunicationThreadListener {
		
		Context onContext();
		boolean onGetOverMakeSecret();

		ClassInfo onGetCurrentClassInfo();

		void onTeacherControlActivityListenerConnected();

		void onResolveTeacherCommand(RecvData command);

		void onReConnectTip(); 
		
		void onReconnectFail(); 
		
		void onQuitClassAuto();
	}

	public CommunicationThread(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	@Override
	public void run() {
		super.run();
		while (isComnConntent) {
			try {
				if (cmmSocket == null) {
			
					Log.i("xxx", "cmmSocket  Connected() 1..." + "ip=" + ip
							+ " port=" + port + "  GlobalApplication.ip="
							+ GlobalApplication.ip + " GlobalApplication.port="
							+ GlobalApplication.port); 

					// With no address passed in, falls back to GlobalApplication; if that is empty
					// too, storing the listener's current class info is expected to fill
					// GlobalApplication.ip and port before they are read again.
					if (TextUtils.isEmpty(ip) || port == 0) {
						ip = GlobalApplication.ip;
						port = GlobalApplication.port;
					} 
					
					if (TextUtils.isEmpty(ip) || port == 0) {
 
						if(listener==null){
							Log.i("xxx", "cmmSocket  Connected() 1..." + "listener=null");

						}
						GlobalApplication.setCurrentClassInfo(listener.onGetCurrentClassInfo()); 

						ip = GlobalApplication.ip;
						port = GlobalApplication.port;
					}

					cmmSocket = new Socket(ip, port);
					// Blocking reads give up after 10 seconds with a timeout exception, which
					// RecvThread logs before it retries.
					cmmSocket.setSoTimeout(10000);
					cmmSocket.setKeepAlive(true);
					isFirstSend = true;
				}

				// Paces the loop: once connected, each pass only rechecks the socket once per
				// second, and startRecvThread does nothing after its first start.
				Thread.sleep(1000);

				if (cmmSocket.isConnected()) { 
					Log.i("xxx", "cmmSocket  Connected() 2..."); 
					isComnConntent = true; 
					reconnectCount=0;
					startRecvThread();
				} else {
					cmmSocket.close();
					cmmSocket = null;
				}

			} catch (Exception e) {
				e.printStackTrace();
				Log.i("www", "CommunicationThread  ..." + StackMsgUtil.getStackMsg(e));
				// Clearing the socket makes the next pass reconnect. Example: starting from
				// reconnectCount 0, failures 1 to 31 each raise the count and show a tip; the 32nd
				// failure sees 31 > 30, reports the failure and leaves the loop.
				cmmSocket = null; 
				if (listener != null) {
					if (reconnectCount <= reconnectNum) {
						reconnectCount++;
						try {
							sleep(200);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
						listener.onReConnectTip(); 
					} else {
						listener.onReconnectFail(); 
						break;
					}
				}
			}
		}
	}

	MutualHintDialog mutualHintDialog = null;
	public boolean sendData(byte[] data) {
		boolean state = false;
		if (isComnConntent && cmmSocket != null) {
			try {
				if (data != null) {

					Log.i("xxx", "sendData  start..."); 
					isSending = true;
					
					Log.i("xxx", "sendData ..."
							+ new String(data, "UTF-8"));  
					Gson gson = new Gson();
					// The payload must be JSON with a command field, because it is parsed before
					// sending to decide whether the hint dialog appears.
					CommandData cmd = gson.fromJson(new String(data, "UTF-8"), CommandData.class);
					int command = cmd.getCommand();
					ClassInfo classinfo = listener.onGetCurrentClassInfo(); 
					Log.i("xxx",classinfo.isAuthorized() +"....Authorized..."+Comparison.isInclude(command));
					// Only commands matched by Comparison.isInclude are checked. For an
					// unauthorized class a system-alert dialog replaces any earlier one, and its
					// OK button posts a "finish" bundle on EventBus; the frame is still written
					// below.
					if(!classinfo.isAuthorized()&&Comparison.isInclude(command)){
						if(mutualHintDialog!=null){
							mutualHintDialog.dismiss();
						}
						mutualHintDialog = new MutualHintDialog(listener.onContext(), true);  
						mutualHintDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
						mutualHintDialog.setMessage(" 互动课堂没有授权不能进行该操作  ");
						mutualHintDialog.show();  
						mutualHintDialog.setOkOnclickListener(new MutualHintDialog.OkOnclickListener() {
							@Override
							public void confirm() {
								mutualHintDialog.dismiss();
								Bundle mBundle	= new Bundle();  
						    	mBundle.putString("msg", "finish");  
						    	EventBus.getDefault().post(mBundle);
							}
						});
					}
					
					// lenthByte(int).byte 发送到服务端
					ops = cmmSocket.getOutputStream();
					
					long time;
					// A frame is a length header from NetUtil.int2byteArray_spin followed by the
					// body; in encrypted mode the header holds the length of the DES output, not
					// of the plain data.
					if(listener.onGetOverMakeSecret()){
						byte[] datades = DecryptUtils.desCrypto(data, "YOUR_KEY","YOUR_IV_"); 
						byte[] dataLength =NetUtil.int2byteArray_spin(datades.length);
						time = System.currentTimeMillis();
						ops.write(dataLength);
						ops.write(datades);
					}else{
						byte[] dataLength =NetUtil.int2byteArray_spin(data.length);
						time = System.currentTimeMillis();
						ops.write(dataLength);
						ops.write(data);
					} 
					Log.i("xxx", "sendData over time..." + (System.currentTimeMillis() - time));  
					isSending = false;

				} else {
					Log.i("www", "sendData   null..." + cmmSocket.isConnected());
					
					// Header-only heartbeat. Plain mode sends 0. Encrypted mode sends -2, except
					// that when pcVersion is 2200 or higher the first heartbeat on each socket
					// sends -3.
					if(!isSending){
								ops = cmmSocket.getOutputStream();
								if(listener.onGetOverMakeSecret()){
									if(NewVersion.pcVersion<2200){
										Log.i("www", "sendData   null 2.1  ...." + cmmSocket.isConnected());
										ops.write(NetUtil.int2byteArray_spin(-2));
									}else{
										Log.i("www", "sendData   null 2.2  ...." + cmmSocket.isConnected()+ " isFirstSend="+isFirstSend);
										if(isFirstSend){
											ops.write(NetUtil.int2byteArray_spin(-3));
											isFirstSend = false;
										}else{
											ops.write(NetUtil.int2byteArray_spin(-2));
										}
									}
								}else{
									ops.write(NetUtil.int2byteArray_spin(0));
								}
								ops.flush(); 
								Log.i("www", "sendData   null...over");
					}
				}

				// Reached after a data frame or a heartbeat; a heartbeat skipped because isSending
				// was set also counts as success.
				tcp_send_exception_count = 0;
				state = true;

			} catch (Exception e) {
				Log.i("www", "sendData..." + e.toString());
				
				isSending = false;

				// The counter only rises while it is 10 or below, so the 12th consecutive failure
				// closes the socket and asks the listener to quit the class.
				if (tcp_send_exception_count > 10) {
					tcp_send_exception_count = 0;
					if (cmmSocket != null) {
						Log.e("error", "line 452 连接中断，请检查网络环境");
						closeSocket();
					}
					listener.onQuitClassAuto();
					e.printStackTrace();
				} else {
					tcp_send_exception_count++;
				}
			}
		} 
		return state;
	}

	public void setComnConntent(boolean flag) {
		isComnConntent = flag;
	}

	/**
	 * Clears the flag first so the loops stop; dropping the thread references lets startRecvThread
	 * create a new receiver after a later restart.
	 */
	public void cutCommunication() {
		isComnConntent = false; 
		if (cmmSocket != null) {
			try {
				cmmSocket.close();
				cmmSocket = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		sendThread = null;
		recvThread = null;
	}

	public class SendThread extends Thread {

		@Override
		public void run() { 
			// Polls without waiting, so it spins while the queue is empty; frames go out
			// unencrypted whatever onGetOverMakeSecret returns.
			while (isComnConntent) {
				try {
					byte[] data = queuedata.poll();
					if (data != null) {
						// lenthByte(int).byte

						ops = cmmSocket.getOutputStream();
						byte[] dataLength =
								NetUtil.int2byteArray_spin(data.length);
						ops.write(dataLength);
						ops.write(data);

						Log.i("www", "sendThread ..." + dataLength + "   " + data);

						ops.flush();
					}
				} catch (Exception e) {
					Log.i("www", "sendThread ..." + e.toString());
					e.printStackTrace();
				}
			}
		}
	}

	// Little-endian bytes to int
	public static int toInt(byte[] bRefArr) {
		// Callers pass the 4-byte header. Example: {0x10, 0x02, 0x00, 0x00} gives 0x10 + (0x02 <<
		// 8) = 16 + 512 = 528.
		int iOutcome = 0;
		byte bLoop;

		for (int i = 0; i < bRefArr.length; i++) {
			bLoop = bRefArr[i];
			iOutcome += (bLoop & 0xFF) << (8 * i);
		}

		return iOutcome;
	}

	public void startRecvThread() {

		// The null check means the listener's connected callback fires once for each receiver that
		// is created.
		if (recvThread == null) {
			Log.i("www", "recvThread start ...");
			if (listener != null)
				listener.onTeacherControlActivityListenerConnected();

			recvThread = new RecvThread();
			recvThread.start();
		}
	}

	public class RecvThread extends Thread {

		/**
		 * Concatenates two arrays; for example, {1,2} and {3} give {1,2,3}.
		 */
		public byte[] byteMerger(byte[] byte_1, byte[] byte_2) {
			byte[] byte_3 =
					new byte[byte_1.length + byte_2.length];
			System.arraycopy(byte_1, 0, byte_3, 0,
					byte_1.length);
			System.arraycopy(byte_2, 0, byte_3,
					byte_1.length, byte_2.length);
			return byte_3;
		}

		@Override
		public void run() { 
			Log.i("fff", "RecvThread start ..."); 
			while (isComnConntent) {
					try {
						// On a dropped socket the listener is told to quit; the cleared socket
						// then makes the next stream access throw, which the outer catch logs.
						if (!cmmSocket.isConnected()) {
							Log.e("error", "line 833  连接中断，请检查网络环境或是否已有教师控制");
							cmmSocket = null;
							listener.onQuitClassAuto();
						}

						int len;
						try {
							ips = cmmSocket.getInputStream();
							// An available() of 0 means no header has arrived yet, so the loop
							// retries at once instead of blocking in read.
							len = ips.available();
							if(len == 0)
								continue;
						} catch (IOException e1) {
							Log.i("fff", "InputStream()  err..." + StackMsgUtil.getStackMsg(e1) + "    " +e1.toString());
							e1.printStackTrace();
							continue;
						}
						
						
						
						len = 0;
						byte[] bufFile = new byte[4];
						if (ips != null) {
							int got = 0;
							// A read may return fewer bytes than asked, so this gathers all 4
							// header bytes; if the stream ends first, len stays 0 and no body is
							// read.
							while (got < 4) {
								int n = ips.read(bufFile, got, 4 - got);
								if (n == -1) {
									break;
								}
								got += n;
							}
							if (got == 4) {
								len = toInt(bufFile);
							}
						}

						if (len > 0) {

							Log.i("fff", "len..." + len);

							int datalen = 0;
							ByteArrayOutputStream outputStream =
									new ByteArrayOutputStream();
							// Reads the body in chunks of at most 8192 bytes; for example, a len
							// of 20000 needs at least 8192, 8192 and 3616 bytes, and short reads
							// just add more rounds. A -1 from read abandons the frame through the
							// outer catch.
							while (datalen < len) {

								if (cmmSocket != null && !cmmSocket.isConnected()) {
									Log.e("error", "line 892  连接中断，请检查网络环境");
									listener.onQuitClassAuto();
									len = 0;
								}

								int blocklen = 1024 * 8;
								byte[] bt = null;

								if (len - datalen > blocklen) {
									bt = new byte[blocklen];
								} else {
									bt = new byte[len - datalen];
								}
								int index = ips.read(bt);
								if (index != -1) {
									outputStream.write(bt, 0, index);
									datalen += index;
								} else {
									throw new IOException("stream closed");
								}
							}
							outputStream.close();

							byte[] bytes = outputStream.toByteArray();

							String result = null;
							Gson gson = new Gson();
							RecvData recvdata;
							try {
								
								if(listener.onGetOverMakeSecret()){
									Log.i("wbt", "加密...0 "+result); 
									result =new String(  DecryptUtils.decrypt(bytes,"YOUR_KEY","YOUR_IV_"),"utf-8");
								}else{
									Log.i("wbt", "未加密...0 "+result); 
									result = new String(bytes, "utf-8");
								}

								if (result != null && result.length() > 0) {
									// A null commandContent is turned into an empty object before
									// Gson parses the text into RecvData.
									result = result.replace("\"commandContent\":null","\"commandContent\":{}");
									recvdata = gson.fromJson(result, RecvData.class); 									
									listener.onResolveTeacherCommand(recvdata);
								}
								
							} catch (Exception e) {
								
								// Any decode or dispatch failure is retried as a DES-encrypted
								// frame whatever the mode; if that also fails, the frame is
								// dropped without a log.
								try{
									Log.i("wbt", "des...0 "+e.toString());
									result =new String(  DecryptUtils.decrypt(bytes,"YOUR_KEY","YOUR_IV_"),"utf-8");
 
									Log.i("wbt", "des...1 "+result); 

									if (result != null && result.length() > 0) {
										result = result.replace("\"commandContent\":null","\"commandContent\":{}");
										recvdata = gson.fromJson(result, RecvData.class); 

										listener.onResolveTeacherCommand(recvdata);
									}
									
								}catch(Exception e2){
									
								}
								
							}  

							Log.i("mmm", "result..." + result);
						}
					} catch (Exception e) {
						Log.i(
								"fff", "recv eorr  ..."
										+ StackMsgUtil.getStackMsg(e) + "   " + e.toString());
					}
			}
		}
	}

	public void addQueuedata(byte[] data) {
		queuedata.add(data);
	}
	
	/**
	 * Heartbeat: sends only the header from the null branch of sendData, and only while the
	 * connection flag is set.
	 */
	public  void checkConnected(){
		if(isComnConntent){
			sendData(null);
		}
	}

	/**
	 * Leaves isComnConntent set, so a run loop that is still going opens a new socket on its next
	 * pass; errors from close are ignored.
	 */
	public void closeSocket() {
		if (cmmSocket != null)
			try {
				cmmSocket.close();
				cmmSocket = null;
			} catch (Exception e) { 
			}
	}
}

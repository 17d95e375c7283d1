/*
 * Opens a TCP connection to a set host and port on its own thread, then hands reading to an inner
 * receiver thread that waits for one length-prefixed message. Both loops run only while the shared
 * volatile flag isComnConntent is true, so it must be set through setComnConntent(true) before
 * start, and clearing it ends both. The receiver reads a 4-byte little-endian length and then the
 * body. It decodes the body as UTF-8, or decrypts it first if that fails, then closes the
 * connection and passes the text to the listener. Failed connection attempts are retried, and the
 * last failure is reported through onNetError.
 */
package com.cylalix.eschoolbag.teachercontroller.newversion.thread;

import android.util.Log;
import android.widget.TextView;

import com.cylalix.eschoolbag.teachercontroller.service.StackMsgUtil;
import com.cylalix.eschoolbag.teachercontroller.util.DecryptUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class ScanConnectThread extends Thread {
	/**
	 * Loop condition for both this thread and RecvThread; it starts false.
	 */
	volatile boolean isComnConntent = false;
	public volatile Socket cmmSocket = null;// 客户端连接
	InputStream ips;
	OutputStream ops;
	RecvThread recvThread=null;
	private String ip=null;
	private int port=0;
	/**
	 * Connection attempts left; it is not reset after a successful connect.
	 */
	private int reConnectNum=3;
	boolean isSending=false;
	public ScanConnectThread(String ip,int port,TextView test) {
		setIpPort(ip, port);
	}

	private OnScanConnectThreadListener listener;
	public void setOnScanConnectThreadListener(OnScanConnectThreadListener l) {
		this.listener = l;
	}

	public void log(String msg) {
		Log.d("ScanConnectThread", msg);
	}

	public void setIpPort(String scanIp, int scanPort) {
		log("setIpPort scanIp="+scanIp+" scanPort="+scanPort);
		this.ip = scanIp;
		this.port = scanPort;
		
	}

	@Override
	public void run() {
		super.run();
		// If the flag is still false when start() runs, this loop is skipped and no connection is
		// made.
		while (isComnConntent) {
			try {
				if(cmmSocket==null){
					log("ScanConnectThread cmmSocket  Connected() 1...");
					cmmSocket = new Socket(ip, port);
					// Reads block for at most 10 seconds, then throw SocketTimeoutException, which
					// RecvThread's outer catch absorbs before it loops again.
					cmmSocket.setSoTimeout(10000);
					cmmSocket.setKeepAlive(true);
				}
				if (cmmSocket.isConnected()) {
					isComnConntent = true;
					// Runs on each pass while connected, but after the first call it does nothing
					// because recvThread is already set.
					startRecvThread();
				} else {
					log("ScanConnectThread cmmSocket  Connected() 3...");
					cmmSocket.close();
					cmmSocket = null;
				}

			} catch (Exception e) {
				e.printStackTrace();
				log("ScanConnectThread  ..."+ StackMsgUtil.getStackMsg(e));
				log("ScanConnectThread line 724 注意、连接断开。。。");
				// Trace with the counter at 3: the first failure leaves 2, the second leaves 1,
				// and the third reports onNetError and ends the thread, so there are three
				// attempts in all.
				if(reConnectNum>1){
					cmmSocket=null;
					reConnectNum--;
					continue;
				}else{
					cmmSocket=null;
					if(listener!=null){
						listener.onNetError();
					}
					break;
				}
			
			}

		}
	}

	public void setComnConntent(boolean flag) {
		this.isComnConntent = flag;
	}

	/**
	 * Clearing the flag first lets both loops exit on their next check, and closing the socket
	 * unblocks any pending read.
	 */
	public void cutCommunication() {// 断开连接
		isComnConntent = false;
		if (cmmSocket != null) {
			try {
				cmmSocket.close();
				cmmSocket = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		this.recvThread = null;
	}

	/**
	 * Little-endian: index 0 is the lowest byte, so {0x10,0,0,0} gives 16 and {0x00,0x01,0,0}
	 * gives 256. A high bit set in the last byte gives a negative result.
	 */
	public static int toInt(byte[] bRefArr) {
		int iOutcome = 0;
		byte bLoop;
		for (int i = 0; i < bRefArr.length; i++) {
			bLoop = bRefArr[i];
			iOutcome += (bLoop & 0xFF) << (8 * i);
		}
		return iOutcome;
	}

	/**
	 * 接收数据的线程
	 */
	public class RecvThread extends Thread {
		
		public byte[] byteMerger(byte[] byte_1, byte[] byte_2){  
		    byte[] data = new byte[byte_1.length+byte_2.length];  
		    System.arraycopy(byte_1, 0, data, 0, byte_1.length);  
		    System.arraycopy(byte_2, 0, data, byte_1.length, byte_2.length);  
		    return data;  
		}  
		@Override
		public void run() {
			log("ScanConnectThread RecvThread start ...");
			while (isComnConntent) {
				try {
					if (!cmmSocket.isConnected()) {
						log("ScanConnectThread line 833  连接中断，请检查网络环境或是否已有教师控制");
						cmmSocket = null;
					}
					int len = 0;
					try {
						ips = cmmSocket.getInputStream();
						int availableLength = ips.available();
						// Nothing has arrived yet, so it polls again without blocking.
						if (availableLength == 0) {
							continue;
						}
					} catch (IOException e1) {
						log("ScanConnectThread InputStream()  err..."+ StackMsgUtil.getStackMsg(e1) +"    "+e1.toString());
						e1.printStackTrace();
						continue;
					}
				
					byte bufFile[] = new byte[4];
					/* 读取数据长度（4字节，低位在前） */
					if (ips != null) {
						// readFully blocks until all 4 bytes are read, or throws EOFException if
						// the stream ends first.
						new DataInputStream(ips).readFully(bufFile);
						len = toInt(bufFile);
						
					}
					// A length of zero or less skips body reading, and the loop goes back to
					// polling.
					if (len > 0) {
						// 接受数据长度
						log("ScanConnectThread len..." + len);
						// 读取数据
						
						int datalen = 0;
						ByteArrayOutputStream outputStream = new ByteArrayOutputStream();  
					        while (datalen < len) {  
					        	if (cmmSocket != null && !cmmSocket.isConnected()) {
									log("ScanConnectThread line 892  连接中断，请检查网络环境");
									len=0;
									listener.onResult(null);
								}
					            // 依次取出len个字节存入字节数组  
					        	byte bt[] ;
					        	// Reads in chunks of at most 8192 bytes; for len 20000 the chunks
					        	// are 8192, 8192, then 3616.
					        	if(len-datalen>8192){
					        		bt=new byte[8192];
					        	}else{
					        		 bt = new byte[len-datalen];  
					        	}
					        	
					        	// read may return fewer bytes than asked, so datalen counts what
					        	// actually arrived.
					        	int index   = ips.read(bt);
					        	if(index==-1){
					        		closeThead();
					        		return;
					        	}
					            outputStream.write(bt, 0, index);
					            datalen+=index;
					        }  
					        outputStream.close();  
					        byte[] bytes = outputStream.toByteArray();  
					      
					        String result=null;
					        try {
								// newDecoder() reports malformed input by throwing instead of
								// replacing it, which is what sends non-UTF-8 data into the
								// decrypt branch.
								result = Charset.forName("UTF-8").newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
								Log.e("eee", "test...."+result);
								log("result="+result +" ****");
								// The connection is closed before the callback, so each connection
								// delivers at most one message.
								closeThead();
								listener.onResult(result);
							} catch (Exception e) {
							 
								try {
									log("ScanConnectThread des...0 "+e.toString());
									// Second attempt: decrypt with two fixed key strings, then
									// decode. If this fails too, the error is swallowed and
									// nothing reaches the listener.
									bytes=DecryptUtils.decrypt(bytes, "SECRET_1", "SECRET_2");
									result = new String(bytes, "utf-8");
									log("ScanConnectThread des...1 "+result);
									log("result="+result +" ****");			
									closeThead();
									listener.onResult(result);
								} catch (Exception e1) {
								}  
							}  
					      
							log("ScanConnectThread result..." + result);
						
					} 

				} catch (Exception e) {
					log("ScanConnectThread recv eorr  ..."+StackMsgUtil.getStackMsg(e) +"   "+e.toString());
				}
			}
		}
	}

	public interface OnScanConnectThreadListener {
		void onResult(String result);
		void onNetError();
	
	}

	/**
	 * The null check stops a second receiver from starting while one is referenced.
	 */
	public void startRecvThread() {
		if (recvThread == null) {
			log("ScanConnectThread recvThread start ...");
			recvThread = new RecvThread();
			recvThread.start();
		}
	}
	/**
	 * Only drops the reference; the thread itself stops when isComnConntent becomes false.
	 */
	public void stopRecvThread() {
		if (recvThread != null) {
			this.recvThread =null;
		}
	}

	/**
	 * Runs in this order: close the socket, clear the loop flag, then release the receiver
	 * reference.
	 */
	public void closeThead() {
		closeSocket();
		setComnConntent(false);
		stopRecvThread();
	}

	public void closeSocket() {
		if (cmmSocket != null) {
			try {
				cmmSocket.close();
				cmmSocket = null;
			} catch (Exception e) {
				 
			}
		}
	}

}

/*
 * Receives UDP datagrams on port 6667 on whatever thread runs it and passes each one's text to the
 * handler in a Message bundle under "msg". setHandler must come before run, and setLife(false)
 * stops the loop.
 */
package com.velvara.netsdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

public class UdpServer implements Runnable{
	private byte[] buffer = new byte[512]; 
	private static final int PORT = 6667;  
	private Handler handler;
	private volatile boolean life = true;
	private volatile DatagramSocket socket;
	public boolean isLife() {
		return life;
	}
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	public void setLife(boolean life) {
		this.life = life;
		// Closing the socket ends a receive that is waiting, so the port is free at once.
		if(!life && socket != null){
			socket.close();
		}
	}

	@Override
	public void run() {
		DatagramPacket dPacket = new DatagramPacket(buffer, buffer.length);  
		// Storing the socket in the field lets setLife close it from another thread;
		// try-with-resources closes it when the loop ends.
		try (DatagramSocket dSocket = socket = new DatagramSocket(PORT)) {  
			while(life){
				try {  
					dSocket.receive(dPacket); //在接收到数据报之前一直阻塞  
					String recvData = new String(dPacket.getData(), 0, dPacket.getLength());
					Bundle b = new Bundle();
					b.putString("msg", recvData);
					Message msg = new Message();
					msg.setData(b);
					handler.sendMessage(msg);//发送数据
				} catch (IOException e){
					e.printStackTrace();  
				}  
			}
		}catch (SocketException e){  
			// If binding the port fails, run ends here without receiving anything.
			e.printStackTrace();  
		}  
	}  
}

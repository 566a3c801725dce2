/*
 * Runs one non-blocking socket connection to the push server on its own thread, driven by a single
 * Selector. run() connects to the host and port from PushSettings, then loops: handleConn
 * completes the connect and queues the HS message, readMsg rebuilds length-prefixed UTF-8 frames
 * and dispatches each decoded DeviceMessage, and sendMsg writes one queued message per pass with
 * the same 4-byte big-endian prefix. Other threads call queueMsg and setQuitFlag, which wake the
 * selector. Failures go to PushConnManager.handleException unless a quit was requested. The reader
 * fields persist across calls because one frame can arrive over several reads.
 */
package com.mivaro.cloud.push.pushservice;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import com.mivaro.cloud.push.pushservice.jsonmsgprotocol.DeviceMessage;
import com.mivaro.cloud.push.pushservice.jsonmsgprotocol.DeviceMessage.Type;
import com.mivaro.cloud.push.pushservice.util.LogUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.channels.UnresolvedAddressException;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

class PushThread extends Thread {

	private static final String TAG = "PushThread";

	private PushConnManager mPushConnManager;
	private Selector mSelector;
	/**
	 * The reader alternates between reading the 4-byte length header and reading the payload.
	 */
	private final int STATE_READ_LEN = 0;
	private final int STATE_READ_DATA = 1;
	private int mState = STATE_READ_LEN;
	private byte[] mBytes;
	/**
	 * Bytes expected in the current phase: 4 for the header, then the decoded payload length.
	 */
	private int mTotalLen = 4;
	/**
	 * Bytes of the current phase already read into mBytes.
	 */
	private int mOffset = 0;
	/**
	 * Set by setQuitFlag from another thread; it stops the loop and suppresses handleException
	 * after a deliberate quit.
	 */
	private boolean mQuitFlag = false;

	private PowerManager.WakeLock mPartialWakeLock;
	/**
	 * Filled by queueMsg on caller threads and drained only by sendMsg on this thread.
	 */
	private LinkedBlockingQueue<DeviceMessage> mMsgQueue = new LinkedBlockingQueue<DeviceMessage>();

	PushThread(PushConnManager a_push_conn_param) {
		mPushConnManager = a_push_conn_param;
		PowerManager pm = (PowerManager) mPushConnManager.getContext()
				.getSystemService(Context.POWER_SERVICE);
		// Partial wake lock, held briefly while queueing, quitting and reading, to keep the CPU
		// running during that work.
		mPartialWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				"Push");
		setName("PushService-PushThread");
	}

	/**
	 * On success, cancels the pending send timeout, marks the manager connected, queues the HS
	 * handshake and clears the connecting flag. Returns false when the connect is still pending or
	 * fails, which ends the loop in run().
	 */
	private boolean handleConn(SocketChannel a_socket_channel_param) {
		boolean result = true;
		try {
			if (a_socket_channel_param.finishConnect()) {
				LogUtil.i(TAG, "连接成功:"
						+ a_socket_channel_param.socket()
								.getLocalSocketAddress());
				mPushConnManager.removeSendTimeoutRunnable();
				mPushConnManager.setConnected(true);
				mPushConnManager
						.sendMsg(DeviceMessage.getMessage(Type.HS));
				mPushConnManager.setConnecting(false);
			}else{
				result = false;
			}
		} catch (IOException e) {
			LogUtil.e(TAG, "PushThread conn exception: " + e);
			result = false;
			mPushConnManager.setConnecting(false);
			if (!mQuitFlag) {
				mPushConnManager.handleException();
			}
		}

		return result;
	}

	private boolean hasMsg() {
		return mMsgQueue.size() > 0;
	}

	private boolean readMsg(SocketChannel a_socket_channel_param) {
		boolean result = true;

		try {

			if (mState == STATE_READ_LEN) {
				// A new array is allocated only at the start of a phase; partial reads keep
				// filling the same array from mOffset.
				if (mOffset == 0)
					mBytes = new byte[mTotalLen];
				// The buffer is sized to the bytes still missing, so a read never takes bytes from
				// the next frame; with 1 of 4 header bytes read, it asks for 3.
				ByteBuffer byteBuffer = ByteBuffer.allocate(mTotalLen - mOffset);
				int count = a_socket_channel_param.read(byteBuffer);
				if (count == -1) {
					LogUtil.d(TAG, "socket读取信息出错...,信息长度为-1");
					result = false;
					if (!mQuitFlag) {
						mPushConnManager.handleException();
					}
				} else {
					byteBuffer.flip();
					LogUtil.i(TAG, "正在读取信息..." + mOffset + " " + count + " "
							+ byteBuffer.remaining());
					byteBuffer.get(mBytes, mOffset, count);
					mOffset += count;

					if (mOffset == mTotalLen) {
						// big-endian 4-byte length prefix of the following message
						mTotalLen = (mBytes[0] & 0xff) << 24
								| (mBytes[1] & 0xff) << 16
								| (mBytes[2] & 0xff) << 8 | (mBytes[3] & 0xff);
						LogUtil.d(TAG, "读取的信息长度是:" + mTotalLen);
						// Payloads longer than 2048 bytes are refused and end the connection; for
						// example, header bytes 00 00 08 01 give 2049.
						if (mTotalLen > 2048) {
							result = false;

							if (!mQuitFlag) {
								mPushConnManager.handleException();
							}

						} else {
							mOffset = 0;
							mState = STATE_READ_DATA;
						}
					}
				}
			} else if (mState == STATE_READ_DATA) {
				if (mOffset == 0)
					mBytes = new byte[mTotalLen];
				ByteBuffer byteBuffer = ByteBuffer.allocate(mTotalLen - mOffset);
				int count = a_socket_channel_param.read(byteBuffer);
				if (count == -1) {
					LogUtil.d(TAG, "socket 连接已经关闭...");
					result = false;

					if (!mQuitFlag) {
						mPushConnManager.handleException();
					}
				} else {
					byteBuffer.flip();
					byteBuffer.get(mBytes, mOffset, count);
					mOffset += count;
					if (mOffset == mTotalLen) {
						// The whole payload has arrived and is decoded as UTF-8 text.
						String backupStr = new String(mBytes,"UTF-8");
						mPushConnManager.removeSendTimeoutRunnable();
						LogUtil.d(TAG, "收到信息:" + backupStr.toString());
						DeviceMessage recvMsg = DeviceMessage
								.decode(backupStr);
						recvMsg.dispatch();
						// A successful receive resets the retry count, and the reader goes back to
						// expecting a 4-byte header.
						mPushConnManager.setRetryTimes(0);
						mTotalLen = 4;
						mOffset = 0;
						mState = STATE_READ_LEN;
					}
				}
			}

		} catch (IOException e) {
			result = false;
			LogUtil.e(TAG, "PushThread readMsg exception: " + e);
			if (!mQuitFlag) {
				mPushConnManager.handleException();
			}
		}

		return result;
	}

	/**
	 * Sends at most one queued message per call and returns false only on an encoding or write I/O
	 * error.
	 */
	private boolean sendMsg(SocketChannel a_socket_channel_param) {
		DeviceMessage sendMsg = null;
		boolean result = true;

		// Only this thread takes from the queue, so take() after a non-empty size check does not
		// block.
		if (mMsgQueue.size() > 0) {
			try {
				sendMsg = mMsgQueue.take();
			} catch (InterruptedException e) {
				LogUtil.e(e);
			}
		}

		if (sendMsg != null) {
			try {
				
				// Messages that need a reply restart the send timeout; the connect and a completed
				// receive cancel it.
				if (sendMsg.isNeedReply()) {
					mPushConnManager.removeSendTimeoutRunnable();
					mPushConnManager.scheduleSendTimeoutRunnable();
				}

				
				byte[] data = sendMsg.encode().getBytes("utf-8");
				LogUtil.d(TAG, "正在发送信息:" + sendMsg.toString()+" msg.content:"+new String(data));
				int len = data.length;
				LogUtil.i(TAG, "发送信息的长度是:" + len);
				// Same big-endian prefix that readMsg parses; for example, len 300 gives bytes 00
				// 00 01 2C.
				byte msgByte[] = new byte[] { (byte) (len >> 24),
						(byte) (len >> 16), (byte) (len >> 8), (byte) len };
				byte msgs[] = new byte[data.length + msgByte.length];
				System.arraycopy(msgByte, 0, msgs, 0, msgByte.length);
				System.arraycopy(data, 0, msgs, msgByte.length, data.length);
				a_socket_channel_param.write(ByteBuffer.wrap(msgs));

			} catch (IOException e) {
				result = false;
				LogUtil.e(TAG, "sendMsg exception: " + e);

				if (!mQuitFlag) {
					mPushConnManager.handleException();
				}

			}
		}

		return result;
	}

	/**
	 * Callable from any thread. wakeup makes a blocked select() return so the loop sends the
	 * message; before the selector opens, the message simply waits in the queue.
	 */
	public void queueMsg(DeviceMessage msg) {

		mPartialWakeLock.acquire();
		LogUtil.i(TAG, "向消息队列中压入要发送的信息:" + msg.toString());
		mMsgQueue.add(msg);
		if (mSelector != null && mSelector.isOpen()) {
			LogUtil.i(TAG, "正在打开socket信道...");
			mSelector.wakeup();
		}
		mPartialWakeLock.release();
	}

	@Override
	public void run() {
		boolean success = true;
		SocketChannel sc = null;
		try {
			sc = SocketChannel.open();
			sc.configureBlocking(false);
			LogUtil.e(TAG, "正在进行服务器连接:IP "+PushSettings.getSocketServer());
			
			mPushConnManager.removeSendTimeoutRunnable();
			// The node connect timeout is started before the non-blocking connect, whose
			// completion is reported later as OP_CONNECT.
			mPushConnManager.scheduleNodeIpConnTimeoutRunnable();
			sc.connect(new InetSocketAddress(PushSettings.getSocketServer(),
					PushSettings.getSocketPort()));
		} catch (UnresolvedAddressException e) {
			LogUtil.e(TAG, new StringBuilder().append("Connecting exception: ").append(e).toString());
			mPushConnManager.setConnecting(false);
			mPushConnManager.handleException();
			return;
		} catch (IOException e) {
			LogUtil.e(TAG, new StringBuilder().append("Connecting exception: ").append(e).toString());
			mPushConnManager.setConnecting(false);
			mPushConnManager.handleException();
			return;
		}
		try {

			// On SDK levels below 10, IPv4 addresses are preferred before the selector is opened.
			if (Build.VERSION.SDK_INT < 10) {
				LogUtil.d(TAG, "修复android 2.2使用socket产生java.net.SocketException: Bad address family的异常");
				System.setProperty("java.net.preferIPv6Addresses", "false");
			}

			mSelector = Selector.open();
			sc.register(mSelector, SelectionKey.OP_CONNECT);

			while (true) {
				LogUtil.i(TAG, "正在监听连接信息...");
				// With messages queued, selectNow polls so sending isn't held up; otherwise select
				// blocks until the socket is ready or a wakeup arrives.
				if ((hasMsg() ? mSelector.selectNow() : mSelector.select()) > 0) {
					LogUtil.i(TAG, "监听到连接回应..");
					Iterator<SelectionKey> iterator = mSelector
							.selectedKeys().iterator();
					while (iterator.hasNext()) {
						SelectionKey selectionKey = iterator.next();
						if (selectionKey.isConnectable()) {
							SocketChannel socketChannel = (SocketChannel) selectionKey
									.channel();
							success = handleConn(socketChannel);
							// After connecting, interest switches to reads only; writes go
							// straight through sendMsg, not through OP_WRITE.
							if (success)
								selectionKey.interestOps(SelectionKey.OP_READ);
						} else if (selectionKey.isReadable()) {
							mPartialWakeLock.acquire();
							try {
							LogUtil.i(TAG, "正在读取信息...");
							success = readMsg(((SocketChannel) selectionKey
									.channel()));
							selectionKey.interestOps(SelectionKey.OP_READ);
							} finally {
							mPartialWakeLock.release();
							}
						}
						// Handled keys must be removed from the selected set, or the selector
						// reports them again on the next pass.
						iterator.remove();
					}

					// success holds the result of the last key handled in this pass.
					if (!success) {
						LogUtil.i(TAG, "socket读取信息失败...");
						break;
					}
				}

				if (hasMsg()) {
					success = sendMsg(sc);
					if (!success) {
						LogUtil.i(TAG, "socket发送信息失败...");
						break;
					}

				}

				// Checked after sending, so a queued message can still go out in the pass where a
				// quit is seen.
				if (mQuitFlag) {
					LogUtil.i(TAG, "正在退出连接...");
					break;
				}
			}

			LogUtil.e(TAG, "连接退出成功...");
			// Reached only by one of the breaks above.
			mSelector.close();
			sc.close();
		} catch (UnresolvedAddressException e) {
			LogUtil.e(TAG, new StringBuilder().append("Connecting exception: ").append(e).toString());
			mPushConnManager.setConnecting(false);
			mPushConnManager.handleException();
		} catch (IOException e) {

			LogUtil.e(TAG, new StringBuilder().append("Connecting exception: ").append(e).toString());
			mPushConnManager.setConnecting(false);
			mPushConnManager.handleException();

		} catch (Exception e) {
			LogUtil.e(TAG, new StringBuilder().append("Connecting exception: ").append(e).toString());
			mPushConnManager.setConnecting(false);
			mPushConnManager.handleException();
		}
	}

	/**
	 * Sets the flag and wakes the selector so run() reaches the quit check and closes the channel.
	 */
	public void setQuitFlag() {
		mPartialWakeLock.acquire();
		mQuitFlag = true;
		if (mSelector != null && mSelector.isOpen()) {
			mSelector.wakeup();
		}
		mPartialWakeLock.release();
	}
}

/*
 * Server reply to a handshake, holding one integer result under key R. dispatch acts on it through
 * the PushConnManager singleton. Result 20 marks the handshake as successful and clears the stored
 * error socket server. Result 40 or 41 clears the channel token, marks failure, stops the
 * connection and restarts PushService with a START action. Any other result is only logged.
 */
package com.mivaro.cloud.push.pushservice.jsonmsgprotocol;

import android.content.Intent;

import com.mivaro.cloud.push.pushservice.PushConnManager;
import com.mivaro.cloud.push.pushservice.PushService;
import com.mivaro.cloud.push.pushservice.PushSettings;
import com.mivaro.cloud.push.pushservice.TokenRequestManager;
import com.mivaro.cloud.push.pushservice.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HandshakeResponse extends DeviceMessage {
	private static final String HS_RESULT = "R";
	
	private int result;

	@Override
	public void dispatch() {
		super.dispatch();
		LogUtil.i(TAG, "收到握手的服务器回应用值:" + result);
		int errorCode = result;
		PushConnManager pcm = PushConnManager.getInstance();
		if (errorCode == 20) {//握手成功
			pcm.setHandshakeSuc(true);
			PushSettings.clearErrorSocketServer();
		}else if(errorCode==40 || errorCode == 41){//CHANNEL_TOKEN错误
			//清空Token
			TokenRequestManager.getInstance().setChannelToken(null);
			pcm.setHandshakeSuc(false);
			// The connection is stopped before the service is started again.
			pcm.stop();
			//重新启动服务
			Intent in = new Intent("com.mivaro.cloud.push.pushservice.action.START");
			in.setClass(pcm.getContext(), PushService.class);
			try {
				pcm.getContext().startService(in);
			} catch (Exception e) {
				// If startService fails, the failure is logged and dispatch returns with the
				// connection stopped.
				LogUtil.e(TAG, "HandshakeResponse.dispatch startService exception: " + e);
			}
		}
	}

	@Override
	protected void from(final JSONObject jObj) throws JSONException {
		setResult(jObj.getInt(HS_RESULT));
	}

	public int getResult() {
		return result;
	}

	@Override
	protected Type getType() {
		return Type.HSR;
	}

	public void setResult(final int result) {
		this.result = result;
	}

	@Override
	protected JSONObject to() throws JSONException {
		final JSONObject json = new JSONObject();
		json.put(HS_RESULT, result);
		return json;
	}

	@Override
	public String toString() {
		return "HandshakeResponse [result=" + result + "]";
	}
}

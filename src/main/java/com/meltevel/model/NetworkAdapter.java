/*
 * Posts a SOAP payload over HTTP on a background AsyncTask, turns the XML reply into nested maps
 * with XCXMLParser, and hands a byte status plus the parsed data back through SOAPCallback.
 * getData starts one task per call. doInBackground fills the task's fields, and onPostExecute
 * reads them once the work is over. hasConnection is a separate check of whether Wi-Fi, mobile or
 * the active network is connected.
 */
package com.meltevel.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.meltevel.utils.Debug;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NetworkAdapter implements NetworkConstants {
	/**
	 * Sixty seconds, used for the connect, read and write timeouts of each request's client.
	 */
	public final int CONNECTION_TIMEOUT = 60000;
	public final static String APPLICATION_SOAP_XML_CHARSET_UTF_8 = "application/soap+xml;charset=UTF-8;";

	public interface SOAPCallback {
		public void getSoapObject(byte errorCode, Object data);
	}

	/**
	 * Each call builds a new task, so no callback or result is shared between requests; the params
	 * must keep this order: url, action, payload, callback.
	 */
	public void getData(String baseUrl, String soapAction, String payLoad, SOAPCallback soapCallback) {
		GetData getDataTask = new GetData();
		getDataTask.execute(baseUrl, soapAction, payLoad, soapCallback);
	}

	private class GetData extends AsyncTask<Object, Integer, Byte> {
		private XCXMLParser mParser;
		private SOAPCallback callback;
		private String soapAction;
		private Object respData;

		/**
		 * Runs on the main thread after doInBackground, which set callback and respData; a null
		 * callback simply drops the result.
		 */
		@Override
		protected void onPostExecute(Byte result) {
			super.onPostExecute(result);
			if (callback != null) {
				Debug.e("result::::::::::::::::", "" + result);
				callback.getSoapObject(result, respData);
			}
		}

		@Override
		protected Byte doInBackground(Object... params) {
			final String baseUrl = (String) params[0];
			soapAction = (String) params[1];
			final String payLoad = (String) params[2];
			Debug.e("url::::::::::::::::", baseUrl);
			Debug.e("payload ::::::::::::::::", payLoad);
			callback = (SOAPCallback) params[3];
			mParser = new XCXMLParser();

			try {
				// The SOAP action goes into the content type, so action Foo gives
				// application/soap+xml;charset=UTF-8;action="Foo".
				MediaType SOAP_XML = MediaType.parse(APPLICATION_SOAP_XML_CHARSET_UTF_8 + "action=\"" + soapAction
						+ "\"");
				RequestBody requestBody = RequestBody.create(SOAP_XML, payLoad);
				Request request = new Request.Builder().url(baseUrl).post(requestBody).build();
				OkHttpClient httpClient = new OkHttpClient.Builder()
						.readTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
						.writeTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
						.connectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS).build();
				Response httpResponse = httpClient.newCall(request).execute();
				InputStream is = httpResponse.body().byteStream();
				respData = mParser.parseXml(is);
				mParser = null;

			} catch (SocketTimeoutException | SSLException e) {
				// Timeouts and TLS failures give ERROR_SOCKET_TIMEOUT, and every other failure, an
				// XML parse error included, gives ERROR_NETWORK_NOT_AVAILABLE; respData then stays
				// null.
				return ERROR_SOCKET_TIMEOUT;
			} catch (IOException e) {
				return ERROR_NETWORK_NOT_AVAILABLE;
			} catch (Exception e) {
				return ERROR_NETWORK_NOT_AVAILABLE;
			}

			// The HTTP status code is not examined, only whether the body parses.
			return NetworkErrorConstants.HTTP_SUCCESS;
		}
	}

	/**
	 * Checks Wi-Fi, then mobile, then the active network, and returns false only when none of the
	 * three is connected; a null NetworkInfo counts as not connected.
	 */
	public boolean hasConnection(Context context) {
		boolean result = true;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiNetwork == null || !wifiNetwork.isConnected()) {
			NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

			if ((mobileNetwork == null) || (mobileNetwork.isConnected() == false)) {
				NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
				if ((activeNetwork == null) || (activeNetwork.isConnected() == false)) {
					result = false;
				}
			}
		}
		return result;
	}
}

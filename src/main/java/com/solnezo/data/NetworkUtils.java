/*
 * Static helpers for network access: building authenticated HTTP GET and PUT requests, checking
 * connectivity, and saving a remote file to disk. Each request call creates its own client and
 * attaches the same Basic authorization value. It returns the raw response, leaving status checks
 * and body reading to the caller.
 */
package com.solnezo.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.ByteArrayBuffer;

public class NetworkUtils {
	public static final String TAG = NetworkUtils.class.getSimpleName();
    public static final String USER_AGENT = "Android agent";
    
	private static final String BASE_AUTHORIZATION_DATA = "USERNAME:PASSWORD";
	
	public static HttpResponse sendPutRequest(String url, String content) throws IOException { 
		HttpClient httpClient = new DefaultHttpClient();
		HttpPut httpPut = new HttpPut(url);
	    // The header value is "Basic " followed by the Base64 of the credential string; NO_WRAP
	    // keeps the encoding on one line so no newline lands inside the header.
	    final String authVal = "Basic " + Base64.encodeToString(BASE_AUTHORIZATION_DATA.getBytes(), Base64.NO_WRAP);
		httpPut.setHeader("Authorization", authVal);
		httpPut.setParams(httpPut.getParams().setParameter("Authorization", authVal));
		
		// With null content the PUT is sent without a body; otherwise the string is sent as UTF-8
		// JSON.
		if(content != null) {
			StringEntity se = new StringEntity(content, "UTF-8");
			se.setContentType("application/json; charset=UTF-8");
			httpPut.setEntity(se);
		}		
		return  httpClient.execute(httpPut);
	}
	
	public static HttpResponse sendGetRequest(String url) throws IOException { 
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
	    final String authVal = "Basic " + Base64.encodeToString(BASE_AUTHORIZATION_DATA.getBytes(), Base64.NO_WRAP);
		httpGet.setHeader("Authorization", authVal);
		httpGet.setParams(httpGet.getParams().setParameter("Authorization", authVal));

		return httpClient.execute(httpGet);
	}

	public static boolean isOnline(Context context) {
		boolean retValue = false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// True only when there is an active network that reports itself connected; no active
		// network gives false.
		if(cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()) {
			retValue = true;
		}
		return retValue;
	}

	/**
	 * Downloads image online
	 */
	public static void downloadImage(String thumb, File listPhoto) throws IOException  {
		URL url = new URL(thumb);
		URLConnection ucon = url.openConnection();
		InputStream is = ucon.getInputStream();
		BufferedInputStream bis = new BufferedInputStream(is);
		ByteArrayBuffer baf = new ByteArrayBuffer(50);
		int current;
		try {
			// The whole file is collected in a growable in-memory buffer before anything is
			// written, and the input stream is closed even if reading fails.
			while ((current = bis.read()) != -1) {
				baf.append((byte) current);
			}
		} finally {
			bis.close();
		}

		// The target file is opened only after the download has finished, so a failed download
		// leaves an existing file untouched.
		FileOutputStream fos = new FileOutputStream(listPhoto);
		try {
			fos.write(baf.toByteArray());
		} finally {
			fos.close();
		}
	}
}

/*
 * Wraps the Apache HTTP client for GET, POST, PUT and DELETE calls. Each call builds a new client
 * and gives it the static cookieStore left by the previous call, so cookies such as a session
 * carry across requests; when it finishes, it saves the client's store back. Each method stores
 * the body only when the status is 200. Other statuses and I/O errors are logged, and the result
 * field is returned as it stands.
 */
package com.utils;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpRestful {
	/**
	 * Shared by every instance; null until the first request completes, so the first request goes
	 * out with no stored cookies.
	 */
	public static CookieStore cookieStore;
	/**
	 * Kept per instance across calls, so a call that fails returns whatever an earlier successful
	 * call on the same instance stored, or null if none did.
	 */
	private String result=null;
	
	public String Get(String URI,List<NameValuePair> params){
		String strParam = "";
		
		DefaultHttpClient httpClient = getHttpClient();
		try {
			if(params!=null){
				for(int i=0;i<params.size();i++){
					// Names and values are URL-encoded as UTF-8 and joined by &, so the pairs (q,
					// a b) and (p, 2) give q=a+b&p=2.
					strParam += URLEncoder.encode(params.get(i).getName(), "UTF-8") + "=" + URLEncoder.encode(params.get(i).getValue(), "UTF-8");
					if(i!=params.size()-1)
						strParam += "&";
				}
				// With a null params list the URI is sent unchanged; an empty list still appends a
				// bare question mark.
				URI += "?"+strParam;
			}
		   
		   HttpGet httpGet = new HttpGet(URI);
		   HttpResponse httpResponse = httpClient.execute(httpGet);
		   if(httpResponse.getStatusLine().getStatusCode() == 200) {   // 查詢成功
			   // The body text is turned back into ISO-8859-1 bytes and decoded as UTF-8, so a
			   // UTF-8 body that was read as Latin-1 comes out as proper text.
			   result = new String(EntityUtils.toString(httpResponse.getEntity()).getBytes("ISO-8859-1"),"utf-8");
		   } else {
		    Log.i("JSON_client", "httpResponse : " + httpResponse.getStatusLine().getStatusCode() );
		   }
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Saved even after an error, so the next request reuses whatever cookies this client held.
		cookieStore = httpClient.getCookieStore();
		return result;
	}
	
	public String Post(String URI,List<NameValuePair> params)
	{
		DefaultHttpClient httpClient = getHttpClient();
		HttpPost httpPost= new HttpPost(URI);
		try{
			MultipartEntity entity;
			entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			// Every pair becomes a multipart part: a pair named file is read as a local file path
			// and uploaded as a file part, and all others go as UTF-8 text. A null params list
			// throws inside the try and lands in the generic catch.
			for(int i=0;i<params.size();i++){
				if(params.get(i).getName().equals("file")){
					File f = new File(params.get(i).getValue());
					FileBody fileBody = new FileBody(f);
					entity.addPart("file", fileBody);
				}else{
					entity.addPart(params.get(i).getName(),
							new StringBody(params.get(i).getValue(), Charset.forName("UTF-8")));
				}
			}
			
			httpPost.setEntity(entity);
		 
		   HttpResponse httpResponse = httpClient.execute(httpPost);
		   if(httpResponse.getStatusLine().getStatusCode() == 200)		// 頁面回應狀態值為200時成功
		   {
		    result = EntityUtils.toString(httpResponse.getEntity());	// 取資料
		    Log.d("JSON_client Result", result);
		   }
		   else
		   {
		    Log.i("JSON_client", "httpResponse : " + httpResponse.getStatusLine().getStatusCode() );
		   }
		}
		catch(ClientProtocolException e)
		{
		   Log.i("JSON_client", "[ ERROR ]ClientProtocolException e : " + e.getMessage());
		}
		catch(IOException e)
		{
		   Log.i("JSON_client", "[ ERROR ]IOException e : " + e.getMessage());
		}
		catch(Exception e)
		{
		   e.printStackTrace();
		}
		cookieStore = httpClient.getCookieStore();
		return result;
	}
	
	public String Put(String URI,List<NameValuePair> params)
	{
		DefaultHttpClient httpClient = getHttpClient();
		HttpPut httpPut = new HttpPut(URI);
		try{
			// PUT sends params as a URL-encoded UTF-8 form body rather than multipart, so file
			// parts are only built by Post.
			httpPut.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		   HttpResponse httpResponse = httpClient.execute(httpPut);
		   if(httpResponse.getStatusLine().getStatusCode() == 200)		// 頁面回應狀態值為200時成功
		   {
		    result = EntityUtils.toString(httpResponse.getEntity());	// 取資料
		   }
		   else
		   {
		    Log.i("JSON_client", "httpResponse : " + httpResponse.getStatusLine().getStatusCode() );
		   }
		}
		catch(ClientProtocolException e)
		{
		   Log.i("JSON_client", "[ ERROR ]ClientProtocolException e : " + e.getMessage());
		}
		catch(IOException e)
		{
		   Log.i("JSON_client", "[ ERROR ]IOException e : " + e.getMessage());
		}
		catch(Exception e)
		{
		   e.printStackTrace();
		}
		
		cookieStore = httpClient.getCookieStore();
		return result;
	}
	public String Delete(String URI,List<NameValuePair> params)
	{
		DefaultHttpClient httpClient = getHttpClient();      
		HttpDeleteWithBody httpDelete = new HttpDeleteWithBody(URI);
		try{
			// The DELETE request carries its params as a URL-encoded UTF-8 form body, the same way
			// as Put.
			httpDelete.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		   HttpResponse httpResponse = httpClient.execute(httpDelete);
		   if(httpResponse.getStatusLine().getStatusCode() == 200)		// 頁面回應狀態值為200時成功
		   {
		    result = EntityUtils.toString(httpResponse.getEntity());	// 取資料
		   }
		   else
		   {
		    Log.i("JSON_client", "httpResponse : " + httpResponse.getStatusLine().getStatusCode() );
		   }
		}
		catch(ClientProtocolException e)
		{
		   Log.i("JSON_client", "[ ERROR ]ClientProtocolException e : " + e.getMessage());
		}
		catch(IOException e)
		{
		   Log.i("JSON_client", "[ ERROR ]IOException e : " + e.getMessage());
		}
		catch(Exception e)
		{
		   e.printStackTrace();
		}
		
		cookieStore = httpClient.getCookieStore();
		return result;
	}

	/**
	 * Returns a new client for every call, given the shared cookieStore when one exists and
	 * otherwise left with its default store.
	 */
	public DefaultHttpClient getHttpClient() {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		
		if(cookieStore!=null){
			httpClient.setCookieStore(cookieStore);
		}
		return httpClient;
	}
}

/*
 * Opens HTTP connections set up with a cached user agent, timeouts and, on carrier WAP networks,
 * an HTTP proxy. openConnection is the default path, with a 5-second connect timeout and a
 * 10-second read timeout. openConnectionWithTimeouts does the work and returns null for a blank
 * URL. The connection is only configured, not connected, so callers can still set the method and
 * headers before the first request.
 */
package app.download;

import android.content.Context;
import android.os.Build;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public class HttpUtils {
	
	private static String userAgentCache = null;
	
	public static String getUserAgent(){
		// The string is built once from the Android release, the lowercased locale tag, the model
		// and the build ID, then reused. If building it throws, an empty string is returned and
		// nothing is cached, so the next call tries again.
		if ( userAgentCache == null ){
			try{
				userAgentCache = String.format(ddd.eee.fff.Constants.userAgentFormat(), 
						Build.VERSION.RELEASE, DeviceInfo.getLocaleTag().toLowerCase(), Build.MODEL, Build.ID);
			}catch(Throwable t){
				return "";
			}
		}
		return userAgentCache;
	}
	
	public static HttpURLConnection openConnection(Context context, String url ) throws IOException{
		return openConnectionWithTimeouts( context, url, null, 5000, 10000);
	}
	
	public static HttpURLConnection openConnectionWithTimeouts(Context context, String url, String personalUserAgent, int connectTimeout, int readTimeout) throws IOException {
		
		if ( StringUtils2.isAnyBlank(url)) return null;
		HttpURLConnection c = null;
		Proxy p = null;
		InetSocketAddress i = null;
		String networkType = NetworkUtils.getNetworkType(context);
		// WAP access points need their carrier's HTTP proxy
		if ( networkType.equals("cmwap") || networkType.equals("3gwap") || networkType.equals("uniwap")) 
			i = new InetSocketAddress("10.0.0.172", 80);
		if ( networkType.equals("ctwap")) 
			i = new InetSocketAddress("10.0.0.200", 80);
		if ( i != null ) p = new Proxy(Proxy.Type.HTTP, i);
		
		URL url_ = new URL(url);
		if ( p == null )
			c = (HttpURLConnection) url_.openConnection();
		else
			c = (HttpURLConnection) url_.openConnection(p);
		
		if ( StringUtils2.isAnyBlank(personalUserAgent))
			c.setRequestProperty("User-Agent", getUserAgent());
		else 
			c.setRequestProperty("User-Agent", personalUserAgent.trim());
		
		c.setConnectTimeout(connectTimeout);
		c.setReadTimeout(readTimeout);
		c.setDoInput(true);
		c.setUseCaches(false);
		
		return c;
	}
	
}

/*
 * Runs one HTTP request per instance over Apache HttpClient. The URL constructor borrows a client
 * kept per network id in the static clientPool, while get and post build a private client with a
 * custom redirect handler. The caller calls setRequestMethod, may set headers (held in
 * pendingHeaders until a request exists) and write a POST body, then calls execute. execute
 * applies these, sends the request, and records the status, headers, a buffered response stream,
 * the elapsed time and an errorCode. close then releases the request, response and streams, and,
 * depending on mode, the client's connections.
 */
package unnamed;

import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.net.ssl.SSLException;

import org.apache.http.ConnectionClosedException;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import com.dzebb.handler.RequestHandler;

/**
 * HTTP session over Apache HttpClient. mode decides who owns the client: with 1 (the URL
 * constructor) close leaves it open, with 0 (get) and 2 (post) close shuts its connection
 * manager down.
 */
public final class HttpConnection2 implements HttpSession {
	//自定义重试处理类
	private static HttpRequestRetryHandler retryHandler = new HttpRetryHandler();
	//连接计数
	private static int connectionCount = 0;
	//非WiFi网络小缓存
	private static int smallBufferSize = 1024*8;
	//WiFi网络大缓存
	private static int largeBufferSize = 1024*16;
	//客户端连接池
	private static Hashtable clientPool = new Hashtable(4);
	
	/**
	 * Either a pooled client shared with other instances or a private one from create; close sets
	 * it to null.
	 */
	private DefaultHttpClient client;
	private HttpRequestBase request;
	/**
	 * Once set, execute returns its status again without resending.
	 */
	private HttpResponse response;
	//预设头
	private Hashtable pendingHeaders;
	
	/**
	 * Filled by execute; while null, the header readers treat the response as having no headers.
	 */
	private Header[] responseHeaders;
	private HttpEntity responseEntity;
	private String url;
	private InputStream responseStream;
	/**
	 * Buffer returned by getOutputStream; execute turns its bytes into the POST entity and then
	 * discards it.
	 */
	private ByteArrayOutputStream requestBody;
	private byte mode = 0;
	
	/**
	 * Milliseconds from just before sending until the response arrives, read back through
	 * getLastModified.
	 */
	private long responseTime = 0;
	/**
	 * 0 after a 200 or 206 answer, negative otherwise; set by execute.
	 */
	private short errorCode = 0;
	
	/**
	 * Used by create, which fills url, mode and client itself.
	 */
	HttpConnection2() {
	}
		
	HttpConnection2(String url) {
		this.url = url;
		//根据网络标识选取client
		String netWorkId = NetworkInfo.getNetworkId();
		// Hashtable rejects null keys, so an unknown network is stored under the empty string.
		if (netWorkId == null) 
		{
			netWorkId = "";
		}
		
		BasicHttpParams basichttpparams = null;	
		DefaultHttpClient tempClient = (DefaultHttpClient) clientPool.get(netWorkId);
		// A client is built once per network id, with redirects off, 30 s connect and read
		// timeouts, up to 200 connections in total, the shared retry handler and a CookieJar.
		if (tempClient == null)
		{
			//创建HttpParams已承载连接池配置
			basichttpparams = new BasicHttpParams();
			//不允许重定向
			HttpClientParams.setRedirecting(basichttpparams, false);
			//连接超时
			HttpConnectionParams.setConnectionTimeout(basichttpparams, 1000*30);
			//读取超时
			HttpConnectionParams.setSoTimeout(basichttpparams, 1000*30);
			//禁用Nagle算法
			HttpConnectionParams.setTcpNoDelay(basichttpparams, true);
			// 设置最大总连接数
			ConnManagerParams.setMaxTotalConnections(basichttpparams, 200);
			//设置每个HOST默认最大连接数，对于locahost的连接数最大为5
			ConnPerRouteBean connPerRoute = new ConnPerRouteBean(10*2);
			// Routes default to 20 connections each; the route to "locahost" port 80 is limited to
			// 5.
			HttpHost httphost = new HttpHost("locahost", 80);
			HttpRoute httproute = new HttpRoute(httphost);
			connPerRoute.setMaxForRoute(httproute, 5);
			ConnManagerParams.setMaxConnectionsPerRoute(basichttpparams, connPerRoute);
			
			//创建HTTP和HTTPS协议及端口配置
			SchemeRegistry schemeregistry = new SchemeRegistry();
			schemeregistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeregistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			//创建连接管理器
			ThreadSafeClientConnManager connManager = new ThreadSafeClientConnManager(basichttpparams, schemeregistry);
			//创建HTTP客户端并置换连接池
			tempClient = new DefaultHttpClient(connManager, basichttpparams);
			//注册重试处理类
			tempClient.setHttpRequestRetryHandler(retryHandler);
			//注册自定义Cookie管理类
			tempClient.setCookieStore(new CookieJar());
		
			clientPool.put(netWorkId, tempClient);			
		}	
		client = tempClient;
		mode = 1;	
		//设置WIFI流缓存为16K或3G流缓存为8K
		basichttpparams = (BasicHttpParams) client.getParams();
		boolean flag = NetworkInfo.isWifi();
		if(flag)
		{
			HttpConnectionParams.setSocketBufferSize(basichttpparams, largeBufferSize);
		}else
		{
			HttpConnectionParams.setSocketBufferSize(basichttpparams, smallBufferSize);
		}
		client.setParams(basichttpparams);
	}

	public static HttpConnection2 get(String s) {
		return create(s, (byte) 0);
	}

	public static HttpConnection2 post(String s) {
		return create(s, (byte) 2);
	}

	/**
	 * Each call makes a new DefaultHttpClient with its own connection manager, so close in modes 0
	 * and 2 can shut it down without touching other sessions; no retry handler or cookie store is
	 * set here.
	 */
	private static HttpConnection2 create(String s, byte byte0) {
		HttpConnection2 httpconnection2 = new HttpConnection2();
		httpconnection2.url = s;
		httpconnection2.mode = byte0;
		//创建HTTP客户端
		DefaultHttpClient client = new DefaultHttpClient();
		BasicHttpParams params = (BasicHttpParams) client.getParams();
		//设置WIFI流缓存为16K或3G流缓存为8K
		boolean isWIFI = NetworkInfo.isWifi();
		if(isWIFI){
			HttpConnectionParams.setSocketBufferSize(params, largeBufferSize);
		}else{
			HttpConnectionParams.setSocketBufferSize(params, smallBufferSize);
		}
		//连接超时
		HttpConnectionParams.setConnectionTimeout(params, 1000*30);
		//读取超时
		HttpConnectionParams.setSoTimeout(params, 1000*30);
		//禁用Nagle算法
		HttpConnectionParams.setTcpNoDelay(params, true);	
		client.setParams(params);
		//自定义重定向处理
		client.setRedirectHandler(new CustomRedirectHandler());
		
		httpconnection2.client = client;
		return httpconnection2;
	}

	/**
	 * 读取报文头
	 */
	@Override
	public final String getHeader(String key) {	
		// A null key throws IOException through rethrow. Otherwise the first response header whose
		// name matches ignoring case is returned, so "content-type" finds "Content-Type"; if none
		// matches, the result is null.
		try{
		if (key == null) {
			throw new IOException();
		}
	
		if (responseHeaders != null){
			int i = responseHeaders.length;
			for(int j = 0; j < i; j++){
			if (key.equalsIgnoreCase((responseHeaders[j]).getName())) {
					return ((Header) responseHeaders[j]).getValue();
				}
			}
		}
		return null;
		
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * 读取报文头值
	 */
	@Override
	public final String getHeaderValue(int index) {
		try{
			// An index at or past the end, or having no headers at all, throws IOException,
			// whereas getHeaderName returns null in those cases.
			if (responseHeaders == null || index >= responseHeaders.length) {
				throw new IOException();
			} else {
				return responseHeaders[index].getValue();
			}
		} catch (Throwable t){
			throw rethrow(t);
		}
	}

	/**
	 * 读取报文头个数
	 */
	@Override
	public final int getHeaderCount() {
		return responseHeaders != null ? responseHeaders.length : 0;
	}

	/**
	 * 读取报文头名
	 */
	@Override
	public final String getHeaderName(int index) {
		return responseHeaders != null && index < responseHeaders.length ? responseHeaders[index]
				.getName()
				: null;
	}

	/**
	 * 并列同头同值时用;&nbsp;间隔
	 */
	@Override
	public final String getRequestHeader(String key) {
		// setRequestMethod must have run first, since request is read directly.
		Header aheader[] = request.getHeaders(key);
		String s1;
		if (aheader != null) {
			StringBuilder stringbuilder = new StringBuilder();
			Header aheader1[] = aheader;
			int i = aheader1.length;
			for (int j = 0; j < i; j++) {
				Header header = aheader1[j];
				stringbuilder.append(header.getValue()).append(';').append(' ');
			}

			// Every value is followed by "; ", so the last two characters are cut: values a and b
			// give "a; b; " and then "a; b", and no values give an empty string.
			int k = stringbuilder.length();
			if (k >= 2) {
				stringbuilder.delete(k - 2, k);
			}
			s1 = stringbuilder.toString().trim();
		} else {
			s1 = null;
		}
		
		return s1;
	}

	@Override
	public final int execute() {
		// Returned as -1 when the client yields no response object.
		int i = -1; //执行状态
		try{
		try{
		if (response != null) {
			return response.getStatusLine().getStatusCode();
		}
		// setRequestMethod must come first; without a request this throws, and the failure is
		// reported as errorCode -127.
		if (request == null || client == null) {
			throw new IOException();
		}

		// Pending headers replace any same-named headers already on the request, and are then
		// dropped so they are applied only once.
		if (pendingHeaders != null && pendingHeaders.size() > 0) {
			Hashtable hashtable = pendingHeaders;
			for (Enumeration enumeration = hashtable.keys(); enumeration
					.hasMoreElements();) {
				String s1 = (String) enumeration.nextElement();
				request.setHeader(s1, (String) hashtable.get(s1));
			}
			pendingHeaders = null;
		}

		// Write a body only for a POST request, since it is attached by casting the request to
		// HttpPost.
		if (requestBody != null) {
			((HttpPost) request).setEntity(new ByteArrayEntity(requestBody
					.toByteArray()));
		}
		//取得HOST地址信息
		String protocol = request.getURI().getScheme();
		String host = request.getURI().getHost();
		// getPort gives -1 when the URL has no port; https is then set to 443, while other schemes
		// keep -1.
		int port = this.request.getURI().getPort();
		if(port < 0 && "https".equals(protocol)){
			port = 443;
		}
		HttpHost httphost = new HttpHost(host, port, protocol);
		int netType = NetworkInfo.getNetworkType();
		// Network type 3 with a non-empty proxy host routes through that proxy. Otherwise the
		// proxy parameter is cleared, which matters because a pooled client keeps params set by
		// earlier sessions.
		boolean isWapGateway = netType == 3;
		String proxyHost = NetworkInfo.getProxyHost();
		int proxyPort = NetworkInfo.getProxyPort();
		if (isWapGateway && proxyHost != null && proxyHost.length() > 0) {			
			HttpHost proxy = new HttpHost(proxyHost, proxyPort);
			client.getParams().setParameter("http.route.default-proxy", proxy);			
		} else {
			client.getParams().setParameter("http.route.default-proxy", null);
		}
		//请求开始时间
		long startTime = System.currentTimeMillis();
		//出现空指针时重试一次
	    try{
			// A NullPointerException from the client is retried once; a second one falls to the
			// catch below and gives errorCode -127.
			response = client.execute(httphost, request);
	    }catch(NullPointerException npe){
	    	response = client.execute(httphost, request);
	    } 
		if (response != null) {
			//得到实体
			responseEntity = response.getEntity();
			if (responseEntity != null) {
				//得到响应流
				responseStream = new BufferedInputStream(responseEntity.getContent());
			}
			//取得响应头
			responseHeaders = response.getAllHeaders();
			i = response.getStatusLine().getStatusCode();
			//响应耗时
			responseTime = System.currentTimeMillis() - startTime;
			// Only 200 and 206 count as success; for example, 302 gives -3, 404 gives -4 and 500
			// gives -4.
			if (i != 200 && i != 206) {
				if (i >= 300 && i <= 307) {
					errorCode = -3;
				} else {
					errorCode = -4;
				}
			}else{
				errorCode = 0;
			}
		} else {
			errorCode = -5;
			//响应耗时
			responseTime = System.currentTimeMillis() - startTime;
		}

	} catch (Exception exception) {
		//异常判断
		if (exception instanceof NoHttpResponseException) {
			// Each exception type maps to its own negative errorCode, which callers read after
			// catching the IOException thrown below.
			errorCode = -2;
		} else if (exception instanceof ConnectTimeoutException){
			errorCode = -1;
		} else if (exception instanceof SocketTimeoutException) {
			errorCode = -11;
		} else if (exception instanceof ConnectionPoolTimeoutException) {//从连接池中取得连接
			errorCode = -10;
		} else if (exception instanceof UnknownHostException){
			// Unknown-host failures are split further by phrases in the exception text, and the
			// first matching phrase wins; an unmatched text gives -6.
			if (exception.toString().contains("Address family for hostname not supported")) {
				errorCode = -61;
			} else if (exception.toString().contains("Temporary failure in name resolution")) {
				errorCode = -62;
			} else if (exception.toString().contains("No address associated with hostname")) {
				errorCode = -63;
			} else if (exception.toString().contains("not known")) {
				errorCode = -64;
			} else if (exception.toString().contains("Invalid value")) {
				errorCode = -65;
			} else if (exception.toString().contains("Resolved protocol is unknown")) {
				errorCode = -66;
			} else {
				errorCode = -6;
			}
		} else if (exception instanceof ClientProtocolException || exception instanceof HttpException) {
			errorCode = -7;
		} else if (exception instanceof SSLException) {
			errorCode = -8;
		} else if (exception instanceof ConnectionClosedException) {
			errorCode = -9;
		} else if (exception instanceof HttpHostConnectException) {
			errorCode = -12;
		} else {
			errorCode = -127;
		}
		//抛出异常，原因见错误码
		throw new IOException();
	}finally{
		// The body buffer is closed and dropped after every attempt, whether it succeeded or not;
		// the entity already set on the request keeps its bytes.
		if (requestBody != null) {
			requestBody.close();
			requestBody = null;
		}
		
	}
	return i;
	} catch (Throwable t) {
		throw rethrow(t);
	}
	}

	@Override
	public final String getResponseMessage() {
		return response != null ? response.getStatusLine().getReasonPhrase() : null;
	}

	@Override
	public final int getProtocol() {
	    return 0;
	}

	@Override
	public final String getUrl() {
	    return url;
	}

	@Override
	public final void setRequestMethod(String s) {
		URI uri = null;
		try{
			uri = new URI(url);			
		} catch (URISyntaxException uriexception)
		{
			int i = uriexception.getIndex();
			try
			{
				String s2 = url.substring(0, i);
				String s3 = url.substring(i, url.length());
				String s4 = Uri.encode(s3, "%@#$&+:?=;,/");
				s2 = s2 + s4;
				s2 = RequestHandler.processUrl(s2);
				uri = new URI(s2);
			}
			catch(URISyntaxException exception){
			}
		}
		
		// GET builds the request directly, while HEAD and POST are also passed to
		// RequestHandler.prepareRequest; any other method name leaves request unchanged.
		if (s.equalsIgnoreCase("GET")) 	{
			request = new HttpGet(uri);
		} else {
			if (s.equalsIgnoreCase("HEAD")) {
				request = new HttpHead(uri);
				RequestHandler.prepareRequest(request);
			} else if (s.equalsIgnoreCase("POST")) {
				request = new HttpPost(uri);
				RequestHandler.prepareRequest(request);
			}			
		}
	}

	/**
	 * 写入请求头，请求未创建时先暂存
	 */
	@Override
	public final void setRequestHeader(String s, String s1) {
		// Headers whose name or value StringUtil.isEmpty rejects are ignored without notice.
		if (StringUtil.isEmpty(s) || StringUtil.isEmpty(s1)){
			return;
		}
		
		if (request != null){
			//相同头写入时只保留最新追加的
			request.setHeader(s, s1);
		} else {
			if (pendingHeaders == null){
				pendingHeaders = new Hashtable();
			}
			// A later value for the same name replaces the earlier one before execute applies
			// them.
			pendingHeaders.put(s, s1);
		}
	}

	@Override
	public final long getContentLength() {
	    // 0 when there is no entity; otherwise the entity's own length, which Apache reports as
	    // negative when it is unknown.
	    return responseEntity != null ? responseEntity.getContentLength() : 0L;
	}

	@Override
	public final long getExpiration() {
	    return 0L;
	}

	@Override
	public final int getHeadersSize() {
	    return 0;
	}

	@Override
	public final int getRetryCount() {
	    return 0;
	}

	@Override
	public final short getErrorCode() {
	    return errorCode;
	}

	@Override
	public final long getLastModified() {
	    return responseTime;
	}
	
	@Override
	public final void close(){
		try{
			if (request != null) {
				request.abort();
			}
		} catch (Exception ioexception2) {
			//忽略不能回收的连接
		} finally {
			request = null;
		}
		
		try{
			if (response != null) {
				response.getEntity().consumeContent();
			}		
		} catch (Exception ioexception3) {
			//忽略不能回收的连接
		} finally {
			response = null;
		}		
		if (pendingHeaders != null) {
			pendingHeaders.clear();
			pendingHeaders = null;
		}		
		try{
			if (requestBody != null) {
				requestBody.close();
			}	
		} catch (Exception ioexception4) {
			//忽略不能回收的连接
		} finally {
			requestBody = null;
		}
		
		try{
			if (responseStream != null) {
				responseStream.close();
			}
		} catch (Exception ioexception) {
			//忽略不能回收的连接
		} finally {
			responseStream = null;
		}
		
		if (mode == 0 || mode == 2){
			try{
				if (client != null) {
					client.getConnectionManager().shutdown();
				}
			} catch (Exception exception1) {
				//忽略关闭客户端时的异常
			}
		} else {
			//连接计数
			connectionCount++;
			// Pooled sessions share a static close counter. When it passes 200, that is on the
			// 201st close, it resets and every pooled client closes its expired connections.
			if (connectionCount > 200) {
				connectionCount = 0;
				//回收闲置连接资源
				Enumeration enumeration = clientPool.elements();
				if (enumeration != null){
					while (enumeration.hasMoreElements()){
						DefaultHttpClient closeClient = (DefaultHttpClient) enumeration.nextElement();
						closeClient.getConnectionManager().closeExpiredConnections();
					}
				}
			}
		}
		client = null;
		
	}
	
	@Override
	public final DataInputStream openDataInput(){
		return new DataInputStream(getInputStream());
	}
	
	@Override
	public final InputStream getInputStream() {
		try {
			// When execute left no stream, mode 2 hands out the entity stream without keeping it,
			// so close does not close it; other modes store it.
			if (responseStream == null && response != null) {
				if (mode == 2){
					return response.getEntity().getContent();
				} else {
					responseStream = response.getEntity().getContent();
				}
			}		
			return responseStream;
		} catch (Throwable t) {
			throw rethrow(t);
		}
		
	}
	
	@Override
	public final OutputStream getOutputStream(){
		// Bytes written here are only buffered in memory and are sent when execute runs.
		if (requestBody == null){
			requestBody = new ByteArrayOutputStream();
		}
		
		return requestBody;
	}
	
	@Override
	public final boolean isCompressed(){
		 return false;
	 }

	
	/**
	 * Throws any Throwable unchanged, checked ones included, because the cast to T is erased; the
	 * declared RuntimeException return only lets callers write throw rethrow(t).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T)t;
	}
	
}

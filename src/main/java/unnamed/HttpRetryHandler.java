/*
 * Decides for HttpClient whether a failed request is sent again, allowing at most one retry.
 */
package unnamed;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

/**
 * 请求重试控制类
 * <br>此类控制请求重试次数及那些异常不需要重试直接返回
 * <br>使用无参构造函数获取对象
 */
public final class HttpRetryHandler implements HttpRequestRetryHandler {

	/**
	 * 是否再次重试
	 * @param i 已执行次数
	 * @return 是否重试
	 */
	public final boolean retryRequest(IOException IOE, int i, HttpContext httpcontext) {
		boolean needRetry = false;
		//只重试一次
		if (i >= 2) {
			return needRetry;
		}
		//重试服务端关闭此次链接
		if (IOE instanceof NoHttpResponseException ) {
			needRetry = true;
		} else if (IOE instanceof SSLHandshakeException) {
			//SSL验证不需要重试
			needRetry = false;
		} else {
			//带实体的请求不作重试
			HttpRequest httprequest = (HttpRequest) httpcontext
					.getAttribute("http.request");
			// Requests carrying an entity, such as POST, are not retried, unless the server gave
			// no response, a case handled above.
			if (httprequest instanceof HttpEntityEnclosingRequest) {
				return false;
			} else {
				needRetry = true;
			}
		}
		
		return needRetry;		
	}
	
}

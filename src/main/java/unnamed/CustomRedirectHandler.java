/*
 * Resolves the target of an HTTP redirect from the response's location header, and tolerates
 * characters that java.net.URI rejects. A location that fails to parse is repaired by
 * percent-encoding everything from the failure index onward, keeping the characters %@#$&+:?=;,/
 * literal, and then parsed again. A relative location is resolved against the current request's
 * URI, made absolute with the context's target host, unless the parameters reject relative
 * redirects. When circular redirects are disallowed, each resolved URI is recorded in a
 * RedirectLocations set kept in the HttpContext across hops, and a repeat fails.
 */
package unnamed;

import android.net.Uri;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.client.CircularRedirectException;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.impl.client.RedirectLocations;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

public final class CustomRedirectHandler extends DefaultRedirectHandler {
    @Override
    public final URI getLocationURI(HttpResponse response, HttpContext context) throws ProtocolException {
        // A redirect without a location header cannot be followed, so it fails as a protocol
        // error.
        Header locationHeader = response.getFirstHeader("location");
        if (locationHeader == null) {
            throw new ProtocolException("Received redirect response " + response.getStatusLine() + " but no location header");
        }

        String locationStr = locationHeader.getValue();
        URI uri;
        try {
            uri = new URI(locationStr);
        } catch (URISyntaxException ex) {

            try {
                String extractedStr = Uri.encode(locationStr.substring(ex.getIndex(), locationStr.length()), "%@#$&+:?=;,/");
                extractedStr = locationStr.substring(0, ex.getIndex()) + extractedStr;
                uri = new URI(extractedStr);
            } catch (URISyntaxException encodeEx) {
                // If the repaired string still does not parse, the error names the raw header
                // value, not the encoded attempt.
                throw new ProtocolException("Invalid redirect URI: " + locationStr);
            }
        }

        HttpParams params = response.getParams();
        if (!uri.isAbsolute()) {
            // This parameter is consulted only for relative locations; absolute ones pass
            // regardless.
            if (params.isParameterTrue("http.protocol.reject-relative-redirect")) {
                throw new ProtocolException("Relative redirect location '" + uri + "' not allowed");
            }

            HttpHost target = (HttpHost) context.getAttribute("http.target_host");

            HttpRequest request = (HttpRequest) context.getAttribute("http.request");
            try {
                String requestUriStr = request.getRequestLine().getUri();
                URI requestURI;
                try {
                    requestURI = new URI(requestUriStr);
                } catch (URISyntaxException exe) {
                    // The request line gets the same tail-encoding repair; if that still fails,
                    // the outer catch turns it into a ProtocolException.
                    String extractedStr = Uri.encode(requestUriStr.substring(exe.getIndex(), requestUriStr.length()), "%@#$&+:?=;,/");
                    extractedStr = requestUriStr.substring(0, exe.getIndex()) + extractedStr;
                    requestURI = new URI(extractedStr);
                }
                // The request line may hold only a path, so the target host is spliced in first
                // and the fragment dropped (true flag); the relative location is then resolved
                // against that absolute URI.
                URI absoluteRequestURI = URIUtils.rewriteURI(requestURI, target, true);
                uri = URIUtils.resolve(absoluteRequestURI, uri);
            } catch (URISyntaxException resolveEx) {
                throw new ProtocolException(resolveEx.getMessage());
            }
        }

        // isParameterFalse is true only when the parameter is explicitly set to false; if it is
        // unset, no loop tracking happens.
        if (params.isParameterFalse("http.protocol.allow-circular-redirects")) {
            RedirectLocations redirectLocations = (RedirectLocations) context.getAttribute("http.protocol.redirect-locations");
            // Created on the first redirect and stored in the context, so later hops of the same
            // execution see all earlier locations.
            if (redirectLocations == null) {
                redirectLocations = new RedirectLocations();
                context.setAttribute("http.protocol.redirect-locations", redirectLocations);
            }

            URI redirectURI;
            // The fragment is stripped only for the loop check, so "/a#x" and "/a#y" count as one
            // location; the returned uri keeps its fragment.
            if (uri.getFragment() != null) {
                try {
                    HttpHost host = new HttpHost(uri.getHost(), uri.getPort(), uri.getScheme());
                    redirectURI = URIUtils.rewriteURI(uri, host, true);
                } catch (URISyntaxException rewriteEx) {
                    throw new ProtocolException(rewriteEx.getMessage());
                }
            } else {
                redirectURI = uri;
            }

            // Seeing a location twice aborts the redirect chain instead of recording it again.
            if (redirectLocations.contains(redirectURI)) {
                throw new CircularRedirectException("Circular redirect to '" + redirectURI + "'");
            }

            redirectLocations.add(redirectURI);
        }

        return uri;
    }
}

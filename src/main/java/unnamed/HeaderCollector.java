/*
 * Appends each header that a ResponseSource reports to the owning response's header list, in the
 * order reported.
 */
package unnamed;

/**
 * 响应数据头信息侦听器
 */

final class HeaderCollector implements HeaderListener {

    private HttpResponse2 response;

    HeaderCollector(HttpResponse2 httpresponse) {
        response = httpresponse;
    }

    @Override
    public final void onHeader(String s, String s1) {
        response.headers.add(new Header2(s, s1));
    }
}

package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Vector;

/**
 * The engine's network loader thread. The config query (62) goes to its config server url; a page
 * request of any type, and form commands with no url, go to the page server (Settings3 server
 * address) as a form post with the target in the "url" field (a form with files as a multipart
 * body); a file:// page is read from its file. The reply is parsed by CacheSession into the
 * destination page, which the frame then shows; a stopped load shows nothing. Card
 * (120) and pin (124) loads hand the reply text to their CacheListener instead; a card answered
 * 304 reports event 7, a failed one 3.
 */
public final class PageLoader extends Thread {
    public static final byte KIND_PAGE = 0;
    public static final byte KIND_CARD = 120;
    public static final byte KIND_PIN = 124;
    private static final String BOUNDARY = "----PageLoaderFormBoundary";

    /**
     * read-ahead log lines (source, url, ...).
     */
    public static Vector pool = new Vector();
    /**
     * 0 normal, 1 the server connection is being re-made.
     */
    public static int connectionMode = 0;
    /**
     * loaders at work, for findLoader.
     */
    private static final Vector running = new Vector();

    private final BrowserController controller;
    private final BrowserFrame frame;
    private final PageRequest dest;
    private final PageRequest current;
    private RequestQueue queue;
    private CacheListener listener;
    private final String[] names;
    private final String[] values;
    private final String[] extra;
    private byte kind;
    private String token;
    /**
     * a card's ETag: sent as If-None-Match, then the reply's.
     */
    private String etag;
    private int status;
    public String url;
    public String baseUrl3;
    public int index;
    /**
     * loader mode (findLoader).
     */
    public int limit;
    public int requestType;
    public int flags;
    public int pageIndex;
    public PermissionCheck callback;
    public Body handler;
    public boolean finished;
    public int retryCount;
    /**
     * 0 waiting, 1 connecting, 2 reading, 3 done, -1 failed, -2 cancelled.
     */
    public int state;
    public int networkMode;
    private volatile boolean cancelled;
    private String path;
    private ProgressListener2 fileListener;

    /**
     * the photos of the page a form is sent from: photo://UC_Photo_N.jpeg is element N.
     */
    public static final class Body {
        public Vector bodyStream = new Vector();
    }

    public PageLoader(BrowserController controller, BrowserFrame frame, PageRequest dest, String url, int windowMode,
                      String[] names, String[] values, String[] types, String[] formats, String[] extra,
                      int requestType, PageRequest current, int flags, int pageIndex) {
        this.controller = controller;
        this.frame = frame;
        this.dest = dest;
        this.url = url;
        this.names = names;
        this.values = values;
        this.extra = extra;
        this.requestType = requestType;
        this.current = current;
        this.flags = flags;
        this.pageIndex = pageIndex;
        this.kind = KIND_PAGE;
        this.token = null;
    }

    public PageLoader(String url, byte kind, CacheListener listener, String token) {
        this(null, null, null, url, 0, null, null, null, null, null, 0, null, 0, -1);
        this.kind = kind;
        this.listener = listener;
        this.token = token;
    }

    /**
     * a download of url into the file at path (the plugin package), reported to fileListener.
     */
    public PageLoader(String url, String path, ProgressListener2 fileListener) {
        this(null, null, null, url, 0, null, null, null, null, null, 0, null, 0, -1);
        this.path = path;
        this.fileListener = fileListener;
    }

    public PageLoader(RequestQueue queue) {
        this(null, null, null, null, 0, null, null, null, null, null, 0, null, 0, -1);
        this.queue = queue;
    }

    public final void loadFromRequest(RequestQueue queue, String query) {
        this.queue = queue;
        this.url = query;
    }

    public final void setListener(CacheListener listener) {
        this.listener = listener;
    }

    public final boolean hasFlag(int flag) {
        return StringUtil.hasFlag(flags, flag);
    }

    public final boolean isFailed() {
        return state == -1;
    }

    public final void cancel() {
        cancelled = true;
        state = -2;
        interrupt();
    }

    /**
     * stops the transfer; the caller may start a new loader later.
     */
    public final void pause() {
        cancelled = true;
        state = 0;
        interrupt();
    }

    /**
     * a running loader of this url with this mode, or null.
     */
    public static PageLoader findLoader(String url, int mode) {
        synchronized (running) {
            for (int i = 0; i < running.size(); i++) {
                PageLoader l = (PageLoader) running.elementAt(i);
                if (l.limit == mode && url != null && url.equals(l.url)) {
                    return l;
                }
            }
        }
        return null;
    }

    /**
     * {host, path, scheme} of a url; the path keeps its query, "/" when empty.
     */
    public static String[] parseUrlParts(String url) {
        String scheme = "http";
        String rest = url;
        int i = url.indexOf("://");
        if (i > 0) {
            scheme = url.substring(0, i);
            rest = url.substring(i + 3);
        }
        int slash = rest.indexOf('/');
        String host = slash < 0 ? rest : rest.substring(0, slash);
        String path = slash < 0 ? "/" : rest.substring(slash);
        return new String[]{host, path, scheme};
    }

    public static HttpSession openRawConnection(String host, String path, String scheme) {
        return (HttpSession) ConnectionFactory.open(scheme + "://" + host + path);
    }

    /**
     * the page server address as a url prefix ("http://host:port/").
     */
    public static String serverUrl() {
        String address = Settings3.getInstance().getServerAddress();
        if (StringUtil.isEmpty(address)) {
            return null;
        }
        address = com.google.android.gcm.AppUtils.completeUrl(address);
        return address.endsWith("/") ? address : address + "/";
    }

    /**
     * the form's fields as {name, value}, plus url and ref when the request goes through the server;
     * an "ext:" page (the engine's placeholder, a local page) is no referrer.
     */
    private Vector fields() {
        Vector fields = new Vector();
        for (int i = 0; names != null && i < names.length; i++) {
            fields.addElement(new String[]{names[i], values != null && values[i] != null ? values[i] : ""});
        }
        if (viaServer() && !StringUtil.isEmpty(url)) {
            fields.addElement(new String[]{"url", url});
            if (current != null && current.url != null && !current.url.startsWith("ext:")) {
                fields.addElement(new String[]{"ref", current.url});
            }
        }
        return fields;
    }

    /**
     * the form body: the fields, url-encoded.
     */
    public final byte[] encodeRequest() {
        StringBuffer sb = new StringBuffer();
        try {
            Vector fields = fields();
            for (int i = 0; i < fields.size(); i++) {
                String[] field = (String[]) fields.elementAt(i);
                sb.append(i > 0 ? "&" : "").append(URLEncoder.encode(field[0], "UTF-8")).append('=')
                        .append(URLEncoder.encode(field[1], "UTF-8"));
            }
            return sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new byte[0];
        }
    }

    /**
     * the form as a multipart body: a file field (one the callback names, as the Facebook upload
     * reads them) holds its photo (photo://UC_Photo_N.jpeg, the handler's element N) or its file
     * (local://UC_Local_path); any other field its text.
     */
    private byte[] encodeMultipart() throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Vector fields = fields();
        for (int i = 0; i < fields.size(); i++) {
            String[] field = (String[]) fields.elementAt(i);
            byte[] data = null;
            for (int k = 0; callback != null && k < callback.entries.size(); k++) {
                String path = ((String[]) callback.entries.elementAt(k))[1];
                if (path.equals(field[1])) {
                    data = path.startsWith("photo://UC_Photo_")
                            ? (byte[]) handler.bodyStream.elementAt(Integer.parseInt(path.substring(17, path.indexOf(".jpeg"))))
                            : RecordStore.readFile(new java.io.File(path.startsWith("local://UC_Local_") ? path.substring(17) : path));
                }
            }
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + field[0] + "\"" + (data == null ? ""
                    : "; filename=\"" + field[1].substring(field[1].lastIndexOf('/') + 1) + "\"\r\nContent-Type: application/octet-stream")
                    + "\r\n\r\n").getBytes("UTF-8"));
            out.write(data != null ? data : field[1].getBytes("UTF-8"));
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    /**
     * every page request goes through the page server but a file:// one.
     */
    private boolean viaServer() {
        return url == null || !url.startsWith("file://");
    }

    public final void run() {
        synchronized (running) {
            running.addElement(this);
        }
        try {
            if (queue != null) {
                loadSuggestions();
            } else if (fileListener != null) {
                saveToFile();
            } else if (listener != null && dest == null) {
                if (kind == KIND_CARD && token.indexOf(';') > 0) {
                    // a card token is "id;etag".
                    etag = token.substring(token.indexOf(';') + 1);
                    token = token.substring(0, token.indexOf(';'));
                }
                byte[] body = fetch(url, null, null);
                if (body != null && !cancelled) {
                    String text = new String(body, "UTF-8");
                    listener.onEvent(kind == KIND_PIN ? 5 : 2, kind == KIND_CARD ? new Object[]{token, etag, text} : (Object) text);
                    listener.onComplete();
                } else if (kind == KIND_CARD) {
                    listener.onEvent(status == 304 ? 7 : 3, token);
                } else {
                    if (!cancelled) {
                        state = -1;
                    }
                    listener.onStatus(state);
                }
            } else {
                loadPage();
            }
        } catch (Exception e) {
            state = -1;
            if (listener != null && kind == KIND_CARD) {
                listener.onEvent(3, token);
            } else if (listener != null) {
                listener.onStatus(state);
            }
        } finally {
            finished = true;
            synchronized (running) {
                running.removeElement(this);
            }
        }
    }

    /**
     * a paused or cancelled download tells its listener nothing; a broken one reports onFailure.
     */
    private void saveToFile() {
        boolean done = false;
        HttpSession http = null;
        java.io.FileOutputStream out = null;
        try {
            state = 1;
            http = (HttpSession) ConnectionFactory.open(url);
            http.setRequestMethod("GET");
            http.execute();
            if (http.getErrorCode() == 0) {
                state = 2;
                int total = (int) http.getContentLength();
                InputStream in = http.getInputStream();
                out = new java.io.FileOutputStream(path);
                byte[] buf = new byte[8192];
                int got = 0;
                int n;
                while (!cancelled && (n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    got += n;
                    if (total > 0) {
                        fileListener.onProgress(got, total);
                    }
                }
                done = !cancelled;
            }
        } catch (Exception e) {
        } finally {
            com.google.android.gcm.AppUtils.closeQuietly(out);
            if (http != null) {
                http.close();
            }
        }
        if (done) {
            state = 3;
            fileListener.onHeader(url, path);
        } else if (!cancelled) {
            state = -1;
            fileListener.onFailure(path);
        }
    }

    private void loadPage() throws Exception {
        if (requestType == 62) {
            loadConfig();
            return;
        }
        if (frame != null && frame.getPage() != null && url != null && url.indexOf('#') >= 0
                && url.indexOf('#') < url.length() - 1 && controller.handleLocalPage(url, frame)) {
            // an anchor of the page shown: it scrolls there and nothing is fetched.
            state = 3;
            frame.refresh();
            return;
        }
        if (isCommand()) {
            loadCheck();
            return;
        }
        if (frame != null && frame.view != null) {
            frame.view.onScroll(1);
        }
        String target = serverUrl();
        // a multipart form, or one with file fields, goes as a multipart body.
        boolean multipart = extra != null && extra.length > 1 && extra[1].startsWith("multipart/")
                || callback != null && callback.isGranted();
        byte[] reply;
        try {
            if (!viaServer()) {
                // a local file (an html or text file from the file manager) is read.
                reply = RecordStore.readFile(new java.io.File(android.net.Uri.decode(url.substring(7))));
            } else if (target == null) {
                // no page server set: the error page below, as when it doesn't answer.
                reply = null;
            } else if (multipart) {
                reply = fetch(target, url, encodeMultipart(), "multipart/form-data; boundary=" + BOUNDARY);
            } else {
                reply = fetch(target, url, encodeRequest(), "application/x-www-form-urlencoded");
            }
        } catch (java.io.IOException e) {
            // unreachable, or no such file: the error page below.
            reply = null;
        }
        if (reply == null || cancelled) {
            if (!cancelled) {
                state = -1;
                if (controller != null && dest != null && frame != null) {
                    dest.setUrl(url);
                    controller.showErrorPage(dest, frame);
                    show();
                }
            }
            return;
        }
        dest.setUrl(url);
        dest.source = reply;
        dest.setDataLength(reply.length);
        ByteArrayInputStream in = new ByteArrayInputStream(reply);
        CountingInputStream counter = new CountingInputStream(in);
        // a text file (.txt, FileTypeHelper's type 4) is read as plain text, not as markup.
        CacheSession session = new CacheSession(controller, frame, dest, new DataInputStream(counter), counter,
                !viaServer() && FileTypeHelper.getFileTypeIndex(url) == 4 ? 1 : 0);
        session.load(null, null);
        session.process();
        session.finish();
        state = 3;
        if (frame != null && !cancelled) {
            if (hasFlag(2)) {
                frame.pages.put(url, dest);
            } else {
                show();
                // a shown page is a visit, as a preloaded one is when handleFinishedDownload shows it.
                HistoryManager.getInstance().addHistory(dest.getTitle(), dest.url, null);
            }
            loadImages();
            state = 3;
        }
        if (listener != null) {
            listener.onComplete();
        }
    }

    /**
     * fetches the images of the page (through the page server when the page came that way); the
     * frame repaints as each one arrives.
     */
    private void loadImages() {
        if (!dest.loadImages) {
            return;
        }
        dest.imageTask = this;
        for (int s = 0; s < dest.sections.size() && !cancelled; s++) {
            RecordReader sec = (RecordReader) dest.sections.elementAt(s);
            for (int i = 0; i < sec.count && !cancelled; i++) {
                byte[] rec = sec.recordAt(i);
                String src = RecordReader.readString(rec, PageRequest.FIELD_SRC, 0);
                if (!PageRequest.isImageType(rec[0]) || RecordReader.readWidth(rec) > 0
                        || !(src != null && (src.startsWith("http://") || src.startsWith("https://")))) {
                    continue;
                }
                byte[] data;
                try {
                    data = viaServer()
                            ? fetch(serverUrl(), src, ("url=" + URLEncoder.encode(src, "UTF-8") + "&ref="
                            + URLEncoder.encode(url, "UTF-8")).getBytes("UTF-8"), "application/x-www-form-urlencoded")
                            : fetch(src, null, null);
                } catch (Exception e) {
                    // unreachable: its alt text stays.
                    data = null;
                }
                if (data != null && !cancelled) {
                    dest.setImageData(sec, i, data);
                    frame.refresh();
                }
            }
        }
    }

    /**
     * an update check (t:cp:, t:acp:...), sent to the config server; its reply is no page.
     */
    private boolean isCommand() {
        return url != null && (url.startsWith("t:cp:") || url.startsWith("t:acp:"));
    }

    /**
     * shows the destination page as the controller shows a read-ahead one: at its anchor, with
     * its title, the view told it is ready (it draws from then on) and finished (progress step 4).
     */
    private void show() {
        frame.setPage(dest);
        controller.handleLocalPage(url, frame);
        if (frame.view != null) {
            frame.showTitle();
            frame.view.onBusyChanged(true);
            frame.view.onScroll(4);
        }
    }

    /**
     * the config ("US") query of UsDataManager.tryUpdate: the stat body posted straight to the
     * config server url, its reply read by UsDataManager; no page is shown.
     */
    private void loadConfig() throws Exception {
        byte[] reply = fetch(com.google.android.gcm.AppUtils.completeUrl(url), StatsConfig.buildStatBody(true), "application/octet-stream");
        if (reply == null || cancelled) {
            if (state != -2) {
                state = -1;
            }
            if (listener != null) {
                listener.onStatus(state);
            }
            return;
        }
        UsDataManager.getInstance().readResponse(new DataInputStream(new ByteArrayInputStream(reply)), url);
        state = 3;
        if (listener != null) {
            listener.onComplete();
        }
    }

    /**
     * a video library, plugin or browser check ("t:acp:apollo:", "t:acp:plugin:name:version", "t:cp:",
     * "t:acp:"): StatsConfig's request posted to the config server, its command-96 reply read by
     * UsDataManager.parseStream. The library's result goes to VideoSoManager (VIDEO_SO_CHECK_RESULT:
     * the update, else 2 when the reply has none, 0 when there was no reply); a plugin update is
     * offered through the engine's host (event 4, the package url), which downloads it when the user
     * agrees; a browser update through the hub's upgrade prompt.
     */
    private void loadCheck() {
        String server = UsDataManager.lastServerUrl;
        byte[] reply = null;
        try {
            if (!StringUtil.isEmpty(server)) {
                reply = fetch(com.google.android.gcm.AppUtils.completeUrl(server), StatsConfig.buildPluginRequest((byte) 0, url),
                        "application/octet-stream");
            }
        } catch (Exception e) {
            // unreachable: no reply.
        }
        SoUpdateInfo info = reply == null ? null
                : UsDataManager.parseStream(new DataInputStream(new ByteArrayInputStream(reply)));
        state = reply == null ? -1 : 3;
        boolean update = info != null && info.hasUpdate() && !StringUtil.isEmpty(info.getUrl());
        if (url.startsWith("t:acp:apollo:")) {
            MessageBus.send(MessageIds.VIDEO_SO_CHECK_RESULT, 0, 0,
                    update ? (Object) info : Integer.valueOf(reply != null ? 2 : 0));
        } else if (url.startsWith("t:acp:plugin:")) {
            if (update && BrowserController.getInstance() != null && BrowserController.getInstance().getHost() != null) {
                BrowserController.getInstance().getHost().onEvent(ThemeManager.getInstance().getString(697),
                        ThemeManager.getInstance().getString(717), 4, info.getUrl());
            }
        } else if (update) {
            // the browser's own package: the hub's upgrade prompt (mode 8) names it with its version.
            com.uc.browser.DownloadTask task = new com.uc.browser.DownloadTask(BrowserController.browserName + " "
                    + info.getVersion(), ThemeManager.getInstance().getString(493), info.getUrl(),
                    ThemeManager.getInstance().getString(207), ThemeManager.getInstance().getString(206));
            task.packageName = com.google.android.gcm.AppUtils.getPackageName();
            task.upgradeType = url.startsWith("t:acp:") ? "auto" : "manual";
            com.uc.browser.BrowserController.postMessage(MessageIds.SHOW_DOWNLOAD_DIALOG, 8, task);
        }
    }

    /**
     * asks the association url for the query; one suggestion per reply line.
     */
    private void loadSuggestions() throws Exception {
        SuggestionEntry entry = new SuggestionEntry(url);
        String base = StatsConfig.associationUrl;
        if (!StringUtil.isEmpty(base)) {
            String q = URLEncoder.encode(url, "UTF-8");
            String target = base.indexOf("%s") >= 0 ? base.replace("%s", q) : base + q;
            byte[] reply = fetch(target, null, null);
            if (reply != null) {
                String[] lines = new String(reply, "UTF-8").split("\n");
                for (int i = 0; i < lines.length && i < Math.max(StatsConfig.associationCount, 1); i++) {
                    if (lines[i].trim().length() > 0) {
                        entry.addResult(lines[i].trim());
                    }
                }
            }
        }
        queue.post(entry);
    }

    private byte[] fetch(String target, byte[] body, String contentType) throws Exception {
        return fetch(target, target, body, contentType);
    }

    /**
     * one request; cookies go out from and come back into the engine's cookie store under the
     * site's host (through the page server, the page's: the server passes them on).
     *
     * @return the reply body, or null when the request failed.
     */
    private byte[] fetch(String target, String site, byte[] body, String contentType) throws Exception {
        state = 1;
        HttpSession http = (HttpSession) ConnectionFactory.open(target);
        if (http == null) {
            return null;
        }
        try {
            String[] parts = parseUrlParts(site);
            CookieManager2 cookies = controller != null ? controller.historyStore : null;
            if (cookies != null) {
                cookies.applyRequestCookies(parts[0], parts[1], http);
            }
            if (body != null) {
                http.setRequestMethod("POST");
                if (!StringUtil.isEmpty(contentType)) {
                    http.setRequestHeader("Content-Type", contentType);
                }
                OutputStream out = http.getOutputStream();
                out.write(body);
                out.flush();
            } else {
                http.setRequestMethod("GET");
            }
            if (etag != null) {
                http.setRequestHeader("If-None-Match", etag);
            }
            status = http.execute();
            if (http.getErrorCode() != 0) {
                return null;
            }
            if (kind == KIND_CARD) {
                etag = http.getHeader("ETag");
            }
            if (cookies != null) {
                cookies.storeFromResponse(parts[0], http);
            }
            state = 2;
            InputStream in = http.getInputStream();
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while (!cancelled && (n = in.read(buf)) > 0) {
                all.write(buf, 0, n);
            }
            return cancelled ? null : all.toByteArray();
        } finally {
            http.close();
        }
    }
}

// Stand-in for the novel (book) server the reader fetches from: the "book_shuqi_catalog" setting's
// catalog request (POST bookId=&sign=&timestamp=&user_id=..., answered as RemoteCatalogTask reads
// it), the chapter content GET <free content prefix><book id>/<chapter id> (answered as
// NovelRemoteFetcher.fetchChapterContent reads it), the reader account ("book_shuqi_account"),
// the shelf's update check ("book_shuqi_catalog_update") and the whole-book download
// ("book_shuqi_download_paid": the package address, then the package) and the shelf's book info
// ("book_shuqi_book_info"), from the books it holds; a paid chapter's text goes to no reader.
// Served on 127.0.0.1 for runs and tests.
package com.uc.infoflow.qiqu.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Local novel server. A held book's catalog answers {"state":"200","message":"success","data":
 * {"bookName","authorName","payMode" (the book's, 0 unless set),"updateType":0,"anyUpTime","freeContUrlPrefix",
 * "chargeContUrlPrefix","shortContUrlPrefix","chapterList":[{"chapterId","chapterName",
 * "chapterOrdid","contUrlSuffix","payStatus":"0", or "1" for a paid one}]}}; an unknown book
 * answers state "404". A held free chapter answers {"state":200,"ChapterContent":...} (a paid one
 * state 403), its text in the transport form the fetcher reverses (Base64 of the UTF-8 text,
 * letters then rotated by 13).
 */
public final class NovelServer extends LocalServer {
    private static final String CATALOG = "/novel/catalog";
    private static final String CHAPTER = "/novel/chapter/";
    private static final String ACCOUNT = "/novel/account";
    private static final String UPDATE = "/novel/update";
    private static final String DOWNLOAD = "/novel/download";
    private static final String PACKAGE = "/novel/package/";
    private static final String BOOK_INFO = "/novel/bookinfo";
    private final Map<String, String[]> mBooks = new LinkedHashMap<>();
    private final Map<String, List<String[]>> mChapters = new LinkedHashMap<>();
    private final List<String> mChapterRequests = new ArrayList<>();
    private final List<String> mCatalogRequests = new ArrayList<>();
    /** The books a download package is offered for. */
    private final java.util.Set<String> mPackaged = new java.util.HashSet<>();
    /** The reader accounts handed out: signed-in user (ucid), else device id (utdid), to user id. */
    private final Map<String, String> mUsers = new LinkedHashMap<>();
    private final List<String> mPackageRequests = new ArrayList<>();
    private final List<String> mDownloadRequests = new ArrayList<>();
    /** Each book's chapter count when its first catalog or, later, its info was last given. */
    private final Map<String, Integer> mReportedChapters = new LinkedHashMap<>();
    /** The books whose pay mode is not 0, with their pay mode. */
    private final Map<String, Integer> mPayModes = new LinkedHashMap<>();
    /** The books whose package is damaged (not a zip). */
    private final java.util.Set<String> mDamagedPackages = new java.util.HashSet<>();
    /** The offered books whose package this server no longer has (its address answers 404). */
    private final java.util.Set<String> mLostPackages = new java.util.HashSet<>();

    public NovelServer() throws IOException {
    }

    /** Starts serving; returns the catalog address, as the "book_shuqi_catalog" setting holds it. */
    public String start() {
        startServing();
        return address() + CATALOG;
    }

    public synchronized void putBook(String bookId, String name, String author) {
        mBooks.put(bookId, new String[] {name, author});
        mChapters.put(bookId, new ArrayList<>());
    }

    /** Appends a chapter to a held book's catalog. */
    public synchronized void putChapter(String bookId, String chapterId, String name, String text) {
        mChapters.get(bookId).add(new String[] {chapterId, name, text, "0"});
    }

    /** Appends a paid chapter: its text is given to no reader, since none has paid. */
    public synchronized void putPaidChapter(String bookId, String chapterId, String name, String text) {
        mChapters.get(bookId).add(new String[] {chapterId, name, text, "1"});
    }

    /** Sets a held book's pay mode, which its catalog answers with. */
    public synchronized void setPayMode(String bookId, int payMode) {
        mPayModes.put(bookId, payMode);
    }

    /** The setting values that point the app at this server's routes, by setting name. */
    public Map<String, String> settings() {
        Map<String, String> settings = new LinkedHashMap<>();
        settings.put("book_shuqi_catalog", address() + CATALOG);
        settings.put("book_shuqi_account", address() + ACCOUNT);
        settings.put("book_shuqi_catalog_update", address() + UPDATE);
        settings.put("book_shuqi_download_paid", address() + DOWNLOAD);
        settings.put("book_shuqi_book_info", address() + BOOK_INFO);
        return settings;
    }

    /** Offers a held book's whole text as a download package. */
    public synchronized void offerPackage(String bookId) {
        mPackaged.add(bookId);
    }

    /** Damages an offered book's package: it is served, but is no zip. */
    public synchronized void damagePackage(String bookId) {
        mDamagedPackages.add(bookId);
    }

    /** Loses an offered book's package: its address is still given, the package answers 404. */
    public synchronized void losePackage(String bookId) {
        mLostPackages.add(bookId);
    }

    /** The book ids whose download was asked for so far, in order. */
    public synchronized List<String> downloadRequests() {
        return new ArrayList<>(mDownloadRequests);
    }

    /** The book ids whose download package was fetched so far, in order. */
    public synchronized List<String> packageRequests() {
        return new ArrayList<>(mPackageRequests);
    }

    /** The chapter paths ("book id/chapter id") fetched so far, in order. */
    public synchronized List<String> chapterRequests() {
        return new ArrayList<>(mChapterRequests);
    }

    /** The book ids whose catalog was asked for so far, in order. */
    public synchronized List<String> catalogRequests() {
        return new ArrayList<>(mCatalogRequests);
    }

    @Override
    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        try {
            String answer;
            String form = new String(body, StandardCharsets.UTF_8);
            if (path.equals(CATALOG)) {
                answer = catalog(param(form, "bookId"));
            } else if (path.equals(ACCOUNT)) {
                answer = account(param(form, "utdid"), param(form, "ucid"));
            } else if (path.equals(UPDATE)) {
                answer = updates(param(form, "checkBooks"));
            } else if (path.equals(BOOK_INFO)) {
                answer = bookInfo(param(form, "bookIds"));
            } else if (path.equals(DOWNLOAD)) {
                answer = download(param(form, "bookId"), param(form, "user_id"));
            } else if (path.startsWith(PACKAGE)) {
                byte[] zip = bookPackage(path.substring(PACKAGE.length()), param(exchange.getRequestURI().getQuery(), "user"));
                send(exchange, zip == null ? 404 : 200, "application/zip", zip == null ? new byte[0] : zip);
                return;
            } else if (path.startsWith(CHAPTER)) {
                answer = chapter(path.substring(CHAPTER.length()));
            } else {
                send(exchange, 404, null, new byte[0]);
                return;
            }
            send(exchange, 200, "application/json", answer.getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            send(exchange, 500, null, new byte[0]);
        }
    }

    private synchronized String catalog(String bookId) throws JSONException {
        mCatalogRequests.add(bookId);
        String[] book = bookId == null ? null : mBooks.get(bookId);
        JSONObject answer = new JSONObject();
        if (book == null) {
            return answer.put("state", "404").put("message", "no such book").toString();
        }
        String prefix = address() + CHAPTER;
        JSONArray chapters = new JSONArray();
        List<String[]> held = mChapters.get(bookId);
        for (int i = 0; i < held.size(); i++) {
            chapters.put(new JSONObject().put("chapterId", held.get(i)[0]).put("chapterName", held.get(i)[1])
                    .put("chapterOrdid", i).put("contUrlSuffix", bookId + "/" + held.get(i)[0]).put("payStatus", held.get(i)[3]));
        }
        mReportedChapters.putIfAbsent(bookId, held.size());
        JSONObject data = new JSONObject().put("bookName", book[0]).put("authorName", book[1]).put("payMode", mPayModes.getOrDefault(bookId, 0))
                .put("updateType", 0).put("anyUpTime", System.currentTimeMillis() / 1000L)
                .put("freeContUrlPrefix", prefix).put("chargeContUrlPrefix", prefix).put("shortContUrlPrefix", prefix)
                .put("chapterList", chapters);
        return answer.put("state", "200").put("message", "success").put("data", data).toString();
    }

    private synchronized String chapter(String bookAndChapter) throws JSONException {
        mChapterRequests.add(bookAndChapter);
        int slash = bookAndChapter.indexOf('/');
        List<String[]> held = slash < 0 ? null : mChapters.get(bookAndChapter.substring(0, slash));
        if (held != null) {
            for (String[] chapter : held) {
                if (chapter[0].equals(bookAndChapter.substring(slash + 1)) && "1".equals(chapter[3])) {
                    return new JSONObject().put("state", 403).put("message", "not bought").toString();
                }
                if (chapter[0].equals(bookAndChapter.substring(slash + 1))) {
                    String encoded = Base64.getEncoder().encodeToString(chapter[2].getBytes(StandardCharsets.UTF_8));
                    return new JSONObject().put("state", 200).put("ChapterContent", rotate13(encoded)).toString();
                }
            }
        }
        return new JSONObject().put("state", 404).put("message", "no such chapter").toString();
    }

    /**
     * The reader account of the signed-in user (ucid) or, without one, of the device: the same user
     * id for the same user or device, as parseUserInfo reads it.
     */
    private synchronized String account(String utdid, String ucid) throws JSONException {
        if (utdid == null) {
            return new JSONObject().put("status", "400").put("message", "no device").toString();
        }
        String userId = mUsers.computeIfAbsent(ucid == null ? utdid : "ucid:" + ucid, k -> "reader" + (mUsers.size() + 1));
        JSONObject data = new JSONObject().put("userid", userId).put("ucdid", utdid).put("ucid", ucid == null ? "" : ucid).put("bind_type", 0)
                .put("switching", 0);
        return new JSONObject().put("status", "200").put("message", "success").put("data", data).toString();
    }

    /** The checked books ([{bookId, anyUpTime, chapterNum}]) that hold more chapters than the reader has. */
    private synchronized String updates(String checkBooks) throws JSONException {
        JSONObject data = new JSONObject();
        JSONArray checked = checkBooks == null || !checkBooks.startsWith("[") ? new JSONArray() : new JSONArray(checkBooks);
        for (int i = 0; i < checked.length(); i++) {
            JSONObject book = checked.getJSONObject(i);
            String bookId = book.optString("bookId");
            List<String[]> held = mChapters.get(bookId);
            if (held != null && held.size() > book.optInt("chapterNum")) {
                data.put(bookId, new JSONObject().put("bookId", bookId).put("bookName", mBooks.get(bookId)[0])
                        .put("anyUpTime", System.currentTimeMillis() / 1000L).put("updateType", 1));
            }
        }
        return new JSONObject().put("state", "200").put("message", "success").put("data", data).toString();
    }

    /** The asked books ("[id,id]"): disType 2 for one with chapters added since its first catalog or its info was last given, else 1. */
    private synchronized String bookInfo(String bookIds) throws JSONException {
        JSONArray data = new JSONArray();
        String list = bookIds == null ? "" : bookIds.replace("[", "").replace("]", "");
        for (String bookId : list.split(",")) {
            if (mBooks.containsKey(bookId.trim())) {
                String id = bookId.trim();
                int held = mChapters.get(id).size();
                Integer reported = mReportedChapters.put(id, held);
                data.put(new JSONObject().put("bookId", id).put("bookName", mBooks.get(id)[0])
                        .put("disType", reported != null && held > reported ? 2 : 1));
            }
        }
        return new JSONObject().put("state", 200).put("data", data).toString();
    }

    /** The package address of a book offered for download, for the asking reader. */
    private synchronized String download(String bookId, String userId) throws JSONException {
        mDownloadRequests.add(bookId);
        if (bookId == null || userId == null || !mPackaged.contains(bookId) || !mUsers.containsValue(userId)) {
            return new JSONObject().put("state", "404").put("message", "no package").toString();
        }
        JSONObject data = new JSONObject().put("bagSize", mChapters.get(bookId).size() * 1000)
                .put("url", address() + PACKAGE + bookId + "?user=" + userId);
        return new JSONObject().put("state", "200").put("message", "success").put("data", data).toString();
    }

    /**
     * The book's chapters as a zip of "<chapter id>.txt" entries, each byte of the text XORed
     * with the last character of the reader's user id (as ShuqiZipParser reverses it).
     */
    private synchronized byte[] bookPackage(String bookId, String userId) throws IOException {
        mPackageRequests.add(bookId);
        if (!mPackaged.contains(bookId) || mLostPackages.contains(bookId) || userId == null || userId.isEmpty()) {
            return null;
        }
        if (mDamagedPackages.contains(bookId)) {
            return "damaged".getBytes(StandardCharsets.UTF_8);
        }
        char key = userId.charAt(userId.length() - 1);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            for (String[] chapter : mChapters.get(bookId)) {
                if ("1".equals(chapter[3])) {
                    continue;
                }
                byte[] text = chapter[2].getBytes(StandardCharsets.UTF_8);
                for (int i = 0; i < text.length; i++) {
                    text[i] = (byte) (text[i] ^ key);
                }
                zip.putNextEntry(new java.util.zip.ZipEntry(chapter[0] + ".txt"));
                zip.write(text);
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    private static String rotate13(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            if (c >= 'a' && c <= 'z') {
                c = (char) ('a' + (c - 'a' + 13) % 26);
            } else if (c >= 'A' && c <= 'Z') {
                c = (char) ('A' + (c - 'A' + 13) % 26);
            }
            out.append(c);
        }
        return out.toString();
    }

    private static String param(String form, String name) {
        if (form == null) {
            return null;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}

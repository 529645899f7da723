// Stand-in for the novel (book) server the reader fetches from: the "book_shuqi_catalog" setting's
// catalog request (POST bookId=&sign=&timestamp=&user_id=..., answered as RemoteCatalogTask reads
// it) and the chapter content GET <free content prefix><book id>/<chapter id> (answered as
// NovelRemoteFetcher.fetchChapterContent reads it), from the books it holds. Served on 127.0.0.1
// for runs and tests.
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
 * {"bookName","authorName","payMode":0,"updateType":0,"anyUpTime","freeContUrlPrefix",
 * "chargeContUrlPrefix","shortContUrlPrefix","chapterList":[{"chapterId","chapterName",
 * "chapterOrdid","contUrlSuffix","payStatus":"0"}]}}; an unknown book answers state "404". A held
 * chapter answers {"state":200,"ChapterContent":...}, its text in the transport form the fetcher
 * reverses (Base64 of the UTF-8 text, letters then rotated by 13).
 */
public final class NovelServer extends LocalServer {
    private static final String CATALOG = "/novel/catalog";
    private static final String CHAPTER = "/novel/chapter/";
    private final Map<String, String[]> mBooks = new LinkedHashMap<>();
    private final Map<String, List<String[]>> mChapters = new LinkedHashMap<>();
    private final List<String> mChapterRequests = new ArrayList<>();
    private final List<String> mCatalogRequests = new ArrayList<>();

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
        mChapters.get(bookId).add(new String[] {chapterId, name, text});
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
            if (path.equals(CATALOG)) {
                answer = catalog(param(new String(body, StandardCharsets.UTF_8), "bookId"));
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
                    .put("chapterOrdid", i).put("contUrlSuffix", bookId + "/" + held.get(i)[0]).put("payStatus", "0"));
        }
        JSONObject data = new JSONObject().put("bookName", book[0]).put("authorName", book[1]).put("payMode", 0)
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
                if (chapter[0].equals(bookAndChapter.substring(slash + 1))) {
                    String encoded = Base64.getEncoder().encodeToString(chapter[2].getBytes(StandardCharsets.UTF_8));
                    return new JSONObject().put("state", 200).put("ChapterContent", rotate13(encoded)).toString();
                }
            }
        }
        return new JSONObject().put("state", 404).put("message", "no such chapter").toString();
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
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}

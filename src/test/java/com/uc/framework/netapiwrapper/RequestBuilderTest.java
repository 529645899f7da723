/*
 * Drives RequestBuilder against scripted clients instead of a network. Each send records its URL,
 * method and body, then pops the next scripted answer: an Integer becomes an HTTP error with that
 * status, and a String is delivered as its UTF-8 bytes. builder() wires a fixed base URL, this
 * factory, a bytes converter back to String and a process converter that accepts only text
 * starting with "ok:". The second test swaps the static DEFAULT_POLICY, which @After puts back.
 */
package com.uc.framework.netapiwrapper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * Failure rules of requests declared with RequestBuilder (their job from the app's start is the
 * wemedia requests', WeMediaTabJobTest): failures reach the observer by kind and are never retried
 * by default; a retrying policy resends until its limit, then reports once.
 */
public class RequestBuilderTest {
    /** What the client of one attempt was asked to do, and the answer it gives. */
    private static final class ScriptedClients implements IClientFactory {
        /**
         * One entry per attempt in each list, so urls.size() counts how many times a request was
         * sent, retries included.
         */
        final List<String> urls = new ArrayList<String>();
        final List<String> methods = new ArrayList<String>();
        final List<byte[]> bodies = new ArrayList<byte[]>();
        /**
         * Answers are consumed in order, one per send; removeFirst throws NoSuchElementException
         * if a request sends more often than answers were scripted.
         */
        final LinkedList<Object> answers = new LinkedList<Object>();

        @Override
        public IClient createClient(final INetListener listener) {
            return new IClient() {
                private String mUrl;
                private String mMethod;
                private byte[] mBody;

                public void setRequestUrl(String url) { mUrl = url; }
                public void setConnectionTimeout(int timeout) { }
                public void setSocketTimeout(int timeout) { }
                public void setMethod(String method) { mMethod = method; }
                public void setContentType(String contentType) { }
                public void setAcceptEncoding(String encoding) { }
                public void setMetricsTAG(String tag) { }
                public void addHeader(String name, String value) { }
                public void setBodyProvider(byte[] body) { mBody = body; }

                public void send() {
                    urls.add(mUrl);
                    methods.add(mMethod);
                    bodies.add(mBody);
                    Object answer = answers.removeFirst();
                    if (answer instanceof Integer) {
                        listener.onHttpError((Integer) answer, "status " + answer);
                    } else {
                        // The whole byte array is passed with its full length, which the bytes
                        // converter turns back into the same String.
                        byte[] data = ((String) answer).getBytes(StandardCharsets.UTF_8);
                        listener.onHttpBodyReceived(data, data.length);
                    }
                }
            };
        }
    }

    private static final class Results implements Observer {
        final List<Object> successes = new ArrayList<Object>();
        final List<ErrorResponse> errors = new ArrayList<ErrorResponse>();
        /**
         * Holds the requestArgs of whichever callback ran last, success or error.
         */
        List args;

        public void onSuccess(Object impl, List requestArgs) {
            successes.add(impl);
            args = requestArgs;
        }

        public void onError(ErrorResponse error, List requestArgs) {
            errors.add(error);
            args = requestArgs;
        }
    }

    /**
     * JUnit builds a new instance for each test method, so this captures the policy before any
     * test replaces it.
     */
    private final IRequestPolicy mDefaultPolicy = RequestBuilder.DEFAULT_POLICY;

    @After
    public void restorePolicy() {
        // DEFAULT_POLICY is static; without this, tests run later in the same JVM would still see
        // the retrying policy.
        RequestBuilder.DEFAULT_POLICY = mDefaultPolicy;
    }

    private static RequestBuilder builder(ScriptedClients clients) {
        RequestBuilder rb = new RequestBuilder();
        rb.mBaseUrl = "http://127.0.0.1/api/";
        rb.mClientFactory = clients;
        rb.mBytesConverter = new BytesConverter() {
            public Object convert(byte[] data, int size) {
                return new String(data, 0, size, StandardCharsets.UTF_8);
            }
        };
        rb.mProcessConverter = new Converter() {
            public Object convert(Object obj) {
                String s = (String) obj;
                // "ok:second try" becomes "second try"; "not ok" becomes null, which the first
                // test expects to be reported as PROCESS_ERROR.
                return s.startsWith("ok:") ? s.substring(3) : null;
            }
        };
        return rb;
    }

    @Test
    public void failuresAreReportedByKindAndNeverRetriedByDefault() {
        ScriptedClients clients = new ScriptedClients();
        // Each of the two requests built below consumes one answer: 503 gives HTTP_ERROR with
        // status code 503, and "not ok" fails the process converter.
        clients.answers.add(503);
        clients.answers.add("not ok");
        Results results = new Results();
        builder(clients).build().subscribe(results);
        builder(clients).build().subscribe(results);

        assertEquals(2, clients.urls.size());
        assertEquals(2, results.errors.size());
        assertEquals(ErrorResponse.ErrorType.HTTP_ERROR, results.errors.get(0).errorType);
        assertEquals(503, results.errors.get(0).statusCode);
        assertEquals(ErrorResponse.ErrorType.PROCESS_ERROR, results.errors.get(1).errorType);
        assertEquals(0, results.successes.size());
        // The last error callback passed null as requestArgs, as these requests carry no
        // arguments.
        assertNull(results.args);
    }

    @Test
    public void aRetryingPolicyResendsUntilItsLimitThenReportsOnce() {
        final List<Integer> seenCounts = new ArrayList<Integer>();
        // Sends at once on submit and allows a retry while the count is below 2.
        RequestBuilder.DEFAULT_POLICY = new IRequestPolicy() {
            public void submit(NetRequest request) {
                request.send();
            }

            public void notifySuccess(NetRequest request) {
            }

            public void notifyError(ErrorResponse error, NetRequest request) {
            }

            public boolean shouldRetry(ErrorResponse error, int retryCount) {
                seenCounts.add(retryCount);
                // Trace: count 0 retries, count 1 retries, count 2 stops, giving three sends that
                // consume the three 500 answers, then a single error report.
                return retryCount < 2;
            }
        };
        ScriptedClients clients = new ScriptedClients();
        clients.answers.add(500);
        clients.answers.add(500);
        clients.answers.add(500);
        Results results = new Results();
        // The assertions follow at once, so addObserver here, subscribe above and enqueue below
        // are each expected to finish delivery before returning.
        builder(clients).build().addObserver(results);

        assertEquals(3, clients.urls.size());
        assertEquals(java.util.Arrays.asList(0, 1, 2), seenCounts);
        assertEquals(1, results.errors.size());

        // Still under the retrying policy: the 500 is retried at count 0, and the second answer
        // passes the converter as "second try".
        ScriptedClients recovering = new ScriptedClients();
        recovering.answers.add(500);
        recovering.answers.add("ok:second try");
        Results recovered = new Results();
        builder(recovering).build().enqueue(recovered);
        assertEquals(0, recovered.errors.size());
        assertEquals("second try", recovered.successes.get(0));
    }
}

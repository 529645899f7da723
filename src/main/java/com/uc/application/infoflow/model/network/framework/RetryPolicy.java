package com.uc.application.infoflow.model.network.framework;

/**
 * failed handling after network request fails, whether it needs to be retried and used only once
 */
final class RetryPolicy {

    private int retryCount = 0;

    static class ShouldRetryException extends Exception {
        public ShouldRetryException() {
        }
    }

    /**
     * Throws only on the first call, so each request retries at most once. Later calls return
     * without effect.
     */
    final void handleRetry() throws ShouldRetryException {
        new StringBuilder("handleRetry, count : ").append(retryCount);
        if (retryCount > 0) {
            return;
        }

        retryCount++;
        throw new ShouldRetryException();
    }
}

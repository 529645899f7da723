package com.uc.infoflow.qiqu.business.vps;

/**
 * The fixed prefix of every VPS message on the wire, in front of the encrypted body: three marker
 * bytes and a format byte that the request encoder sets.
 */
final class Capability {
    static byte[] header = new byte[]{'V', 'P', 'S', 1};

    private Capability() {
    }
}

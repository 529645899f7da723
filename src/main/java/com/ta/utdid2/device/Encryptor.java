/*
 * Wraps CipherUtils encrypt and decrypt with one key, which the constructor derives by
 * Base64-encoding a fixed string with flag 2 rather than the flag 0 that Decryptor uses.
 */
package com.ta.utdid2.device;

import com.ta.utdid2.common.util.Base64;
import com.ta.utdid2.common.util.CipherUtils;

import java.util.Random;

public final class Encryptor {
    private static Random random;
    String key = "XwYp8WL8bm6S4wu6yEYmLGy4RRRdJDIhxCBdk3CiNZTwGoj1bScVZEeVp9vBiiIsgwDtqZHP8QLoFM6o6MRYjW8QqyrZBI654mqoUk5SOLDyzordzOU5QhYguEJh54q3K1KqMEXpdEQJJjs1Urqjm2s4jgPfCZ4hMuIjAMRrEQluA7FeoqWMJOwghcLcPVleQ8PLzAcaKidybmwhvNAxIyKRpbZlcDjNCcUvsJYvyzEA9VUIaHkIAJ62lpA3EE3H";

    static {
        Encryptor.random = new Random();
    }

    public Encryptor() {
        super();
        // The field initializer runs before this line, so each instance encodes the key exactly
        // once.
        this.key = Base64.encodeToString(this.key.getBytes(), 2);
    }

    public final String decrypt(String encryptedData) {
        return CipherUtils.decrypt(this.key, encryptedData);
    }

    public final String encrypt(String data) {
        return CipherUtils.encrypt(this.key, data);
    }
}

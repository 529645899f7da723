/*
 * Turns ciphertext back into text with CipherUtils, using a key that the constructor builds once
 * by Base64-encoding a fixed string. decryptBase64 then Base64-decodes the decrypted text a second
 * time.
 */
package com.ta.utdid2.device;

import com.ta.utdid2.common.util.Base64;
import com.ta.utdid2.common.util.CipherUtils;
import com.ta.utdid2.common.util.StringUtils;

public final class Decryptor {
   private String key;

   public Decryptor() {
      super();
      this.key = "XwYp8WL8bm6S4wu6yEYmLGy4RRRdJDIhxCBdk3CiNZTwGoj1bScVZEeVp9vBiiIsgwDtqZHP8QLoFM6o6MRYjW8QqyrZBI654mqoUk5SOLDyzordzOU5QhYguEJh54q3K1KqMEXpdEQJJjs1Urqjm2s4jgPfCZ4hMuIjAMRrEQluA7FeoqWMJOwghcLcPVleQ8PLzAcaKidybmwhvNAxIyKRpbZlcDjNCcUvsJYvyzEA9VUIaHkIAJ62lpA3EE3H";
      // The cipher key is the Base64 text of the fixed string's bytes, not the string itself.
      this.key = Base64.encodeToString(this.key.getBytes(), 0);
   }

   public final String decrypt(String encryptedValue) {
      return CipherUtils.decrypt(this.key, encryptedValue);
   }

   public final String decryptBase64(String encryptedBase64Value) {
      String decrypted = CipherUtils.decrypt(this.key, encryptedBase64Value);
      // When StringUtils.isEmpty reports the decrypted text empty, decoding is skipped and null is
      // returned.
      if(!StringUtils.isEmpty(decrypted)) {
         try {
            byte[] decoded = Base64.decode(decrypted);
            return new String(decoded);
         } catch (IllegalArgumentException ignored) {
            // not valid Base64: the result stays null
         }
      }

      return null;
   }
}

package com.uc.base.aerie;

/**
 * <p/>
 * A {@link ByteCodec} that XORs the data with an 8-element mask and appends two check bytes.
 */

public final class MaskCodec implements ByteCodec {

    private int[] mask;

    /**
     * Constructor with <i>mask</i>.
     * <p/>
     * It will throw {@link AerieException} if <i>mask</i> format is invalid when codec
     *
     * @param mask the 8-bytes array.
     */
    public MaskCodec(int[] mask) {
        this.mask = mask;
    }

    /**
     * Encode the given data with mask.
     *
     * @param data   the data writted to encode
     * @param off    the offset of the data wanted to codec
     * @param length the length of the data wanted to codec
     * @return the encoded data
     * @throws AerieException.
     */
    @Override
    public byte[] encode(byte[] data, int off, int length) throws AerieException {
        // Negative off or length are not rejected here.
        if (data == null || off + length > data.length) {
            throw new AerieException("Source data invalid!");
        }
        if (mask == null || mask.length != 8) {
            throw new AerieException("Mask format invalid!");
        }

        byte[] result = null;
        try {
            result = new byte[length + 2];
        } catch (Exception e) {
            throw new AerieException("Allocte " + (length + 2) + " bytes buffer failed!", e);
        }

        // d is the XOR of the plain bytes; for 0x01, 0x02 it is 0x03, and the check bytes are
        // 0x03^mask[0] and 0x03^mask[1].
        byte d = 0;
        for (int i = 0; i < length; i++) {
            byte b = data[i + off];
            result[i] = (byte) (b ^ mask[i % 8]);
            d ^= b;
        }
        result[length] = (byte) (d ^ mask[0]);
        result[length + 1] = (byte) (d ^ mask[1]);
        return result;
    }

    /**
     * decode the given data with mask.
     *
     * @param data   the data writted to decode
     * @param off    the offset of the data wanted to codec
     * @param length the length of the data wanted to codec
     * @return the decoded data.
     * @throws AerieException
     */
    @Override
    public byte[] decode(byte[] data, int off, int length) throws AerieException {
        if (off < 0 || length < 0) {
            throw new AerieException("Offset " + off + " invalid!");
        }
        // The body length is taken as length - 2, and off is only the start index.
        if (data == null || off + length > data.length || length < 2) {
            throw new AerieException("Source data invalid!");
        }
        if (mask == null || mask.length != 8) {
            throw new AerieException("Mask format invalid!");
        }

        byte[] result = null;
        try {
            result = new byte[length - 2];
        } catch (Exception e) {
            throw new AerieException("Allocate " + (length - 2) + " bytes buffer failed!", e);
        }

        byte d = 0;
        for (int i = 0; i < result.length; i++) {
            byte b = data[i + off];
            result[i] = (byte) (b ^ mask[i % 8]);
            d ^= result[i];
        }
        byte c0 = (byte) ((d ^ mask[0]) & 0xff);
        byte c1 = (byte) ((d ^ mask[1]) & 0xff);
        // Both check bytes must match the XOR of the decoded bytes, or decoding fails.
        if (data[result.length + off] != c0 || data[result.length + 1 + off] != c1) {
            throw new AerieException("Check verify code failed!");
        }
        return result;
    }
}

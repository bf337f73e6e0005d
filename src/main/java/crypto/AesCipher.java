/*
 * Wraps a JCA AES/CTR cipher around lists of bytes for the frame protocol. encrypt and decrypt
 * never check the enabled flag, so callers must test isEnabled before using them. Both directions
 * apply the same key stream, so they share apply and must be given the same sequence number.
 */
package crypto;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in counter mode with the key the key negotiation derived. A frame's counter starts from the
 * sequence number of its first fragment, so each frame is encrypted with its own key stream and
 * keeps its length. Off until the secure session is set up.
 */
public final class AesCipher {
  private byte[] key;
  private boolean enabled;

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * The key is copied, so later changes to the caller's array do not alter it. A null key throws
   * here.
   */
  public void setKey(byte[] key) {
    this.key = key.clone();
  }

  public List<Byte> encrypt(List<Byte> data, int sequence) {
    return apply(Cipher.ENCRYPT_MODE, data, sequence);
  }

  public List<Byte> decrypt(List<Byte> data, int sequence) {
    return apply(Cipher.DECRYPT_MODE, data, sequence);
  }

  private List<Byte> apply(int mode, List<Byte> data, int sequence) {
    byte[] input = new byte[data.size()];
    for (int i = 0; i < input.length; i++) input[i] = data.get(i);
    try {
      Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
      // The 16-byte counter block is zero except for its last four bytes, which hold the sequence
      // big-endian, so sequence 258 ends in 00 00 01 02.
      byte[] counter = ByteBuffer.allocate(16).putInt(12, sequence).array();
      cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(counter));
      // With no padding, the output is as long as the input, and an empty list gives an empty
      // list.
      byte[] output = cipher.doFinal(input);
      List<Byte> result = new ArrayList<>(output.length);
      for (byte b : output) result.add(b);
      return result;
    } catch (GeneralSecurityException e) {
      // Any GeneralSecurityException, including one for a key length AES rejects, is rethrown
      // unchecked with this message.
      throw new IllegalStateException("AES is not available", e);
    }
  }
}

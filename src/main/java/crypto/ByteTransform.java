package crypto;

import com.google.errorprone.annotations.Immutable;

import java.security.GeneralSecurityException;

/**
 * A function that transforms byte arrays.
 * Implementations have one property:
 * - Immutable.
 *
 */
@Immutable
public interface ByteTransform {
  /**
   * Transforms {@code input} bytes, using {@code idx} as an additional parameter.
   */
  public abstract byte[] transform(byte[] input, int idx) throws GeneralSecurityException;
}

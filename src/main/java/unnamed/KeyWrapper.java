package unnamed;

import java.security.Key;

/** Wraps the storage key for keeping, and unwraps a kept one. */
public interface KeyWrapper {
    byte[] wrap(Key key) throws Exception;

    Key unwrap(byte[] wrapped) throws Exception;
}

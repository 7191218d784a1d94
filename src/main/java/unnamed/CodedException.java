/*
 * Runtime exception that carries a code string next to its message; getMessage returns the stored
 * field because super() gets no message.
 */
package unnamed;

public final class CodedException extends RuntimeException {
    public final String code;
    public final String message;

    @Override
    public final String getMessage() {
        return this.message;
    }

    public CodedException(String code, String message) {
        super();
        this.code = code;
        this.message = message;
    }
}

package unnamed;

/** What a failed value check does: throw, log, or stay quiet. */
public enum VerificationMode {
    STRICT,
    LOG,
    QUIET
}

package unnamed;

/** Work run against an open database. */
public interface DatabaseFunction {
    Object applyToDatabase(Object input);
}

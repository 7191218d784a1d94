package unnamed;

/** How an integer field is written. */
public enum ConverterMode {
    DEFAULT
}

package unnamed;

/** A registered destination for events; it prepares each payload before the event is stored. */
public interface TransportBackend extends Encoder {
}

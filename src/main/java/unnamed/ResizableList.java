package unnamed;

/** A protobuf list of primitive floats. */
public interface ResizableList extends CopyableList {
    void addFloat(float sample);
}

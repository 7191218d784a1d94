/*
 * Holds one int setting, loadBatchSize, which is fixed at construction.
 */
package unnamed;

public final class StoreConfig {
    public final int loadBatchSize;

    public StoreConfig(int loadBatchSize) {
        this.loadBatchSize = loadBatchSize;
    }
}

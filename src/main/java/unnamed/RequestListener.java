package unnamed;

import java.util.List;

/** Told how a monitored query ended: its error, or its results. */
public interface RequestListener {
    void onError(Throwable error);

    void onResults(List results);
}

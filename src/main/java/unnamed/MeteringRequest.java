package unnamed;

import java.util.List;

/**
 * A focus and metering action: the points for AF, AE and AWB, each a PointF in 0..1 of the preview,
 * and the delay after which the action is cancelled again (0 keeps it).
 */
public final class MeteringRequest {
    public final List afPoints;
    public final List aePoints;
    public final List awbPoints;
    public final long autoCancelDurationMs;

    public MeteringRequest(List afPoints, List aePoints, List awbPoints, long autoCancelDurationMs) {
        this.afPoints = afPoints;
        this.aePoints = aePoints;
        this.awbPoints = awbPoints;
        this.autoCancelDurationMs = autoCancelDurationMs;
    }
}

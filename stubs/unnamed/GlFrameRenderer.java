// Stands in for the OpenGL frame renderer, which can't run here. It keeps the state the code reads
// and records each program switch (the input format it was made for).
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class GlFrameRenderer {
    public boolean initialized;
    public Thread glThread;
    public FrameFormat inputFormat = FrameFormat.DEFAULT;
    public Object outputs;
    public final List programSwitches = new ArrayList();

    public void useProgram(Object outputs) {
        programSwitches.add(inputFormat);
    }
}

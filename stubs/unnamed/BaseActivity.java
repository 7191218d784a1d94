package unnamed;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for Flutter's activity: when created it makes the engine (here a {@link MessageBus})
 * and hands it to {@link #configureFlutterEngine} for the app's channel registration.
 */
public class BaseActivity extends Activity {
    public MessageBus engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new MessageBus();
        configureFlutterEngine(engine);
    }

    public void configureFlutterEngine(MessageBus engine) {
    }
}

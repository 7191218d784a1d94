package io.flutter.embedding.engine.renderer;

/** Stand-in for the Flutter renderer's frame listener (the engine's own obfuscated name). */
public interface e {
}

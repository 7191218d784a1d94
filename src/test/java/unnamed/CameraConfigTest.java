/*
 * Covers stream configuration selection, default use-case configs, option store merging, preview
 * builder defaults and the value equality of crop and output holders. selectConfig maps an image
 * format and a requested size to a stream type and a size class, using the SIZES table, a stream
 * count and an optional combination query. DefaultConfigProvider results are read back through
 * ScopedStore option keys. The quirk registry is static, so a test that fills it must clear it
 * afterwards.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.StoreConstants.*;
import static unnamed.TargetConfigOptions.*;
import static unnamed.UseCaseConfiguration.*;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.params.OutputConfiguration;
import android.util.Size;

import androidx.camera.camera2.internal.compat.quirk.PreviewUnderExposureQuirk;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CameraConfigTest {
    /**
     * Every size map built by sizes uses this format as its only key, so each lookup finds that
     * single entry.
     */
    private static final int YUV = ImageFormat.YUV_420_888;

    /**
     * Builds a format-to-size map with one YUV entry, the shape the repository takes for its
     * map-valued size slots.
     */
    private static HashMap sizes(int w, int h) {
        HashMap map = new HashMap();
        map.put(YUV, new Size(w, h));
        return map;
    }

    /**
     * The assertions below treat the entries, in order, as the VGA, 720p, preview, 1440p, record,
     * maximum and ultra-maximum bounds: 640x480, 1280x720, 1920x1080, 1920x1440, 3840x2160,
     * 4000x3000 and 8000x6000.
     */
    private static final SizeRepository SIZES = new SizeRepository(new Size(640, 480), sizes(1280, 720),
            new Size(1920, 1080), sizes(1920, 1440), new Size(3840, 2160), sizes(4000, 3000), sizes(8000, 6000));

    /**
     * Selects a YUV stream, checks its type and returns only the size class; count and query
     * change which buckets apply.
     */
    private static StreamSize size(int w, int h, int count, CombinationQuery query) {
        StreamConfig config = ConfigSelector.selectConfig(YUV, new Size(w, h), SIZES, count, query, StreamExtension.DEFAULT);
        assertSame(StreamType.YUV, config.type);
        return config.size;
    }

    @Test
    public void selectsTypeAndSizeClass() {
        // PRIVATE maps to PRIV, and 1280x720 fits within the 1920x1080 preview bound, so the class
        // is PREVIEW.
        StreamConfig config = ConfigSelector.selectConfig(ImageFormat.PRIVATE, new Size(1280, 720), SIZES, 0, null, StreamExtension.DEFAULT);
        assertSame(StreamType.PRIV, config.type);
        assertSame(StreamSize.PREVIEW, config.size);
    }

    @Test
    public void sizeClassBoundaries() {
        // by area: 480x640 is VGA though it is not 640x480
        assertSame(StreamSize.VGA, size(480, 640, 0, null));
        // 641x480 is 307,680 pixels, just over VGA's 307,200, so the next class applies; 1920x1080
        // equals the preview bound and stays PREVIEW.
        assertSame(StreamSize.PREVIEW, size(641, 480, 0, null));
        assertSame(StreamSize.PREVIEW, size(1920, 1080, 0, null));
        assertSame(StreamSize.RECORD, size(3840, 2160, 0, null));
        assertSame(StreamSize.MAXIMUM, size(4000, 3000, 0, null));
        // 4001x3000 exceeds the 4000x3000 maximum by area and falls into ULTRA_MAXIMUM; anything
        // past 8000x6000 has no class left.
        assertSame(StreamSize.ULTRA_MAXIMUM, size(4001, 3000, 0, null));
        // With a count of 2, even a size equal to the maximum is classed ULTRA_MAXIMUM.
        assertSame(StreamSize.ULTRA_MAXIMUM, size(4000, 3000, 2, null));
        assertSame(StreamSize.NOT_SUPPORT, size(8001, 6000, 0, null));
        // count 1: only the 720p and 1440p buckets
        assertSame(StreamSize.S720P_16_9, size(640, 480, 1, null));
        // 1281x720 is just over the 720p area and moves to the 1440p bucket; past 1920x1440 no
        // bucket remains.
        assertSame(StreamSize.S1440P_4_3, size(1281, 720, 1, null));
        assertSame(StreamSize.NOT_SUPPORT, size(1921, 1440, 1, null));
        // feature-combination table: exact sizes, then the maximum
        CombinationQuery table = CombinationQuery.FEATURE_COMBINATION_TABLE;
        assertSame(StreamSize.S1080P_16_9, size(1920, 1080, 0, table));
        assertSame(StreamSize.MAXIMUM, size(4000, 3000, 0, table));
        // 640x480 matches no listed size and is not the maximum, so the table gives NOT_SUPPORT.
        assertSame(StreamSize.NOT_SUPPORT, size(640, 480, 0, table));
    }

    /**
     * Reads the template type of the repeating request held inside the session config.
     */
    private static int session(ScopedStore store) {
        return ((SessionSettings) store.getValue(SESSION_CONFIG)).repeatingCapture.templateType;
    }

    /**
     * Reads the template type of the capture config.
     */
    private static int capture(ScopedStore store) {
        return ((CaptureSettings) store.getValue(CAPTURE_CONFIG)).templateType;
    }

    @Test
    public void defaultConfigByUseCase() {
        // Configs are built from the application context; the int passed with each kind changes
        // the image-capture templates and whether a target size is set, as the asserts show.
        DefaultConfigProvider provider = new DefaultConfigProvider(RuntimeEnvironment.getApplication());
        ScopedStore preview = provider.createConfig(UseCaseKind.PREVIEW, 0);
        assertEquals(1, session(preview));
        assertEquals(1, capture(preview));
        assertEquals(new Size(470, 320), preview.getValue(TARGET_SIZE));
        assertEquals(0, preview.getValue(TARGET_ROTATION));
        assertFalse(preview.contains(ZSL_DISABLED));
        assertSame(DefaultCaptureUnpacker.INSTANCE, preview.getValue(CAPTURE_UNPACKER));

        // With 2, image capture uses template 5 for both requests and the still unpacker and sets
        // no target size; with 0 it uses 1 and 2.
        ScopedStore still = provider.createConfig(UseCaseKind.IMAGE_CAPTURE, 2);
        assertEquals(5, session(still));
        assertEquals(5, capture(still));
        assertSame(StillCaptureUnpacker.INSTANCE, still.getValue(CAPTURE_UNPACKER));
        assertFalse(still.contains(TARGET_SIZE));
        still = provider.createConfig(UseCaseKind.IMAGE_CAPTURE, 0);
        assertEquals(1, session(still));
        assertEquals(2, capture(still));

        // Video capture and stream sharing set ZSL_DISABLED to TRUE, while preview leaves that key
        // absent.
        ScopedStore video = provider.createConfig(UseCaseKind.VIDEO_CAPTURE, 0);
        assertEquals(3, session(video));
        assertEquals(3, capture(video));
        assertEquals(Boolean.TRUE, video.getValue(ZSL_DISABLED));
        assertEquals(Boolean.TRUE, provider.createConfig(UseCaseKind.STREAM_SHARING, 0).getValue(ZSL_DISABLED));
        // Registering PreviewUnderExposureQuirk switches the video capture template from 3 to 1;
        // finally clears the static registry so later tests see none.
        DeviceQuirkRegistry.QUIRKS.put(PreviewUnderExposureQuirk.class, new PreviewUnderExposureQuirk());
        try {
            video = provider.createConfig(UseCaseKind.VIDEO_CAPTURE, 0);
            assertEquals(1, capture(video));
        } finally {
            DeviceQuirkRegistry.QUIRKS.clear();
        }
    }

    @Test
    public void mergeRules() {
        // Two integer options with no default, one for each merge rule under test.
        CaptureOption a = new CaptureOption("a", Integer.class, null);
        CaptureOption b = new CaptureOption("b", Integer.class, null);
        EntryHeader baseHeader = new EntryHeader();
        EntryBody baseBody = new EntryBody();
        EntryHeader overHeader = new EntryHeader();
        ValueBuilder base = ValueBuilder.create();
        // Base holds a at HIGH_PRIORITY_REQUIRED, a plain b, and a MERGED_OPTION entry with both a
        // header and a body.
        base.insert(a, StoreMetadata.HIGH_PRIORITY_REQUIRED, 1);
        base.insertOption(b, 2);
        base.insertOption(MERGED_OPTION, new StoreEntry(baseHeader, baseBody));
        ValueBuilder over = ValueBuilder.create();
        // Over sets a through insertOption and a MERGED_OPTION entry that has a header but a null
        // body, at high priority.
        over.insertOption(a, 10);
        over.insert(MERGED_OPTION, StoreMetadata.HIGH_PRIORITY_REQUIRED, new StoreEntry(overHeader, null));
        // The first argument takes precedence: a comes from over, while b, which over lacks, comes
        // from base.
        ImmutableStore result = ScopedStore.merge(ImmutableStore.from(over), ImmutableStore.from(base));
        // a takes over's value and over's metadata, even though base held it at
        // HIGH_PRIORITY_REQUIRED and the result reports OPTIONAL.
        assertEquals(10, result.getValue(a));
        assertSame(StoreMetadata.OPTIONAL, result.getMetadata(a));
        assertEquals(2, result.getValue(b));
        // MERGED_OPTION entries are combined field by field: over's header, plus base's body
        // because over's body is null.
        StoreEntry entry = (StoreEntry) result.getValue(MERGED_OPTION);
        assertSame(overHeader, entry.header);
        assertSame(baseBody, entry.body);
        assertSame(StoreMetadata.HIGH_PRIORITY_REQUIRED, result.getMetadata(MERGED_OPTION));

        // With both inputs null, the shared EMPTY store comes back; with one null, the other's
        // values pass through, including its null body.
        assertSame(ImmutableStore.EMPTY, ScopedStore.merge(null, null));
        assertEquals(2, ScopedStore.merge(null, ImmutableStore.from(base)).getValue(b));
        entry = (StoreEntry) ScopedStore.merge(ImmutableStore.from(over), null).getValue(MERGED_OPTION);
        assertSame(overHeader, entry.header);
        assertNull(entry.body);
    }

    @Test
    public void previewDefaults() {
        // Builder 22 starts with preview defaults: capture type, target class, a name of the class
        // name plus a suffix, and output mode 2.
        PlatformViewChannelHandler handler = new PlatformViewChannelHandler(22);
        ValueBuilder config = handler.getConfig();
        assertSame(UseCaseKind.PREVIEW, config.retrieveOption(CAPTURE_TYPE, null));
        assertSame(PreviewUseCase.class, config.retrieveOption(TARGET_CLASS, null));
        assertTrue(((String) config.retrieveOption(TARGET_NAME, null)).startsWith("unnamed.PreviewUseCase-"));
        assertEquals(2, config.retrieveOption(OUTPUT_MODE, null));
        // configureRotation returns the same builder and sets both the target and the app target
        // rotation, as the snapshot shows.
        assertSame(handler, handler.configureRotation(3));
        handler.setResolution(new Size(640, 480));
        // getUseCaseConfig captures the builder's options in an ImmutableStore.
        ImmutableStore snapshot = ((PreviewSettings) handler.getUseCaseConfig()).config;
        assertEquals(3, snapshot.getValue(TARGET_ROTATION));
        assertEquals(3, snapshot.getValue(APP_TARGET_ROTATION));
        assertEquals(new Size(640, 480), snapshot.getValue(TARGET_RESOLUTION));

        ValueBuilder preset = ValueBuilder.create();
        preset.insertOption(TARGET_NAME, "mine");
        preset.insertOption(OUTPUT_MODE, 1);
        // The constructor leaves a name and output mode that are already set unchanged.
        new PlatformViewChannelHandler(preset);
        assertEquals("mine", preset.retrieveOption(TARGET_NAME, null));
        assertEquals(1, preset.retrieveOption(OUTPUT_MODE, null));
        ValueBuilder wrong = ValueBuilder.create();
        // A target class other than the preview use case makes the constructor throw
        // IllegalArgumentException.
        wrong.insertOption(TARGET_CLASS, String.class);
        try {
            new PlatformViewChannelHandler(wrong);
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().startsWith("Invalid target class configuration for "));
        }
    }

    @Test
    public void cropRotationAndOutputEquality() {
        // A handler and a CropRotationInfo with equal size, crop and rotation are equal in both
        // directions and hash alike, so the HashSet keeps one of two equal handlers.
        PlatformViewChannelHandler info = new PlatformViewChannelHandler(new Size(4, 3), new Rect(0, 0, 4, 3), 90);
        CropRotationInfo same = new CropRotationInfo(new Size(4, 3), new Rect(0, 0, 4, 3), 90);
        assertTrue(info.equals(same));
        assertTrue(same.equals(info));
        assertTrue(info.equals(info));
        assertEquals(1, new HashSet<>(List.of(info, new PlatformViewChannelHandler(new Size(4, 3), new Rect(0, 0, 4, 3), 90))).size());
        // A different rotation alone is enough to break equality.
        assertFalse(info.equals(new CropRotationInfo(new Size(4, 3), new Rect(0, 0, 4, 3), 180)));
        assertEquals(same.hashCode(), info.hashCode());
        assertEquals("CropRotationInfo{size=4x3, crop=Rect(0, 0 - 4, 3), rotation=90}", info.toString());

        // Holders wrapping the same OutputConfiguration are equal until their camera ids differ.
        OutputConfiguration output = new OutputConfiguration(new Size(4, 3), SurfaceTexture.class);
        OutputConfigHolder x = new OutputConfigHolder(output);
        OutputConfigHolder y = new OutputConfigHolder(output);
        assertEquals(x, y);
        assertEquals(x.hashCode(), y.hashCode());
        y.cameraId = "1";
        assertNotEquals(x, y);
    }
}

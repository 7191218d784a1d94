/*
 * Unit tests for protobuf support types. FloatArrayList is checked for list edits, capacity
 * growth, bounds checks, and the rules by which it compares and searches floats. Other tests cover
 * ByteSlice offset reads, SortedEntry ordering and Map.Entry equality, wire-format bytes written
 * through a writer wrapper, and the shape of the combined message-info source. Encoder acceptors
 * and descriptor tags are counted, and a data store's state updates are checked against version,
 * failure and final-state rules. fails is the shared helper that asserts an action throws the
 * given type.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ProtoStoreTest {
    private static FloatArrayList list(float... values) {
        // values is cloned, so the list never shares the varargs array. The final true gives a
        // list that these tests can edit.
        return new FloatArrayList(values.clone(), values.length, true);
    }

    private static void fails(Class<? extends Throwable> type, Runnable action) {
        // The AssertionError from fail is also caught as a Throwable. It then fails the type check
        // with its own text, so a missing exception still fails the test with a readable message.
        try {
            action.run();
            fail("expected " + type.getSimpleName());
        } catch (Throwable e) {
            assertTrue(e.toString(), type.isInstance(e));
        }
    }

    @Test
    public void floatListEditsAndComparesByBits() {
        FloatArrayList a = list(1f, 2f, 3f);
        a.add(1, 9f);
        a.add(5f);
        assertEquals(Arrays.asList(1f, 9f, 2f, 3f, 5f), a);
        assertTrue(a.addAll(list(6f, 7f)));
        assertEquals(7, a.size());
        assertEquals(9f, a.set(1, 8f));
        // Trace: [1,2,3] becomes [1,9,2,3,5] and then [1,9,2,3,5,6,7] after addAll. set(1) returns
        // 9, and remove(1) returns 8, leaving [1,2,3,5,6,7]. Clearing subList(1,3) then removes 2
        // and 3.
        assertEquals(8f, a.remove(1));
        a.subList(1, 3).clear();
        assertEquals(Arrays.asList(1f, 5f, 6f, 7f), a);
        assertEquals(2, a.indexOf(6f));
        // 6.0 is a Double, which never equals a Float element.
        assertFalse(a.contains(6.0));
        // indexOf and contains compare with ==, so NaN is never found and 0f matches -0f. equals
        // compares bit patterns, so NaN lists are equal and 0f differs from -0f.
        assertEquals(-1, list(Float.NaN).indexOf(Float.NaN));
        assertTrue(list(0f).contains(-0f));
        assertEquals(list(Float.NaN), list(Float.NaN));
        assertNotEquals(list(0f), list(-0f));
        assertEquals(list(1f, 2f).hashCode(), Arrays.asList(1f, 2f).hashCode());
        assertEquals(list(1f, 2f), Arrays.asList(1f, 2f));
        FloatArrayList copy = (FloatArrayList) a.mutableCopyWithCapacity(10);
        copy.add(0f);
        // The copy keeps the requested capacity of 10 after one add. A capacity below the size, as
        // in 3 for 4 elements, is refused.
        assertEquals(10, copy.elements.length);
        fails(IllegalArgumentException.class, () -> a.mutableCopyWithCapacity(3));
        fails(UnsupportedOperationException.class, () -> FloatArrayList.EMPTY.add(1f));
        fails(UnsupportedOperationException.class, () -> FloatArrayList.EMPTY.addAll(list(1f)));
        // EMPTY rejects edits, but a mutable copy of it accepts them.
        assertTrue(((FloatArrayList) FloatArrayList.EMPTY.mutableCopyWithCapacity(0)).add(1f));
    }

    @Test
    public void floatListBoundsAndGrowth() {
        FloatArrayList a = new FloatArrayList(new float[0], 0, true);
        a.add(0, 1f);
        // The asserted lengths agree with a full array growing to size * 3 / 2 + 1. That gives
        // 0→1, then 1→2→4→7→11 over ten elements, then 11→17 when an eleventh is inserted.
        assertEquals(1, a.elements.length);
        for (int i = 0; i < 9; i++) {
            a.add(2f);
        }
        assertEquals(11, a.elements.length);
        a.add(10, 3f);
        a.add(5, 4f);
        assertEquals(17, a.elements.length);
        // 3 went in at index 10, and inserting 4 at index 5 shifts it to index 11.
        assertEquals(Arrays.asList(1f, 2f, 4f, 2f, 3f), Arrays.asList(a.get(0), a.get(4), a.get(5), a.get(6), a.get(11)));
        FloatArrayList b = list(1f);
        b.addAll(list(2f, 3f));
        // Adding another FloatArrayList grows the array to the exact new size, 3, with no spare
        // room.
        assertEquals(3, b.elements.length);
        b.addAll(new ArrayList<>(Arrays.asList(4f)));
        assertEquals(Arrays.asList(1f, 2f, 3f, 4f), b);
        assertFalse(b.addAll(list()));
        fails(IndexOutOfBoundsException.class, () -> b.get(4));
        fails(IndexOutOfBoundsException.class, () -> b.get(-1));
        // Index 5 is past size 4, so it fails. add(4, …) further down is allowed because an insert
        // may go at the size.
        fails(IndexOutOfBoundsException.class, () -> b.add(5, 0f));
        fails(IndexOutOfBoundsException.class, () -> b.removeRange(2, 1));
        fails(NullPointerException.class, () -> b.addAll(null));
        b.add(4, 5f);
        assertEquals(5f, b.remove(4));
        assertEquals(Arrays.asList(1f, 2f, 3f, 4f), b);
    }

    @Test
    public void byteSliceReadsWithinItsRange() {
        byte[] data = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
        // The slice covers data[4..9]. Index 0 reads 4 and index 5 reads 9.
        ByteSlice slice = new ByteSlice(data, 4, 6);
        assertEquals(6, slice.size());
        assertEquals(4, slice.byteAt(0));
        assertEquals(9, slice.internalByteAt(5));
        byte[] out = new byte[3];
        // Slice bytes from index 1, which are 5 and 6, are copied into out starting at index 1.
        // out[0] stays 0.
        slice.copyToInternal(1, 1, 2, out);
        assertArrayEquals(new byte[] {0, 5, 6}, out);
        ByteSlice inner = new ByteSlice(data, 2, 3);
        // byteAt is checked against the length of 3. internalByteAt(3) is not checked and reads
        // data[2 + 3], which is 5.
        fails(IndexOutOfBoundsException.class, () -> inner.byteAt(3));
        fails(IndexOutOfBoundsException.class, () -> inner.byteAt(-1));
        assertEquals(5, inner.internalByteAt(3));
        // 4 + 7 = 11 runs past the ten-byte array.
        fails(IndexOutOfBoundsException.class, () -> new ByteSlice(data, 4, 7));
        fails(IndexOutOfBoundsException.class, () -> new ByteSlice(data, -1, 2));
        fails(IndexOutOfBoundsException.class, () -> new ByteSlice(data, 3, -1));
    }

    @Test
    public void sortedEntriesOrderAndCompareAsMapEntries() {
        SortedEntryMap map = new SortedEntryMap();
        SortedEntry b = new SortedEntry(map, "b", 1);
        SortedEntry a = new SortedEntry(map, "a", null);
        List<SortedEntry> entries = new ArrayList<>(Arrays.asList(b, a));
        Collections.sort(entries);
        assertEquals(Arrays.asList(a, b), entries);
        // Equality and hashCode follow Map.Entry, so a null value hashes to the key's hash alone.
        assertEquals(b, Map.entry("b", 1));
        assertEquals(Map.entry("b", 1).hashCode(), b.hashCode());
        assertEquals("a".hashCode(), a.hashCode());
        assertNotEquals(b, Map.entry("b", 2));
        assertEquals(1, b.setValue(2));
        map.isImmutable = true;
        // Once the map is immutable, setValue throws and the stored 2 stays.
        fails(UnsupportedOperationException.class, () -> b.setValue(3));
        assertEquals(2, b.getValue());
    }

    @Test
    public void writesBytesFieldAndGroupThroughWrapper() {
        ProtoOutput output = new ProtoOutput();
        PlatformViewChannelHandler writer = new PlatformViewChannelHandler(output);
        writer.writeField(1, new ByteSlice(new byte[] {7, 8, 9}, 1, 2));
        MessageSchema schema = (message, w) -> w.writeField(3, new ByteStringBase(new byte[] {5}));
        writer.writeGroup(2, new ProtoMessage() { }, schema);
        // Protobuf wire format: 0x0A is field 1 length-delimited, followed by 2 and the slice
        // bytes 8, 9. 0x13 starts group 2. 0x1A, 1, 5 is field 3 with one byte, and 0x14 ends
        // group 2.
        assertArrayEquals(new byte[] {0x0A, 2, 8, 9, 0x13, 0x1A, 1, 5, 0x14}, output.buffer.toByteArray());
        fails(NullPointerException.class, () -> new PlatformViewChannelHandler((ProtoOutput) null));
    }

    @Test
    public void messageInfoKeepsDefaultWhenDescriptorSourceIsAbsent() {
        CombinedMessageInfoSource source = (CombinedMessageInfoSource) new PlatformViewChannelHandler(1).delegate;
        // With no descriptor source, the combined source holds only the shared basic source and
        // then the default factory.
        assertArrayEquals(new MessageInfoSource[] {BasicMessageInfoSource.SHARED, PlatformViewChannelHandler.defaultFactory}, source.factories);
    }

    @Test
    public void encodersRegisterTagsAndRefuseValues() {
        List<Acceptor> acceptors = Arrays.asList(ErrorPolicy.INSTANCE, ErrorPolicyAlt.INSTANCE, ErrorHandlerSingleton.INSTANCE, ConverterRegistry.INSTANCE, ThrowingHandler.INSTANCE);
        for (Acceptor acceptor : acceptors) {
            // Each listed acceptor refuses any value with a RuntimeException. The next one must
            // throw UnsupportedOperationException in particular.
            fails(RuntimeException.class, () -> acceptor.accept("x", null));
        }
        fails(UnsupportedOperationException.class, () -> ErrorThrowingHandler.INSTANCE.accept("x", null));
        int converter = 0;
        int field = 0;
        int tag = 0;
        // A null lookup adds 0. The three sums therefore fix how many descriptors carry each
        // annotation and which tag each carries.
        for (Map<Class, Object> d : ProtoUtils.DESCRIPTORS) {
            Object v = d.get(ConverterKey.class);
            converter += v == null ? 0 : ((ConverterBinding) v).tag;
            v = d.get(FieldTag.class);
            field += v == null ? 0 : ((FieldTagValue) v).tag;
            v = d.get(TagAnnotation.class);
            tag += v == null ? 0 : ((TagAnnotationImpl) v).tag;
        }
        assertEquals(6 + 6 + 6 + 3, converter);
        assertEquals(6, field);
        assertEquals(3, tag);
        assertEquals(3, MessageType.DISPLAY_NOTIFICATION.getNumber());
    }

    @Test
    public void dataStoreStateFollowsTheVersionRule() {
        PlatformViewChannelHandler store = new PlatformViewChannelHandler(8);
        assertSame(Uninitialized.INSTANCE, store.getCurrentData());
        StoreState v5 = new VersionedData("a", 5);
        store.updateData(v5);
        assertSame(v5, store.getCurrentData());
        store.updateData(new VersionedData("b", 5));
        // A state with an equal version (5) or a lower one (4) does not replace the current one.
        store.updateData(new VersionedData("c", 4));
        assertSame(v5, store.getCurrentData());
        StoreState v6 = new VersionedData("d", 6);
        store.updateData(v6);
        assertSame(v6, store.getCurrentData());

        PlatformViewChannelHandler failed = new PlatformViewChannelHandler(8);
        failed.updateData(new ReadFailure(new Exception(), 9));
        // A read failure does not keep its version as a floor, so data at version 5 replaces a
        // failure at 9.
        failed.updateData(v5);
        assertSame(v5, failed.getCurrentData());

        PlatformViewChannelHandler closed = new PlatformViewChannelHandler(8);
        StoreState end = new FinalState(new Exception());
        closed.updateData(end);
        // A final state is kept even against the highest possible version.
        closed.updateData(new VersionedData("e", Integer.MAX_VALUE));
        assertSame(end, closed.getCurrentData());

        StoreState odd = new UnexpectedState(1);
        PlatformViewChannelHandler broken = new PlatformViewChannelHandler(8, new AtomicStateHolder(odd));
        // An unexpected state is kept and logged under "DataStore". An anonymous StoreState
        // subclass matches no Kotlin when branch and throws NoWhenBranchMatchedException.
        broken.updateData(v6);
        assertSame(odd, broken.getCurrentData());
        assertTrue(ShadowLog.getLogsForTag("DataStore").get(0).msg.startsWith("This is a bug in DataStore."));
        fails(kotlin.NoWhenBranchMatchedException.class, () -> new PlatformViewChannelHandler(8, new AtomicStateHolder(new StoreState(1) { })).updateData(v6));
    }
}

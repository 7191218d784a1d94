/*
 * Stages content shared into the app through Android send intents in per-share directories under
 * the app's files directory, each holding a manifest.json and up to five copied <index>.bin files.
 * handleIncomingShare checks and copies the shared text and files, then records either the file
 * list or an error in the manifest. loadOldestShare returns the oldest pending manifest as plain
 * maps and lists, getShareFile returns one staged file as Base64, and saveDraft attaches a draft
 * to the manifest. The four methods that read or write manifests are synchronized on the instance,
 * and shares older than a day are purged before staging or loading.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class DraftStore {
    public final Context context;
    /**
     * One subdirectory per share, named by its UUID, under files/incoming-shares.
     */
    public final File sharesDir;
    /**
     * 5 × 1024 × 1024 = 5,242,880 bytes; checked against the provider's declared size, during the
     * copy, and again when a staged file is read back.
     */
    public final long maxFileBytes = 5L * 1024L * 1024L;
    /**
     * Lower-case entries; the extension taken from a file name is lower-cased before lookup, so
     * "PDF" matches "pdf".
     */
    public final Set<String> allowedExtensions = SetsKt.setOf(new String[]{"pdf", "png", "jpg", "jpeg", "txt", "csv", "docx", "xlsx", "pptx", "zip"});

    public DraftStore(Context context) {
        this.context = context;
        File file = new File(context.getFilesDir(), "incoming-shares");
        file.mkdirs();
        this.sharesDir = file;
    }

    public final synchronized void handleIncomingShare(Intent intent) throws IOException, JSONException {
        // Intents with any other action are ignored without writing anything.
        if (!Intrinsics.areEqual(intent.getAction(), "android.intent.action.SEND") && !Intrinsics.areEqual(intent.getAction(), "android.intent.action.SEND_MULTIPLE")) {
            return;
        }
        // Purging first keeps expired shares from counting toward the pending limit below.
        this.deleteExpiredShares();
        File[] files = this.sharesDir.listFiles();
        int pendingCount = 0;
        if (files != null) {
            int count = 0;
            // A pending share is any entry holding manifest.json, including shares that ended with
            // an error; at three or more the call throws before any directory is created.
            for (File dir : files) {
                File manifest = new File(dir, "manifest.json");
                if (manifest.exists()) {
                    count++;
                }
            }
            pendingCount = count;
        }
        if (pendingCount >= 3) {
            throw new IllegalArgumentException("Dokończ poprzednie udostępnienia w SELENA.");
        }
        String id = UUID.randomUUID().toString();
        File dir = this.shareDir(id);
        dir.mkdirs();
        // The manifest starts with the id, empty text and no files, so an error manifest written
        // by the catch still carries the id.
        JSONObject manifest = new JSONObject()
                .put("id", id)
                .put("text", "")
                .put("files", new JSONArray());
        // On any failure the staged files are removed and only the error is kept in the manifest.
        try {
            int index;
            CharSequence text = intent.getCharSequenceExtra("android.intent.extra.TEXT");
            String normalized = text == null ? null : text.toString();
            if (normalized == null) {
                normalized = "";
            }
            // The limit is on String.length(): 8000 characters pass and 8001 throw into the catch
            // below.
            boolean validText = normalized.length() <= 8000;
            if (!validText) {
                throw new IllegalArgumentException("Wiadomość może mieć do 8000 znaków.");
            }
            // Stored before the file checks, so the text stays in the manifest even if a later
            // step fails; the catch resets only "files".
            manifest.put("text", normalized);
            // The set merges the stream extra with the ClipData URIs, so a Uri sent both ways
            // counts once, and first-seen order fixes the <index> numbering.
            LinkedHashSet<Uri> uris = new LinkedHashSet<>();
            if (Intrinsics.areEqual(intent.getAction(), "android.intent.action.SEND_MULTIPLE")) {
                ArrayList<Uri> sharedUris = intent.getParcelableArrayListExtra("android.intent.extra.STREAM");
                if (sharedUris != null) {
                    uris.addAll(sharedUris);
                }
            } else {
                Uri sharedUri = intent.getParcelableExtra("android.intent.extra.STREAM");
                if (sharedUri != null) {
                    uris.add(sharedUri);
                }
            }
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                // ClipData is capped at five items on its own, and the merged set is checked again
                // below.
                boolean validClip = clipData.getItemCount() <= 5;
                if (!validClip) {
                    throw new IllegalArgumentException("Możesz udostępnić do 5 plików naraz.");
                }
                index = 0;
                int count = clipData.getItemCount();
                while (index < count) {
                    ClipData.Item item = clipData.getItemAt(index);
                    Uri itemUri = item.getUri();
                    if (itemUri != null) {
                        uris.add(itemUri);
                    }
                    index++;
                }
            }
            boolean validFiles = uris.size() <= 5;
            if (!validFiles) {
                throw new IllegalArgumentException("Możesz udostępnić do 5 plików naraz.");
            }
            // Fails only when there are no URIs and the text is empty or whitespace; text with no
            // files is accepted.
            if (uris.isEmpty() && StringsKt.isBlank(normalized)) {
                throw new IllegalArgumentException("Nie znaleziono pliku ani tekstu do udostępnienia.");
            }
            JSONArray fileArray = new JSONArray();
            index = 0;
            for (Uri uri : uris) {
                // With at most five URIs, index never exceeds 4 here.
                if (index < 0) {
                    throw new ArithmeticException("Index overflow has happened.");
                }
                // Only content: URIs are accepted; file: and every other scheme throw.
                if (!Intrinsics.areEqual(uri.getScheme(), "content")) {
                    throw new IllegalArgumentException("Aplikacja źródłowa musi udostępnić plik przez Androida.");
                }
                // Fallbacks used when the cursor is null, has no row, or lacks the column or its
                // value.
                String name = "plik";
                long length = -1L;
                Cursor cursor = this.context.getContentResolver().query(
                        uri,
                        new String[]{"_display_name", "_size"},
                        null,
                        null,
                        null
                );
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            int nameIndex = cursor.getColumnIndex("_display_name");
                            if (nameIndex >= 0 && !cursor.isNull(nameIndex)) {
                                name = cursor.getString(nameIndex);
                            }
                            int sizeIndex = cursor.getColumnIndex("_size");
                            if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) {
                                length = cursor.getLong(sizeIndex);
                                // An oversized declared size is rejected before any byte is
                                // copied; when no size is reported, the running total in the copy
                                // loop is the only check.
                                boolean validSize = length <= this.maxFileBytes;
                                if (!validSize) {
                                    throw new IllegalArgumentException("Każdy plik może mieć do 5 MB.");
                                }
                            }
                        }
                    } catch (Throwable throwable) {
                        // Closes the cursor with the original throwable and rethrows it; the
                        // normal path closes it after the block.
                        try {
                            throw throwable;
                        } finally {
                            CloseableKt.closeFinally(cursor, throwable);
                        }
                    }
                    cursor.close();
                }
                // Keeps the text after the last '/' and then after the last '\\', so "a/b\\c.pdf"
                // gives "c.pdf"; control characters then become '_' and the result is cut to 150
                // chars.
                String afterSlash = StringsKt.substringAfterLast(name, '/', name);
                String baseName = StringsKt.substringAfterLast(afterSlash, '\\', afterSlash);
                String cleanName = Pattern.compile("[\\p{Cntrl}]").matcher(baseName).replaceAll("_");
                String finalName = StringsKt.take(cleanName, 150);
                // MIME falls back from the provider's type to the intent's type, then to
                // application/octet-stream.
                String mime = this.context.getContentResolver().getType(uri);
                if (mime == null) {
                    String defaultMime = intent.getType();
                    mime = defaultMime == null ? "application/octet-stream" : defaultMime;
                }
                // Lower-cased text after the last '.', or "" when there is no dot; "Report.PDF"
                // gives "pdf".
                String extension = StringsKt.substringAfterLast(finalName, '.', "").toLowerCase(Locale.ROOT);
                boolean hasExtension = extension.length() != 0;
                // Only a name without an extension gets one from the MIME type, e.g. "scan" with
                // image/png becomes "scan.png"; a name with a disallowed extension is not
                // re-guessed and fails below.
                if (!hasExtension) {
                    String guessed = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
                    boolean supported = guessed != null && this.allowedExtensions.contains(guessed);
                    if (supported) {
                        finalName = finalName + "." + guessed;
                        extension = guessed;
                    }
                }
                boolean allowed = this.allowedExtensions.contains(extension);
                if (!allowed) {
                    throw new IllegalArgumentException("Nieobsługiwany format: " + finalName + ". Wybierz zdjęcie JPG/PNG, PDF, dokument Office, TXT/CSV lub ZIP.");
                }
                // Each shared file is staged as <index>.bin next to the manifest.
                String fileId = String.valueOf(index);
                File destination = new File(dir, fileId + ".bin");
                InputStream stream = this.context.getContentResolver().openInputStream(uri);
                // A null stream throws IllegalStateException, which the catch records as the
                // error.
                if (stream != null) {
                    try {
                        FileOutputStream fileOutput = new FileOutputStream(destination);
                        try {
                            // Copies in 16 KiB chunks; the chunk that pushes the total past
                            // maxFileBytes throws before it is written, and the catch deletes the
                            // partial .bin.
                            byte[] buffer = new byte[16384];
                            long total = 0L;
                            while (true) {
                                int read = stream.read(buffer);
                                if (read < 0) {
                                    break;
                                }
                                total += read;
                                boolean withinLimit = total <= this.maxFileBytes;
                                if (!withinLimit) {
                                    throw new IllegalArgumentException("Każdy plik może mieć do 5 MB.");
                                }
                                fileOutput.write(buffer, 0, read);
                            }
                        } catch (Throwable throwable) {
                            try {
                                throw throwable;
                            } finally {
                                CloseableKt.closeFinally(fileOutput, throwable);
                            }
                        }
                        fileOutput.close();
                    } catch (Throwable throwable) {
                        try {
                            throw throwable;
                        } finally {
                            CloseableKt.closeFinally(stream, throwable);
                        }
                    }
                    stream.close();
                } else {
                    throw new IllegalStateException("Nie można otworzyć pliku: " + finalName);
                }
                // A zero-length copy is rejected even if the provider reported a nonzero size.
                boolean nonEmpty = destination.length() > 0L;
                if (!nonEmpty) {
                    throw new IllegalArgumentException("Plik jest pusty: " + finalName);
                }
                // The id matches both the <index>.bin name and the "0" to "4" values getShareFile
                // accepts; size is the copied length, not the declared one.
                JSONObject fileJson = new JSONObject()
                        .put("id", fileId)
                        .put("name", finalName)
                        .put("size", destination.length())
                        .put("mime", mime);
                fileArray.put(fileJson);
                index++;
            }
            manifest.put("files", fileArray);
        } catch (Exception error) {
            // Only the entries inside dir are deleted; dir itself stays, so the error manifest is
            // written into it and later returned by loadOldestShare.
            File[] remaining = dir.listFiles();
            if (remaining != null) {
                for (File leftover : remaining) {
                    leftover.delete();
                }
            }
            // Any rejection, including the text and count checks, ends here with an empty file
            // list and an "error" message in the manifest.
            manifest.put("files", new JSONArray());
            String message = error.getMessage();
            if (message == null) {
                message = "Nie można odczytać udostępnionych plików.";
            }
            manifest.put("error", message);
        }
        // Runs on both the success path and the error path.
        DraftStore.writeManifest(dir, manifest);
    }

    public final void deleteExpiredShares() {
        // 24 × 60 × 60 × 1000 = 86,400,000 ms; any entry last modified earlier than that before
        // now is deleted recursively, whether or not it holds a manifest.
        long expiryMillis = 24L * 60L * 60L * 1000L;
        File[] files = this.sharesDir.listFiles();
        if (files == null) {
            return;
        }
        // Expired entries are collected first and deleted afterwards.
        ArrayList<File> expired = new ArrayList<>();
        int index = 0;
        for (File item : files) {
            if (System.currentTimeMillis() - item.lastModified() > expiryMillis) {
                expired.add(item);
            }
        }
        int count = expired.size();
        while (index < count) {
            File expiredDir = expired.get(index);
            index++;
            FilesKt.deleteRecursively(expiredDir);
        }
    }

    // Share ids are UUID strings; anything else is rejected.
    public final File shareDir(String id) {
        // Lower-case only and no '/' or '.', so an id cannot name a path outside sharesDir. On a
        // mismatch Failures.illegalArgument throws.
        Pattern uuidPattern = Pattern.compile("^[a-f0-9-]{36}$");
        boolean validId = uuidPattern.matcher(id).matches();
        if (validId) {
            return new File(this.sharesDir, id);
        }
        Failures.illegalArgument("Nieprawidłowe udostępnienie");
        return null;
    }

    public final synchronized LinkedHashMap loadOldestShare() throws IOException, JSONException {
        this.deleteExpiredShares();
        File[] files = this.sharesDir.listFiles();
        if (files == null) {
            return null;
        }
        // Only entries holding manifest.json are candidates.
        ArrayList<File> candidates = new ArrayList<>();
        for (File dir : files) {
            File manifest = new File(dir, "manifest.json");
            if (manifest.exists()) {
                candidates.add(candidates.size(), dir);
            }
        }
        // Picks the smallest lastModified; on a tie the entry met first in listFiles order stays
        // selected, and with no candidates the method returns null.
        Iterator<File> it = candidates.iterator();
        File oldest = null;
        if (!it.hasNext()) {
        } else {
            File selected = it.next();
            if (!it.hasNext()) {
                oldest = selected;
            } else {
                long selectedTime = selected.lastModified();
                do {
                    File next = it.next();
                    long nextTime = next.lastModified();
                    if (selectedTime <= nextTime) {
                        continue;
                    }
                    selected = next;
                    selectedTime = nextTime;
                } while (it.hasNext());
                oldest = selected;
            }
        }
        if (oldest == null) {
            return null;
        }
        File manifestFile = new File(oldest, "manifest.json");
        String json = FilesKt.readText(manifestFile, Charsets.UTF_8);
        JSONObject source = new JSONObject(json);
        return DraftStore.jsonToMap(source);
    }

    public final synchronized Map getShareFile(String id, String fileId) throws IOException, JSONException {
        // Only "0" to "4" are accepted, the only file ids handleIncomingShare assigns; shareDir
        // then rejects a non-UUID share id.
        boolean validIndex = CollectionsKt.listOf(new String[]{"0", "1", "2", "3", "4"}).contains(fileId);
        if (!validIndex) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        File dir = this.shareDir(id);
        File manifestFile = new File(dir, "manifest.json");
        String json = FilesKt.readText(manifestFile, Charsets.UTF_8);
        JSONObject manifest = new JSONObject(json);
        JSONArray files = manifest.getJSONArray("files");
        // For an empty array the range 0..-1 is empty and no items are collected.
        int length = files.length();
        IntRange range;
        if (length <= Integer.MIN_VALUE) {
            range = IntRange.Companion.getEMPTY();
        } else {
            range = new IntRange(0, length - 1);
        }
        ArrayList items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
        Iterator iterator = range.iterator();
        while (iterator.hasNext()) {
            int index = ((IntIterator) iterator).nextInt();
            Object jsonItem = files.getJSONObject(index);
            items.add(jsonItem);
        }
        // The first entry whose "id" equals fileId wins; with no match, NoSuchElementException is
        // thrown.
        Iterator candidateIterator = items.iterator();
        JSONObject match = null;
        while (candidateIterator.hasNext()) {
            Object matchItem = candidateIterator.next();
            JSONObject candidate = (JSONObject) matchItem;
            String candidateId = candidate.getString("id");
            boolean found = Intrinsics.areEqual(candidateId, fileId);
            if (found) {
                match = candidate;
                break;
            }
        }
        if (match == null) {
            throw new NoSuchElementException("Collection contains no element matching the predicate.");
        }
        File binFile = new File(dir, fileId + ".bin");
        long size = binFile.length();
        // The size must be 1 to 5,242,880 bytes; a missing .bin has length 0 and fails here.
        boolean validSize = 1L <= size && size <= this.maxFileBytes;
        if (!validSize) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        String name = match.getString("name");
        byte[] bytes = FilesKt.readBytes(binFile);
        // NO_WRAP keeps the Base64 text on a single line with no inserted newlines.
        String encoded = Base64.encodeToString(bytes, Base64.NO_WRAP);
        Pair[] entries = new Pair[]{
                new Pair("name", name),
                new Pair("data", encoded)
        };
        return MapsKt.mapOf(entries);
    }

    public final synchronized void saveDraft(String id, Map payload) throws IOException, JSONException {
        File dir = this.shareDir(id);
        File manifestFile = new File(dir, "manifest.json");
        String json = FilesKt.readText(manifestFile, Charsets.UTF_8);
        JSONObject manifest = new JSONObject(json);
        // A missing or non-String body becomes ""; thread_id must be a String, otherwise
        // IllegalStateException is thrown.
        Object body = payload.get("body");
        String text = body instanceof String ? (String) body : null;
        if (text == null) {
            text = "";
        }
        Object threadObject = payload.get("thread_id");
        String threadId = threadObject instanceof String ? (String) threadObject : null;
        if (threadId == null) {
            throw new IllegalStateException("Brak rozmowy");
        }
        Object fileIds = payload.get("file_ids");
        // A file_ids value that is not a List is treated as empty.
        List ids = fileIds instanceof List ? (List) fileIds : null;
        if (ids == null) {
            ids = CollectionsKt.emptyList();
        }
        // All limits are checked together and reported as one IllegalArgumentException: body ≤
        // 8000 chars, thread_id ≤ 80, at most five ids, each a String of ≤ 80 chars; ids ["0", 7]
        // fail because 7 is not a String.
        boolean validText = text.length() <= 8000;
        boolean validThreadId = threadId.length() <= 80;
        boolean validFileCount = ids.size() <= 5;
        boolean validIds = true;
        if (!ids.isEmpty()) {
            for (Object idItem : ids) {
                boolean validIdType;
                if (!(idItem instanceof String)) {
                    validIdType = false;
                } else {
                    validIdType = ((String) idItem).length() <= 80;
                }
                if (!validIdType) {
                    validIds = false;
                    break;
                }
            }
        }
        boolean validPayload = validText && validThreadId && validFileCount && validIds;
        if (!validPayload) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        JSONArray jsonFileIds = new JSONArray(ids);
        JSONObject draftJson = new JSONObject()
                .put("thread_id", threadId)
                .put("body", text)
                .put("file_ids", jsonFileIds);
        // Replaces any earlier draft; other manifest keys such as files, text and error are kept.
        manifest.put("draft", draftJson);
        DraftStore.writeManifest(dir, manifest);
    }

    // Writes to a temporary file first, then renames it over manifest.json.
    public static void writeManifest(File dir, JSONObject manifest) throws IOException {
        // Fixed temporary name inside the share directory; in the shown code only synchronized
        // methods call this, so two writes to it do not overlap.
        File temporaryFile = new File(dir, "manifest.tmp");
        String json = manifest.toString();
        Charset charset = Charsets.UTF_8;
        FileOutputStream stream = new FileOutputStream(temporaryFile);
        try {
            // Writes UTF-8, matching the Charsets.UTF_8 reads elsewhere in this class.
            stream.write(json.getBytes(charset));
        } catch (Throwable throwable) {
            try {
                throw throwable;
            } finally {
                CloseableKt.closeFinally(stream, throwable);
            }
        }
        stream.close();
        File manifestFile = new File(dir, "manifest.json");
        // If the rename fails, manifest.json is not replaced and the failure goes through
        // ErrorUtils.fail.
        boolean renamed = temporaryFile.renameTo(manifestFile);
        if (!renamed) {
            ErrorUtils.fail("Nie można zapisać udostępnienia");
        }
    }

    /**
     * Recursively converts a JSONObject into a LinkedHashMap in keys() order. JSONObject.NULL
     * becomes null, nested objects become maps, and arrays become ArrayLists whose object elements
     * are converted and whose NULL elements become null. An array inside an array stays a
     * JSONArray, and other values pass through, so {"a":[{"b":null},1]} gives {a=[{b=null}, 1]}.
     */
    public static LinkedHashMap jsonToMap(JSONObject source) throws JSONException {
        Iterator<String> keys = source.keys();
        Sequence keySequence = SequencesKt.asSequence(keys);
        LinkedHashMap map = new LinkedHashMap();
        for (Iterator keyIterator = keySequence.iterator(); keyIterator.hasNext(); ) {
            Object originalKey = keyIterator.next();
            Object nestedValue;
            Object plainValue;
            String key = (String) originalKey;
            Object value = source.get(key);
            if (Intrinsics.areEqual(value, JSONObject.NULL)) {
                plainValue = null;
            } else if (value instanceof JSONObject) {
                plainValue = DraftStore.jsonToMap((JSONObject) value);
            } else {
                boolean isArray = value instanceof JSONArray;
                if (isArray) {
                    JSONArray array = (JSONArray) value;
                    int length = array.length();
                    IntRange range;
                    // For an empty array the range 0..-1 is empty, which yields an empty list.
                    if (length <= Integer.MIN_VALUE) {
                        range = IntRange.Companion.getEMPTY();
                    } else {
                        range = new IntRange(0, length - 1);
                    }
                    ArrayList values = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
                    Iterator iterator = range.iterator();
                    while (iterator.hasNext()) {
                        int index = ((IntIterator) iterator).nextInt();
                        nestedValue = array.get(index);
                        if (nestedValue instanceof JSONObject) {
                            nestedValue = DraftStore.jsonToMap((JSONObject) nestedValue);
                        } else {
                            if (Intrinsics.areEqual(nestedValue, JSONObject.NULL)) {
                                nestedValue = null;
                            }
                        }
                        values.add(nestedValue);
                    }
                    plainValue = values;
                } else {
                    plainValue = value;
                }
            }
            map.put(originalKey, plainValue);
        }
        return map;
    }
}

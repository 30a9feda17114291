/*
 * Robolectric tests of the static parsers of ModelJsonAdapter for crash report records. Each
 * parser reads one JSON object from a JsonReader into a BuildIdMapping, PayloadFile, ThreadInfo,
 * BinaryImage or, for stack frames, a map. A missing required key fails with an
 * IllegalStateException that names every missing key. The tests also check the then method on two
 * config types and the object stream that logParser provides.
 */
package app.crashlog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.util.JsonReader;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.peldador.downloader.AppRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

import report.BinaryImage;
import report.BuildIdMapping;
import report.PayloadFile;
import report.ThreadInfo;

@RunWith(AppRunner.class)
public class ModelJsonAdapterTest {

    private static Object parse(ModelJsonAdapter adapter, String json) throws Exception {
        // Single quotes become double quotes so the JSON can be written without escapes; test
        // values therefore cannot contain an apostrophe.
        return adapter.parse(new JsonReader(new StringReader(json.replace('\'', '"'))));
    }

    private static void assertMissing(ModelJsonAdapter adapter, String json, String missing) throws Exception {
        try {
            parse(adapter, json);
            fail();
        } catch (IllegalStateException e) {
            // The message is the prefix followed by each missing key with a leading space, as the
            // calls below expect.
            assertEquals("Missing required properties:" + missing, e.getMessage());
        }
    }

    @Test
    public void eachKindParsesItsJson() throws Exception {
        // Keys may come in any order, and the unknown key "extra", even with an array value, is
        // skipped.
        BuildIdMapping lib = (BuildIdMapping) parse(ModelJsonAdapter.libraryParser,
                "{'libraryName':'libc.so','extra':[1],'arch':'arm64','buildId':'ab12'}");
        assertEquals("arm64 libc.so ab12", lib.arch + " " + lib.libraryName + " " + lib.buildId);

        PayloadFile file = (PayloadFile) parse(ModelJsonAdapter.fileParser,
                "{'filename':'log.txt','contents':'aGVsbG8='}");
        assertEquals("log.txt", file.filename);
        // contents is decoded from base64: "aGVsbG8=" gives the bytes of "hello".
        assertArrayEquals("hello".getBytes("UTF-8"), file.contents);

        // The second frame has no "file" key and still parses, so file is optional in a frame.
        ThreadInfo thread = (ThreadInfo) parse(ModelJsonAdapter.threadParser, "{'name':'main','importance':4,"
                + "'frames':[{'pc':16,'symbol':'run','file':'A.java','offset':2,'importance':4},"
                + "{'pc':32,'symbol':'main','offset':0,'importance':0}]}");
        assertEquals("main", thread.name);
        assertEquals(4, thread.importance);
        assertEquals(2, thread.frames.size());
        // Frames are kept as maps keyed by their JSON names.
        assertEquals("main", ((Map<?, ?>) thread.frames.get(1)).get("symbol"));

        BinaryImage image = (BinaryImage) parse(ModelJsonAdapter.binaryImageParser,
                "{'baseAddress':4096,'size':100,'name':'app','uuid':'dXVpZC0x'}");
        assertEquals(4096L, image.baseAddress);
        assertEquals(100L, image.size);
        // uuid is decoded too: "dXVpZC0x" gives "uuid-1".
        assertEquals("uuid-1", image.uuid);
        // Without a uuid key the field stays null, since uuid is optional.
        assertNull(((BinaryImage) parse(ModelJsonAdapter.binaryImageParser,
                "{'baseAddress':0,'size':1,'name':'app'}")).uuid);

        Map<?, ?> frame = (Map<?, ?>) parse(ModelJsonAdapter.stackParser,
                "{'pc':7,'symbol':'f','file':'f.c','offset':1,'importance':2}");
        // Numbers in a frame map come back as Long, so 7L and not 7.
        assertEquals(7L, frame.get("pc"));
        assertEquals("f.c", frame.get("file"));
    }

    @Test
    public void missingRequiredFieldsAreAllListed() throws Exception {
        assertMissing(ModelJsonAdapter.libraryParser, "{'libraryName':'x'}", " arch buildId");
        assertMissing(ModelJsonAdapter.fileParser, "{}", " filename contents");
        assertMissing(ModelJsonAdapter.threadParser, "{'frames':[]}", " name importance");
        // uuid is present but optional, so only the three required keys are listed.
        assertMissing(ModelJsonAdapter.binaryImageParser, "{'uuid':'AA=='}", " baseAddress size name");
        // pc and file are given, so only symbol, offset and importance are reported.
        assertMissing(ModelJsonAdapter.elementParser, "{'pc':1,'file':'a'}", " symbol offset importance");
    }

    @Test
    public void thenTakesAConfigContainerForKind8AndFetchResponsesOtherwise() throws Exception {
        // mapParser accepts a ConfigContainer and returns a task whose result is null.
        Task container = ModelJsonAdapter.mapParser.then(new ConfigContainer());
        assertNull(container.getResult());
        // The other parsers accept a FetchResponse instead.
        assertNull(ModelJsonAdapter.libraryParser.then(new ConfigFetchHandler.FetchResponse()).getResult());
        try {
            // mapParser casts its argument, so a FetchResponse throws ClassCastException.
            ModelJsonAdapter.mapParser.then(new ConfigFetchHandler.FetchResponse());
            fail();
        } catch (ClassCastException expected) {
        }
    }

    @Test
    public void providesAnObjectInputStream() throws Exception {
        // Writes a String through a real ObjectOutputStream so the bytes start with a valid stream
        // header.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject("report");
        }
        // The returned stream reads back the same object.
        assertEquals("report", ModelJsonAdapter.logParser
                .provideObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject());
    }
}

/*
 * Turns crash-report JSON objects into report models, and doubles as a task continuation and an
 * object-stream provider, all chosen by the fixed kind value. Each parse branch reads one object
 * with Android's JsonReader, stores fields by name, skips unknown keys, then gathers the absent
 * required fields into one error. Nested arrays go back through ReportJsonParser with another
 * shared instance, so a thread's frames are read by frameParser. The shared static instances are
 * meant as entry points, and new ones with any int can also be built.
 */
package app.crashlog;

import android.util.Base64;
import android.util.JsonReader;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

import report.BinaryImage;
import report.BuildIdMapping;
import report.CrashReport;
import report.ModelList;
import report.PayloadFile;
import report.ThreadInfo;
import streams.ObjectStreams;

/**
 * One class for several callbacks; {@link #kind} selects the behaviour of each instance.
 */
public final class ModelJsonAdapter implements ReportJsonParser.ObjectParser, SuccessContinuation,
        ObjectStreams.InputStreamProvider {

    /**
     * Kinds 0 to 5 select parse branches, and kind 8 selects the config-container branch of
     * then(). Every other kind parses as a frame.
     */
    public static final ModelJsonAdapter libraryParser = new ModelJsonAdapter(0);
    public static final ModelJsonAdapter identityParser = new ModelJsonAdapter(1);
    public static final ModelJsonAdapter fileParser = new ModelJsonAdapter(2);
    public static final ModelJsonAdapter threadParser = new ModelJsonAdapter(3);
    public static final ModelJsonAdapter binaryImageParser = new ModelJsonAdapter(4);
    public static final ModelJsonAdapter elementParser = new ModelJsonAdapter(5);
    public static final ModelJsonAdapter frameParser = new ModelJsonAdapter(6);
    public static final ModelJsonAdapter signalParser = new ModelJsonAdapter(7);
    public static final ModelJsonAdapter mapParser = new ModelJsonAdapter(8);
    public static final ModelJsonAdapter stackParser = new ModelJsonAdapter(9);
    public static final ModelJsonAdapter logParser = new ModelJsonAdapter(10);

    /**
     * Read by both parse and then on each call and never reassigned, so an instance keeps one
     * behaviour for its whole life.
     */
    public final int kind;

    public ModelJsonAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public ObjectInputStream provideObjectInputStream(InputStream inputStream) throws IOException {
        // Ignores kind, so any of the shared instances serves equally well as the stream provider.
        return ObjectStreams.createObjectInputStream(inputStream);
    }

    @Override
    public Object parse(JsonReader jsonReader) throws IOException {
        // Each absent required field adds a leading space and its name, so the final message reads
        // naturally after the colon.
        String missing = "";
        switch (kind) {
            case 0: {
                jsonReader.beginObject();
                String arch = null;
                String libraryName = null;
                String buildId = null;
                // Fields may come in any order, a repeated key overwrites the earlier value, and
                // skipValue consumes an unknown key's whole value, nested objects included.
                while (jsonReader.hasNext()) {
                    switch (jsonReader.nextName()) {
                        case "libraryName":
                            libraryName = jsonReader.nextString();
                            if (libraryName == null) {
                                throw new NullPointerException("Null libraryName");
                            }
                            break;
                        case "arch":
                            arch = jsonReader.nextString();
                            if (arch == null) {
                                throw new NullPointerException("Null arch");
                            }
                            break;
                        case "buildId":
                            buildId = jsonReader.nextString();
                            if (buildId == null) {
                                throw new NullPointerException("Null buildId");
                            }
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
                // Consumes the closing brace before validation, so a successful return leaves the
                // reader just past this object.
                jsonReader.endObject();

                // Names are added in the order of these checks, not the JSON order: an object with
                // only libraryName gives the message "Missing required properties: arch buildId".
                if (arch == null) {
                    missing += " arch";
                }
                if (libraryName == null) {
                    missing += " libraryName";
                }
                if (buildId == null) {
                    missing += " buildId";
                }
                if (!missing.isEmpty()) {
                    throw new IllegalStateException("Missing required properties:" + missing);
                }
                // The constructor takes arch first, then libraryName, then buildId, which differs
                // from the order the keys are checked in the loop.
                return new BuildIdMapping(arch, libraryName, buildId);
            }

            case 1:
                // Kind 1 hands the whole object to ReportJsonParser.parseObject without opening it
                // here.
                return ReportJsonParser.parseObject(jsonReader);

            case 2: {
                jsonReader.beginObject();
                String filename = null;
                byte[] contents = null;
                while (jsonReader.hasNext()) {
                    switch (jsonReader.nextName()) {
                        case "filename":
                            filename = jsonReader.nextString();
                            if (filename == null) {
                                throw new NullPointerException("Null filename");
                            }
                            break;
                        case "contents":
                            // The contents arrive as Base64 text decoded with NO_WRAP, so "AQI="
                            // becomes the two bytes 1 and 2; Base64.decode throws
                            // IllegalArgumentException on bad input, and that leaves parse
                            // uncaught.
                            contents = Base64.decode(jsonReader.nextString(), Base64.NO_WRAP);
                            if (contents == null) {
                                throw new NullPointerException("Null contents");
                            }
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
                jsonReader.endObject();

                if (filename == null) {
                    missing += " filename";
                }
                if (contents == null) {
                    missing += " contents";
                }
                if (!missing.isEmpty()) {
                    throw new IllegalStateException("Missing required properties:" + missing);
                }
                return new PayloadFile(filename, contents);
            }

            case 3: {
                jsonReader.beginObject();
                String name = null;
                Integer importance = null;
                ModelList frames = null;
                while (jsonReader.hasNext()) {
                    switch (jsonReader.nextName()) {
                        case "name":
                            name = jsonReader.nextString();
                            if (name == null) {
                                throw new NullPointerException("Null name");
                            }
                            break;
                        case "importance":
                            // nextInt also accepts a quoted number, but throws
                            // NumberFormatException for a value such as 2.5 that is not an exact
                            // int.
                            importance = jsonReader.nextInt();
                            break;
                        case "frames":
                            // Each array element is read by frameParser, whose kind 6 falls to the
                            // default branch and so to ReportJsonParser.parseFrame.
                            frames = ReportJsonParser.parseArray(jsonReader, frameParser);
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
                jsonReader.endObject();

                if (name == null) {
                    missing += " name";
                }
                // importance is a boxed Integer so a missing key can be told apart from a real
                // value of 0.
                if (importance == null) {
                    missing += " importance";
                }
                if (frames == null) {
                    missing += " frames";
                }
                if (!missing.isEmpty()) {
                    throw new IllegalStateException("Missing required properties:" + missing);
                }
                return new ThreadInfo(name, importance, frames);
            }

            case 4: {
                jsonReader.beginObject();
                // The Long fields stay null until their key is seen, so a base address of 0 still
                // counts as present.
                Long baseAddress = null;
                Long size = null;
                String name = null;
                String uuid = null;
                while (jsonReader.hasNext()) {
                    switch (jsonReader.nextName()) {
                        case "name":
                            name = jsonReader.nextString();
                            if (name == null) {
                                throw new NullPointerException("Null name");
                            }
                            break;
                        case "size":
                            size = jsonReader.nextLong();
                            break;
                        case "uuid":
                            // uuid is Base64 text whose decoded bytes become a String in
                            // CrashReport.CHARSET; unlike the other fields it is optional.
                            uuid = new String(Base64.decode(jsonReader.nextString(), Base64.NO_WRAP), CrashReport.CHARSET);
                            break;
                        case "baseAddress":
                            baseAddress = jsonReader.nextLong();
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
                jsonReader.endObject();

                // uuid is left out of these checks, so a BinaryImage may be built with a null
                // uuid.
                if (baseAddress == null) {
                    missing += " baseAddress";
                }
                if (size == null) {
                    missing += " size";
                }
                if (name == null) {
                    missing += " name";
                }
                if (!missing.isEmpty()) {
                    throw new IllegalStateException("Missing required properties:" + missing);
                }
                return new BinaryImage(baseAddress, size, name, uuid);
            }

            case 5:
                // Kind 5 takes the same path as the default branch, both reading one frame.
                return ReportJsonParser.parseFrame(jsonReader);

            default: {
                return ReportJsonParser.parseFrame(jsonReader);
            }
        }
    }

    /**
     * Kind 8 expects a config container, and all other kinds expect a fetch response. Input of
     * another type fails the cast. Either branch completes with a null result.
     */
    @Override
    public Task then(Object input) {
        // Tasks.forResult gives an already completed task, so a continuation chained after this
        // one runs without waiting.
        switch (kind) {
            case 8:
                ConfigContainer container = (ConfigContainer) input;
                return Tasks.forResult(null);
            default:
                ConfigFetchHandler.FetchResponse response = (ConfigFetchHandler.FetchResponse) input;
                return Tasks.forResult(null);

        }
    }

}

package app.crashlog;

import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import report.ModelList;

/**
 * Shared readers for crash-report JSON.
 */
public final class ReportJsonParser {

    /** The fields a stack frame must have. */
    private static final String[] FRAME_FIELDS = {"pc", "symbol", "offset", "importance"};

    /** Reads one element of an array. */
    public interface ObjectParser {
        Object parse(JsonReader jsonReader) throws IOException;
    }

    /**
     * Reads a JSON object into a map in field order: objects become maps, arrays lists, numbers
     * Long (or Double when not whole), and strings, booleans and null stay as they are.
     */
    public static Map<String, Object> parseObject(JsonReader reader) throws IOException {
        Map<String, Object> map = new LinkedHashMap<>();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            map.put(name, parseValue(reader));
        }
        reader.endObject();
        return map;
    }

    private static Object parseValue(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case BEGIN_OBJECT:
                return parseObject(reader);
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                reader.beginArray();
                while (reader.hasNext()) {
                    list.add(parseValue(reader));
                }
                reader.endArray();
                return list;
            case NUMBER:
                String number = reader.nextString();
                try {
                    return Long.parseLong(number);
                } catch (NumberFormatException e) {
                    return Double.parseDouble(number);
                }
            case BOOLEAN:
                return reader.nextBoolean();
            case NULL:
                reader.nextNull();
                return null;
            default:
                return reader.nextString();
        }
    }

    /** Reads a JSON array, each element with the given parser. */
    public static ModelList parseArray(JsonReader reader, ObjectParser parser) throws IOException {
        List<Object> items = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            items.add(parser.parse(reader));
        }
        reader.endArray();
        return new ModelList(items);
    }

    /**
     * Reads a stack frame (pc, symbol, file, offset, importance) as a map; file is optional, a
     * missing other field fails with all missing names listed.
     */
    public static Object parseFrame(JsonReader reader) throws IOException {
        Map<String, Object> frame = parseObject(reader);
        String missing = "";
        for (String field : FRAME_FIELDS) {
            if (frame.get(field) == null) {
                missing += " " + field;
            }
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:" + missing);
        }
        return frame;
    }
}

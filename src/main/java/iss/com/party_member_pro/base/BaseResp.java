/*
 * Holds the reply envelope that every endpoint shares. status, msg and count are plain fields.
 * data is kept as raw JSON text, so one class fits every reply and the caller parses data into
 * whatever bean it expects. No field has a setter, so values arrive only through reflective
 * filling, with Gson applying JsonTextAdapter to data.
 */
package iss.com.party_member_pro.base;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 服务器返回的统一格式 {status, msg, data, count}；data 保存为 JSON 文本（字符串、数字为其本身）,由调用方再解析
 */
public class BaseResp {
    private int status;
    private String msg;
    @JsonAdapter(JsonTextAdapter.class)
    private String data;
    private int count;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    public int getCount() {
        return count;
    }

    /**
     * 任意 JSON 节点读成文本：null 为 null，字符串/数字/布尔为其值，对象/数组为 JSON 文本
     */
    static class JsonTextAdapter extends TypeAdapter<String> {
        @Override
        public void write(JsonWriter out, String value) throws IOException {
            // Writes the text out as a JSON string, so object text held here goes out quoted, not
            // as nested JSON.
            out.value(value);
        }

        @Override
        public String read(JsonReader in) throws IOException {
            // Reads the whole next value, whatever its kind, so the reader ends up just past it.
            JsonElement e = JsonParser.parseReader(in);
            if (e.isJsonNull()) {
                return null;
            }
            // Example: "abc" gives abc without quotes, 12 gives "12", and {"a":1} gives the
            // compact text {"a":1}.
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
    }
}

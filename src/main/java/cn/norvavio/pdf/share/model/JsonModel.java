/*
 * Base class for Gson-mapped models, plus static Gson helpers. Each helper builds a Gson that
 * skips fields without @Expose, so any field meant to be read or written needs that annotation,
 * even in classes that don't extend JsonModel. The helpers pass Gson's exceptions on to their
 * callers, and CloudFileItem, for example, catches them.
 */
package cn.norvavio.pdf.share.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public abstract class JsonModel implements Serializable {
    protected static final long serialVersionUID = 1l;
    protected static final JSONObject EMPTY_JSON = new JSONObject();

    public JsonModel() {
    }
    /**
     * Builds a fresh Gson on every call, so nothing is cached or shared between calls.
     */
    private static Gson createGson() {
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }

    public static <T extends JsonModel> T fromJson(JsonObject jsonObject, Class<T> cls) {
        // Turns the tree back into text and parses it again, rather than mapping it directly.
        return createGson().fromJson(jsonObject.toString(), cls);
    }

    public static <T extends JsonModel> T fromJson(String jsonString, Class<T> cls) {
        return createGson().fromJson(jsonString, cls);
    }

    /**
     * Parses into a list of JsonObject first, then converts each element, so cls need not extend JsonModel.
     */
    public static <T> ArrayList<T> jsonToArrayList(String jsonString, Class<T> cls) {
        Type type = new TypeToken<ArrayList<JsonObject>>() {
        }.getType();
        ArrayList<JsonObject> list = createGson().fromJson(jsonString, type);
        ArrayList<T> arrayList = new ArrayList<T>();
        for (JsonObject value : list) {
            // Each element is mapped under the same @Expose rule, so fields of cls without it stay
            // at their defaults.
            arrayList.add(createGson().fromJson(value, cls));
        }
        return arrayList;
    }

    public static <T> List<T> jsonToList(String jsonString, Class<? extends T[]> cls) {
        // Arrays.asList gives a fixed-size list backed by the array, so add and remove throw
        // UnsupportedOperationException.
        return Arrays.asList(createGson().fromJson(jsonString, cls));
    }

    /**
     * For generic targets whose Type comes from a TypeToken, such as a List of a model.
     */
    public static <T> T parseJson(String jsonString, Type type) {
        return createGson().fromJson(jsonString, type);
    }

    public static String toJson(JsonModel jsonModel) {
        return createGson().toJson(jsonModel);
    }

    public JsonModel(JSONObject jsonObject) {
    }
}

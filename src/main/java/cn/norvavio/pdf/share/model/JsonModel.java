package cn.norvavio.pdf.share.model;

import e.e.e.f_2;
import e.e.e.g_2;
import e.e.e.o;
import e.e.e.z.a_2;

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
     * Builds a fresh f_2 on every call, so nothing is cached or shared between calls.
     */
    private static f_2 createGson() {
        return new g_2().c().b();
    }

    public static <T extends JsonModel> T fromJson(o jsonObject, Class<T> cls) {
        return createGson().k(jsonObject.toString(), cls);
    }

    public static <T extends JsonModel> T fromJson(String jsonString, Class<T> cls) {
        return createGson().k(jsonString, cls);
    }

    /**
     * Parses into a list of o first, then converts each element, so cls need not extend JsonModel.
     */
    public static <T> ArrayList<T> jsonToArrayList(String jsonString, Class<T> cls) {
        Type type = new a_2<ArrayList<o>>() {
        }.getType();
        ArrayList<o> list = createGson().l(jsonString, type);
        ArrayList<T> arrayList = new ArrayList<T>();
        for (o value : list) {
            arrayList.add(createGson().g(value, cls));
        }
        return arrayList;
    }

    /**
     * cls is the array type, e.g. CloudFileItem[].class. The result is fixed-size, so add and
     * remove throw.
     */
    public static <T> List<T> jsonToList(String jsonString, Class<? extends T[]> cls) {
        return Arrays.asList(createGson().k(jsonString, cls));
    }

    public static <T> T parseJson(String jsonString, Type type) {
        return createGson().l(jsonString, type);
    }

    public static String toJson(JsonModel jsonModel) {
        return createGson().t(jsonModel);
    }

    /**
     * jsonObject is ignored, and all fields keep their defaults.
     */
    public JsonModel(JSONObject jsonObject) {
    }
}

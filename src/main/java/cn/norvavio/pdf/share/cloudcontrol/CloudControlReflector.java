/*
 * Converts between plain config objects and string-keyed maps by reflection. Only fields typed
 * int, long, float, double, boolean, String or byte array, boxed or primitive, take part, each
 * keyed by its Gson SerializedName value or else its field name. fillFields writes map values into
 * an instance, parsing each from its toString form, and toMap reads each such field back out,
 * refusing nulls. For StatusConfig subclasses the direct superclass's declared fields are included
 * too. The class also creates instances through a public no-arg constructor and reads the
 * PDFCloudControlFuncName annotation.
 */
package cn.norvavio.pdf.share.cloudcontrol;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.share.cloudcontrol.config.StatusConfig;
import cn.norvavio.pdf.share.util.Preconditions2;

import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

public final class CloudControlReflector {
    @Nonnull
    public static <T> T fillFields(@Nonnull Map<String, Object> map, @Nonnull T instance) {
        Field[] fields = getFields(instance.getClass());

        for (Field field : fields) {
            if (!isSupportedType(field.getType())) {
                continue;
            }
            // Needed for private fields, which getDeclaredFields includes.
            field.setAccessible(true);
            String key = getKey(field);
            if (!map.containsKey(key)) {
                if (BaseConfig.DEBUG) {
                    Logger.warn(
                            "PDFCloudControl",
                            "The map can't contains the key : " + key
                    );
                }
                continue;
            }
            Object value = map.get(key);
            if (value == null) {
                throw new RuntimeException(
                        instance.getClass() + "'s field " + field.getName()
                                + " can't be null"
                );
            }
            setFieldValue(field, instance, value);
        }
        if (BaseConfig.DEBUG) {
            Logger.debug(
                    "PDFCloudControl",
                    "Fill object fields -> " + instance
            );
        }
        return instance;
    }

    @Nonnull
    private static <T> Field[] getFields(Class<T> cls) {
        if (cls == null) {
            throw new RuntimeException("The default can't be null");
        }
        Field[] fields = cls.getDeclaredFields();
        if (StatusConfig.class.isAssignableFrom(cls) && cls.getSuperclass() != null) {
            Field[] superFields = cls.getSuperclass()
                    .getDeclaredFields();
            Field[] all = new Field[fields.length + superFields.length];
            System.arraycopy(fields, 0, all, 0, fields.length);
            System.arraycopy(superFields, 0, all, fields.length, superFields.length);
            fields = all;
        }
        return fields;
    }

    @Nonnull
    public static String getFuncName(@Nonnull Class<?> cls) {
        PDFCloudControlFuncName ann = Preconditions2
                .requireNonNull(cls)
                .getAnnotation(PDFCloudControlFuncName.class);
        if (ann == null) {
            throw new IllegalArgumentException(
                    "The class " + cls.getName()
                            + "'s PDFCloudControlFuncName is null"
            );
        }
        String value = ann.value();
        if (value.isEmpty()) {
            throw new IllegalArgumentException(
                    "The class " + cls.getName() + "'s PDFCloudControlFuncName's value is null"
            );
        }
        return value;
    }

    @Nonnull
    public static String getKey(Field field) {
        String k = field
                .isAnnotationPresent(SerializedName.class)
                ? field
                .getAnnotation(SerializedName.class)
                .value()
                : null;
        return k == null ? field.getName() : k;
    }

    @Nonnull
    private static <T> Object getFieldValue(Field field, T instance) {
        if (instance == null) {
            throw new RuntimeException("The default can't be null");
        }
        try {
            Object value = field.get(instance);
            if (value == null) {
                throw new RuntimeException(
                        instance.getClass() + "'s field " + field.getName()
                                + " can't be null"
                );
            }
            return value;
        } catch (IllegalAccessException e) {
            if (BaseConfig.DEBUG) {
                Logger.error("PDFCloudControl", "Get field value", e);
            }
            throw new RuntimeException("Error: " + e.getLocalizedMessage());
        }
    }

    @Nonnull
    public static <T> Map<String, Object> toMap(@Nonnull T instance) {
        Map<String, Object> map = new HashMap<>();
        Field[] fields = getFields(instance.getClass());
        for (Field field : fields) {
            if (!isSupportedType(field.getType())) {
                continue;
            }
            field.setAccessible(true);
            map.put(getKey(field), getFieldValue(field, instance));
        }
        return map;
    }

    /**
     * Matches by simple name, so both the wrapper and the primitive pass; the other is* checks
     * work the same way.
     */
    public static boolean isBoolean(@Nonnull Class<?> cls) {
        final String name = cls.getSimpleName();
        return Boolean.class.getSimpleName().equals(name) || boolean.class.getSimpleName().equals(name);
    }

    public static boolean isByteArray(@Nonnull Class<?> cls) {
        final String name = cls.getSimpleName();
        return Byte[].class.getSimpleName().equals(name) || byte[].class.getSimpleName().equals(name);
    }

    public static boolean isChar(@Nonnull Class<?> cls) {
        final String name = cls.getSimpleName();
        return Character.class.getSimpleName().equals(name) || char.class.getSimpleName().equals(name);
    }

    public static boolean isDouble(@Nonnull Class<?> cls) {
        final String name = cls.getSimpleName();
        return Double.class.getSimpleName().equals(name) || double.class.getSimpleName().equals(name);
    }

    public static boolean isFloat(@Nonnull Class<?> cls) {
        final String name = cls.getSimpleName();
        return Float.class.getSimpleName().equals(name) || float.class.getSimpleName().equals(name);
    }

    public static boolean isInt(@Nonnull Class<?> cls) {
        final String name = cls.getSimpleName();
        return Integer.class.getSimpleName().equals(name) || int.class.getSimpleName().equals(name);
    }

    public static boolean isLong(@Nonnull Class<?> cls) {
        final String name = cls.getSimpleName();
        return Long.class.getSimpleName().equals(name) || long.class.getSimpleName().equals(name);
    }

    public static boolean isString(@Nonnull Class<?> cls) {
        final String name = cls.getSimpleName();
        return String.class.getSimpleName().equals(name);
    }

    /**
     * getConstructor finds only public constructors, so a class with a private or argument-taking
     * constructor raises IllegalArgumentException naming the class.
     */
    public static <T> T newInstance(@Nonnull Class<T> cls) {
        try {
            return cls.getConstructor().newInstance();
        } catch (Exception e) {
            if (BaseConfig.DEBUG) {
                Logger.error("PDFCloudControl", "New instance", e);
            }
            throw new IllegalArgumentException("Can't new instance: " + cls.getName());
        }
    }

    /**
     * Converts by parsing valueObj.toString() into the field's type, so a Double 3.0 bound for an
     * int field fails on "3.0", and boolean text other than "true" becomes false. Any exception,
     * including a type mismatch on the direct set used for byte arrays, is caught and leaves the
     * field as it was.
     */
    private static <T> void setFieldValue(Field field, T instance, Object valueObj) {
        try {
            Class<?> cls = field.getType();
            if (isBoolean(cls)) {
                field.set(
                        instance,
                        Boolean.parseBoolean(valueObj.toString())
                );
            } else if (isInt(cls)) {
                field.set(
                        instance,
                        Integer.parseInt(valueObj.toString())
                );
            } else if (isString(cls)) {
                String value = valueObj.toString();
                field.set(instance, value);
            } else if (isFloat(cls)) {
                field.set(
                        instance,
                        Float.parseFloat(valueObj.toString())
                );
            } else if (isDouble(cls)) {
                field.set(
                        instance,
                        Double.parseDouble(valueObj.toString())
                );
            } else if (isLong(cls)) {
                field.set(
                        instance,
                        Long.parseLong(valueObj.toString())
                );
            } else {
                field.set(instance, valueObj);
            }
        } catch (Exception e) {
            if (BaseConfig.DEBUG) {
                Logger.error("PDFCloudControl", "Set field value", e);
            }
        }
    }

    /**
     * Character fields are not in this set, so fillFields and toMap skip them.
     */
    public static boolean isSupportedType(@Nonnull Class<?> cls) {
        return isInt(cls) || isString(cls) || isBoolean(cls)
                || isByteArray(cls) || isDouble(cls) || isLong(cls) || isFloat(cls);
    }
}

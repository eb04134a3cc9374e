// Stand-in for the AIR runtime's FREObject (com.adobe.fre): an ActionScript value handed to or
// returned by a native function. It holds a String, an int or a boolean.

package com.adobe.fre;

public class FREObject {

    private final Object mValue;

    private FREObject(Object value) {
        mValue = value;
    }

    public static FREObject newObject(String value) {
        return new FREObject(value);
    }

    public static FREObject newObject(int value) {
        return new FREObject(value);
    }

    public static FREObject newObject(boolean value) {
        return new FREObject(value);
    }

    public String getAsString() {
        return (String) as(String.class);
    }

    public int getAsInt() {
        return (Integer) as(Integer.class);
    }

    public boolean getAsBool() {
        return (Boolean) as(Boolean.class);
    }

    // 类型不符时如 AIR 一样抛出异常
    private Object as(Class<?> type) {
        if (mValue != null && !type.isInstance(mValue)) {
            throw new IllegalStateException("type mismatch: " + mValue + " is not a " + type.getSimpleName());
        }
        return mValue;
    }

    @Override
    public String toString() {
        return mValue instanceof String ? "\"" + mValue + "\"" : String.valueOf(mValue);
    }
}

package com.vallaria.mcsdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vallaria.callback.IMcCallback;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the game hears: each call on its IMcCallback (or on another listener), in order, with its
 * first argument.
 */
public class GameEvents {
    private final List<Object[]> events = new ArrayList<>();
    public final IMcCallback callback = hear(IMcCallback.class);

    /** A listener of this type whose calls are heard here. */
    public <T> T hear(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    events.add(new Object[]{method.getName(), args == null ? null : args[0]});
                    return null;
                }));
    }

    /** Runs the main looper until done holds (10 s at most). */
    public void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("no " + what + " in " + names());
    }

    /** Runs the main looper until the game hears the event; returns its argument. */
    public Object await(String event) throws InterruptedException {
        await(event, () -> names().contains(event));
        for (Object[] e : new ArrayList<>(events)) {
            if (e[0].equals(event)) {
                return e[1];
            }
        }
        return null;
    }

    public List<String> names() {
        List<String> names = new ArrayList<>();
        for (Object[] e : new ArrayList<>(events)) {
            names.add((String) e[0]);
        }
        return names;
    }
}

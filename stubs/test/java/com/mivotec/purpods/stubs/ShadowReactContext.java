package com.mivotec.purpods.stubs;

import android.app.Application;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextWrapper;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Stand-in for React Native's com.facebook.react.bridge.ReactContext.getJSModule under
 * Robolectric: without a JS engine there is no CatalystInstance to reach JS. Asking for
 * DeviceEventManagerModule.RCTDeviceEventEmitter gives one shared emitter that records every
 * emit(name, data); tests read them with getEmittedEvents(). The list belongs to the running
 * test's application, so each test starts with none. Other JS modules go to the real method.
 */
@Implements(ReactContext.class)
public class ShadowReactContext extends ShadowContextWrapper {

    /** One emit call: the event name and its payload (a JavaOnlyArray/Map for RN data). */
    public static final class EmittedEvent {
        public final String name;
        public final Object data;

        EmittedEvent(String name, Object data) {
            this.name = name;
            this.data = data;
        }
    }

    private static final List<EmittedEvent> events = new ArrayList<>();
    /** The application the recorded events belong to; a new test brings a new one. */
    private static Application recordedFor;

    private static final RCTDeviceEventEmitter EMITTER = new RCTDeviceEventEmitter() {
        @Override
        public void emit(String eventName, Object data) {
            synchronized (events) {
                currentEvents().add(new EmittedEvent(eventName, data));
            }
        }
    };

    @RealObject
    private ReactContext realContext;

    @Implementation
    protected <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        if (jsInterface == RCTDeviceEventEmitter.class) {
            return jsInterface.cast(EMITTER);
        }
        return jsInterface.cast(reflector(ReactContextReflector.class, realContext).getJSModule(jsInterface));
    }

    private static List<EmittedEvent> currentEvents() {
        Application application = RuntimeEnvironment.getApplication();
        if (recordedFor != application) {
            events.clear();
            recordedFor = application;
        }
        return events;
    }

    /** Events emitted in this test so far, oldest first (a copy). */
    public static List<EmittedEvent> getEmittedEvents() {
        synchronized (events) {
            return new ArrayList<>(currentEvents());
        }
    }

    @ForType(ReactContext.class)
    interface ReactContextReflector {
        @Direct
        Object getJSModule(Class<?> jsInterface);
    }
}

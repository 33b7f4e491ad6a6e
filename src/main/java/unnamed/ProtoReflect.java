/*
 * Static helpers for encoder field specs. A class-to-annotation map becomes a FieldDescriptor
 * named after its number, and finished specs are copied into unmodifiable maps and appended to
 * REGISTERED. Several methods are aliases that delegate to the same helper. prepare fills the
 * fallback list once, and the last helpers build encoder errors and prefixed messages.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Builds annotation maps and numbered field specs, keeps the registered specs, and builds encoder errors and messages.
public final class ProtoReflect {
    /**
     * register adds under this list's own lock, so any code that iterates it needs the same lock
     * to see a consistent list.
     */
    public static final List<Object> REGISTERED = new ArrayList<>();
    /**
     * Null until prepare first runs; after that it holds a fixed list and prepare does nothing
     * more.
     */
    public static List<Object> fallbacks;

    private ProtoReflect() {
    }

    public static Map annotationMap(Class type, Object annotation) {
        // singletonMap is immutable and holds exactly one entry, so a spec with more annotations
        // has to be built as a separate map.
        return Collections.singletonMap(type, annotation);
    }

    public static Map unmodifiable(Map map) {
        // Copying into a HashMap first means later changes to the caller's map do not show through
        // the read-only view.
        return Collections.unmodifiableMap(new HashMap(map));
    }

    public static Map withAnnotation(Class type, Object annotation) {
        return annotationMap(type, annotation);
    }

    public static Map annotate(Class type, Object annotation) {
        return annotationMap(type, annotation);
    }

    public static Map field(Class type, Object annotation) {
        return annotationMap(type, annotation);
    }

    public static Map typed(Class type, Object annotation) {
        return annotationMap(type, annotation);
    }

    // A field named after its number, carrying the given annotations.
    public static FieldDescriptor withTag(Map annotations, int number) {
        // Example: number 3 gives a descriptor named "3" with a copied, read-only annotation map.
        return new FieldDescriptor(String.valueOf(number), unmodifiable(annotations));
    }

    public static FieldDescriptor tag(Map annotations, int number) {
        return withTag(annotations, number);
    }

    public static FieldDescriptor layered(Map annotations, int number) {
        return withTag(annotations, number);
    }

    public static void register(Object spec) {
        synchronized (REGISTERED) {
            REGISTERED.add(spec);
        }
    }

    public static void seal(Map spec) {
        register(unmodifiable(spec));
    }

    // Loads the fallback encoders, whose static blocks register their field specs.
    public static synchronized void prepare() {
        // The null check runs inside a synchronized method, so concurrent first calls build the
        // list only once.
        if (fallbacks == null) {
            fallbacks = Arrays.asList(ThrowingCallback.INSTANCE, ThrowingEncoder.INSTANCE, ThrowingEncoderChain.INSTANCE,
                    ThrowingPairConsumer.INSTANCE, ThrowingRegistryBase.INSTANCE, ThrowingRegistryOne.INSTANCE,
                    ThrowingRegistryTwo.INSTANCE, ThrowingRegistryThree.INSTANCE, UnsupportedHandlerA.INSTANCE,
                    UnsupportedHandlerB.INSTANCE, UnsupportedHandlerC.INSTANCE, UnsupportedHandlerD.INSTANCE,
                    UnsupportedHandlerE.INSTANCE);
        }
    }

    public static EncodingException unsupported(Object value) {
        // value must be non-null because getClass is called on it; a class with no canonical name,
        // such as an anonymous one, appears as "null" in the message.
        return new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    }

    public static EncodingException newException(Object value) {
        return unsupported(value);
    }

    public static EncodingException toException(Object value) {
        return unsupported(value);
    }

    public static String formatMessage(int value, String prefix) {
        // Example: formatMessage(7, "code ") returns "code 7".
        return prefix + value;
    }

    public static String prefixed(int value, String prefix) {
        return formatMessage(value, prefix);
    }
}

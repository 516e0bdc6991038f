// Stand-in for TensorFlow Lite's Interpreter (no TFLite runtime on the JVM).
package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.util.Map;

/**
 * Stand-in for TensorFlow Lite's Interpreter: there is no TFLite runtime on the JVM. It accepts a
 * model buffer that carries the TFLite file identifier and, for each run, writes into the output
 * arrays the raw outputs its {@link Source} gives. Without a source (or for an output the source
 * leaves out) the outputs stay as the caller made them, all zeros.
 */
public final class Interpreter {
    /** Gives the raw outputs of one run, by output index, shaped like the caller's arrays. */
    public interface Source {
        Map<Integer, Object> outputs(Object[] inputs);
    }

    public static volatile Source source;

    public Interpreter(ByteBuffer model) {
        // a TFLite flatbuffer carries "TFL3" at bytes 4..7
        if (model == null || model.limit() < 8 || model.get(4) != 'T' || model.get(5) != 'F'
                || model.get(6) != 'L' || model.get(7) != '3') {
            throw new IllegalArgumentException("The model is not a TensorFlow Lite model");
        }
    }

    public void runForMultipleInputsOutputs(Object[] inputs, Map<Integer, Object> outputs) {
        Source current = source;
        Map<Integer, Object> given = current == null ? null : current.outputs(inputs);
        if (given == null) return;
        for (Map.Entry<Integer, Object> output : outputs.entrySet()) {
            Object value = given.get(output.getKey());
            if (value != null) copy(value, output.getValue());
        }
    }

    private static void copy(Object from, Object to) {
        if (to instanceof float[]) {
            System.arraycopy((float[]) from, 0, (float[]) to, 0, ((float[]) to).length);
        } else {
            Object[] target = (Object[]) to;
            for (int i = 0; i < target.length; i++) copy(((Object[]) from)[i], target[i]);
        }
    }
}

/*
 * Runs one reflective collection step and stores its results in a shared message builder. Each
 * constructor fixes the mode and the input type, and passes two strings and a number to
 * ParameterizedTask, from which the method and builder fields used here are inherited.
 * collectSignal switches on mode: 0 spreads four MetricsInput fields into the call, 1 hands over a
 * MetricsList's items, 2 passes a stack trace, and any other value, which is 3 from the View
 * constructor, gathers view and display values. Every write to the inherited builder is made while
 * holding its lock.
 */
package unnamed;

import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class MetricsCollectTask extends ParameterizedTask {
    /**
     * Chooses the branch in collectSignal and must agree with the runtime type of input, which
     * each branch casts without a check.
     */
    public final byte mode;
    /**
     * Holds a View, MetricsInput, MetricsList or StackTraceElement[] according to mode; a null
     * View or trace makes collectSignal write nothing.
     */
    public final Object input;

    public MetricsCollectTask(StatusRuntimeAdapter adapter, TaskOptions options, int index, View view) {
        mode = 3;
        super(adapter, "VzDqK2Qhy8m7H6PB3RHMrYQm7t7BOqRME2wj8aNqSR2BjSd40n1j7ifz58mO7qiY",
                "hfbvGJe0nNmCGJ8Fz4w2R95AtTCJXiwOs7Bv5ryfxtw=", options, index, 57);
        this.input = view;
    }

    @Override
    public final void collectSignal() throws IllegalAccessException, InvocationTargetException {
        switch (this.mode) {
            case 0:
                {
                    Method method = this.method;
                    Object[] args = new Object[4];
                    MetricsInput metricsInput = (MetricsInput) this.input;
                    args[0] = metricsInput.first;
                    args[1] = metricsInput.second;
                    args[2] = metricsInput.third;
                    args[3] = metricsInput.fourth;
                    // The invoked method is static, since the receiver is null, and must return a
                    // long[] with at least two entries; a shorter array throws before the second
                    // value is written.
                    long[] results = (long[]) method.invoke(null, args);
                    GeneratedMessageAdapter builder = this.builder;
                    synchronized (builder) {
                        long firstValue = results[0];
                        // ensureMutable comes before every setter call in this method, and each
                        // setter then acts on builder.message directly.
                        builder.ensureMutable();
                        ((MetricsBuilder) builder.message).setFirstInputValue(firstValue);
                        long secondValue = results[1];
                        builder.ensureMutable();
                        ((MetricsBuilder) builder.message).setSecondInputValue(secondValue);
                    }
                    return;
                }
            case 1:
                {
                    Method method = this.method;
                    Object[] args = new Object[1];
                    MetricsList metricsList = (MetricsList) this.input;
                    args[0] = (List) metricsList.items;
                    // The items are handed over and the field is reset to the shared empty list
                    // before the call, so running this task again passes an empty list; the reset
                    // holds even if the invoke throws.
                    metricsList.items = Collections.EMPTY_LIST;
                    // The result must be a non-null Integer; CodeRange.toCode converts it before
                    // it is stored as the list code.
                    int result = (Integer) method.invoke(null, args);
                    GeneratedMessageAdapter builder = this.builder;
                    synchronized (builder) {
                        int code = CodeRange.toCode(result);
                        builder.ensureMutable();
                        ((MetricsBuilder) builder.message).setListCode(code);
                    }
                    return;
                }
            case 2:
                {
                    StackTraceElement[] stackTrace = (StackTraceElement[]) this.input;
                    // A null trace skips the call and leaves the builder unchanged.
                    if (stackTrace != null) {
                        String trace = (String) this.method.invoke(null, new Object[]{stackTrace});
                        TraceParser traceParser = new TraceParser(trace);
                        GeneratedMessageAdapter builder = this.builder;
                        synchronized (builder) {
                            long value = traceParser.value;
                            builder.ensureMutable();
                            ((MetricsBuilder) builder.message).setTraceValue(value);
                            // Status is 1 when available and positive, 2 when available but not
                            // positive, and 3 when not available; for example, available true with
                            // positive false stores 2. The trace value is stored in all three
                            // cases.
                            if ((Boolean) traceParser.available) {
                                int status = ((Boolean) traceParser.positive).booleanValue() ? 1 : 2;
                                builder.ensureMutable();
                                ((MetricsBuilder) builder.message).setTraceStatus(status);
                            } else {
                                builder.ensureMutable();
                                ((MetricsBuilder) builder.message).setTraceStatus(3);
                            }
                        }
                    }
                    return;
                }
            default:
                {
                    View view = (View) this.input;
                    if (view != null) {
                        Object[] args = new Object[4];
                        args[0] = view;
                        ConfigFlag value3Flag = ConfigFlags.includeValue3;
                        ConfigRegistry registry = ConfigRegistry.instance;
                        // Both flags are read on each run from ConfigRegistry.instance; a null
                        // flag still reaches the reflective call but then throws
                        // NullPointerException at the unboxing in the later if checks.
                        Boolean includeValue3 = (Boolean) registry.flags.get(value3Flag);
                        ConfigFlag value4Flag = ConfigFlags.includeValue4;
                        Boolean includeValue4 = (Boolean) registry.flags.get(value4Flag);
                        // Display metrics come from AppContextHolder.context, so that context must
                        // be set before this branch runs.
                        args[1] = AppContextHolder.context.getResources().getDisplayMetrics();
                        args[2] = includeValue3;
                        args[3] = includeValue4;
                        String encoded = (String) this.method.invoke(null, args);
                        MetricsValues metricsValues = new MetricsValues((byte) 14);
                        // When parseValues returns null, the fields keep what the MetricsValues
                        // constructor gave them; otherwise the keys are boxed Integers 0 to 4, and
                        // a missing key gives null, which fails once unboxed to long.
                        HashMap values = SignalParser.parseValues(encoded);
                        if (values != null) {
                            metricsValues.value0 = (Long) values.get(0);
                            metricsValues.value1 = (Long) values.get(1);
                            metricsValues.value2 = (Long) values.get(2);
                            metricsValues.value3 = (Long) values.get(3);
                            metricsValues.value4 = (Long) values.get(4);
                        }
                        GeneratedMessageAdapter proto = MetricsProto.newBuilder();
                        long value0 = metricsValues.value0;
                        proto.ensureMutable();
                        ((MetricsProto) proto.message).setValue0(value0);
                        long value1 = metricsValues.value1;
                        proto.ensureMutable();
                        ((MetricsProto) proto.message).setValue1(value1);
                        long value2 = metricsValues.value2;
                        proto.ensureMutable();
                        ((MetricsProto) proto.message).setValue2(value2);
                        // Values 0 to 2 are always set; values 4 and 3 are set only when their
                        // flags are true.
                        if (includeValue4) {
                            long value4 = metricsValues.value4;
                            proto.ensureMutable();
                            ((MetricsProto) proto.message).setValue4(value4);
                        }
                        if (includeValue3) {
                            long value3 = metricsValues.value3;
                            proto.ensureMutable();
                            ((MetricsProto) proto.message).setValue3(value3);
                        }
                        GeneratedMessageAdapter builder = this.builder;
                        // The nested message is built outside the lock; only the final
                        // setViewValues call holds the shared builder.
                        MetricsProto metricsProto = (MetricsProto) proto.build();
                        synchronized (builder) {
                            builder.ensureMutable();
                            ((MetricsBuilder) builder.message).setViewValues(metricsProto);
                        }
                    }
                    return;
                }
        }
    }

    public MetricsCollectTask(StatusRuntimeAdapter adapter, TaskOptions options, int index, MetricsInput metricsInput) {
        mode = 0;
        super(adapter, "E/sg0vUYFi5Bw2LDcnUx8YELJ5gJbWpKSsyXBS4wtTA0vM6aRXc8TfjEIpMXOBOU",
                "C6Zx/ReDfes3xuOLYM/P73Od5EVB6nq/3rtPt/P4yDY=", options, index, 85);
        this.input = metricsInput;
    }

    public MetricsCollectTask(StatusRuntimeAdapter adapter, TaskOptions options, int index, MetricsList metricsList) {
        mode = 1;
        super(adapter, "GPSX0oVi73Ib8ecKWrSO3VUHY/Mu2TTTkcz/0tATF/nBEKf0stmuRgI/3NEubSXp",
                "0ZzYmiv0qxgWNUCiGggnRm3zxanwNQmqihAv5i6tqkg=", options, index, 94);
        this.input = metricsList;
    }

    public MetricsCollectTask(StatusRuntimeAdapter adapter, TaskOptions options, int index, StackTraceElement[] stackTrace) {
        mode = 2;
        super(adapter, "GZf/veAWBQM0/jbyrn8H67cJiuqpXpAd+9T53BBfmWzP5T3uqttu9ou0WokFZSq8",
                "O4B/kAjR/YQMOddpgzIrgUcoaK62iIn/Qlm3PN6Mw/o=", options, index, 45);
        this.input = stackTrace;
    }
}

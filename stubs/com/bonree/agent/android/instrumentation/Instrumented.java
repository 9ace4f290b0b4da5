/* Stand-in for the Bonree agent's @Instrumented marker (an outside monitoring SDK): marks a class, does nothing. */
package com.bonree.agent.android.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Instrumented {
}

/*
 * Marker annotation for methods, with no elements; RUNTIME retention keeps it readable through
 * reflection while the program runs.
 */
package com.bravinia.spell;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface SlowResponse {
}

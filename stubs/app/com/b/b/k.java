/*
 * Stand-in (stubs/) for the event-handler annotation of an outside event-bus library that no
 * registry serves under this name: EventBus delivers posted events to methods marked with it.
 */
package com.b.b;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface k {
}

/*
 * Stand-in for Firebase Realtime Database: marks a model class whose stored keys without a setter are
 * skipped (the stand-in's DataSnapshot.getValue skips them for every class).
 */
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}

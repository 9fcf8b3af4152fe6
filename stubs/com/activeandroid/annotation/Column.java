/*
 * A small stand-in for the outside ORM library's Column annotation, written for this project.
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of a Model as a stored column. An empty name means the field's name.
 * {@code unique} makes the column unique on its own; columns naming the same entry in
 * {@code uniqueGroups} are unique together, with the action at the same index of
 * {@code onUniqueConflicts}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    /** The SQLite conflict resolutions. */
    enum ConflictAction {
        /**
         * Only two actions here; ActiveAndroid's ConflictAction also has ROLLBACK, FAIL and
         * IGNORE.
         */
        ABORT, REPLACE
    }

    String name() default "";

    boolean unique() default false;

    ConflictAction onUniqueConflict() default ConflictAction.ABORT;

    String[] uniqueGroups() default {};

    ConflictAction[] onUniqueConflicts() default {};
}

/*
 * A small stand-in for the outside ORM library (com.activeandroid), written for this project:
 * the start of a statement that removes rows.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * {@code new Delete().from(type).where(...).execute()} removes the matching rows.
 */
public final class Delete {

    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}

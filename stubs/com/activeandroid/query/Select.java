/*
 * A small stand-in for the outside ORM library (com.activeandroid), written for this project:
 * the start of a query that reads rows.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * {@code new Select().from(type)...execute()} reads rows of the type's table back as objects.
 */
public final class Select {

    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}

/*
 * Gives every stored entity an id column and bases equality on that id plus the exact runtime
 * class, so subclass objects of different types are never equal.
 */
package com.elralio.adsdk.databases;

import com.lidroid.xutils.db.annotation.Column;

public abstract class EntityBase {

    @Column(column = "id")
    protected long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final EntityBase that = (EntityBase) o;

        if (id != that.id) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR of its high and low halves; equal ids always hash
        // alike, as equals requires.
        return (int) (id ^ (id >>> 32));
    }

}

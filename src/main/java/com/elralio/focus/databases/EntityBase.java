/*
 * Shared base for the stored entities: a long id mapped to column "id", with equality and hash
 * based on the runtime class and that id.
 */
package com.elralio.focus.databases;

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
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        EntityBase that = (EntityBase) o;

        if (id != that.id)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by xor of its two halves, e.g. id 4294967301 (2^32 + 5)
        // gives 1 xor 5 = 4.
        return (int) (id ^ (id >>> 32));
    }
}

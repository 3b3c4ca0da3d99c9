// Working replacement for com.webxh.common's ItemEntity, written from its callers: one named
// choice of a list.
package com.webxh.common.entity;

public class ItemEntity {
    private final String name;

    public ItemEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

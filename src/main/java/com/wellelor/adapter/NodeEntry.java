package com.wellelor.adapter;

/**
 * One node of an adapter file: the node's view id (key) and its parent's, or, for an entry with
 * no key, its name; and the description spoken for it.
 */
public class NodeEntry {
    private String key;
    private String parentId;
    private String name;
    private String description;

    NodeEntry(String key, String parentId, String name, String description) {
        this.key = key;
        this.parentId = parentId;
        this.name = name;
        this.description = description;
    }

    public String getKey() {
        return key;
    }

    public String getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    void setDescription(String description) {
        this.description = description;
    }
}

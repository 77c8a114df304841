package com.wellelor.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The content of one adapter file: its header and its nodes.
 */
public class NodeDocument {
    private AdapterInfo info;
    private List<NodeEntry> nodes = new ArrayList<NodeEntry>();

    NodeDocument(AdapterInfo info) {
        this.info = info;
    }

    public AdapterInfo getInfo() {
        return info;
    }

    public List<NodeEntry> getNodes() {
        return nodes;
    }
}

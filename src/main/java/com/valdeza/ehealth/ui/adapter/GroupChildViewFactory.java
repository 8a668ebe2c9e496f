/*
 * Contract for building and binding view holders for two row kinds, groups of type Group and
 * children of type Child, with one create and one bind method for each.
 */
package com.valdeza.ehealth.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface GroupChildViewFactory<Group, Child> {
    public RecyclerView.ViewHolder createGroupViewHolder(ViewGroup parent);
    public void bindGroupView(RecyclerView.ViewHolder holder, Group group);

    public RecyclerView.ViewHolder createChildViewHolder(ViewGroup parent);
    public void bindChildView(RecyclerView.ViewHolder holder, Child child);
}

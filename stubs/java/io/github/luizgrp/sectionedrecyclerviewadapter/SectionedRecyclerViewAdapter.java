// Stand-in for io.github.luizgrp.sectionedrecyclerviewadapter 1.x (no registry serves it): a
// RecyclerView adapter that lays its sections one after another, each header before its rows.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // View types: section index * 2, plus 0 for its header or 1 for its content rows.
    private final List<StatelessSection> sections = new ArrayList<>();

    public void addSection(StatelessSection section) {
        sections.add(section);
    }

    public void removeAllSections() {
        sections.clear();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (StatelessSection section : sections) count += section.getSectionItemsTotal();
        return count;
    }

    /** The index of the section holding the adapter position. */
    private int sectionIndex(int position) {
        int start = 0;
        for (int i = 0; i < sections.size(); i++) {
            int size = sections.get(i).getSectionItemsTotal();
            if (position < start + size) return i;
            start += size;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    /** The adapter position of the section's first row. */
    private int sectionStart(int index) {
        int start = 0;
        for (int i = 0; i < index; i++) start += sections.get(i).getSectionItemsTotal();
        return start;
    }

    /** The content-row index inside its section of the row at the adapter position. */
    public int getPositionInSection(int position) {
        int index = sectionIndex(position);
        return position - sectionStart(index) - (sections.get(index).hasHeader() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int index = sectionIndex(position);
        boolean header = sections.get(index).hasHeader() && position == sectionStart(index);
        return index * 2 + (header ? 0 : 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StatelessSection section = sections.get(viewType / 2);
        boolean header = viewType % 2 == 0;
        View view = LayoutInflater.from(parent.getContext()).inflate(
                header ? section.parameters.headerResourceId : section.parameters.itemResourceId, parent, false);
        return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int index = sectionIndex(position);
        StatelessSection section = sections.get(index);
        if (section.hasHeader() && position == sectionStart(index)) {
            section.onBindHeaderViewHolder(holder);
        } else {
            section.onBindItemViewHolder(holder, getPositionInSection(position));
        }
    }
}

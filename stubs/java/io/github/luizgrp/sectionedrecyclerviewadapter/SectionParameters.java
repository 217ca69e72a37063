// Stand-in for io.github.luizgrp.sectionedrecyclerviewadapter 1.x (no registry serves it): the
// layouts of a section's items and header.
package io.github.luizgrp.sectionedrecyclerviewadapter;

/**
 * Keeps only item and header layouts, without the library's footer, loading, failed and empty
 * ones.
 */
public final class SectionParameters {

    final int itemResourceId;
    final Integer headerResourceId;

    private SectionParameters(Builder builder) {
        itemResourceId = builder.itemResourceId;
        headerResourceId = builder.headerResourceId;
    }

    public static final class Builder {

        private final int itemResourceId;
        private Integer headerResourceId;

        public Builder(int itemResourceId) {
            this.itemResourceId = itemResourceId;
        }

        public Builder headerResourceId(int headerResourceId) {
            this.headerResourceId = headerResourceId;
            return this;
        }

        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
